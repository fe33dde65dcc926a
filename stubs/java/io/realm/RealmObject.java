// Stand-in for io.realm.RealmObject (realm-android), whose real library needs native code and a
// Gradle bytecode step. Rows live in the in-memory store kept by the Realm stand-in.
package io.realm;

/**
 * Base class of the models the Realm stand-in stores.
 */
public abstract class RealmObject {
}
