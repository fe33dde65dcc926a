/*
 * Shows the detail of one notification inside the simple_fragment container. When tab_notification
 * is true, the "notificacion" extra holds a title; the activity downloads every notification and
 * picks the one whose title matches. Otherwise the extra is the Parcelable notification itself.
 * Either path stores the result in notificacion before mostrarFragment reads it.
 */
package com.priberia.betterware.gui.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Notificacion;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.DetalleNotificacionFragment;
import com.priberia.betterware.gui.fragments.notificaciones.MarketingFragment;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;

public class DetalleNotificacionActivity extends BaseActivity {


    private static final String TAG = "DetalleNotificacion";
    /**
     * Written in onCreate or in the network callback, and read by mostrarFragment, which requires
     * it to be non-null.
     */
    private Notificacion notificacion;
    private ProgressDialog dialogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_notificacion);

        notificacion = getIntent().getParcelableExtra("notificacion");

        boolean isFromNotification= getIntent().getBooleanExtra("tab_notification",false);

        // Tap path: here the "notificacion" extra is read as a String title rather than as a
        // Parcelable.
        if(isFromNotification){
            Log.e(TAG, "VIENE DEL TAP");
            buscarNotificacionSeleccionada(getIntent().getStringExtra("notificacion"));
        }
        else{
            // Direct path: the notification arrives complete in the intent, so no network call is
            // made.
            Log.e(TAG, "NO VIENE DEL TAP");
            notificacion = getIntent().getParcelableExtra("notificacion");
            mostrarFragment();
        }


    }

    /**
     * Fetches the full notification list and compares each item's title to menssaje with equals,
     * so the match is exact and case-sensitive. The first match is shown, and any later item with
     * the same title is ignored. If nothing matches, only a log line is written and no fragment is
     * ever added.
     */
    private void buscarNotificacionSeleccionada(String menssaje) {


        NetConnection.getNotificaciones(new DGtalHttpResponseHandler(this, "Cargando...") {
            @Override
            public void successfulResponse(Object result) throws JSONException {
                // The handler is expected to hand over the whole list as a JSONArray.
                JSONArray array = (JSONArray) result;
                for (int i = 0; i < array.length(); i++) {
                    Notificacion mensaje = new Notificacion(array.getJSONObject(i));
                    if (mensaje.getTitulo().equals(menssaje)) {
                        Log.e(TAG, "SE ENCONTRO LA NOTIFICACION EN LA LISTA");
                        notificacion = mensaje;
                        mostrarFragment();
                        // Returning at once keeps mostrarFragment to a single call and skips the
                        // not-found log.
                        return;
                    }
                }
                Log.e(TAG, "NO SE ENCONTRO LA NOTIFICACION EN LA LISTA");
            }
        });

    }

    private void mostrarFragment() {
        // A notification with a survey id selects MarketingFragment, which loads that survey;
        // an empty getEncuesta(), or the text "null" of a JSON null, selects
        // DetalleNotificacionFragment. notificacion must already be non-null.
        BaseFragment fragment = notificacion.getEncuesta().isEmpty() || notificacion.getEncuesta().equals("null") ?
                DetalleNotificacionFragment.newInstance(notificacion) : MarketingFragment.newInstance(notificacion);
        FragmentManager fm = getSupportFragmentManager();
        // Iniciar transacción
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment the container already holds.
        ft.replace(R.id.simple_fragment, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        // This can run from the network callback after the activity has saved its state, where a
        // plain commit would throw IllegalStateException. The cost is that this transaction may be
        // lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
