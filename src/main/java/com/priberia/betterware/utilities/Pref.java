package com.priberia.betterware.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Writes single values to the default SharedPreferences, the same file Application uses. Utils
 * reads the "PREF_CODIGO" and "PREF_TIPO_USUARIO" values back (see Conf).
 */
public class Pref {

    public static void putString(Context context, String key, String value) {
        editor(context).putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        editor(context).putInt(key, value).apply();
    }

    /**
     * apply() keeps the value in memory at once and writes the file later, so a read right after
     * the put already sees it.
     */
    private static SharedPreferences.Editor editor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit();
    }
}
