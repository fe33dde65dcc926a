/*
 * Shows one notification's title, date, message and attachment, then reports the notification as
 * viewed to the server. The notification is handed over through newInstance or setNotification and
 * kept in a field; the arguments bundle stays empty. onCreateView uses only that field, and when
 * it is null it blanks the texts and shows a toast. The link is classified by substrings of its
 * lower-cased text: images load into an ImageView that opens the gallery, videos play inline,
 * documents get a download click, and other links keep the generic open-link click. A non-empty
 * link2 then takes over the attachment label.
 */
package com.priberia.betterware.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.GalleryMultimedia;
import com.priberia.betterware.dto.Notificacion;
import com.priberia.betterware.gui.activities.GalleryActivity;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.BWUtilities;
import com.priberia.betterware.utilities.DownloadFiles;
import com.priberia.betterware.utilities.TextHttpResponseHandlerMessage;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DetalleNotificacionFragment extends BaseFragment {
    private TextView titulo;
    private TextView fecha;
    private TextView mensaje;
    private TextView adjunto;

    private ImageView ivNotificacion;
    private VideoView vvNotificacion;

    /**
     * Set only through setNotification; it is null when nothing was set.
     */
    private Notificacion notificacion;

    public DetalleNotificacionFragment() {}

    public static DetalleNotificacionFragment newInstance(Notificacion notificacion) {
        Bundle args = new Bundle();
        DetalleNotificacionFragment fragment = new DetalleNotificacionFragment();
        fragment.setArguments(args);
        fragment.setNotificacion(notificacion);
        return fragment;
    }

    public void setNotificacion(Notificacion notificacion) {
        this.notificacion = notificacion;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_detalle_notificacion, container, false);
        this.titulo = (TextView) v.findViewById(R.id.tituloNotificacionDetalle);
        this.fecha = (TextView) v.findViewById(R.id.fechaNotificacionDetalle);
        this.mensaje = (TextView) v.findViewById(R.id.mensajeNotificacionDetalle);

        this.ivNotificacion = (ImageView) v.findViewById(R.id.ivNotificacion);
        this.vvNotificacion = (VideoView) v.findViewById(R.id.vvNotificacion);
        this.adjunto = (TextView) v.findViewById(R.id.notificacionAdjunto);
        this.adjunto.setText(R.string.descarga_aqui);

        if (this.notificacion != null) {

            // A null or empty link hides the attachment label, though a non-empty link2 below
            // shows it again.
            if (this.notificacion.getLink() != null && !this.notificacion.getLink().equals("")) {
                // Default click for any link; the document block below replaces it for document
                // links.
                adjunto.setOnClickListener(v1 -> BWUtilities.openLink(notificacion.getLink(), getActivity()));

                String linkUrl = this.notificacion.getLink();

                // The checks use contains, not endsWith, so a link like "x.jpg?s=1" also matches.
                // A link can match several groups; each matching block runs, and the last click
                // handler assigned wins.
                if (linkUrl.toLowerCase().contains(".png") || linkUrl.toLowerCase().contains(".jpg") || linkUrl.toLowerCase().contains(".jpeg") || linkUrl.toLowerCase().contains(".bmp")) {
                    ivNotificacion.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(linkUrl).into(ivNotificacion);
                    // The gallery gets a one-item list under "key123" with position 0, the same
                    // keys GalleryFragment reads from its arguments.
                    ivNotificacion.setOnClickListener(v12 -> {
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        ArrayList<GalleryMultimedia> thumbnails = new ArrayList<>();
                        thumbnails.add(new GalleryMultimedia(notificacion.getLink(), notificacion.getLink(), false, ""));
                        intent.putParcelableArrayListExtra("key123", thumbnails);
                        intent.putExtra("imagepagerposition", 0);
                        startActivity(intent);
                    });
                    adjunto.setVisibility(View.GONE);
                }

                // The video starts as soon as the view is built, and the label is hidden because
                // the video is shown in place.
                if (linkUrl.toLowerCase().contains(".mp4") || linkUrl.toLowerCase().contains(".avi") || linkUrl.toLowerCase().contains(".mpg")) {
                    vvNotificacion.setVisibility(View.VISIBLE);
                    vvNotificacion.setVideoPath(linkUrl);
                    vvNotificacion.start();
                    adjunto.setVisibility(View.GONE);
                }

                // Document links keep the label visible and replace its click. The code passed to
                // DownloadFiles.openLink is 1 for pdf, 2 for docx and 3 for xlsx.
                if (linkUrl.toLowerCase().contains(".pdf") || linkUrl.toLowerCase().contains(".docx") || linkUrl.toLowerCase().contains(".xlsx")) {
                    adjunto.setVisibility(View.VISIBLE);

                    adjunto.setOnClickListener(v13 -> {
                        // The three checks are independent, so a link containing both ".pdf" and
                        // ".docx" calls openLink twice.
                        if(notificacion.getLink().toLowerCase().contains(".pdf")) {
                            DownloadFiles.openLink(notificacion.getLink(), getContext(), 1);
                        }
                        if(notificacion.getLink().toLowerCase().contains(".docx")) {
                            DownloadFiles.openLink(notificacion.getLink(), getContext(), 2);
                        }
                        if(notificacion.getLink().toLowerCase().contains(".xlsx")) {
                            DownloadFiles.openLink(notificacion.getLink(), getContext(), 3);
                        }

                    });
                }


            } else {
                adjunto.setVisibility(View.GONE);
            }
            // link2 is checked after link, and trim makes a whitespace-only value count as empty.
            // When present it shows the label and replaces any earlier click, even for image or
            // video links whose label was hidden.
            if (this.notificacion.getLink2() != null && !this.notificacion.getLink2().trim().equals("")) {
                adjunto.setVisibility(View.VISIBLE);
                adjunto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BWUtilities.openLink(notificacion.getLink2(), getActivity());
                    }
                });
            }

            this.titulo.setText(this.notificacion.getTitulo());
            // The date is set only when present; otherwise the layout text stays.
            if (this.notificacion.getFechaStr() != null) this.fecha.setText(this.notificacion.getFechaStr());
            this.mensaje.setText(this.notificacion.getMensaje());

            // The server call takes a list, so the single notification is wrapped in one.
            ArrayList<Notificacion> notificacions = new ArrayList<>();
            notificacions.add(this.notificacion);
            NetConnection.sendNotificacionesVistas(notificacions, new TextHttpResponseHandlerMessage() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String jsonString) {
                    // hideMessage runs before parsing; a reply that is not JSON with an integer
                    // "rc" is logged at debug level.
                    hideMessage();
                    try {
                        Integer rc = new JSONObject(jsonString).getInt("rc");
                    } catch (JSONException e) {
                        Log.d("NotiDetFragmanet", e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }
            });
        } else {
            this.titulo.setText("");
            this.mensaje.setText("");
            // The toast is shown only while the fragment is attached to an activity.
            if (getActivity() != null) Toast.makeText(getActivity(), "Notificación no disponible", Toast.LENGTH_SHORT).show();
        }

        return v;
    }
}
