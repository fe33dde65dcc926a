// Stand-in for io.realm.RealmQuery (realm-android): reads the rows of one class from the
// in-memory store kept by the Realm stand-in.
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * The first stored row of the class, in insertion order, or null when there is none.
     */
    public E findFirst() {
        List<E> filas = Realm.filas(clazz);
        return filas.isEmpty() ? null : filas.get(0);
    }
}
