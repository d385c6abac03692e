package com.dravalix.acad;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utility {

    /**
     * How many columns of the given width (in dp) fit the screen width; 360 dp with 180 gives 2.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp);
    }
}
