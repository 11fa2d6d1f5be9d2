// Replacement for Realm's Realm: an open handle on a Realm file, with write transactions, queries
// and copies in and out (the served Realm needs native libraries).
package io.realm;

import com.google.gson.JsonObject;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every instance opened on the same file shares its store, so a commit through one shows through
 * the others and through their live RealmResults. Writes go to the shared rows at once and are
 * saved to the file at commitTransaction; closing inside a transaction drops its writes.
 */
public class Realm implements Closeable {

    private final RealmStore store;
    private Map<String, List<JsonObject>> rowsBeforeTransaction; // non-null inside a transaction
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Opens the configuration's file, creating it or running its migration as needed. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Each call makes a new handle, whereas Realm hands back one reference-counted instance
        // per thread and configuration, which needs matching close calls.
        return new Realm(RealmStore.open(configuration));
    }

    /** Waits while another thread is in a write transaction on the same file. */
    public void beginTransaction() {
        checkOpen();
        if (rowsBeforeTransaction != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        rowsBeforeTransaction = store.snapshot();
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            store.save();
        } finally {
            endTransaction();
        }
    }

    /** Deletes all objects of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        store.clear(RealmStore.tableName(clazz));
    }

    /** Stores a copy of the object (and its nested objects) and returns the managed copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object.realm != null && object.realm.store == store) {
            return object;
        }
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        JsonObject row = RealmStore.toRow(object);
        store.insert(RealmStore.tableName(clazz), row);
        return managed(clazz, row);
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealm(object));
        }
        return managed;
    }

    /** Detached deep copies of managed objects, which stay as they are when the Realm changes. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            if (object == null || object.realm == null
                    || !store.contains(RealmStore.tableName(object.getClass()), object.row)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            @SuppressWarnings("unchecked")
            Class<E> clazz = (Class<E>) object.getClass();
            copies.add(RealmStore.fromRow(clazz, object.row));
        }
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Closing an already closed Realm does nothing. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (rowsBeforeTransaction != null) {
            store.restore(rowsBeforeTransaction);
            endTransaction();
        }
        closed = true;
    }

    private void endTransaction() {
        rowsBeforeTransaction = null;
        store.writeLock.unlock();
    }

    RealmStore store() {
        return store;
    }

    /** A managed object over the row: deleteFromRealm removes that row. */
    <E extends RealmObject> E managed(Class<E> clazz, JsonObject row) {
        E object = RealmStore.fromRow(clazz, row);
        object.realm = this;
        object.row = row;
        return object;
    }

    /**
     * This checks only for closing, whereas Realm also throws IllegalStateException when an
     * instance is used from a thread other than the one that opened it.
     */
    void checkOpen() {
        if (closed) {
            throw new IllegalStateException(
                    "This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (rowsBeforeTransaction == null) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }
}
