/*
 * Generic callback receiving a ResponseWS whose payload is of type T.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.ws.ResponseWS;

public interface WsBiometrico<T> {
    void onResponse(ResponseWS<T> responseWS);
}
