/*
 * Shows one associate transfer entry as a tinted checkbox labelled "code - name" and keeps the
 * entry's selection flag in step with the box. An unchecked box shows struck-through text, and
 * checking it removes the strike. The listener is set once in the constructor and writes to
 * whichever entry bind stored last, so bind must run before the box can be toggled.
 */
package com.priberia.betterware.gui.viewHolders.biometrico;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.TraspasoAsociado;

public class TraspasoAsociadoViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBoxCode;
    public TraspasoAsociado traspasoAsociado;

    public TraspasoAsociadoViewHolder(View itemView) {
        super(itemView);
        checkBoxCode = itemView.findViewById(R.id.checkBoxCode);

        // The first matching state set wins: gray for unchecked, blue for checked.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked }, // unchecked
                new int[] {  android.R.attr.state_checked }  // checked
        };

        int[] colors = new int[] {
                Color.parseColor("#8A9BB1"), //unchecked
                Color.parseColor("#1EAEC7")  // checked
        };
        checkBoxCode.setButtonTintList(new ColorStateList(states, colors));

        // The label starts struck through, which matches the unchecked look.
        checkBoxCode.setPaintFlags(checkBoxCode.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        checkBoxCode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            traspasoAsociado.set_select(isChecked);
            if(isChecked)
                checkBoxCode.setPaintFlags(0);
            else
                checkBoxCode.setPaintFlags(checkBoxCode.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        });
    }

    public void bind(TraspasoAsociado traspasoAsociado){
        this.traspasoAsociado = traspasoAsociado;
        checkBoxCode.setText(traspasoAsociado.getCodigo() + " - " + traspasoAsociado.getNombre());
        // The box shows the item's own selection; the listener then writes that same value back.
        checkBoxCode.setChecked(traspasoAsociado.is_select());
    }

}
