/*
 * Checks that ComparatorAsociada and ComparatorDistribuidora order persons built from JSON rows by
 * the chosen SortField, with SortType.DESC putting the largest value first. Each test sorts a
 * small list in place and reads its ends.
 */
package com.priberia.betterware.comparators;

import static org.junit.Assert.assertEquals;

import com.priberia.betterware.dto.bw.BWPersonaAsociada;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sort spinners of the Desempeño lists: the chosen field, and DESC reversing it.
 */
@RunWith(RobolectricTestRunner.class)
public class ComparatorsTest {

    /**
     * Builds an asociada from only the two JSON keys these checks read, Nombre and SaldoPuntos.
     */
    private static BWPersonaAsociada asociada(String nombre, int puntos) throws Exception {
        return new BWPersonaAsociada(new JSONObject().put("Nombre", nombre).put("SaldoPuntos", puntos));
    }

    @Test
    public void ordenaAsociadasPorCampoYSentido() throws Exception {
        List<BWPersonaAsociada> lista = new ArrayList<>(Arrays.asList(
                asociada("Beatriz", 50), asociada("Ana", 300), asociada("Carmen", 10)));
        // Nombre ASC gives Ana, Beatriz, Carmen; re-sorting the same list by SaldoPuntos DESC must
        // then give 300, 50, 10, whatever order the first sort left.
        lista.sort(new ComparatorAsociada(SortField.Nombre, SortType.ASC));
        assertEquals("Ana", lista.get(0).getNombre());
        lista.sort(new ComparatorAsociada(SortField.SaldoPuntos, SortType.DESC));
        assertEquals(300, lista.get(0).getSaldoPuntos());
        assertEquals(10, lista.get(2).getSaldoPuntos());
    }

    @Test
    public void compraOrdenaDistribuidorasPorVenta() throws Exception {
        List<BWPersonaDistribuidora> lista = new ArrayList<>(Arrays.asList(
                new BWPersonaDistribuidora(new JSONObject().put("Venta", 100)),
                new BWPersonaDistribuidora(new JSONObject().put("Venta", 900))));
        // The Compra field is expected to order by the Venta value, so DESC puts 900 before 100.
        lista.sort(new ComparatorDistribuidora(SortField.Compra, SortType.DESC));
        assertEquals(900, lista.get(0).getVenta());
    }
}
