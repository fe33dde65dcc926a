/*
 * Form for creating or editing an address with name, street, numbers, contact, references, postal
 * code, state, municipality and colony. The state and municipality spinners are disabled and
 * filled by code. A five-character postal code is resolved to a state and municipality, the chosen
 * state loads its municipalities, and the chosen municipality loads colonies, which the user
 * filters and picks from a list; picking a colony can in turn fetch its postal code. Retrofit
 * calls on servicePHY, WebBridge replies and BackendService events (handled in onEvent by class
 * type) all arrive asynchronously and overwrite shared fields such as state, municipality, zip,
 * idEstado and idCiudad. Saving checks coverage for the postal code, validates the fields,
 * resolves the city id and then sends an add request, or an update request when the arguments
 * carry an existing address.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.StateResponse;
import com.priberia.betterware.dto.operacion.ColoniaCP;
import com.priberia.betterware.gui.activities.beneficios.AddressListActivity;
import com.priberia.betterware.gui.activities.operacion.restmodel.ColoniasResponse;
import com.priberia.betterware.gui.activities.operacion.restmodel.EstadoMunicipioResponse;
import com.priberia.betterware.gui.activities.operacion.restmodel.MunicipioResponse;
import com.priberia.betterware.gui.adapters.operacion.ColoniesAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddAddresRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CityRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CityResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.EstadoCiudadIdResponse;
import com.priberia.betterware.interfaces.MyCallback;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestApi;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.network.WebBridge;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.priberia.betterware.utilities.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own save-button listener, WebBridge listener and colony-list listener, so replies
 * and clicks all come back into this instance's fields.
 */
public class EditInfoFragment extends BaseFragment implements View.OnClickListener, WebBridge.WebBridgeListener, ColoniesAdapter.OnColonyItemListener {

    /**
     * Prepended at position 0 of the off-screen state list, so statesResponse entry i appears at
     * position i + 1.
     */
    private static final String STATE_LIST_HINT = "Seleccione un estado...";
    protected RestApi servicePHY;
    private ItemAdded callback;
    private Context context;
    private ProgressDialog progressDialog;
    private EditText etNombre, etCalle, etNumero, etInterior, etCP, etColonia;
    private EditText etTelefono_contacto,  etReferencia_calles, etdelegacion, etNombre_recibe;
    private ProgressBar progressState, progressCity;
    protected EditText  etAltAsocCodPost, etAltAsocColonia;
    private Spinner sEstado;
    protected Spinner sMunicipio;
    private MultiAutoCompleteTextView multiCity;
    private Button btnSave;
    /**
     * The saved state id from the edited address; onEvent also uses it directly as a position in
     * spnState.
     */
    private int stateId;
    private int cityId;
    private List<CityResponse> citiesResponse;
    private List<StateResponse> statesResponse;
    /**
     * The address being edited. It is non-null only in edit mode, and then updatingInfo is true.
     */
    private AddressResponse updateRequest;
    private int tipoUsuario;
    private String codigoAsociada;
    private Spinner spnState;
    /**
     * Names shown by sEstado. Position 0 holds the R.string.state placeholder, which
     * getMunicipalities and getEstadoId check so they can skip their requests.
     */
    ArrayList<String> dataFullStates = new ArrayList<>();
    /**
     * Municipality name chosen in sMunicipio or returned by a postal-code lookup; it is sent as
     * the municipality on save.
     */
    protected String municipality = "";
    protected String stateByZIP = "";
    /**
     * Set by a postal-code lookup so that the next municipality load selects the lookup's
     * municipality; loadMunicipalities clears it again.
     */
    protected boolean isStateForced = false;
    protected String zip = "";
    /**
     * Colony picked from the list. loadColonies resets it to null, and getStatesAndMunicipalities
     * compares its postal code with a newly looked-up code.
     */
    protected ColoniaCP colony = null;
    protected RecyclerView recyclerViewList;


    /**
     * Municipality that the current postal code belongs to. getColonies filters by postal code
     * only when asked for this municipality.
     */
    protected String dataZipMunicipioSelect = "";
    /**
     * Ids sent on save. They come from the id lookups, or in edit mode briefly from list
     * positions.
     */
    protected String idEstado = "";
    protected String idCiudad = "";
    /**
     * Saved city, colony and state from the edited address, used to pick the initial spinner
     * entries and colony in edit mode.
     */
    protected String initCiudad = "";
    protected String initColonia = "";
    protected String initEstado = "";


