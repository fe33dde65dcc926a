/*
 * Binds a subordinate person to a list row, showing the full name, marking the first position with
 * a darker background and forwarding taps, together with the row position, to the selector.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Persona;
import com.priberia.betterware.interfaces.SubordinadoSelector;

public class SubordinadoViewHolder extends RecyclerView.ViewHolder {

    private SubordinadoSelector selector;
    private TextView vNombre;
    private Context context;

    public SubordinadoViewHolder(View view, SubordinadoSelector selector, Context context) {
        super(view);
        vNombre = view.findViewById(R.id.subordinadoNombre);
        this.selector = selector;
        this.context = context;
    }

    public void bindPersona(final Persona persona, final Integer position) {
        // Name and surname must both be non-null; each is trimmed before joining with one space,
        // so "Ana " and " Ruiz" become "Ana Ruiz".
        vNombre.setText(persona.getNombre().trim() + " " + persona.getApellido().trim());
        // The light background is set first on every bind so a recycled row that once held
        // position 0 loses the darker colour; only position 0 is then switched to the dark one,
        // and position must be non-null because it is unboxed in the comparison.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.azul_claro));
        if (position == 0)
            itemView.setBackgroundColor(context.getResources().getColor(R.color.azul));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector.seleccionarSubordinado(persona, position);
            }
        });
    }
}
