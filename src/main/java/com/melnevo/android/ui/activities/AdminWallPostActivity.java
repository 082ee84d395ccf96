/*
 * Lets a user write a wall post for one of the outlets stored under "owner_outlets" in shared
 * preferences, then sends the text and files as one multipart API call. The outlets fill the
 * spinner, and picking one sets outletId, the shown name and the circular photo. Image and video
 * picks come back through onActivityResult under request codes 501 and 502. They go into a
 * per-type list and into selectedMedias, which the horizontal adapter shows and getMediaParts
 * uploads. A local broadcast can drop a media from both lists, and the Post button's enabled state
 * follows the text and the selection.
 */
package com.melnevo.android.ui.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.EditDetailController;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customadapters.AdminWallMediaAdapter;
import com.melnevo.android.customadapters.CustomSpinnerAdapter;
import com.melnevo.android.customdialogs.CustomCameraGalleryDialog;
import com.melnevo.android.customviews.CircleImageView;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomRelativeLayout;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.marshmallowpermission.MarshMallowPermission;
import com.melnevo.android.marshmallowpermission.MarshMallowPermissionListener;
import com.melnevo.android.models.Media;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.GetFile.FileUtils;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.MarshMallowPermissionMessage;
import com.melnevo.android.utils.RealPathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AdminWallPostActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, OnGetDataListener, TextWatcher {
    @BindView(R.id.civ_left)
    CustomImageView civLeft;
    @BindView(R.id.ctv_title)
    CustomTextView ctvTitle;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_reference)
    View viewReference;
    @BindView(R.id.civ_photo)
    CircleImageView civPhoto;
    @BindView(R.id.ctv_outlet_name)
    CustomTextView ctvOutletName;
    @BindView(R.id.citl_wall_des)
    CustomTextInputLayout citlWallDescription;
    @BindView(R.id.rl_edit_field)
    CustomRelativeLayout rlEditField;
    @BindView(R.id.iv_image_upload)
    ImageView ivImageUpload;
    @BindView(R.id.btn_post)
    CustomGradientBtn btnPost;
    @BindView(R.id.rv_horizontal_media)
    RecyclerView rvHorizontalMedia;
    @BindView(R.id.layout_nested_scroll_view)
    NestedScrollView layoutNestedScrollView;
    @BindView(R.id.iv_video_upload)
    ImageView ivVideoUpload;
    /**
     * Spinner positions index straight into this list in onItemSelected, so it must keep the order
     * given to the spinner adapter; it stays null when reading preferences fails.
     */
    private ArrayList<Outlet> adminOutlets;
    /**
     * The outlet currently chosen; its id is copied into outletId, which getPostData sends as
     * "outlet_id".
     */
    private Outlet adminOutlet;
    private CustomCameraGalleryDialog cameraGalleryDialog;
    /**
     * Last media delivered by the update broadcast.
     */
    private Media media;
    private String outletId;

    public Outlet getAdminOutlet() {
        return adminOutlet;
    }

    public void setAdminOutlet(Outlet adminOutlet) {
        this.adminOutlet = adminOutlet;
    }

    /**
     * Per-type selections, handed to the dialogs through setPreSelection and checked by validate;
     * each media in them is also expected in selectedMedias.
     */
    private ArrayList<Media> selectedImages = new ArrayList<>();
    private ArrayList<Media> selectedVideos = new ArrayList<>();
    /**
     * Combined list that the adapter displays and the upload sends; its size is the
     * "photos_videos_count" value and the number of multipart parts.
     */
    private ArrayList<Media> selectedMedias = new ArrayList<>();
    private AdminWallMediaAdapter adminWallMediaAdapter;
    // receiver that removes updated media from the selection
    private BroadcastReceiver mediaUpdateReceiver;
    private boolean hasPermission;
    private AppSharedPreferences sharedPreferences;

    @Override
    public void iniControl() {
        // Preferences must be ready first, since initAdminOutlets reads the outlet list from them.
        initSharedPref();
        initAdminOutlets();
        initBroadcastReceiver();
    }

    private void initSharedPref() {
        sharedPreferences = new AppSharedPreferences(this);
    }

    @SuppressWarnings("unchecked")
    private void initAdminOutlets() {
        try {
            // Deserializes the stored string back into a list; the unchecked cast assumes it was
            // written as an ArrayList of Outlet.
            adminOutlets = (ArrayList<Outlet>) Outlet.deserialize(sharedPreferences.getString("owner_outlets"));
            if (adminOutlets.size() > 0) {
                prepareSpinnerList(adminOutlets);
                // The first outlet is the default until the spinner reports a selection, so a post
                // has an outlet id even if the spinner is never touched.
                adminOutlet = adminOutlets.get(0);
                outletId = adminOutlet.getOutlet_id();
                setOutletName(adminOutlet.getName());
                setAdminOutlet(adminOutlet);
            }
        } catch (IOException e) {
            // A failed read only logs the trace and leaves adminOutlets null, in which case
            // initlayouts sets no spinner adapter.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initBroadcastReceiver() {
        mediaUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The null check keeps a broadcast without a Media extra from reaching isImage.
                if (intent != null && intent.getParcelableExtra("parcel") != null) {
                    media = intent.getParcelableExtra("parcel");
                    if (media.isImage()) {
                        // Routes by type so the media leaves its per-type list as well as
                        // selectedMedias.
                        removeFromSelection(media, selectedImages);
                    } else {
                        removeFromSelection(media, selectedVideos);
                    }
                }
            }
        };
        // Registered with this activity's local broadcast manager and removed in onDestroy; the
        // action string must match the sender's.
        LocalBroadcastManager.getInstance(this).registerReceiver(mediaUpdateReceiver, new IntentFilter("broadcast_media_update"));
    }

    private void prepareSpinnerList(ArrayList<Outlet> adminOutlets) {
        if (adminOutlets != null && adminOutlets.size() > 0) {
            ArrayList<String> dataList = new ArrayList<>();
            for (Outlet outlet : adminOutlets) {
                dataList.add(outlet.getName());
            }
        }
    }

    private void setOutletName(String name) {
        ctvOutletName.setText(name);
    }

    /**
     * Matches on size, name and path, ignoring case, and removes only the first match from
     * selectedMedias and from the given list. For example, if two entries share all three values,
     * one call removes just one of them from each list.
     */
    private void removeFromSelection(Media media, ArrayList<Media> medias) {
        for (Media selectedMedia : selectedMedias) {
            if (selectedMedia.getMediaSize().equalsIgnoreCase(media.getMediaSize()) && selectedMedia.getMediaName().equalsIgnoreCase(media.getMediaName()) && selectedMedia.getMediaPath().equalsIgnoreCase(media.getMediaPath())) {
                // Leaving the loop right after remove keeps the for-each from touching the changed
                // list, which would throw ConcurrentModificationException; the per-type list below
                // loses the media too.
                selectedMedias.remove(selectedMedia);
                break;
            }
        }
        for (Media selectedMedia : medias) {
            if (selectedMedia.getMediaSize().equalsIgnoreCase(media.getMediaSize()) && selectedMedia.getMediaName().equalsIgnoreCase(media.getMediaName()) && selectedMedia.getMediaPath().equalsIgnoreCase(media.getMediaPath())) {
                medias.remove(selectedMedia);
                break;
            }
        }

    }

    @Override
    public int setLayout() {
        return R.layout.activity_admin_media_upload;
    }

    @Override
    public void initlayouts() {
        mSpinner.setVerticalScrollBarEnabled(false);

        // if owner
        if (adminOutlets != null)
            setDataForAdmin(adminOutlets);

        // The description field is multiline and gets focus first, so typing can start at once.
        citlWallDescription.setMultiline();
        citlWallDescription.setFocusable(true);
        citlWallDescription.requestFocus();
        setHorizontalRecyclerView();

        // Posting starts disabled; afterTextChanged and onActivityResult enable it.
        disablePost();
    }

    private void setDataForAdmin(ArrayList<Outlet> adminOutlets) {
        if (adminOutlets != null) {
            // Custom Adapter spinner
            CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(this, R.id.ctv_title, adminOutlets, ContextCompat.getColor(this, R.color.gray_dark_color), true);
            // Items come from adminOutlets in order, so a spinner position equals the list index
            // used by onItemSelected.
            customSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(customSpinnerAdapter);
        }
    }

    private void setHorizontalRecyclerView() {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvHorizontalMedia.setLayoutManager(horizontalLayoutManager);
        // Fixed size lets the RecyclerView skip relayout when items change; up to 20 item views
        // are kept off-screen before being recycled.
        rvHorizontalMedia.setHasFixedSize(true);
        rvHorizontalMedia.setItemViewCacheSize(20);

        // The adapter is given selectedMedias, the same list that later code mutates in place
        // before each notifyDataSetChanged.
        adminWallMediaAdapter = new AdminWallMediaAdapter(this, "selected_media_horizontal", selectedMedias);
        // Stable ids require the adapter to return a fixed id per item, which lets RecyclerView
        // keep item views across full refreshes.
        adminWallMediaAdapter.setHasStableIds(true);
        rvHorizontalMedia.setAdapter(adminWallMediaAdapter);
    }

    @Override
    public void setCustomTitleBar() {
        civLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.close_icon));
        // SRC_ATOP tints the close icon's drawn pixels with the theme color while keeping its
        // shape.
        civLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        ctvTitle.setText("");
    }

    @Override
    public void setListener() {
        setListenerForClose();
        setListenerForSpinner();
        ivImageUpload.setOnClickListener(this);
        ivVideoUpload.setOnClickListener(this);
        citlWallDescription.getEditText().addTextChangedListener(this);
        btnPost.setOnClickListener(this);
    }

    private void setListenerForClose() {
        civLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result, unlike getData, which returns RESULT_OK.
                finish();
            }
        });
    }

    private void setListenerForSpinner() {
        mSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void onDestroy() {
        // The unregister below pairs with the registration in initBroadcastReceiver, so the
        // receiver does not outlive the activity.
        super.onDestroy();
        // Unregister receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaUpdateReceiver);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // The position indexes adminOutlets directly, relying on the adapter built over the same
        // list.
        adminOutlet = adminOutlets.get(position);
        outletId = adminOutlet.getOutlet_id();
        setOutletName(adminOutlet.getName());
        // The photo is loaded only for a non-null, non-empty URL; otherwise civPhoto keeps its
        // current image.
        if (adminOutlet.getPhoto() != null && !adminOutlet.getPhoto().isEmpty()) {
            setOutletImage(adminOutlet.getPhoto());
        }
    }

    private void setOutletImage(final String imageUrl) {
        // Loads the outlet photo as a bitmap, centre-cropped, with the app placeholder shown until
        // it arrives.
        Glide.with(this)
                .load(imageUrl)
                .asBitmap()
                .placeholder(ContextCompat.getDrawable(this, R.drawable.placeholder_app))
                .centerCrop()
                .into(new BitmapImageViewTarget(civPhoto) {
                    // Overriding setResource wraps the bitmap in a circular RoundedBitmapDrawable
                    // before it reaches civPhoto.
                    @Override
                    protected void setResource(final Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        civPhoto.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results without data change nothing, including the button state.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // 501 is the code showImageDialog passes to the dialog; a "parcel" list means a gallery
        // selection, and no list means a camera capture.
        if (requestCode == 501) {
            ArrayList<Media> parcelableArrayListExtra = data.getParcelableArrayListExtra("parcel");
            if (parcelableArrayListExtra != null)
                addImagesFromGallery(data);
            else
                addImageFromCamera(data);
        } else if (requestCode == 502) {
            // 502 is the video code from showVideoDialog, split the same way between gallery and
            // recording.
            ArrayList<Media> parcelableArrayListExtra = data.getParcelableArrayListExtra("parcel");
            if (parcelableArrayListExtra != null)
                addVideosFromGallery(data);
            else
                addVideoRecording(data);
        }
        // Reached for every OK result with data, whatever the request code.
        enablePost();
    }

    private void addImagesFromGallery(Intent data) {
        try {
            // The gallery returns the whole image selection, which replaces selectedImages instead
            // of adding to it.
            selectedImages = data.getParcelableArrayListExtra("parcel");
            // referesh media list
            adminWallMediaAdapter.clear();
            // After the adapter's clear, selectedMedias gets the images first and then the videos;
            // addVideosFromGallery uses the reverse order.
            selectedMedias.addAll(selectedImages);
            selectedMedias.addAll(selectedVideos);
            adminWallMediaAdapter.notifyDataSetChanged();
        } catch (ClassCastException e) {
            // A ClassCastException from reading the extra is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Looks for the captured image's path in several places in turn and keeps the first non-null
     * one.
     */
    private void addImageFromCamera(Intent data) {
        Bundle extras = data.getExtras();
        String imagePath = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat the path is resolved from the returned content URI.
            imagePath = RealPathUtil.getRealPathFromURI_API11to18(this, data.getData());
        } else {
            try {
                // Tries to keep access to the returned URI; a failure is only logged, so the path
                // lookup still runs.
                FileUtils.getPersistablePermission(this, data, data.getData());
            } catch (Exception e) {
                LogShowHide.LogShowHideMethod(this, e.getMessage());
            }
            // Path stored in the result extras under the dialog's imageFilePath key.
            imagePath = extras.getString(CustomCameraGalleryDialog.imageFilePath);
        }

        // Falls back to the same key read as a plain string extra.
        if (imagePath == null)
            imagePath = data.getStringExtra(CustomCameraGalleryDialog.imageFilePath);

        if (imagePath == null) {
            // Last resort: a bitmap under "data" is saved through FileUtils and that file's path
            // is used.
            Bitmap photo = (Bitmap) extras.get("data");
            if (photo != null)
                imagePath = FileUtils.getStringPathFromURI(this, FileUtils.getImageUri(getApplicationContext(), photo));
        }

        // Without any path the capture is dropped and nothing is added.
        if (imagePath != null) {
            addMediaToGallery(imagePath);
            addMediaToList(selectedImages, imagePath, true);
        }
    }

    private void addVideosFromGallery(Intent data) {
        try {
            // Replaces the video selection with the gallery's full list.
            selectedVideos = data.getParcelableArrayListExtra("parcel");
            // referesh media list
            adminWallMediaAdapter.clear();
            // After the adapter's clear, videos go in first, then images.
            selectedMedias.addAll(selectedVideos);
            selectedMedias.addAll(selectedImages);
            adminWallMediaAdapter.notifyDataSetChanged();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void addVideoRecording(Intent data) {
        // Copies the recorded video into a "/Videos/" location and works with that copy's path.
        File video = FileUtils.saveFile(this, data.getData(), "/Videos/");
        // No copy (saveFile gives null) means nothing to add.
        if (video == null)
            return;
        String path = video.getAbsolutePath();
        addMediaToGallery(path);
        addMediaToList(selectedVideos, path, false);
    }

    /**
     * Asks the media scanner to index the new file so it shows up in other apps' galleries.
     */
    private void addMediaToGallery(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Builds a Media from the first three entries FileUtils reports for the path and adds it to
     * both the per-type list and selectedMedias, keeping them in step for removal and upload.
     */
    private void addMediaToList(List<Media> lstMedia, String path, boolean isImage) {
        List<String> stringList = FileUtils.getFileInformation(this, this, path);
        // Needs at least three entries here, or get throws.
        Media newMedia = new Media(stringList.get(0), stringList.get(1), stringList.get(2), true, isImage);
        lstMedia.add(newMedia);
        selectedMedias.add(newMedia);

        // referesh media list
        adminWallMediaAdapter.notifyDataSetChanged();
    }

    /**
     * Callback from the post request: returns RESULT_OK with the method as "page" and the API key,
     * then closes the screen.
     */
    @Override
    public void getData(Result result, int method, String apiKey) {
        Intent intent = new Intent();
        intent.putExtra("page", method);
        intent.putExtra("api_key", apiKey);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void error(String error) {
    }

    @Override
    public void onClick(View v) {
        // Both upload icons go through the same permission flow, which branches on the view id.
        switch (v.getId()) {
            case R.id.iv_image_upload:
                handlePermissions(v);
                break;
            case R.id.iv_video_upload:
                handlePermissions(v);
                break;
            case R.id.btn_post:
                // Passes the activity as both controller arguments; as OnGetDataListener it
                // receives getData or error.
                if(isValidPost())
                    new EditDetailController(this,this).apiCall("admin_wall_post",getPostData(),getMediaParts());
                break;
        }
    }

    /**
     * Wraps the form fields in one JsonObject under the "post_data" key; the user id and login
     * token come from preferences.
     */
    private HashMap<String,JsonObject> getPostData(){
        JsonObject postData=new JsonObject();
        postData.addProperty("outlet_id",outletId);
        postData.addProperty("c_user_id",sharedPreferences.getString("user_id"));
        postData.addProperty("login_token",sharedPreferences.getString("login_token"));
        postData.addProperty("description",citlWallDescription.getEditText().getText().toString());
        // The count is sent as a string and matches the parts built by getMediaParts; with three
        // media it is "3".
        postData.addProperty("photos_videos_count",String.valueOf(selectedMedias.size()));


        HashMap<String,JsonObject> postDataMap=new HashMap<>();
        postDataMap.put("post_data",postData);
        return postDataMap;
    }

    /**
     * One part per entry of selectedMedias, in list order, each file sent with a
     * multipart/form-data type.
     */
    private MultipartBody.Part[] getMediaParts(){
        MultipartBody.Part[] body = new MultipartBody.Part[selectedMedias.size()];
        for(int index=0; index<selectedMedias.size(); index++) {
            File file=new File(selectedMedias.get(index).getMediaPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Part names are numbered from 1: three media give photos_videos1, photos_videos2 and
            // photos_videos3, each carrying its file name.
            body[index] = MultipartBody.Part.createFormData("photos_videos"+(index+1), file.getName(), requestFile);
        }
        return body;
    }

    /**
     * Accepts a post with trimmed text or at least one media. Text of only spaces with no media
     * fails here, though afterTextChanged, which does not trim, still enables the button.
     */
    public boolean isValidPost(){
        if(citlWallDescription.getEditText().getText().toString().trim().length() >0 || selectedImages.size()>0 || selectedVideos.size()>0 || selectedMedias.size()>0)
            return true;
        return false;
    }

    /**
     * Checks that no more than five media are selected
     */
    private boolean validate(ArrayList<Media> medias) {
        // Checked before the picker opens: a list of 5 passes and 6 fails. With five the picker
        // still opens so the selection can be changed; its capture option and the gallery refuse
        // a sixth item.
        if (medias.size() <= 5) {
            return true;
        }
        return false;
    }

    /**
     * To handle pick or capture image & video permissions
     */
    private void handlePermissions(final View v) {
        // Setup permissions
        final MarshMallowPermissionListener marshMallowPermissionListener = new MarshMallowPermissionListener() {
            @Override
            public void onPermissionGranted() {
                hasPermission = true;
                // With both permissions granted, the matching dialog opens only if validate passes
                // for that type's list.
                if (v.getId() == R.id.iv_image_upload) {
                    if (validate(selectedImages))
                        showImageDialog();
                } else if (v.getId() == R.id.iv_video_upload) {
                    if (validate(selectedVideos))
                        showVideoDialog();
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // On denial a red toast is shown and no dialog opens.
                hasPermission = false;
                CustomToastMessage.animRedTextMethod(AdminWallPostActivity.this, getString(R.string.error_msg_permission_denied));
            }
        };

        // Camera and storage are requested together, and the storage message serves as both the
        // rationale and the denial text.
        new MarshMallowPermission(this)
                .setPermissionListener(marshMallowPermissionListener)
                .setRationaleMessage(MarshMallowPermissionMessage.getStoragePermissionMsg(this))
                .setDeniedMessage(MarshMallowPermissionMessage.getStoragePermissionMsg(this))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
    }

    private void showVideoDialog() {
        // 502 matches the video branch in onActivityResult; the current videos are passed to
        // setPreSelection.
        cameraGalleryDialog = new CustomCameraGalleryDialog(this, 502, 0, 0, false, null).setOptions(getString(R.string.label_record_video),
                getString(R.string.label_select_video)).setPreSelection(selectedVideos);
    }

    private void showImageDialog() {
        // 501 matches the image branch in onActivityResult; the current images are passed to
        // setPreSelection.
        cameraGalleryDialog = new CustomCameraGalleryDialog(this, 501, 0, 0, false, null).setOptions(getString(R.string.label_take_photo),
                getString(R.string.label_select_photo)).setPreSelection(selectedImages);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after each edit of the description; the length check is not trimmed, so a single space
     * enables the button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the text disables posting unless media are selected.
        if (s.toString().length() > 0 || selectedMedias.size() > 0) {
            enablePost();
        } else {
            disablePost();
        }
    }

    private void enablePost() {
        btnPost.setEnabled(true);
        // Full opacity goes with enabled and half opacity with disabled, so the button's look
        // tracks whether it can be tapped.
        btnPost.setAlpha(1.0f);
    }

    private void disablePost() {
        btnPost.setEnabled(false);
        btnPost.setAlpha(0.5f);
    }


}
