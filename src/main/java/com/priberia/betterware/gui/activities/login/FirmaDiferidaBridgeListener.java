/*
 * Receives the result of the deferred-signature web bridge call in the first-login flow. A success
 * carrying a JSON object shows a contract-saved message on the activity's send button, stores the
 * deferred-signature first-login flag and advances with goNextView. A failure shows an error
 * message on the same button and stays on the view. A success carrying a JSON array does nothing,
 * so it neither sets the flag nor moves on.
 */
package com.priberia.betterware.gui.activities.login;

import com.priberia.betterware.network.WebBridge;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

class FirmaDiferidaBridgeListener implements WebBridge.WebBridgeListener{

    final PrimerLoginActivity.PrimerLoginAdapter adapter;

    FirmaDiferidaBridgeListener(PrimerLoginActivity.PrimerLoginAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onWebBridgeSuccess( String identifier, JSONObject response) {
        Utils.showTMessage(adapter.loginActivity.btn_enviar
                , "¡Contrato almacenado con éxito!"
                , false, adapter.loginActivity);
        Application.setFlgPrimerLogin(adapter.loginActivity, Application.FLG_PL_FIRMADIFERIDA, true);
        adapter.loginActivity.goNextView();
    }

    @Override
    public void onWebBridgeFailure( String identifier, String error) {
        Utils.showTMessage(adapter.loginActivity.btn_enviar
                , "Lo sentimos, ha ocurrido un error, por favor intentelo en unos minutos nuevamente."
                , true, adapter.loginActivity);
    }

    @Override
    public void onWebBridgeSuccess( String identifier, JSONArray response) {}
}
