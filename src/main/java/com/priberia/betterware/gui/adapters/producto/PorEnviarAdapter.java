/*
 * Lists orders awaiting dispatch with folio, date, article count, total and status, marking each
 * row by its status. onBindViewHolder lower-cases the status, picks an icon and calls setResources
 * to colour the row. Cancelled, held and rejected orders get the rejected background and text
 * colour. Tapping a row adds a DetallePedidoFragment for that order to fragment_container on the
 * back stack, telling it whether a deletion callback was supplied.
 */
package com.priberia.betterware.gui.adapters.producto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.producto.DetallePedidoFragment;
import com.priberia.betterware.gui.fragments.producto.restmodels.PedidoPorEnviarResponse;
import com.priberia.betterware.utilities.Utils;

import java.util.List;

public class PorEnviarAdapter extends RecyclerView.Adapter<PorEnviarAdapter.PedidoPorEnviarViewHolder> {
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Only whether it is null reaches the detail fragment, as a flag; this adapter never passes
     * the object itself on.
     */
    private DetallePedidoFragment.OnRequestDeleted callback = null;

    private List<PedidoPorEnviarResponse> data;

    /**
     * Adaptador para el listado de pedidos por enviar
     */
    public PorEnviarAdapter(List<PedidoPorEnviarResponse> data, Context context, FragmentManager fragmentManager, DetallePedidoFragment.OnRequestDeleted callback) {
        this.data = data;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.callback = callback;
    }

    @Override
    public PedidoPorEnviarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pedido_por_enviar, parent, false);

        PedidoPorEnviarViewHolder holder = new PedidoPorEnviarViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PedidoPorEnviarViewHolder holder, int position) {
        final PedidoPorEnviarResponse item = data.get(position);

        // Matching ignores case: "Enviado" lowers to "enviado". "listo" and "enviado a
        // distribuidora" share the received icon with "recibido", and any status not listed falls
        // through to the surtiendo icon.
        switch (item.getEstatus().toLowerCase()) {
            case "listo":
            case "enviado a distribuidora":
                holder.imgEstatus.setImageResource(R.drawable.icono_recibido);
                setResources(holder, false);
                break;
            case "enviado":
                holder.imgEstatus.setImageResource(R.drawable.icono_enviado);
                setResources(holder, false);
                break;
            case "recibido":
                holder.imgEstatus.setImageResource(R.drawable.icono_recibido);
                setResources(holder, false);
                break;
            case "cancelado":
            case "retenido":
            case "rechazado":
                holder.imgEstatus.setImageResource(R.drawable.icono_rechazado);
                setResources(holder, true);
                break;
            // This branch sets the background and text colours of a non-rejected order.
            default:
                holder.imgEstatus.setImageResource(R.drawable.icono_surtiendo);
                setResources(holder, false);
        }

        holder.txtFolio.setText(item.getFolio());
        holder.txtFecha.setText(item.getFecha());
        holder.txtArticulo.setText(String.valueOf(item.getArticulos()));
        holder.txtTotal.setText(Utils.formatMoney(item.getTotal(), true));
        // The status text is shown as stored, not lower-cased.
        holder.txtEstatus.setText(item.getEstatus());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Using add rather than replace leaves the list fragment in place beneath the
                // detail. The back-stack entry lets Back pop the detail and return to the list.
                DetallePedidoFragment fragment = DetallePedidoFragment.newInstance(item.getId(), callback != null);
                fragmentManager.beginTransaction().add(R.id.fragment_container, fragment).addToBackStack("DETALLE_PEDIDO").commit();
            }
        });
    }

    /**
     * Colocar los colores a los controles de la vista dependiendo del estatus del pedido
     *
     * @param holder   view holder del listado
     * @param rejected bandera para determinar si el pedido se encuentra o no en estatus de "rechazado"
     */
    private void setResources(PedidoPorEnviarViewHolder holder, boolean rejected) {
        // Both branches set every colour, so a recycled row that was rejected is fully reset for a
        // normal order, and the reverse.
        int backgroudRes = rejected ? R.drawable.request_rejected : android.R.color.transparent;
        // Rejected rows use the rejected stroke colour for all five text fields; all others use
        // the platform's tertiary light text colour.
        int colorText = rejected ? R.color.stroke_request_rejcted : android.R.color.tertiary_text_light;

        holder.container.setBackgroundResource(backgroudRes);
        holder.txtFolio.setTextColor(context.getResources().getColor(colorText));
        holder.txtFecha.setTextColor(context.getResources().getColor(colorText));
        holder.txtArticulo.setTextColor(context.getResources().getColor(colorText));
        holder.txtTotal.setTextColor(context.getResources().getColor(colorText));
        holder.txtEstatus.setTextColor(context.getResources().getColor(colorText));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class PedidoPorEnviarViewHolder extends RecyclerView.ViewHolder {
        TextView txtFolio;
        TextView txtFecha;
        TextView txtArticulo;
        TextView txtTotal;
        TextView txtEstatus;
        ImageView imgVer;
        ImageView imgEstatus;

        View container;

        public PedidoPorEnviarViewHolder(View view) {
            super(view);

            txtFolio = (TextView) view.findViewById(R.id.txt_folio);
            txtFecha = (TextView) view.findViewById(R.id.txt_fecha);
            txtArticulo = (TextView) view.findViewById(R.id.txt_articulos);
            txtTotal = (TextView) view.findViewById(R.id.txt_total);
            txtEstatus = (TextView) view.findViewById(R.id.txt_estatus);
            imgEstatus = (ImageView) view.findViewById(R.id.img_estatus);

            // The whole row view is the container, so the click target and the background cover
            // the entire item.
            container = view;
        }
    }
}
