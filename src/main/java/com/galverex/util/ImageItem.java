/*
 * Holds the bitmap of one picked image; Bimp's shared selection list stores these items.
 */
package com.galverex.util;

import android.graphics.Bitmap;

/**
 * One picked image.
 */
public class ImageItem {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
