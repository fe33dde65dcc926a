/*
 * Shows one redemption request as a cart preview: its products, point and freight totals, ID
 * photos, signature, delivery address and any rejection reason, and lets the user send, cancel or
 * edit it. onCreateView picks a data source from the arguments: a saved request id fetches a
 * summary from the backend, while a serialized CrearSolicitudRequest loads the cart list. Every
 * backend call is fire-and-forget through BackendService, and its outcome comes back to onEvent,
 * which fills the views and chains follow-up calls such as the address list or sending a new
 * request. The picked front and back photos go from onActivityResult, through compressImage, into
 * file1 and file2, which prepareRequest attaches when the request is updated.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.activities.beneficios.SolicitudesEnviadasActivity;
import com.priberia.betterware.gui.adapters.beneficios.CartPreviewAdapter;
import com.priberia.betterware.gui.adapters.beneficios.EstatusProductoAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartListResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ConcentradoResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CrearSolicitudRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CrearSolicitudResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.EnviarDistribuidoraRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ListAddressResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment holding the request detail screen; it is its own click listener and receives ItemAdded
 * callbacks from the address editor it opens.
 */
public class CartPreviewFragment extends BaseFragment implements View.OnClickListener, ItemAdded {
    /**
     * Request code passed to ActivityCompat.requestPermissions for the storage permissions and
     * checked in onRequestPermissionsResult.
     */
    private static final int CODE_STORAGE = 1234;

    private RecyclerView recycler, recyclerEstatus;
    private TextView cantidad, total, flete,txtAddress, txtMotivo;
    private ConcentradoResponse response;
    /**
     * Request sent on create, update and send; for a saved request it starts as a placeholder and
     * prepareRequest fills in the ids and images.
     */
    CrearSolicitudRequest request = null;

    /**
     * User type read from Utils; 1 enables the cancel and edit menu, and 0 sends to the
     * distributor rather than to Betterware.
     */
    private int tipoUsuario;
    /**
     * toSend selects the "to send" mode: send button, address selector, editable photos and the
     * title restored in onDestroy.
     */
    private boolean toSend, recentlyAdded = false;
    /**
     * Preview mode shows read-only data and finishes the host activity when the fragment is
     * destroyed.
     */
    private boolean isPreview = false;

    private Menu mMenu;
    private ProgressDialog progressDialog;
    private CartPreviewAdapter adapter;

    private Spinner spnAddress;
    private LinearLayout addressContainer, rechazoContainer;

    /**
     * Owner and generator codes of the request, compared with the current user's code to decide
     * what the address editor receives.
     */
    private String codigoAsociada, dueno, genera;
    /**
     * Id of the request's saved address as a string, matched against the loaded list in
     * getCurrentAddress.
     */
    private String addressId;

    /**
     * Fixed camera output file; onActivityResult reads it back when a camera app returns the photo
     * there.
     */
    private Uri outputCameraUri;
    /**
     * File last written by compressImage; onActivityResult shows it in the front or back image.
     */
    private File tmpFile;

    private ImageView imgFront, imgBack, imgSignature, imgEditFront, imgEditBack;
    private CardView cardF, cardB, cardS;
    /**
     * Addresses from the CLASS_TYPE_LIST_ASOCIADAS response; it stays null until that response
     * arrives, and the spinner entries map onto it with an offset of one.
     */
    private ListAddressResponse listaAsociadas;
    /**
     * Request codes that tell onActivityResult which photo, front or back, the user replaced; they
     * also appear in the temporary file names.
     */
    private static final int REQUEST_CODE_FRONT = 123;
    private static final int REQUEST_CODE_BACK = 321;
    /**
     * Backend id of a saved request; 0 means the request exists only locally and is passed in
     * serialized form.
     */
    private int requestId = 0;


