/*
 * Stand-in for Firebase Realtime Database's ValueEventListener: receives the data at a location,
 * called on the main thread.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
