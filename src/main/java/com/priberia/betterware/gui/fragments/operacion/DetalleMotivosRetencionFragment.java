package com.priberia.betterware.gui.fragments.operacion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.semanal.MotivoRetencionDetalle;
import com.priberia.betterware.gui.adapters.operacion.ListaMotivosRetencionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Modal with the retention reasons of one person of the weekly monitoring (the "!" icon next to
 * the reason chips). The callers pass the reasons as a Serializable list under
 * "DataMotivosRetencion"; each one is listed by its monitoring description.
 */
public class DetalleMotivosRetencionFragment extends DialogFragment {

    private static final String ARG_MOTIVOS = "DataMotivosRetencion";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detalle_motivos_retencion, container, false);

        List<MotivoRetencionDetalle> motivos = leerMotivos();

        RecyclerView lista = v.findViewById(R.id.rv_motivos_retencion);
        lista.setLayoutManager(new LinearLayoutManager(getContext()));
        lista.setAdapter(new ListaMotivosRetencionAdapter(motivos));
        // AsociadaActivity opens the dialog even before any reason has arrived, with an empty list.
        if (motivos.isEmpty()) {
            lista.setVisibility(View.GONE);
            v.findViewById(R.id.txt_sin_motivos_retencion).setVisibility(View.VISIBLE);
        }

        v.findViewById(R.id.btn_cerrar_motivos_retencion).setOnClickListener(b -> dismiss());
        return v;
    }

    @SuppressWarnings("unchecked")
    private List<MotivoRetencionDetalle> leerMotivos() {
        Bundle args = getArguments();
        Object motivos = args == null ? null : args.getSerializable(ARG_MOTIVOS);
        return motivos == null ? new ArrayList<>() : (List<MotivoRetencionDetalle>) motivos;
    }
}
