/*
 * Stand-in for Cloud Storage for Firebase's StorageMetadata: the stored file's metadata, here only
 * the reference it belongs to.
 */
package com.google.firebase.storage;

import androidx.annotation.Nullable;

public class StorageMetadata {
    private final StorageReference reference;

    StorageMetadata(StorageReference reference) {
        this.reference = reference;
    }

    @Nullable
    public StorageReference getReference() {
        return reference;
    }
}
