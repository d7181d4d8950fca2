package app.slideshow;

import android.graphics.BitmapFactory;

public abstract class BitmapSampling {
    // Largest power of two that keeps both halved dimensions at or above the requested size.
    public static final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        // Images no larger than the request in either dimension keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example: 4000x4000 with request 1000x1000 gives halves 2000, then 2→4, stops at 4.
            while (true) {
                if (halfHeight / sampleSize < reqHeight || halfWidth / sampleSize < reqWidth) {
                    break;
                }
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}
