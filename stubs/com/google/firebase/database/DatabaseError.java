/*
 * Stand-in for Firebase Realtime Database's DatabaseError: the reason an operation failed (here only
 * an exception thrown by a transaction handler).
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
