/*
 * Shows the products of a buy cart or of an order's detail as rows. Each row has an image, code,
 * unit price, line total and a quantity spinner from 1 to 99, and sends delete or quantity-update
 * requests through BackendService. The fromDetail flag chooses between order-detail requests,
 * built from idPedido and the product id, and cart requests, built from the cart row id or the
 * product id. A quantity change is sent only after the user touches a spinner: the touch listener
 * raises the shared userSelection flag, and the selection listener sends one request and lowers
 * it. Each bind also lowers it before setting the spinner in code.
 */
package com.priberia.betterware.gui.adapters.producto;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.UpdateProductRequest;
import com.priberia.betterware.gui.fragments.producto.restmodels.AddToCartBuyRequest;
import com.priberia.betterware.gui.fragments.producto.restmodels.ProductCartResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.utilities.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BuyCartListAdapter extends RecyclerView.Adapter<BuyCartListAdapter.BuyCartViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it by position.
     */
    List<ProductCartResponse> data = null;
    Context context = null;
    /**
     * When true, delete and quantity changes target a product already added to order idPedido;
     * when false, they target the buy cart.
     */
    boolean fromDetail;
    int idPedido;
    /**
     * When true, onBindViewHolder makes each row's editor container visible.
     */
    boolean toSend;
    /**
     * Shared by every row. A touch on any quantity spinner sets it, and only then does a selection
     * send an update; it is cleared after one request and whenever a row is bound.
     */
    boolean userSelection = false;

    public BuyCartListAdapter(List<ProductCartResponse> data, Context context, boolean fromDetail, int idPedido, boolean toSend) {
        this.data = data;
        this.context = context;
        this.fromDetail = fromDetail;
        this.idPedido = idPedido;
        this.toSend = toSend;
    }

    @Override
    public BuyCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_buy_cart, parent, false);
        BuyCartViewHolder holder = new BuyCartViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BuyCartViewHolder holder, int position) {
        final ProductCartResponse item = data.get(position);
        String labelPrecioTotal;

        if (item.getImagenes().size() > 0) {
            String url = item.getImagenes().get(0).getUrl();

            if (!url.contains("http")) {
                url = "http://" + item.getImagenes().get(0).getUrl();
            }

            ImageLoader.getInstance().displayImage(url, holder.imgProducto);
        } else {
            // With no image, any load still pending for this recycled ImageView is cancelled and
            // its drawable cleared, so an earlier row's picture cannot show up here.
            ImageLoader.getInstance().cancelDisplayTask(holder.imgProducto);
            holder.imgProducto.setImageDrawable(null);
        }

        // Unit price label; labelPrecioTotal is reused below for the line total.
        labelPrecioTotal = String.format(context.getString(R.string.label_format_precio_u), Utils.formatNumber(item.getPrecio()));

        holder.txtName.setText(item.getNombre());
        holder.txtCodigo.setText("Cód. " + String.valueOf(item.getCodigo()));
        holder.txtPrecio.setText(labelPrecioTotal);

        if (toSend) {
            holder.editorContainer.setVisibility(View.VISIBLE);
        }

        //Calculando el total por los productos que selecciono la dist
        double totalProducts = Double.parseDouble(item.getPrecio()) * item.getCantidad();

        // The line total is price times quantity: a price of "12.50" with quantity 3 gives 37.5,
        // which is then formatted through Utils.formatNumber. A non-numeric price string makes
        // Double.parseDouble throw NumberFormatException during binding.
        labelPrecioTotal = String.format(context.getString(R.string.label_format_total), Utils.formatNumber(String.valueOf(totalProducts)));

        holder.txtPrecioTotal.setText(labelPrecioTotal);

        // Spinner entry i holds the text of i + 1, so quantity 3 selects index 2. The mapping
        // holds for quantities 1 to 99.
        int cantidadSeleccionada = item.getCantidad() - 1;

        // Lowered before setSelection so the selection event from this change made in code, which
        // can arrive after binding, sends no update request.
        userSelection = false;
        holder.spnQuantity.setSelection(cantidadSeleccionada);

        //Revisando si el artículo agregado éra de oferta, probable oferta, o normal.

        if (item.isOfertado()) {
            // An offered item takes priority over a probable offer. Every other item gets white,
            // which also resets a recycled row's earlier colour.
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.ofertado));
        } else if (item.isProbable_oferta()) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.probable_oferta));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        //Eliminando un producto de la lista del carrito
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.dialog_title_pedido_electronico);
                builder.setMessage(R.string.dialog_message_delete_product);
                builder.setPositiveButton(R.string.dialog_cart_title_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Deleting from an order's detail sends the order id, product id, user key
                        // and the constant 1. Deleting from the cart sends only the cart row id
                        // from getId, not the product id.
                        if (fromDetail) {
                            UpdateProductRequest request = new UpdateProductRequest(String.valueOf(idPedido), String.valueOf(item.getIdProducto()), BetterwareApp.getUsuarioClave(), 1);

                            deleteProduct(request);
                        } else {
                            deleteProduct(String.valueOf(item.getId()));
                        }
                    }
                });

                // Cancel only dismisses the dialog.
                builder.setNegativeButton(R.string.btn_cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.show();
            }
        });

        //Actualizando la cantidad de un producto que ya se había añadido.
        holder.spnQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (userSelection) {
                    // Entries are the strings "1" to "99", so the parse below cannot fail; "5"
                    // becomes 5.
                    String cantidadProducto = (String) holder.spnQuantity.getSelectedItem();

                    if (fromDetail) {

                        UpdateProductRequest request = new UpdateProductRequest(String.valueOf(idPedido), String.valueOf(item.getIdProducto()), BetterwareApp.getUsuarioClave(), Integer.valueOf(cantidadProducto), 1);
                        addToCart(request);
                    } else {
                        // The user key is passed in two argument positions of this request.
                        AddToCartBuyRequest request = new AddToCartBuyRequest(String.valueOf(item.getIdProducto()), Integer.parseInt(cantidadProducto), BetterwareApp.getUsuarioClave(), 1, BetterwareApp.getUsuarioClave());
                        addToCart(request);
                    }

                    // Lowered so one touch yields at most one request; a later selection needs a
                    // new touch.
                    userSelection = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.spnQuantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userSelection = true;
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown.
                return false;
            }
        });
    }

    /**
     * Eliminando un producto del carrito
     *
     * @param id identificador del producto agregado
     */
    private void deleteProduct(String id) {
        // The type string passed to createRequest names the backend operation. These four helpers
        // differ only in their payload and that string.
        BackendService.createRequest(context, id, "CLASS_TYPE_BUY_DELETE_PRODUCT");
    }

    /**
     * Eliminar un producto de la lista de productos agregados a un pedido
     *
     * @param request datos necesarios para tirar la peticion
     */
    private void deleteProduct(UpdateProductRequest request) {
        BackendService.createRequest(context, request, "CLASS_TYPE_BUY_DELETE_PRODUCTO_AGREGADO");
    }

    /**
     * Actualizacion de existencia a un  producto listado en el carrito
     *
     * @param request datos necesarios para hacer la petición
     */
    private void addToCart(AddToCartBuyRequest request) {
        BackendService.createRequest(context, request, "CLASS_TYPE_BUY_ADD_TO_CART");
    }

    /**
     * Actualizacion de existencia a un producto agregado a un pedido
     *
     * @param request datos necesarios para para hacer la petición
     */
    private void addToCart(UpdateProductRequest request) {
        BackendService.createRequest(context, request, "CLASS_TYPE_BUY_UPDATE_PRODUCTO_AGREGADO");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class BuyCartViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProducto;
        TextView txtName;
        TextView txtCodigo;
        TextView txtPrecio;
        TextView txtPrecioTotal;
        LinearLayout container;
        LinearLayout editorContainer;
        ImageView imgDelete;
        Spinner spnQuantity;

        BuyCartViewHolder(View itemView) {
            super(itemView);
            imgProducto = (ImageView) itemView.findViewById(R.id.imagenProductoListado);
            txtName = (TextView) itemView.findViewById(R.id.nombreProductoListado);
            txtCodigo = (TextView) itemView.findViewById(R.id.codigoProductoListado);
            txtPrecio = (TextView) itemView.findViewById(R.id.precioProductoListado);
            txtPrecioTotal = (TextView) itemView.findViewById(R.id.txt_precio_total);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            editorContainer = (LinearLayout) itemView.findViewById(R.id.editor_container);
            imgDelete = (ImageView) itemView.findViewById(R.id.img_delete);
            spnQuantity = (Spinner) itemView.findViewById(R.id.spinner_quantity);

            // Each holder builds its own list of the strings "1" through "99" and its own adapter,
            // so every spinner index maps to quantity index + 1.
            List<String> quantity = new ArrayList<>();

            for (int i = 1; i <= 99; i++) {
                quantity.add(String.valueOf(i));
            }

            // Built with the outer adapter's context rather than the row's.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, quantity);

            spnQuantity.setAdapter(spinnerAdapter);
        }
    }
}
