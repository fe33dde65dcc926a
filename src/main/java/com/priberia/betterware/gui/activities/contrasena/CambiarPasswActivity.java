/*
 * Password-change screen with three input fields that ButterKnife binds, live checking of the new
 * password as the user types, and a button that sends the old and new passwords through
 * NetConnection.cambiarPassword. The same rules run in two places, validateForm is called by the
 * text watcher and again before sending, and it shows each failure on the matching
 * TextInputLayout. A successful response opens AvisoCambiarContrasena and finishes this screen.
 */
package com.priberia.betterware.gui.activities.contrasena;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;

public class CambiarPasswActivity extends BaseActivity
{
    @BindView(R.id.boxTextAnterior)
    TextInputLayout boxTextAnterior;
    @BindView(R.id.boxTextNuevo)
    TextInputLayout boxTextNuevo;
    @BindView(R.id.boxTextConfirmar)
    TextInputLayout boxTextConfirmar;


    @BindView(R.id.inputConfirmarContrasenia)
    TextInputEditText etPassConf;
    @BindView(R.id.inputNuevaContrasenia)
    TextInputEditText etPassNew;
    @BindView(R.id.inputContraseniaAnterior)
    TextInputEditText etPassAnt;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar_passw);

        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout and the watcher below reads the bound fields.
        ButterKnife.bind(this);

        // One watcher serves both the new and the confirmation fields; it checks only once the new
        // field has text, so typing into confirmation first shows no errors.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!etPassNew.getText().toString().equals(""))
                    validateForm();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // The old-password field has no watcher, so its errors appear only after a button press or
        // a change in the other two fields.
        etPassNew.addTextChangedListener(textWatcher);
        etPassConf.addTextChangedListener(textWatcher);

        trackAction("Herramientas", "Cambiar Contraseña");
    }

    @OnClick(R.id.btnCambiarPassw)
    public void cambiarPass()
    {
        final String oldPassword = etPassAnt.getText().toString();
        final String newPassword = etPassNew.getText().toString();

        if(validateForm())
        {
            // The handler shows a "Cargando..." indicator; only successfulResponse is overridden
            // here, so a failed request gets whatever default handling DGtalHttpResponseHandler
            // provides.
            NetConnection.cambiarPassword(newPassword, oldPassword, new DGtalHttpResponseHandler(this, "Cargando...") {
                @Override
                public void successfulResponse(Object response) throws JSONException {

                    Intent i = new Intent(CambiarPasswActivity.this, AvisoCambiarContrasena.class);
                    startActivity(i);
                    // Finishing removes the form from the back stack, so back from the notice does
                    // not reopen it.
                    finish();

                }
            });
        }
    }

    /**
     * Returns true only when every rule passes. Errors are cleared first, then the new-password
     * rules run in order and stop at the first failure, so the new-password box shows at most one
     * message per call.
     */
    public boolean validateForm()
    {
        final String oldPassword = etPassAnt.getText().toString();
        final String newPassword = etPassNew.getText().toString();
        final String confirmPassword = etPassConf.getText().toString();

        // Clearing all three first keeps a message from an earlier call from staying after its
        // field is corrected.
        boxTextAnterior.setErrorEnabled(false);
        boxTextNuevo.setErrorEnabled(false);
        boxTextConfirmar.setErrorEnabled(false);

        if(newPassword.length() == 0)
        {
            boxTextNuevo.setError("Este campos es obligatorio");
        }
        else if(newPassword.length() < 8)
        {
            boxTextNuevo.setError("La contraseña debe tener mínimo 8 caracteres.");
        }
        else if(newPassword.replaceAll("\\s+","").length() != newPassword.length())
        {
            boxTextNuevo.setError("No debe haber espacios en blanco en la contraseña.");
        }
        else if(newPassword.toLowerCase().contains(BetterwareApp.getUsuarioClave().toLowerCase()))
        {
            boxTextNuevo.setError("La contraseña no debe contener tu usuario");
        }
        else if(!newPassword.matches(".*[A-Z].*"))
        {
            boxTextNuevo.setError("La contraseña debe contener por lo menos una mayúscula");
        }
        else if(!newPassword.matches(".*[a-z].*"))
        {
            boxTextNuevo.setError("La contraseña debe contener por lo menos una minúscula");
        }
        else if(!newPassword.matches(".*[!@#$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?].*"))
        {
            boxTextNuevo.setError("La contraseña debe contener por lo menos un caracter especial");
        }
        else if(!newPassword.equals(confirmPassword))
        {
            boxTextConfirmar.setError("La contraseña no coincide con el campo 'Confirmar contraseña'.");
        }
        else
        {
            if(oldPassword.length() != 0 && confirmPassword.length() != 0)
            {
                if(!newPassword.equals(oldPassword))
                {
                    return true;
                }
                else
                {
                    boxTextNuevo.setError("La contraseña no puede ser igual a la anterior.");
                }
            }
            else
            {
                // Each empty field gets its own message, so both can be marked at once.
                if(oldPassword.length()==0)
                    boxTextAnterior.setError("Este campos es obligatorio");
                if(confirmPassword.length()==0)
                    boxTextConfirmar.setError("Este campos es obligatorio");
            }
        }

        return false;
    }
}
