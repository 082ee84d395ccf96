package com.melnevo.android.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.melnevo.android.R;
import com.melnevo.android.cropImages.CropImage;
import com.melnevo.android.customdialogs.CustomCameraGalleryDialog;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.GetFile.FileUtils;
import com.melnevo.android.utils.IntentKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a picture with the device camera into the app's image folder, fits it to the size the
 * caller asked for (see scaleImage) and returns it as a file URI under "uri", and its path under
 * CustomCameraGalleryDialog.imageFilePath, with RESULT_OK. A cancelled or failed capture returns
 * RESULT_CANCELED.
 */
public class TakeImgCameraScreen extends BaseActivity {

    /**
     * Extra key of the circle-crop flag, the value of CustomCameraGalleryDialog.isCriculeCrop.
     */
    static final String CIRCULAR_CROP = "criculeCrop";

    private static final int REQUEST_CAMERA = 1001;
    private static final String PHOTO_PATH = "photo_path";

    private int outputx, outputy;
    private boolean circularCrop;
    private String photoPath;

    /**
     * The camera is started once; a recreated screen waits for its result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startCamera();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.take_img_camera_screen;
    }

    @Override
    public void iniControl() {
        outputx = getIntent().getIntExtra("outputx", 0);
        outputy = getIntent().getIntExtra("outputy", 0);
        circularCrop = getIntent().getBooleanExtra(CIRCULAR_CROP, false);
    }

    @Override
    public void initlayouts() {

    }

    @Override
    public void setCustomTitleBar() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void error(String s) {

    }

    private void startCamera() {
        FileUtils.createApplicationFolder();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
        File file = new File(FileUtils.getAppImageDir(), "IMG_" + timeStamp + ".jpg");
        photoPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.melnevo.android.provider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        Uri uri = resultCode == RESULT_OK && photoPath != null
                ? scaleImage(new File(photoPath), outputx, outputy, circularCrop) : null;
        returnImage(this, uri, resultCode == RESULT_OK);
    }

    /**
     * Ends the screen with the image's "uri" and path, or with RESULT_CANCELED when there is none
     * (with a toast when the picked or taken file could not be read).
     */
    static void returnImage(BaseActivity activity, Uri uri, boolean picked) {
        if (uri != null) {
            Intent result = new Intent();
            result.putExtra(IntentKeys.IK_URI, uri);
            result.putExtra(CustomCameraGalleryDialog.imageFilePath, uri.getPath());
            activity.setResult(RESULT_OK, result);
        } else {
            if (picked) {
                CustomToastMessage.animRedTextMethod(activity, activity.getString(R.string.error_msg_corrupted_file));
            }
            activity.setResult(RESULT_CANCELED);
        }
        activity.finish();
    }

    /**
     * Fits the image file to the asked size in place and gives its file URI. With outputx and
     * outputy it is cropped to their aspect around the centre and scaled to outputx x outputy;
     * without them a circle crop takes the centred square, and otherwise the file is kept as it
     * is. Rewritten images are upright JPEGs. Null when the file is null or missing (a failed
     * copy) or not an image.
     */
    static Uri scaleImage(File file, int outputx, int outputy, boolean circularCrop) {
        if (file == null || file.length() == 0) return null;
        boolean sized = outputx > 0 && outputy > 0;
        if (!sized && !circularCrop) return Uri.fromFile(file);

        Bitmap bitmap = CropImage.decodeUpright(file.getPath(), outputx, outputy);
        if (bitmap == null) return null;
        if (sized) {
            bitmap = Bitmap.createScaledBitmap(CropImage.cropCentre(bitmap, outputx, outputy), outputx, outputy, true);
        } else {
            bitmap = CropImage.cropCentre(bitmap, 1, 1);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PHOTO_PATH, photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString(PHOTO_PATH);
    }
}
