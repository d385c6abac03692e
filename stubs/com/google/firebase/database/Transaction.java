/*
 * Stand-in for Firebase Realtime Database's Transaction: the handler a transaction runs and the
 * result it returns.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Transaction {

    public interface Handler {
        @NonNull
        Result doTransaction(@NonNull MutableData currentData);

        void onComplete(@Nullable DatabaseError error, boolean committed, @Nullable DataSnapshot currentData);
    }

    public static class Result {
        final boolean success;
        final Object value;

        private Result(boolean success, Object value) {
            this.success = success;
            this.value = value;
        }
    }

    /** Commits the data's value as it is now. */
    @NonNull
    public static Result success(@NonNull MutableData resultData) {
        return new Result(true, resultData.plainValue());
    }
}
