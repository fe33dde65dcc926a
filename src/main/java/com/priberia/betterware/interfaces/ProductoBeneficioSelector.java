/*
 * Selection callback for a ProductoBeneficio, plus a separate no-argument notification.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.ProductoBeneficio;

public interface ProductoBeneficioSelector {
    void seleccionarProductoBeneficio(ProductoBeneficio productoBeneficio);
    void seleccionarVerMas();
}
