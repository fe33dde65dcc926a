/*
 * Shows one frequent phone either for viewing and deleting or as a blank form for adding one, then
 * sends the matching request to the PHP web service. onCreate picks the mode from whether the
 * intent carries a ListPhone extra: with it the fields are filled and locked and the erase button
 * is shown, without it the save button is shown. onClick either validates the form or goes
 * straight to sendActionPhone. Both actions send the shared phone field, which holds either the
 * received entry or the one just built. The server reply fills a shared success/error dialog, and
 * its success button leaves the screen.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.beneficio.ListPhone;
import com.priberia.betterware.dto.ws.ResponseWS;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.RestApi;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailPhoneValidActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for a parcelable ListPhone; its presence switches the screen into
     * detail-and-delete mode.
     */
    public static final String KEY_PHONE_DETAIL = "PHONE_DETAIL";
    /**
     * Built in onCreate for Conf.WS_PHP and used by sendActionPhone for both the add and the
     * delete call.
     */
    protected RestApi servicePHP;

    protected TextInputEditText etNombre;
    protected TextInputEditText etTelefono;
    protected TextInputEditText etAlias;

    protected TextInputLayout bxNombre;
    protected TextInputLayout bxTelefono;
    protected TextInputLayout bxAlias;

    protected Button btnSave;
    protected Button btnErase;

    /**
     * Entry sent to the server: set from the intent in detail mode, or replaced by a new ListPhone
     * on each valid save. Erase is only made visible in detail mode, where this has been set.
     */
    private ListPhone phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_phone);
        // Retrofit Service
        servicePHP =  BaseClient.getApiService(Conf.WS_PHP);

        etTelefono = (TextInputEditText) findViewById(R.id.etTelefono);
        bxTelefono = (TextInputLayout) findViewById(R.id.bxTelefono);
        etNombre = (TextInputEditText) findViewById(R.id.etNombre);
        bxNombre = (TextInputLayout) findViewById(R.id.bxNombre);
        etAlias = (TextInputEditText) findViewById(R.id.etAlias);
        bxAlias = (TextInputLayout) findViewById(R.id.bxAlias);
        btnErase  = (Button) findViewById(R.id.btnErase);
        btnErase.setOnClickListener(this);
        btnSave  = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        if (getIntent().hasExtra(KEY_PHONE_DETAIL)) {
            // Existing phone: show read-only details and allow deletion
            phone = getIntent().getParcelableExtra(KEY_PHONE_DETAIL);
            etNombre.setText(phone.getNombre());
            etNombre.setEnabled(false);
            etTelefono.setText(phone.getPhone());
            etTelefono.setEnabled(false);
            etAlias.setText(phone.getAlias());
            etAlias.setEnabled(false);
            // The locked fields also get a fixed box background, so the read-only mode looks
            // different from the editable form.
            bxTelefono.setBoxBackgroundColor(Color.parseColor("#F3F3F6"));
            bxNombre.setBoxBackgroundColor(Color.parseColor("#F3F3F6"));
            bxAlias.setBoxBackgroundColor(Color.parseColor("#F3F3F6"));
            btnErase.setVisibility(View.VISIBLE);
        } else {
            // New-entry mode only reveals save; erase keeps whatever visibility the layout gives
            // it.
            btnSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        try {
            // This screen inflates no menu of its own, so it hides items that come from the base
            // menu. findItem returns null for an id the menu lacks, and the catch then keeps the
            // menu showable, though any later items stay visible.
            if (menu.hasVisibleItems()) {
                menu.findItem(R.id.buscar).setVisible(false);
                menu.findItem(R.id.menu_item_beneficios).setVisible(false);
                menu.findItem(1121).setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnErase:
                sendActionPhone(R.id.btnErase);
                break;
            case R.id.btnSave:
                // Checks run in this order and stop at the first failure, so one tap sets at most
                // one field error: empty phone, empty name, empty alias, then phone length.
                // Example: phone "55123" with name and alias filled passes the emptiness checks
                // and fails the 10-character check.
                if (etTelefono.getText().toString().length() == 0) {
                    bxTelefono.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.telefono_celular)));
                } else if (etNombre.getText().toString().length() == 0) {
                    bxNombre.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.nombre)));
                } else if (etAlias.getText().toString().length() == 0) {
                    bxAlias.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.alias)));
                } else if  (etTelefono.getText().toString().length() != 10) {
                    bxTelefono.setError("El número celular debe tener 10 dígitos");
                } else {
                    // A fresh ListPhone replaces any earlier one. Only the alias is trimmed; name
                    // and phone are sent as typed. The device type and the id from
                    // Utils.getDeviceIMEI identify the sending device.
                    phone = new ListPhone();
                    phone.setAlias(etAlias.getText().toString().trim());
                    phone.setNombre(etNombre.getText().toString());
                    phone.setPhone(etTelefono.getText().toString());
                    phone.setDevice_type("Android");
                    phone.setDevice_uuid(Utils.getDeviceIMEI(this));
                    sendActionPhone(R.id.btnSave);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The button id selects the action: R.id.btnErase deletes the current phone, and any other
     * value adds it. Both calls send the user token and user code with the phone, and they share
     * one progress dialog and one reply handler.
     */
    public void sendActionPhone(int actionBtn) {
        String msg = actionBtn == R.id.btnErase?"Eliminando":"Agregando teléfono";
        ProgressDialog loading = ProgressDialog.show(this, msg,true, false, null);

        Call<ResponseWS<String>> call = actionBtn == R.id.btnErase?
                servicePHP.deleteFrequentPhone(BetterwareApp.getUsuarioToken(), Utils.getCodigoUsuario(this), phone):
                servicePHP.setFrequentPhone(BetterwareApp.getUsuarioToken(), Utils.getCodigoUsuario(this), phone);
        call.enqueue(new Callback<ResponseWS<String>>() {
            @Override
            public void onResponse(Call<ResponseWS<String>> call, Response<ResponseWS<String>> response) {
                // The progress dialog is closed first in both callbacks, so it never stays up
                // after the request ends.
                loading.dismiss();
                String successErrorMessage = "";
                boolean isSuccess = true;
                try {
                    // A successful body with a message is shown as success. Any error status is
                    // parsed from the error body and shown as an error. A successful reply without
                    // a message leaves isSuccess true with an empty message.
                    if (response.isSuccessful() && response.body() != null && response.body().getMessage() != null) {
                        successErrorMessage = response.body().getMessage();
                    } else {
                        if (!response.isSuccessful()) {
                            // The raw error text is wrapped in a ResponseWS, and its message
                            // becomes the dialog text. If reading the body throws IOException, the
                            // catch below skips the dialog altogether.
                            String errorBody = response.errorBody().string();
                            ResponseWS<String> errorWsPurchase = new ResponseWS<String>(errorBody);
                            successErrorMessage = errorWsPurchase.getMessage();
                            isSuccess = false;
                        }
                    }

                    // One dialog layout holds both a success section and an error section. The
                    // branch below fills one of them, hides the other, and sets the shared
                    // button's text, colour and action.
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetailPhoneValidActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_canje_por_enviar, null);
                    builder.setView(dialogView);
                    final Button button = (Button) dialogView.findViewById(R.id.button_canje_por_enviar);
                    AlertDialog dialog = builder.create();
                    if (isSuccess)
                    {
                        TextView textView_success = (TextView) dialogView.findViewById(R.id.text_success_canje_por_enviar);
                        textView_success.setText(successErrorMessage);
                        LinearLayout linear_error = dialogView.findViewById(R.id.linear_canje_por_enviar_error);
                        linear_error.setVisibility(View.GONE);
                        button.setText(getResources().getString(R.string.button_instructions_continue));
                        button.setBackground(getResources().getDrawable(R.color.modal_success));
                        button.setOnClickListener(view -> {
                            // Success leaves this screen through the base back handling. When it
                            // was opened from ListPhoneValidActivity, that screen's onRestart then
                            // reloads the list.
                            DetailPhoneValidActivity.super.onBackPressed();
                        });
                    }
                    else
                    {
                        TextView textView_error = (TextView) dialogView.findViewById(R.id.text_error_canje_por_enviar);
                        textView_error.setText(successErrorMessage);
                        LinearLayout linear_success = dialogView.findViewById(R.id.linear_canje_por_enviar_success);
                        linear_success.setVisibility(View.GONE);
                        button.setText(getResources().getString(R.string.btn_aceptar));
                        button.setBackground(getResources().getDrawable(R.color.modal_error));
                        button.setOnClickListener(view -> {
                            // On error only the dialog closes, so the user keeps the form and can
                            // correct it and retry.
                            dialog.dismiss();
                        });
                    }
                    dialog.show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseWS<String>> call, Throwable t) {
                loading.dismiss();
                // On a network failure the screen stays open and a message anchored to the alias
                // field is shown, with the throwable's message appended in brackets.
                Utils.showTMessage(etAlias, String.format("Hay problemas de comunicación con el servidor. Por favor, inténtalo más tarde[%1$s]", t.getMessage()), true, DetailPhoneValidActivity.this);
            }
        });
    }
}
