/*
 * Binds a Notificacion to a list row: title, message, date, a background that marks whether it has
 * been seen, and an attachment label. bindNotificacion picks the label's text, visibility and
 * click action from the survey field, the first link's file extension and a second link, in that
 * order. A later step can override an earlier one. The label's click may download a document, open
 * a link, or do nothing. A tap anywhere else on the row goes to the NotificacionSelector.
 */
package com.priberia.betterware.gui.viewHolders;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Notificacion;
import com.priberia.betterware.gui.fragments.notificaciones.NotificacionesFragment;
import com.priberia.betterware.interfaces.NotificacionSelector;
import com.priberia.betterware.utilities.BWUtilities;
import com.priberia.betterware.utilities.DownloadFiles;

public class NotificacionViewHolder extends RecyclerView.ViewHolder {

    private NotificacionSelector notificacionSelector;
    /**
     * adjunto is the single attachment label that every branch below reuses and reconfigures.
     */
    private TextView titulo, mensaje, fecha, adjunto;
    private NotificacionesFragment context;

    public NotificacionViewHolder(View itemView, NotificacionSelector notificacionSelector, NotificacionesFragment context){
        super(itemView);
        this.notificacionSelector = notificacionSelector;
        titulo = (TextView) itemView.findViewById(R.id.tituloNotificacion);
        mensaje = (TextView) itemView.findViewById(R.id.mensajeNotificacion);
        fecha = (TextView) itemView.findViewById(R.id.fechaNotificacion);
        adjunto = (TextView) itemView.findViewById(R.id.notificacionAdjuntoItem);
        this.context = context;
    }

    public void bindNotificacion(final Notificacion notificacion){
        Resources resources = context.getResources();
        titulo.setText(notificacion.getTitulo());
        mensaje.setText(notificacion.getMensaje());
        fecha.setText(notificacion.getFechaStr());
        // Green is applied first and then replaced with white for seen items, so a recycled row
        // never keeps the colour of its previous notification.
        itemView.setBackgroundColor(resources.getColor(R.color.verde));
        if (notificacion.isVista()) {
            itemView.setBackgroundColor(resources.getColor(R.color.white));
        }
        // The literal text "null" counts as no survey, the same as a real null reference.
        if(notificacion.getEncuesta()!=null && !notificacion.getEncuesta().equals("null")){
            adjunto.setVisibility(View.VISIBLE);
            adjunto.setText(R.string.label_start_survey);
            // Clearing the listener stops a recycled row from keeping a download action left by an
            // earlier notification.
            adjunto.setOnClickListener(null);
            adjunto.setClickable(false);
        }
        else {
            // getLink is dereferenced without a null check here, so this branch needs a non-null
            // first link; an empty string hides the label.
            if (notificacion.getLink().equals("")) {
                adjunto.setVisibility(View.GONE);
            } else {
                // Matching uses contains on the lower-cased link, not endsWith, so "Report.PDF"
                // and "report.pdf?x=1" both count as PDF documents.
                if(notificacion.getLink().toLowerCase().contains(".pdf")
                        || notificacion.getLink().toLowerCase().contains(".docx")
                        || notificacion.getLink().toLowerCase().contains(".xlsx")){
                    adjunto.setVisibility(View.VISIBLE);
                    adjunto.setText(R.string.descarga_aqui);
                    adjunto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The download starts only when write-storage permission is already
                            // granted; otherwise a short toast is shown and nothing else happens.
                            if (ContextCompat.checkSelfPermission(context.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(context.getContext(), "Permiso Denegado...", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context.getContext(), "Descargando...", Toast.LENGTH_SHORT).show();
                                // The three checks are independent ifs, so a link such as
                                // "a.pdf.docx" calls openLink twice, with codes 1 and 2.
                                if (notificacion.getLink().toLowerCase().contains(".pdf")) {
                                    DownloadFiles.openLink(notificacion.getLink(), context.getActivity(), 1);
                                }
                                if (notificacion.getLink().toLowerCase().contains(".docx")) {
                                    DownloadFiles.openLink(notificacion.getLink(), context.getActivity(), 2);
                                }
                                if (notificacion.getLink().toLowerCase().contains(".xlsx")) {
                                    DownloadFiles.openLink(notificacion.getLink(), context.getActivity(), 3);
                                }
                            }
                        }
                    });
                }
                else {
                    // Image and video links hide the label. Any listener set on it earlier stays
                    // attached but cannot be reached while it is hidden.
                    if(notificacion.getLink().toLowerCase().contains(".png") || notificacion.getLink().toLowerCase().contains(".jpg")
                            || notificacion.getLink().toLowerCase().contains(".jpeg") || notificacion.getLink().toLowerCase().contains(".bmp")
                            || notificacion.getLink().toLowerCase().contains(".mp4") || notificacion.getLink().toLowerCase().contains(".avi")
                            || notificacion.getLink().toLowerCase().contains(".mpg")){
                        adjunto.setVisibility(View.GONE);
                    }
                    else {
                        // Any other non-empty link makes the label open that link instead of
                        // downloading it.
                        adjunto.setVisibility(View.VISIBLE);
                        adjunto.setText(R.string.descarga_aqui);
                        adjunto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BWUtilities.openLink(notificacion.getLink(), context.getActivity());
                            }
                        });
                    }
                }
            }
        }
        // Runs after all the cases above. A non-blank second link always shows the label and
        // replaces its click action, even for a survey or a first link.
        if (notificacion.getLink2() == null || notificacion.getLink2().trim().equals("")) {
        }
        else {
            adjunto.setVisibility(View.VISIBLE);
            adjunto.setText(R.string.descarga_aqui);
            adjunto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BWUtilities.openLink(notificacion.getLink2(), context.getActivity());
                }
            });
        }
        // A row tap is reported separately from the label tap, which has its own listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificacionSelector.seleccionarNotificacion(notificacion);
            }
        });
    }
}
