/*
 * Robolectric tests of CalculoCURP's static lookups and validators, each checked on known entries
 * and on near misses.
 */
package com.priberia.betterware.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The CURP catalogues the prospect forms validate against: the CURP list (DF, born abroad) and the
 * alternate list (CDMX), whose lookups must not be mixed up.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculoCURPTest {

    @Test
    public void cadaBusquedaUsaSuCatalogo() {
        // findNombreEstado looks up by number, findNombreEstadoClave by list key and
        // findNombreEstadoAbrev by abbreviation. Under the key lookup, DF and CDMX give different
        // names, while 9 gives Ciudad de México.
        assertEquals("Ciudad de México", CalculoCURP.findNombreEstado("9"));
        assertEquals("Distrito Federal", CalculoCURP.findNombreEstadoClave("DF"));
        assertEquals("Nacido en el Extranjero", CalculoCURP.findNombreEstadoClave("NE"));
        assertEquals("CDMX", CalculoCURP.findNombreEstadoClave("CDMX"));
        assertEquals("Tamaulipas", CalculoCURP.findNombreEstadoAbrev("TAM"));
        // The sex code follows the CURP letters, so M is Femenino.
        assertEquals("Femenino", CalculoCURP.findNombreSexo("M"));
    }

    @Test
    public void validaNombresCompletosConAcentos() {
        // Surrounding spaces and letter case are ignored, but the bare code H is not accepted as a
        // sex.
        assertTrue(CalculoCURP.isValidoSexo(" masculino "));
        assertFalse(CalculoCURP.isValidoSexo("H"));
        assertTrue(CalculoCURP.isValidoEntidadNacimiento("querétaro"));
        // Accents count: the unaccented spelling is rejected.
        assertFalse(CalculoCURP.isValidoEntidadNacimiento("Queretaro"));
        // The entity array has exactly as many entries as the CURP list.
        assertEquals(CalculoCURP.getListEntidadesFed("CURP").size(), CalculoCURP.getArrayEntidadFederativa().length);
    }

    @Test
    public void separaElNombreEnElPrimerEspacio() {
        Pair<String, String> nombre = CalculoCURP.getSeparateNombre("Juan Carlos Pérez");
        assertEquals("Juan", nombre.first);
        assertEquals("Carlos Pérez", nombre.second);
        // A single word comes back whole as the first part, with "" as the second.
        assertEquals("", CalculoCURP.getSeparateNombre("Ana").second);
    }
}
