/*
 * Shows one shipping address, received as a serialized argument, and lets the user delete it. The
 * street fields are filled directly, but the state and city are stored as numeric ids, so their
 * names come from a chain of backend requests. The states request is sent on creation, each state
 * reply triggers a city request for the address's state, and the city reply fills the city name.
 * Every backend reply arrives as a RestEvent on the main thread, and onEvent branches on its class
 * type. A progress dialog covers these requests and is dismissed when any event arrives. The
 * delete and update replies show a dialog whose button pops this fragment off the back stack.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.StateResponse;
import com.priberia.betterware.gui.activities.beneficios.AddressListActivity;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressUpdatedResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CityRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CityResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.DeleteAddresRequest;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.RestEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * Fragmento que muestra el detalle de una dirección de envío y permite eliminarla.
 */
public class DetalleAsociadaFragment extends BaseFragment{

    private TextView codigo;
    private TextView nombre;
    private TextView calle;
    private TextView numero;
    private TextView interior;
    private TextView colonia;
    private TextView cp;
    private TextView ciudad;
    private TextView estado;
    private TextView etNombre_recibe;
    private TextView etTelefono_contacto;
    private TextView etReferencia_calles;

    private Button btnDelete;

    private FragmentManager fragmentManager;

    private Context context;
    /**
     * Current address; its estado, ciudad and addressId are numeric strings parsed with
     * Integer.valueOf, so a non-numeric value throws NumberFormatException in the handlers.
     */
    AddressResponse address;
    /**
     * Shown on creation and again on each delete tap; dismissed at the top of onEvent for any
     * class type.
     */
    private ProgressDialog progressDialog;
    /**
     * An address whose id equals this value hides the delete button in fillFields.
     */
    private String ID_DEFAULT = "32312";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragament_detalle_asociadas, container, false);
        // Kept for the update-error dialog, which is built from this context rather than from
        // getActivity().
        context = inflater.getContext();
        // The fragment must be created with arguments holding this address, because initViews
        // reads its fields straight away.
        address = (AddressResponse) getArguments().getSerializable("EXTRA_ID_ASOCIADA_DETALLE");
        fragmentManager = getFragmentManager();
        // Registration comes before the states request below, so this fragment is subscribed when
        // its reply is posted.
        registerForRestEvent(false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        // Views are bound before any request is sent, so estado and ciudad exist when the replies
        // arrive.
        initViews(v);

        BackendService.createRequest(getActivity(), null, "CLASS_TYPE_STATES");

        // Enables onPrepareOptionsMenu, which clears any menu items inherited from the host.
        setHasOptionsMenu(true);
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        // Dismissed for every event, even one for another class type, so the city request started
        // below runs without the dialog.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if(event != null && event.getClassType().equals("CLASS_TYPE_DELETE_ADDRESS")){
            // Only a 2xx code counts as a successful delete. Any other code shows the not-deleted
            // message.
            final boolean deleted = event.getCode() >= 200 && event.getCode() < 300;
            // For example, a 204 gives the deleted message and a 404 gives the not-deleted one.
            int messageId = deleted ? R.string.dialog_address_deleted : R.string.dialog_address_not_deleted;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(messageId)
                    .setTitle(R.string.dialog_title_address_deleted)
                    .setCancelable(false)
                    .setNeutralButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Only a successful delete flags the address list for a
                                    // reload; both outcomes close this screen.
                                    if (deleted) {
                                        AddressListActivity.refresh = true;
                                    }
                                    getFragmentManager().popBackStack();
                                }
                            });

            builder.show();
        }else if(event != null && event.getClassType().equals("CLASS_TYPE_STATES")){

            // The raw List cast reinterprets the generic reply list as states; if no id matches
            // the address's state, the state field keeps its previous text.
            List<StateResponse> states = (List<StateResponse>)(List)event.getResponseList();

            for (StateResponse state: states) {
                if(state.getId() == Integer.valueOf(address.getEstado())){
                    estado.setText(state.getNombre());
                }
            }

            // Second step of the chain: cities are requested for the address's state id, with an
            // empty second argument.
            CityRequest cityRequest = new CityRequest(Integer.valueOf(address.getEstado()),"");
            BackendService.createRequest(getActivity(), cityRequest, "CLASS_TYPE_CITY");
        }else if(event != null && event.getClassType().equals("CLASS_TYPE_CITY")){
            // Last step of the chain: the matching city's name fills the city field.
            List<CityResponse> cities = (List<CityResponse>)(List)event.getResponseList();

            for (CityResponse city: cities) {
                if(city.getId() == Integer.valueOf(address.getCiudad())){
                    ciudad.setText(city.getNombre());
                }
            }

            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }else if(event != null && event.getClassType().equals("CLASS_TYPE_UPDATE_ADDRESS")){
            // Here only an exact 200 counts as saved, unlike the 2xx range used for delete; both
            // dialogs pop the back stack.
            if(event.getCode() == 200) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.dialog_address_saved)
                        .setTitle(R.string.dialog_title_address_saved)
                        .setCancelable(false).setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                getFragmentManager().popBackStack();
                            }
                        });

                builder.show();
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Favor de intentarlo de nuevo.");
                builder.setTitle("Ocurrio un error.");

                builder.setPositiveButton(R.string.btn_aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getFragmentManager().popBackStack();
                    }
                });
                builder.show();
            }

            // A non-empty reply list is also read as states to refresh the state name, and the
            // cities are requested again.
            if (event.getResponseList() != null && event.getResponseList().size() > 0) {
                List<StateResponse> states = (List<StateResponse>) (List) event.getResponseList();
                for (StateResponse state : states) {
                    if (state.getId() == Integer.valueOf(address.getEstado())) {
                        estado.setText(state.getNombre());
                    }
                }
            }

            CityRequest cityRequest = new CityRequest(Integer.valueOf(address.getEstado()), "");
            BackendService.createRequest(getActivity(), cityRequest, "CLASS_TYPE_CITY");
        }else if(event != null && event.getClassType().equals("CLASS_TYPE_CITY")){
            List<CityResponse> cities = (List<CityResponse>)(List)event.getResponseList();
            for (CityResponse city: cities) {
                if(city.getId() == Integer.valueOf(address.getCiudad())){
                    ciudad.setText(city.getNombre());
                }
            }
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            address = ((AddressUpdatedResponse)event.getResponse()).getAddress();
            fillFields();
        }else{
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    private void initViews(View v){
        codigo = (TextView) v.findViewById(R.id.txt_codigo);
        nombre = (TextView) v.findViewById(R.id.txt_nombre);
        calle = (TextView) v.findViewById(R.id.txt_street);
        numero = (TextView) v.findViewById(R.id.txt_numero);
        interior = (TextView) v.findViewById(R.id.txt_interior);
        colonia = (TextView) v.findViewById(R.id.txt_colonia);
        cp = (TextView) v.findViewById(R.id.txt_codigo_postal);
        ciudad = (TextView) v.findViewById(R.id.txt_ciudad);
        estado = (TextView) v.findViewById(R.id.txt_estado);
        etTelefono_contacto = (TextView) v.findViewById(R.id.telefono_contacto);
        etReferencia_calles = (TextView) v.findViewById(R.id.referencia_calles);
        etNombre_recibe = (TextView) v.findViewById(R.id.nombre_recibe);
        btnDelete = (Button) v.findViewById(R.id.btn_delete_address);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown only if it is not already up, so repeated taps do not stack dialogs.
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }

                // The address id is parsed to an int for the request; the reply comes back to
                // onEvent as CLASS_TYPE_DELETE_ADDRESS.
                DeleteAddresRequest deleteAddresRequest  = new DeleteAddresRequest(Integer.valueOf(address.getAddressId()));
                BackendService.createRequest(getActivity(), deleteAddresRequest, "CLASS_TYPE_DELETE_ADDRESS");
            }
        });
        // Filled once here from the argument address.
        fillFields();
    }

    private void fillFields(){
        nombre.setText(address.getName());
        calle.setText(address.getCalle());
        numero.setText(address.getNumero());
        // A null interior number is shown as empty text; the other fields are set as returned.
        interior.setText(address.getInterior() == null ? "" : address.getInterior());
        colonia.setText(address.getColonia());
        cp.setText(address.getCp());
        etNombre_recibe.setText(address.getNombre_recibe());
        etTelefono_contacto.setText(address.getTelefono_contacto());
        etReferencia_calles.setText(address.getReferencia_calle());
        // La dirección por defecto no se puede eliminar
        if(address.getAddressId().equals(ID_DEFAULT)){
            btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared only when it has visible items, so this screen shows no menu
        // actions.
        if(menu.hasVisibleItems()){
            menu.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No items are handled here, so every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
