/*
 * Shows the user's favourite products in a RecyclerView, and each row can be marked as a
 * favourite, opened for details or added to the cart. onBindViewHolder fills a row through the
 * holder's setProductoBeneficio and attaches three click listeners. For a product with a nonzero
 * limit, the cart click first asks NetConnection.isProductInCart how many units are already in the
 * cart, then either shows a limit alert or goes on to showModalExtraInformation. That method
 * either collects extra answers in a dialog before calling addToCart, or calls it directly. Every
 * server action goes through BackendService.createRequest with a class-type string.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.beneficio.ProductoExtra;
import com.priberia.betterware.gui.fragments.beneficios.ExtraInformacionBeneficiosDialogFragment;
import com.priberia.betterware.gui.fragments.beneficios.ItemAdded;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.FavoritosResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ListadoFavoritosResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.MarkUnmarkFavouriteRequest;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.utilities.TextHttpResponseHandlerMessage;
import com.priberia.betterware.utilities.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritosAdapter extends RecyclerView.Adapter<FavoritosAdapter.FavoritosListViewHolder> {

    /**
     * Backing data; getItemCount and onBindViewHolder both call getListaFavoritos on it, so it and
     * its list must be non-null.
     */
    private ListadoFavoritosResponse favoritosList;
    Context context;
    /**
     * Optional listener, notified from addToCart just before each add-to-cart request is sent.
     */
    private ItemAdded callback;
    /**
     * User code read once at construction; markFavourite compares it with the logged-in key, and
     * addToCart sends it with every request.
     */
    private final String codigoAsociada;
    /**
     * Dialog shown while an in-cart check is running; each response handler dismisses it and sets
     * it back to null.
     */
    ProgressDialog progress;

    public FavoritosAdapter(Context context, ListadoFavoritosResponse favoritosList) {
        this.favoritosList = favoritosList;
        this.context = context;
        codigoAsociada = Utils.getCodigoUsuario(context);
    }

    @Override
    public int getItemCount() {
        return favoritosList.getListaFavoritos().size();
    }

    @Override
    public FavoritosListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_favoritos, viewGroup, false);
        FavoritosListViewHolder vh = new FavoritosListViewHolder(v);
        return vh;
    }

    /**
     * Caches the row's views; the context and product are replaced on every bind.
     */
    class FavoritosListViewHolder extends RecyclerView.ViewHolder {

        TextView nombre;
        TextView categoria;
        TextView puntos;
        TextView codigo;
        View container;
        ImageView imgFavorito;
        ImageView imgAddCart;
        ImageView imgProducto;
        FavoritosResponse productoBeneficio;
        Context context;
        Spinner spnQuantity;

        FavoritosListViewHolder(View v) {
            super(v);

            nombre = v.findViewById(R.id.nombreProductoListado);
            codigo = v.findViewById(R.id.codigoProductoListado);
            categoria = v.findViewById(R.id.categoriaProductoListado);
            spnQuantity = v.findViewById(R.id.spinner_cart_quantity);
            imgAddCart = v.findViewById(R.id.img_delete);
            imgProducto = v.findViewById(R.id.imagenProductoListado);
            imgFavorito = v.findViewById(R.id.img_favourite);
            container = v;
        }

        /**
         * Rebuilds the quantity choices and the product image each time a row is bound, so a
         * recycled row shows nothing from its previous item.
         */
        void setProductoBeneficio(Context context, FavoritosResponse productoBeneficio) {
            this.context = context;
            this.productoBeneficio = productoBeneficio;

            List<String> dropdownQuantityValues = new ArrayList<>();
            // 99 is the upper bound when the limit is null or 0; for example, limite 5 gives the
            // choices "1" to "5", and limite 0 gives "1" to "99".
            int limit = 99;
            if (productoBeneficio.getLimite() != null && productoBeneficio.getLimite() != 0) {
                limit = productoBeneficio.getLimite();
            }
            for (int i = 1; i <= limit; i++) {
                dropdownQuantityValues.add(String.valueOf(i));
            }

            // A new spinner adapter per bind, so a recycled row never keeps another product's
            // range.
            ArrayAdapter<String> dataAdapterQuantity = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, dropdownQuantityValues);
            spnQuantity.setAdapter(dataAdapterQuantity);

            // getImagenes must be non-null; only the first image's URL is shown.
            if (productoBeneficio.getImagenes().size() > 0) {
                ImageLoader.getInstance().displayImage(productoBeneficio.getImagenes().get(0).getUrl(),
                        imgProducto);
            } else {
                // Cancels any pending load so a late download for the previous item cannot fill
                // this recycled row, then clears the image.
                ImageLoader.getInstance().cancelDisplayTask(imgProducto);
                imgProducto.setImageDrawable(null);
            }


        }

    }

    @Override
    public void onBindViewHolder(FavoritosListViewHolder viewHolder, int position) {

        // Captured by the listeners below, so each click acts on the item bound at this position.
        final FavoritosResponse info = favoritosList.getListaFavoritos().get(position);
        viewHolder.setProductoBeneficio(context, info);
        viewHolder.nombre.setText(info.getNombre());
        viewHolder.codigo.setText(info.getCodigo());
        // getCategoriaId must be non-null, or binding throws.
        viewHolder.categoria.setText(info.getCategoriaId().getCatNombre());

        viewHolder.imgFavorito.setOnClickListener(v -> markFavourite(info.getProductoId()));

        viewHolder.imgAddCart.setOnClickListener(v -> {
            // The spinner holds only the strings "1" up to the limit, so parsing gives the chosen
            // count directly.
            final int quantity = Integer.valueOf(viewHolder.spnQuantity.getSelectedItem().toString());
            if (quantity == 0) {
                return;
            }

            // Only limited products need the server check; unlimited ones go straight to the
            // extras step.
            if (info.getLimite() != null && info.getLimite() != 0) {
                progress = ProgressDialog.show(context, "Cargando . . .", true, false, null);
                NetConnection.isProductInCart(info.getCodigo(), BetterwareApp.getUsuarioClave(), new TextHttpResponseHandlerMessage() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        if (progress != null) {
                            progress.dismiss();
                            progress = null;
                        }
                        showModalExtraInformation(info, quantity);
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
                            // With limit 2, a cart that already holds 2 shows the alert and adds
                            // nothing; a cart holding 1 continues to the extras step.
                            if (productInCart && cantidadInCart >= info.getLimite()) {
                                new AlertDialog.Builder(context)
                                        .setTitle(R.string.title_activity_cart_list)
                                        .setMessage(R.string.tiempo_aire_carrito)
                                        .setNeutralButton(android.R.string.ok, null).show();
                            } else {
                                showModalExtraInformation(info, quantity);
                            }
                        } catch (JSONException e) {
                            showModalExtraInformation(info, quantity);
                        }
                    }
                });
            } else {
                showModalExtraInformation(info, quantity);
            }
        });

        viewHolder.container.setOnClickListener(v -> getDetails(String.valueOf(info.getProductoId())));

    }

    /**
     * The context must be a FragmentActivity, or the cast fails. With extras, a dialog is shown
     * and a one-shot lifecycle listener waits for a fragment view to be destroyed. It then
     * unregisters itself and adds to the cart only if the first extra's respuesta is non-empty, so
     * an empty first answer adds nothing.
     */
    public void showModalExtraInformation(FavoritosResponse item, int quantity) {
        if (item.getExtras().size() > 0) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            ExtraInformacionBeneficiosDialogFragment m1 = ExtraInformacionBeneficiosDialogFragment.newInstance(item.getExtras(), true);
            m1.show(fm, "fragment_extra_information");

            fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    super.onFragmentViewDestroyed(fm, f);
                    fm.unregisterFragmentLifecycleCallbacks(this);

                    if (!item.getExtras().get(0).getRespuesta().equals("")) {
                        // The product id must be numeric, or parseInt throws
                        // NumberFormatException.
                        addToCart(Integer.parseInt(item.getProductoId()), quantity, item.getExtras());
                    }
                }
            }, false);
        } else {
            // With no extras, the product is added at once with null extras.
            addToCart(Integer.parseInt(item.getProductoId()), quantity, null);
        }
    }

    public void setCallback(ItemAdded callback) {
        this.callback = callback;
    }

    /**
     * The callback fires when the request is created, not when the server answers.
     */
    private void addToCart(int productoId, int quantity, ArrayList<ProductoExtra> extras) {
        if (callback != null) {
            callback.itemAdded();
        }

        AddToCartRequest request = new AddToCartRequest(String.valueOf(productoId), quantity, BetterwareApp.getUsuarioClave(), 1, codigoAsociada, extras);
        BackendService.createRequest(context, request, "CLASS_TYPE_ADD_TO_CART");
    }

    /**
     * The local variable shadows the field: it stays null when the stored user code equals the
     * logged-in key, and otherwise carries the stored code, for example when codes "A1" and "B2"
     * differ.
     */
    private void markFavourite(String productoId) {
        String codigoAsociada = null;
        if (!this.codigoAsociada.equals(BetterwareApp.getUsuarioClave())) {
            codigoAsociada = this.codigoAsociada;
        }
        MarkUnmarkFavouriteRequest request = new MarkUnmarkFavouriteRequest(productoId, 1, codigoAsociada);
        BackendService.createRequest(context, request, "CLASS_TYPE_MARK_FAVOURITE");
    }

    /**
     * The details request carries only the product id as a string.
     */
    private void getDetails(String productoId) {
        BackendService.createRequest(context, productoId, "CLASS_TYPE_PRODUCT_DESCRIPTION");
    }

}
