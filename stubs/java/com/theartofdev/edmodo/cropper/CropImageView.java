// Stand-in for Android-Image-Cropper's CropImageView: a small replacement written from this app's
// calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image read from a URI and crops the largest centred square of it. Loading and cropping
 * run on the next turn of the main looper; the listener gets the result only when an image was
 * loaded.
 */
public class CropImageView extends FrameLayout {

    /** Longest side an image is decoded at, to keep large photos within memory. */
    private static final int MAX_SIDE = 2048;

    private final ImageView imageView;
    private Bitmap bitmap;
    private Uri imageUri;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {

        private final Bitmap bitmap;
        private final Uri originalUri;

        CropResult(Bitmap bitmap, Uri originalUri) {
            this.bitmap = bitmap;
            this.originalUri = originalUri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public void setImageUriAsync(final Uri uri) {
        post(new Runnable() {
            @Override
            public void run() {
                imageUri = uri;
                // Decoding runs here on the main thread, where the library decodes on a background
                // task.
                bitmap = decode(uri);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    public void getCroppedImageAsync() {
        post(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null || onCropImageCompleteListener == null) {
                    return;
                }
                // The crop is always the centred square of the whole decoded image; the library
                // crops the window the user has set on the image instead.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side);
                onCropImageCompleteListener.onCropImageComplete(CropImageView.this, new CropResult(cropped, imageUri));
            }
        });
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream input = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(input, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream input = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(input, null, options);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
