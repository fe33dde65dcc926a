/*
 * Lists the user's favourite benefit products and reacts to backend results delivered on the
 * EventBus. getData shows a single reusable progress dialog and asks BackendService for the
 * favourites list. The reply arrives in onEvent, which builds a FavoritosAdapter with this
 * activity as its ItemAdded callback. Other event types handled there reload the list after a
 * favourite mark, open the product detail screen, or report an add-to-cart result. Events are
 * subscribed in onResume through the inherited registerForRestEvent.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.ProductoBeneficio;
import com.priberia.betterware.gui.adapters.beneficios.FavoritosAdapter;
import com.priberia.betterware.gui.fragments.beneficios.ItemAdded;
import com.priberia.betterware.gui.fragments.beneficios.PointsHeaderFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.DetalleFavoritoResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ListadoFavoritosResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Actions;
import com.priberia.betterware.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListadoFavoritosActivity extends BaseActivity implements ItemAdded {

    private RecyclerView recyclerFavoritos;
    private FavoritosAdapter adapter;
    private LinearLayoutManager layoutManager;

    private ListadoFavoritosResponse response;
    /**
     * Created by the first getData and reused afterwards, so repeated loads reshow it instead of
     * stacking new dialogs.
     */
    private ProgressDialog progressDialog;

    private List<ProductoBeneficio> producto;

    private String codigoAsociada;
    private int tipoUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_favoritos);
        setTitle(getString(R.string.title_activity_favourite_list));

        codigoAsociada = Utils.getCodigoUsuario(this);
        tipoUsuario = Utils.getTipoUsuario(this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerFavoritos = (RecyclerView) findViewById(R.id.recycler_view_favoritos);
        recyclerFavoritos.setLayoutManager(layoutManager);
        producto = new ArrayList<>();

        getData();

        // Unlike the product screens, the points header is added for every user type. The
        // savedInstanceState check keeps a recreation from adding a second one.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.header_points_container, new PointsHeaderFragment()).commit();
    }

    private void getData() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        // The string is the class type tag that onEvent compares to recognise the reply to this
        // request.
        BackendService.createRequest(this, codigoAsociada, "CLASS_TYPE_LISTA_FAVORITOS");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only user types 0 and 1 get the custom menu. The first three inherited items and search
        // are hidden. Then, in finally, the cart menu is inflated with its contents and favourites
        // items hidden, and for type 0 the requests item too. If hiding throws, for example
        // because getItem finds fewer than three items, super's result is taken before finally
        // still inflates the cart menu.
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
                return super.onCreateOptionsMenu(menu);
            } finally {
                getMenuInflater().inflate(R.menu.menu_cart, menu);
                menu.findItem(R.id.menu_list_cont).setVisible(false);
                menu.findItem(R.id.menu_list_fav).setVisible(false);
                if (tipoUsuario == 0)
                    menu.findItem(R.id.menu_list_req).setVisible(false);
            }
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu choice goes to Actions.handleOptionsMenu with the user code before the
        // default handling.
        Actions.handleOptionsMenu(this, item.getItemId(), codigoAsociada, true);
        return super.onOptionsItemSelected(item);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        // The list reply is used only on success. A failed list reply matches none of the branches
        // below, because they compare the type alone, so it only closes the dialog.
        if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_LISTA_FAVORITOS")) {
            try {
                response = (ListadoFavoritosResponse) event.getResponse();
                // A new adapter is built for each reply. Its ItemAdded callback lets its actions
                // reopen the progress dialog.
                adapter = new FavoritosAdapter(this, response);
                adapter.setCallback(this);
                recyclerFavoritos.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getClassType().equals("CLASS_TYPE_MARK_FAVOURITE")) {
            // The reload reopens the progress dialog, so the early return stops the dismiss below
            // from closing it at once.
            getData();
            return;
        } else if (event.getClassType().equals("CLASS_TYPE_MARK_FAVOURITE")) {
            getData();
        } else if (event.getClassType().equals("CLASS_TYPE_PRODUCT_DESCRIPTION")) {
            // The product from the detail reply is passed under the "producto" extra, and
            // DetalleProductoBeneficioActivity forwards its extras to its fragment as arguments.
            DetalleFavoritoResponse response = (DetalleFavoritoResponse) event.getResponse();
            Intent intent = new Intent(this, DetalleProductoBeneficioActivity.class);
            intent.putExtra("producto", response.getProducto());
            startActivity(intent);
        } else if (event.getClassType().equals("CLASS_TYPE_ADD_TO_CART")) {
            // A bare Boolean is posted to other subscribers for every add-to-cart reply, whether
            // it succeeded or not. The message dialog and the adapter refresh follow only for
            // codes 200 and 201.
            EventBus.getDefault().post(true);
            if (event.getCode() == 200 || event.getCode() == 201) {
                AddToCartResponse response = (AddToCartResponse) event.getResponse();

                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage(response.getMessage())
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
                adapter.notifyDataSetChanged();
            }
        }

        // The dialog is closed after any event handled here, including class types no branch
        // matched, except a favorite mark, whose reload closes it. getData in onCreate guarantees
        // it exists.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerForRestEvent(true);
    }

    @Override
    public void itemAdded() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
