package com.priberia.betterware.gui.activities.prospecto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.DocumentosErrorDetalle;
import com.priberia.betterware.gui.activities.MainActivity;
import com.priberia.betterware.gui.adapters.biometrico.DocumentoErrorAdapter;
import com.priberia.betterware.network.WebBiometrico;
import com.priberia.betterware.utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rejected documents of the distribuidora's registration file, opened by MainActivity (which
 * finishes) with the list and the reviewer's comment. Tapping a document's image picks a new
 * photo; the send button uploads each picked photo in turn (WebBiometrico.updateDocumProspecto,
 * document_id = the document's type). A sent document leaves the list; once none is left the
 * main screen opens again.
 */
public class DocumentoErrorActivity extends BaseActivity {

    private static final int ELEGIR_IMAGEN = 3121;

    private ArrayList<DocumentosErrorDetalle> documentos;
    private DocumentoErrorAdapter adapter;
    private Button btnEnviar;
    /** Photos picked and not sent yet, in the order they were picked. */
    private final Map<DocumentosErrorDetalle, File> corregidos = new LinkedHashMap<>();
    /** The row waiting for the picker's answer and its image. */
    private DocumentosErrorDetalle documentoElegido;
    private ImageView imagenElegida;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documento_error);
        setTitle(R.string.doc_error_titulo);
        // MainActivity is gone: there is nothing to go up to.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        documentos = getIntent().getParcelableArrayListExtra("INTENT_DOCUMENTO_ERROR");
        if (documentos == null) {
            documentos = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.txt_doc_error_comentario))
                .setText(getIntent().getStringExtra("INTENT_DOCUMENTO_ERROR_COMMENT"));

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler_documentos_error);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DocumentoErrorAdapter(documentos);
        adapter.SetOnItemClickListener((view, position) -> {
            documentoElegido = documentos.get(position);
            imagenElegida = (ImageView) view;
            Intent elegir = new Intent(Intent.ACTION_GET_CONTENT);
            elegir.setType("image/*");
            startActivityForResult(Intent.createChooser(elegir, getString(R.string.doc_error_elegir)), ELEGIR_IMAGEN);
        });
        recycler.setAdapter(adapter);

        btnEnviar = (Button) findViewById(R.id.btn_enviar_documentos);
        btnEnviar.setOnClickListener(v -> {
            if (corregidos.isEmpty()) {
                Utils.showTMessage(btnEnviar, getString(R.string.doc_error_sin_imagen), true, this);
            } else {
                enviarSiguiente();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * The picked image is copied to a cache file named after the document type, so picking again
     * replaces it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ELEGIR_IMAGEN || resultCode != RESULT_OK || data == null || data.getData() == null
                || documentoElegido == null) {
            return;
        }
        File archivo = new File(getCacheDir(), "documento_" + documentoElegido.getType_document() + ".jpg");
        try (InputStream entrada = getContentResolver().openInputStream(data.getData());
             OutputStream salida = new FileOutputStream(archivo)) {
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = entrada.read(buffer)) > 0) {
                salida.write(buffer, 0, leidos);
            }
        } catch (IOException | NullPointerException e) {
            Utils.showTMessage(btnEnviar, getString(R.string.serverError), true, this);
            return;
        }
        corregidos.put(documentoElegido, archivo);
        // A small copy is enough for the 64dp preview.
        BitmapFactory.Options opciones = new BitmapFactory.Options();
        opciones.inSampleSize = 8;
        Bitmap vista = BitmapFactory.decodeFile(archivo.getPath(), opciones);
        if (vista != null) {
            imagenElegida.setImageBitmap(vista);
        }
    }

    /**
     * Sends the first picked photo; each success sends the next. A failure stops with the
     * server's message and keeps what is left for another try.
     */
    private void enviarSiguiente() {
        if (corregidos.isEmpty()) {
            if (documentos.isEmpty()) {
                Toast.makeText(this, R.string.doc_error_enviados, Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            return;
        }
        final DocumentosErrorDetalle documento = corregidos.keySet().iterator().next();
        WebBiometrico.updateDocumProspecto(this, corregidos.get(documento), documento.getType_document(), ws -> {
            if (ws.getSuccess()) {
                corregidos.remove(documento);
                documentos.remove(documento);
                adapter.notifyDataSetChanged();
                enviarSiguiente();
            } else {
                Utils.showTMessage(btnEnviar, ws.getMessage(), true, this);
            }
        });
    }
}
