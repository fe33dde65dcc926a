/*
 * Shows one product, taken from the "producto" parcelable extra of the host activity's intent. It
 * fills the text fields, an optional promotion, the first photo and the video and manual links.
 * Related products are loaded into a horizontal list; choosing one opens a new
 * DetalleProductoActivity with that product under the same extra key. For a logged-in user of type
 * 1 or lower, a quantity spinner and a cart button send an add-to-cart request. onEvent handles
 * the result: it updates the cart icons and shows the server's message or a generic error. Each
 * onResume sends analytics screen and event hits.
 */
package com.priberia.betterware.gui.fragments.producto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Foto;
import com.priberia.betterware.dto.GalleryMultimedia;
import com.priberia.betterware.dto.Producto;
import com.priberia.betterware.gui.activities.GalleryActivity;
import com.priberia.betterware.gui.activities.producto.DetalleProductoActivity;
import com.priberia.betterware.gui.adapters.producto.ProductoAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.producto.restmodels.AddToCartBuyRequest;
import com.priberia.betterware.gui.fragments.producto.restmodels.AddToCartBuyResponse;
import com.priberia.betterware.interfaces.ProductoSelector;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.BWUtilities;
import com.priberia.betterware.utilities.CartIcons;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetalleProductoFragment extends BaseFragment implements ProductoSelector, View.OnClickListener {

    /**
     * Loaded in initViews; everything in onCreateView after initViews and all later callbacks read
     * it.
     */
    Producto producto;
    private TextView codigo;
    private TextView descripcion;
    private TextView precio;
    private TextView numPagina;
    TextView video;
    private TextView verVideo;
    TextView instructivo;
    private TextView verInstructivo;
    private TextView claim;
    private ImageView imagen;
    private TextView precioPromocion;
    private TextView detallePromo;
    private RecyclerView recList;
    private ProductoAdapter adapter;

    private ProgressDialog progressDialog;

    private Spinner spnQuantity;
    private ImageView btnCart;

    private String urlInstructivo, urlVideo;

    /**
     * Kept from onCreateOptionsMenu so that CartIcons can refresh it after a successful add.
     */
    private Menu mMenu;

    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_detalle_producto, container, false);
        // Must run first because it loads producto, which every following line reads.
        initViews(view);
        fragmentManager = getFragmentManager();
        // Set the title
        getActivity().setTitle(producto.getNombre());
        codigo.setText(producto.getCodigo());
        descripcion.setText(producto.getDescripcion());
        // The price is formatted from its toString through Utils.formatNumber and shown with a
        // leading "$ ".
        precio.setText("$ " + Utils.formatNumber(producto.getPrecio().toString()));
        numPagina.setText("Pg. " + producto.getNumPagina());
        claim.setText(producto.getClaim());

        //comprobacion de la promocion si es null no mostrar nada
        if (!producto.getPromocion().toString().equalsIgnoreCase("NaN") && !producto.getDetallePromo().equalsIgnoreCase("null")) {
            // Reached only when the promotion price does not print as "NaN" and the promo detail
            // is not the literal text "null".
            precioPromocion.setText("$ " + Utils.formatNumber(producto.getPromocion().toString()));
            detallePromo.setText(producto.getDetallePromo());
        } else {
            // Without a promotion, the promo price, the promo detail and their label are all
            // hidden.
            view.findViewById(R.id.precioPromo).setVisibility(View.GONE);
            view.findViewById(R.id.detallePromo).setVisibility(View.GONE);
            view.findViewById(R.id.promocion).setVisibility(View.GONE);
        }

        List<Foto> fotos = producto.getFotos();
        // Only the first photo is displayed here; with an empty list, the image view is left as
        // laid out.
        if (fotos.size() > 0) {
            ImageLoader.getInstance().displayImage(fotos.get(0).getImagen(), imagen);

        }

        urlVideo = producto.getVideo();
        urlInstructivo = producto.getInstructivo();

        imagen.setOnClickListener(this);
        verVideo.setOnClickListener(this);
        verInstructivo.setOnClickListener(this);

        // A link counts as absent when it is null, the literal text "null" or empty; its views are
        // then hidden, although the click listeners set above remain.
        if (urlVideo == null || urlVideo.equalsIgnoreCase("null") || urlVideo.length() == 0) {
            video.setVisibility(View.GONE);
            verVideo.setVisibility(View.GONE);
        }
        if (urlInstructivo == null || urlInstructivo.equalsIgnoreCase("null") || urlInstructivo.length() == 0) {
            instructivo.setVisibility(View.GONE);
            verInstructivo.setVisibility(View.GONE);
        }
        //productos relacionados
        initProductosRelacionados();
        //progressbar
        progressDialog = new ProgressDialog(getActivity());
        // Created last in onCreateView, before the user can reach the cart button; addToCart and
        // onEvent both use it.
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);


        return view;
    }

    private void initProductosRelacionados() {
        // Nested scrolling is off so that the horizontal list does not take part in the page's
        // nested scrolling.
        recList.setHasFixedSize(true);
        recList.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.HORIZONTAL);
        recList.setLayoutManager(llm);
        // Starts with an empty list that is filled as related products arrive; this fragment
        // receives selections as the ProductoSelector.
        adapter = new ProductoAdapter(
                new ArrayList<Producto>(),
                this,
                getActivity(),
                producto.getColor(),
                null
        );
        recList.setAdapter(adapter);
        cargarProductosRelacionados(producto);
    }

    private void cargarProductosRelacionados(final Producto producto) {
        // Related products are fetched by the product id, converted to a string. Each element of
        // the JSON array reply is built into a Producto and appended to the adapter in order. A
        // JSONException from a malformed element propagates out of successfulResponse.
        NetConnection.getProductosRelacionados("" + producto.getId(), new DGtalHttpResponseHandler(getActivity(), "Cargando relacionados", false) {
            @Override
            public void successfulResponse(Object response) throws JSONException {
                JSONArray result = (JSONArray) response;
                for (int i = 0; i < result.length(); i++) {
                    JSONObject temp = result.getJSONObject(i);
                    Producto pTemp = new Producto(temp);
                    DetalleProductoFragment.this.adapter.addItem(pTemp);
                }
            }
        });
    }

    @Override
    public void seleccionarProducto(Producto producto) {
        Intent i = new Intent(getActivity(), DetalleProductoActivity.class);
        i.putExtra("producto", producto);
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a screen hit named after the product, then an event hit. The event
        // uses category "Productos", the product name as action, the user's clave as label and
        // value 1.
        sendScreenImageName();
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Productos")
                .setAction(producto.getNombre())
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());

        registerForRestEvent(false);
    }

    private void sendScreenImageName() {
        getmTracker().setScreenName("Productos " + producto.getNombre());
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void initViews(View view) {
        // Reads the extra that seleccionarProducto, or whatever started the activity, placed under
        // "producto".
        producto = getActivity().getIntent().getParcelableExtra("producto");
        codigo = (TextView) view.findViewById(R.id.codigoDetalleProducto);
        descripcion = (TextView) view.findViewById(R.id.descripcionDetalleProducto);
        precio = (TextView) view.findViewById(R.id.precioDetalleProducto);
        numPagina = (TextView) view.findViewById(R.id.numPagCatalogoProducto);
        video = (TextView) view.findViewById(R.id.video);
        verVideo = (TextView) view.findViewById(R.id.verVideo);
        instructivo = (TextView) view.findViewById(R.id.instructivo);
        verInstructivo = (TextView) view.findViewById(R.id.verInstructivo);
        imagen = (ImageView) view.findViewById(R.id.imgProductoDetalle);
        claim = (TextView) view.findViewById(R.id.labelClaim);
        precioPromocion = (TextView) view.findViewById(R.id.precioPromo);
        detallePromo = (TextView) view.findViewById(R.id.detallePromo);
        recList = (RecyclerView) view.findViewById(R.id.listado);

        spnQuantity = (Spinner) view.findViewById(R.id.spinner_quantity);
        btnCart = (ImageView) view.findViewById(R.id.img_cart);

        // Cart tools appear only when the token is not "-1" and the user's type is at most 1;
        // otherwise the container keeps its layout visibility.
        if (!BetterwareApp.getUsuarioToken().equals("-1")) {
            if (BetterwareApp.getUsuario().getTipo() <= 1) {
                view.findViewById(R.id.cart_tools_container).setVisibility(View.VISIBLE);

                List<String> dataset = new ArrayList<>();
                // Spinner entries run "1" to "99", so position p means quantity p + 1, e.g.
                // position 0 gives 1 and position 98 gives 99.
                for (int i = 1; i <= 99; i++) {
                    dataset.add(String.valueOf(i));
                }

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, dataset);
                spnQuantity.setAdapter(arrayAdapter);
                btnCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int quantity = spnQuantity.getSelectedItemPosition() + 1;
                        // Uses the product's catalogue id, not the id used to fetch related
                        // products.
                        addToCart(producto.getIdCatalogo(), quantity);
                    }
                });
            }
        }
    }

    private void addToCart(int productId, int quantity) {
        // Shown only if not already showing and the device is online; the request is sent either
        // way.
        if (!progressDialog.isShowing() && NetConnection.isOnline(getActivity(), false)) {
            progressDialog.show();
        }

        AddToCartBuyRequest request = new AddToCartBuyRequest(String.valueOf(productId), quantity, BetterwareApp.getUsuarioClave(), 1, BetterwareApp.getUsuarioClave());
        // The result is handled by the CLASS_TYPE_BUY_ADD_TO_CART branch of onEvent.
        BackendService.createRequest(getActivity(), request, "CLASS_TYPE_BUY_ADD_TO_CART");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the image and the two link views; the cart button has its own
        // listener.
        switch (v.getId()) {
            case R.id.imgProductoDetalle:
                imagePreview();
                break;
            case R.id.verVideo:
                BWUtilities.openLink(urlVideo, getActivity());
                break;
            case R.id.verInstructivo:
                BWUtilities.openLink(urlInstructivo, getActivity());
                break;
        }

    }

    private void imagePreview() {
        Intent i = new Intent(getActivity(), GalleryActivity.class);
        ArrayList<GalleryMultimedia> imagesGallery = new ArrayList<>();
        // Every photo becomes one gallery entry, with its image URL in both of the first two
        // fields and its title.
        for (int j = 0; j < producto.getFotos().size(); j++) {
            GalleryMultimedia g = new GalleryMultimedia(
                    producto.getFotos().get(j).getImagen(),
                    producto.getFotos().get(j).getImagen(),
                    false,
                    producto.getFotos().get(j).getTitulo()
            );
            imagesGallery.add(g);
        }
        // The gallery receives the list under "key123" and opens at position 0, the first photo.
        i.putParcelableArrayListExtra("key123", imagesGallery);
        i.putExtra("imagepagerposition", 0);
        startActivity(i);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only keeps a reference; the menu is not inflated here.
        mMenu = menu;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent restEvent) {
        // Dismissed for every event, including class types this fragment ignores.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Only add-to-cart events are acted on; all others are ignored after the dialog is
        // dismissed.
        if (restEvent.getClassType() != null) {
            if (restEvent.getClassType().equals("CLASS_TYPE_BUY_ADD_TO_CART")) {
                AlertDialog.Builder builder;
                switch (restEvent.getCode()) {
                    case 200:
                        // Code 200 marks the cart as non-empty and refreshes the icons. It then
                        // continues into the 400 case, so both codes show the server's message.
                        BetterwareApp.getInstance().setEMPTY_CART(false);

                        CartIcons.UpdateIcons(mMenu);
                        // falls through to show the server message
                    case 400:
                        AddToCartBuyResponse buyResponse = (AddToCartBuyResponse) restEvent.getResponse();

                        builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.dialog_title_carrito_compras);
                        builder.setMessage(buyResponse.getMessage());
                        builder.setNeutralButton(android.R.string.yes, null);
                        builder.show();

                        break;
                    // Any other code shows the generic error message instead of a server message.
                    default:
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.dialog_title_carrito_compras);
                        builder.setMessage(R.string.dialog_message_error_500);
                        builder.setNeutralButton(android.R.string.yes, null);
                        builder.show();
                        break;

                }
            }
        }
    }

}
