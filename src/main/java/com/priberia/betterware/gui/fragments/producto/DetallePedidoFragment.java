/*
 * Shows the detail of one order. The order id and a toSend flag come from the fragment arguments.
 * The order detail is requested from BackendService, and the reply, handled in onEvent under the
 * matching class type string, fills the header fields, the product list and the totals. When
 * toSend is true, two send buttons and a delete menu item are offered. A send result opens
 * PedidosEnviadosActivity and finishes the host activity. A delete result notifies the
 * OnRequestDeleted callback and pops the back stack. Any failed or non-200 event shows a server
 * error and also pops back.
 */
package com.priberia.betterware.gui.fragments.producto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.activities.producto.PedidosEnviadosActivity;
import com.priberia.betterware.gui.adapters.producto.BuyCartListAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.producto.restmodels.DetallePedidoResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.ProductCartResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Utils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetallePedidoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private final static String ARGS_PEDIDO_ID = "ARGS_PEDIDO_ID";
    private final static String ARGS_TO_SEND = "ARGS_TO_SEND";

    private RecyclerView recyclerProductos;
    private BuyCartListAdapter adapter;
    private TextView txtFecha, txtSemana, txtCatalogo, txtEstatus, txtTotal, txtFolio;
    /**
     * Set from the detail response in onEvent and sent as the order id by onClick.
     */
    private String idPedido = null;

    LinearLayout folioContainer;

    private ProgressDialog progressDialog;
    /**
     * Last detail response received; the delete menu action reads its id.
     */
    private DetallePedidoResponse response;

    private OnRequestDeleted callback;

    /**
     * Overwritten from the arguments in onCreateView before initViews uses it.
     */
    private boolean toSend = true;

    /**
     * Stores both values in the arguments bundle, which the framework keeps when it recreates the
     * fragment, rather than in fields.
     */
    public static DetallePedidoFragment newInstance(int pedidoId, boolean toSend) {
        Bundle args = new Bundle();
        args.putInt(DetallePedidoFragment.ARGS_PEDIDO_ID, pedidoId);
        args.putBoolean(ARGS_TO_SEND, toSend);
        DetallePedidoFragment fragment = new DetallePedidoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detalle_pedido, container, false);

        getActivity().setTitle("Detalle del pedido");

        int pedidoId = getArguments().getInt(ARGS_PEDIDO_ID);
        // Must be read before initViews, which decides from toSend whether the send buttons are
        // shown and wired.
        toSend = getArguments().getBoolean(ARGS_TO_SEND);
        initViews(view);
        // The detail is requested again each time the view is created; the result is handled by
        // the CLASS_TYPE_BUY_DETALLE_PEDIDO case in onEvent.
        BackendService.createRequest(getActivity(), String.valueOf(pedidoId), "CLASS_TYPE_BUY_DETALLE_PEDIDO");
        setHasOptionsMenu(true);
        return view;
    }

    private void initViews(View view) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        // The dialog is shown only when online, and onEvent dismisses it after any event.
        if (NetConnection.isOnline(getActivity(), false)) progressDialog.show();

        recyclerProductos = (RecyclerView) view.findViewById(R.id.recycler_productos);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        recyclerProductos.setLayoutManager(layout);

        txtFecha = (TextView) view.findViewById(R.id.txt_fecha);
        txtSemana = (TextView) view.findViewById(R.id.txt_semana);
        txtCatalogo = (TextView) view.findViewById(R.id.txt_catalogo);
        txtEstatus = (TextView) view.findViewById(R.id.txt_estatus);
        txtTotal = (TextView) view.findViewById(R.id.txt_total);
        folioContainer = (LinearLayout) view.findViewById(R.id.folio_container);
        txtFolio = (TextView) view.findViewById(R.id.txt_folio);

        Button btnEnviar = (Button) view.findViewById(R.id.btn_enviar);
        Button btnEnviar2 = (Button) view.findViewById(R.id.btn_enviar_2);

        // When toSend is false, the buttons keep the visibility set in the layout and get no
        // listener; both buttons share this fragment's onClick.
        if (toSend) {
            btnEnviar.setVisibility(View.VISIBLE);
            btnEnviar2.setVisibility(View.VISIBLE);
            btnEnviar.setOnClickListener(this);
            btnEnviar2.setOnClickListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent restEvent) {

        // Both the success flag and code 200 are required; anything else goes to the error branch
        // whatever the class type.
        if (restEvent.isSuccess() && restEvent.getCode() == 200) {
            switch (restEvent.getClassType()) {
                case "CLASS_TYPE_BUY_DETALLE_PEDIDO":

                    response = (DetallePedidoResponse) restEvent.getResponse();
                    List<ProductCartResponse> data = response.getProductos();

                    adapter = new BuyCartListAdapter(data, getActivity(), true, response.getId(), toSend);
                    recyclerProductos.setAdapter(adapter);

                    txtFecha.setText(response.getFecha());
                    txtSemana.setText(String.valueOf(response.getSemana()));
                    txtCatalogo.setText(response.getCatalogo());
                    txtEstatus.setText(response.getEstatus());

                    idPedido = String.valueOf(response.getId());

                    // tasaDolar sums the quantities and totalCart sums price times quantity. For
                    // example, price "10.50" x 2 plus price "3" x 1 gives tasaDolar 3 and
                    // totalCart 24.0. A price that is not numeric makes parseDouble throw
                    // NumberFormatException.
                    int tasaDolar = 0;
                    double totalCart = 0;
                    for (ProductCartResponse cartResponse : data) {
                        tasaDolar += cartResponse.getCantidad();
                        totalCart += Double.parseDouble(cartResponse.getPrecio()) * cartResponse.getCantidad();
                    }

                    // The format string receives the item count first and then the formatted
                    // total.
                    txtTotal.setText(String.format(getString(R.string.label_cart_total), tasaDolar,
                            Utils.formatNumber(String.valueOf(totalCart))));

                    // The folio row is made visible only when a folio exists; otherwise it keeps
                    // its layout visibility.
                    if (response.getFolio() != null) {
                        folioContainer.setVisibility(View.VISIBLE);

                        txtFolio.setText(response.getFolio());
                    }

                    break;

                // Delete result: the callback, if set, is notified before the fragment is popped.
                case "CLASS_TYPE_BUY_PEDIDO":
                    if (callback != null) {
                        callback.requestDeleted();
                    }
                    getFragmentManager().popBackStack();
                    break;
                // Send result: opens the sent-orders screen and finishes the host activity, so
                // this fragment goes with it.
                case "CLASS_TYPE_BUY_SEND_REQUEST":
                    startActivity(new Intent(getActivity(), PedidosEnviadosActivity.class));
                    getActivity().finish();
                    break;
            }
        } else {
            sT(R.string.serverError);
            getFragmentManager().popBackStack();
        }

        // Runs after every event, success or failure, so the loading dialog never stays up.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Clears earlier items so that repeated prepare calls do not inflate the delete item more
        // than once.
        if (menu.hasVisibleItems()) {
            menu.clear();
        }

        if (toSend) {
            getActivity().getMenuInflater().inflate(R.menu.menu_eliminar_detalle_pedido, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Deletes by the id of the loaded detail response.
        if (item.getItemId() == R.id.menu_item_delete_request) {
            BackendService.createRequest(getActivity(), String.valueOf(response.getId()), "CLASS_TYPE_BUY_PEDIDO");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerForRestEvent(false);
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so that the dialog window does not outlive the fragment's view.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Restores the host activity's title when this fragment is destroyed.
        getActivity().setTitle("Pedidos enviados");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        BackendService.createRequest(getActivity(), idPedido, "CLASS_TYPE_BUY_SEND_REQUEST");
    }

    /**
     * Lets the host react after a successful delete; without a callback, the fragment only pops
     * itself.
     */
    public interface OnRequestDeleted {
        void requestDeleted();
    }

    public void setCallback(OnRequestDeleted callback) {
        this.callback = callback;
    }
}
