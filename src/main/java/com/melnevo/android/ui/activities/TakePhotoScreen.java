/*
 * Both buttons pass the same runtime check for camera and storage permissions before starting the
 * camera or the media picker. A camera shot is written through the FileProvider to a file whose
 * path is kept in photoPath; that file is checked to be non-empty, then sent to CropImage. The
 * picker instead returns a list of Media. Either way the resulting paths, plus the Media list from
 * the picker, go to AddPhotosScreen with the outlet id and photo type unchanged. photoPath is
 * saved in instance state because the camera result can arrive in a recreated screen.
 */
package com.melnevo.android.ui.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.melnevo.android.R;
import com.melnevo.android.cropImages.CropImage;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.marshmallowpermission.MarshMallowPermission;
import com.melnevo.android.marshmallowpermission.MarshMallowPermissionListener;
import com.melnevo.android.models.Media;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.GetFile.FileUtils;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.MarshMallowPermissionMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Takes a photo with the device camera or picks up to five from the gallery for an outlet
 * (photo_type "1") or its menu ("2"). A camera photo is cropped to outputx:outputy first; the
 * photos then go on to AddPhotosScreen, which uploads them, and this screen closes.
 */
public class TakePhotoScreen extends BaseActivity implements View.OnClickListener {

    /**
     * Size, and so aspect, of a cropped photo.
     */
    public static final int outputx = 800, outputy = 600;

    /**
     * The three request codes tell onActivityResult which result arrived; PICK_PHOTOS is also
     * handed to the picker as its "request_code" extra.
     */
    private static final int TAKE_PHOTO = 133;
    private static final int CROP_PHOTO = 134;
    private static final int PICK_PHOTOS = 501;
    private static final String PHOTO_PATH = "photo_path";

    private CustomImageView ivLeft;
    private CustomTextView ctvTakePhoto, ctvSelectPhoto;
    private String outletId;
    private String photoType;
    /**
     * Set just before the camera starts and read when its result returns; null until then.
     */
    private String photoPath;

    @Override
    public int setLayout() {
        return R.layout.take_photo_screen;
    }

    @Override
    public void iniControl() {
        // Neither value is used here beyond passing it on to AddPhotosScreen.
        outletId = getIntent().getStringExtra(IntentKeys.OUTLET_ID);
        photoType = getIntent().getStringExtra(IntentKeys.PHOTO_TYPE);
        // Views are found in iniControl because setCustomTitleBar and setListener use ivLeft and
        // the two buttons; those must run after this.
        ivLeft = findViewById(R.id.ivLeft);
        ctvTakePhoto = findViewById(R.id.ctvTakePhoto);
        ctvSelectPhoto = findViewById(R.id.ctvSelectPhoto);
    }

    @Override
    public void initlayouts() {

    }

    @Override
    public void setCustomTitleBar() {
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        ((CustomTextView) findViewById(R.id.ctvTitle)).setText(getString(R.string.add_photo));
        findViewById(R.id.ivRight).setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        ivLeft.setOnClickListener(this);
        ctvTakePhoto.setOnClickListener(this);
        ctvSelectPhoto.setOnClickListener(this);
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
            case R.id.ctvTakePhoto:
            case R.id.ctvSelectPhoto:
                // Both buttons share one permission request; this final flag, captured by the
                // callback, picks the camera or the picker once access is granted.
                final boolean camera = v.getId() == R.id.ctvTakePhoto;
                // All three permissions are requested whichever button was pressed.
                new MarshMallowPermission(this).setPermissionListener(new MarshMallowPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        FileUtils.createApplicationFolder();
                        if (camera) {
                            startCamera();
                        } else {
                            startGallery();
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        // A refusal only shows a toast; the screen stays open so the user can try
                        // again.
                        CustomToastMessage.animRedTextMethod(TakePhotoScreen.this, getString(R.string.error_msg_permission_denied));
                    }
                }).setDeniedMessage(MarshMallowPermissionMessage.getCameraPermissionMessage(this))
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check();
                break;
        }
    }

    /**
     * A new, not yet written JPEG file in the app's image folder, named by the time. Needs no
     * Context, so it can be called on an instance that was never started.
     */
    public File getOutputMediaFile() {
        File dir = FileUtils.getAppImageDir();
        // mkdirs does nothing when the folder already exists, so the camera can later create the
        // file inside it.
        dir.mkdirs();
        // The millisecond part keeps two names made within the same second apart.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
        return new File(dir, "IMG_" + timeStamp + ".jpg");
    }

    /**
     * The camera writes straight into the output file through the app's FileProvider.
     */
    private void startCamera() {
        File file = getOutputMediaFile();
        photoPath = file.getPath();
        // The authority string has to match the FileProvider the app declares, or getUriForFile
        // throws.
        Uri photoUri = FileProvider.getUriForFile(this, "com.melnevo.android.provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The grant flags let the camera app write the photo into this content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            // Without a camera app the failure is only logged and the screen stays open.
            e.printStackTrace();
        }
    }

    private void startGallery() {
        Intent intent = new Intent(this, AdminMultipleMediaActivity.class);
        intent.putExtra("parcel", new ArrayList<Media>());
        intent.putExtra("request_code", PICK_PHOTOS);
        startActivityForResult(intent, PICK_PHOTOS);
    }

    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        // CropImage reads the camera file by path and is asked for a scaled crop in the 800:600
        // aspect, which is 4:3.
        intent.putExtra("image-path", photoPath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", outputx);
        intent.putExtra("aspectY", outputy);
        startActivityForResult(intent, CROP_PHOTO);
    }

    private void startAddPhotos(ArrayList<String> photos, ArrayList<Media> medias) {
        Intent intent = new Intent(this, AddPhotosScreen.class);
        intent.putStringArrayListExtra(IntentKeys.PHOTOS, photos);
        intent.putExtra(IntentKeys.OUTLET_ID, outletId);
        intent.putExtra(IntentKeys.PHOTO_TYPE, photoType);
        // Only the picker path supplies Media; for a camera photo the "parcel" extra is left out.
        if (medias != null) {
            intent.putExtra("parcel", medias);
        }
        startActivity(intent);
        // Finishing here means going back from AddPhotosScreen skips this screen.
        finish();
    }

    /**
     * A cancelled camera, crop or gallery leaves this screen open to choose again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but RESULT_OK is dropped here, before the request code is looked at.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TAKE_PHOTO) {
            // A missing file also has length 0, so a camera that returned OK without writing
            // anything gets the corrupted-file toast rather than a crop.
            if (photoPath != null && new File(photoPath).length() > 0) {
                startCropImage();
            } else {
                CustomToastMessage.animRedTextMethod(this, getString(R.string.error_msg_corrupted_file));
            }
        } else if (requestCode == CROP_PHOTO && data != null) {
            ArrayList<String> photos = new ArrayList<>();
            // The crop's result path becomes the only entry of the photo list.
            photos.add(data.getStringExtra(CropImage.imageFilePath));
            startAddPhotos(photos, null);
        } else if (requestCode == PICK_PHOTOS && data != null) {
            ArrayList<Media> medias = data.getParcelableArrayListExtra("parcel");
            // An absent or empty selection starts nothing and leaves the screen open.
            if (medias != null && medias.size() > 0) {
                ArrayList<String> photos = new ArrayList<>();
                for (Media media : medias) {
                    photos.add(media.getMediaPath());
                }
                startAddPhotos(photos, medias);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps photoPath across recreation while the camera is in front; onRestoreInstanceState
        // puts it back.
        outState.putString(PHOTO_PATH, photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString(PHOTO_PATH);
    }
}
