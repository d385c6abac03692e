package com.dravalix.acad;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies picked content into the cache so its size can be read from a plain file.
 */
public class COMP {
    Context context;

    public COMP(Context context) {
        this.context = context;
    }

    /**
     * Copies the content behind the uri into a new file in the cache dir and returns its absolute
     * path, or null when the content cannot be read or written.
     */
    public String getPathFromGooglePhotosUri(Uri uri) {
        if (uri == null) return null;
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            if (is == null) return null;
            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
            } finally {
                is.close();
                os.close();
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Size of the file at path in bytes; 0 when there is no path.
     */
    public long getImageLength(String path) {
        if (path == null) return 0;
        return new File(path).length();
    }
}