    /**
     * Builds the fragment for a request already stored in the backend, which onCreateView then
     * loads by id.
     */
    public static CartPreviewFragment newInstance(int requestId, boolean isSending, boolean isPreview) {
        CartPreviewFragment fragment = new CartPreviewFragment();

        Bundle args = new Bundle();
        args.putInt("ARGS_REQUEST_ID", requestId);
        args.putBoolean("ARGS_TO_SEND", isSending);
        args.putBoolean("ARGS_IS_PREVIEW", isPreview);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the fragment for a request not yet created, passed whole as a Serializable; the
     * request id argument stays absent and reads as 0.
     */
    public static CartPreviewFragment newInstance(Serializable currentRequest, boolean isSending, boolean isPreview) {
        CartPreviewFragment fragment = new CartPreviewFragment();

        Bundle args = new Bundle();
        args.putSerializable("ARGS_REQUEST", currentRequest);
        args.putBoolean("ARGS_TO_SEND", isSending);
        args.putBoolean("ARGS_IS_PREVIEW", isPreview);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_preview, container, false);
        // Title set here; onDestroy sets it back to the list screen's title.
        getActivity().setTitle(R.string.title_fragment_detalle_solicitud);

        tipoUsuario = Utils.getTipoUsuario(getActivity());
        codigoAsociada = Utils.getCodigoUsuario(getActivity());

        if (getArguments() != null) {
            requestId = getArguments().getInt("ARGS_REQUEST_ID");
            toSend = getArguments().getBoolean("ARGS_TO_SEND");
            isPreview = getArguments().getBoolean("ARGS_IS_PREVIEW");
            // A non-zero id means a saved request: the summary is fetched and the placeholder
            // request gets its real data in prepareRequest. Otherwise the passed request is used
            // and the cart contents are loaded.
            if (requestId != 0) {
                request = new CrearSolicitudRequest("", 1);
                BackendService.createRequest(getActivity(), String.valueOf(requestId), "CLASS_TYPE_SUMMARY");
            }else {
                request = (CrearSolicitudRequest) getArguments().getSerializable("ARGS_REQUEST");
                BackendService.createRequest(getActivity(),null, "CLASS_TYPE_CART_LIST");
            }
        }

        initViews(view);

        // Needed so onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, after onCreateView has already sent its first request.
        registerForRestEvent(true);
    }

