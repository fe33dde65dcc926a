/*
 * Lets the signed-in user submit a new home address together with a photo of a proof of address.
 * The form is prefilled from the stored address. A postal-code watcher turns every five-character
 * code into two lookups: one fills state, municipality and neighborhood suggestions, the other
 * shows coverage and enables the submit button. The proof photo comes from the camera or the
 * gallery, is re-encoded into the cache directory and kept in fileSendComprob, which the form
 * check requires. Submission checks every field, confirms the postal code and neighborhood pair
 * with the server, and only then uploads the address parts with the photo.
 */
package com.priberia.betterware.gui.activities.operacion;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.ValidarCP;
import com.priberia.betterware.dto.biometrico.ValidarCobertura;
import com.priberia.betterware.network.WebBiometrico;
import com.priberia.betterware.utilities.FilterWithSpaceAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Acts as its own click listener; only the proof image button is registered here, and the switch
 * in onClick also routes the submit and cancel ids.
 */
public class CambioDomicilioActivity extends BaseActivity implements View.OnClickListener{
    //region Members
    protected ImageButton imgComproDomicilio;
    protected Button btnEnviarSolicitud;
    protected Button btnComproDomicilio;
    protected TextView coberturaCP;
    protected TextInputLayout bxCalle, bxNumExt, bxNumInterior, bxCodigoPostal, bxEstado, bxMunicipio, bxColonia;
    protected TextInputEditText etCalle, etNumExt, etNumInterior, etCodigoPostal, etEstado, etMunicipio;
    protected AutoCompleteTextView etColonia;
    /**
     * Written only by a coverage reply that matches the postal code still in the field, and read
     * by isValidForm. It starts false, so submission is refused as out of coverage until a
     * coverage reply succeeds.
     */
    private Boolean isValidCobertura = false;