    /**
     * Names shown by sMunicipio; position 0 is the R.string.town placeholder.
     */
    ArrayList<String> dataMunicipalities = new ArrayList<>();
    ArrayList<ColoniaCP> dataColonias = new ArrayList<>();
    /**
     * True in edit mode. It switches both spinner listeners to their edit branches and makes
     * saveDirection send an update.
     */
    private boolean updatingInfo = false;

    /**
     * Name of the selected state. Only sEstado's listener sets it, so it can lag behind the
     * spinner until that listener runs.
     */
    protected String state = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Replaces the context stored by onAttach with the container's context.
        context = container.getContext();
        View view = inflater.inflate(R.layout.fragment_edit_info, container, false);
        // Pans the window to keep the focused field visible instead of resizing the layout when
        // the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.servicePHY = BaseClient.getApiService(BaseUrl.WS_PHYTON);
        this.tipoUsuario = Utils.getTipoUsuario(getActivity());
        // Read under the key ARGS__TIPO_USUARIO; saveDirection sends it as the asociada when the
        // user type is not 0.
        if(getArguments()!=null)
            this.codigoAsociada = getArguments().getString("ARGS__TIPO_USUARIO");
        registerForRestEvent(false);
        initViews(view);
        // getArguments may be null here; the NullPointerException is caught and the finally block
        // still runs, so edit mode starts only when a serialized address was passed.
        try{
            this.updateRequest = (AddressResponse) getArguments().getSerializable("ARGS_DETALLE_ASOCIADA");
        }catch (NullPointerException e){
            e.printStackTrace();
        } finally {
            if (this.updateRequest != null) {
                updatingInfo = true;
                // Runs before the text watchers below are attached, so the postal code that
                // fillFields writes does not start a lookup. State and city then come from
                // initEstado and initCiudad through the spinner listeners.
                fillFields(updateRequest);
            }
        }

        // The reply reaches onEvent as CLASS_TYPE_STATES. In edit mode fillFields has already sent
        // the same request.
        BackendService.createRequest(getActivity(), null,  "CLASS_TYPE_STATES");

        btnSave.setOnClickListener(this);

