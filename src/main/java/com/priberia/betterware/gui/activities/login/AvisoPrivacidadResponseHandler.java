/*
 * Handles the server reply for the privacy-notice step of the first-login flow. A success stores
 * the privacy-notice first-login flag through Application and then advances the login activity
 * with goNextView. An error response only shows an error message anchored on the
 * terms-and-conditions text view, so the flow stays on the same view. Both paths reach the
 * activity through the adapter's loginActivity field.
 */
package com.priberia.betterware.gui.activities.login;

import android.app.Activity;
import android.widget.TextView;

import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.priberia.betterware.utilities.Utils;

import org.json.JSONException;

class AvisoPrivacidadResponseHandler extends DGtalHttpResponseHandler {

    final TextView tvTerminosCondiciones;
    final PrimerLoginActivity.PrimerLoginAdapter adapter;

    AvisoPrivacidadResponseHandler(PrimerLoginActivity.PrimerLoginAdapter adapter, Activity activity
            , String descripcionCodigo, TextView tvTerminosCondiciones) {
        super(activity, descripcionCodigo);

        this.adapter = adapter;
        this.tvTerminosCondiciones = tvTerminosCondiciones;
    }

    @Override
    public void successfulResponse(Object response) throws JSONException {

        Application.setFlgPrimerLogin(adapter.loginActivity, Application.FLG_PL_AVISO_PRIVACIDAD, true);

        adapter.loginActivity.goNextView();
    }

    @Override
    public void errorResponse(int statusCode, String content) {
        Utils.showTMessage(tvTerminosCondiciones, "Ocurrio un error!", true
                , adapter.loginActivity);
    }
}
