package com.priberia.betterware.gui.activities.desempeno;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.usuario.Detalle;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.NetConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact details (name, clave, phone, e-mail) of the person whose clave comes in the "clave"
 * extra: a row of the directora/regional drill-down or a superior of "Un vistazo". Tapping the
 * phone opens the dialer with it, without calling.
 */
public class DetallePersonal extends BaseActivity implements Callback<Detalle> {

    private TextView nombre;
    private TextView clave;
    private TextView telefono;
    private TextView correo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_personal);
        setTitle(R.string.title_detalle_personal);

        nombre = (TextView) findViewById(R.id.detalleNombre);
        clave = (TextView) findViewById(R.id.detalleClave);
        telefono = (TextView) findViewById(R.id.detalleTelefono);
        correo = (TextView) findViewById(R.id.detalleCorreo);

        telefono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the digits are dialled, e.g. "(33) 3615-2041" dials 3336152041.
                String numero = telefono.getText().toString().replaceAll("\\D+", "");
                if (!numero.isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numero)));
                }
            }
        });

        if (NetConnection.isOnline(this, true)) {
            BaseClient.getApiService(BaseUrl.WS_PHP)
                    .getDetalleUsuario(BetterwareApp.getUsuarioToken(), getIntent().getStringExtra("clave"))
                    .enqueue(this);
        }
    }

    /**
     * An error answer (unknown clave, expired session) has no body: a toast tells it and the
     * fields stay empty.
     */
    @Override
    public void onResponse(Call<Detalle> call, Response<Detalle> response) {
        Detalle detalle = response.body();
        if (isFinishing()) {
            return;
        }
        if (!response.isSuccessful() || detalle == null) {
            sT(R.string.serverError);
            return;
        }
        nombre.setText(detalle.getNombre());
        clave.setText(detalle.getClave());
        telefono.setText(detalle.getTelefono());
        correo.setText(detalle.getCorreo());
    }

    @Override
    public void onFailure(Call<Detalle> call, Throwable t) {
        if (!isFinishing()) {
            sT(R.string.connection_error);
        }
    }
}
