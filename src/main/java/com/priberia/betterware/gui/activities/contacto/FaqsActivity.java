package com.priberia.betterware.gui.activities.contacto;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Success;
import com.priberia.betterware.gui.activities.contacto.restmodel.CategoriesResponse;
import com.priberia.betterware.gui.activities.contacto.restmodel.Categoria;
import com.priberia.betterware.gui.activities.contacto.restmodel.PreguntasResponse;
import com.priberia.betterware.gui.adapters.contacto.CategoryAdapter;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Conf;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Help and contact, opened by the message item of the action bar (id 1120, which the Productos and
 * Beneficios tabs add for users of tipo 1 and up without a ServiceNow token). It lists the FAQ
 * categories; a category unfolds the questions for the user's tipo and a question its answer, with
 * its image (DisplayImageActivity) or PDF when it has one (CategoryAdapter, PreguntasAdapter).
 * Below, the user can mail the help desk or open the support chat (ContactoChat).
 */
public class FaqsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView listado;
    private EditText asunto;
    private EditText mensaje;
    private View btnEnviar;
    /** The list is shown once both answers are in, whatever order they come in. */
    private List<Categoria> categorias;
    private PreguntasResponse preguntas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
        setTitle(R.string.title_activity_faqs);

        listado = (RecyclerView) findViewById(R.id.recycler_faqs);
        listado.setLayoutManager(new LinearLayoutManager(this));
        asunto = (EditText) findViewById(R.id.et_asunto_contacto);
        mensaje = (EditText) findViewById(R.id.et_mensaje_contacto);
        btnEnviar = findViewById(R.id.btn_enviar_contacto);
        btnEnviar.setOnClickListener(this);
        findViewById(R.id.btn_chat_contacto).setOnClickListener(this);

        registerForRestEvent(false);
        BackendService.createRequest(this, null, Conf.CLASS_TYPE_FAQS_CATE);
        BackendService.createRequest(this, BetterwareApp.getUsuario().getTipo(), Conf.CLASS_TYPE_FAQS);
    }

    /**
     * Only the up button: this screen is reached from the menu it would repeat.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        boolean categoriasFaq = Conf.CLASS_TYPE_FAQS_CATE.equals(event.getClassType());
        if (!categoriasFaq && !Conf.CLASS_TYPE_FAQS.equals(event.getClassType())) {
            return;
        }
        if (!event.isSuccess() || event.getResponse() == null) {
            sT(R.string.serverError);
            return;
        }
        if (categoriasFaq) {
            categorias = ((CategoriesResponse) event.getResponse()).getCategorias();
        } else {
            preguntas = (PreguntasResponse) event.getResponse();
        }
        if (categorias != null && preguntas != null) {
            listado.setAdapter(new CategoryAdapter(this, categorias, preguntas));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_enviar_contacto) {
            enviarCorreo();
        } else if (v.getId() == R.id.btn_chat_contacto) {
            abrirChat();
        }
    }

    /**
     * Mails the help desk from the user's e-mail. Subject and message are both needed; nothing is
     * sent without them. The button stays off until the answer, so a message goes only once.
     */
    private void enviarCorreo() {
        String textoAsunto = asunto.getText().toString().trim();
        String textoMensaje = mensaje.getText().toString().trim();
        if (textoAsunto.isEmpty() || textoMensaje.isEmpty()) {
            sT(R.string.contacto_campos_vacios);
            return;
        }
        btnEnviar.setEnabled(false);
        BaseClient.getApiService(BaseUrl.WS_PHP)
                .sendEmail(BetterwareApp.getUsuario().getCorreo(), textoAsunto, textoMensaje)
                .enqueue(new Callback<Success>() {
                    @Override
                    public void onResponse(Call<Success> call, Response<Success> response) {
                        btnEnviar.setEnabled(true);
                        Success respuesta = response.body();
                        if (respuesta == null || respuesta.getRc() == null) {
                            sT(R.string.serverError);
                        } else if (respuesta.getRc() == 0) {
                            Toast.makeText(FaqsActivity.this, respuesta.getMsg(), Toast.LENGTH_SHORT).show();
                            asunto.setText("");
                            mensaje.setText("");
                        } else {
                            Toast.makeText(FaqsActivity.this, respuesta.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Success> call, Throwable t) {
                        btnEnviar.setEnabled(true);
                        sT(R.string.connection_error);
                    }
                });
    }

    /**
     * The chat page's address is asked for each time, as the server ties it to the session.
     */
    private void abrirChat() {
        BaseClient.getApiService(BaseUrl.WS_PHP)
                .getChat(BetterwareApp.getUsuarioToken())
                .enqueue(new Callback<ResponseChat>() {
                    @Override
                    public void onResponse(Call<ResponseChat> call, Response<ResponseChat> response) {
                        ResponseChat chat = response.body();
                        if (chat == null || chat.getUrl() == null || chat.getUrl().isEmpty()) {
                            sT(R.string.serverError);
                            return;
                        }
                        Intent intent = new Intent(FaqsActivity.this, ContactoChat.class);
                        intent.putExtra("URL", chat.getUrl());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<ResponseChat> call, Throwable t) {
                        sT(R.string.connection_error);
                    }
                });
    }
}
