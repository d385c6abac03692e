/*
 * Stand-in for Cloud Storage for Firebase's UploadTask: putFile reads the file at once through the
 * ContentResolver of FirebaseApp's application context, then, posted to the main looper, reports
 * progress to the progress listeners, stores the bytes and completes with a TaskSnapshot (or fails
 * with the read error).
 */
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final StorageReference reference;

    UploadTask(StorageReference reference) {
        this.reference = reference;
    }

    void start(Uri uri) {
        byte[] bytes = null;
        Exception error = null;
        try {
            // The whole file is read here, on the thread that called putFile and before the caller
            // can add listeners, where Firebase reads and sends it in the background.
            InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                bytes = out.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            error = e;
        }
        final byte[] data = bytes;
        final Exception failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    source.setException(failure);
                    return;
                }
                // Progress is reported once, with transferred equal to total, instead of in steps.
                TaskSnapshot snapshot = new TaskSnapshot(data.length);
                for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                    listener.onProgress(snapshot);
                }
                FirebaseStorage.FILES.put(reference.getPathString(), data);
                source.setResult(snapshot);
            }
        });
    }

    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }

        @Nullable
        public StorageMetadata getMetadata() {
            return new StorageMetadata(reference);
        }

        @NonNull
        public StorageReference getStorage() {
            return reference;
        }
    }
}
