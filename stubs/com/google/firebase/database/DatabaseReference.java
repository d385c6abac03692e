/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a '/'-separated path into the
 * in-memory tree of FirebaseDatabase. Writes apply at once and return an already completed Task.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(db, FirebaseDatabase.join(path, pathString));
    }

    @NonNull
    public DatabaseReference push() {
        return child(FirebaseDatabase.nextPushKey());
    }

    @Nullable
    public String getKey() {
        return FirebaseDatabase.keyOf(path);
    }

    /** Stores the value (null or an empty map removes the node). */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        db.write(Collections.singletonMap(path, FirebaseDatabase.toPlain(value)));
        return Tasks.forResult(null);
    }

    /** Sets each child path given as a key, leaving the other children as they are. */
    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        Map<List<String>, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            changes.put(FirebaseDatabase.join(path, entry.getKey()), FirebaseDatabase.toPlain(entry.getValue()));
        }
        db.write(changes);
        return Tasks.forResult(null);
    }

    /** Calls the listener (on the main looper) with the current data and again after every change. */
    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        db.listen(path, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        db.listen(path, listener, false);
    }

    /** Stops calls to a listener added at this path; calls already posted for it are dropped too. */
    public void removeEventListener(@NonNull ValueEventListener listener) {
        db.unlisten(path, listener);
    }

    /**
     * Runs doTransaction once, at once, on the current value (no other writer can interleave), writes
     * the result on success, then posts onComplete to the main looper.
     */
    public void runTransaction(@NonNull final Transaction.Handler handler) {
        DatabaseError error = null;
        boolean committed = false;
        DataSnapshot snapshot;
        synchronized (db) {
            try {
                Transaction.Result result = handler.doTransaction(new MutableData(getKey(), db.read(path)));
                if (result.success) {
                    db.write(Collections.singletonMap(path, result.value));
                    committed = true;
                }
            } catch (Throwable e) {
                error = new DatabaseError("User code called from the Firebase Database runloop threw an exception:\n" + e);
            }
            snapshot = new DataSnapshot(getKey(), db.read(path));
        }
        final DatabaseError finalError = error;
        final boolean finalCommitted = committed;
        final DataSnapshot finalSnapshot = snapshot;
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(finalError, finalCommitted, finalSnapshot);
            }
        });
    }
}
