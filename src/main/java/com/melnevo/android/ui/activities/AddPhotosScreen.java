/*
 * Shows the picked image paths for an outlet in a three-column grid, where the user can crop a
 * cell, remove a cell or go back to the multiple-media picker to choose again. The adapter's mData
 * list is the working set: cropping replaces one entry, removal drops one, compression swaps in
 * the whole compressed list, and upload reads it. Pressing share first checks the network, then
 * runs ImageCompressor, which calls APICall only when compression reports success. APICall sends a
 * multipart request whose endpoint and count key depend on whether photo_type is "1". On success
 * it broadcasts the parsed photos under "LBR_ADD_PHOTO" and finishes the screen.
 */
package com.melnevo.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.OutletPhotoController;
import com.melnevo.android.cropImages.CropImage;
import com.melnevo.android.customadapters.GalleryViewAdapter;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.ProgressDialogCustom;
import com.melnevo.android.imagescompressor.ImageCompress;
import com.melnevo.android.models.Media;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.PrepareMultipartBody;
import com.melnevo.android.utils.SharedPreferencesKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddPhotosScreen extends BaseActivity implements View.OnClickListener, GalleryViewAdapter.ItemClickListener {

    /**
     * The value "1" is the photo_type that APICall and its success callback treat as outlet
     * photos; any other photo_type takes the menu-photo endpoint and the "menu_photos_count" key.
     */
    public static final String ADD_PHOTO = "1";
    public static final String ADD_MENU_PHOTO = "2";
    /**
     * Paths from the launching intent; a picker result rebuilds this list from the chosen media
     * and cuts it to five entries before handing it to the adapter.
     */
    ArrayList<String> mArrayUri = new ArrayList<>();
    private TextView tvTitle;
    /**
     * Request code for the crop screen, kept apart from the picker's 501 so onActivityResult can
     * tell the two results apart.
     */
    private int CROP_PHOTO = 135;
    private CustomImageView ivLeft;
    private CustomGradientBtn cbnShare;
    private GalleryViewAdapter adapter;
    /**
     * Copy of the tapped image that the crop screen edits; onItemClick writes it before
     * startCropImage reads its path.
     */
    private File filePath;
    /**
     * Grid position saved by onItemClick, so that the crop result, which arrives later in
     * onActivityResult, replaces the right cell.
     */
    private int currentPosition;
    private Activity activity;
    private ImageCompress imageCompress;
    private RestClient restClient = new RestClient();
    private String photo_type;
    private SharedPreferencesKey sharedPreferencesKey;

    @Override
    public void error(String message) {

    }

    private String outletId;
    private OutletPhotoController outletPhotoController;
    /**
     * Media sent back to the picker so it opens with the current selection; a picker result that
     * carries media replaces this list.
     */
    private ArrayList<Media> preSelectedMedias = new ArrayList<>();


    @Override
    public void iniControl() {
        activity = this;
        mArrayUri = getIntent().getStringArrayListExtra(IntentKeys.PHOTOS);
        outletId = getIntent().getStringExtra(IntentKeys.OUTLET_ID);
        photo_type = getIntent().getStringExtra(IntentKeys.PHOTO_TYPE);

        if (getIntent().hasExtra("parcel")) {
            preSelectedMedias = getIntent().getParcelableArrayListExtra("parcel");
        }

        tvTitle = (CustomTextView) findViewById(R.id.ctv_title);
        ivLeft = findViewById(R.id.ivLeft);
        cbnShare = findViewById(R.id.cbnShare);
        sharedPreferencesKey = new SharedPreferencesKey(activity);
        imageCompress = new ImageCompress();
        // Used only in the upload success callback, to turn the response data into outlet or menu
        // photo lists.
        outletPhotoController = new OutletPhotoController(activity, null, "");
    }

    @Override
    public int setLayout() {
        return R.layout.add_photos_screen;
    }

    @Override
    public void initlayouts() {


// set up the RecyclerView
        RecyclerView recyclerView = findViewById(R.id.rvNumbers);
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GalleryViewAdapter(this, mArrayUri);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void setCustomTitleBar() {

        ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(AddPhotosScreen.this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);

        tvTitle = (TextView) findViewById(R.id.ctvTitle);

        CustomImageView ivRight = findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.add_photo));

    }

    @Override
    public void setListener() {

        ivLeft.setOnClickListener(this);
        cbnShare.setOnClickListener(this);
    }

    /**
     * Does nothing when the adapter list is null or empty. Otherwise it builds "post_data" from
     * the outlet id, a photo count under a key chosen by photo type, and the user id and login
     * token from shared preferences. It then turns every path into a file part, tagged with its
     * index, and starts the call that matches the photo type.
     */
    public void APICall() {

        if (adapter.mData != null && adapter.mData.size() > 0) {


            JsonObject jsonObject = new JsonObject();
            HashMap<String, JsonObject> request = new HashMap<>();
            List filesList = new ArrayList<>();

            try {

                jsonObject.addProperty("outlet_id", outletId);
                if (photo_type.equalsIgnoreCase("1")) {

                    jsonObject.addProperty("photos_count", String.valueOf(adapter.mData.size()));
                } else {

                    jsonObject.addProperty("menu_photos_count", String.valueOf(adapter.mData.size()));
                }

                jsonObject.addProperty("c_user_id", sharedPreferencesKey.getString("user_id"));
                jsonObject.addProperty("login_token", sharedPreferencesKey.getString("login_token"));
                request.put("post_data", jsonObject);

                Uri filepath;
                for (int i = 0; i < adapter.mData.size(); i++) {


                    filepath = Uri.parse("file://" + adapter.mData.get(i).replace("file://", ""));

                    filesList.add(PrepareMultipartBody.prepareFilePart(activity, i, filepath));
                }


                APIResponse apiResponse = new APIResponse() {
                    @Override
                    public void onSuccess(Result result) {

                        // The broadcast carries the photo type with the list, so a receiver can
                        // tell outlet photos from menu photos; the screen closes only on this
                        // success path.
                        Intent intent = new Intent("LBR_ADD_PHOTO");
                        intent.putExtra(IntentKeys.PHOTO_TYPE, photo_type);

                        intent.putParcelableArrayListExtra(IntentKeys.PHOTO_LIST,
                                (ArrayList) (photo_type.equalsIgnoreCase("1") ?
                                        outletPhotoController.getOutletPhotos((List) result.getData()) :
                                        outletPhotoController.getMenuPhotos((List) result.getData())));


                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void onFail(Result result) {

                    }
                };

                restClient.apiCall(activity, apiResponse, photo_type.equalsIgnoreCase("1") ?
                        RestClient.getClient().addOutletphotos(request, filesList) :
                        RestClient.getClient().addOutletMenuphotos(request, filesList), true);


            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod(activity, e.getMessage());
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivLeft:

                onBackPressed();
                break;

            case R.id.cbnShare:

                // Compression and upload start only when a network is available; otherwise a red
                // toast is shown and nothing runs.
                if (IsNetworkAvailable.isNetworkAvailable(activity)) {
                    ImageCompressor imageCompressor = new ImageCompressor();
                    imageCompressor.execute();
                } else {
                    CustomToastMessage.animRedTextMethod(activity, getString(R.string.error_msg_no_internet));
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes this screen directly; it reopens the picker
        // with the current selection and waits for its result.
        startActivityForMultipleMedia();
    }

    private void startActivityForMultipleMedia() {
        final Intent intent = new Intent(this, AdminMultipleMediaActivity.class);
        intent.putExtra("parcel", preSelectedMedias);
        // The same 501 is both the extra and the request code, and onActivityResult matches on it.
        intent.putExtra("request_code", 501);
        startActivityForResult(intent, 501);
    }

    @Override
    public void onItemClick(View view, int position) {

        // The tapped image is copied into a new file from TakePhotoScreen.getOutputMediaFile, so
        // the crop works on the copy and not on the original. If the copy throws, the method
        // returns and no crop starts.
        currentPosition = position;
        TakePhotoScreen takePhotoScreen = new TakePhotoScreen();
        filePath = takePhotoScreen.getOutputMediaFile();

        try {

            String fileName = adapter.mData.get(position).replace("file://", "");
            copyFile(new File(fileName), filePath);

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        startCropImage();
    }

    private void startCropImage() {

        Intent intent = new Intent(AddPhotosScreen.this, CropImage.class);
        intent.putExtra("image-path", filePath.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", TakePhotoScreen.outputx);
        intent.putExtra("aspectY", TakePhotoScreen.outputy);
        startActivityForResult(intent, CROP_PHOTO);

    }

    /**
     * When the source is missing, this returns without writing the destination and without
     * throwing, so the caller still goes on to start the crop.
     */
    private void copyFile(File fileName, File newFilePath) throws IOException {

        if (!fileName.exists()) {
            return;
        }

        FileChannel src = new FileInputStream(fileName).getChannel();
        FileChannel dst = null;

        try {
            dst = new FileOutputStream(newFilePath).getChannel();

            if (dst != null && src != null) {
                // Copies the whole source, from position 0 up to its size, in one channel
                // transfer.
                dst.transferFrom(src, 0, src.size());
            }
        } finally {
            // The nested finally closes the destination channel even if closing the source throws.
            try {
                if (src != null) {
                    src.close();
                }
            } finally {
                if (dst != null) {
                    dst.close();
                }
            }
        }

    }

    @Override
    public void onCloseClick(int position) {
        adapter.removeItem(position);

        // Removing the last cell leaves nothing to upload, so the screen finishes.
        if (adapter.mData.size() == 0) {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A crop result replaces only the cell saved in currentPosition, using the output path
        // that the crop screen returns under CropImage.imageFilePath.
        if (requestCode == CROP_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            String imageFilePath = extras.getString(CropImage.imageFilePath);
            adapter.updateItem(imageFilePath, currentPosition);
        } else if (requestCode == 501 && data != null) {

            // A picker result is handled whenever data is present, whatever its result code.
            ArrayList<Media> media = data.getParcelableArrayListExtra("parcel");

            if (media != null) {

                addImagesFromGallery(data);
            }

            // Keeps at most five images. For example, seven picks keep the first five, and the
            // toast shows its message with "#" replaced by 5.
            if (mArrayUri.size() > 5) {

                mArrayUri = new ArrayList<>(mArrayUri.subList(0, 5));
                CustomToastMessage.animRedTextMethod(activity,
                        getResources().getString(R.string.msg_please_select_less_images).replaceAll("#",
                                String.valueOf(5)));
            }

            // The grid is reset only for one to five paths, so an empty picker result leaves the
            // current grid as it is.
            if (mArrayUri != null && mArrayUri.size() > 0 && mArrayUri.size() <= 5) {
                adapter.resetData(mArrayUri);
            }
        }

    }

    private void addImagesFromGallery(Intent data) {
        // Storing the returned media means the next back press reopens the picker with this
        // selection. mArrayUri is cleared and rebuilt from the media paths only when the list is
        // non-empty.
        preSelectedMedias = data.getParcelableArrayListExtra("parcel");

        if (preSelectedMedias != null && preSelectedMedias.size() > 0) {

            mArrayUri.clear();
            for (Media media : preSelectedMedias) {
                mArrayUri.add(media.getMediaPath());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the transition animation when the screen is paused.
        overridePendingTransition(0, 0);
    }

    /**
     * Shows a progress dialog, compresses adapter.mData off the UI thread and then, on the UI
     * thread, dismisses the dialog whatever the outcome. Only a true result goes on to APICall,
     * which uploads the list that the SuccessFully callback put into adapter.mData.
     */
    public class ImageCompressor extends AsyncTask<Void, Integer, Boolean> {

        ProgressDialogCustom progressDialogCustom;

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Posts to the UI thread before it touches the dialog.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds the message from the percentage first and the localized text after
                    // it, e.g. "40%" followed by the compress text.
                    progressDialogCustom.setMessage(values[0] + "%" + getString(R.string.pd_compress_images));
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogCustom = new ProgressDialogCustom(activity);
            progressDialogCustom.setMessage(getResources().getString(R.string.pd_please_wait_for_compress_images));

            progressDialogCustom.show();
            imageCompress = new ImageCompress();
            Log.e("ImageCompressor", "Start Images compression");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            return imageCompress.compress(activity, adapter.mData, new ImageCompress.CompresImages() {
                @Override
                public void SuccessFully(ArrayList<String> newLists) {
                    // Replaces the adapter's list with the compressed paths, which is what APICall
                    // then uploads.
                    adapter.mData = newLists;
                }

                @Override
                public void compressCompeted(int compress) {
                    // The compress callback may run off the UI thread, so the dialog update is
                    // posted to it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialogCustom.setProgress(compress);
                        }
                    });
                }

                @Override
                public void fail() {
                }
            });
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (aBoolean) {

                progressDialogCustom.dismiss();

                APICall();

            } else {
                progressDialogCustom.dismiss();
                Log.e("ImageCompressor", "Compression fail!");
            }
        }
    }
}
