/*
 * Shows one benefit product, taken from the hosting activity's intent, with its code, name,
 * description, points, catalogue page and first photo, and lets users of tipoUsuario 0 or 1 pick a
 * quantity and variant, add it to the cart or toggle it as a favourite. Cart and favourite actions
 * go out through BackendService with a class type string, and the replies come back as RestEvent
 * objects to onEvent, which matches on that same string. Adding to the cart may first check the
 * server-side cart against the product limit and then ask for extra information in a dialog before
 * the request is sent. The progressDialog field is shown before each cart request and is dismissed
 * by onEvent.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Foto;
import com.priberia.betterware.dto.GalleryMultimedia;
import com.priberia.betterware.dto.ProductoBeneficio;
import com.priberia.betterware.dto.beneficio.Hijos;
import com.priberia.betterware.dto.beneficio.ProductoExtra;
import com.priberia.betterware.gui.activities.GalleryActivity;
import com.priberia.betterware.gui.activities.beneficios.DetalleProductoBeneficioActivity;
import com.priberia.betterware.gui.adapters.beneficios.ProductoBeneficioAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.MarkUnmarkFavouriteRequest;
import com.priberia.betterware.gui.widgets.ProgressDialog;
import com.priberia.betterware.interfaces.ProductoBeneficioSelector;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Actions;
import com.priberia.betterware.utilities.CartIcons;
import com.priberia.betterware.utilities.TextHttpResponseHandlerMessage;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ProductoBeneficioSelector for its adapter and as the click listener for the
 * photo, cart and favourite views.
 */
public class DetalleProductoBeneficioFragment extends BaseFragment implements ProductoBeneficioSelector, View.OnClickListener {
    /**
     * Blocking platform dialog shown by addCart and dismissed by onEvent; it is not cancelable, so
     * it stays until a RestEvent arrives.
     */
    private android.app.ProgressDialog progressDialog;

    private ProductoBeneficioAdapter adapter;
    private TextView codigo, descripcion, puntos, numPagina, nombre;
    /**
     * Separate widget dialog used only while the in-cart check runs; it is set back to null after
     * dismissal so the other callback does not dismiss it twice.
     */
    private ProgressDialog progress;

    private ImageView imagen, btnFavourite;
    /**
     * Sent as the value of the analytics event in onResume.
     */
    private static final int CONST_MOBILE_ENTRY = 1;


    /**
     * Read from the intent in initViews; every later step assumes it is non-null.
     */
    private ProductoBeneficio producto;
    private Menu mMenu;
    private String codigoAsociada;
    private int tipoUsuario;
    private Spinner spnChild, spnQuantity;

