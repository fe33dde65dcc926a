/*
 * Callback delivering an availability flag with product code, message and availability date.
 */
package com.priberia.betterware.interfaces;

public interface ServicioDisponible {
    void getDetalle(Boolean disponible, String codigoProducto, String mensaje, String fechaDisponibilidad);
}
