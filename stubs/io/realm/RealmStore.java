// Replacement for Realm's storage engine: the rows of one Realm file, shared by every Realm
// opened on it (the served Realm needs native libraries).
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Rows are Gson JsonObjects keyed by Java field name, in tables named by the model's simple class
 * name; a nested RealmObject is a nested JsonObject. The file holds
 * {"schemaVersion": n, "tables": {"Store": [rows...]}} and is rewritten at each commit. One store
 * per file path lives for the whole process; it reloads when the file changed behind its back.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final List<Class<?>> WHOLE = Arrays.<Class<?>>asList(
            int.class, Integer.class, long.class, Long.class,
            short.class, Short.class, byte.class, Byte.class);
    private static final List<Class<?>> DECIMAL = Arrays.<Class<?>>asList(
            double.class, Double.class, float.class, Float.class);
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Held by a thread from beginTransaction to commit, so writers take turns as in Realm. */
    final ReentrantLock writeLock = new ReentrantLock();

    private final File file;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private long schemaVersion = -1; // -1 while there is no file
    private long fileModified;
    private long fileLength;
    private long changes; // bumped at each change, so that RealmResults know to query again

    private RealmStore(File file) {
        this.file = file;
    }

    /** Returns the store of the configuration's file, loaded and migrated to its version. */
    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore(new File(configuration.getPath()));
                STORES.put(configuration.getPath(), store);
            }
        }
        store.upgrade(configuration);
        return store;
    }

    private synchronized void upgrade(RealmConfiguration configuration) {
        if (schemaVersion < 0 || !file.isFile() || file.lastModified() != fileModified
                || file.length() != fileLength) {
            load();
        }
        long version = configuration.getSchemaVersion();
        if (schemaVersion > version) {
            throw new IllegalArgumentException("Provided schema version " + version
                    + " is less than last set version " + schemaVersion + ".");
        }
        if (schemaVersion < version) {
            if (schemaVersion >= 0) {
                // Unlike Realm, this stub throws IllegalStateException here, where Realm throws
                // RealmMigrationNeededException. It also asks for a migration only when the
                // version number rises, not when a model changed under the same version.
                if (configuration.getMigration() == null) {
                    throw new IllegalStateException("Migration is required from schema version "
                            + schemaVersion + " to " + version + ": " + file);
                }
                configuration.getMigration().migrate(new DynamicRealm(this), schemaVersion, version);
            }
            schemaVersion = version;
            save();
        }
    }

    private void load() {
        tables.clear();
        schemaVersion = -1;
        changes++;
        if (!file.isFile()) {
            return;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : root.getAsJsonObject("tables").entrySet()) {
                List<JsonObject> rows = table(table.getKey());
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
            schemaVersion = root.get("schemaVersion").getAsLong();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read the Realm file " + file, e);
        }
        fileModified = file.lastModified();
        fileLength = file.length();
    }

    synchronized void save() {
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", schemaVersion);
        JsonObject tablesJson = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> table : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (JsonObject row : table.getValue()) {
                rows.add(row);
            }
            tablesJson.add(table.getKey(), rows);
        }
        root.add("tables", tablesJson);
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(root, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the Realm file " + file, e);
        }
        fileModified = file.lastModified();
        fileLength = file.length();
    }

    /** The live rows of a table, created empty if missing (used as is by migrations). */
    synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    synchronized List<JsonObject> rows(String table) {
        return new ArrayList<>(table(table));
    }

    synchronized void insert(String table, JsonObject row) {
        table(table).add(row);
        changes++;
    }

    synchronized void clear(String table) {
        table(table).clear();
        changes++;
    }

    /** Removes the very row object given; false if it is no longer there. */
    synchronized boolean remove(String table, JsonObject row) {
        List<JsonObject> rows = table(table);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                changes++;
                return true;
            }
        }
        return false;
    }

    synchronized boolean contains(String table, JsonObject row) {
        for (JsonObject each : table(table)) {
            if (each == row) {
                return true;
            }
        }
        return false;
    }

    synchronized long changes() {
        return changes;
    }

    /** The tables as they are now; rows are never changed in place outside migrations. */
    synchronized Map<String, List<JsonObject>> snapshot() {
        Map<String, List<JsonObject>> copy = new HashMap<>();
        for (Map.Entry<String, List<JsonObject>> table : tables.entrySet()) {
            copy.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
        return copy;
    }

    synchronized void restore(Map<String, List<JsonObject>> snapshot) {
        tables.clear();
        tables.putAll(snapshot);
        changes++;
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The stored fields of a model class: all but static and transient ones, up to RealmObject. */
    static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = FIELDS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != RealmObject.class && c != Object.class;
                    c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !field.isSynthetic()) {
                        defaultValue(field.getType());
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(modelClass, fields);
        }
        return fields;
    }

    static Class<?> fieldType(Class<?> modelClass, String fieldName) {
        for (Field field : fields(modelClass)) {
            if (field.getName().equals(fieldName)) {
                return field.getType();
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in '"
                + tableName(modelClass) + "'.");
    }

    static boolean isWholeNumber(Class<?> type) {
        return WHOLE.contains(type);
    }

    static boolean isDecimalNumber(Class<?> type) {
        return DECIMAL.contains(type);
    }

    /** A new column's value in existing rows: the primitive's default, else null. */
    static JsonElement defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return new JsonPrimitive(false);
        }
        if (type == char.class) {
            return new JsonPrimitive('\0');
        }
        if (type.isPrimitive()) {
            return new JsonPrimitive(0);
        }
        if (WHOLE.contains(type) || DECIMAL.contains(type) || type == Boolean.class || type == Character.class
                || type == String.class || RealmObject.class.isAssignableFrom(type)) {
            return JsonNull.INSTANCE;
        }
        // Unlike Realm, this stub accepts char and Character fields but refuses Date, byte[] and
        // RealmList fields, which Realm stores.
        throw new IllegalArgumentException("Field type not supported: " + type.getName());
    }

    static JsonObject toRow(Object object) {
        JsonObject row = new JsonObject();
        try {
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                if (value == null) {
                    row.add(field.getName(), JsonNull.INSTANCE);
                } else if (value instanceof RealmObject) {
                    // The linked object is copied into the row instead of being linked as in
                    // Realm, so two rows that point at one object each hold their own copy.
                    row.add(field.getName(), toRow(value));
                } else if (value instanceof Number) {
                    row.addProperty(field.getName(), (Number) value);
                } else if (value instanceof Boolean) {
                    row.addProperty(field.getName(), (Boolean) value);
                } else if (value instanceof Character) {
                    row.addProperty(field.getName(), (Character) value);
                } else {
                    row.addProperty(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    /** A new object (unmanaged) with the row's values; fields missing from the row keep their defaults. */
    static <E> E fromRow(Class<E> modelClass, JsonObject row) {
        try {
            Constructor<E> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            for (Field field : fields(modelClass)) {
                JsonElement value = row.get(field.getName());
                if (value != null && !value.isJsonNull()) {
                    field.set(object, fromJson(field.getType(), value));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
        }
    }

    private static Object fromJson(Class<?> type, JsonElement value) {
        if (RealmObject.class.isAssignableFrom(type)) {
            return fromRow(type, value.getAsJsonObject());
        } else if (type == int.class || type == Integer.class) {
            return value.getAsInt();
        } else if (type == long.class || type == Long.class) {
            return value.getAsLong();
        } else if (type == short.class || type == Short.class) {
            return value.getAsShort();
        } else if (type == byte.class || type == Byte.class) {
            return value.getAsByte();
        } else if (type == double.class || type == Double.class) {
            return value.getAsDouble();
        } else if (type == float.class || type == Float.class) {
            return value.getAsFloat();
        } else if (type == boolean.class || type == Boolean.class) {
            return value.getAsBoolean();
        } else if (type == char.class || type == Character.class) {
            return value.getAsString().charAt(0);
        }
        return value.getAsString();
    }
}
