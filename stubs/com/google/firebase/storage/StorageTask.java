/*
 * Stand-in for Cloud Storage for Firebase's StorageTask: a play-services Task (backed by a real
 * TaskCompletionSource) that also takes progress listeners. The add*Listener methods return this
 * task, so chains such as addOnSuccessListener(..).addOnFailureListener(..).addOnProgressListener(..)
 * work; listeners run on the main thread.
 */
package com.google.firebase.storage;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Has no pause, resume or cancel and no paused or canceled listeners, unlike Firebase's
 * StorageTask, so isCanceled stays false here; Task methods not overridden here, such as
 * continueWith and onSuccessTask, are left to the Task base class instead of StorageTask's own
 * versions.
 */
public abstract class StorageTask<ResultT> extends Task<ResultT> {
    final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();
    private final Task<ResultT> task = source.getTask();
    final List<OnProgressListener<? super ResultT>> progressListeners = new CopyOnWriteArrayList<>();

    @NonNull
    public StorageTask<ResultT> addOnProgressListener(@NonNull OnProgressListener<? super ResultT> listener) {
        // Progress listeners are only stored. UploadTask calls them once, whereas Firebase calls
        // them repeatedly as bytes are sent. The Activity and Executor overloads of this method
        // are absent.
        progressListeners.add(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<ResultT> addOnSuccessListener(@NonNull OnSuccessListener<? super ResultT> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<ResultT> addOnSuccessListener(@NonNull Activity activity, @NonNull OnSuccessListener<? super ResultT> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<ResultT> addOnSuccessListener(@NonNull Executor executor, @NonNull OnSuccessListener<? super ResultT> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<ResultT> addOnFailureListener(@NonNull OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<ResultT> addOnFailureListener(@NonNull Activity activity, @NonNull OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<ResultT> addOnFailureListener(@NonNull Executor executor, @NonNull OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<ResultT> addOnCompleteListener(@NonNull final OnCompleteListener<ResultT> listener) {
        task.addOnCompleteListener(new OnCompleteListener<ResultT>() {
            @Override
            public void onComplete(@NonNull Task<ResultT> t) {
                listener.onComplete(StorageTask.this);
            }
        });
        return this;
    }

    @NonNull
    @Override
    public <ContinuationResultT> Task<ContinuationResultT> continueWithTask(
            @NonNull final Continuation<ResultT, Task<ContinuationResultT>> continuation) {
        return task.continueWithTask(new Continuation<ResultT, Task<ContinuationResultT>>() {
            @Override
            public Task<ContinuationResultT> then(@NonNull Task<ResultT> t) throws Exception {
                return continuation.then(StorageTask.this);
            }
        });
    }

    @Nullable
    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public ResultT getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> ResultT getResult(@NonNull Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }
}
