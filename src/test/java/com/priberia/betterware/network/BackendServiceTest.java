/*
 * Robolectric tests for BackendService. Each test calls BackendService.createRequest, takes the
 * service Intent it started from the activity's shadow, and runs onHandleIntent directly. It then
 * waits on a queue filled by this class's EventBus subscriber. setUp starts Servidor and registers
 * the subscriber, and tearDown unregisters it so the default bus keeps no reference to a finished
 * test instance.
 */
package com.priberia.betterware.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.priberia.betterware.dto.StateResponse;
import com.priberia.betterware.utilities.Conf;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Servidor;

/**
 * A screen asks BackendService for data and gets it back as a RestEvent on the EventBus, from the
 * servers' stand-in: on success the list, on a server error a failed event with the HTTP code.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServiceTest {

    /**
     * Capacity 4 leaves room for one event per request; add throws IllegalStateException if more
     * than four pile up unread.
     */
    private final BlockingQueue<RestEvent> eventos = new ArrayBlockingQueue<>(4);
    private Activity activity;

    @Subscribe
    public void onEvent(RestEvent event) {
        // This runs on the thread that posts the event, and the blocking queue hands the event to
        // the test thread.
        eventos.add(event);
    }

    @Before
    public void setUp() {
        Servidor.iniciar();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private RestEvent pedir(java.io.Serializable params, String tipo) throws InterruptedException {
        BackendService.createRequest(activity, params, tipo);
        Intent intent = Shadows.shadowOf(activity).getNextStartedService();
        // onHandleIntent is called directly rather than through the service's start path. poll
        // returns null after 10 s without an event, and the test's first assertion then fails.
        Robolectric.buildService(BackendService.class, intent).create().get().onHandleIntent(intent);
        return eventos.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void losEstadosLleganComoEventoExitoso() throws Exception {
        RestEvent event = pedir(null, Conf.CLASS_TYPE_STATES);
        assertTrue(event.isSuccess());
        assertEquals(Conf.CLASS_TYPE_STATES, event.getClassType());
        // The states list has 32 entries and begins with Aguascalientes.
        assertEquals(32, event.getResponseList().size());
        assertEquals("Aguascalientes", ((StateResponse) event.getResponseList().get(0)).getNombre());
    }

    @Test
    public void unErrorDelServidorLlegaComoEventoFallido() throws Exception {
        // Clave X9999 brings a 404 from the server, which reaches the screen as the event code
        // with isSuccess false.
        RestEvent event = pedir("X9999", Conf.CLASS_TYPE_PROFILE);
        assertFalse(event.isSuccess());
        assertEquals(404, event.getCode());
    }
}
