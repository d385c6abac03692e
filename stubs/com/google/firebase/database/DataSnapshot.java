/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: an unchangeable copy of the data at one
 * location, taken when the event was raised. getValue(Class) maps the data onto the class by field
 * names through Gson.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    /** The plain value: a Map, String, Long, Double or Boolean; null when there is no data. */
    @Nullable
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    @Nullable
    public <T> T getValue(@NonNull Class<T> valueType) {
        if (value == null) return null;
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
    }

    /** The data at a relative path; a missing child has a null value and exists() false. */
    @NonNull
    public DataSnapshot child(@NonNull String path) {
        List<String> parts = FirebaseDatabase.split(path);
        return new DataSnapshot(FirebaseDatabase.keyOf(parts), FirebaseDatabase.get(value, parts));
    }

    public boolean hasChild(@NonNull String path) {
        return child(path).exists();
    }

    public boolean exists() {
        return value != null;
    }

    /** Children in Firebase's key order: integer keys first, numerically, then the others as strings. */
    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
