package com.melnevo.android.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melnevo.android.R;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.GetFile.FileUtils;

/**
 * Picks one image from the device gallery, copies it into the app's image folder, fits the copy
 * to the size the caller asked for (as TakeImgCameraScreen does) and returns it the same way:
 * "uri" and CustomCameraGalleryDialog.imageFilePath with RESULT_OK, or RESULT_CANCELED.
 */
public class TakeImgGalleryScreen extends BaseActivity {

    private static final int REQUEST_GALLERY = 1002;

    private int outputx, outputy;
    private boolean circularCrop;

    /**
     * The gallery is started once; a recreated screen waits for its result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startGallery();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.take_img_gallery_screen;
    }

    @Override
    public void iniControl() {
        outputx = getIntent().getIntExtra("outputx", 0);
        outputy = getIntent().getIntExtra("outputy", 0);
        circularCrop = getIntent().getBooleanExtra(TakeImgCameraScreen.CIRCULAR_CROP, false);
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

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GALLERY) {
            return;
        }
        boolean picked = resultCode == RESULT_OK && data != null && data.getData() != null;
        Uri uri = null;
        if (picked) {
            FileUtils.createApplicationFolder();
            uri = TakeImgCameraScreen.scaleImage(FileUtils.saveFile(this, data.getData(), "/Images/"), outputx, outputy, circularCrop);
        }
        TakeImgCameraScreen.returnImage(this, uri, picked);
    }
}
