// Replacement for Realm's RealmResults: the live, read-only list a query returns (the served Realm
// needs native libraries).
package io.realm;

import com.google.gson.JsonObject;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Live as Realm's are: each access runs the query again if the file's rows changed since the last
 * one, through this Realm or any other opened on the same file. Between changes the same managed
 * objects are returned. An iterator goes over the objects as they were when it was made.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private List<E> objects = Collections.emptyList();
    private long seenChanges = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    @Override
    public Iterator<E> iterator() {
        return current().iterator();
    }

    private synchronized List<E> current() {
        Realm realm = query.realm();
        realm.checkOpen();
        long changes = realm.store().changes();
        if (changes != seenChanges) {
            List<E> fresh = new ArrayList<>();
            for (JsonObject row : query.rows()) {
                fresh.add(realm.managed(query.modelClass(), row));
            }
            objects = Collections.unmodifiableList(fresh);
            seenChanges = changes;
        }
        return objects;
    }
}
