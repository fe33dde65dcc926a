package com.priberia.betterware.gui.fragments.beneficios;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.beneficio.ProductoExtra;
import com.priberia.betterware.gui.adapters.beneficios.BeneficioInfoExtraAdapter;

import java.util.ArrayList;

/**
 * The extra questions of a reward (a phone number to top up, say). As a form (isForm true) the
 * answers are written into the caller's own ProductoExtra objects, which the caller reads once
 * this dialog's view is destroyed: Aceptar closes it only when every question is answered (and a
 * "phone_confirm" answer repeats the "phone" one); Cancelar, back or a tap outside clear the
 * answers, so the caller adds nothing. Read-only (isForm false) it shows the stored answers.
 */
public class ExtraInformacionBeneficiosDialogFragment extends DialogFragment {

    private static final String ARGS_EXTRAS = "ARGS_EXTRAS";
    private static final String ARGS_IS_FORM = "ARGS_IS_FORM";

    private ArrayList<ProductoExtra> extras;
    private boolean isForm;

    /**
     * The list goes in the arguments as is: until the state is saved the bundle keeps the same
     * object, so the answers reach the caller's list.
     */
    public static ExtraInformacionBeneficiosDialogFragment newInstance(ArrayList<ProductoExtra> extras, boolean isForm) {
        ExtraInformacionBeneficiosDialogFragment fragment = new ExtraInformacionBeneficiosDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_EXTRAS, extras);
        args.putBoolean(ARGS_IS_FORM, isForm);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_extra_informacion_beneficios, container, false);
        extras = (ArrayList<ProductoExtra>) getArguments().getSerializable(ARGS_EXTRAS);
        isForm = getArguments().getBoolean(ARGS_IS_FORM);

        RecyclerView recycler = view.findViewById(R.id.recycler_extra_information);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(new BeneficioInfoExtraAdapter(extras, isForm));

        View cancelar = view.findViewById(R.id.btn_extra_cancel);
        if (isForm) {
            cancelar.setOnClickListener(v -> {
                limpiarRespuestas();
                dismiss();
            });
        } else {
            cancelar.setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_extra_accept).setOnClickListener(v -> aceptar());
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (isForm) {
            limpiarRespuestas();
        }
        super.onCancel(dialog);
    }

    private void aceptar() {
        if (!isForm) {
            dismiss();
            return;
        }
        String telefono = null;
        String confirmacion = null;
        for (ProductoExtra extra : extras) {
            if (extra.getRespuesta() == null || extra.getRespuesta().trim().isEmpty()) {
                Toast.makeText(getActivity(), R.string.error_extra_information_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if ("phone".equals(extra.getTipo())) {
                telefono = extra.getRespuesta();
            } else if ("phone_confirm".equals(extra.getTipo())) {
                confirmacion = extra.getRespuesta();
            }
        }
        if (telefono != null && confirmacion != null && !telefono.equals(confirmacion)) {
            Toast.makeText(getActivity(), R.string.error_extra_information_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        dismiss();
    }

    private void limpiarRespuestas() {
        for (ProductoExtra extra : extras) {
            extra.setRespuesta("");
        }
    }
}
