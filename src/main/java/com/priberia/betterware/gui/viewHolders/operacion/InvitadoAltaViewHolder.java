/*
 * Edits one invited associate in a list row: the user types an associate code, and when the code
 * field loses focus a remote lookup fills the name field and marks the entry valid or not. State
 * flows from the fields and isValidAsoc into the bound InvitadoAlta at the end of every focus
 * change and every lookup reply. bindInvitado must run before the code field can change focus,
 * because both the focus listener and the callbacks write into invitadoAlta. The check or cancel
 * icon at the end of the name field shows the last known result.
 */
package com.priberia.betterware.gui.viewHolders.operacion;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.operacion.InvitadoAlta;
import com.priberia.betterware.dto.ws.ResponseWS;
import com.priberia.betterware.dto.ws.UsuarioNombre;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitadoAltaViewHolder extends RecyclerView.ViewHolder {

    public EditText codigo;
    public EditText nombre;
    public TextView mensaje;
    /**
     * Entry currently bound to the row; focus changes and lookup results write the code, name and
     * validity back into it, so edits are kept on the entry rather than only in the views.
     */
    public InvitadoAlta invitadoAlta;
    private Context context;
    /**
     * Result of the last lookup for the current code; reset to false whenever the code field gains
     * focus.
     */
    public Boolean isValidAsoc = false;

    protected RestApi servicePHP;
    protected static final int CODIGO_ASOCIADA = 1;

    public InvitadoAltaViewHolder(View invitadoView) {
        super(invitadoView);

        codigo = invitadoView.findViewById(R.id.editCodAsoc);
        nombre = invitadoView.findViewById(R.id.etNombreAsociado);

        // Gaining focus means the code may be edited, so the previous name, icon and validity are
        // discarded; losing focus with at least one character starts a lookup, while an empty code
        // is left unvalidated.
        codigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    nombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nombre.setText("");
                    isValidAsoc = false;
                }else{
                    if(codigo.getText().toString().length() >= 1)
                        validateAssociated(codigo.getText().toString());
                }

                // On blur this copy runs before the asynchronous lookup answers, so it stores the
                // pre-lookup state; the callbacks repeat the same copy once the result arrives.
                invitadoAlta.setCodigo(codigo.getText().toString());
                invitadoAlta.setNombre(nombre.getText().toString());
                invitadoAlta.setEs_valido(isValidAsoc);
            }
        });

        // The context is kept so the lookup callbacks can read the associate error string.
        context     = invitadoView.getContext();
        servicePHP = BaseClient.getApiService(BaseUrl.WS_PHP);
    }

    public void bindInvitado(final InvitadoAlta invitado){
        invitadoAlta = invitado;
        codigo.setText(invitado.getCodigo());
        nombre.setText(invitado.getNombre());
        // Validity is restored from the entry, so a rebound row shows the saved result without a
        // new lookup.
        isValidAsoc = invitado.isEs_valido();

        // getCodigo must be non-null. An empty code draws no icon; otherwise the check icon means
        // the entry was validated and the cancel icon means it was not.
        if(!invitado.getCodigo().equals("")) {
            if(isValidAsoc) {
                nombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_check, 0);
            }else{
                nombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cancel, 0);
            }
        }
    }

    /**
     * Looks up the user behind the code, sending the session token from BetterwareApp, and updates
     * the row inside the callback; Retrofit on Android delivers these callbacks on the main
     * thread, so the views can be changed directly.
     */
    public void validateAssociated(String codigo_asociado){
        servicePHP.getNombreUsuario(codigo_asociado, BetterwareApp.getUsuarioToken()).enqueue(new Callback<ResponseWS<UsuarioNombre>>() {
            @Override
            public void onResponse(Call<ResponseWS<UsuarioNombre>> call, Response<ResponseWS<UsuarioNombre>> response) {
                // Only a successful HTTP response with a body whose success flag is set and whose
                // user type is "0" counts as valid; an HTTP error, an empty body, a false success
                // flag or another user type all show the cancel icon and the associate error text.
                if(response.isSuccessful()) {
                    if (response.body()!= null) {
                        if (response.body().getSuccess()) {
                            // "0" is the user type of an associate
                            if (response.body().getData().getTipo_usuario().equals("0")) {
                                nombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_check, 0);
                                nombre.setText(response.body().getData().getNombre());
                                isValidAsoc = true;
                            }else{
                                nombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cancel, 0);
                                nombre.setText(context.getResources().getString(R.string.error_asociado));
                                isValidAsoc = false;
                            }
                        }else {
                            nombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cancel, 0);
                            nombre.setText(context.getResources().getString(R.string.error_asociado));
                            isValidAsoc = false;
                        }
                    }else {
                        nombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cancel, 0);
                        nombre.setText(context.getResources().getString(R.string.error_asociado));
                        isValidAsoc = false;
                    }
                }else {
                    nombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cancel, 0);
                    nombre.setText(context.getResources().getString(R.string.error_asociado));
                    isValidAsoc = false;
                }

                // The final state, including the name returned by the lookup or the error text, is
                // written back to the bound entry.
                invitadoAlta.setCodigo(codigo.getText().toString());
                invitadoAlta.setNombre(nombre.getText().toString());
                invitadoAlta.setEs_valido(isValidAsoc);
            }

            @Override
            public void onFailure(Call<ResponseWS<UsuarioNombre>> call, Throwable t) {
                // A network failure is handled exactly like an invalid code.
                nombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cancel, 0);
                nombre.setText(context.getResources().getString(R.string.error_asociado));
                isValidAsoc = false;

                invitadoAlta.setCodigo(codigo.getText().toString());
                invitadoAlta.setNombre(nombre.getText().toString());
                invitadoAlta.setEs_valido(isValidAsoc);
            }
        });
    }
}
