/*
 * Lists the cart's entries, each with name, code, category, points per unit, a favourite icon, an
 * optional extras link, a delete button and a quantity dropdown. User actions go to the backend
 * through BackendService.createRequest with a type string: delete asks for confirmation first, the
 * heart sends a favourite request, and a new quantity re-sends the product to the cart with that
 * count and reports quantity and points to the Updated listener. Quantity handling relies on the
 * dropdown's touch listener raising userSelection before its selection callback fires, so the
 * selection set in code during binding sends no request. currentQuantity and userSelection are
 * single fields shared by all rows, not one per row.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.ProductoBeneficio;
import com.priberia.betterware.gui.activities.beneficios.DetalleProductoBeneficioActivity;
import com.priberia.betterware.gui.fragments.beneficios.ExtraInformacionBeneficiosDialogFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartListResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.MarkUnmarkFavouriteRequest;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.utilities.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.CartListViewHolder> {

    private List<CartListResponse.CartResponse> cartList;
    private Context context;
    /**
     * This field is shared by all rows. It is overwritten on every bind and every user pick, so
     * updateQuantity must read it right after it is assigned.
     */
    private int currentQuantity = 1;
    /**
     * Receives the new quantity and its point total after each quantity change.
     */
    private Updated updated;
    /**
     * Raised by a touch on any row's quantity dropdown, and cleared by the next handled selection
     * and by every bind.
     */
    private boolean userSelection = false;
    /**
     * Read once at construction and sent with cart and favourite requests.
     */
    private final String codigoAsociada;

    public CartListAdapter(Context context,List<CartListResponse.CartResponse> listFilteredProducts,
                           Updated updater) {
        this.cartList = listFilteredProducts;
        this.context = context;
        this.updated = updater;
        this.codigoAsociada = Utils.getCodigoUsuario(context);
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    @Override
    public CartListViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.list_item_cart, parent, false);

        return new CartListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CartListViewHolder holder,  int position) {
        final CartListResponse.CartResponse beneficio = cartList.get(position);
        // Copies cart-level values into the nested product object, changing it in place, so the
        // detail screen and the extras dialog receive them.
        ProductoBeneficio producto = beneficio.getProducto().getProductoBeneficio();
        producto.setColor("");
        producto.setFavorito(beneficio.getProducto().isFavorito());
        producto.setNumPagina(beneficio.getProducto().getNumeroPagina());
        producto.setPuntos(beneficio.getProducto().getPuntos());
        producto.setFotos(beneficio.getProducto().getProductoBeneficio().getFotos());
        producto.setLimite(beneficio.getProducto().getLimite());
        // A null or empty extras list leaves whatever extras the product object already holds.
        if(beneficio.getProducto().getExtra() != null && beneficio.getProducto().getExtra().size() > 0) {
            producto.setExtras(beneficio.getProducto().getExtra());
        }
        currentQuantity = beneficio.getCantidad();
        beneficio.getProducto().getPuntos();

        // Must run before spnQuantity is used below, because this call is where the holder looks
        // that field up and fills it with items.
        holder.setProductoBeneficio(context, beneficio);

        holder.nombre.setText(producto.getNombre());
        holder.codigo.setText(producto.getCodigo());
        holder.categoria.setText(producto.getCategoria());
        // Shows points for one unit; the total for the chosen quantity goes through Updated.
        holder.puntos.setText(Utils.formatPoints(String.valueOf(producto.getPuntos())));
        // The icon follows the server's flag only; a tap sends a request and the icon changes only
        // when the row is bound again with new data.
        if(beneficio.getProducto().isFavorito()) {
            holder.imgFavorito.setImageResource(R.drawable.fav_relleno);
        }else{
            holder.imgFavorito.setImageResource(R.drawable.fav);
        }

        if(producto.getExtras()!=null && producto.getExtras().size()>0){
            holder.btn_detail.setVisibility(View.VISIBLE);
            holder.btn_detail.setPaintFlags(holder.btn_detail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.btn_detail.setOnClickListener(view -> {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                // The dialog receives the extras copied onto the product above.
                ExtraInformacionBeneficiosDialogFragment.newInstance(producto.getExtras(), false).show(fm, "fragment_extra_information");
            });
        } else {
            holder.btn_detail.setVisibility(View.GONE);
        }

        holder.imgFavorito.setOnClickListener(v -> markFavourite(String.valueOf(beneficio.getProducto().getId())));

        //Borrar producto del carrito
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(R.string.dialog_message_delete);

                dialog.setTitle(R.string.title_activity_cart_list);

                dialog.setNegativeButton(android.R.string.cancel, null);

                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion uses the cart entry's id, while quantity changes use the
                        // product's id.
                        BackendService.createRequest(context, beneficio.getId(), "CLASS_TYPE_CART_DELETE");
                    }
                });

                dialog.show();
            }
        });

        // Clear the flag before setting the selection in code so that this selection is ignored.
        // Items are "1".."max", so quantity 3 selects index 2, and cantidad must lie between 1 and
        // max.
        userSelection = false;
        holder.spnQuantity.setSelection(beneficio.getCantidad() - 1);

        holder.spnQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(userSelection) {
                    // Items are numeric strings, so parsing always yields the picked quantity.
                    String selectedItem = (String) holder.spnQuantity.getSelectedItem();
                    currentQuantity = Integer.parseInt(selectedItem);
                    holder.setQuantity(currentQuantity);
                    // updateQuantity reads the shared currentQuantity, so it must run right after
                    // the assignment above.
                    updateQuantity(beneficio);
                    // Lowered again so later selections made in code, such as from rebinding, send
                    // nothing.
                    userSelection = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });


        holder.spnQuantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userSelection = true;
                // Returning false lets the dropdown still handle the touch and open.
                return false;
            }
        });

    }


    /**
     * Sends the full new count, not a difference, and computes the total from the unit points: 3
     * units of 250 points gives updatePoints(3, 750).
     */
    private void updateQuantity(CartListResponse.CartResponse beneficio) {
        addToCart(beneficio.getProducto().getId(), currentQuantity);
        int points = currentQuantity * beneficio.getProducto().getPuntos();
        updated.updatePoints(currentQuantity, points);
    }

    private void addToCart(int productoId, int quantity) {
        AddToCartRequest addToCartRequest = new AddToCartRequest(String.valueOf(productoId), quantity, BetterwareApp.getUsuarioClave(), 1, codigoAsociada, null);
        BackendService.createRequest(context, addToCartRequest, "CLASS_TYPE_ADD_TO_CART");
    }

    private void markFavourite(String id) {
        // The associated code is sent only when it differs from the logged-in user's key;
        // otherwise null goes in its place.
        String codigo = (codigoAsociada.equals(BetterwareApp.getUsuarioClave())) ? null : codigoAsociada;
        MarkUnmarkFavouriteRequest markUnmarkFavouriteRequest = new MarkUnmarkFavouriteRequest(id, 1, codigo);
        BackendService.createRequest(context, markUnmarkFavouriteRequest, "CLASS_TYPE_MARK_FAVOURITE_CART");
    }

    class CartListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind and read by the click listener, so the listener opens whichever entry
         * the row currently shows.
         */
        CartListResponse.CartResponse productoBeneficio;
        Context context;
        LinearLayout clickable;

        TextView nombre;
        TextView codigo;
        TextView categoria;
        ImageView imgFavorito;
        ImageView imgDelete;
        TextView puntos;
        TextView flete;
        Spinner spnQuantity, spnChild;
        Button btn_detail;
        int quantity;
        ImageView imgProducto;

        CartListViewHolder(View v) {
            super(v);

            nombre = (TextView) v.findViewById(R.id.nombreProductoListado);
            codigo = (TextView) v.findViewById(R.id.codigoProductoListado);
            categoria = (TextView) v.findViewById(R.id.categoriaProductoListado);
            imgDelete = (ImageView) v.findViewById(R.id.img_delete);
            imgProducto = (ImageView) v.findViewById(R.id.imagenProductoListado);
            imgFavorito = (ImageView) v.findViewById(R.id.img_favourite);
            puntos = (TextView) v.findViewById(R.id.puntosProductoListado);
            clickable = (LinearLayout)v.findViewById(R.id.clickable_area);
            spnChild = (Spinner) v.findViewById(R.id.spinner_child);
            flete = (TextView) v.findViewById(R.id.txt_flete);
            btn_detail = (Button) v.findViewById(R.id.btn_detalle);

            // This layout is shared with CartPreviewAdapter, which hides this container; the cart
            // list shows it.
            v.findViewById(R.id.toolbar_container).setVisibility(View.VISIBLE);

            spnChild.setVisibility(View.GONE);

            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the nested product that binding enriched with
                    // points, limit and extras.
                    Intent intent = new Intent(context, DetalleProductoBeneficioActivity.class);
                    intent.putExtra("producto", productoBeneficio.getProducto().getProductoBeneficio());
                    context.startActivity(intent);
                }
            });
        }



        void setProductoBeneficio(Context context, CartListResponse.CartResponse productoBeneficio) {
            this.productoBeneficio = productoBeneficio;
            this.context = context;

            spnQuantity = (Spinner) itemView.findViewById(R.id.spinner_quantity);

            List<String> list = new ArrayList<>();

            // A limit of 0 means 99 items; a limit of 5 gives "1".."5", and a negative limit gives
            // no items at all.
            int maxQuantity= 99;
            if(productoBeneficio.getProducto().getLimite() != 0) {
                maxQuantity = productoBeneficio.getProducto().getLimite();
            }

            for (int i = 1; i <= maxQuantity; ++i) {
                list.add(String.valueOf(i));
            }

            // A new adapter is built on every bind, since the limit can differ between entries.
            ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list);

            spnQuantity.setAdapter(spnAdapter);

            // getFlete() must not return null here; an empty string means no freight label is set.
            if(!productoBeneficio.getProducto().getProductoBeneficio().getFlete().equals("")) {
                flete.setVisibility(View.VISIBLE);
                String formated = String.format(context.getResources().getString(R.string.label_flete), productoBeneficio.getProducto().getProductoBeneficio().getFlete());
                flete.setText(formated);
            }
            if(productoBeneficio.getProducto().getProductoBeneficio().getFotos().size() > 0)
                ImageLoader.getInstance().displayImage(productoBeneficio.getProducto().getProductoBeneficio().getFotos().get(0).getImagen(), imgProducto);
            else {
                // Cancels any pending load so a recycled row does not receive the previous entry's
                // image.
                ImageLoader.getInstance().cancelDisplayTask(imgProducto);
                imgProducto.setImageDrawable(null);
            }
        }

        void setQuantity(int quantity){
            this.quantity = quantity;
        }
    }

    /**
     * Implemented by the screen that owns the cart, to refresh its totals after a quantity change.
     */
    public interface Updated {
        void updatePoints(int quantity, int points);
    }
}
