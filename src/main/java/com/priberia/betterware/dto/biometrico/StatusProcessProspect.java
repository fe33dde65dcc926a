/*
 * Derives process flags from a list of ActionLog entries by matching each entry's action text
 * against fixed keys.
 */
package com.priberia.betterware.dto.biometrico;

import java.util.ArrayList;

public class StatusProcessProspect {

    public static final String KEY_PRUEBA_VIDA = "Validate Liveness";
    public static final String KEY_REGISTER_BYPASS = "RegistrarBypass";
    public static final String KEY_FIRMA = "";
    public static final String KEY_TRASPASO = "Se registró el traspaso de asociadas";

    boolean isFirma = false;
    boolean isFinish = false;
    boolean isTraspaso = false;
    boolean isPruebaVida = false;

    /**
     * Flags are only ever set to true, so duplicate entries and their order do not matter. For
     * example, entries "Validate Liveness" and "RegistrarBypass" set isPruebaVida and isFinish to
     * true and leave isTraspaso false. An empty list leaves every flag false.
     */
    public StatusProcessProspect(ArrayList<ActionLog> actionLogArrayList) {
        for (ActionLog actionLog : actionLogArrayList) {
            if (actionLog.getAction().equals(KEY_REGISTER_BYPASS)) {
                isFinish = true;
            } else if (actionLog.getAction().equals(KEY_TRASPASO)) {
                isTraspaso = true;
            } else if (actionLog.getAction().equals(KEY_PRUEBA_VIDA)) {
                isPruebaVida = true;
            }
        }
    }

    public boolean isFirma() {
        return isFirma;
    }

    public boolean isTraspaso() {
        return isTraspaso;
    }

    public boolean isPruebaVida() {
        return isPruebaVida;
    }

    public boolean isFinish() {
        return isFinish;
    }
}
