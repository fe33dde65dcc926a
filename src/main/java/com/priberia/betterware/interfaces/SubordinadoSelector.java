/*
 * Selection callback passing a Persona together with its Integer position.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.Persona;

public interface SubordinadoSelector {
    void seleccionarSubordinado(Persona subordinado, Integer position);
}
