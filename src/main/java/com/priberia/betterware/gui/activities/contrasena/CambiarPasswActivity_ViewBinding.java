/*
 * ButterKnife binding for CambiarPasswActivity. The constructor finds each view by id in the given
 * root, casts it and stores it on the activity's fields, then connects the change-password button
 * to cambiarPass through a debouncing listener. unbind undoes this by nulling the fields and
 * detaching the listener, and it may run only once per binding.
 */
package com.priberia.betterware.gui.activities.contrasena;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberia.betterware.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CambiarPasswActivity_ViewBinding implements Unbinder {
    private CambiarPasswActivity target;

    private View cambiarPassButton;

    /**
     * Uses the window's decor view as the root, so the activity's layout must already be set when
     * this runs.
     */
    public CambiarPasswActivity_ViewBinding(CambiarPasswActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CambiarPasswActivity_ViewBinding(final CambiarPasswActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.boxTextAnterior = Utils.findRequiredViewAsType(source, R.id.boxTextAnterior, "field 'boxTextAnterior'", TextInputLayout.class);
        target.boxTextNuevo = Utils.findRequiredViewAsType(source, R.id.boxTextNuevo, "field 'boxTextNuevo'", TextInputLayout.class);
        target.boxTextConfirmar = Utils.findRequiredViewAsType(source, R.id.boxTextConfirmar, "field 'boxTextConfirmar'", TextInputLayout.class);
        target.etPassConf = Utils.findRequiredViewAsType(source, R.id.inputConfirmarContrasenia, "field 'etPassConf'", TextInputEditText.class);
        target.etPassNew = Utils.findRequiredViewAsType(source, R.id.inputNuevaContrasenia, "field 'etPassNew'", TextInputEditText.class);
        target.etPassAnt = Utils.findRequiredViewAsType(source, R.id.inputContraseniaAnterior, "field 'etPassAnt'", TextInputEditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btnCambiarPassw, "method 'cambiarPass'");
        cambiarPassButton = view;
        // The debouncing listener drops rapid repeat taps, so one quick double tap triggers
        // cambiarPass only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cambiarPass();
            }
        });
    }

    @Override
    public void unbind() {
        CambiarPasswActivity target = this.target;
        // A second call throws here because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.boxTextAnterior = null;
        target.boxTextNuevo = null;
        target.boxTextConfirmar = null;
        target.etPassConf = null;
        target.etPassNew = null;
        target.etPassAnt = null;

        // Removing the listener drops the anonymous class, which also holds the activity through
        // its captured target.
        cambiarPassButton.setOnClickListener(null);
        cambiarPassButton = null;

    }
}
