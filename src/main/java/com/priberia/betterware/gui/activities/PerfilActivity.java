/*
 * Shows the signed-in user's profile and lets them replace the profile photo. onCreate binds the
 * views, then getInfoPerfil sends the profile request through WebBridge, and the JSON reply
 * arrives in onWebBridgeSuccess, which fills or hides each row. Tapping the photo opens a dialog
 * that leads to the camera or the gallery. onActivityResult takes the image path held in the
 * shared absolutePath field, compresses it into the cache directory with savePhoto and hands it to
 * setImage, which previews it and uploads it with saveImage. Both requests report back to the same
 * listener methods, which tell them apart by the action string.
 */
package com.priberia.betterware.gui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.network.WebBridge;
import com.priberia.betterware.utilities.Utils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the photo and as the WebBridge listener, so the profile
 * request and the upload both land in the onWebBridgeSuccess overloads or in onWebBridgeFailure.
 */
public class PerfilActivity extends BaseActivity implements View.OnClickListener, WebBridge.WebBridgeListener {
    /**
     * Request code for the camera activity; onActivityResult compares it with RESULT_LOAD_IMG (1)
     * to tell the two image sources apart.
     */
    private static final int START_CAMERA  = 0;
    /**
     * Shares the value 0 with START_CAMERA, but permission results and activity results arrive
     * through separate callbacks, so the two never meet in onActivityResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_RESULT = 0;

    private static int RESULT_LOAD_IMG = 1;

    /**
     * onWebBridgeSuccess checks this name first, with contains, to route the upload reply.
     */
    private final  String URl_SET_IMAGE = "setImageProfile";
    /**
     * Built once when the instance is created, so it carries whatever user key BetterwareApp holds
     * at that moment; replies are matched against this exact string.
     */
    private final String URl_PROFILE = "getProfile/" + BetterwareApp.getUsuarioClave();

    private TextView nombre;
    private TextView nivel_venta;
    private TextView tipoUsuario;
    private TextView nivelLinaje;
    private TextView gerenteAsignado;
    private TextView distribuidorAsignado;
    private TextView facturacion;
    private TextView garantiaEntrega;
    private TextView diaCaptura;
    private TextView calle;
    private TextView estado;
    private TextView municipio;
    private TextView colonia;
    private TextView codigopostal;
    private TextView telefono;
    private TextView descuentoText;
    private TextView tituloDireccion;

    private LinearLayout layoutDiaCaptura;
    private LinearLayout layoutGerente;
    private LinearLayout layoutNivelLinaje;
    private LinearLayout layoutPerfil;
    private LinearLayout linearFacturacion;
    private LinearLayout linearEntrega;
    private LinearLayout layoutDireccionEntrega;
    private LinearLayout layoutDistribuidora;
    private LinearLayout linearDescuento;

    //Datos Extras
    private LinearLayout layoutDatosExtras;
    private LinearLayout layoutSemanaIngreso;
    private LinearLayout layoutProximaEvaluacionCredito;
    private LinearLayout layoutLimiteCredito;
    private LinearLayout layoutMadreLinaje;

    private TextView semanaIngreso;
    private TextView proximaEvaluacionCredito;
    private TextView  limiteCredito;
    private TextView madreLinaje;

    private ImageView imagen;

