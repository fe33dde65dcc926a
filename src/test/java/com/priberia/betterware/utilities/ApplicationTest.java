/*
 * Robolectric tests for the static session helpers of Application, which keep their state through
 * the application context. entroHaceHoras backdates the stored login time so the 12-hour boundary
 * can be tested from both sides.
 */
package com.priberia.betterware.utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The session rules MainActivity applies on every start: the 12-hour session and the first-login
 * steps.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void entroHaceHoras(double horas) {
        // Hours become milliseconds, so 11.9 h is 42,840,000 ms before now. The stored text keeps
        // only minutes, which leaves 11.9 and 12.05 six and three minutes away from 12 h.
        Date entrada = new Date(System.currentTimeMillis() - (long) (horas * 3600_000L));
        Application.saveString(context, "time_log_in", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(entrada));
    }

    @Test
    public void laSesionDuraDoceHorasCompletas() {
        Application.saveTimeLogIn(context);
        // Right after saving the login time, isLogOut is true, and it only turns false once 12
        // hours have passed.
        assertTrue(Application.isLogOut(context));
        entroHaceHoras(11.9);
        assertTrue(Application.isLogOut(context));
        entroHaceHoras(12.05);
        assertFalse(Application.isLogOut(context));
    }

    @Test
    public void unPasoPendienteBastaParaElPrimerLogin() {
        assertFalse(Application.getFlgFirstLogin(context));
        // Marking just the email-phone step as pending is enough to raise the first-login flag,
        // and clearVarLogin lowers it again.
        Application.setFlgPrimerLogin(context, Application.FLG_PL_EMAIL_PHONE, false);
        assertTrue(Application.getFlgFirstLogin(context));
        Application.clearVarLogin(context);
        assertFalse(Application.getFlgFirstLogin(context));
    }
}
