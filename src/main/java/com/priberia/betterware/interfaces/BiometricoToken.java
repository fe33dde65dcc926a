/*
 * Single-method callback that hands a token string to its implementer.
 */
package com.priberia.betterware.interfaces;

public interface BiometricoToken {
    void getToken(String token);
}