    protected Uri outputFileUri;
    /**
     * Shared between steps: callCameraApp fills it before the camera starts, the gallery branch of
     * onActivityResult fills it from the query, then savePhoto decodes from it and setImage
     * previews from it.
     */
    protected String absolutePath = "";
    private File fileImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);

        // The views must be bound before getInfoPerfil, because the reply handler writes to these
        // fields.
        setupView();
        getInfoPerfil();
        trackAction("Herramientas","Perfil");
    }

    private void setupView() {

        layoutPerfil = findViewById(R.id.layoutPerfil);
        layoutPerfil.setVisibility(View.GONE);
        layoutNivelLinaje = findViewById(R.id.layoutNivelLinaje);
        layoutGerente = findViewById(R.id.layoutGerente);
        layoutDistribuidora = findViewById(R.id.layoutDistribuidora);

        imagen = findViewById(R.id.imagenPerfil);
        linearFacturacion = findViewById(R.id.linearFacturacion);
        linearEntrega = findViewById(R.id.linearEntrega);
        layoutDiaCaptura = findViewById(R.id.linearDiaCaptura);
        layoutDireccionEntrega = findViewById(R.id.layoutDireccionEntrega);
        linearDescuento = findViewById(R.id.linearDescuento);

        nombre = findViewById(R.id.nombre);
        nivel_venta = findViewById(R.id.nivel_venta);
        tipoUsuario = findViewById(R.id.tipoUsuario);
        nivelLinaje = findViewById(R.id.nivelLinaje);
        gerenteAsignado = findViewById(R.id.gerenteAsidnado);
        distribuidorAsignado = findViewById(R.id.distribuidorAsignado);
        facturacion = findViewById(R.id.diaFacturacion);
        garantiaEntrega = findViewById(R.id.tiempoGarantia);
        diaCaptura = findViewById(R.id.textDiaCaptura);
        descuentoText = findViewById(R.id.descuento);
        tituloDireccion = findViewById(R.id.tituloDireccion);


        calle = findViewById(R.id.calle);
        estado = findViewById(R.id.estado);
        municipio = findViewById(R.id.municipio);
        colonia = findViewById(R.id.colonia);
        codigopostal = findViewById(R.id.codigoPostal);
        telefono = findViewById(R.id.telefono);

        layoutDatosExtras = findViewById(R.id.layoutDatosExtras);
        layoutSemanaIngreso = findViewById(R.id.layout_semana_ingreso);
        layoutProximaEvaluacionCredito = findViewById(R.id.layout_proxima_evaluacion_de_credito);
        layoutLimiteCredito = findViewById(R.id.layout_limite_credito);
        layoutMadreLinaje = findViewById(R.id.layout_madre_de_linaje);

        semanaIngreso = findViewById(R.id.semana_ingreso);
        proximaEvaluacionCredito = findViewById(R.id.proxima_evaluacion_de_credito);
        limiteCredito = findViewById(R.id.limite_credito);
        madreLinaje = findViewById(R.id.madre_de_linaje);

        // Only the photo is registered, so onClick does not check which view was tapped.
        imagen.setOnClickListener(this);
    }

    /**
     * Shows the profile container and sends the request with the user's token; the text argument
     * is the loading message, and the answer returns under the URl_PROFILE action.
     */
    public void getInfoPerfil() {
        layoutPerfil.setVisibility(View.VISIBLE);
        WebBridge.send(URl_PROFILE,"Cargando información", this,this, BetterwareApp.getUsuarioToken());
    }

    @Override
    public void onClick(View v) {
        // A titleless, cancelable chooser; each option starts its own flow and then dismisses the
        // dialog, so backing out leaves the current photo unchanged.
        final Dialog dialog = new Dialog(this,R.style.Theme_AppCompat_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialogo_select_camara);
        ImageView camara = dialog.findViewById(R.id.camara);
        ImageView galeria = dialog.findViewById(R.id.galeria);

        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.dismiss();
            }
        });

        galeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImagefromGallery();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The camera opens only when both storage write and camera permissions are granted; otherwise
     * both are requested together.
     */
    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {

            callCameraApp();

        }
        else{
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                Toast.makeText(this, getString(R.string.txt_request_permissions),Toast.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_EXTERNAL_STORAGE_RESULT);
        }
    }

    /**
     * Prepares a destination before launching the camera, because with EXTRA_OUTPUT the camera
     * writes the full-size image to that URI and savePhoto later reads it back by file path.
     */
    private void callCameraApp(){
        String imageFileName;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7.0 (API 24) on, file URIs cannot be passed to another app, so an empty
        // JPEG entry is inserted into MediaStore and its content URI is used, with read and write
        // grants for the camera app.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            //consent for Build.VERSION.SDK_INT >= Build.VERSION_CODES.N :
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            outputFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // The path is derived from the new content URI right away, so absolutePath already
            // names the file the camera will write.
            absolutePath = Utils.getImageRealPath(getContentResolver(), outputFileUri, null);
        } else {
            // Older versions get a plain file in the external storage root named "image_" plus the
            // current time as yyyyMMdd_HHmmss, so each capture gets a new name down to the second.
            imageFileName = "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
            outputFileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageFileName));
            absolutePath = outputFileUri.getPath();
        }

        // continue building the camera intent
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
       // The result comes back to onActivityResult with START_CAMERA; the image is not in the
       // returned intent but in the file behind outputFileUri.
       startActivityForResult(cameraIntent, START_CAMERA);
    }

    /**
     * Unlike takePhoto, only storage write permission is checked; if it is missing, write and read
     * storage are requested together.
     */
    public void loadImagefromGallery() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, RESULT_LOAD_IMG);

        }else{
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                Toast.makeText(this, getString(R.string.txt_request_permissions),Toast.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_EXTERNAL_STORAGE_RESULT);

        }
    }
    /**
     * Both image sources funnel into savePhoto then setImage; any exception on the way, including
     * a null cursor or an undecodable image, ends in the generic error message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A gallery result needs the returned intent for the image URI; the camera branch
            // skips the data check because its image is already in the prepared file.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && data != null) {

                //from Gallery
                Uri selectedImage = data.getData();
                // The picked content URI becomes a file path by reading the MediaStore DATA column
                // of its first row, since savePhoto decodes by path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    absolutePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                // The cache file name comes from this view's numeric id, so an id of 42 gives
                // image42.jpg; the camera branch uses the photo view's id, so the two sources
                // write to different cache files.
                File imageFile = savePhoto(absolutePath, "" + telefono.getId());

                setImage(imageFile);

            } else if (requestCode == START_CAMERA && resultCode == RESULT_OK ) {
                File imageFile = savePhoto(absolutePath, "" + imagen.getId());

                setImage(imageFile);
            }else{
                // Reached on a cancelled or failed result, and when a gallery result carries no
                // intent.
                Utils.showTMessage(nombre, "No has seleccionado una imagen",true, this);
            }
        } catch (Exception e) {
            Utils.showTMessage(nombre, "Ocurrió un error", true, this);
        }
    }

    /**
     * A null file means savePhoto hit an IOException, so nothing is previewed or uploaded.
     */
    private  void setImage(File fileImage){
        if (fileImage == null) {
            Utils.showTMessage(nombre, "Ocurrió un error", true, this);
            return;
        }
        this.fileImage = fileImage;
        // The preview loads the original picture from absolutePath, while the compressed copy is
        // what saveImage uploads.
        Glide.with(this).load(absolutePath).into(imagen);
        saveImage(this.fileImage);
    }

    /**
     * Compress and then save the photo to the cache directory
     *
     * @param photoPath path of the photo to save
     * @param targetPath suffix for the name of the file to save in
     * @return file photo saved
     */
    public File savePhoto(String photoPath, String targetPath) {
        // One fixed name per suffix, so a later call with the same suffix replaces the earlier
        // file: createNewFile leaves an existing file in place and FileOutputStream truncates it.
        File imgFile = new File(getCacheDir(), "image" + targetPath +".jpg");

        try {
            imgFile.createNewFile();
            // Decodes at full resolution; a null bitmap makes compress throw a
            // NullPointerException, which is not caught here but in onActivityResult.
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(photoPath);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPEG at quality 30 of 100, compressed into memory first so the file is written in
            // one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
            byte[] bitmapData = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(imgFile);
            try {
                fos.write(bitmapData);
                fos.flush();
            } finally {
                fos.close();
            }

            return imgFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sends the user key and the file under the parameters "clave_user" and "image[]"; the reply
     * goes to onWebBridgeSuccess under URl_SET_IMAGE, or to onWebBridgeFailure.
     */
    public void saveImage(File fileImage){
        String cadena = BetterwareApp.getUsuarioClave();
        HashMap<String, Object> file = new HashMap<>();
        file.put("clave_user",cadena);
        file.put("image[]",fileImage);

        WebBridge.send(URl_SET_IMAGE, file,"Enviando",this,this);
    }
    @Override
    public void onWebBridgeSuccess(String action, JSONArray response) {
    }

    @Override
    public void onWebBridgeSuccess(String action, JSONObject response) {
        // Replies are told apart by substring, checking the upload action first; any other action
        // is ignored.
        if (action.contains(URl_SET_IMAGE)) {
            try {
                // The value is read only to prove the key exists: getString throws JSONException
                // when it is missing, which picks the error dialog instead of the success one.
                response.getString("key_last_ine");
                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                dlg.setTitle("Aviso");
                dlg.setMessage("Imagen guardada exitosamente");

                dlg.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                dlg.show();
            } catch (JSONException e) {
                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                dlg.setTitle("Aviso");
                dlg.setMessage("Ocurrió un error inesperado, revisa tu conexión a internet y vuelve a intentarlo");

                dlg.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                dlg.show();
                Log.e("ERROR", e.toString());
            }

        } else if (action.contains(URl_PROFILE)) {

            // Every extra-data row starts hidden, so only rows whose fields are present and
            // nonblank below become visible again.
            layoutSemanaIngreso.setVisibility(View.GONE);
            layoutProximaEvaluacionCredito.setVisibility(View.GONE);
            layoutLimiteCredito.setVisibility(View.GONE);
            layoutMadreLinaje.setVisibility(View.GONE);
            layoutDatosExtras.setVisibility(View.GONE);

            try {
                JSONObject datos = response.getJSONObject("data");
                // Each plain field follows one rule: a null or blank value hides its view or row,
                // otherwise the text is set.
                if (datos.isNull("nombre") || datos.getString("nombre").trim().equals("")) {
                    nombre.setVisibility(View.GONE);
                } else {
                    nombre.setText(datos.getString("nombre"));
                }
                if (datos.isNull("codigo") || datos.getString("codigo").trim().equals("")) {
                    tipoUsuario.setVisibility(View.GONE);
                } else {
                    tipoUsuario.setText(datos.getString("codigo"));
                }
                if (datos.isNull("nivel_venta") || datos.getString("nivel_venta").trim().equals("")) {
                    nivel_venta.setVisibility(View.GONE);
                } else {
                    nivel_venta.setText(datos.getString("nivel_venta"));
                }
                if (datos.isNull("nivel_linaje") || datos.getString("nivel_linaje").trim().equals("")) {
                    layoutNivelLinaje.setVisibility(View.GONE);
                } else {
                    nivelLinaje.setText(datos.getString("nivel_linaje"));
                }
                // Hidden first and reopened only by the checks below, so their layout visibility
                // never shows through.
                layoutGerente.setVisibility(View.GONE);
                layoutDistribuidora.setVisibility(View.GONE);
                layoutDireccionEntrega.setVisibility(View.GONE);
                // This key has no isNull check; if it is absent, getString throws and the catch
                // below stops filling every later row.
                if (!datos.getString("superior").trim().equals("")) {
                    // User type 0 shows the value as the assigned distributor; every other type
                    // shows it as the assigned manager.
                    if (BetterwareApp.getUsuario().getTipo() == 0) {
                        layoutDistribuidora.setVisibility(View.VISIBLE);
                        distribuidorAsignado.setText(datos.getString("superior"));
                    } else {
                        layoutGerente.setVisibility(View.VISIBLE);
                        gerenteAsignado.setText(datos.getString("superior"));
                    }
                }
                if (datos.isNull("dia_facturacion") || datos.getString("dia_facturacion").trim().equals("")) {
                    linearFacturacion.setVisibility(View.GONE);
                } else {
                    facturacion.setText(datos.getString("dia_facturacion"));
                }
                if (datos.isNull("garantia_entrega") || datos.getString("garantia_entrega").trim().equals("")) {
                    linearEntrega.setVisibility(View.GONE);
                } else {
                    garantiaEntrega.setText(datos.getString("garantia_entrega"));
                }
                if (!(datos.isNull("dia_pedido") || datos.getString("dia_pedido").trim().equals(""))) {
                    diaCaptura.setText(datos.getString("dia_pedido"));
                    layoutDiaCaptura.setVisibility(View.VISIBLE);
                }
                // The address row opens whenever the object exists; each of its six keys is read
                // with getString, so one missing key throws and ends the parsing there.
                if (datos.has("datos_entrega")) {

                    JSONObject dato_entrega = datos.getJSONObject("datos_entrega");
                        layoutDireccionEntrega.setVisibility(View.VISIBLE);
                        calle.setText(dato_entrega.getString("calle"));
                        estado.setText(dato_entrega.getString("estado"));
                        municipio.setText(dato_entrega.getString("municipio"));
                        colonia.setText(dato_entrega.getString("colonia"));
                        codigopostal.setText(dato_entrega.getString("cp"));
                        telefono.setText(dato_entrega.getString("telefono"));
                }
                // The value "None" is treated like blank, leaving the photo as it was.
                if (!datos.getString("image").trim().equals("") && !datos.getString("image").trim().equals("None")) {
                    String imageUrl = datos.getString("image");
                    Glide.with(this).load(imageUrl).into(imagen);
                }

                // The extras block opens as soon as the object exists, but each of its four rows
                // opens only when its trimmed value is nonblank, and the trimmed value is what is
                // shown.
                if (datos.has("datos_extras")) {

                    layoutDatosExtras.setVisibility(View.VISIBLE);
                    JSONObject datos_extras = datos.getJSONObject("datos_extras");

                    if (!datos_extras.getString("semana_ingreso").trim().equals("")) {
                        layoutSemanaIngreso.setVisibility(View.VISIBLE);
                        semanaIngreso.setText(datos_extras.getString("semana_ingreso").trim());
                    }

                    if (!datos_extras.getString("limite_credito").trim().equals("")) {
                        layoutLimiteCredito.setVisibility(View.VISIBLE);
                        limiteCredito.setText(datos_extras.getString("limite_credito").trim());
                    }

                    if (!datos_extras.getString("prox_evaluacion_credito").trim().equals("")) {
                        layoutProximaEvaluacionCredito.setVisibility(View.VISIBLE);
                        proximaEvaluacionCredito.setText(datos_extras.getString("prox_evaluacion_credito").trim());
                    }

                    if (!datos_extras.getString("madre_linaje").trim().equals("")) {
                        layoutMadreLinaje.setVisibility(View.VISIBLE);
                        madreLinaje.setText(datos_extras.getString("madre_linaje").trim());
                    }
                }

                // Shown only for user type 0 with a nonblank value, with a percent sign appended,
                // so "15" becomes "15%".
                if (datos.has("porcentaje_descuento")) {
                    if (BetterwareApp.getUsuario().getTipo() == 0) {
                        if (!datos.getString("porcentaje_descuento").trim().equals("")) {
                            linearDescuento.setVisibility(View.VISIBLE);
                            descuentoText.setText(datos.getString("porcentaje_descuento").trim()+"%");
                        }
                    }
                }

                // Runs last, so for user types above 1 it hides the extras block even if it was
                // just opened, and retitles the address section.
                if(BetterwareApp.getUsuario().getTipo() > 1){
                    layoutDatosExtras.setVisibility(View.GONE);
                    tituloDireccion.setText(R.string.direccion);
                }

            } catch (JSONException e) {
                // Rows filled before the error keep their values and the rest keep their layout
                // defaults; the user sees no message.
                e.printStackTrace();
                Log.e("Error", e.toString());
            }

        }
    }

    /**
     * One generic connection alert for any failed request, profile load or upload alike; its
     * button only closes the dialog.
     */
    @Override
    public void onWebBridgeFailure(String action, String response) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("Aviso");
        dlg.setMessage("Ocurrió un error inesperado, revisa tu conexión a internet y vuelve a intentarlo");

        dlg.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        dlg.show();
    }
}