        etAltAsocColonia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing is ignored until colonies are loaded. This also covers loadColonies
                // emptying the field right after clearing the list.
                if (dataColonias.size() == 0) return;
                // For example, "sa" filters the list case-insensitively, while one character or
                // none shows the full list again, because setDefaultList makes the list visible
                // right after it is hidden.
                if (s.length() > 1) {
                    filterArray(s.toString());
                } else {
                    recyclerViewList.setVisibility(View.GONE);
                    setDefaultList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etAltAsocCodPost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires each time the length becomes exactly five, whether typed or set by getZip
                // or the getCodigoPostal reply; a six-character value starts no lookup.
                if(s.length() == 5) {
                    getStatesAndMunicipalities(etAltAsocCodPost.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        return view;
    }


    /**
     * Runs on the main thread. Every event dismisses the progress dialog first, whatever its class
     * type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        Utils.dismissProgressDialog(this.progressDialog);
        if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_STATES")) {
            this.statesResponse = new ArrayList<>();
            for (Serializable c : event.getResponseList()) {
                this.statesResponse.add((StateResponse) c);
            }

            List<String> states = new ArrayList<>();
            for (StateResponse s : this.statesResponse) {
                states.add(s.getNombre());
            }
            // The hint takes position 0, so a spinner position equals the state's index plus one.
            states.add(0, STATE_LIST_HINT);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, states);
            spnState.setAdapter(adapter);
            // In edit mode the saved state id is used as the spinner position, and the cities of
            // that state are requested with an empty second argument.
            if (updatingInfo) {
                stateId = Integer.valueOf(updateRequest.getEstado());
                this.spnState.setSelection(stateId);
                CityRequest cityRequest = new CityRequest(stateId, "");
                BackendService.createRequest(getActivity(), cityRequest, "CLASS_TYPE_CITY");
            }
        } else if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_CITY")) {
            this.citiesResponse = new ArrayList<>();
            for (Serializable c : event.getResponseList()) {
                this.citiesResponse.add((CityResponse) c);
            }

            List<String> cities = new ArrayList<>();
            for (CityResponse c : this.citiesResponse) {
                cities.add(c.getNombre());
            }
            ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this.getActivity(), android.R.layout.simple_list_item_1, cities);
            multiCity.setAdapter(cityAdapter);
            // The comma tokenizer adds a comma after a completed city, and CustomWatcher strips
            // it. Each city reply adds one more CustomWatcher to the same view.
            multiCity.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            multiCity.addTextChangedListener(new CustomWatcher());
            if (updatingInfo) {
                // Finds the saved city by comparing ids, then shows its name.
                cityId = Integer.valueOf(updateRequest.getCiudad());
                for (CityResponse ciudad : citiesResponse) {
                    if (ciudad.getId() == cityId) multiCity.setText(ciudad.getNombre());
                }
            }
        } else if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_ADD_ADDRESS")) {
            // The dialog cannot be cancelled, so only OK leaves it; that sets the list screen's
            // refresh flag, notifies the callback and pops this fragment.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.dialog_address_saved)
                    .setTitle(R.string.dialog_title_address_saved)
                    .setCancelable(false)
                    .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            AddressListActivity.refresh = true;
                            if (callback != null)
                                callback.itemAdded();
                            getFragmentManager().popBackStack();
                        }
                    });
            builder.show();
        } else if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_UPDATE_ADDRESS")) {
            // An update closes the form at once, without a dialog.
            if (callback != null)
                callback.itemAdded();
            getFragmentManager().popBackStack();
        } else if (!event.isSuccess() || (event.getResponse() == null || event.getResponseList() == null)) {
            sT(R.string.connection_error);
        }
    }

    /**
     * Case-insensitive substring match. For example, "SAN" matches a colony named "San Pedro".
     * Each call builds a new adapter, and with no matches an empty list is shown.
     */
    private void filterArray(String search) {
        ArrayList<ColoniaCP> nuevos = new ArrayList<>();
        for (ColoniaCP colonia : dataColonias) {
            if (colonia.getColonia().toLowerCase().contains(search.toLowerCase()))
                nuevos.add(colonia);
        }
        this.recyclerViewList.setVisibility(View.VISIBLE);
        ColoniesAdapter coloniaCPAdapter = new ColoniesAdapter(nuevos, this);
        recyclerViewList.setAdapter(coloniaCPAdapter);
    }

    /**
     * The adapter wraps the live dataColonias list, not a copy.
     */
    private void setDefaultList(){
        this.recyclerViewList.setVisibility(View.VISIBLE);
        ColoniesAdapter coloniaCPAdapter = new ColoniesAdapter(dataColonias, this);
        recyclerViewList.setAdapter(coloniaCPAdapter);
    }

    private void initViews(View view) {
        // Not cancellable. onClick shows it; onEvent or a failure path in onClick or sendRequest
        // dismisses it.
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage(this.getResources().getString(R.string.loading));
        this.progressDialog.setCancelable(false);
        btnSave = view.findViewById(R.id.button_save);
        this.etTelefono_contacto = view.findViewById(R.id.telefono_contacto);
        this.etReferencia_calles = view.findViewById(R.id.referencia_calles);
        this.etNombre_recibe = view.findViewById(R.id.nombre_recibe);
        this.etNombre = view.findViewById(R.id.txt_nombre);
        this.etCalle = view.findViewById(R.id.txt_calle);
        this.etNumero = view.findViewById(R.id.txt_num);
        this.etInterior = view.findViewById(R.id.txt_num_ext);
        this.etAltAsocCodPost = view.findViewById(R.id.etAltAsocCodPost);
        sEstado = view.findViewById(R.id.etAltAsocEstado);
        // The user cannot pick a state; only setSpinText and the listener's setSelection change
        // it.
        sEstado.setEnabled(false);
        sEstado.setClickable(false);
        sMunicipio = view.findViewById(R.id.etAltAsocMunicipio);
        sMunicipio.setEnabled(false);
        sMunicipio.setClickable(false);
        // Holders of the CLASS_TYPE_STATES and CLASS_TYPE_CITY lists, off screen: the form shows
        // state and city in sEstado and sMunicipio, whose lists come from validationsstate and the
        // zip code (sharing sEstado would let a late states answer reset the zip's choice).
        spnState = new Spinner(context);
        multiCity = new MultiAutoCompleteTextView(context);
        etAltAsocColonia = view.findViewById(R.id.etAltAsocColonia);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Stays hidden until colony typing or a colony reload shows it.
        recyclerViewList = view.findViewById(R.id.rv_data);
        recyclerViewList.setHasFixedSize(false);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setVisibility(View.GONE);

        // Placeholders at position 0 of both lists. The later lists are appended after them, and
        // sendRequest rejects position 0.
        dataFullStates.add(getResources().getString(R.string.state));
        dataMunicipalities.add(getResources().getString(R.string.town));

        ArrayAdapter<String> municipalitiesList = new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                dataMunicipalities);

        sMunicipio.setAdapter(municipalitiesList);

        setStateSelectedListener();
        setMunicipalitiesSelectedListener();


        // The reply comes back in onWebBridgeSuccess and fills sEstado through loadAllStates.
        WebBridge.send("validationsstate",  "Cargando...", getActivity(),this);
    }

    @Override
    public void onAttach(Activity context) {
        // Deprecated Activity overload; onCreateView replaces this context with the container's.
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Selects the first entry whose text equals the given text exactly; with no match the
     * selection is left as it was.
     */
    public void setSpinText(Spinner spin, String text) {
        for (int i = 0; i < spin.getAdapter().getCount(); i++) {
            if (spin.getAdapter().getItem(i).toString().equals(text)) {
                spin.setSelection(i);
                break;
            }
        }

    }
    /**
     * Selects the state by exact match, or failing that by the first entry containing the text.
     * For example, text "abc" with entries "x abc y" and "abc" picks "abc" in the first loop.
     */
    public void setSpinText(Spinner spin, String text, String city) {

        int found = -1;
        for (int i = 0; i < spin.getAdapter().getCount() && found < 0; i++) {
            if (spin.getAdapter().getItem(i).toString().equals(text)) found = i;
        }
        for (int i = 0; i < spin.getAdapter().getCount() && found < 0; i++) {
            // Without an exact match the state is matched by substring, first hit wins.
            if (spin.getAdapter().getItem(i).toString().contains(text)) found = i;
        }
        if (found >= 0) spin.setSelection(found);
        // The state field already equals the text only when sEstado was on that state.
        // Re-selecting the same position fires no listener, so the city is selected here;
        // otherwise loadMunicipalities selects it through isStateForced.
        if(state.equals(text)){
            for (int i = 0; i < sMunicipio.getAdapter().getCount(); i++) {
                if (sMunicipio.getAdapter().getItem(i).toString().equals(city)) {
                    sMunicipio.setSelection(i);
                    break;
                }
            }
        }

    }
    @Override
    public void onWebBridgeFailure(String identifier, String response) {

    }

    @Override
    public void onWebBridgeSuccess(String identifier, JSONObject response) {
        // Identifiers are matched by substring.
        if( identifier.contains("validationsstate") ){
            loadAllStates(response);
        }
        else if( identifier.contains("getCodigoPostal") ){
            try {
                // Setting the field fires the postal-code watcher, which starts a state lookup
                // when the code has five characters.
                this.zip = response.getString("codigopostal");
                this.etAltAsocCodPost.setText(this.zip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebBridgeSuccess(String identifier, JSONArray response) {

    }

    /**
     * Only the first element of the reply is used. A failed, empty or null reply leaves the form
     * unchanged.
     */
    private  void getStatesAndMunicipalities(String zip){

        Call<List<EstadoMunicipioResponse>> call = this.servicePHY.getEstadoMunicipio(zip);
        call.enqueue(new Callback<List<EstadoMunicipioResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<EstadoMunicipioResponse>> call, @NonNull Response<List<EstadoMunicipioResponse>> response) {
                // Check the data to see its null.
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0 && response.body().get(0) != null) {
                    EstadoMunicipioResponse estadoMunicipioResponse = response.body().get(0);
                    stateByZIP = estadoMunicipioResponse.getEstado();
                    municipality = estadoMunicipioResponse.getMunicipio();
                    isStateForced = true;
                    dataZipMunicipioSelect = municipality;
                    setSpinText(sEstado, stateByZIP, municipality);

                    if (colony != null) {
                        // The zip here is the parameter, not the field. When an already picked
                        // colony belongs to a different postal code, the colonies are reloaded for
                        // the current state field and the new municipality.
                        if (!zip.trim().equals(colony.getCp().trim())) {
                            getColonies(state, municipality);
                        }
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<List<EstadoMunicipioResponse>> call, @NonNull Throwable t) {

            }
        });
    }

    private void loadColonies(List<ColoniaCP> colonias){
        dataColonias.clear();
        // Emptying the field fires the colony watcher, but the list was just cleared, so the
        // watcher returns early. The old colony choice is dropped.
        etAltAsocColonia.setText("");
        colony = null;
        for(ColoniaCP colnia : colonias){
            dataColonias.add(colnia);

            // In edit mode the saved colony name, matched case-insensitively, is selected as soon
            // as it is added, while the list is still being filled.
            if(this.updatingInfo){
                if(initColonia.equalsIgnoreCase(colnia.getColonia()))
                    colonyItemSelected(colnia);
            }
        }
    }

    @Override
    public void colonyItemSelected(ColoniaCP colonia) {
        this.colony = colonia;
        // Setting the text runs the colony watcher, which shows a filtered list, so the list is
        // hidden after it.
        etAltAsocColonia.setText(colonia.getColonia());
        this.recyclerViewList.setVisibility(View.GONE);
        String newZip = etAltAsocCodPost.getText().toString().trim();
        // Fetches the postal code when the field is empty or holds a different code. The reply
        // sets the field, and the resulting lookup finds the colony's code equal to the zip, so
        // the colonies are not reloaded again.
        if (newZip.equals("") || !this.colony.getCp().trim().equals(newZip)) {
            getZip(this.state, this.municipality, this.colony.getColonia());
        }
    }

    private void getColonies(String stadoReceived, final String municipalityReceived){
        dataColonias.clear();
        // The list is cleared even for the placeholder, leaving no colonies.
        if(municipalityReceived.equals(getResources().getString(R.string.town))) return;
        String filterZip = etAltAsocCodPost.getText().toString();
        // For example, after a lookup ties the postal code to municipality "X", choosing "Y" sends
        // an empty filter and gets all of Y's colonies. On success, Y becomes the postal code's
        // municipality, so later calls for Y pass the field's code.
        if (!municipalityReceived.equals(dataZipMunicipioSelect)) {
            filterZip = "";
        }

        Call<ColoniasResponse> call = servicePHY.getListaColonias(stadoReceived, municipalityReceived, filterZip);
        call.enqueue(new Callback<ColoniasResponse>() {
            @Override
            public void onResponse(@NonNull Call<ColoniasResponse> call, @NonNull Response<ColoniasResponse> response) {
                // Check the data to see its null.
                if (response.isSuccessful() && response.body() != null) {
                    dataZipMunicipioSelect = municipalityReceived;
                    loadColonies(response.body().getColonias());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ColoniasResponse> call, @NonNull Throwable t) {

            }
        });
    }
    /**
     * The placeholder is skipped. idEstado changes only when a successful reply arrives, and a
     * failure keeps the previous value.
     */
    private void getEstadoId(String estado){
        if(estado.equals(getResources().getString(R.string.state))) return;
        Call<EstadoCiudadIdResponse> call = servicePHY.getEstadoID(estado);
        call.enqueue(new Callback<EstadoCiudadIdResponse>() {
            @Override
            public void onResponse(@NonNull Call<EstadoCiudadIdResponse> call, @NonNull Response<EstadoCiudadIdResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    idEstado = response.body().getId();
                }
            }
            @Override
            public void onFailure(@NonNull Call<EstadoCiudadIdResponse> call, @NonNull Throwable t) {

            }
        });
    }
    /**
     * The placeholder answers true at once without touching idCiudad. Otherwise the save button
     * stays disabled until a reply or failure arrives, and the lookup uses idEstado as it stands
     * at call time.
     */
    private void getCiudadId(String ciudad, final MyCallback<Boolean> callback){
        if(ciudad.equals(getResources().getString(R.string.town))){
            callback.onResponse(true);
            return;
        }

        statusBtn(false);
        Call<EstadoCiudadIdResponse> call = servicePHY.getCiudadID(ciudad, idEstado);
        call.enqueue(new Callback<EstadoCiudadIdResponse>() {
            @Override
            public void onResponse(@NonNull Call<EstadoCiudadIdResponse> call, @NonNull Response<EstadoCiudadIdResponse> response) {
                statusBtn(true);
                if (response.isSuccessful() && response.body() != null) {
                    idCiudad = response.body().getId();
                    callback.onResponse(true);
                } else {
                    callback.onResponse(false);
                }
            }
            @Override
            public void onFailure(@NonNull Call<EstadoCiudadIdResponse> call, @NonNull Throwable t) {
                statusBtn(true);
                callback.onResponse(false);
            }
        });
    }

    void setStateSelectedListener() {
        sEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Create mode takes the name at the chosen position.
                if(!updatingInfo){
                    state = dataFullStates.get(index);
                }else{
                    // Edit mode replaces position 0, including the selection the spinner reports
                    // when its adapter is set, with the saved state id used as a position. For
                    // example, initEstado "9" gives state = dataFullStates[9] and idEstado "9";
                    // setSelection(9) reruns this listener with index 9 and the same values.
                    Integer indexShow = index;
                    if(index==0) indexShow = Integer.parseInt(initEstado);

                    if(index==0) state = dataFullStates.get(indexShow);
                    else state = dataFullStates.get(index);

                    sEstado.setSelection(indexShow);
                    idEstado = indexShow.toString();
                }
                // Every selection resets the municipalities and looks up the state id.
                getMunicipalities(state);
                getEstadoId(state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void statusBtn(Boolean status){
        // Replies can arrive after the fragment is detached, when getResources would throw, so the
        // button is left as it is then.
        if(getContext()!=null) {
            if (status) {
                btnSave.setEnabled(true);
                btnSave.setBackgroundColor(getResources().getColor(R.color.azul_fuerte));
            } else {
                btnSave.setEnabled(false);
                btnSave.setBackgroundColor(getResources().getColor(R.color.gris_claro));
            }
        }

    }

    private void loadMunicipalities(List<String> municipios){

        // Appended after the placeholder that getMunicipalities left, so positions stay shifted by
        // one.
        dataMunicipalities.addAll(municipios);

        ArrayAdapter<String> municipalitiesList = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, dataMunicipalities);
        sMunicipio.setAdapter(municipalitiesList);

        // After a postal-code lookup, the code's municipality is selected. Its listener then loads
        // colonies filtered by the code, because dataZipMunicipioSelect equals that municipality.
        if (isStateForced == true) {
            dataZipMunicipioSelect = municipality;
            setSpinText(sMunicipio, municipality);
            isStateForced = false;
        }
    }

    private void setMunicipalitiesSelectedListener(){
        sMunicipio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                recyclerViewList.setVisibility(View.GONE);
                if(!updatingInfo){
                    // Create mode loads the colonies and refreshes idCiudad; the empty callback
                    // ignores the outcome.
                    municipality = dataMunicipalities.get(index);
                    getColonies(state, municipality);
                    getCiudadId(municipality, b -> {});
                }else{

                    Integer indexShow = 0;
                    // Edit mode replaces position 0 with the saved city name, matched
                    // case-insensitively. When it is found, idCiudad briefly holds its position
                    // until a lookup reply replaces it. When it is not found, the position stays 0
                    // and municipality keeps its previous value.
                    if(index==0){
                        for(String nombreCity: dataMunicipalities){
                            if(initCiudad.equalsIgnoreCase(nombreCity)) {
                                getCiudadId(nombreCity, b -> {});
                                municipality = nombreCity;
                                indexShow = dataMunicipalities.indexOf(nombreCity);
                                idCiudad = indexShow.toString();
                                break;
                            }
                        }
                    }else{
                        municipality = dataMunicipalities.get(index);
                        indexShow = index;
                    }

                    // A different position fires this listener again, with a non-zero index.
                    sMunicipio.setSelection(indexShow);
                    getColonies(state, municipality);
                    getCiudadId(municipality, b -> {});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The reply stores the code and ties it to this municipality. Setting the field then fires the
     * postal-code watcher.
     */
    private void getZip(String estado, String municipio, String colonia) {

        Call<EstadoMunicipioResponse> call = this.servicePHY.getZIP(estado, municipio, colonia);
        call.enqueue(new Callback<EstadoMunicipioResponse>() {
            @Override
            public void onResponse(@NonNull Call<EstadoMunicipioResponse> call, @NonNull Response<EstadoMunicipioResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    zip = response.body().getCodigopostal();
                    dataZipMunicipioSelect = municipio;
                    etAltAsocCodPost.setText(zip);
                }
            }
            @Override
            public void onFailure(@NonNull Call<EstadoMunicipioResponse> call, @NonNull Throwable t) {

            }
        });
    }

    private void getMunicipalities(String data){

        // Cleared so that colonies are not filtered by postal code after a manual state change;
        // loadMunicipalities restores it when a lookup forced the state.
        dataZipMunicipioSelect = "";
        dataMunicipalities.clear();
        dataMunicipalities.add(getResources().getString(R.string.town));
        // The placeholder state leaves only the town placeholder and sends no request.
        if(data.equals(getResources().getString(R.string.state))) return;

        Call<MunicipioResponse> call = this.servicePHY.getListaMunicipios(data);
        call.enqueue(new Callback<MunicipioResponse>() {
            @Override
            public void onResponse(@NonNull Call<MunicipioResponse> call, @NonNull Response<MunicipioResponse> response) {
                // Check the data to see its null.
                if (response.isSuccessful() && response.body() != null) {
                    loadMunicipalities(response.body().getMunicipios());
                }
            }
            @Override
            public void onFailure(@NonNull Call<MunicipioResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Expects a "response" array of objects with a "name" key. Names are appended after the
     * placeholder, so they start at position 1. On any error, names already added stay in the list
     * but no adapter is set, and a toast is shown.
     */
    public void loadAllStates(JSONObject response) {
        try {
            JSONArray respuestas = response.getJSONArray("response");
            for (int i = 0; i < respuestas.length(); i++) {
                JSONObject jsonObject = respuestas.getJSONObject(i);
                String data = jsonObject.getString("name");
                dataFullStates.add(data);
            }

            ArrayAdapter<String> statesList = new ArrayAdapter<>(
                    context,
                    android.R.layout.simple_spinner_dropdown_item,
                    dataFullStates);
            sEstado.setAdapter(statesList);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error en respuesta" , Toast.LENGTH_SHORT).show();
        }
    }

    private void sendRequest() {
        // The interior number is optional. Both spinners must be past their placeholders, and
        // municipality and state must be non-empty.
        boolean canSendRequest = Utils.isValidEntry(this.etNombre)
                && Utils.isValidEntry(this.etCalle)
                && Utils.isValidEntry(this.etNumero)
                && Utils.isValidEntry(this.etAltAsocColonia)
                && Utils.isValidEntry(this.etAltAsocCodPost)
                && !municipality.isEmpty()
                && !state.isEmpty()
                && this.sEstado.getSelectedItemPosition() > 0
                && this.sMunicipio.getSelectedItemPosition() > 0
                && Utils.isValidEntry(this.etTelefono_contacto)
                && Utils.isValidEntry(this.etNombre_recibe)
                && Utils.isValidEntry(this.etReferencia_calles) ;

        if (canSendRequest) {
            String estado = this.sEstado.getSelectedItem().toString();
            String ciudad = this.sMunicipio.getSelectedItem().toString();
            // This id lookup finishes later. getCiudadId below uses the idEstado already set by
            // the state selection.
            getEstadoId(estado);
            // The address is saved only when the city-id lookup succeeds; a placeholder city also
            // counts as success.
            getCiudadId(ciudad, (b) -> {
                if (b) saveDirection();
                else {
                    Utils.dismissProgressDialog(this.progressDialog);
                    sT(R.string.connection_error);
                }
            });

        } else {
            Utils.dismissProgressDialog(this.progressDialog);
            sT(R.string.error_empty_fields);
        }
    }

    private void saveDirection() {
        AddAddresRequest addAddresRequest = new AddAddresRequest(
                this.etNombre.getText().toString(),
                this.etCalle.getText().toString(),
                this.etNumero.getText().toString(),
                this.etInterior.getText().toString(),
                this.etAltAsocColonia.getText().toString(),
                this.etAltAsocCodPost.getText().toString(),
                municipality,
                idCiudad,
                idEstado,
                this.etNombre_recibe.getText().toString(),
                this.etTelefono_contacto.getText().toString(),
                this.etReferencia_calles.getText().toString());

        // Type 0 sends the stored user code as the asociada, and other types send codigoAsociada
        // from the arguments. When that is null, no asociada is set.
        if (this.tipoUsuario == 0) {
            addAddresRequest.setAsociada(Utils.getCodigoUsuario(getActivity()));

        } else if (this.codigoAsociada != null) {
            addAddresRequest.setAsociada(this.codigoAsociada);
        }
        // An edited address is sent with its id as an update. The reply is handled in onEvent under
        // CLASS_TYPE_ADD_ADDRESS or CLASS_TYPE_UPDATE_ADDRESS.
        if (updatingInfo) addAddresRequest.setId(updateRequest.getAddressId());
        BackendService.createRequest(getActivity(), addAddresRequest, updatingInfo ? "CLASS_TYPE_UPDATE_ADDRESS" : "CLASS_TYPE_ADD_ADDRESS");
    }

    private void showErrorModalCoverage(){
        AlertDialog.Builder builder =new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.error_cobertura_canjes);
        // The button only closes the dialog.
        builder.setPositiveButton(R.string.btn_aceptar, (dialog, which) ->{

        } );
        builder.show();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes any items the host activity added, so this screen shows none.
        menu.clear();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.button_save) {


            // The check keeps a second tap from showing the dialog again.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }


            // Checks coverage for the trimmed postal code. A null reply or the text "null" means
            // no coverage. Otherwise validation continues, and the dialog stays up until onEvent
            // or a sendRequest failure dismisses it.
            NetConnection.getCoberturaPremios(etAltAsocCodPost.getText().toString().trim(), new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
                @Override
                public void successfulResponse(Object response) {
                    if( response == null || response.toString().equals("null") ){
                        showErrorModalCoverage();
                        progressDialog.dismiss();
                    }else{
                        sendRequest();
                    }

                }

                @Override
                public void errorResponse(int statusCode, String error) {
                    progressDialog.dismiss();
                    sT(R.string.canje_error);
                }
            });

        }
    }

    private void fillFields(AddressResponse addressResponse) {
        this.etNombre.setText(addressResponse.getName());
        this.etCalle.setText(addressResponse.getCalle());
        this.etNumero.setText(addressResponse.getNumero());
        this.etInterior.setText(addressResponse.getInterior() == null ? "" : addressResponse.getInterior());
        // The postal-code watcher is not attached yet, so no lookup starts here.
        this.etAltAsocCodPost.setText(addressResponse.getCp());
        BackendService.createRequest(this.getActivity(), null, "CLASS_TYPE_STATES");

        // Reinstalls the state listener. It reads updatingInfo when an item is selected, so the
        // edit branch applies from now on.
        setStateSelectedListener();
        // The round trip turns, for example, "09" into "9" and throws on a value that is not an
        // integer.
        initEstado = Integer.valueOf(Integer.parseInt(addressResponse.getEstado())).toString();
        initCiudad = addressResponse.getDelegacion();
        initColonia = addressResponse.getColonia();
    }

    /**
     * The callback is notified after an add is confirmed or an update succeeds.
     */
    public void setCallback(ItemAdded callback) {
        this.callback = callback;
    }

    class CustomWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, "Name, " becomes "Name ". Setting the text runs this watcher once more,
            // which finds no comma and stops.
            if (s.length() > 0 && s.toString().contains(",")) {
                multiCity.setText(s.toString().replace(",", ""));
            }
        }
    }

}
