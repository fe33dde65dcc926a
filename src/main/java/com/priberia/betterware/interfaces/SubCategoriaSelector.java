package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.SubCategoria;

/**
 * Callback that passes a selected SubCategoria to its implementer.
 */
public interface SubCategoriaSelector {
    void seleccionarSubCategoria(SubCategoria subCategoria);
}
