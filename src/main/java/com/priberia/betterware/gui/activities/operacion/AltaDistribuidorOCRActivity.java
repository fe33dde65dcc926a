/*
 * Submits a prospect registration through a multi-step form built from photos of an identity card
 * and a proof of address. The user picks a registration path and attaches three images. A server
 * OCR call then fills the personal, birth and optionally address fields, and the remaining cards
 * appear. Text watchers on postal codes, associate and distributor codes and the SMS code query
 * WebBiometrico as the user types, and store each outcome in boolean flags and text fields.
 * Submission re-checks every section locally, then chains email, postal-code/colony and CURP
 * server checks before sendProspect uploads the images with a ValidarFormulario built from the
 * fields.
 */
package com.priberia.betterware.gui.activities.operacion;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.AwardCoverageStores;
import com.priberia.betterware.dto.biometrico.GenerateOTP;
import com.priberia.betterware.dto.biometrico.RegisterLog;
import com.priberia.betterware.dto.biometrico.ValidarCP;
import com.priberia.betterware.dto.biometrico.ValidarCURP;
import com.priberia.betterware.dto.biometrico.ValidarFormulario;
import com.priberia.betterware.dto.biometrico.ValidarInformacion;
import com.priberia.betterware.dto.biometrico.ValidateOTP;
import com.priberia.betterware.gui.activities.WebViewActivity;
import com.priberia.betterware.gui.adapters.operacion.PedidoBodegaAdapter;
import com.priberia.betterware.gui.fragments.FechaNacimientoFragment;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.WebBiometrico;
import com.priberia.betterware.utilities.CalculoCURP;
import com.priberia.betterware.utilities.FilterWithSpaceAdapter;
import com.priberia.betterware.utilities.Utils;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AltaDistribuidorOCRActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    //widget.Button
    protected Button btnSubirDocumentos, btnINEFront, btnINEBack, btnComproDomicilio, btnEnviarSolicitud, btnCodigoConfirmacion, btnAltaDs, btnNextAsocToDs;
    protected ImageButton btnReloadCodigo;
    protected ImageButton imgComproDomicilio, imgINEBack, imgINEFront;
    //TextView
    protected TextView tvConsultaCURP, tvTerminosCondiciones, tvContadorOTP, coberturaCP, coberturaCPAlterno, textNoCobertura;
    //Variables
    protected int btnSelectFile;
    /**
     * Debounce window in milliseconds for the code fields. A delayed check runs delay ms after a
     * keystroke, and it proceeds only when the latest keystroke is more than delay - 500 = 700 ms
     * old.
     */
    protected long delay = 1200;
    /**
     * Colony names returned for the main and alternate postal codes. Each successful lookup
     * replaces the array, and it becomes the autocomplete source for the matching colony field.
     */
    private String[] listColonias = new String[]{},listColoniasAlterno = new String[]{};
    /**
     * Results of the last server checks: OTP code, distributor code, delivery coverage for the
     * main and alternate postal codes, and phone eligibility. The validation methods read these
     * flags instead of calling the server again, so they only reflect the most recent response for
     * each field.
     */
    private Boolean isValidCode = false, isValidCodDS = false, isValidCobertura = false, isValidCoberturaAlterno = false, isValidTelefono = false;
    /**
     * Time of the latest edit in each code field. Delayed callbacks compare the current time
     * against these values to skip a lookup while the user is still typing.
     */
    protected long lastWriteCodAsoc =0,lastWriteCodOTP =0,lastWriteCodDs =0;
    /**
     * handler carries the associate-code and distributor-code checks. handlerOTP is kept separate
     * so the OTP watcher can clear all its own pending callbacks without cancelling the other two
     * lookups.
     */
    protected Handler handler = new Handler(), handlerOTP = new Handler();
    //Documentos
    protected File fileSendINEFront =null, fileSendINEBack =null, fileSendComprob =null;
    //Permisos

    protected static final int START_CAMERA = 0;
    /**
     * Shares the value 0 with START_CAMERA. It is only passed to requestPermissions, while
     * onActivityResult recognises the camera result through START_CAMERA.
     */
    protected static final int REQUEST_EXTERNAL_STORAGE_RESULT = 0;

    /**
     * Request code for the gallery picker. onActivityResult checks it together with RESULT_OK and
     * a non-null intent.
     */
    protected static int RESULT_LOAD_IMG = 1;

    /**
     * Target Uri handed to the camera app through EXTRA_OUTPUT. absolutePath holds the matching
     * file path, which savePhoto later reads.
     */
    protected Uri outputFileUri;
    protected CheckBox cbAutorizoINE, cbDireccionINE, cbTerminosCondiciones;

    /**
     * absolutePath is the file path of the latest picked or captured image. message_error keeps
     * the last OTP response text. msg_telefono_alta is the phone error that isValidarDatoContacto
     * shows, and the server's reason replaces it when the phone is rejected. codeTemporal comes
     * from getTemporalCode in onCreate and stays empty until that call succeeds.
     */
    protected String absolutePath="", message_error ="", msg_telefono_alta = "Se requiere confirmar el Teléfono celular", codeTemporal = "";
    //Componentes
    protected TextInputLayout bxCodigoPostal, bxCalle, bxNumExt, bxColonia, bxMunicipio, bxEstado, bxNumInterior;
    protected TextInputLayout bxNombre, bxSegundoNombre, bxApellidoPaterno, bxApellidoMaterno, bxFechaNacimiento, bxCURP,
            bxEstadoNacimiento, bxSexo, bxTelefono, bxCorreoElec, bxCodigoConfirm, bxCodDs, bxNombreDs, bxTelefonoCasa;
    protected TextInputLayout bxTelefonoRecibe, bxCodigoPostalAlterno, bxCalleAlterno, bxNumExtAlterno, bxEstadoAlterno,
            bxMunicipioAlterno, bxColoniaAlterno, bxNumInteriorAlterno, bxNombreRecibe, bxCorreoElecAlterno, bxCodAsoc;
    //Components
    protected TextInputEditText etCodigoPostal, etCalle, etNumExt, etEstado, etMunicipio, etNumInterior;
    protected TextInputEditText etNombre, etSegundoNombre, etApellidoPaterno, etApellidoMaterno, etFechaNacimiento,
            etCURP, etTelefono, etCorreoElec, etCodigoConfirm, etCodDs, etNombreDs, etTelefonoCasa;
    protected TextInputEditText etTelefonoRecibe, etCodigoPostalAlterno, etCalleAlterno, etNumExtAlterno, etEstadoAlterno,
            etMunicipioAlterno, etNumInteriorAlterno, etNombreRecibe, etCorreoElecAlterno, etCodAsoc, etNombreAsoc;
    protected AutoCompleteTextView etColonia, etColoniaAlterno, spEstadoNacimiento, spSexo;
    /**
     * Form sections are cards whose visibility drives the flow. validaSMSOTP, validarForm and
     * enviarSolicitud read the visibility of the no-coverage, warehouse and alternate-address
     * cards to decide which rules and which delivery data apply.
     */
    protected MaterialCardView cdDatosGenerales, cdDomicilio, cdDatosContacto, cdCodMadre, cdTerminosCondiciones, cdDocumentacion, cdAlternoEntrega, cdSinCobertura, cdBodega, cdAsocToDs, cdOptionAlta;
    protected ScrollView mainScroll;
    //Bodega
    private PedidoBodegaAdapter adapterBodega;
    private LinearLayoutManager layoutManagerBodega;
    protected RecyclerView recyclerViewBodega;
    protected SearchView etBuscar;
    /**
     * Warehouses returned for the main postal code when it has no coverage. enviarSolicitud
     * indexes this list with the adapter's lastCheckedPosition, so the list and the adapter are
     * always replaced together.
     */
    private ArrayList<AwardCoverageStores> listBodega = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alta_ocr);
        // Card containers are bound first, and each init method then binds its own section's views
        // and listeners. Listeners that reach views of other sections only fire after user input
        // or after a posted delay, by which time every init call below has run.
        cdOptionAlta = findViewById(R.id.cdOptionAlta);
        cdAsocToDs = findViewById(R.id.cdAsocToDs);
        cdDocumentacion = findViewById(R.id.cdDocumentacion);
        cdDatosGenerales = findViewById(R.id.cdDatosGenerales);
        cdDomicilio = findViewById(R.id.cdDomicilio);
        cdDatosContacto = findViewById(R.id.cdDatosContacto);
        cdTerminosCondiciones = findViewById(R.id.cdTerminosCondiciones);
        cdCodMadre = findViewById(R.id.cdCodMadre);
        cdAlternoEntrega = findViewById(R.id.cdAlternoEntrega);
        cdSinCobertura = findViewById(R.id.cdSinCobertura);
        cdBodega = findViewById(R.id.cdBodega);
        mainScroll = findViewById(R.id.mainScroll);
        initDatosPersonales();
        initDocumentacion();
        initDomicilio();
        initTipoAlta();
        initAsocToDs();
        initDatosContacto();
        initDsMadre();
        initDomicilioAlterno();
        initPedidoBodega();
        initTerminos();
        //código temporal
        WebBiometrico.getTemporalCode(this, ws ->{
            if(ws.getSuccess()){
                codeTemporal = ws.getData().getCode();
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.problema_conexion));
                builder.setMessage(getString(R.string.problema_conexion_detalle));
                builder.setNegativeButton(getString(R.string.abandonar), (dialog, which) -> finish());
                builder.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It asks for confirmation, because progress is not
        // saved.
        confirmCancelProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Association path: shows the card where the associate code is entered, and disables
            // the direct-registration button so both paths cannot be taken.
            case R.id.btnAltaAs:
                cdAsocToDs.setVisibility(View.VISIBLE);
                btnAltaDs.setEnabled(false);
                break;
            case R.id.btnNextAsocToDs:
                // An empty code stops here with a required-field error. Otherwise there is no
                // break, so execution falls through into the btnAltaDs case and both buttons lead
                // to the documents card. The next button is only enabled after validateAssociated
                // succeeds.
                if(etCodAsoc.getText().toString().length() == 0){
                    bxCodAsoc.setErrorEnabled(true);
                    bxCodAsoc.setError(String.format(getString(R.string.campo_obligatorio),"El código del Asociado"));
                    break;
                }
            case R.id.btnAltaDs:
                cdAsocToDs.setVisibility(View.GONE);
                cdOptionAlta.setVisibility(View.GONE);
                cdDocumentacion.setVisibility(View.VISIBLE);
                // Jumps to the top of the newly shown documents card and hides the keyboard that
                // was open for the associate code.
                mainScroll.fullScroll(ScrollView.FOCUS_UP);
                InputMethodManager immr1 = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                immr1.hideSoftInputFromWindow(etCodAsoc.getWindowToken(), 0);
                break;
            case R.id.btnCancelProceso:
            case R.id.btnCancelProceso2:
            case R.id.btnCancelar:
                confirmCancelProgress();
                break;
            case R.id.btnSubirDocumentos:
                validateINE();
                break;
            case R.id.imgINEFront:
            case R.id.imgINEBack:
            case R.id.imgComproDomicilio:
                selectImage(v.getId());
                break;
            case R.id.etFechaNacimiento:
                showDatePickerDialog(v);
                break;
            // The first send and every resend go through validaSMSOTP, so the required fields are
            // re-checked before another SMS is requested.
            case R.id.btnReloadCodigo:
            case R.id.btnCodigoConfirmacion:
                validaSMSOTP();
                break;
            case R.id.btnPedidoBodega:
            case R.id.btnCancelarSelecBodega: {
                // Warehouse pickup and alternate address are mutually exclusive: choosing one
                // hides the other and the no-coverage card, and each option's cancel button
                // switches to the other option. The scroll is posted so it runs after the layout
                // reflects the visibility change, landing just below the address card.
                cdBodega.setVisibility(View.VISIBLE);
                cdAlternoEntrega.setVisibility(View.GONE);
                cdSinCobertura.setVisibility(View.GONE);
                mainScroll.post(() -> mainScroll.scrollTo(0, cdDomicilio.getBottom()));
                break;
            }
            case R.id.btnDomicilioEntrega:
            case R.id.btnCancelarSelecAlterna: {
                cdBodega.setVisibility(View.GONE);
                cdAlternoEntrega.setVisibility(View.VISIBLE);
                cdSinCobertura.setVisibility(View.GONE);
                mainScroll.post(() -> mainScroll.scrollTo(0, cdDomicilio.getBottom()));
                break;
            }
            case R.id.btnEnviarSolicitud:
                validarForm();
                break;
            case R.id.tvTerminosCondiciones:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The terms page is opened in the in-app WebView under the BaseUrl.WS_PHYTON base.
                // The CURP lookup link below uses the same WebView.
                intent.putExtra("url", BaseUrl.WS_PHYTON + "terminos-condiciones");
                startActivity(intent);
                break;
            case R.id.tvConsultaCURP:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url", "https://www.gob.mx/curp/");
                startActivity(intent1);
                break;
        }
    }

    public void confirmCancelProgress() {
        // The positive button keeps the user on the form. The negative button ends the activity
        // and discards everything entered.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.cancelar_solicitud));
        builder.setMessage(getString(R.string.no_guarda_progreso));
        builder.setPositiveButton(getString(R.string.continuar_solicitud), (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton(getString(R.string.abandonar), (dialog, which) -> finish());
        builder.show();
    }

    public void initTipoAlta() {
        btnAltaDs = (Button) findViewById(R.id.btnAltaDs);
        btnNextAsocToDs = (Button) findViewById(R.id.btnNextAsocToDs);

    }
    public void initAsocToDs() {
        etCodAsoc = findViewById(R.id.etCodAsoc);
        bxCodAsoc = findViewById(R.id.bxCodAsoc);
        etNombreAsoc = findViewById(R.id.etNombreAsoc);
        // Each edit resets the error, disables the next button and clears the shown name, so a
        // lookup result for an earlier code is never used with a changed code.
        etCodAsoc.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                bxCodAsoc.setErrorEnabled(false);
                btnNextAsocToDs.setEnabled(false);
                etNombreAsoc.setText("");
                if (etCodAsoc.getText().toString().length() > 0) {
                    lastWriteCodAsoc = System.currentTimeMillis();
                    // Consulta solo cuando se deja de escribir durante el retardo
                    handler.postDelayed(() -> {
                        if (System.currentTimeMillis() > (lastWriteCodAsoc + delay - 500)) {
                            validateAssociated();
                        }
                    }, delay);
                }
            }
        });
    }
    public void validateAssociated(){
        // Looks up the associate code. On success it enables the next step, shows the name, and
        // prefills the mobile number when the server returns a non-empty one. On failure it clears
        // the number and re-enables the phone field, undoing the lock that a successful OTP check
        // applies.
        WebBiometrico.getInfoAssociate(this, etCodAsoc.getText().toString(), ws -> {
            if(ws.getSuccess()){
                btnNextAsocToDs.setEnabled(true);
                etNombreAsoc.setText(ws.getData().getNombre());
                if(!ws.getData().getTelefono().equals("")){
                    etTelefono.setText(ws.getData().getTelefono());
                }
            }else{
                bxCodAsoc.setErrorEnabled(true);
                bxCodAsoc.setError(getString(R.string.error_asociado));
                btnNextAsocToDs.setEnabled(false);
                etTelefono.setText("");
                etTelefono.setEnabled(true);
                // Restores the phone box background that the OTP success branch changes when it
                // locks the verified number.
                bxTelefono.setBoxBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        });
    }
    private void showAlertMsgError(String error_msg) {
        // Shows a one-button alert that only dismisses. It is used for blocking validation
        // messages, where the user stays on the form to correct input.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alerta));
        builder.setMessage(error_msg);
        builder.setPositiveButton(getString(R.string.continuar_solicitud), (dialog, which) -> dialog.dismiss());
        builder.show();
    }
    //Región documentos
    private void initDocumentacion() {
        cbAutorizoINE = findViewById(R.id.cbAutorizoINE);
        cbDireccionINE = findViewById(R.id.cbDireccionINE);
        btnINEBack = findViewById(R.id.btnINEBack);
        btnComproDomicilio = findViewById(R.id.btnComproDomicilio);
        btnINEFront = findViewById(R.id.btnINEFront);
        imgComproDomicilio = findViewById(R.id.imgComproDomicilio);
        imgINEBack = findViewById(R.id.imgINEBack);
        imgINEFront = findViewById(R.id.imgINEFront);
        // Checking the authorization box logs the consent against codeTemporal. The response is
        // ignored, and unchecking logs nothing.
        cbAutorizoINE.setOnCheckedChangeListener((buttonView, isChecked) ->{
            if(isChecked){
                WebBiometrico.registerLog(this, new RegisterLog(codeTemporal, "Autoriza procesamiento INE", ""), ws ->{
                });
            }
        });
    }
    private void validateINE() {
        // Preconditions for OCR are both sides of the card, then the proof of address, then the
        // consent box. They are checked in this order, and only the first missing item is
        // reported.
        if(fileSendINEFront == null || fileSendINEBack == null){
            showAlertMsgError(String.format(getString(R.string.campo_obligatorio),getString(R.string.identificacion_oficial)));
            return;
        }
        if(fileSendComprob == null){
            showAlertMsgError(String.format(getString(R.string.campo_obligatorio),getString(R.string.comprobante_domicilio)));
            return;
        }
        if(!cbAutorizoINE.isChecked()){
            showAlertMsgError(getString(R.string.autorizar_procesamiento_ine));
            return;
        }
        // Only the two card images go to OCR. The proof of address is held until sendProspect
        // uploads everything at submission.
        WebBiometrico.validarOCR(this, fileSendINEFront,  fileSendINEBack, ws ->{
            if(ws.getSuccess()){
                etNombre.setText(ws.getData().getPrimer_nombre());
                etSegundoNombre.setText(ws.getData().getSegundo_nombre());
                etApellidoPaterno.setText(ws.getData().getPrimerApellido());
                etApellidoMaterno.setText(ws.getData().getSegundoApellido());
                spEstadoNacimiento.setText(ws.getData().getLugar_nacimiento());
                spSexo.setText(ws.getData().getSexo());
                etFechaNacimiento.setText(ws.getData().getFecha_nacimiento());
                // A CURP read by OCR is copied only if it has 18 characters and the server accepts
                // it together with the just-filled name, sex, state and birth date. getDataCURP
                // reads those fields, so they must be set before this call.
                if(ws.getData().getCurp() != null && ws.getData().getCurp().length() == 18){
                    ValidarCURP data = getDataCURP();
                    data.setCurpSt(ws.getData().getCurp());
                    WebBiometrico.validarCURP(this, data, ws2 ->{
                        if(ws2.getSuccess()){
                            etCURP.setText(ws.getData().getCurp());
                        }
                    });
                }
                // Applies the 70-year age limit to the OCR birth date. This also enables or
                // disables the SMS and submit buttons.
                if(!ws.getData().getFecha_nacimiento().equals("")){
                    validarLimiteEdad(ws.getData().getFecha_nacimiento());
                }
                // The address is copied only when the user chose to use the card's address. The
                // colony is set before the postal code, so the postal-code watcher that setText
                // fires already sees it and validates the pair.
                if (cbDireccionINE.isChecked()){
                    etCalle.setText(ws.getData().getCalle());
                    if(!ws.getData().getColonia().equals("")){
                        etColonia.setText(ws.getData().getColonia());
                    }
                    if(!ws.getData().getCodigo_postal().equals("")){
                        etCodigoPostal.setText(ws.getData().getCodigo_postal());
                    }
                }
            }
            // The distributor code may already be filled, because initDsMadre prefills it for some
            // users. It is checked again now that the form is being shown.
            if(etCodDs.getText().length() > 0){
                validateDistributor();
            }
            // The sections are revealed whether or not OCR succeeded, so a failed read leaves the
            // same fields open for manual entry.
            cdDocumentacion.setVisibility(View.GONE);
            cdDatosGenerales.setVisibility(View.VISIBLE);
            cdDatosContacto.setVisibility(View.VISIBLE);
            cdDomicilio.setVisibility(View.VISIBLE);
            cdCodMadre.setVisibility(View.VISIBLE);
            cdTerminosCondiciones.setVisibility(View.VISIBLE);
            mainScroll.fullScroll(ScrollView.FOCUS_UP);
        });
    }
    private void selectImage(final int idBtn) {
        // Remembers which of the three image slots was tapped. onActivityResult uses it as the
        // cache file suffix, and setBtnImage uses it to choose the slot, after the camera or
        // gallery returns.
        btnSelectFile = idBtn;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.aviso));
        builder.setMessage(getString(R.string.agregar_imagen));
        builder.setPositiveButton(getString(R.string.camara), (dialog, which) -> takePhoto());
        builder.setNegativeButton(getString(R.string.galeria), (dialog, which) -> loadImagefromGallery());
        builder.show();
    }
    /**
     * Re-encodes the image at path as a JPEG with quality 30 into the app cache as
     * image<sufix>.jpg. The suffix is the slot's view id, so each slot owns one file, and choosing
     * again overwrites it. Returns null when an IOException occurs.
     */
    public File savePhoto(String path, String sufix){
        File file = new File(getCacheDir(), "image"+ sufix +".jpg");
        try {
            file.createNewFile();
            Bitmap bitmapImage = BitmapFactoryInstrumentation.decodeFile(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The image is compressed into memory first and then written. The finally block closes
            // the stream even if the write fails.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG,30,  bos);
            byte[] bitmapData = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bitmapData);
                fos.flush();
            } finally {
                fos.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    private void callCameraApp() {
        // The camera app writes its picture to outputFileUri, and absolutePath keeps the matching
        // path because onActivityResult's camera branch reads the path rather than the returned
        // intent. From Android N a MediaStore entry is inserted and its path is resolved with
        // Utils.getImageRealPath. Older versions use a timestamped file in the external storage
        // root.
        Intent cameraIntent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            outputFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Lets the camera app write to, and read, the MediaStore content Uri.
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            absolutePath = Utils.getImageRealPath(getContentResolver(), outputFileUri, null);
        }
        else{
            fileName = "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
            outputFileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
            absolutePath = outputFileUri.getPath();
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);
        startActivityForResult(cameraIntent, START_CAMERA);
    }
    public void loadImagefromGallery() {
        // Opening the gallery requires storage permission. Without it, a rationale toast may show
        // and both read and write permissions are requested, but the picker is not opened on this
        // call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getString(R.string.txt_request_permissions), Toast.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_EXTERNAL_STORAGE_RESULT);
        }
    }

    private void takePhoto() {
        // Same permission gate as the gallery, applied before the camera app is launched.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callCameraApp();
        }else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getString(R.string.txt_request_permissions), Toast.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_EXTERNAL_STORAGE_RESULT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Gallery result: resolves the picked content Uri to a file path through the DATA
            // column, then compresses it into the slot's cache file. The cursor is closed in
            // finally even if reading the column fails.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String picturePath;
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                absolutePath = picturePath;
                setBtnImage(savePhoto(absolutePath, "" + btnSelectFile));
            } else if (requestCode == START_CAMERA && resultCode == RESULT_OK) {
                setBtnImage(savePhoto(absolutePath, "" + btnSelectFile));
            } else {
                Utils.showTMessage(btnSubirDocumentos, "No has seleccionado una imagen", true,this);
            }
        } catch (Exception e) {
            Utils.showTMessage(btnSubirDocumentos, "Ocurrió un error", true,this);
        }
    }
    private void setBtnImage(File imageFile) {
        // Stores the compressed file for upload and previews the source image at absolutePath, not
        // the compressed copy. It also hides the slot's placeholder button. An unknown slot id
        // stores nothing.
        switch (btnSelectFile) {
            case R.id.imgINEBack:
                fileSendINEBack = imageFile;
                Glide.with(this).load(absolutePath).into(imgINEBack);
                btnINEBack.setVisibility(View.GONE);
                break;
            case R.id.imgINEFront:
                fileSendINEFront = imageFile;
                Glide.with(this).load(absolutePath).into(imgINEFront);
                btnINEFront.setVisibility(View.GONE);
                break;
            case R.id.imgComproDomicilio:
                fileSendComprob = imageFile;
                Glide.with(this).load(absolutePath).into(imgComproDomicilio);
                btnComproDomicilio.setVisibility(View.GONE);
                break;
        }
    }
    //Región de datos personales
    private void initDatosPersonales() {
        bxNombre = findViewById(R.id.bxNombre);
        bxSegundoNombre = findViewById(R.id.bxSegundoNombre);
        bxApellidoPaterno = findViewById(R.id.bxApellidoPaterno);
        bxApellidoMaterno = findViewById(R.id.bxApellidoMaterno);
        bxFechaNacimiento = findViewById(R.id.bxFechaNacimiento);
        bxEstadoNacimiento = findViewById(R.id.bxEstadoNacimiento);
        bxCURP = findViewById(R.id.bxCURP);
        bxSexo = findViewById(R.id.bxSexo);
        spSexo = findViewById(R.id.spSexo);
        etNombre = findViewById(R.id.etNombre);
        etSegundoNombre = findViewById(R.id.etSegundoNombre);
        etApellidoPaterno = findViewById(R.id.etApellidoPaterno);
        etApellidoMaterno = findViewById(R.id.etApellidoMaterno);
        etFechaNacimiento = findViewById(R.id.etFechaNacimiento);
        etFechaNacimiento.setClickable(true);
        etFechaNacimiento.setOnClickListener(this);
        spEstadoNacimiento = findViewById(R.id.spEstadoNacimiento);
        etCURP = findViewById(R.id.etCURP);
        tvConsultaCURP = findViewById(R.id.tvConsultaCURP);
        //ADAPTADOR ENTIDAD FEDERATIVA
        FilterWithSpaceAdapter<String> adaptadorEntidad = new FilterWithSpaceAdapter<>(this, android.R.layout.simple_dropdown_item_1line, CalculoCURP.getArrayEntidadFederativa());
        // Threshold 0 lets the list appear without typing. On API 22 and lower, the dropdown is
        // also opened explicitly on touch and on focus.
        spEstadoNacimiento.setThreshold(0);
        spEstadoNacimiento.setAdapter(adaptadorEntidad);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            spEstadoNacimiento.setOnTouchListener((v, event) -> {
                spEstadoNacimiento.showDropDown();
                return false;
            });
            spEstadoNacimiento.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    spEstadoNacimiento.showDropDown();
                }
            });
        }
        //ADAPTADOR SEXO
        FilterWithSpaceAdapter<String> adaptadorSexo = new FilterWithSpaceAdapter<>(this, android.R.layout.simple_dropdown_item_1line, CalculoCURP.getArrayGenero());
        spSexo.setThreshold(0);
        spSexo.setAdapter(adaptadorSexo);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            spSexo.setOnTouchListener((v, event) -> {
                spSexo.showDropDown();
                return false;
            });
            spSexo.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    spSexo.showDropDown();
                }
            });
        }
    }

    public void showDatePickerDialog(View view) {
        // Passes this activity, which implements OnDateSetListener, so the chosen date is
        // delivered to onDateSet.
        FechaNacimientoFragment newFragment = FechaNacimientoFragment.newInstance(this);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Pads the day and month to two digits by prefixing 0 and keeping the last two characters.
        // DatePicker months are zero based, hence month + 1. Example: year 1990, month 2, day 5
        // gives "05-03-1990", the dd-MM-yyyy form that every date parser in this class expects.
        String day1 = ("0" + day);
        String day2 = day1.substring(day1.length() - 2);
        String month1 = ("0" + (month + 1));
        String month2 = month1.substring(month1.length() - 2);
        String fechaSelect = day2 + "-" + month2 + "-" + year;
        // The age limit is checked before the text is shown. The date is kept either way, and an
        // error appears when the limit fails.
        validarLimiteEdad(fechaSelect);
        etFechaNacimiento.setText(fechaSelect);
    }
    public boolean validarLimiteEdad(String fecha){
        // Passes when the computed age is 70 or less. The result also enables or disables the
        // send, resend and submit buttons, so an out-of-range date blocks both the SMS step and
        // submission until it is changed. Those buttons are bound in initDatosContacto and
        // initTerminos, so this must not run before those.
        boolean resultado =  70 >= Utils.calcular_edad(fecha, "dd-MM-yyyy");
        if(resultado){
            bxFechaNacimiento.setErrorEnabled(false);
        } else {
            bxFechaNacimiento.setError(getString(R.string.advertencia_edad));
            bxFechaNacimiento.setErrorEnabled(true);
        }
        btnReloadCodigo.setEnabled(resultado);
        btnCodigoConfirmacion.setEnabled(resultado);
        btnEnviarSolicitud.setEnabled(resultado);
        return resultado;
    }
    public boolean isValidDatosPersonales() {
        // Clears every error first and then checks all fields without stopping, so all problems
        // show at once. The second name is optional. Sex and birth state must match CalculoCURP's
        // lists, and the CURP must be exactly 18 characters.
        boolean resultado = true;
        bxNombre.setErrorEnabled(false);
        bxSegundoNombre.setErrorEnabled(false);
        bxApellidoPaterno.setErrorEnabled(false);
        bxApellidoMaterno.setErrorEnabled(false);
        bxFechaNacimiento.setErrorEnabled(false);
        bxEstadoNacimiento.setErrorEnabled(false);
        bxCURP.setErrorEnabled(false);
        bxSexo.setErrorEnabled(false);
        if (etNombre.getText().toString().length() == 0) {
            // TextInputLayout.setError with a non-null message also enables the error, which is
            // why most branches here need no setErrorEnabled(true).
            bxNombre.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.primer_nombre)));
            resultado = false;
        }
        if (etApellidoPaterno.getText().toString().length() == 0) {
            bxApellidoPaterno.setError(String.format(getString(R.string.campo_obligatorio),getString( R.string.apellido_paterno)));
            resultado = false;
        }
        if (etApellidoMaterno.getText().toString().length() == 0) {
            bxApellidoMaterno.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.apellido_materno)));
            resultado = false;
        }
        if (etFechaNacimiento.getText().toString().length() == 0) {
            bxFechaNacimiento.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.fecha_nacimiento)));
            resultado = false;
        }
        if (spSexo.getText().toString().length() == 0) {
            bxSexo.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.sexo)));
            resultado = false;
        } else if(!CalculoCURP.isValidoSexo(spSexo.getText().toString())) {
            bxSexo.setError("El sexo ingresado es incorrecto");
            resultado = false;
        }
        if (spEstadoNacimiento.getText().toString().length() == 0) {
            bxEstadoNacimiento.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.estado_nacimiento)));
            resultado = false;
        }else if(!CalculoCURP.isValidoEntidadNacimiento(spEstadoNacimiento.getText().toString())){
            bxEstadoNacimiento.setErrorEnabled(true);
            bxEstadoNacimiento.setError("El estado de nacimiento ingresado es incorrecto");
            resultado = false;
        }
        if (etCURP.getText().toString().length() == 0) {
            bxCURP.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.curp)));
            resultado = false;
        }else{
            if (etCURP.getText().toString().length() != 18) {
                bxCURP.setError(getString(R.string.curp_error_caracteres));
                resultado = false;
            }
        }
        return resultado;
    }
    public ValidarCURP getDataCURP(){
        // Builds the CURP check request from the form. The birth date is converted from dd-MM-yyyy
        // to MM/dd/yyyy, for example "14-02-1990" becomes "02/14/1990", and an unparsable date is
        // sent empty. Sex maps "Masculino" to "hombre" and any other text to "mujer". The first
        // and second names are joined with a space.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String fechaNacimiento = "";
        try {
            Date fecha = format.parse(etFechaNacimiento.getText().toString());
            fechaNacimiento = new SimpleDateFormat("MM/dd/yyyy").format(fecha);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String sexo = spSexo.getText().toString().equals("Masculino") ? "hombre" : "mujer";
        ValidarCURP data = new ValidarCURP();
        data.setNombre(etNombre.getText().toString() + " " + etSegundoNombre.getText().toString());
        data.setApaterno(etApellidoPaterno.getText().toString());
        data.setAmaterno(etApellidoMaterno.getText().toString());
        data.setFnac(fechaNacimiento);
        data.setGenero(sexo);
        data.setEstado(spEstadoNacimiento.getText().toString());
        data.setCurpSt(etCURP.getText().toString());
        return data;
    }
    //Region de Domicilio
    private void initDomicilio(){
        bxCalle = findViewById(R.id.bxCalle);
        bxNumExt = findViewById(R.id.bxNumExt);
        bxNumInterior = findViewById(R.id.bxNumInterior);
        bxCodigoPostal = findViewById(R.id.bxCodigoPostal);
        bxEstado = findViewById(R.id.bxEstado);
        bxMunicipio = findViewById(R.id.bxMunicipio);
        bxColonia = findViewById(R.id.bxColonia);
        etCalle = findViewById(R.id.etCalle);
        etNumExt = findViewById(R.id.etNumExt);
        etNumInterior = findViewById(R.id.etNumInterior);
        etCodigoPostal = findViewById(R.id.etCodigoPostal);
        etEstado = findViewById(R.id.etEstado);
        etMunicipio = findViewById(R.id.etMunicipio);
        etColonia = findViewById(R.id.etColonia);
        coberturaCP = findViewById(R.id.coberturaCP);
        //Listeners
        etColonia.setThreshold(0);
        // Threshold 0 shows colonies without typing. On API 22 and lower, the list is also opened
        // explicitly on touch and on focus.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            etColonia.setOnTouchListener((v, event) -> {
                etColonia.showDropDown();
                return false;
            });
            etColonia.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    etColonia.showDropDown();
                }
            });
        }
        etCodigoPostal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit. Any length other than exactly 5 shows an error and skips the
                // lookups. At 5 characters, the place lookup and the coverage check start
                // together, and their callbacks may complete in either order.
                bxCodigoPostal.setErrorEnabled(false);
                if(etCodigoPostal.getText().toString().length() != 5){
                    bxCodigoPostal.setError("Ingresa un código postal válido");
                }else{

                    WebBiometrico.getInformationCP(AltaDistribuidorOCRActivity.this, etCodigoPostal.getText().toString(), ws -> {
                        if(ws.getSuccess()){
                            etEstado.setText(ws.getData().getEstado());
                            etMunicipio.setText(ws.getData().getMunicipio());
                            // Rebuilds the colony suggestions from the new code's list. The
                            // previous adapter is discarded.
                            listColonias = ws.getData().getColonias().toArray(new String[0]);
                            FilterWithSpaceAdapter<String> adaptadorColonia = new FilterWithSpaceAdapter<>(AltaDistribuidorOCRActivity.this, android.R.layout.simple_dropdown_item_1line, listColonias);
                            etColonia.setAdapter(adaptadorColonia);

                            //VALIDAR QUE LA COLONIA SELECCIONADA PUEDA SER (PREVIO PARA PERMITIR CORREGIR)
                            if(!etColonia.getText().toString().equals("")){
                                // A colony already present, for example one copied from OCR, is
                                // checked against the new code and cleared if the server rejects
                                // the pair.
                                ValidarCP cp = new ValidarCP(etCodigoPostal.getText().toString(), etColonia.getText().toString());
                                WebBiometrico.validarCP(AltaDistribuidorOCRActivity.this,cp, ws1 -> {
                                    if(!ws1.getSuccess()){
                                        etColonia.setText("");
                                    }
                                });
                            }

                        }else{
                            bxCodigoPostal.setErrorEnabled(true);
                            bxCodigoPostal.setError(ws.getMessage());
                        }
                    });
                    // Hides the previous code's coverage text until the new answer arrives.
                    coberturaCP.setVisibility(View.GONE);
                    WebBiometrico.validateCoverage(AltaDistribuidorOCRActivity.this, etCodigoPostal.getText().toString(), ws ->{
                        // isValidCobertura later decides the submission path. Without coverage,
                        // the no-coverage card is shown, both delivery options are hidden and
                        // reset, and the warehouses near the code are loaded. When no warehouses
                        // are returned, a note asks for a delivery address instead.
                        isValidCobertura = ws.getSuccess();
                        if(ws.getSuccess()){
                            coberturaCP.setText(Html.fromHtml(ws.getMessage()));
                            coberturaCP.setVisibility(View.VISIBLE);
                        }
                        cdSinCobertura.setVisibility(ws.getSuccess() ? View.GONE : View.VISIBLE);
                        cdAlternoEntrega.setVisibility(View.GONE);
                        cdBodega.setVisibility(View.GONE);
                        if(!ws.getSuccess()){
                            // Clearing the warehouse search and the alternate form means a
                            // delivery option chosen after a postal-code change starts empty.
                            resetBodega();
                            resetFormularioAlterno();
                            WebBiometrico.getBodegas(AltaDistribuidorOCRActivity.this, etCodigoPostal.getText().toString(), ws1 ->{
                                // A fresh list and a fresh adapter replace the old ones, dropping
                                // any earlier warehouse selection, so lastCheckedPosition always
                                // refers to listBodega.
                                listBodega = new ArrayList<>();
                                if(ws1.getData() != null && ws1.getData().size() > 0){
                                    listBodega =  ws1.getData();
                                    textNoCobertura.setVisibility(View.GONE);
                                }else{
                                    textNoCobertura.setText("El código postal "+ etCodigoPostal.getText().toString() +" no cuenta con bodegas cercanas, captura un domicilio de entrega.");
                                    textNoCobertura.setVisibility(View.VISIBLE);
                                }
                                adapterBodega =  new PedidoBodegaAdapter(listBodega);
                                recyclerViewBodega.setAdapter(adapterBodega);
                            });
                        }
                    });
                }
            }
        });

    }
    private boolean isValidDomicilio() {
        // Requires street, exterior number, a 5-character postal code, state, municipality and
        // colony; the interior number is optional. Coverage is not checked here, because
        // validarForm handles the no-coverage path.
        boolean resultado = true;
        bxCalle.setErrorEnabled(false);
        bxNumExt.setErrorEnabled(false);
        bxCodigoPostal.setErrorEnabled(false);
        bxEstado.setErrorEnabled(false);
        bxMunicipio.setErrorEnabled(false);
        bxColonia.setErrorEnabled(false);
        if (etCalle.getText().toString().length() == 0) {
            bxCalle.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.calle)));
            resultado = false;
        }
        if (etNumExt.getText().toString().length() == 0) {
            bxNumExt.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.numero_exterior)));
            resultado = false;
        }
        if (etCodigoPostal.getText().toString().length() == 0) {
            bxCodigoPostal.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.codigo_postal)));
            resultado = false;
        }else{
            if (etCodigoPostal.getText().toString().length() != 5) {
                bxCodigoPostal.setError("Ingresa un código postal válido");
                resultado = false;
            }
        }
        if (etEstado.getText().toString().length() == 0) {
            bxEstado.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.estado)));
            resultado = false;
        }
        if (etMunicipio.getText().toString().length() == 0) {
            bxMunicipio.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.municipio)));
            resultado = false;
        }
        if (etColonia.getText().toString().length() == 0) {
            bxColonia.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.colonia)));
            resultado = false;
        }
        return resultado;
    }
    private void initPedidoBodega(){
        layoutManagerBodega = new LinearLayoutManager(this);
        textNoCobertura = (TextView)  findViewById(R.id.textNoCobertura);
        recyclerViewBodega= (RecyclerView) findViewById(R.id.listBodega);
        // The adapter starts on the empty listBodega and is replaced whenever warehouses load.
        // Each change of the search text filters the current adapter, and returning false keeps
        // the default SearchView handling.
        recyclerViewBodega.setHasFixedSize(true);
        recyclerViewBodega.setLayoutManager(layoutManagerBodega);
        adapterBodega =  new PedidoBodegaAdapter(listBodega);
        recyclerViewBodega.setAdapter(adapterBodega);
        etBuscar = (SearchView) findViewById(R.id.etBuscar);
        etBuscar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                adapterBodega.getFilter().filter(newText);
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }
    private void initDomicilioAlterno(){
        bxCalleAlterno = findViewById(R.id.bxCalleAlterno);
        bxNumExtAlterno = findViewById(R.id.bxNumExtAlterno);
        bxNumInteriorAlterno = findViewById(R.id.bxNumInteriorAlterno);
        bxCodigoPostalAlterno = findViewById(R.id.bxCodigoPostalAlterno);
        bxEstadoAlterno = findViewById(R.id.bxEstadoAlterno);
        bxMunicipioAlterno = findViewById(R.id.bxMunicipioAlterno);
        bxColoniaAlterno = findViewById(R.id.bxColoniaAlterno);
        bxCorreoElecAlterno = findViewById(R.id.bxCorreoElecAlterno);
        bxNombreRecibe = findViewById(R.id.bxNombreRecibe);
        bxTelefonoRecibe = findViewById(R.id.bxTelefonoRecibe);

        etNombreRecibe = findViewById(R.id.etNombreRecibe);
        etTelefonoRecibe = findViewById(R.id.etTelefonoRecibe);
        etCalleAlterno = findViewById(R.id.etCalleAlterno);
        etNumExtAlterno = findViewById(R.id.etNumExtAlterno);
        etNumInteriorAlterno = findViewById(R.id.etNumInteriorAlterno);
        etCodigoPostalAlterno = findViewById(R.id.etCodigoPostalAlterno);
        etEstadoAlterno = findViewById(R.id.etEstadoAlterno);
        etMunicipioAlterno = findViewById(R.id.etMunicipioAlterno);
        etColoniaAlterno = findViewById(R.id.etColoniaAlterno);
        etCorreoElecAlterno = findViewById(R.id.etCorreoElecAlterno);
        coberturaCPAlterno= findViewById(R.id.coberturaCPAlterno);
        //listeners
        etColoniaAlterno.setThreshold(0);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            etColoniaAlterno.setOnTouchListener((v, event) -> {
                etColoniaAlterno.showDropDown();
                return false;
            });
            etColoniaAlterno.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    etColoniaAlterno.showDropDown();
                }
            });
        }
        etCodigoPostalAlterno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // Follows the same flow as the main postal code, except that coverage only sets
                // isValidCoberturaAlterno and a message. No warehouse list is involved.
                bxCodigoPostalAlterno.setErrorEnabled(false);
                if(etCodigoPostalAlterno.getText().toString().length() != 5){
                    bxCodigoPostalAlterno.setError("Ingresa un código postal válido");
                }else{
                    WebBiometrico.getInformationCP(AltaDistribuidorOCRActivity.this, etCodigoPostalAlterno.getText().toString(), ws -> {
                        if(ws.getSuccess()){
                            etEstadoAlterno.setText(ws.getData().getEstado());
                            etMunicipioAlterno.setText(ws.getData().getMunicipio());
                            listColoniasAlterno = ws.getData().getColonias().toArray(new String[0]);
                            FilterWithSpaceAdapter<String> adaptadorColonia = new FilterWithSpaceAdapter<>(AltaDistribuidorOCRActivity.this, android.R.layout.simple_dropdown_item_1line, listColoniasAlterno);
                            etColoniaAlterno.setAdapter(adaptadorColonia);
                            //VALIDAR QUE LA COLONIA SELECCIONADA PUEDA SER (PREVIO PARA PERMITIR CORREGIR)
                            if(!etColoniaAlterno.getText().toString().equals("")){
                                ValidarCP cp = new ValidarCP(etCodigoPostalAlterno.getText().toString(), etColoniaAlterno.getText().toString());
                                WebBiometrico.validarCP(AltaDistribuidorOCRActivity.this,cp, ws1 -> {
                                    if(!ws1.getSuccess()){
                                        etColoniaAlterno.setText("");
                                    }
                                });
                            }
                        }else{
                            bxCodigoPostalAlterno.setErrorEnabled(true);
                            bxCodigoPostalAlterno.setError(ws.getMessage());
                        }
                    });
                    coberturaCPAlterno.setVisibility(View.GONE);
                    WebBiometrico.validateCoverage(AltaDistribuidorOCRActivity.this, etCodigoPostalAlterno.getText().toString(), ws ->{
                        // Shows the server's message when there is coverage, and a fixed
                        // no-coverage string otherwise.
                        String msg = ws.getSuccess() ? ws.getMessage() : getString(R.string.zona_sin_cobertura);
                        coberturaCPAlterno.setText(Html.fromHtml(msg));
                        coberturaCPAlterno.setVisibility(View.VISIBLE);
                        isValidCoberturaAlterno = ws.getSuccess();
                    });
                }
            }
        });

    }
    private boolean isValidDomicilioAlterno() {
        // Besides the address fields, requires the receiver's name and a 10-digit phone, and
        // rejects a 5-character code whose last coverage check failed. Example: "12345" with
        // isValidCoberturaAlterno false yields "Zona fuera de cobertura". The email is optional,
        // but when given, after lowercasing and trimming, it must match the platform email
        // pattern.
        boolean resultado = true;
        bxCalleAlterno.setErrorEnabled(false);
        bxNumExtAlterno.setErrorEnabled(false);
        bxCodigoPostalAlterno.setErrorEnabled(false);
        bxEstadoAlterno.setErrorEnabled(false);
        bxMunicipioAlterno.setErrorEnabled(false);
        bxColoniaAlterno.setErrorEnabled(false);
        bxCorreoElecAlterno.setErrorEnabled(false);
        bxNombreRecibe.setErrorEnabled(false);
        bxTelefonoRecibe.setErrorEnabled(false);
        // Validación campos obligatorios, incluidos nombre y teléfono de quien recibe
        if (etCalleAlterno.getText().toString().length() == 0) {
            bxCalleAlterno.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.calle)));
            resultado = false;
        }
        if (etNumExtAlterno.getText().toString().length() == 0) {
            bxNumExtAlterno.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.numero_exterior)));
            resultado = false;
        }
        if (etCodigoPostalAlterno.getText().toString().length() == 0) {
            bxCodigoPostalAlterno.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.codigo_postal)));
            resultado = false;
        }else{
            if (etCodigoPostalAlterno.getText().toString().length() != 5) {
                bxCodigoPostalAlterno.setError("Ingresa un código postal válido");
                resultado = false;
            } else if(!isValidCoberturaAlterno){
                bxCodigoPostalAlterno.setError("Zona fuera de cobertura");
                resultado = false;
            }
        }
        if (etEstadoAlterno.getText().toString().length() == 0) {
            bxEstadoAlterno.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.estado)));
            resultado = false;
        }
        if (etMunicipioAlterno.getText().toString().length() == 0) {
            bxMunicipioAlterno.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.municipio)));
            resultado = false;
        }
        if (etColoniaAlterno.getText().toString().length() == 0) {
            bxColoniaAlterno.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.colonia)));
            resultado = false;
        }
        if (etNombreRecibe.getText().toString().length() == 0) {
            bxNombreRecibe.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.nombre)));
            resultado = false;
        }
        if (etTelefonoRecibe.getText().toString().length() == 0) {
            bxTelefonoRecibe.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.telefono_celular)));
            resultado = false;
        }else if (etTelefonoRecibe.getText().toString().length() != 10) {
            bxTelefonoRecibe.setError("El número celular debe tener 10 dígitos");
            resultado = false;
        }
        // Validar email
        String email = etCorreoElecAlterno.getText().toString().toLowerCase().trim();
        if (!email.equals("")) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                bxCorreoElecAlterno.setError("Correo electrónico invalido, ej. abc@ejemplo.com");
                resultado = false;
            }
        }
        return resultado;
    }
    private void resetBodega(){
        // Empties the warehouse search text and drops its focus, leaving the search box blank for
        // the next list.
        etBuscar.setQuery("", false);
        etBuscar.clearFocus();
    }
    private void resetFormularioAlterno(){
        // reset errors (resetFormularioAlterno)
        bxCalleAlterno.setErrorEnabled(false);
        bxNumExtAlterno.setErrorEnabled(false);
        bxCodigoPostalAlterno.setErrorEnabled(false);
        bxEstadoAlterno.setErrorEnabled(false);
        bxMunicipioAlterno.setErrorEnabled(false);
        bxColoniaAlterno.setErrorEnabled(false);
        bxCorreoElecAlterno.setErrorEnabled(false);
        // reset values (resetFormularioAlterno)
        etCalleAlterno.setText("");
        etNumExtAlterno.setText("");
        etNumInteriorAlterno.setText("");
        etCodigoPostalAlterno.setText("");
        etEstadoAlterno.setText("");
        etMunicipioAlterno.setText("");
        etColoniaAlterno.setText("");
        etCorreoElecAlterno.setText("");
        // Clearing etCodigoPostalAlterno above fires its watcher, which sets a postal-code error
        // for the empty text; this second call hides that error again. The coverage flag is reset
        // so that a new alternate code must pass its own check.
        bxCodigoPostalAlterno.setErrorEnabled(false);
        isValidCoberturaAlterno = false;
    }
    //Región de Datos de contacto
    private void initDatosContacto(){
        bxCorreoElec = findViewById(R.id.bxCorreoElec);
        etCorreoElec = findViewById(R.id.etCorreoElec);
        bxTelefonoCasa = findViewById(R.id.bxTelefonoCasa);
        etTelefonoCasa = findViewById(R.id.etTelefonoCasa);
        bxTelefono = findViewById(R.id.bxTelefono);
        etTelefono = findViewById(R.id.etTelefono);
        bxCodigoConfirm = findViewById(R.id.bxCodigoConfirm);
        etCodigoConfirm = findViewById(R.id.etCodigoConfirm);
        btnReloadCodigo = findViewById(R.id.btnReloadCodigo);
        btnCodigoConfirmacion = findViewById(R.id.btnCodigoConfirmacion);
        tvContadorOTP = findViewById(R.id.tvContadorOTP);
        //listeners
        etTelefono.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Changing the phone returns the contact card to its pre-SMS state: the send
                // button is visible, and the code field, countdown and resend button are hidden.
                bxCodigoConfirm.setErrorEnabled(false);
                btnCodigoConfirmacion.setVisibility(View.VISIBLE);
                tvContadorOTP.setVisibility(View.GONE);
                btnReloadCodigo.setVisibility(View.GONE);
                etCodigoConfirm.setVisibility(View.GONE);
            }
        });

        etCodigoConfirm.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                lastWriteCodOTP = System.currentTimeMillis();
                handlerOTP.removeCallbacksAndMessages(null);
                handlerOTP.postDelayed(()->{
                    // Same 700 ms quiet-period rule as the associate code. Each keystroke drops
                    // the pending check, so only the latest one can trigger an OTP check.
                    if (System.currentTimeMillis() > (lastWriteCodOTP + delay - 500)) {
                        ValidateOTP vopt = new ValidateOTP();
                        vopt.setCodigoAsociada("");
                        vopt.setTelefono(etTelefono.getText().toString());
                        vopt.setCodigoOTP(etCodigoConfirm.getText().toString());
                        bxCodigoConfirm.setErrorEnabled(false);
                        // Codes shorter than 6 characters are not sent. On success, the phone and
                        // code fields are disabled and their boxes restyled, so the verified pair
                        // cannot change. On failure, the server message is shown and kept in
                        // message_error for isValidarDatoContacto.
                        if(etCodigoConfirm.getText().toString().length() >= 6){
                            WebBiometrico.validarOTP(AltaDistribuidorOCRActivity.this, vopt, ws -> {
                                bxCodigoConfirm.setErrorEnabled(!ws.getSuccess());
                                isValidCode = ws.getSuccess();
                                message_error = ws.getMessage();
                                if(!ws.getSuccess()){
                                    bxCodigoConfirm.setError(ws.getMessage());
                                }else{
                                    etTelefono.setEnabled(false);
                                    etCodigoConfirm.setEnabled(false);
                                    btnReloadCodigo.setVisibility(View.GONE);
                                    tvContadorOTP.setVisibility(View.GONE);
                                    bxTelefono.setBoxBackgroundColor(Color.parseColor("#F3F3F6"));
                                    bxCodigoConfirm.setBoxBackgroundColor(Color.parseColor("#F3F3F6"));
                                }
                            });
                        }
                    }
                }, delay);
            }
        });
    }
    private void validaSMSOTP(){
        // Checks, in order: phone present and 10 digits, first name, both surnames, birth date and
        // postal code, and reports only the first failure. Without coverage, the chosen delivery
        // option must be complete before an SMS goes out. When everything passes, sendSMSOTP runs
        // and the method returns before reaching the generic message.
        bxTelefono.setErrorEnabled(false);
        bxNombre.setErrorEnabled(false);
        bxApellidoPaterno.setErrorEnabled(false);
        bxApellidoMaterno.setErrorEnabled(false);
        int error = 0;
        if(etTelefono.getText().toString().length() == 0){
            bxTelefono.setErrorEnabled(true);
            bxTelefono.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.telefono)));
            error = 1;
        }else if(etTelefono.getText().toString().length() != 10){
            bxTelefono.setErrorEnabled(true);
            bxTelefono.setError("El número celular debe tener 10 dígitos");
            error = 1;
        }else if(etNombre.getText().toString().length() == 0){
            bxNombre.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.primer_nombre)));
            error = 1;
        }else if(etApellidoPaterno.getText().toString().length() == 0){
            bxApellidoPaterno.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.apellido_paterno)));
            error = 1;
        }else if(etApellidoMaterno.getText().toString().length() == 0){
            bxApellidoMaterno.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.apellido_materno)));
            error = 1;
        }else if(etFechaNacimiento.getText().toString().length() == 0){
            bxFechaNacimiento.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.fecha_nacimiento)));
            error = 1;
        }else if(etCodigoPostal.getText().toString().length() == 0){
            bxCodigoPostal.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.codigo_postal)));
            error = 1;
        }else{
            if(!isValidCobertura){
                if(cdSinCobertura.getVisibility() == View.VISIBLE) {
                    Utils.showTMessage(cbTerminosCondiciones, "Sección 'Sin cobertura de entrega' pendiente de completar", true, this);
                    return;
                }else if(cdBodega.getVisibility() == View.VISIBLE) {
                    // lastCheckedPosition -1 means the adapter has no warehouse selected.
                    if(!(adapterBodega.lastCheckedPosition != -1)){
                        Utils.showTMessage(cbTerminosCondiciones, "Selecciona una bodega para tu entrega", true, this);
                        return;
                    }
                }else if(cdAlternoEntrega.getVisibility() == View.VISIBLE) {
                    if(!isValidDomicilioAlterno()){
                        Utils.showTMessage(cbTerminosCondiciones, "Para poder continuar se requiere completar los campos obligatorios.", true, this);
                        return;
                    }
                }
            }
            sendSMSOTP();
            return;
        }
        // Reached only when one of the field checks above failed.
        if(error == 1){
            Utils.showTMessage(cbTerminosCondiciones, "Para poder continuar se requiere completar los campos de primer nombre, apellido paterno, fecha de nacimiento y código postal", true, this);
        }
    }
    private void sendSMSOTP(){
        // Cleared first, so a failed or pending check never leaves an earlier success in place.
        // Step one checks the phone alone, with the email empty, and only an accepted phone leads
        // to the SMS request.
        isValidTelefono= false;
        WebBiometrico.validarTelefono(this, new ValidarInformacion(etTelefono.getText().toString(),""), ws ->{
            isValidTelefono =ws.getSuccess();
            if(ws.getSuccess()){
                // The birth date is sent as MM/dd/yyyy, as in getDataCURP, and as an empty string
                // if it cannot be parsed.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                String fechaNacimiento = "";
                try {
                    Date fecha = format.parse(etFechaNacimiento.getText().toString());
                    fechaNacimiento = new SimpleDateFormat("MM/dd/yyyy").format(fecha);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                GenerateOTP data = new GenerateOTP();
                data.setTelefono(etTelefono.getText().toString());
                data.setPrimerNombre(etNombre.getText().toString());
                data.setSegundoNombre(etSegundoNombre.getText().toString());
                data.setPrimerApellido(etApellidoPaterno.getText().toString());
                data.setSegundoApellido(etApellidoMaterno.getText().toString());
                // The associate code stays empty on the direct path, where the association card
                // was never used.
                data.setCodigoAsociada(etCodAsoc.getText().toString());
                data.setCodigoTemporal(codeTemporal);
                data.setFechaNacimiento(fechaNacimiento);
                WebBiometrico.sendSmsOTP(this, data, ws2 ->{
                    if(ws2.getSuccess()){
                        // After a successful send, code entry and the countdown appear, and resend
                        // stays disabled until the timer ends.
                        btnReloadCodigo.setEnabled(false);
                        btnCodigoConfirmacion.setVisibility(View.GONE);
                        tvContadorOTP.setVisibility(View.VISIBLE);
                        btnReloadCodigo.setVisibility(View.VISIBLE);
                        etCodigoConfirm.setVisibility(View.VISIBLE);
                        countDown();
                    }else{
                        bxTelefono.setError(ws2.getMessage());
                    }
                });
            }else{
                // Saved so that isValidarDatoContacto can show the server's reason again at
                // submission.
                msg_telefono_alta = ws.getMessage();
                bxTelefono.setError(ws.getMessage());
            }
        });
    }
    private void countDown(){
        // Runs for two minutes (60000 * 2 = 120000 ms) with one-second ticks, showing the
        // remaining whole seconds, for example 119 near the start. When it finishes, the countdown
        // hides and resend is enabled. Each successful send starts a new timer.
        new CountDownTimer(60000*2, 1000) {
            public void onTick(long millisUntilFinished) {
                tvContadorOTP.setText(String.format(getString(R.string.help_sms_intento_nuevo), String.valueOf(millisUntilFinished/1000)));
            }
            public void onFinish() {
                tvContadorOTP.setVisibility(View.GONE);
                btnReloadCodigo.setEnabled(true);
            }
        }.start();
    }
    private boolean isValidarDatoContacto() {
        // The mobile checks are nested: presence, 10 digits, the last validarTelefono result, an
        // entered code, then the last OTP result. If the code field is still hidden because no SMS
        // was sent, the missing-code error is shown under the phone instead. The home phone and
        // email are optional but are checked when filled.
        boolean resultado = true;
        bxTelefono.setErrorEnabled(false);
        bxCodigoConfirm.setErrorEnabled(false);
        bxTelefonoCasa.setErrorEnabled(false);
        bxCorreoElec.setErrorEnabled(false);
        if(etTelefono.getText().toString().length() == 0){
            bxTelefono.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.telefono_celular)));
            resultado = false;
        }else{
            if(etTelefono.getText().toString().length() != 10){
                bxTelefono.setError("El número celular debe tener 10 dígitos");
                resultado = false;
            }else{
                if(!isValidTelefono){
                    bxTelefono.setError(msg_telefono_alta);
                    resultado = false;
                }else{
                    if (etCodigoConfirm.getText().toString().length() == 0) {
                        String msg = String.format(getString(R.string.campo_obligatorio), getString(R.string.codigo_confirmacion));
                        if(etCodigoConfirm.getVisibility() == View.VISIBLE) {
                            bxCodigoConfirm.setError(msg);
                        }else{
                            bxTelefono.setError(msg);
                        }
                        resultado = false;
                    }else{
                        if (!isValidCode) {
                            // Falls back to a fixed text when no OTP response message has been
                            // stored.
                            bxCodigoConfirm.setError(message_error.equals("") ? "El código no pudo ser validado" : message_error);
                            resultado = false;
                        }
                    }
                }
            }
        }
        if (!etTelefonoCasa.getText().toString().equals("") && etTelefonoCasa.getText().toString().length() != 10) {
            bxTelefonoCasa.setError("El teléfono de casa debe tener 10 dígitos");
            resultado = false;
        }
        // Validar email
        String email = etCorreoElec.getText().toString().toLowerCase().trim();
        if (!email.equals("")) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                bxCorreoElec.setError("Correo electrónico invalido, ej. abc@ejemplo.com");
                resultado = false;
            }
        }
        return resultado;
    }
    //Region de termino y condiciones & validación
    private void initTerminos(){
        btnEnviarSolicitud = (Button) findViewById(R.id.btnEnviarSolicitud);
        cbTerminosCondiciones = (CheckBox) findViewById(R.id.cbTerminosCondiciones);
        // Checking the terms box logs the acceptance against codeTemporal. The response is
        // ignored, and unchecking logs nothing.
        cbTerminosCondiciones.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                WebBiometrico.registerLog(this, new RegisterLog(codeTemporal, "Confirma términos y condiciones", ""), ws ->{

                });
            }
        });
        tvTerminosCondiciones = (TextView) findViewById(R.id.tvTerminosCondiciones);

    }
    private void initDsMadre(){
        bxCodDs = findViewById(R.id.bxCodDs);
        etCodDs = findViewById(R.id.etCodDs);
        bxNombreDs = findViewById(R.id.bxNombreDs);
        etNombreDs = findViewById(R.id.etNombreDs);
        // Uses the same debounce as the associate code and shares the same handler. Each edit
        // clears the shown name and the error before a new lookup is scheduled.
        etCodDs.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                bxCodDs.setErrorEnabled(false);
                etNombreDs.setText("");
                if (etCodDs.getText().toString().length() > 0) {
                    lastWriteCodDs = System.currentTimeMillis();
                    handler.postDelayed(() -> {
                        if (System.currentTimeMillis() > (lastWriteCodDs + delay - 500)) {
                            validateDistributor();
                        }
                    }, delay);
                }
            }
        });
        // For users of type 1, the code is prefilled with their own key. The watcher is attached
        // first, so this setText also schedules the distributor lookup.
        if(BetterwareApp.getUsuario().getTipo() == 1 ){
            etCodDs.setText(BetterwareApp.getUsuario().getClave());
        }
    }
    private void validateDistributor(){
        // Looks up the distributor code and records the outcome in isValidCodDS for isValidDsCod,
        // then shows either the name or an error.
        WebBiometrico.getInfoDistributor(this, etCodDs.getText().toString(), ws -> {
            bxCodDs.setErrorEnabled(false);
            isValidCodDS = ws.getSuccess();
            if(ws.getSuccess()){
                etNombreDs.setText(ws.getData().getNombre());
            }else{
                bxCodDs.setErrorEnabled(true);
                bxCodDs.setError(getString(R.string.error_distribuidor));
            }
        });
    }
    private boolean isValidDsCod() {
        // Requires a non-empty code whose last lookup succeeded, and returns at the first failure.
        bxNombreDs.setErrorEnabled(false);
        if (etCodDs.getText().toString().length() == 0) {
            bxCodDs.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.codigo_distribuidor)));
            return false;
        }else{
            if (!isValidCodDS) {
                bxCodDs.setError(getString(R.string.ingrese_cod_valido));
                return false;
            }
        }
        return true;
    }
    private void validarForm(){
        // With coverage on the main code, goes straight to validarForm2. Otherwise one delivery
        // option must be chosen and complete; a still-visible no-coverage card means no option was
        // picked. For an alternate address, the code and colony pair is also checked on the server
        // before continuing.
        if(isValidCobertura){
            validarForm2();
        }else{
            if(cdSinCobertura.getVisibility() == View.VISIBLE){
                showAlertMsgError("Sección 'Sin cobertura de entrega' pendiente de completar");
                return;
            }
            else if(cdBodega.getVisibility() == View.VISIBLE) {
                if(!(adapterBodega.lastCheckedPosition != -1)){
                    showAlertMsgError("Selecciona una bodega para tu entrega");
                    return;
                }
            }
            else if(cdAlternoEntrega.getVisibility() == View.VISIBLE) {
                if(!isValidDomicilioAlterno()){
                    Utils.showTMessage(cbTerminosCondiciones, "Para poder continuar se requiere completar los campos obligatorios.", true, this);
                    return;
                }
            }
            //Validar colonia
            if(cdAlternoEntrega.getVisibility() == View.VISIBLE) {
                // The colony is trimmed before the server check, so trailing spaces from
                // autocomplete do not cause a mismatch.
                ValidarCP cp = new ValidarCP(etCodigoPostalAlterno.getText().toString(), etColoniaAlterno.getText().toString().trim());
                bxColoniaAlterno.setErrorEnabled(false);
                WebBiometrico.validarCP(AltaDistribuidorOCRActivity.this,cp, ws -> {
                    if(ws.getSuccess()){
                        validarForm2();
                    }else{
                        bxColoniaAlterno.setError(ws.getMessage());
                        Utils.showTMessage(cbTerminosCondiciones, "Sección 'Domicilio alterno de entrega' :" + ws.getMessage(), true, this);
                    }
                });
            }else{
                validarForm2();
            }

        }
    }
    private void validarForm2(){
        // All four section checks run before the terms check, so every field error is displayed in
        // one pass. isValidDsCod sits in the && chain and only runs when the others pass. The
        // server checks then run in sequence, each started only from the previous success: email,
        // then main postal code with colony, then CURP.
        Boolean isDatosPersonaleValid = isValidDatosPersonales();
        Boolean isDatosNacimientoValid = validarLimiteEdad(etFechaNacimiento.getText().toString());
        Boolean isDomicilioValid = isValidDomicilio();
        Boolean isDatoContactoValid = isValidarDatoContacto();

        if(!cbTerminosCondiciones.isChecked()){
            showAlertMsgError(getString(R.string.autorizar_terminos));
        }else{
            if(
                    isDatosPersonaleValid &&
                            isDatosNacimientoValid &&
                            isDomicilioValid &&
                            isDatoContactoValid &&
                            isValidDsCod()
            ){
                String email = etCorreoElec.getText().toString().toLowerCase().trim();
                // validarTelefono is reused with an empty phone to check the email. An empty email
                // is sent when none was entered.
                WebBiometrico.validarTelefono(this, new ValidarInformacion("", email), ws ->{
                    if(ws.getSuccess()){
                        ValidarCP cp = new ValidarCP(etCodigoPostal.getText().toString(), etColonia.getText().toString().trim());
                        bxColonia.setErrorEnabled(false);
                        WebBiometrico.validarCP(AltaDistribuidorOCRActivity.this,cp, ws1 -> {
                            if(ws1.getSuccess()){
                                WebBiometrico.validarCURP(this, getDataCURP(), ws2 -> {
                                    // The message is set and then hidden on success, so only a
                                    // rejection leaves it visible.
                                    bxCURP.setError(ws2.getMessage());
                                    bxCURP.setErrorEnabled(!ws2.getSuccess());
                                    if(ws2.getSuccess()){
                                        enviarSolicitud();
                                    }else{
                                        Utils.showTMessage(cbTerminosCondiciones,ws2.getMessage() , true, this);
                                        // A rejected CURP does not block submission: the dialog
                                        // lets the user submit anyway or stay and correct it.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                        builder.setCancelable(true);
                                        builder.setTitle(getString(R.string.curp_incorrecta));
                                        builder.setMessage(getString(R.string.curp_error));
                                        builder.setPositiveButton(getString(R.string.guardar_sinimportar), (dialog, which) -> {
                                            enviarSolicitud();
                                        });
                                        builder.setNegativeButton(getString(R.string.corregir), (dialog, which) -> {
                                        });

                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }

                                });
                            }else{
                                bxColonia.setError(ws1.getMessage());
                                Utils.showTMessage(cbTerminosCondiciones, "Sección 'Domicilio de tu prospecto' :" + ws1.getMessage(), true, this);
                            }
                        });

                    }else{
                        Utils.showTMessage(cbTerminosCondiciones,ws.getMessage() , true, this);
                        bxCorreoElec.setError(ws.getMessage());
                    }
                });
            }else{
                Utils.showTMessage(cbTerminosCondiciones, "Para poder continuar se requiere completar los campos obligatorios.", true, this);
            }
        }
    }
    private void enviarSolicitud(){
        // Collects every field into ValidarFormulario. The birth date becomes yyyy/MM/dd, for
        // example "14-02-1990" gives "1990/02/14", and the country of birth is fixed to México.
        ValidarFormulario formData = new ValidarFormulario();
        formData.setCodigoAsociado(etCodAsoc.getText().toString());
        formData.setNombreAsociado(etNombreAsoc.getText().toString());
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String fechaNacimiento = "";
        try {
            Date fecha = format.parse(etFechaNacimiento.getText().toString());
            fechaNacimiento = new SimpleDateFormat("yyyy/MM/dd").format(fecha);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        formData.setPrimerNombre(etNombre.getText().toString());
        formData.setSegundoNombre(etSegundoNombre.getText().toString());
        formData.setApellidoPaterno(etApellidoPaterno.getText().toString());
        formData.setApellidoMaterno(etApellidoMaterno.getText().toString());
        formData.setPaisNacimiento("México");
        formData.setEstadoNacimiento(spEstadoNacimiento.getText().toString());
        formData.setFechaNacimiento(fechaNacimiento);
        formData.setSexo(spSexo.getText().toString());
        formData.setCURP(etCURP.getText().toString());
        formData.setCalle(etCalle.getText().toString());
        formData.setNumeroExt(etNumExt.getText().toString());
        formData.setNumeroInt(etNumInterior.getText().toString());
        formData.setCodigoPostal(etCodigoPostal.getText().toString());
        formData.setEstado(etEstado.getText().toString());
        formData.setMunicipio(etMunicipio.getText().toString());
        formData.setColonia(etColonia.getText().toString());
        //información de contacto
        formData.setCelular(etTelefono.getText().toString());
        formData.setCorreoElectronico(etCorreoElec.getText().toString());
        formData.setTelefonoCasa(etTelefonoCasa.getText().toString());
        formData.setTyC(cbTerminosCondiciones.isChecked());
        formData.setCodigoMadre(etCodDs.getText().toString());

        // A delivery address is attached only when the warehouse card or the alternate-address
        // card is visible. For a warehouse, the selected store's address is used, with the
        // applicant's own full name, email and mobile as contact. Otherwise the alternate fields
        // are used. The map is serialized by Gson into a single JSON string.
        if(cdBodega.getVisibility() == View.VISIBLE || cdAlternoEntrega.getVisibility() == View.VISIBLE){
            HashMap<String, String> formulario = new HashMap<>();
            String nombreCompleto = etNombre.getText().toString() +" "+etApellidoPaterno.getText().toString() + " "+etApellidoMaterno.getText().toString();
            boolean isBodega = cdBodega.getVisibility() == View.VISIBLE;
            AwardCoverageStores itemBodega = isBodega  ? listBodega.get(adapterBodega.lastCheckedPosition) : null;
            formulario.put("address", isBodega ? itemBodega.getAddress() : etCalleAlterno.getText().toString());
            formulario.put("externalNumber", isBodega ? itemBodega.getExternal_number() : etNumExtAlterno.getText().toString());
            formulario.put("internalNumber", isBodega ? itemBodega.getInternal_number() : etNumInteriorAlterno.getText().toString());
            formulario.put("zipCode", isBodega ? itemBodega.getZip_code() : etCodigoPostalAlterno.getText().toString());
            formulario.put("state", isBodega ? itemBodega.getState() : etEstadoAlterno.getText().toString());
            formulario.put("municipality", isBodega ? itemBodega.getMunicipality() : etMunicipioAlterno.getText().toString());
            formulario.put("colony", isBodega ? itemBodega.getColony() : etColoniaAlterno.getText().toString());
            formulario.put("contactName", isBodega ? nombreCompleto : etNombreRecibe.getText().toString());
            formulario.put("contactEmail", isBodega ? etCorreoElec.getText().toString() : etCorreoElecAlterno.getText().toString());
            formulario.put("contactPhone", isBodega ? etTelefono.getText().toString() : etTelefonoRecibe.getText().toString());
            Gson gson =  new GsonBuilder().create();
            String direcciones =gson.toJson(formulario);
            formData.setDireccion_alterna(direcciones);
        }
        // Uploads the three compressed images together with the form. On success, a dialog
        // confirms the registration and its button closes the activity. On failure, the server
        // message is shown and the form stays as it is.
        WebBiometrico.sendProspect(this, fileSendINEFront, fileSendINEBack, fileSendComprob, formData, ws ->{
            if(ws.getSuccess()){
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.dialog_canje_por_enviar, null);
                builder.setView(view);
                LinearLayout linearCanjePorEnviarError = view.findViewById(R.id.linear_canje_por_enviar_error);
                linearCanjePorEnviarError.setVisibility(View.GONE);
                TextView textSuccessCanjePorEnviar = view.findViewById(R.id.text_success_canje_por_enviar);
                textSuccessCanjePorEnviar.setText(getString(R.string.alta_exitosa));
                Button buttonCanjePorEnviarSuccess = view.findViewById(R.id.button_canje_por_enviar);
                buttonCanjePorEnviarSuccess.setOnClickListener(v -> finish());
                buttonCanjePorEnviarSuccess.setBackground(getResources().getDrawable(R.color.modal_success));
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
            }else{
                Utils.showTMessage(cbTerminosCondiciones,ws.getMessage(), true, this);
            }
        });

    }
}
