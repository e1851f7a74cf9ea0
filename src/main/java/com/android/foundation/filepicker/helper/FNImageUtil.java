/*
 * Static bitmap helpers. It decodes an image from a file path or a content Uri, downsampling by a
 * power of two and applying EXIF rotation. It can scale a bitmap to fit a box with its aspect
 * ratio kept, and save a bitmap into the app cache. It also builds avatar initials with a matching
 * palette color, and checks whether a URL is a default avatar. Both decode paths use the same two
 * steps: sampleSize picks the downsampling from a bounds-only pass, and rotate applies the angle.
 */
package com.android.foundation.filepicker.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.util.FNObjectUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class FNImageUtil {

    /**
     * Fourteen avatar colors. imageColor picks one from a string hash, so the same initials always
     * get the same color.
     */
    private static final int[] AVATAR_COLORS = {
            Color.parseColor("#E57373"), Color.parseColor("#F06292"), Color.parseColor("#BA68C8"),
            Color.parseColor("#9575CD"), Color.parseColor("#7986CB"), Color.parseColor("#64B5F6"),
            Color.parseColor("#4FC3F7"), Color.parseColor("#4DD0E1"), Color.parseColor("#4DB6AC"),
            Color.parseColor("#81C784"), Color.parseColor("#FFB74D"), Color.parseColor("#FF8A65"),
            Color.parseColor("#A1887F"), Color.parseColor("#90A4AE")
    };

    private FNImageUtil() {
    }

    // orientation 0 reads the rotation from the file's EXIF data
    public static Bitmap compressImage(String path, int orientation, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass decodes only the bounds, filling outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // For a 4000x3000 image and a request of 1000x1000: 2 passes (2000 and 1500 are both at
        // least 1000), but 4 fails (750 < 1000). The sample is 2, giving a 2000x1500 decode.
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        if (orientation == 0) {
            // If the EXIF read fails, the error is logged and orientation stays 0, so no rotation
            // is applied.
            try {
                orientation = new ExifInterface(path).getRotationDegrees();
            } catch (IOException e) {
                FNExceptionUtil.logException(e);
            }
        }
        return rotate(bitmap, orientation);
    }

    public static Bitmap compressImage(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A content stream is consumed by each decode, so it is opened three times: for the
        // bounds, the pixels and the EXIF data. Any IOException propagates to the caller, and
        // rotation always comes from EXIF.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }

        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }

        int orientation;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            orientation = new ExifInterface(in).getRotationDegrees();
        }
        return rotate(bitmap, orientation);
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        // Taking the smaller ratio makes both sides fit the box. A 400x200 bitmap in a 100x100 box
        // gets scale 0.25, giving 100x50. A box larger than the bitmap scales it up.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Rounding is floored at 1 pixel, so a very thin bitmap never asks for a zero dimension.
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }

    public static String saveToFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File dir = FNApplicationHelper.application().getContext().getCacheDir();
        // PNG gets .png, JPEG gets .jpg, and every other format gets .webp.
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + extension);
        try (OutputStream out = new FileOutputStream(file)) {
            // The path is returned once writing finishes. An IOException is logged and gives null.
            bitmap.compress(format, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            FNExceptionUtil.logException(e);
            return null;
        }
    }

    public static String imageInitials(String name) {
        if (FNObjectUtil.isEmptyStr(name) || name.trim().isEmpty()) {
            return "";
        }
        // Splitting on runs of whitespace ignores extra spaces. "  mary ann lee " gives "ML": the
        // first letters of the first and last words. A single word gives one letter, and a blank
        // or null name gives "".
        String[] words = name.trim().split("\\s+");
        String initials = words[0].substring(0, 1);
        if (words.length > 1) {
            initials += words[words.length - 1].substring(0, 1);
        }
        return initials.toUpperCase(Locale.getDefault());
    }

    public static int imageColor(String initials) {
        int hash = initials == null ? 0 : initials.hashCode();
        // The remainder can be negative, so abs brings the index into 0 to 13. A null string uses
        // hash 0, which is the first color.
        return AVATAR_COLORS[Math.abs(hash % AVATAR_COLORS.length)];
    }

    public static boolean isAlphaImg(String url) {
        // An empty URL counts as a default avatar, as do URLs ending in either default image name.
        return FNObjectUtil.isEmptyStr(url) || url.endsWith("/avatar.png") || url.endsWith("Default.png");
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // This finds the largest power of two that keeps both sides at or above the request. If
        // the bounds pass failed, outWidth is -1 and the result stays 1.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        // A null bitmap passes through. So does any multiple of 360, which avoids copying when no
        // turn is needed.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is a new filtered bitmap. A 90 or 270 degree turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
