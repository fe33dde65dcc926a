/*
 * Lists pending benefit requests, each row showing folio, week, status text and icon, name and
 * address, with some statuses drawn in a highlighted style. The porEnviar flag given at
 * construction decides the row mode. When it is set, each row has a checkbox whose changes are
 * stored on the request and reported through RequestAdded; otherwise the checkbox is hidden.
 * Tapping any bound row adds a CartPreviewFragment for that request to the back stack and hands it
 * callbackUpdated. The adapter keeps the caller's list, and getData returns that same list, so
 * checked flags written here are visible to the caller.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.beneficios.CartPreviewFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SolicitudesPendientesResponse;
import com.priberia.betterware.utilities.Utils;

import java.util.List;

public class SolicitudesPorEnviarAdapter extends RecyclerView.Adapter<SolicitudesPorEnviarAdapter.SolicitudesViewHolder> {

    /**
     * Shared with the caller through getData; rows read it by position and the checkbox writes
     * checkedToSend into its items.
     */
    private List<SolicitudesPendientesResponse.Solicitudes> data;
    private FragmentManager manager;
    private RequestAdded callback;
    private boolean porEnviar;
    private Context context;
    private CartPreviewFragment.RequestUpdated callbackUpdated;
    /**
     * Read once when the adapter is built; in non-porEnviar mode a value of 1 makes the name
     * column visible.
     */
    private int tipoUsuario;

    public SolicitudesPorEnviarAdapter(List<SolicitudesPendientesResponse.Solicitudes> data,
                                       Context context, FragmentManager manager,
                                       RequestAdded callback, boolean porEnviar,
                                       CartPreviewFragment.RequestUpdated callbackUpdated) {
        this.data = data;
        this.manager = manager;
        this.callback = callback;
        this.porEnviar = porEnviar;
        this.context = context;
        this.callbackUpdated = callbackUpdated;
        tipoUsuario = Utils.getTipoUsuario(context);
    }

    @NonNull
    @Override
    public SolicitudesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_solicitudes_por_enviar, parent, false);
        return new SolicitudesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SolicitudesViewHolder holder, int position) {

        // Fallback status labels, indexed by the numeric status minus one.
        String[] statusArray = context.getResources().getStringArray(R.array.request_status);

        SolicitudesPendientesResponse.Solicitudes item = data.get(position);
        holder.setSolicitud(item);

        holder.txtFolio.setText(item.getFolio() != null ? String.valueOf(item.getFolio()) : "");
        holder.txtSemana.setText(item.getSemana());

        // The estatusBW text wins when present; otherwise, for example, estatus "4" selects
        // statusArray[3].
        String status = item.getEstatusBW() != null ? item.getEstatusBW() :
                statusArray[Integer.parseInt(item.getEstatus()) - 1];

        holder.txtEstatus.setText(status);
        holder.txtNombre.setText(item.getMainUser().getNombre());
        holder.txtDireccion.setText(item.getDireccion());


        // Each case sets both the icon and the row style, because a recycled holder keeps whatever
        // a previous row set. Statuses 4, 5 and 6 get the highlighted style and the rest get the
        // plain one.
        if (item.getEstatus() != null) {
            switch (item.getEstatus()) {
                case "1":
                    //PorConfirmar
                    holder.imgEstatus.setImageResource(R.drawable.icono_por_confirmar);
                    setResources(holder, false);
                    break;
                case "2":
                    //Con distribuidora
                    holder.imgEstatus.setImageResource(R.drawable.icono_con_distribuidora);
                    setResources(holder, false);
                    break;
                case "3":
                    // Status 3 depends on estatusBW to choose its icon; without it this case
                    // changes nothing.
                    if (item.getEstatusBW() != null) {
                        holder.imgEstatus.setImageResource(checkStatusBW(item.getEstatusBW()));
                        setResources(holder, false);
                    }
                    break;
                case "4":
                    holder.imgEstatus.setImageResource(R.drawable.icono_rechazado);
                    setResources(holder, true);
                    break;
                case "5":
                    holder.imgEstatus.setImageResource(R.drawable.icono_rechazado);
                    setResources(holder, true);
                    break;
                case "6":
                    //Cancelado.
                    holder.imgEstatus.setImageResource(R.drawable.icono_cancelado);
                    setResources(holder, true);
                    break;
                case "7":
                    //Entregado.
                    holder.imgEstatus.setImageResource(R.drawable.icono_entregado);
                    setResources(holder, false);
                    break;
                case "8":
                    //PorConfirmar
                    holder.imgEstatus.setImageResource(R.drawable.icono_por_confirmar);
                    setResources(holder, false);
                    break;
            }
        }
    }

    /**
     * Maps the estatusBW text to an icon. "Recibido por Betterware" gives the received icon and
     * "Enviado por Betterware" the sent icon. Every other text, known or not, gives the retained
     * icon, so the two "Retenido" cases and the default all end the same way.
     */
    private int checkStatusBW(String status){
        int pos;
        switch (status) {
            case "Retenido por Betterware":
                pos = 1;
                break;
            case "Recibido por Betterware":
                pos = 0;
                break;
            case "Retenido por Cobranza":
                pos = 2;
                break;
            case "Enviado por Betterware":
                pos = 3;
                break;
            default:
                pos = -1;
                break;
        }

        if(pos == 0){
            return R.drawable.icono_recibido;
        }else if(pos == 3){
            return R.drawable.icono_enviado;
        }
        return R.drawable.icono_retenido;
    }

    /**
     * Applies one of two looks to a row: the rejected background with the rejected stroke color on
     * all five text fields, or a transparent background with the platform's tertiary text color.
     * Both branches set every field, so a reused row can switch back.
     */
    private void setResources(SolicitudesViewHolder holder, boolean rejected){
        int backgound = rejected ? R.drawable.request_rejected : android.R.color.transparent;
        int textColors = rejected ? R.color.stroke_request_rejcted : android.R.color.tertiary_text_light;

        holder.container.setBackgroundResource(backgound);
        holder.txtFolio.setTextColor(context.getResources().getColor(textColors));
        holder.txtSemana.setTextColor(context.getResources().getColor(textColors));
        holder.txtEstatus.setTextColor(context.getResources().getColor(textColors));
        holder.txtNombre.setTextColor(context.getResources().getColor(textColors));
        holder.txtDireccion.setTextColor(context.getResources().getColor(textColors));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<SolicitudesPendientesResponse.Solicitudes> getData() {
        return data;
    }

    /**
     * Holds one row's views and the request bound to it. Listeners are attached once in the
     * constructor and read solicitud when the event fires, so they act on whichever request was
     * bound last.
     */
    class SolicitudesViewHolder extends RecyclerView.ViewHolder {

        TextView txtFolio;
        TextView txtSemana;
        TextView txtEstatus;
        ImageView imgEstatus;
        TextView txtNombre;
        TextView txtDireccion;
        AppCompatCheckBox checkSelection;
        LinearLayout estatusContainer;
        LinearLayout container;
        SolicitudesPendientesResponse.Solicitudes solicitud = null;

        public SolicitudesViewHolder(View itemView) {
            super(itemView);
            txtFolio = itemView.findViewById(R.id.txt_folio);
            txtSemana = itemView.findViewById(R.id.txt_semana);
            txtEstatus = itemView.findViewById(R.id.txt_estatus);
            imgEstatus = itemView.findViewById(R.id.img_estatus);
            txtNombre = itemView.findViewById(R.id.txt_nombre);
            txtDireccion = itemView.findViewById(R.id.txt_direccion);
            checkSelection = itemView.findViewById(R.id.chk_selection);
            estatusContainer = itemView.findViewById(R.id.estatus_container);
            container = itemView.findViewById(R.id.row_container);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps that arrive before the first bind do nothing.
                    if (solicitud != null) {
                        CartPreviewFragment fragment = CartPreviewFragment.newInstance(solicitud.getId(),
                                porEnviar, false);
                        // The detail fragment is added on top of fragment_container rather than
                        // replacing it, and the back-stack entry lets the back button remove it.
                        manager.beginTransaction().add(R.id.fragment_container, fragment).
                                addToBackStack("REQUEST_DETAILS").commit();

                        fragment.setCallback(callbackUpdated);
                    }
                }
            });

            // The mode is fixed for each adapter, so this branch runs the same way for every
            // holder it creates.
            if (porEnviar) {

                checkSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                        // The checked state is stored on the request itself, so a later bind
                        // restores it through setSolicitud; the callback receives the id as a
                        // string.
                        solicitud.setCheckedToSend(checked);
                        if (checked) {
                            callback.requestAdded(String.valueOf(solicitud.getId()));
                        } else {
                            callback.requestRemoved(String.valueOf(solicitud.getId()));
                        }
                    }
                });
                // In send mode the folio is hidden and the name is shown instead.
                txtFolio.setVisibility(View.GONE);
                txtNombre.setVisibility(View.VISIBLE);
            } else {
                checkSelection.setVisibility(View.GONE);
                
                if(tipoUsuario == 1){
                    txtNombre.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * solicitud is assigned before setChecked because changing the checked state fires the
         * listener above, which reads solicitud.
         */
        public void setSolicitud(SolicitudesPendientesResponse.Solicitudes solicitud) {
            this.solicitud = solicitud;
            checkSelection.setChecked(solicitud.isCheckedToSend());
        }
    }

    /**
     * Receives request ids as the send-mode checkbox is checked or unchecked.
     */
    public interface RequestAdded {
        void requestAdded(String id);
        void requestRemoved(String id);
    }
}
