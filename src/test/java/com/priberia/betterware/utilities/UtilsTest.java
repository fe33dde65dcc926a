/*
 * Robolectric tests of Utils' static formatters, comparing fixed inputs with the exact strings
 * shown on screen.
 */
package com.priberia.betterware.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The number, money and date formats every figure on the performance and operation screens goes
 * through.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void formatosDeNumeroYDinero() {
        assertEquals("1,234.50", Utils.formatNumber("1234.5"));
        // Both halves round up: 1234.5 becomes 1,235 with no decimals, and 95.25 becomes 95.3 with
        // one.
        assertEquals("1,235", Utils.formatNumberNoDec("1234.5"));
        assertEquals("95.3", Utils.formatNumberOneDecimal("95.25"));
        assertEquals("$1,234.57", Utils.formatMoney("1234.567", true));
        assertEquals("-$1,235", Utils.formatMoney("-1234.5", false));
        assertEquals("Pts 1,500", Utils.formatPoints("1500"));
        // Text that is not a number comes back unchanged.
        assertEquals("N/A", Utils.formatNumber("N/A"));
    }

    @Test
    public void fechasDelServidor() {
        assertEquals("05/03/2021", Utils.formatStringDate("2021-03-05T10:20:00"));
        // Month 13 can't be parsed, so the input string is returned as it is.
        assertEquals("2021-13-05", Utils.formatStringDate("2021-13-05"));
        // 31 February is not a real date, and the age computed for it is 0.
        assertEquals(0, Utils.calcular_edad("31-02-1980", "dd-MM-yyyy"));
    }
}
