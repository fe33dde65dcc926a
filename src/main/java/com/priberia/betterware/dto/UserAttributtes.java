/*
 * Static helpers over the app's default SharedPreferences. They can wipe every stored key, save a
 * comma-separated attributes string, and decide from its first item whether the user may register.
 */
package com.priberia.betterware.dto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class UserAttributtes {
    public static void clear(Context context) {
        // Removing each key by hand through one editor clears the whole default preference file.
        // commit writes it synchronously before returning.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Map<String,?> keys = PreferenceManager.getDefaultSharedPreferences(context).getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()) {
            editor.remove(entry.getKey());
        }

        editor.commit();
    }

    public static void user_attributes(Activity activity, String mType) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Overwrites any earlier value under this key. canRegister reads it back.
        editor.putString("user_attributes", mType);
        editor.commit();
    }

    /**
     * True only when the first comma-separated item matches one of four labels exactly, including
     * case and spacing. For example, "CP Oro,otro" gives true, "cp oro" gives false, and a missing
     * value gives false.
     */
    public static boolean canRegister(Activity activity){
        String zValor = (String) PreferenceManager.getDefaultSharedPreferences(activity).getAll().get("user_attributes");

        if( zValor == null ) return  false;

        String[] valores = zValor.split(",");

        boolean result = false;
        // The length check is needed: "," splits into an empty array because trailing empty
        // strings are dropped, while "" splits into one empty item.
        if( valores.length > 0 ){
            String zValor1 = valores[0];
            if( zValor1.equals("CP Bronce") || zValor1.equals("CP Oro") || zValor1.equals("CP Plata") || zValor1.equals("Alta Distribuidora")){
                result = true;
            }
        }

        return result;
    }

}
