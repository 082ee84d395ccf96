package com.melnevo.android.cropImages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.imagescompressor.ImageCompress;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.GetFile.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at "image-path" to the centred part with the aspectX:aspectY ratio and shows it.
 * With "scale" the crop is also scaled to aspectX x aspectY pixels. Done writes it as a JPEG into
 * the app's image folder (the app's files folder when that cannot be written) and returns its path
 * under imageFilePath with RESULT_OK; back returns RESULT_CANCELED.
 */
public class CropImage extends BaseActivity implements View.OnClickListener {

    /**
     * Result key of the cropped file's path; the same key as CustomCameraGalleryDialog's.
     */
    public static final String imageFilePath = "IMAGEFILEPATH";

    private CustomImageView ivLeft;
    private ImageView ivCropped;
    private CustomGradientBtn cbnDone;
    private Bitmap cropped;

    @Override
    public int setLayout() {
        return R.layout.crop_image;
    }

    @Override
    public void iniControl() {
        ivLeft = findViewById(R.id.ivLeft);
        ivCropped = findViewById(R.id.ivCropped);
        cbnDone = findViewById(R.id.cbnDone);

        Intent intent = getIntent();
        int aspectX = intent.getIntExtra("aspectX", 0);
        int aspectY = intent.getIntExtra("aspectY", 0);
        boolean scale = intent.getBooleanExtra("scale", false);
        String path = intent.getStringExtra("image-path");

        Bitmap bitmap = path == null ? null : decodeUpright(path, scale ? aspectX : 0, scale ? aspectY : 0);
        if (bitmap == null) {
            CustomToastMessage.animRedTextMethod(this, getString(R.string.error_msg_corrupted_file));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropped = cropCentre(bitmap, aspectX, aspectY);
        if (scale && aspectX > 0 && aspectY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, aspectX, aspectY, true);
        }
        ivCropped.setImageBitmap(cropped);
    }

    @Override
    public void initlayouts() {

    }

    @Override
    public void setCustomTitleBar() {
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        ((CustomTextView) findViewById(R.id.ctvTitle)).setText("Crop");
        findViewById(R.id.ivRight).setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        ivLeft.setOnClickListener(this);
        cbnDone.setOnClickListener(this);
    }

    @Override
    public void error(String s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.cbnDone:
                File file = saveCropped();
                if (file != null) {
                    Intent data = new Intent();
                    data.putExtra(imageFilePath, file.getPath());
                    setResult(RESULT_OK, data);
                } else {
                    CustomToastMessage.animRedTextMethod(this, getString(R.string.error_msg_corrupted_file));
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Null when neither folder can be written.
     */
    private File saveCropped() {
        File dir = FileUtils.getAppImageDir();
        dir.mkdirs();
        if (!dir.canWrite()) {
            dir = getFilesDir();
        }
        File file = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the image file turned upright from its EXIF orientation. With a minimum size it is
     * decoded at the largest power-of-two reduction that keeps both sides at least that big.
     * Null when the file is not a readable image.
     */
    public static Bitmap decodeUpright(String path, int minWidth, int minHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;

        int rotation = ImageCompress.getRotation(path);
        // The minimum size is upright, the file's sides may be swapped.
        int width = rotation % 180 == 0 ? options.outWidth : options.outHeight;
        int height = rotation % 180 == 0 ? options.outHeight : options.outWidth;
        int sampleSize = 1;
        if (minWidth > 0 && minHeight > 0) {
            while (width / (sampleSize * 2) >= minWidth && height / (sampleSize * 2) >= minHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null || rotation == 0) return decoded;

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
    }

    /**
     * The largest centred part of the bitmap with the aspectX:aspectY ratio; the whole bitmap when
     * either is 0.
     */
    public static Bitmap cropCentre(Bitmap bitmap, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
