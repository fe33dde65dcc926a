/*
 * Fills name, address and phone for the person sent in the host activity's intent, and opens the
 * dialer when the phone is tapped. The "tipo_persona" extra decides whether "info_persona" is read
 * as an associate or a distributor; both expose the same getters. The phone is kept in numTelefono
 * so the click listener can use it later. The email row is hidden and never filled.
 */
package com.priberia.betterware.gui.fragments.desempeno;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.bw.BWPersonaAsociada;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.gui.fragments.BaseFragment;

public class InfoPersonaFragment extends BaseFragment {

    private FragmentManager fragmentManager;

    private TextView nombre;
    private TextView direccion;
    private TextView telefono;
    private TextView email;
    private TextView lblEmail;
    /**
     * Shared between onCreateView and the click listener; if the tag matches neither type it stays
     * empty and the dialer opens with a bare "tel:".
     */
    String numTelefono="";

    public InfoPersonaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_info_persona, container, false);

        String tipo = getActivity().getIntent().getStringExtra("tipo_persona");

            nombre = (TextView) v.findViewById(R.id.nombrePersona);
            direccion = (TextView) v.findViewById(R.id.direccionPersona);
            telefono = (TextView) v.findViewById(R.id.telefonoPersona);
            email = (TextView) v.findViewById(R.id.emailPersona);
            lblEmail = (TextView) v.findViewById(R.id.emailLabel);
            // Both the value and its label are hidden, so neither person type shows an email.
            email.setVisibility(View.GONE);
            lblEmail.setVisibility(View.GONE);

        fragmentManager = getFragmentManager();

        // The two checks are independent and a tag can match at most one; any other tag leaves the
        // views as inflated.
        if(tipo.equals("asociada")) {

            final BWPersonaAsociada info = getActivity().getIntent().getParcelableExtra("info_persona");
            nombre.setText(info.getNombre());
            direccion.setText(info.getDireccion());
            telefono.setText(info.getTelefono());
            numTelefono=info.getTelefono();
        }

        if(tipo.equals("distribuidora")) {

            final BWPersonaDistribuidora info = getActivity().getIntent().getParcelableExtra("info_persona");
            nombre.setText(info.getNombre());
            direccion.setText(info.getDireccion());
            telefono.setText(info.getTelefono());
            numTelefono=info.getTelefono();
        }

        telefono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //   Uso de un intent NO directo para abrir el teclado sin hacer la llamada
                Intent intent =  new Intent(Intent.ACTION_DIAL);
                // Stripping every non-digit run turns "(55) 1234-5678" into "5512345678"; a
                // leading plus sign is removed too.
                intent.setData(Uri.parse("tel:" + numTelefono.replaceAll("\\D+","")));
                startActivity(intent);
            }
        });

        return v;
    }
}
