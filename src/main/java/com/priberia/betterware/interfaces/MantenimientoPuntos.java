/*
 * Callback receiving a Boolean status, which as a boxed type may be null.
 */
package com.priberia.betterware.interfaces;

public interface MantenimientoPuntos {
    void getStatus(Boolean status);
}
