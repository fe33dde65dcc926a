/*
 * Callback that passes a selected Notificacion to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.Notificacion;

public interface NotificacionSelector {
    void seleccionarNotificacion(Notificacion notificacion);
}