    @Override
    public void onDestroy() {
        // Restores the host activity's title to match the list this fragment was opened from.
        if (toSend) {
            getActivity().setTitle(R.string.title_activity_canjes_por_enviar);
        } else {
            getActivity().setTitle(R.string.title_activity_canjes_enviados);
        }
        if (isPreview)
            getActivity().finish();

        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch; onEvent calls this again once the summary arrives, so
        // the cancel item becomes visible only after response is set.
        menu.clear();
        mMenu = menu;

        // Only user type 1, on a request still to send and not in preview, gets the edit and
        // cancel actions.
        if(tipoUsuario == 1 && toSend && !isPreview){
            getActivity().getMenuInflater().inflate(R.menu.menu_detalle_solicitud, menu);
            if(response != null)
                menu.findItem(R.id.menu_item_cancel_request).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_cancel_request:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.dialog_message_reject_request);
                builder.setTitle(R.string.title_activity_dialog_canje);
                builder.setNegativeButton(android.R.string.cancel, null);
                // On confirmation the reject call uses the loaded summary's id; on success onEvent
                // notifies the callback and pops this fragment.
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BackendService.createRequest(
                                getActivity(),
                                String.valueOf(response.getConcentrado().getId()),
                                "CLASS_TYPE_REJECT_REQUEST");
                    }
                });
                builder.show();

                return true;
            case R.id.menu_item_edit_request:
                // The dialog is shown only when online, so an offline tap shows no spinner;
                // onEvent dismisses it when the result arrives.
                if (progressDialog != null && NetConnection.isOnline(getActivity(), false))
                    progressDialog.show();
                // Collects the chosen address and any replaced photos before sending the update; a
                // successful update reloads the summary in onEvent.
                request = prepareRequest();
                BackendService.createRequest(getActivity(), request, "CLASS_TYPE_ACTUALIZAR_SOLICITUD");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews(View view) {
        // Shared progress dialog; it cannot be cancelled, so it stays until onEvent or a send path
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        recycler = (RecyclerView) view.findViewById(R.id.recycler_preview);
        recyclerEstatus = (RecyclerView) view.findViewById(R.id.recycler_estatus);
        cantidad = (TextView) view.findViewById(R.id.txt_cantidad);
        total = (TextView) view.findViewById(R.id.txt_puntos);
        flete = (TextView) view.findViewById(R.id.txt_flete);
        LinearLayout sendBtn = (LinearLayout) view.findViewById(R.id.btn_send);
        spnAddress = (Spinner) view.findViewById(R.id.spn_address);
        spnAddress.setVisibility(View.GONE);
        ImageButton imgBtnAddAddress = (ImageButton) view.findViewById(R.id.img_btn_add_address);
        txtAddress = (TextView) view.findViewById(R.id.txt_address);

        imgBtnAddAddress.setOnClickListener(this);

        addressContainer = (LinearLayout) view.findViewById(R.id.address_list_container);
        // In "to send" mode the send button is active; preview shows the fixed address text,
        // otherwise the selectable address list is shown.
        if (toSend) {
            sendBtn.setVisibility(View.VISIBLE);
            sendBtn.setOnClickListener(this);
            if (isPreview) {
                txtAddress.setVisibility(View.VISIBLE);
            } else {
                addressContainer.setVisibility(View.VISIBLE);
            }
        }
        txtAddress.setVisibility(View.VISIBLE);

        rechazoContainer = (LinearLayout) view.findViewById(R.id.rechazo_container);
        txtMotivo = (TextView) view.findViewById(R.id.txt_motivo_rechazo);

        imgFront = (ImageView) view.findViewById(R.id.img_front);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        imgSignature = (ImageView) view.findViewById(R.id.img_signature);

        cardF = (CardView) view.findViewById(R.id.card_front);
        cardB = (CardView) view.findViewById(R.id.card_back);
        cardS = (CardView) view.findViewById(R.id.card_sign);

        imgEditFront = (ImageView) view.findViewById(R.id.img_editar_front);
        imgEditBack = (ImageView) view.findViewById(R.id.img_editar_back);

        imgEditFront.setOnClickListener(this);
        imgEditBack.setOnClickListener(this);

        // Products are listed vertically; the per-product status list gets its own layout manager
        // because a RecyclerView needs one each.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManagerList = new LinearLayoutManager(getActivity());
        recyclerEstatus.setLayoutManager(layoutManagerList);
    }

    /**
     * Takes an index into the address list itself, not a spinner position, and fills the address
     * label from its street, number, interior, neighbourhood and postal code.
     */
    private void setAddtressText(int position){
        AddressResponse addressResponse = listaAsociadas.getAddressResponseList().get(position);
        // A null interior number becomes an empty string so the word "null" never appears in the
        // formatted address.
        String addtress = String.format(getString(R.string.label_cart_preview_address),
                addressResponse.getCalle(),
                addressResponse.getNumero(),
                addressResponse.getInterior() == null ? "" : addressResponse.getInterior(),
                addressResponse.getColonia(),
                addressResponse.getCp());
        // Hides the label only when the new text is empty and no earlier text is shown.
        if(!addtress.isEmpty())
            txtAddress.setText(addtress);
        else if(txtAddress.getText().toString().isEmpty()){
            txtAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the shared request from the screen state and returns it. Spinner position 0 is the
     * blank entry added in setSpinnerInfo, so position p maps to address index p - 1; for example
     * position 2 selects the second address, and position 0 clears the address id.
     */
    private CrearSolicitudRequest prepareRequest() {
        AddressResponse selectedAddress = null;
        int position = spnAddress.getSelectedItemPosition();

        if (position != 0) {
            try {
                if (listaAsociadas.getAddressResponseList() != null)
                    selectedAddress = listaAsociadas.getAddressResponseList().get(position - 1);
            } catch (NullPointerException e) {
                // No address list loaded yet; the request goes without an address
            }
        }

        if (selectedAddress != null)
            request.setDireccionId(selectedAddress.getAddressId());
        else request.setDireccionId(null);

        // Stamps the backend id from the arguments so the update applies to the loaded request.
        request.setSolicitudId(String.valueOf(requestId));

        // Only photos replaced in this session are attached, as the Base64 JPEG strings kept in
        // file1 and file2.
        if(file1 != null)
            request.addNewFront("front.jpeg",file1);
        if(file2 != null)
            request.addNewBack("back.jpeg", file2);

        return request;
    }

    /**
     * Sends one request id for delivery. A null argument means "the loaded summary", and a value
     * comes from a just-created request. User type 0 uses CLASS_TYPE_ENVIAR_DISTRIBUIDORA and any
     * other type uses CLASS_TYPE_ENVIAR_BETTERWARE; for example tipoUsuario 1 sends to Betterware.
     */
    private void enviarDistribuidora(String requestId) {
        if (!progressDialog.isShowing() && NetConnection.isOnline(getActivity(), false))
            progressDialog.show();

        // The request body takes a list, here holding a single id.
        List<String> solicitud = new ArrayList<>();
        solicitud.add(requestId == null ? String.valueOf(response.getConcentrado().getId()) : requestId);
        String classType = tipoUsuario == 0 ? "CLASS_TYPE_ENVIAR_DISTRIBUIDORA" : "CLASS_TYPE_ENVIAR_BETTERWARE";

        EnviarDistribuidoraRequest request = new EnviarDistribuidoraRequest(solicitud);
        BackendService.createRequest(getActivity(), request, classType);
    }

    /**
     * Opens a chooser that offers gallery pickers plus every camera app. The requestCode returns
     * in onActivityResult to tell front from back.
     */
    private void openImageIntent(int requestCode) {

// Determine Uri of camera image to  save.
        final File root = new File(Environment.getExternalStorageDirectory() + File.separator);
        root.mkdirs();
        final String fname = Conf.FILE_NAME_SIGNATURE;
        final File sdImageMainDirectory = new File(root, fname);
        // Each camera intent receives this Uri as EXTRA_OUTPUT, so a full-size photo is written to
        // that fixed file instead of being returned in the result data.
        outputCameraUri = Uri.fromFile(sdImageMainDirectory);

// Camera.
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getActivity().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit intent per installed camera activity, so each appears as its own entry in
        // the chooser.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputCameraUri);
            cameraIntents.add(intent);
        }

// Filesystem.
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

// Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Seleccione una opción");

// Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * Requests the storage permissions when read access is missing; before API 16 there is no
     * separate read permission, so the write result stands in for it.
     */
    private void askForPermissions() {
        try {
            int hasWriteExternalPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadExternalPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                    ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) : hasWriteExternalPermission;

            // If we don't have necessary permissions, ask for them
            if (hasReadExternalPermission != PackageManager.PERMISSION_GRANTED) {
                // The request runs asynchronously, and the picker opened right after it in onClick
                // does not wait for the answer.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        CODE_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DrawerFragment", "Impossible to save drawing cache");
        }
    }

    /**
     * Decodes the picked image, scales it to a fixed size and encodes it as JPEG at quality 75.
     * Returns the Base64 string, or null if opening the descriptor or decoding the image fails.
     */
    private String compressImage(Uri imagePath, String name){
        // Stays null unless encoding succeeds, which is how onActivityResult detects a failed
        // image.
        String encodedImg = null;

        try {
            ParcelFileDescriptor pfd = getActivity().getContentResolver().openFileDescriptor(imagePath, "r");

            FileDescriptor fd = pfd.getFileDescriptor();
            Bitmap bmGallery =  BitmapFactoryInstrumentation.decodeFileDescriptor(fd);
            if (bmGallery == null)
                throw new IOException("Cannot decode " + imagePath);

            // Target size is landscape 800x520 by default and swapped to 520x800 when the image is
            // taller than wide; for example a 3000x4000 photo becomes 520x800.
            int w = 800, h = 520;
            try {
                if(bmGallery.getHeight() > bmGallery.getWidth()) {
                    w = 520;
                    h = 800;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Scales to exactly the target size, without keeping the original aspect ratio.
            bmGallery = Bitmap.createScaledBitmap(bmGallery, w, h, false);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bmGallery.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream .toByteArray();
            encodedImg = Base64.encodeToString(byteArray, Base64.DEFAULT);

            // Also writes the same JPEG to external storage under the given name, so
            // onActivityResult can show it from tmpFile.
            tmpFile = new File(Environment.getExternalStorageDirectory() + File.separator + name);
            FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
            bmGallery.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
            fileOutputStream.close();
            pfd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedImg;
    }

    /**
     * Asks for the owner's address list; the result arrives in onEvent as
     * CLASS_TYPE_LIST_ASOCIADAS, fills the spinner and selects the current address.
     */
    private void getAddress(String owner){
        BackendService.createRequest(getActivity(), owner, "CLASS_TYPE_LIST_ASOCIADAS");
    }

    /**
     * Shows per-product statuses only when a list exists and its first entry's code is not "0";
     * otherwise the status list stays empty.
     */
    private void setStatusByProduct(){
        if(response.getConcentrado().getEstatusProducto() != null) {
            List<ConcentradoResponse.EstatusProducto> list = response.getConcentrado().getEstatusProducto();
            if (!list.get(0).getCodigo().equals("0")) {
                EstatusProductoAdapter adapter = new EstatusProductoAdapter(list);
                recyclerEstatus.setAdapter(adapter);
            }
        }
    }

    /**
     * Each image card appears only for a non-empty URL; front and back get an edit icon only when
     * the request can still be edited, and the signature has no edit icon.
     */
    private void showImages() {
        if(response.getConcentrado().getFront() != null && !response.getConcentrado().getFront().equals("")) {
            cardF.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(response.getConcentrado().getFront(), imgFront);
            if(toSend && !isPreview)
                imgEditFront.setVisibility(View.VISIBLE);
        }

        if(response.getConcentrado().getBack() != null && !response.getConcentrado().getBack().equals("")) {
            cardB.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(response.getConcentrado().getBack(), imgBack);
            if(toSend && !isPreview)
                imgEditBack.setVisibility(View.VISIBLE);
        }

        if(response.getConcentrado().getFirma() != null && !response.getConcentrado().getFirma().equals("")) {
            imgSignature.setVisibility(View.VISIBLE);
            cardS.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(response.getConcentrado().getFirma(), imgSignature);
        }
    }

    /**
     * Totals the summary's products from their string fields. Example: two items of quantity 2,
     * 100 points and freight 15, plus one item of quantity 1, 50 points and freight 0, give
     * quantity 3, total 250 and freight 30. A non-numeric field throws NumberFormatException.
     */
    private void calculateFlete() {
        int quantity = 0, totalAmount = 0, fleteAmount = 0;
        for(ConcentradoResponse.Products item: response.getConcentrado().getProductos()){
            quantity += Integer.parseInt(item.getCantidad());
            totalAmount += Integer.parseInt(item.getCantidad()) * Integer.parseInt(item.getPuntos());
            // Freight counts per piece, and only positive values are added.
            if(Integer.parseInt(item.getProductoBeneficio().getFlete()) > 0)
                fleteAmount += Integer.parseInt(item.getProductoBeneficio().getFlete()) * Integer.parseInt(item.getCantidad());
        }

        cantidad.setText(String.format(getString(R.string.label_quantity), String.valueOf(quantity)));
        total.setText(String.format(getString(R.string.label_points), Utils.formatNumberNoDec(String.valueOf(totalAmount))));
        flete.setText(String.format(getString(R.string.label_flete_detail), Utils.formatNumberOneDecimal(String.valueOf(fleteAmount))));
    }

    /**
     * The rejection reason appears only for status ids 4, 5 or 6, and only when a reason is
     * present.
     */
    private void showFailedStatus() {
        int idEstado = Integer.parseInt(response.getConcentrado().getDetalleEstatus().getId());
        if(response.getConcentrado().getMotivo() != null && (idEstado == 4 || idEstado == 5 || idEstado == 6)) {
            rechazoContainer.setVisibility(View.VISIBLE);
            txtMotivo.setText(response.getConcentrado().getMotivo());
        }
    }

    /**
     * Spinner entries are a blank first item followed by one name per address, so each address
     * sits at its list index plus one.
     */
    private void setSpinnerInfo(){
        List<String> data = new ArrayList<>();
        data.add("");
        for (AddressResponse response : listaAsociadas.getAddressResponseList()) {
            data.add(response.getName());
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1,
                data);

        spnAddress.setAdapter(spinnerAdapter);
    }

    /**
     * Finds the address whose id equals addressId and selects spinner entry i + 1 to skip the
     * blank item. The label text uses index i directly and is updated only when the request is not
     * editable or is a preview; with no match the selection stays unchanged.
     */
    private void getCurrentAddress(){
        for(int i = 0; i < listaAsociadas.getAddressResponseList().size(); i++){
            if(listaAsociadas.getAddressResponseList().get(i).getAddressId().equals(addressId)){
                spnAddress.setSelection(i + 1);
                if (!toSend) {
                    setAddtressText(i);
                } else if (isPreview) {
                    setAddtressText(i);
                }
            }
        }
    }

    /**
     * Registers the listener told when this request is rejected, so the caller can refresh its
     * list.
     */
    public void setCallback(RequestUpdated callback) {
        this.callback = callback;
    }

    private RequestUpdated callback;
    public interface RequestUpdated {
        public void requestUpdated();
    }

    /**
     * Runs on the main thread for every backend result and dispatches on the class type. The
     * dialog dismissal at the end applies to each event, successful or not, of any type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_SUMMARY")) {
            // Loading the summary stores the response, records owner and generator, refreshes the
            // menu, fills all sections and then asks for the owner's addresses.
            response = (ConcentradoResponse) event.getResponse();
            dueno = response.getConcentrado().getOwner();
            genera = response.getConcentrado().getGenera();
            onPrepareOptionsMenu(mMenu);
            adapter = new CartPreviewAdapter(getActivity(), response);

            recycler.setAdapter(adapter);
            setStatusByProduct();
            showImages();
            showFailedStatus();
            calculateFlete();
            // String.valueOf keeps the id comparable with the string address ids in
            // getCurrentAddress.
            addressId = String.valueOf(response.getConcentrado().getDireccionId());
            getAddress(dueno);
            if (!response.getConcentrado().getDirCanje().isEmpty())
                txtAddress.setText(getResources().getString(R.string.text_direccion) + ": " + response.getConcentrado().getDirCanje());
        } else if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_ENVIAR_DISTRIBUIDORA")) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Confirms the send; the OK button opens the list of sent requests and closes the
            // current activity.
            AlertDialog.Builder builderEnvio = new AlertDialog.Builder(getActivity());
            builderEnvio.setMessage("Respuesta Exitosa.");
            builderEnvio.setMessage("Canje enviado con éxito.");
            builderEnvio.setPositiveButton(R.string.btn_aceptar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), SolicitudesEnviadasActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            builderEnvio.show();
        } else if (event.getClassType().equals("CLASS_TYPE_ENVIAR_BETTERWARE")) {
            // Nothing to show; only the progress dialog is dismissed below
        } else if (event.isSuccess() && event.getResponse() != null && event.getClassType().equals("CLASS_TYPE_LIST_ASOCIADAS")) {
            listaAsociadas = (ListAddressResponse) event.getResponse();
            setSpinnerInfo();
            getCurrentAddress();
        } else if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_REJECT_REQUEST")) {
            if (callback != null)
                callback.requestUpdated();
            // The request was rejected; it leaves this screen after notifying the caller.
            getFragmentManager().popBackStack();
        } else if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_ACTUALIZAR_SOLICITUD")) {
            // After a successful update the summary is fetched again so the screen shows the
            // stored data.
            BackendService.createRequest(getActivity(), String.valueOf(requestId), "CLASS_TYPE_SUMMARY");
            sT(R.string.message_updated);
        }  else if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_CART_LIST")){
            // Cart mode: the data comes from the local request and the cart list, and the photos
            // and signature are read from the request's own files instead of URLs.
            CartListResponse response = (CartListResponse) event.getResponse();
            // The owner is taken from the local request and the generator is the logged-in user,
            // replacing the summary fields used in the other mode.
            dueno = request.getAsociadaID();
            genera = BetterwareApp.getUsuarioClave();
            onPrepareOptionsMenu(mMenu);
            adapter = new CartPreviewAdapter(getActivity(), response);
            recycler.setAdapter(adapter);

            cardF.setVisibility(View.VISIBLE);
            imgFront.setImageURI(Uri.fromFile(request.getPathFront()));
            if(toSend && !isPreview)
                imgEditFront.setVisibility(View.VISIBLE);

            cardB.setVisibility(View.VISIBLE);
            imgBack.setImageURI(Uri.fromFile(request.getPathBack()));
            if(toSend && !isPreview)
                imgEditBack.setVisibility(View.VISIBLE);

            imgSignature.setVisibility(View.VISIBLE);
            cardS.setVisibility(View.VISIBLE);
            imgSignature.setImageURI(Uri.fromFile(request.getPathSign()));

            List<CartListResponse.CartResponse> responseCart = new ArrayList<>();
            // The response's data list is untyped, so each item is cast to the cart entry type.
            for (Object item: response.getData()) {
                responseCart.add((CartListResponse.CartResponse) item);
            }

            // Same totals as calculateFlete, but from integer getters. Example: quantity 3, 40
            // points and freight "10" give quantity 3, total 120 and freight 30.
            int quantity = 0, totalAmount = 0, fleteAmount = 0;
            for(CartListResponse.CartResponse item: responseCart){
                quantity += item.getCantidad();
                totalAmount += item.getCantidad() * item.getProducto().getPuntos();
                // Freight is per piece, as in calculateFlete.
                fleteAmount += Integer.parseInt(item.getProducto().getProductoBeneficio().getFlete()) * item.getCantidad();
            }

            cantidad.setText(String.format(getString(R.string.label_quantity), String.valueOf(quantity)));
            total.setText(String.format(getString(R.string.label_points), String.valueOf(totalAmount)));
            flete.setText(String.format(getString(R.string.label_flete_detail), String.valueOf(fleteAmount)));
            addressId = String.valueOf(request.getDireccionId());
            getAddress(dueno);

        } else if(event.isSuccess() && event.getClassType().equals("CLASS_TYPE_CREAR_SOLICITUD")){
            CrearSolicitudResponse response = (CrearSolicitudResponse) event.getResponse();
            enviarDistribuidora(response.getSolicitud().getSolicitudId());
        }

        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array is what the platform delivers when the permission dialog is
        // interrupted.
        if (requestCode == CODE_STORAGE && grantResults.length == 0)
            Toast.makeText(getActivity(), "No tiene permisos para guardar imágenes", Toast.LENGTH_SHORT).show();
    }

    /**
     * Base64 JPEG strings of photos replaced in this session, front and back; both stay null until
     * onActivityResult stores a result, and prepareRequest attaches them.
     */
    private String file1 = null;
    private String file2 = null;

    /**
     * With no result data, or a capture/inline-data action, the camera wrote to outputCameraUri.
     * Only a content Uri in data.getData() comes from the gallery. A cancelled pick changes nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        String filePath = null;
        if (resultCode != Activity.RESULT_OK)
            return;

        if (data == null) {
            Uri myUpdatedUriDollar = Uri.parse(outputCameraUri.toString() + requestCode + ".jpeg");
            // The temporary name includes the request code, for example "_123.jpeg" for the front,
            // so front and back never overwrite each other.
            filePath = compressImage(outputCameraUri, "_" + requestCode + ".jpeg");
        } else {

            String action = data.getAction();
            if (action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                Uri myUpdatedUriDollar = Uri.parse(outputCameraUri.toString() + requestCode + ".jpeg");
                filePath = compressImage(outputCameraUri, "_" + requestCode + ".jpeg");
            } else if (action != null && action.equals("inline-data")) {
                Uri myUpdatedUriDollar = Uri.parse(outputCameraUri.toString() + requestCode + ".jpeg");
                filePath = compressImage(outputCameraUri, "_" + requestCode + ".jpeg");
            } else if (data.getData() != null) {
                Uri myUpdatedUriDollar = Uri.parse(data.getData().toString() + requestCode + ".jpeg");

                filePath = compressImage(data.getData(), "_" + requestCode + ".jpeg");
            }
        }

        // Both checks are needed: tmpFile may still hold an earlier picture while filePath is null
        // after a failed decode.
        if (tmpFile != null && filePath != null) {
            if (requestCode == REQUEST_CODE_FRONT) {
                // Clearing the Uri first forces ImageView to reload, since setting the same Uri
                // again is ignored and the temporary file name repeats between picks.
                imgFront.setImageURI(null);
                imgFront.setImageURI(Uri.parse(tmpFile.getPath()));
                file1 = filePath;
            } else if (requestCode == REQUEST_CODE_BACK) {
                imgBack.setImageURI(null);
                imgBack.setImageURI(Uri.parse(tmpFile.getPath()));
                file2 = filePath;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                if (!progressDialog.isShowing() && NetConnection.isOnline(getActivity(), false))
                    progressDialog.show();

                // With no summary loaded, this is an unsaved cart: the request is created first,
                // and onEvent sends it once the new id arrives.
                if (response == null)
                    BackendService.createRequest(getActivity(), request, "CLASS_TYPE_CREAR_SOLICITUD");
                else enviarDistribuidora(null);
                break;
            case R.id.img_btn_add_address:
                EditInfoFragment fragment = new EditInfoFragment();

                // The owner code goes to the address editor when owner and generator differ, or
                // when they match but differ from the current user. Example: owner "A", generator
                // "A" and user "B" pass "A"; with all three equal no arguments are set.
                if ((dueno != null && genera != null && codigoAsociada != null)
                        && ((!dueno.equals(genera)) || (dueno.equals(genera) && !dueno.equals(codigoAsociada)))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ARGS__TIPO_USUARIO", dueno);
                    fragment.setArguments(bundle);
                }

                getFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment)
                        .addToBackStack("ADD_ADDRESS_FROM_CART")
                        .commit();
                // The callback can be set after commit because the transaction runs later;
                // itemAdded then reloads the address list.
                fragment.setCallback(this);
                break;
        }

        // Runs after every click, including the send and add-address buttons, before the
        // photo-edit check.
        askForPermissions();
        // Remains -1 for clicks that are not photo edits, so only the two edit icons open the
        // picker.
        int requestCode = -1;
        switch (view.getId()) {
            case R.id.img_editar_front:
                requestCode = REQUEST_CODE_FRONT;
                break;
            case R.id.img_editar_back:
                requestCode = REQUEST_CODE_BACK;
                break;
        }
        if (requestCode != -1)
            openImageIntent(requestCode);

    }

    /**
     * Called by the address editor after a new address is saved; it fetches the owner's list again
     * so the new entry appears in the spinner.
     */
    @Override
    public void itemAdded() {
        recentlyAdded = true;
        getAddress(dueno);
    }
}
