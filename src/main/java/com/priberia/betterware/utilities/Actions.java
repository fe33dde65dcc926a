/*
 * Static helpers that hand user actions to other apps or screens: dialing a phone number,
 * composing an email through a chooser, and routing options-menu selections to the matching
 * activity or to the bundled terms PDF. Each method takes the caller's Context and starts the
 * target directly; nothing is kept between calls.
 */
package com.priberia.betterware.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.activities.beneficios.AddressListActivity;
import com.priberia.betterware.gui.activities.beneficios.ListPhoneValidActivity;
import com.priberia.betterware.gui.activities.beneficios.ListadoFavoritosActivity;
import com.priberia.betterware.gui.activities.beneficios.SolicitudesEnviadasActivity;
import com.priberia.betterware.gui.activities.beneficios.SolicitudesPorEnviarActivity;
import com.priberia.betterware.gui.activities.producto.BuscarActivity;

import java.io.IOException;

public class Actions {

    public static void callContact(Context context, String telefono) {
        // Null, empty or a single space is ignored. Any other text is reduced to its digits, so
        // "(55) 1234-5678" dials 5512345678 and a leading plus sign is dropped.
        if (telefono != null && !telefono.equals("") && !telefono.equals(" ")) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + telefono.replaceAll("\\D+", "")));
            context.startActivity(callIntent);
        }
    }

    public static void sendEmail(Context context, String email) {
        if (email != null && !email.equals("") && !email.equals(" ")) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // The intent does not have any extras because when we call send,
            // an email application is offered to us (e.g. Email, Gmail) and we will
            // be able to choose what data we want to send
            emailIntent.setData(Uri.parse("mailto:" + email));

            context.startActivity(Intent.createChooser(emailIntent,
                    context.getResources().getString(R.string.dialog_title_send_email)));
        }
    }

    /**
     * Returns true for every item ID, including unknown ones, so callers always treat the menu
     * event as consumed. When finishActivity is true, the context is cast to Activity, so it must
     * be one.
     */
    public static boolean handleOptionsMenu(Context context, int itemId, String search, boolean finishActivity){
        switch (itemId) {
            // Each navigation case follows one pattern: start the target, then optionally finish
            // the current screen so it leaves the back stack.
            case R.id.menu_list_address:
                context.startActivity(new Intent(context, AddressListActivity.class));
                if(finishActivity){
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                return true;
            case R.id.menu_list_fav:
                context.startActivity(new Intent(context, ListadoFavoritosActivity.class));
                if(finishActivity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                return true;
            case R.id.menu_list_hist:
                context.startActivity(new Intent(context, SolicitudesEnviadasActivity.class));
                if(finishActivity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                return true;
            case R.id.menu_list_phone:
                context.startActivity(new Intent(context, ListPhoneValidActivity.class));
                if(finishActivity){
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                return true;
            case R.id.menu_list_req:
                context.startActivity(new Intent(context, SolicitudesPorEnviarActivity.class));
                if(finishActivity){
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                return true;
            case R.id.menu_list_term:
                // The terms case opens the local PDF and never finishes the caller, whatever
                // finishActivity says; a read failure is only printed.
                try {
                    PDFUtils.openLocalPDF(context, "terminos_y_condiciones.pdf");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.menu_list_search:
                Intent intent = new Intent(context, BuscarActivity.class);
                // The caller's search text is forwarded under the key EXTRA_SEARCH.
                intent.putExtra("EXTRA_SEARCH", search);
                context.startActivity(intent);
                if(finishActivity){
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                return true;
        }
        return true;
    }
}
