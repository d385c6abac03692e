/*
 * Stand-in for Firebase Realtime Database's MutableData: the value a transaction handler reads and
 * replaces.
 */
package com.google.firebase.database;

import androidx.annotation.Nullable;

public class MutableData {
    private final String key;
    private Object value;

    MutableData(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The plain value (Map, String, Long, Double or Boolean), or null when there is none. */
    @Nullable
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    public void setValue(@Nullable Object value) {
        this.value = FirebaseDatabase.toPlain(value);
    }

    Object plainValue() {
        return value;
    }

    @Override
    public String toString() {
        return "MutableData { key = " + key + ", value = " + value + " }";
    }
}
