// Replacement for Realm's RealmObjectSchema: one stored class, changed by a migration (the served
// Realm needs native libraries).
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Works on the class's stored rows directly.
 */
public class RealmObjectSchema {

    private final List<JsonObject> rows;

    RealmObjectSchema(List<JsonObject> rows) {
        this.rows = rows;
    }

    /**
     * Adds the field to every row that lacks it, as null, or as 0 / false for a primitive type.
     * The name is the model's Java field name.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        // Existing fields are left alone here, whereas Realm throws IllegalArgumentException for a
        // name already present.
        JsonElement initial = RealmStore.defaultValue(fieldType);
        for (JsonObject row : rows) {
            if (!row.has(fieldName)) {
                row.add(fieldName, initial);
            }
        }
        return this;
    }
}
