/*
 * Checks ImageCompress on one large JPEG. The call must return true, report progress exactly once
 * at 100, and give back one path in the app image folder. That file must be 1280 pixels wide and
 * smaller on disk than the source. The anonymous callback records its three hooks into the test's
 * fields, so the assertions rely on those hooks having run before compress returns.
 */
package com.melnevo.android.imagescompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melnevo.android.utils.GetFile.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressTest {

    /**
     * Each progress value reported, in the order it arrived.
     */
    private final List<Integer> progress = new ArrayList<>();
    private final List<String> newPaths = new ArrayList<>();
    private boolean failed;

    private final ImageCompress.CompresImages callback = new ImageCompress.CompresImages() {
        @Override
        public void SuccessFully(ArrayList<String> newLists) {
            newPaths.addAll(newLists);
        }

        @Override
        public void compressCompeted(int compress) {
            progress.add(compress);
        }

        @Override
        public void fail() {
            failed = true;
        }
    };

    @Test
    public void largePhotoIsScaledDownIntoTheImageFolder() throws IOException {
        // 3000×2000 is 3:2, so a 1280 width gives 1280 × 2000 / 3000 ≈ 853.3 in height, hence the
        // tolerance of 1 below.
        File original = writeNoisyJpeg(3000, 2000);
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        assertTrue(new ImageCompress().compress(activity, new ArrayList<>(Collections.singletonList(original.getPath())), callback));

        assertFalse(failed);
        assertEquals(Collections.singletonList(100), progress);
        assertEquals(1, newPaths.size());
        File compressed = new File(newPaths.get(0));
        assertEquals(FileUtils.getAppImageDir().getAbsolutePath(), compressed.getParent());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the dimensions, without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getPath(), bounds);
        assertEquals(1280, bounds.outWidth);
        assertEquals(853, bounds.outHeight, 1);
        assertTrue(compressed.length() < original.length());
    }

    private static File writeNoisyJpeg(int width, int height) throws IOException {
        int[] pixels = new int[width * height];
        // A fixed seed makes the noise, and so the file, the same on every run. Noise compresses
        // poorly, which keeps the source large.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel is fully opaque with a random 24-bit colour.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the source file big, so the size comparison has room to hold.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
