package com.priberia.betterware.gui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.NotificacionEmergente;
import com.priberia.betterware.dto.ResponseNotificacionEmergente;
import com.priberia.betterware.dto.ws.ResponseWS;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.utilities.BWUtilities;
import com.priberia.betterware.utilities.Conf;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One pop-up notification of the start-up chain: its title, its image and a link to its file
 * when it has them. It is marked as seen on the server when first shown, so it is not offered
 * again. Closing it tells MainActivity, which shows the next one.
 */
public class NotificacionEmergenteFragment extends DialogFragment {

    private static final String ARG_NOTIFICACION = "ARG_NOTIFICACION";
    private static final String TAG = "NotificacionEmergente";

    private NotificacionEmergente notificacion;

    public static NotificacionEmergenteFragment newInstance(NotificacionEmergente notificacionEmergente) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_NOTIFICACION, notificacionEmergente);
        NotificacionEmergenteFragment fragment = new NotificacionEmergenteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificacion = requireArguments().getParcelable(ARG_NOTIFICACION);
        // A rebuilt dialog was already marked.
        if (savedInstanceState == null) {
            marcarVista();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notificacion_emergente, container, false);
        ((TextView) view.findViewById(R.id.txt_notificacion_titulo)).setText(notificacion.getTitulo());

        if (notificacion.getImagen() != null && !notificacion.getImagen().isEmpty()) {
            ImageView imagen = view.findViewById(R.id.img_notificacion);
            imagen.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(notificacion.getImagen(), imagen);
        }

        if (notificacion.getArchivo() != null && !notificacion.getArchivo().isEmpty()) {
            Button archivo = view.findViewById(R.id.btn_notificacion_archivo);
            archivo.setVisibility(View.VISIBLE);
            archivo.setOnClickListener(v -> BWUtilities.openLink(notificacion.getArchivo(), requireActivity()));
        }

        view.findViewById(R.id.btn_notificacion_cerrar).setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * Nothing to tell the user when it fails: the notification is simply offered again later.
     */
    private void marcarVista() {
        BaseClient.getApiService(Conf.WS_PHP)
                .setViewNotificacion(notificacion.getId(), BetterwareApp.getUsuarioToken())
                .enqueue(new Callback<ResponseWS<ResponseNotificacionEmergente>>() {
                    @Override
                    public void onResponse(Call<ResponseWS<ResponseNotificacionEmergente>> call,
                                           Response<ResponseWS<ResponseNotificacionEmergente>> response) {
                        if (response.body() == null || !response.body().getSuccess()) {
                            Log.w(TAG, "No se marcó como vista la notificación " + notificacion.getId());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseWS<ResponseNotificacionEmergente>> call, Throwable t) {
                        Log.w(TAG, "No se marcó como vista la notificación " + notificacion.getId(), t);
                    }
                });
    }

    /**
     * Only a real close moves MainActivity on to the next notification, not the teardown of a
     * screen that is going away or being rebuilt.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof DialogInterface.OnDismissListener && !isStateSaved() && !getActivity().isFinishing()) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
