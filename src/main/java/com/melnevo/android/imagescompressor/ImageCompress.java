package com.melnevo.android.imagescompressor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.melnevo.android.utils.GetFile.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shrinks picked photos before upload: each file is scaled down so its longer side is at most
 * MAX_SIDE pixels, turned upright from its EXIF orientation, and written as a JPEG into the app's
 * image folder. Runs on the caller's thread.
 */
public class ImageCompress {

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * Reports the percentage done after each file, then hands over the new paths (in the same
     * order) and returns true. The first file that cannot be read or written stops the run: fail()
     * is called and false returned.
     */
    public boolean compress(Activity activity, ArrayList<String> imagePaths, CompresImages compresImages) {
        File imageDir = FileUtils.getAppImageDir();
        imageDir.mkdirs();
        ArrayList<String> newPaths = new ArrayList<>();
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < imagePaths.size(); i++) {
            Bitmap bitmap = decodeScaled(imagePaths.get(i));
            if (bitmap == null) {
                compresImages.fail();
                return false;
            }
            File outFile = new File(imageDir, "IMG_" + stamp + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(outFile)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    throw new IOException("JPEG could not be written");
                }
            } catch (IOException e) {
                compresImages.fail();
                return false;
            } finally {
                bitmap.recycle();
            }
            newPaths.add(outFile.getAbsolutePath());
            compresImages.compressCompeted((i + 1) * 100 / imagePaths.size());
        }
        compresImages.SuccessFully(newPaths);
        return true;
    }

    /**
     * Decodes at the largest power-of-two reduction that still leaves the longer side at least
     * MAX_SIDE, then scales the rest of the way and applies the EXIF rotation. Null when the file
     * is not a readable image.
     */
    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;

        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) return null;

        Matrix matrix = new Matrix();
        int decodedLongSide = Math.max(decoded.getWidth(), decoded.getHeight());
        if (decodedLongSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / decodedLongSide;
            matrix.postScale(scale, scale);
        }
        matrix.postRotate(getRotation(path));
        if (matrix.isIdentity()) return decoded;

        Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        if (result != decoded) decoded.recycle();
        return result;
    }

    /** The clockwise turn, in degrees, that the photo's orientation tag asks for. */
    public static int getRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public interface CompresImages {
        void SuccessFully(ArrayList<String> newLists);

        void compressCompeted(int compress);

        void fail();
    }
}