    public DetalleProductoBeneficioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_detalle_producto_beneficio, container, false);

        // tipoUsuario must be set before initViews, because initViews uses it to decide whether
        // the cart toolbar is built.
        codigoAsociada = Utils.getCodigoUsuario(getActivity());
        tipoUsuario = Utils.getTipoUsuario(getActivity());

        progressDialog = new android.app.ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        // initViews also loads producto, so the product fields below can only be read after this
        // call.
        initViews(rootView);
        getActivity().setTitle(producto.getNombre());
        codigo.setText(producto.getCodigo());
        nombre.setText(producto.getNombre());
        descripcion.setText(producto.getDescripcion());
        // Points are formatted without decimals by Utils.formatNumberNoDec and prefixed with "Pts
        // ".
        puntos.setText("Pts " + Utils.formatNumberNoDec(producto.getPuntos().toString()));
        numPagina.setText("Pg. " + producto.getNumPagina());
        List<Foto> fotoLst = producto.getFotos();
        // Only the first photo is loaded here; an empty list skips loading, and a RuntimeException
        // from the loader is swallowed, leaving the view without an image.
        if (fotoLst.size() > 0) {
            try {
                ImageLoader.getInstance().displayImage(fotoLst.get(0).getImagen(), imagen);
            } catch (RuntimeException re) {
            }
        }
        // The adapter starts empty and gets this fragment as its selector, so a product chosen
        // through it opens a new detail screen via seleccionarProductoBeneficio.
        adapter = new ProductoBeneficioAdapter(new ArrayList<ProductoBeneficio>(), this, getActivity(), producto.getColor());

        return rootView;
    }


    private void initViews(View rootView) {
        // The product is read under the same "producto" key that seleccionarProductoBeneficio uses
        // when it opens this screen.
        producto = getActivity().getIntent().getParcelableExtra("producto");
        codigo = (TextView) rootView.findViewById(R.id.codigoDetalleProducto);
        descripcion = (TextView) rootView.findViewById(R.id.descripcionDetalleProducto);
        puntos = (TextView) rootView.findViewById(R.id.puntosDetalleProducto);
        numPagina = (TextView) rootView.findViewById(R.id.numPagCatalogoProducto);
        imagen = (ImageView) rootView.findViewById(R.id.imgProductoDetalle);
        nombre = (TextView) rootView.findViewById(R.id.nombreDetalleProducto);

        // Users above type 1 get no toolbar, so spnChild, spnQuantity and btnFavourite stay null
        // for them.
        if (tipoUsuario > 1)
            rootView.findViewById(R.id.toolbar_container).setVisibility(View.GONE);
        else
            setAssocViews(rootView);

        imagen.setOnClickListener(this);
    }

    /**
     * Builds the quantity and variant spinners and the cart, favourite and freight views, which
     * only users of type 0 or 1 see.
     */
    private void setAssocViews(View rootView) {
        spnQuantity = rootView.findViewById(R.id.spinner_quantity);
        spnChild = rootView.findViewById(R.id.spinner_child);

        ImageView imgCart = rootView.findViewById(R.id.img_cart);
        btnFavourite = rootView.findViewById(R.id.img_favourite);

        TextView txtFlete = rootView.findViewById(R.id.txt_flete);
        txtFlete.setText(String.format(getString(R.string.label_flete), producto.getFlete()));
        btnFavourite.setOnClickListener(this);
        imgCart.setOnClickListener(this);

        // The filled icon marks a product that is already a favourite; otherwise the layout's
        // default icon stays.
        if (producto.isFavorito())
            btnFavourite.setImageResource(R.drawable.fav_relleno);

        List<String> quantities = new ArrayList<>();
        // The quantity choices run from 1 to the product limit, or from 1 to 99 when the limit is
        // 0; a limit of 5 gives "1" through "5".
        int lim = 99;
        if (producto.getLimite() != 0) lim = producto.getLimite();

        for (int i = 1; i <= lim; i++)
            quantities.add(String.valueOf(i));

        ArrayAdapter<String> quantityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, quantities);
        spnQuantity.setAdapter(quantityAdapter);

        // The variant spinner is filled with each child's clave and made visible only when the
        // product has children; getChildId maps the chosen clave back to an id.
        if (producto.getHijos() != null && producto.getHijos().size() > 0) {
            List<Hijos> childs = producto.getHijos();
            List<String> childArr = new ArrayList<>();

            for (Hijos h : childs)
                childArr.add(h.getClave());

            ArrayAdapter<String> childAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, childArr);
            spnChild.setAdapter(childAdapter);
            spnChild.setVisibility(View.VISIBLE);
        }

        // Starts the selection at "1", the first entry.
        spnQuantity.setSelection(0);
    }

    @Override
    public void seleccionarProductoBeneficio(ProductoBeneficio producto) {
        Intent intent = new Intent(getActivity(), DetalleProductoBeneficioActivity.class);
        intent.putExtra("producto", producto);
        startActivity(intent);
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void seleccionarVerMas() {

    }

    


    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view named after the product, then an event with category "Beneficios",
        // the product name as action and the user clave as label.
        sendScreenImageName();
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Beneficios")
                .setAction(producto.getNombre())
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(CONST_MOBILE_ENTRY)
                .build());

        // BaseFragment's registration call, made with false, on each resume.
        registerForRestEvent(false);
    }

    /**
     * Screen name is "Beneficios - " followed by the product name.
     */
    private void sendScreenImageName() {
        getmTracker().setScreenName("Beneficios - " + producto.getNombre());
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    

    /**
     * The product id is worked out before the switch, so it is computed for every click. When a
     * variant spinner exists and the product has children, the selected clave is mapped through
     * getChildId; for example, a selected clave whose child has hijoId 7 gives "7". Otherwise the
     * product's own id is used.
     */
    @Override
    public void onClick(View view) {
        // The child spinner only exists for associated users
        String idProducto = String.valueOf((spnChild != null && producto.getHijos() != null && producto.getHijos().size() > 0)
                ? getChildId(spnChild.getSelectedItem().toString()) : producto.getId());

        switch (view.getId()) {
            // Opens the gallery with all product photos, passing each photo's imagen for both URL
            // arguments, along with its titulo.
            case R.id.imgProductoDetalle:
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                ArrayList<GalleryMultimedia> fotosMultimedia = new ArrayList<>();
                for (int i = 0; i < producto.getFotos().size(); i++) {
                    fotosMultimedia.add(new GalleryMultimedia(producto.getFotos().get(i).getImagen(),
                            producto.getFotos().get(i).getImagen(), false, producto.getFotos().get(i).getTitulo()));
                }
                intent.putParcelableArrayListExtra("key123", fotosMultimedia);
                // Position 0 makes the gallery start at the first photo.
                intent.putExtra("imagepagerposition", 0);
                startActivity(intent);
                break;
            case R.id.img_cart:
                // The spinner entries are numeric strings, so the parse gives the chosen amount.
                final int quantity = Integer.parseInt(spnQuantity.getSelectedItem().toString());
                // A quantity of 0 stops here before any request.
                if (quantity == 0) return;
                // Products with a limit first ask the server whether the product is already in
                // this user's cart; products without one go straight to the extra-information
                // step.
                if (producto.getLimite() != null && producto.getLimite() != 0) {
                    progress = ProgressDialog.show(getContext(), "Cargando . . .", true, false, null);
                    NetConnection.isProductInCart(producto.getCodigo(), BetterwareApp.getUsuarioClave(), new TextHttpResponseHandlerMessage() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                            if (progress != null) {
                                progress.dismiss();
                                progress = null;
                            }
                            // A failed check does not block the purchase; it continues as if the
                            // product were not in the cart.
                            showModalExtraInformation(idProducto, quantity);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            try {
                                if (progress != null) {
                                    progress.dismiss();
                                    progress = null;
                                }
                                JSONObject json = new JSONObject(response);
                                // Only the amount already in the cart is compared with the limit.
                                // With a limit of 3, a cart amount of 3 shows the alert and
                                // nothing is added, while 2 lets the flow continue.
                                if (json.getBoolean("product_in_cart")) {
                                    int cantidad = json.getInt("cantidad");
                                    if (cantidad >= producto.getLimite()) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(R.string.title_activity_cart_list)
                                                .setMessage(R.string.tiempo_aire_carrito)
                                                .setNeutralButton(android.R.string.ok, null)
                                                .show();
                                    } else {
                                        showModalExtraInformation(idProducto, quantity);
                                    }
                                } else {
                                    showModalExtraInformation(idProducto, quantity);
                                }
                            } catch (JSONException e) {
                                // An unreadable reply is treated like a failed check and lets the
                                // purchase continue.
                                showModalExtraInformation(idProducto, quantity);
                            }

                        }
                    });
                } else showModalExtraInformation(idProducto, quantity);
                break;

            case R.id.img_favourite:
                markUnmarkFavourite(idProducto, 1);
                break;
        }
    }

    /**
     * Adds to the cart directly when the product has no extras. Otherwise it shows
     * ExtraInformacionBeneficiosDialogFragment and waits for a fragment view in the activity's
     * manager to be destroyed before deciding.
     */
    public void showModalExtraInformation(final String idProducto, final int quantity) {
        if (producto.getExtras().size() > 0) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            ExtraInformacionBeneficiosDialogFragment alert = ExtraInformacionBeneficiosDialogFragment.newInstance(producto.getExtras(), true);
            alert.show(fm, "fragment_extra_information");
            // Adds to the cart once the extra-information dialog closes with an answer
            fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    super.onFragmentViewDestroyed(fm, f);
                    // The callback removes itself on its first call, so it acts once per dialog
                    // shown.
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    // The cart request is sent only when the first extra's respuesta is not the
                    // empty string, so closing the dialog while that answer is empty adds nothing.
                    if (!producto.getExtras().get(0).getRespuesta().equals(""))
                        addCart(idProducto, quantity, producto.getExtras());
                }
            }, false);
        } else addCart(idProducto, quantity, null);
    }

    /**
     * Sends the add-to-cart request with type 1 and the associated user code; the reply is handled
     * in onEvent under "CLASS_TYPE_ADD_TO_CART".
     */
    public void addCart(String idProducto, int quantity, ArrayList<ProductoExtra> extras) {
        // The check keeps a dialog that is already showing from being shown a second time.
        if (!progressDialog.isShowing())
            progressDialog.show();
        int type = 1;
        AddToCartRequest request = new AddToCartRequest(idProducto, quantity, BetterwareApp.getUsuarioClave(), type, codigoAsociada, extras);
        BackendService.createRequest(getActivity(), request, "CLASS_TYPE_ADD_TO_CART");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only users of type 0 or 1 get the cart menu. The first three items and the search item
        // are hidden when any item is visible, and a menu with fewer items throws, which is
        // printed and then ignored.
        if (tipoUsuario <= 1) {
            try {
                if (menu.hasVisibleItems()) {
                    menu.getItem(0).setVisible(false);
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                    menu.findItem(R.id.buscar).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when hiding failed, so the cart menu is always added for these users;
                // type 0 also loses the request-list item.
                inflater.inflate(R.menu.menu_cart, menu);
                menu.findItem(R.id.menu_list_term).setVisible(false);
                if(tipoUsuario == 0) menu.findItem(R.id.menu_list_req).setVisible(false);
            }
        }
        // Kept so onEvent can refresh the cart icons after a successful add.
        mMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item falls through to Actions.handleOptionsMenu, which gets the associated user
        // code and false.
        switch (item.getItemId()) {
            default:
                break;
        }
        Actions.handleOptionsMenu(getActivity(), item.getItemId(), codigoAsociada, false);
        return super.onOptionsItemSelected(item);
    }

    private void markUnmarkFavourite(String idProducto, int type) {
        // The associated user code is sent only when it differs from the logged-in user's clave;
        // otherwise null is sent.
        String asociada = !codigoAsociada.equals(BetterwareApp.getUsuarioClave()) ? codigoAsociada : null;
        MarkUnmarkFavouriteRequest request = new MarkUnmarkFavouriteRequest(idProducto, type, asociada);
        BackendService.createRequest(getActivity(), request, "CLASS_TYPE_MARK_FAVOURITE");
    }

    /**
     * Returns the hijoId of the first child whose clave equals the selected text, falling back to
     * the product's own id when none matches.
     */
    private String getChildId(String selectedItem) {
        for (Hijos hijo : producto.getHijos()) {
            if (hijo.getClave().equals(selectedItem))
                return String.valueOf(hijo.getHijoId());
        }
        return String.valueOf(producto.getId());
    }

    /**
     * Runs on the main thread, so views and dialogs can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        // Any failed or null event shows the server error string. The progress dialog is dismissed
        // afterwards in every case.
        if (event != null && event.isSuccess()) {
            if (event.getClassType().equals("CLASS_TYPE_MARK_FAVOURITE")) {
                // Code 200 switches to the outline favourite icon and 201 to the filled one; any
                // other code leaves the icon as it is.
                if (event.getCode() == 200) {
                    btnFavourite.setImageResource(R.drawable.fav);
                } else if (event.getCode() == 201) {
                    btnFavourite.setImageResource(R.drawable.fav_relleno);
                }
            } else if (event.getClassType().equals("CLASS_TYPE_ADD_TO_CART")) {
                // A Boolean true is posted on the default EventBus for every successful
                // add-to-cart event, whatever its code.
                EventBus.getDefault().post(true);
                // Codes 200 and 201 show the server message, and only 201 also marks the cart as
                // non-empty and refreshes the menu's cart icons.
                if (event.getCode() == 200 || event.getCode() == 201) {
                    AddToCartResponse response = (AddToCartResponse) event.getResponse();
                    new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setMessage(response.getMessage())
                            .setNeutralButton(android.R.string.ok, null)
                            .show();
                    if (event.getCode() == 201) {
                        BetterwareApp.getInstance().setEMPTY_CART(false);
                        CartIcons.UpdateIcons(mMenu);
                    }
                }
            }
        } else sT(R.string.serverError);

        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
