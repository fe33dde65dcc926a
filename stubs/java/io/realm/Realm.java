// Stand-in for io.realm.Realm (realm-android), which needs native libraries and cannot load on
// the JVM. This one is a per-process in-memory store: rows are kept per model class and are lost
// when the process ends.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Realm's rules that callers can notice are kept: init must run before getDefaultInstance, and
 * writes (copyToRealm, delete) must happen inside a transaction. A transaction whose block throws
 * puts the rows back as they were when it began. A closed instance can no longer be used; the rows
 * stay for the other instances.
 */
public class Realm implements Closeable {

    /** Rows per model class, shared by every instance of the process. */
    private static final Map<Class<?>, List<RealmObject>> TABLAS = new LinkedHashMap<>();
    private static boolean iniciado = false;
    /** Rows as they were when the open transaction began; null when none is open. */
    private static Map<Class<?>, List<RealmObject>> copiaTransaccion;
    private boolean cerrado = false;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        iniciado = true;
    }

    public static synchronized Realm getDefaultInstance() {
        if (!iniciado) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    /**
     * Runs the block in a write transaction: kept when it returns, undone when it throws. One
     * transaction at a time for the whole process, as Realm allows one writer.
     */
    public void executeTransaction(Transaction transaction) {
        exigirAbierto();
        synchronized (Realm.class) {
            if (copiaTransaccion != null) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            copiaTransaccion = copiar(TABLAS);
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                TABLAS.clear();
                TABLAS.putAll(copiaTransaccion);
                throw e;
            } finally {
                copiaTransaccion = null;
            }
        }
    }

    /**
     * Stores the object and returns it as the stored row. Storing an object already held does not
     * add it twice.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (Realm.class) {
            exigirTransaccion();
            List<RealmObject> filas = TABLAS.get(object.getClass());
            if (filas == null) {
                filas = new ArrayList<>();
                TABLAS.put(object.getClass(), filas);
            }
            // Matched by identity, not equals: two equal objects are two rows.
            for (RealmObject fila : filas) {
                if (fila == object) {
                    return object;
                }
            }
            filas.add(object);
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        exigirAbierto();
        return new RealmQuery<>(clazz);
    }

    /**
     * Deletes every stored row of the class.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (Realm.class) {
            exigirTransaccion();
            TABLAS.remove(clazz);
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized <E extends RealmObject> List<E> filas(Class<E> clazz) {
        List<RealmObject> filas = TABLAS.get(clazz);
        return filas == null ? new ArrayList<E>() : new ArrayList<>((List<E>) (List<?>) filas);
    }

    @Override
    public void close() {
        cerrado = true;
    }

    private void exigirAbierto() {
        if (cerrado) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private static void exigirTransaccion() {
        if (copiaTransaccion == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Map<Class<?>, List<RealmObject>> copiar(Map<Class<?>, List<RealmObject>> tablas) {
        Map<Class<?>, List<RealmObject>> copia = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> e : tablas.entrySet()) {
            copia.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copia;
    }
}
