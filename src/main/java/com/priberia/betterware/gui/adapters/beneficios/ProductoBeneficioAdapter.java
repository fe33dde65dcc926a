/*
 * Lists benefit products, and each row can be marked as a favourite or added to the cart. Each
 * bind stamps the adapter's color onto the item, binds the holder and attaches two listeners. The
 * listeners write the chosen product id into the shared idProducto field, reading the child
 * spinner when the product has hijos. The cart flow checks the server only for products with a
 * limit, then shows an extras dialog or adds directly through BackendService.createRequest.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.ProductoBeneficio;
import com.priberia.betterware.dto.beneficio.Hijos;
import com.priberia.betterware.dto.beneficio.ProductoExtra;
import com.priberia.betterware.gui.fragments.beneficios.ExtraInformacionBeneficiosDialogFragment;
import com.priberia.betterware.gui.fragments.beneficios.ItemAdded;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.MarkUnmarkFavouriteRequest;
import com.priberia.betterware.gui.viewHolders.beneficios.ProductoBeneficioViewHolder;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.interfaces.ProductoBeneficioSelector;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;
import com.priberia.betterware.utilities.TextHttpResponseHandlerMessage;
import com.priberia.betterware.utilities.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductoBeneficioAdapter extends RecyclerViewHeaderFooterAdapter<ProductoBeneficio> {
    private ProductoBeneficioSelector selector;
    private Context context;
    private String color;
    private ItemAdded callback;
    private String codigoUsuario;
    /**
     * Shared by all rows: each click overwrites it, and the asynchronous callbacks read whatever
     * value it holds when they run.
     */
    private String idProducto;
    /**
     * Shown during an in-cart check and set back to null by whichever response handler dismisses
     * it.
     */
    private ProgressDialog progress;

    public ProductoBeneficioAdapter(List<ProductoBeneficio> info, ProductoBeneficioSelector selector, Context context, String color) {
        super(null, null, info);
        this.selector = selector;
        this.color = color;
        this.context = context;
        // Read once at construction; compared with the logged-in key in markFavourite and sent
        // with each add-to-cart request.
        codigoUsuario = Utils.getCodigoUsuario(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_producto_beneficio, parent, false);
        return new ProductoBeneficioViewHolder(v, selector, context);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        // Recycling is turned off, so each holder keeps the listeners set for its own item.
        holder.setIsRecyclable(false);
        final ProductoBeneficio productoBeneficio = info.get(position);
        // Writes the color onto the item itself before the holder reads it.
        productoBeneficio.setColor(color);
        ((ProductoBeneficioViewHolder) holder).bindProductoBeneficio(productoBeneficio);

        ((ProductoBeneficioViewHolder) holder).btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idProducto = String.valueOf(productoBeneficio.getId());
                // Si tiene hijos, toma el id seleccionado en el dropdown
                if (productoBeneficio.getHijos() != null && productoBeneficio.getHijos().size() > 0) {
                    ProductoBeneficioViewHolder hol = (ProductoBeneficioViewHolder) holder;
                    String clave = hol.spnChild.getSelectedItem().toString();
                    idProducto = getChildId(productoBeneficio, clave);
                }
                markFavourite(idProducto);
            }
        });
        ((ProductoBeneficioViewHolder) holder).btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idProducto = String.valueOf(productoBeneficio.getId());
                // Si tiene hijos, toma la clave seleccionada en el dropdown
                if (productoBeneficio.getHijos() != null && productoBeneficio.getHijos().size() > 0) {
                    ProductoBeneficioViewHolder hol = (ProductoBeneficioViewHolder) holder;
                    // The text of the selected child spinner item is used as the id here.
                    idProducto = hol.spnChild.getSelectedItem().toString();
                }
                // The quantity spinner's items are number strings, so parsing gives the chosen
                // count.
                final int quantity = Integer.valueOf(((ProductoBeneficioViewHolder) holder).spnQuantity.getSelectedItem().toString());
                if (quantity == 0) {
                    return;
                }

                // Only products with a nonzero limit need the server's in-cart count.
                if (productoBeneficio.getLimite() != null && productoBeneficio.getLimite() != 0) {
                    progress = ProgressDialog.show(context, "Cargando . . .", true, false, null);
                    NetConnection.isProductInCart(productoBeneficio.getCodigo(), BetterwareApp.getUsuarioClave(), new TextHttpResponseHandlerMessage() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                            if (progress != null) {
                                progress.dismiss();
                                progress = null;
                            }
                            showModalExtraInformation(idProducto, quantity, productoBeneficio);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                            try {
                                if (progress != null) {
                                    progress.dismiss();
                                    progress = null;
                                }
                                JSONObject obj = new JSONObject(responseBody);
                                boolean productInCart = obj.getBoolean("product_in_cart");
                                int cantidadInCart = obj.getInt("cantidad");
                                // With limit 3, a cart holding 3 shows the alert and adds nothing;
                                // a cart holding 2 continues.
                                if (productInCart && cantidadInCart >= productoBeneficio.getLimite()) {
                                    new AlertDialog.Builder(context)
                                            .setTitle(R.string.title_activity_cart_list)
                                            .setMessage(R.string.tiempo_aire_carrito)
                                            .setNeutralButton(android.R.string.ok, null).show();
                                } else {
                                    showModalExtraInformation(idProducto, quantity, productoBeneficio);
                                }
                            } catch (JSONException e) {
                                showModalExtraInformation(idProducto, quantity, productoBeneficio);
                            }
                        }
                    });
                } else {
                    showModalExtraInformation(idProducto, quantity, productoBeneficio);
                }
            }
        });
    }

    public void setCallback(ItemAdded callback) {
        this.callback = callback;
    }

    /**
     * Linear search of the hijos by clave; for example, hijos [A→12] with "A" selected gives "12",
     * while an unknown clave falls back to the parent product's id.
     */
    private String getChildId(ProductoBeneficio productoBeneficio, String clave) {
        for (Hijos hijo : productoBeneficio.getHijos()) {
            if (hijo.getClave().equals(clave)) {
                return String.valueOf(hijo.getHijoId());
            }
        }
        return String.valueOf(productoBeneficio.getId());
    }

    /**
     * Sends the stored user code as the associated code only when it differs from the logged-in
     * key; otherwise that value is null.
     */
    private void markFavourite(String productoId) {
        String codigoAsociada = null;
        if (!this.codigoUsuario.equals(BetterwareApp.getUsuarioClave())) {
            codigoAsociada = this.codigoUsuario;
        }
        MarkUnmarkFavouriteRequest request = new MarkUnmarkFavouriteRequest(productoId, 1, codigoAsociada);
        BackendService.createRequest(context, request, "CLASS_TYPE_MARK_FAVOURITE");
    }

    /**
     * The context must be a FragmentActivity, or the cast fails. A one-shot listener unregisters
     * on the first fragment view destroyed, then adds to the cart only if the first extra's
     * respuesta is non-empty.
     */
    private void showModalExtraInformation(final String id, final int quantity, ProductoBeneficio productoBeneficio) {
        if (productoBeneficio.getExtras().size() > 0) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            ExtraInformacionBeneficiosDialogFragment m1 = ExtraInformacionBeneficiosDialogFragment.newInstance(productoBeneficio.getExtras(), true);
            m1.show(fm, "fragment_extra_information");

            fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    super.onFragmentViewDestroyed(fm, f);
                    fm.unregisterFragmentLifecycleCallbacks(this);

                    if (!productoBeneficio.getExtras().get(0).getRespuesta().equals("")) {
                        addToCart(id, quantity, productoBeneficio.getExtras());
                    }
                }
            }, false);
        } else {
            // With no extras, the product is added at once using the idProducto field set by the
            // most recent click.
            addToCart(idProducto, quantity, null);
        }
    }

    /**
     * The callback fires before the request is sent, not when the server confirms the addition.
     */
    private void addToCart(String productoId, int quantity, ArrayList<ProductoExtra> extras) {
        if (callback != null) {
            callback.itemAdded();
        }

        AddToCartRequest request = new AddToCartRequest(productoId, quantity, BetterwareApp.getUsuarioClave(), 1, codigoUsuario, extras);
        BackendService.createRequest(context, request, "CLASS_TYPE_ADD_TO_CART");
    }
}
