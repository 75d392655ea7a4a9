/*
 * Decodes an image from a Uri, or takes a given Bitmap, turns it upright using the media store or
 * EXIF orientation, shrinks it and writes it to a destination file as JPEG. Each public process
 * method does this work on a new thread and reports back through the callback, posted to the UI
 * thread via the held activity. The rotate, downscale and save steps hand bitmaps along and
 * recycle the ones they replace, so a bitmap given to processBitmap must not be used by the caller
 * afterwards.
 */
package com.ixmelor.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import zalvovo.xmpp.core.ISimpleCallBack;

public class ImageDownscaler {

    private Activity activity;
    /**
     * Target for the shorter side of the saved image, in pixels; see downscale.
     */
    private int imageMaxSize;
    private static final String TAG = ImageDownscaler.class.getSimpleName();

    public ImageDownscaler(Activity activity, int imageMaxSize) {
        this.activity = activity;
        this.imageMaxSize = imageMaxSize;
    }

    public void processBitmapUri(Uri uri, File dest, ISimpleCallBack iSimpleCallBack) {
        Runnable runnable = () -> {
            try {
                Bitmap bitmap;
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                Bitmap bitmap1;
                // Gets back either a new rotated bitmap or the decoded bitmap itself when no
                // rotation applies.
                bitmap1 = rotateImageIfRequiredNew(bitmap, uri);
                if (bitmap1 != null) {
                    save(downscale(bitmap1), dest);
                    bitmap1.recycle();
                    bitmap.recycle();
                } else {
                    save(downscale(bitmap), dest);
                    bitmap.recycle();
                }
            } catch (Exception e) {
                Log.w(TAG, e + "failed to save downscaled file from " + uri);
                activity.runOnUiThread(iSimpleCallBack::onFailed);
            }
            activity.runOnUiThread(iSimpleCallBack::onComplete);
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void processBitmapUri(Uri uri, File dest, String path, ISimpleCallBack iSimpleCallBack) {
        Runnable runnable = () -> {
            // With no activity set, nothing is decoded and no callback is posted.
            if (activity != null) {
                try {
                    Bitmap bitmap;
                    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    Bitmap bitmap1;
                    // Orientation is read from the EXIF data of the file at path while pixels come
                    // from uri, so both must refer to the same image.
                    bitmap1 = rotateImageIfRequired(bitmap, path);
                    if (bitmap1 != null) {
                        save(downscale(bitmap1), dest);
                        bitmap1.recycle();
                        bitmap.recycle();
                    } else {
                        save(downscale(bitmap), dest);
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e + "failed to save downscaled file from " + uri);
                    activity.runOnUiThread(iSimpleCallBack::onFailed);
                }
                activity.runOnUiThread(iSimpleCallBack::onComplete);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void processBitmap(Bitmap bitmap, File dest, ISimpleCallBack iSimpleCallBack) {
        Runnable runnable = () -> {
            try {
                save(downscale(bitmap), dest);
                bitmap.recycle();
            } catch (Exception e) {
                Log.w(TAG, e + "failed to save downscaled file");
                activity.runOnUiThread(iSimpleCallBack::onFailed);
            }
            activity.runOnUiThread(iSimpleCallBack::onComplete);
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Uses the larger of the two ratios, so scaling happens only when both sides exceed
     * imageMaxSize, and then the shorter side becomes imageMaxSize with the aspect ratio kept.
     * Example with imageMaxSize 1000 and a 4000x2000 image: ratios 0.25 and 0.5, factor 0.5,
     * result 2000x1000. A 3000x800 image gets factor 1.25 and is left at its size. The original is
     * recycled only when a new bitmap was made.
     */
    private Bitmap downscale(Bitmap original) {
        float resizeFactor = Math.max(imageMaxSize / (float) original.getWidth(), imageMaxSize / (float) original.getHeight());
        final int targetWidth;
        final int targetHeight;
        if (resizeFactor < 1) {
            targetWidth = (int) (resizeFactor * original.getWidth());
            targetHeight = (int) (resizeFactor * original.getHeight());
        } else {
            targetWidth = original.getWidth();
            targetHeight = original.getHeight();
        }
        Bitmap result = Bitmap.createScaledBitmap(original, targetWidth, targetHeight, true);
        if (original != result) {
            original.recycle();
        }
        return result;
    }

    private void save(Bitmap bitmap, File destination) throws IOException {
        try (FileOutputStream fout = new FileOutputStream(destination)) {
            // Always writes JPEG at quality 50, whatever the destination file name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fout);
            fout.flush();
        }
    }

    /**
     * Content Uris take the rotation in degrees from the media store ORIENTATION column; any other
     * Uri has its path opened for EXIF data.
     */
    public Bitmap rotateImageIfRequiredNew(Bitmap bitmap, Uri imageUri) {
        Bitmap rotatedBitmap = bitmap;
        if (imageUri.getScheme().equals("content")) {
            String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor c = activity.getContentResolver().query(imageUri, projection, null, null, null);
            // With no row returned, the bitmap is passed back unrotated.
            if (c.moveToFirst()) {
                final int rotation = c.getInt(0);
                rotatedBitmap = postRotateImage(bitmap, rotation);
            }
            c.close();
            return rotatedBitmap;
        } else {

            ExifInterface ei = null;
            try {
                ei = new ExifInterface(imageUri.getPath());
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                // Other EXIF values, including the mirrored ones, leave the bitmap as it is.
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotatedBitmap = postRotateImage(bitmap, 90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotatedBitmap = postRotateImage(bitmap, 180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotatedBitmap = postRotateImage(bitmap, 270);
                        break;
                }
            } catch (IOException e) {
                // Unreadable EXIF data also yields the unrotated bitmap rather than an error.
                return rotatedBitmap;
            }
            return rotatedBitmap;
        }
    }

    private Bitmap postRotateImage(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new bitmap through the rotation matrix with filtering on; width and height swap
        // for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns source itself for angle 0 or when creating the rotated copy throws, so callers
     * cannot tell from the result whether a copy was made.
     */
    public static Bitmap rotateImage(Bitmap source, int angle) {
        Bitmap bitmap = source;
        if (angle != 0) {
            try {
                Matrix matrix = new Matrix();
                matrix.setRotate(angle);
                bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                        matrix, true);
            } catch (Exception e) {
                if (Log.isLoggable(TAG, Log.ERROR)) {
                    Log.e(TAG, "Exception when trying to orient image", e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads EXIF orientation from a file path and maps only the three plain rotations to degrees;
     * anything else returns img unchanged.
     */
    private Bitmap rotateImageIfRequired(Bitmap img, String photoPath) throws IOException {

        ExifInterface ei = new ExifInterface(photoPath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }


    /**
     * Always runs img through a matrix, rotated by the degrees exifToDegrees gives, so a new
     * bitmap is usually returned even when no rotation is needed; img comes back only if
     * createBitmap yields null.
     */
    private Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = new ExifInterface(selectedImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotationInDegrees = exifToDegrees(orientation);

        Matrix matrix = new Matrix();
        if (orientation != 0) {
            matrix.preRotate(rotationInDegrees);
        }

        Bitmap roatedBitmap = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        if (roatedBitmap != null) {
            return roatedBitmap;
        }
        return img;
    }

    /**
     * Mirrored, transposed, normal or unknown orientation values all map to 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }


}
