/*
 * Callback that passes a selected Producto to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.Producto;

public interface ProductoSelector {
    void seleccionarProducto(Producto producto);
}