    /**
     * Request code for the camera intent; onActivityResult matches it together with RESULT_OK.
     */
    protected static final int START_CAMERA = 0;
    protected static final int REQUEST_EXTERNAL_STORAGE_RESULT = 0;
    /**
     * Request code for the gallery picker; onActivityResult tests it before the camera code.
     */
    protected static int RESULT_LOAD_IMG = 1;
    /**
     * Compressed proof image that gets uploaded; null until a photo is chosen, and isValidForm
     * refuses to submit while it is null.
     */
    protected File fileSendComprob = null;
    /**
     * Path of the original image, shared across calls: createImageFile sets it before the camera
     * starts, or the gallery query sets it, and savePhoto and the preview in setBtnImage then read
     * it.
     */
    protected String absolutePath ="";
    /**
     * Neighborhood names from the latest postal-code lookup, used as the suggestion source for
     * etColonia.
     */
    protected String[] listColonias = new String[0];
    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambio_domicilio);
        btnEnviarSolicitud = (Button) findViewById(R.id.btnEnviarSolicitud);
        btnComproDomicilio = (Button) findViewById(R.id.btnComproDomicilio);
        imgComproDomicilio = (ImageButton) findViewById(R.id.imgComproDomicilio);
        imgComproDomicilio.setOnClickListener(this);
        // Views must be bound and the postal-code watcher registered before the prefill below,
        // because its reply writes into these fields.
        initDomicilio();

        // Setting the postal code here fires the watcher, so a stored five-character code also
        // loads its state, municipality, neighborhoods and coverage.
        WebBiometrico.getDomicilio(this, BetterwareApp.getUsuario().getClave(), ws -> {
            if(ws.getSuccess() && ws.getData() != null && ws.getData().getDomicilio() != null ) {
                etCalle.setText(ws.getData().getDomicilio().getCalle());
                etNumExt.setText(ws.getData().getDomicilio().getNumeroExt());
                etNumInterior.setText(ws.getData().getDomicilio().getNumeroInt());
                etCodigoPostal.setText(ws.getData().getDomicilio().getCp());

                // A non-empty stored neighborhood is copied only when the server accepts it for
                // the prefilled postal code; a rejected pair leaves the field empty for the user
                // to pick.
                if(!ws.getData().getDomicilio().getColonia().equals("")) {
                    WebBiometrico.validarCP(this, new ValidarCP(etCodigoPostal.getText().toString(), ws.getData().getDomicilio().getColonia()), ws2 -> {
                        if(ws2.getSuccess())
                            etColonia.setText(ws.getData().getDomicilio().getColonia());
                    });
                }
            }
        });
    }


    //region Initialize view validar campos y obtener informacion del cp.
    private void initDomicilio(){
        bxCalle = (TextInputLayout) findViewById(R.id.bxCalle);
        bxNumExt = (TextInputLayout) findViewById(R.id.bxNumExt);
        bxNumInterior = (TextInputLayout) findViewById(R.id.bxNumInterior);
        bxCodigoPostal = (TextInputLayout) findViewById(R.id.bxCodigoPostal);
        bxEstado = (TextInputLayout) findViewById(R.id.bxEstado);
        bxMunicipio = (TextInputLayout) findViewById(R.id.bxMunicipio);
        bxColonia = (TextInputLayout) findViewById(R.id.bxColonia);
        etCalle = (TextInputEditText) findViewById(R.id.etCalle);
        etNumExt = (TextInputEditText) findViewById(R.id.etNumExt);
        etNumInterior = (TextInputEditText) findViewById(R.id.etNumInterior);
        etCodigoPostal = (TextInputEditText) findViewById(R.id.etCodigoPostal);
        etEstado = (TextInputEditText) findViewById(R.id.etEstado);
        etMunicipio = (TextInputEditText) findViewById(R.id.etMunicipio);
        etColonia = (AutoCompleteTextView) findViewById(R.id.etColonia);
        coberturaCP = findViewById(R.id.coberturaCP);
        etColonia.setThreshold(0);
        // Up to API 22 the suggestion list is opened explicitly on touch and on focus; returning
        // false from the touch listener lets normal touch handling run as well.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears the old error first. Lookups run only once the code is exactly
                // five characters, so while "0640" is typed the field shows the invalid-code error
                // and no request is sent; the fifth digit fires both requests.
                bxCodigoPostal.setErrorEnabled(false);
                if(etCodigoPostal.getText().toString().length() != 5) {
                    bxCodigoPostal.setError("Ingresa un código postal válido");
                    return;
                }
                // On success, fills state and municipality and replaces the suggestion adapter
                // with one built from the returned neighborhoods; on failure, the server message
                // becomes the field error.
                WebBiometrico.getInformationCP(CambioDomicilioActivity.this, etCodigoPostal.getText().toString(), ws -> {
                    if(!ws.getSuccess()) {
                        bxCodigoPostal.setErrorEnabled(true);
                        bxCodigoPostal.setError(ws.getMessage());
                    } else {
                        etEstado.setText(ws.getData().getEstado());
                        etMunicipio.setText(ws.getData().getMunicipio());
                        listColonias = ws.getData().getColonias().toArray(new String[0]);
                        FilterWithSpaceAdapter ad = new FilterWithSpaceAdapter(CambioDomicilioActivity.this, android.R.layout.simple_dropdown_item_1line, listColonias);
                        etColonia.setAdapter(ad);
                    }
                });
                // Hides the previous coverage notice while the new check is pending; the code is
                // captured so the reply can be matched against the field.
                coberturaCP.setVisibility(View.GONE);
                final String cpCobertura = etCodigoPostal.getText().toString();
                WebBiometrico.validarCobertura(CambioDomicilioActivity.this, new ValidarCobertura(cpCobertura), ws -> {
                    // Replies for a postal code that is no longer in the field are ignored.
                    if (!cpCobertura.equals(etCodigoPostal.getText().toString())) {
                        return;
                    }
                    // The message is rendered as HTML; the submit button and isValidCobertura both
                    // follow the reply's success flag.
                    coberturaCP.setText(Html.fromHtml(ws.getMessage()));
                    coberturaCP.setVisibility(View.VISIBLE);
                    btnEnviarSolicitud.setEnabled(ws.getSuccess());
                    isValidCobertura = ws.getSuccess();
                });
            }
        });
    }

    /**
     * Clears old errors, then marks every failing field at once rather than stopping at the first.
     * Without a proof image, only the alert is shown and no field is checked. The interior number
     * is never checked. Returns true only if no check failed.
     */
    private boolean isValidForm() {
        Boolean flag = true;
        bxCalle.setErrorEnabled(false);
        bxNumExt.setErrorEnabled(false);
        bxCodigoPostal.setErrorEnabled(false);
        bxEstado.setErrorEnabled(false);
        bxMunicipio.setErrorEnabled(false);
        bxColonia.setErrorEnabled(false);
        if (fileSendComprob == null) {
            showAlertMsgError(String.format(getString(R.string.campo_obligatorio), getString(R.string.comprobante_domicilio)));
            flag = false;
        } else {
            if (etCalle.getText().toString().length() == 0) {
                bxCalle.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.calle)));
                flag = false;
            }
            if (etNumExt.getText().toString().length() == 0) {
                bxNumExt.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.numero_exterior)));
                flag = false;
            }
            if (etCodigoPostal.getText().toString().length() == 0) {
                bxCodigoPostal.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.codigo_postal)));
                flag = false;
            }  else if (etCodigoPostal.getText().toString().length() != 5) {
                bxCodigoPostal.setError("Ingresa un código postal válido");
                flag = false;
            } else if (!isValidCobertura) {
                bxCodigoPostal.setError("Zona fuera de cobertura");
                flag = false;
            }
            if (etEstado.getText().toString().length() == 0) {
                bxEstado.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.estado)));
                flag = false;
            }
            if (etMunicipio.getText().toString().length() == 0) {
                bxMunicipio.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.municipio)));
                flag = false;
            }
            if (etColonia.getText().toString().length() == 0) {
                bxColonia.setError(String.format(getString(R.string.campo_obligatorio), getString(R.string.colonia)));
                flag = false;
            }
        }
        return flag;
    }
    //endregion


    //region Metodos imagen
    private void selectImage() {
        // The positive button leads to the camera flow, the negative one to the gallery picker.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.aviso));
        builder.setMessage(getString(R.string.agregar_imagen));
        builder.setPositiveButton(getString(R.string.camara), (dialog, which) -> {
            takePhoto();
        });
        builder.setNegativeButton(getString(R.string.galeria), (dialog, which) -> {
            loadImagefromGallery();
        });
        builder.show();
    }

    private File createImageFile() throws IOException {
        // Creates an empty JPEG in the public Pictures directory, named from a yyyyMMdd_HHmmss
        // stamp plus the digits createTempFile adds. Its path goes into absolutePath, so
        // onActivityResult knows where the camera wrote the photo.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "image_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        absolutePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Decodes the image at path and re-encodes it as JPEG at quality 30 into the cache file
     * "image" + strOpcion + ".jpg". The name depends only on strOpcion, so a later call with the
     * same value overwrites the earlier copy. Returns null when an IOException occurs.
     */
    public File savePhoto(String path, String strOpcion) {
        File file = new File(getCacheDir(), "image" + strOpcion+ ".jpg");
        byte[] imageData;
        try {
            file.createNewFile();
            Bitmap bmp = BitmapFactoryInstrumentation.decodeFile(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
            imageData = baos.toByteArray();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(imageData);
                out.flush();
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The camera writes its full-size photo to a content URI for a new file from createImageFile,
     * served through the FileProvider authority held in resources. If creating the file or the URI
     * throws, a toast is shown and the camera is not started.
     */
    private void callCameraApp() {
        Intent callCameraAppIntent = new Intent();
        callCameraAppIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = null;
        if (callCameraAppIntent.resolveActivity(getPackageManager()) != null) {
            try {
                File imagen = createImageFile();
               photoUri = FileProvider.getUriForFile(this , getString(R.string.file_provider_authority), imagen);
            } catch (Exception e) {
                Log.e("EXCEPTION CALL", e.toString());
                Toast.makeText(this, "Ocurrió un error", Toast.LENGTH_LONG).show();
                return;
            }
        }
        callCameraAppIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(callCameraAppIntent, START_CAMERA);
    }

    /**
     * With write-storage permission granted, opens the image picker. Otherwise it only requests
     * write and read storage permission, showing a hint toast first when the system says a
     * rationale is due, and does not open the picker in this call.
     */
    public void loadImagefromGallery() {
        if (ContextCompat.checkSelfPermission(this , Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            startActivityForResult(i, RESULT_LOAD_IMG);
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getString(R.string.txt_request_permissions), Toast.LENGTH_SHORT).show();
            }
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE_RESULT);
        }
    }

    /**
     * Uses the same permission gate as the gallery path, but leads to callCameraApp.
     */
    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(this , Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callCameraApp();
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getString(R.string.txt_request_permissions), Toast.LENGTH_SHORT).show();
            }
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE_RESULT);
        }
    }

    /**
     * Gallery results are turned into a file path by querying the MediaStore DATA column of the
     * returned URI. Camera results reuse the path stored by createImageFile. Both paths are
     * compressed by savePhoto and shown as the preview. Any other request code or a cancelled
     * result shows a toast, and any exception, such as a failed query or decode, shows a generic
     * error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();
                    // Return the data's path.
                    absolutePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                } finally {
                    cursor.close();
                }
                // The resource id of etNombreBiometrico serves only as a fixed suffix for the
                // cache file name.
                File newFile = savePhoto(absolutePath, String.valueOf(R.id.etNombreBiometrico));
                setBtnImage(newFile);
            } else if (requestCode == START_CAMERA && resultCode == RESULT_OK) {
                File newFile = savePhoto(absolutePath, String.valueOf(R.id.etNombreBiometrico));
                setBtnImage(newFile);
            }else{
                Toast.makeText(this, "No haa seleccionado una imagen", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Ocurrió un error", Toast.LENGTH_LONG).show();
        }
    }

    private void setBtnImage(File file){
        // The preview loads the original image at absolutePath, while the compressed copy is what
        // gets uploaded. Hiding the button leaves the image as the only proof control.
        fileSendComprob = file;
        Glide.with(this).load(absolutePath).into(imgComproDomicilio);
        btnComproDomicilio.setVisibility(View.GONE);
    }
    //endregion

    //region Modales
    private void showAlertMsgError(String strMensaje) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alerta));
        builder.setMessage(strMensaje);
        builder.setPositiveButton(getString(R.string.continuar_solicitud), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }
    //endregion

    //region Override Methods
    @Override
    public void onClick(View v) {
        // On cancel, asks for confirmation: continuing dismisses the dialog, and abandoning
        // finishes the activity.
        switch (v.getId()) {
            case R.id.btnEnviarSolicitud:
                sendForm();
                break;
            case R.id.imgComproDomicilio:
                selectImage();
                break;
            case R.id.btnCancelar:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(getString(R.string.cancelar_solicitud));
                dialog.setMessage(getString(R.string.no_guarda_progreso));
                dialog.setPositiveButton(getString(R.string.continuar_solicitud), (dialog1, which) -> {
                    dialog1.dismiss();
                });

                dialog.setNegativeButton(getString(R.string.abandonar), (dialog1, which) -> {
                    finish();
                });
                dialog.show();
                break;
        }
    }
    //endregion

    //region SendForm
    public void sendForm() {
        // Each value is sent as a multipart text part with no media type, keyed by the server's
        // field names, together with the user's getClave() value as IDDistribuidora.
        if(isValidForm()) {
            HashMap<String, RequestBody> parameters = new HashMap<>();
            parameters.put("Calle", RequestBody.create(null, etCalle.getText().toString()));
            parameters.put("NumeroExterior", RequestBody.create(null, etNumExt.getText().toString()));
            parameters.put("NumeroInterior", RequestBody.create(null, etNumInterior.getText().toString()));
            parameters.put("CodigoPostal", RequestBody.create(null, etCodigoPostal.getText().toString()));
            parameters.put("Estado", RequestBody.create(null, etEstado.getText().toString()));
            parameters.put("Municipio", RequestBody.create(null, etMunicipio.getText().toString()));
            parameters.put("Colonia", RequestBody.create(null, etColonia.getText().toString()));
            parameters.put("IDDistribuidora", RequestBody.create(null, BetterwareApp.getUsuario().getClave()));
            // The postal code and neighborhood pair is checked again before uploading, because the
            // neighborhood field accepts free text as well as suggestions; updateDomicilio runs
            // only after this check succeeds.
            WebBiometrico.validarCP(this, new ValidarCP(etCodigoPostal.getText().toString(), etColonia.getText().toString()), ws -> {
                if(ws.getSuccess()) {
                    WebBiometrico.updateDomicilio(this, fileSendComprob, parameters, ws1 -> {
                        if(ws1.getSuccess()) {
                            // On success, a dialog reuses the redemption layout with its error
                            // section hidden, and its button closes the activity.
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_canje_por_enviar, null);
                            builder.setView(view);

                            LinearLayout linearCanjePorEnviarError = (LinearLayout) view.findViewById(R.id.linear_canje_por_enviar_error);
                            linearCanjePorEnviarError.setVisibility(View.GONE);

                            TextView textCanjePorEnviarSuccess = (TextView) view.findViewById(R.id.text_success_canje_por_enviar);
                            textCanjePorEnviarSuccess.setText("Cambio de dirección registrado de forma exitosa");

                            Button button = (Button) view.findViewById(R.id.button_canje_por_enviar);
                            button.setOnClickListener(v -> {
                                finish();
                            });
                            button.setBackground(getResources().getDrawable(R.color.modal_success));

                            androidx.appcompat.app.AlertDialog dialog  = builder.create();
                            dialog.show();
                        } else {
                            // Failures appear in a Snackbar anchored to the submit button, and the
                            // form stays open for another try.
                            Snackbar.make(btnEnviarSolicitud, ws1.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    });
                } else {
                     Snackbar.make(btnEnviarSolicitud, ws.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            });

        }
    }
    //endregion
}
