/*
 * Shows the associates received in the launching intent as a selectable list and, on continue,
 * sends the selected codes with the prospect's phone number as a transfer request. After that it
 * registers the prospect as a dealer and opens the processing screen. Control runs onClick, then
 * sendListTraspaso, then sendAltaDs, then goProcesandoAlta, each step starting only from a
 * successful callback of the one before. The isTraspasoOk flag is the state shared between
 * attempts, so a retry does not repeat a transfer that already went through.
 */
package com.priberia.betterware.gui.activities.prospecto;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.DealerAlta;
import com.priberia.betterware.dto.biometrico.LoginProspecto;
import com.priberia.betterware.dto.biometrico.RegisterLog;
import com.priberia.betterware.dto.biometrico.SendReferido;
import com.priberia.betterware.dto.biometrico.TraspasoAsociado;
import com.priberia.betterware.gui.activities.EntradaActivity;
import com.priberia.betterware.gui.adapters.biometrico.TraspasoAsociadoAdapter;
import com.priberia.betterware.network.WebBiometrico;
import com.priberia.betterware.utilities.Utils;

import java.util.ArrayList;

public class TraspasoAsociadoActivity extends BaseActivity implements View.OnClickListener {

    public static final String INTENT_TRASPASO_ASOCIADO = "INTENT_TRASPASO_ASOCIADO";

    private Button btnCancel,btnTraspaso;

    /**
     * Set only after sendTraspaso succeeds, so pressing continue again after a failed dealer step
     * goes straight to sendAltaDs instead of sending the transfer a second time.
     */
    private Boolean isTraspasoOk = false;

    private LoginProspecto loginProspecto;
    private ArrayList<TraspasoAsociado> listAsociados;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TraspasoAsociadoAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pv_traspaso_as);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        btnCancel     = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnTraspaso   = findViewById(R.id.btn_continuar);
        btnTraspaso.setOnClickListener(this);

        // Both extras must be present: onClick iterates listAsociados and reads loginProspecto's
        // phone without null checks.
        loginProspecto = getIntent().getExtras().getParcelable("INTENT_PROSPECT_TEMPORAL");
        listAsociados  = getIntent().getExtras().getParcelableArrayList(INTENT_TRASPASO_ASOCIADO);

        layoutManager = new LinearLayoutManager(this);

        recyclerView = findViewById(R.id.listAS);
        recyclerView.setHasFixedSize(Boolean.TRUE);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list reference that onClick later scans with is_select().
        adapter = new TraspasoAsociadoAdapter(listAsociados);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v){

        switch (v.getId()){

            case R.id.btn_cancel:

                // Cancel returns to EntradaActivity and finishes this screen so it is not left on
                // the back stack.
                startActivity(new Intent(this, EntradaActivity.class));
                finish();

                break;

            case R.id.btn_continuar:

                Boolean isTraspaso  = Boolean.FALSE;
                ArrayList<String> lstAsociados = new ArrayList<>();

                // Collects the codes of selected associates; for example, with three associates
                // and only the second selected, lstAsociados holds that one code and isTraspaso
                // becomes true.
                for (TraspasoAsociado traspasoAsociado:listAsociados) {
                    if(traspasoAsociado.is_select()){
                        isTraspaso = Boolean.TRUE;
                        lstAsociados.add(traspasoAsociado.getCodigo());
                    }
                }

                // Built before the branch so the confirmation path and the direct path send the
                // same request; with nothing selected the code list is empty.
                SendReferido referido = new SendReferido(loginProspecto.getCelular(),lstAsociados);

                // An empty selection needs confirmation; answering "Sí" still sends the request
                // with the empty list.
                if(!isTraspaso){

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.alerta));
                    builder.setMessage("¿Estás seguro de NO transferír ningun invitado?");
                    builder.setPositiveButton("Sí", (dialog, which) -> {

                        dialog.dismiss();
                        sendListTraspaso(referido);
                    });
                    builder.setNegativeButton(getString(R.string.cancelar), (dialog, which) -> {
                        dialog.dismiss();
                    });

                    builder.show();

                }else{
                    sendListTraspaso(referido);
                }

                break;
        }
    }

    public void sendListTraspaso(SendReferido referido){

        if(isTraspasoOk){
            sendAltaDs();
        }else{

            // The callback either marks the transfer done and continues to the dealer step, or
            // shows the server message and stays on this screen.
            WebBiometrico.sendTraspaso(this, referido, ws -> {

                if(ws.getSuccess()){
                    isTraspasoOk = Boolean.TRUE;
                    sendAltaDs();
                }else{
                    Utils.showTMessage(btnCancel,ws.getMessage(),Boolean.TRUE,this);
                }
            });

        }
    }

    public void sendAltaDs(){

        // Registers the prospect as a dealer by phone number; on failure the message is shown and
        // the user can retry.
        WebBiometrico.dealerDistribuidor(this,new DealerAlta(loginProspecto.getCelular()), ws -> {

            if(ws.getSuccess()){

                // The log call's result is ignored and navigation does not wait for it.
                WebBiometrico.registerLog(this,new RegisterLog(loginProspecto.getCelular(),"RegistrarBypass",""), ws1 -> {

                });

                goProcesandoAlta();
            }else{
                Utils.showTMessage(btnCancel,ws.getMessage(),Boolean.TRUE,this);
            }
        });

    }

    public void goProcesandoAlta(){
        // Finishing removes this screen so back does not return to the transfer list.
        startActivity(new Intent(this, ProcesandoAltaActivity.class));
        finish();
    }
}
