/*
 * Generic single-method callback delivering a response of type T.
 */
package com.priberia.betterware.interfaces;

public interface MyCallback<T> {
    void onResponse(T response);
}
