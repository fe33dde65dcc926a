package com.priberia.betterware.gui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.DetalleVersion;
import com.priberia.betterware.dto.Version;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened by MainActivity when ws/check_register_from_user says the installed version is behind.
 * Shows the latest published Android version (ws/last_version/2) with its change list, and sends
 * the user to the store to update.
 */
public class VersionActivity extends BaseActivity {

    private TextView txtTitulo;
    private TextView txtNumero;
    private TextView txtDescripcion;
    private LinearLayout listaDetalle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        setTitle(R.string.version_titulo);
        txtTitulo = (TextView) findViewById(R.id.txt_version_titulo);
        txtNumero = (TextView) findViewById(R.id.txt_version_numero);
        txtDescripcion = (TextView) findViewById(R.id.txt_version_descripcion);
        listaDetalle = (LinearLayout) findViewById(R.id.lista_detalle_version);
        findViewById(R.id.btn_actualizar).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))));
        cargarVersion();
    }

    /**
     * Only the update matters here: no search or carts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * A failed load leaves the general notice and the update button, which is all the user needs.
     */
    private void cargarVersion() {
        BaseClient.getApiService(Conf.WS_PHP).getVersion().enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                if (response.body() == null || response.body().getResponse() == null) {
                    Utils.showErrorMessage(getString(R.string.serverError), getString(R.string.version_titulo));
                    return;
                }
                com.priberia.betterware.dto.Response version = response.body().getResponse();
                txtTitulo.setText(version.getTituloVersion());
                txtNumero.setText(getString(R.string.version_numero, version.getNumeroVersion()));
                txtDescripcion.setText(version.getDescripcion());
                listaDetalle.removeAllViews();
                if (version.getDetalleVersion() != null) {
                    for (DetalleVersion detalle : version.getDetalleVersion()) {
                        TextView linea = new TextView(VersionActivity.this);
                        linea.setText("\u2022 " + detalle.getDescripcion());
                        listaDetalle.addView(linea);
                    }
                }
            }

            @Override
            public void onFailure(Call<Version> call, Throwable t) {
                Utils.showErrorMessage(getString(R.string.connection_error), getString(R.string.version_titulo));
            }
        });
    }
}
