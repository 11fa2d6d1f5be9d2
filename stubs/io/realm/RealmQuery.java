// Replacement for Realm's RealmQuery: conditions on one model class, run over the stored rows
// (the served Realm needs native libraries).
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions are joined with AND. Field names are the model's Java field names; an unknown name
 * or a field of the wrong type throws IllegalArgumentException, as in Realm.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> equalFields = new ArrayList<>();
    private final List<Integer> equalValues = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Keeps the objects whose whole-number field equals the value (null matches null). */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        // A null value is accepted here even for a primitive field, whereas Realm throws
        // IllegalArgumentException when the field is not nullable.
        realm.checkOpen();
        if (!RealmStore.isWholeNumber(RealmStore.fieldType(clazz, fieldName))) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a whole number.");
        }
        equalFields.add(fieldName);
        equalValues.add(value);
        return this;
    }

    /** A live result: it runs the query again whenever the Realm's file has changed. */
    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(this);
    }

    /** The first matching object in insertion order, or null. */
    public E findFirst() {
        List<JsonObject> rows = rows();
        return rows.isEmpty() ? null : realm.managed(clazz, rows.get(0));
    }

    /** The largest value of a numeric field (a Long or a Double), or null if there is none. */
    public Number max(String fieldName) {
        Class<?> type = RealmStore.fieldType(clazz, fieldName);
        boolean whole = RealmStore.isWholeNumber(type);
        if (!whole && !RealmStore.isDecimalNumber(type)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
        }
        Number max = null;
        for (JsonObject row : rows()) {
            JsonElement value = row.get(fieldName);
            if (value == null || value.isJsonNull()) {
                continue;
            }
            if (whole && (max == null || value.getAsLong() > max.longValue())) {
                max = value.getAsLong();
            } else if (!whole && (max == null || value.getAsDouble() > max.doubleValue())) {
                max = value.getAsDouble();
            }
        }
        return max;
    }

    /** The rows that match now. */
    List<JsonObject> rows() {
        realm.checkOpen();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject row : realm.store().rows(RealmStore.tableName(clazz))) {
            if (matches(row)) {
                matches.add(row);
            }
        }
        return matches;
    }

    private boolean matches(JsonObject row) {
        for (int i = 0; i < equalFields.size(); i++) {
            JsonElement value = row.get(equalFields.get(i));
            boolean isNull = value == null || value.isJsonNull();
            Integer wanted = equalValues.get(i);
            if (wanted == null ? !isNull : isNull || value.getAsLong() != wanted) {
                return false;
            }
        }
        return true;
    }

    Realm realm() {
        return realm;
    }

    Class<E> modelClass() {
        return clazz;
    }
}
