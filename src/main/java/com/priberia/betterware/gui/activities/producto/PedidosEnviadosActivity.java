/*
 * Shows the orders already sent for the logged-in user, with totals for articles, orders and
 * amount. onCreate shows a progress dialog that cannot be cancelled, sets up the list and fires a
 * backend request tagged "CLASS_TYPE_BUY_ENVIADOS". The reply arrives as a RestEvent on the main
 * thread, where onEvent casts each item, builds the adapter and adds up the totals. The dialog is
 * dismissed on any event, whether it succeeded or not. The send button is hidden and the options
 * menu is emptied, so nothing on this screen acts on the orders.
 */
package com.priberia.betterware.gui.activities.producto;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.adapters.producto.PorEnviarAdapter;
import com.priberia.betterware.gui.fragments.producto.restmodels.PedidoPorEnviarResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PedidosEnviadosActivity extends BaseActivity {

    RecyclerView recyclerPorEnviar;
    PorEnviarAdapter adapter;
    TextView txtArticulos, txtPedidos, txtImporte;
    List<PedidoPorEnviarResponse> response;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedido_electronico_por_enviar);
        setTitle(R.string.title_activity_pedidos_enviados);
        findViewById(R.id.enviadas).setVisibility(View.VISIBLE);
        initViews();
        // Forces onPrepareOptionsMenu to run, and that method clears the menu.
        invalidateOptionsMenu();
        // The tag passed here is the one onEvent compares against, so only replies to this request
        // fill the list.
        BackendService.createRequest(this, BetterwareApp.getUsuarioClave(), "CLASS_TYPE_BUY_ENVIADOS");
    }

    /**
     * The dialog is shown before the request is made and stays up until onEvent runs, blocking the
     * screen meanwhile.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        recyclerPorEnviar = (RecyclerView) findViewById(R.id.reccycler_solicitudes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerPorEnviar.setLayoutManager(layoutManager);
        txtArticulos = (TextView) findViewById(R.id.txt_articulos);
        txtPedidos = (TextView) findViewById(R.id.txt_pedidos);
        txtImporte = (TextView) findViewById(R.id.txt_importe);
        final View btnEnviar = findViewById(R.id.btn_enviar);
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        btnEnviar.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        if (event.isSuccess()) {
            if (event.getClassType().equals("CLASS_TYPE_BUY_ENVIADOS")) {
                // A new list is built on each matching event, so a repeated reply replaces the
                // shown orders instead of appending to them.
                response = new ArrayList<>();
                for (Serializable pedidoPorEnviar : event.getResponseList()) {
                    // The cast requires every element of the reply to be a
                    // PedidoPorEnviarResponse.
                    response.add((PedidoPorEnviarResponse) pedidoPorEnviar);
                }

                int totalPedidos = response.size();
                int totalArticulos = 0;
                BigDecimal totalImporte = BigDecimal.ZERO;
                adapter = new PorEnviarAdapter(response, this, getSupportFragmentManager(), null);
                recyclerPorEnviar.setAdapter(adapter);
                for (PedidoPorEnviarResponse item : response) {
                    totalArticulos += item.getArticulos();
                    // A null or non-numeric total throws. Amounts are added as decimals: "10.50" and
                    // "4.25" give 14.75. An empty response gives zero for every total.
                    totalImporte = totalImporte.add(new BigDecimal(item.getTotal().trim()));
                }
                txtArticulos.setText(String.format(getResources().getString(R.string.label_enviados_total_articulos), totalArticulos));
                txtPedidos.setText(String.format(getResources().getString(R.string.label_enviados_total_pedidos), totalPedidos));
                // toPlainString keeps the sum out of exponent notation before formatting, so 1E+3
                // is passed as "1000".
                txtImporte.setText(String.format(getResources().getString(R.string.label_enviados_total_importe), Utils.formatNumber(totalImporte.toPlainString())));
            }
        }
        // Runs for failed and unrelated events too, and the isShowing check skips a dialog that is
        // already closed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerForRestEvent(false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing on every prepare keeps the menu empty, even after the base class inflates
        // items.
        menu.clear();
        return true;
    }

}
