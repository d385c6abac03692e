/*
 * Stand-in for Cloud Storage for Firebase's StorageReference: a '/'-separated path of a file in the
 * in-memory store of FirebaseStorage.
 */
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    @NonNull
    public StorageReference child(@NonNull String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return new StorageReference(sb.toString());
    }

    /** Reads the file through the app's ContentResolver and stores its bytes under this path. */
    @NonNull
    public UploadTask putFile(@NonNull Uri uri) {
        UploadTask task = new UploadTask(this);
        task.start(uri);
        return task;
    }

    /** The http URL the in-process server gives the stored bytes at; fails if nothing is stored here. */
    @NonNull
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        try {
            if (!FirebaseStorage.FILES.containsKey(path)) {
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            source.setResult(Uri.parse(FirebaseStorage.baseUrl() + FirebaseStorage.encode(path)));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    String getPathString() {
        return path;
    }
}
