/*
 * Shows a read-only summary of cart products, built from either a ConcentradoResponse or a
 * CartListResponse depending on the constructor used. Only one of data and cartData is set;
 * binding and the item count check data first. Each row shows name, code, category, points,
 * quantity, image and a freight cost equal to the unit freight times the quantity. It reuses the
 * cart row layout and hides that layout's interactive parts.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartListResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ConcentradoResponse;
import com.priberia.betterware.utilities.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CartPreviewAdapter extends RecyclerView.Adapter<CartPreviewAdapter.PreviewViewHolder> {

    private ConcentradoResponse data;
    private CartListResponse cartData;
    private final String codigoAsociada;
    private Context context;
    boolean userSelection = false;

    public CartPreviewAdapter(Context context, CartListResponse data) {
        this.context = context;
        this.cartData = data;
        this.codigoAsociada = Utils.getCodigoUsuario(context);
    }

    public CartPreviewAdapter(Context context, ConcentradoResponse data) {
        this.context = context;
        this.data = data;
        this.codigoAsociada = Utils.getCodigoUsuario(context);
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.list_item_cart, parent, false);

        return new PreviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        // Exactly one of these two is filled, from whichever source the constructor set.
        ConcentradoResponse.Products items = null;
        CartListResponse.CartResponse listItems = null;
        if(data != null){
            items = data.getConcentrado().getProductos().get(position);
        }else{
            listItems = cartData.getData().get(position);
        }

        String nombre = items != null ? items.getProductoBeneficio().getNombre() : listItems.getProducto().getProductoBeneficio().getNombre();
        // Only the concentrado source adds a label before the code.
        String codigo = items != null ? "Código de premio: "+items.getProductoBeneficio().getCodigo() : listItems.getProducto().getProductoBeneficio().getCodigo();
        // The concentrado source has no category, so the row shows an empty string.
        String categoria = items != null ? "" : listItems.getProducto().getProductoBeneficio().getCategoria();
        String puntos = String.valueOf(items != null ? items.getPuntos() : listItems.getProducto().getPuntos());
        // The concentrado quantity is already a string; the cart quantity is an int and is
        // converted here.
        String cantidad = items != null ? items.getCantidad() : String.valueOf(listItems.getCantidad());

        holder.nombre.setText(nombre);
        holder.codigo.setText(codigo);
        holder.categoria.setText(categoria);
        holder.puntos.setText(String.format(context.getString(R.string.label_points_recycler), Utils.formatNumberNoDec(puntos)));
        holder.quantity.setText(String.format(context.getString(R.string.label_quantity_recycler), cantidad));
        // The cart source uses the first photo, or an empty string when it has none.
        String image = String.valueOf(items != null ? items.getProductoBeneficio().getImagen() : listItems.getProducto().getProductoBeneficio().getFotos().isEmpty() ? "" : listItems.getProducto().getProductoBeneficio().getFotos().get(0).getImagen());

        ImageLoader.getInstance().displayImage(image, holder.imgProducto);

        // The unit freight times the quantity, both parsed as doubles: "45.5" and "2" give 91.0,
        // shown with one decimal. An empty or non-numeric freight string throws
        // NumberFormatException.
        double costo = Double.parseDouble(data != null ? items.getProductoBeneficio().getFlete() : listItems.getProducto().getProductoBeneficio().getFlete())*Double.parseDouble(cantidad);
        String formated = String.format(context.getString(R.string.label_flete), Utils.formatNumberOneDecimal(String.valueOf(costo)));
        holder.flete.setText(formated);

    }

    @Override
    public int getItemCount() {
        // Counts rows from the same source that onBindViewHolder reads, so positions always line
        // up.
        return data != null ? data.getConcentrado().getProductos().size() : cartData.getData().size();
    }

    class PreviewViewHolder extends RecyclerView.ViewHolder {

        TextView nombre;
        TextView codigo;
        TextView categoria;
        TextView puntos;
        TextView quantity;
        TextView flete;
        ImageView imgProducto;

        PreviewViewHolder(View v) {
            super(v);

            nombre = (TextView) v.findViewById(R.id.nombreProductoListado);
            codigo = (TextView) v.findViewById(R.id.codigoProductoListado);
            categoria = (TextView) v.findViewById(R.id.categoriaProductoListado);
            puntos = (TextView) v.findViewById(R.id.puntosProductoListado);
            quantity = (TextView) v.findViewById(R.id.txt_quantity);
            flete = (TextView) v.findViewById(R.id.txt_flete);
            imgProducto = (ImageView) v.findViewById(R.id.imagenProductoListado);

            // The freight label is always visible here, unlike in the cart list, where it appears
            // only when a freight value is set.
            flete.setVisibility(View.VISIBLE);

            // Hides the toolbar container and the child dropdown, leaving no controls for
            // favourite, delete or quantity in this summary.
            v.findViewById(R.id.toolbar_container).setVisibility(View.GONE);
            v.findViewById(R.id.spinner_child).setVisibility(View.GONE);
        }

    }
}
