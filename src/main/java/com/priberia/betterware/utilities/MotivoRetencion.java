package com.priberia.betterware.utilities;

import com.priberia.betterware.R;

/**
 * Colour of a retention-reason chip in the weekly monitoring screens. The chip shows the reason
 * code itself as text; the colour only tells reasons apart at a glance.
 */
public class MotivoRetencion {

    /**
     * Palette the reasons are spread over. No list of reason codes comes with the app, so each
     * code picks a colour from its own text: the same code always gets the same colour.
     */
    private static final int[] COLORES = {
            R.color.monitoreo_naranja,
            R.color.monitoreo_morado,
            R.color.rojo,
            R.color.amarillo,
            R.color.azul_claro,
            R.color.rosado,
            R.color.monitoreo_verde,
            R.color.naranja_claro
    };

    /**
     * Returns a colour resource id, or 0 for a null or blank code (callers then leave the chip
     * without a background). Case and surrounding spaces are ignored, so "cv" and " CV" match.
     */
    public static int getColor(String motivo) {
        if (motivo == null || motivo.trim().isEmpty()) {
            return 0;
        }
        int hash = motivo.trim().toUpperCase().hashCode();
        return COLORES[Math.abs(hash % COLORES.length)];
    }
}
