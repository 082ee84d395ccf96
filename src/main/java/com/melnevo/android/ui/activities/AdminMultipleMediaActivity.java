/*
 * Lets the user pick images or videos from the device's media store in a three-column grid and
 * returns the chosen ones to the caller. iniControl reads an already-selected list under "parcel"
 * and a request code under "request_code". When the code is nonzero, it queries the media store,
 * builds Media entries and hands them to initializeRecyclerView, which marks entries matching the
 * earlier selection and installs AdminWallMediaAdapter. Pressing OK takes the adapter's selected
 * list and returns it as the "parcel" extra with RESULT_OK. The request code chooses the media
 * kind: 501 means images and 502 means videos.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melnevo.android.R;
import com.melnevo.android.customadapters.AdminWallMediaAdapter;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.models.Media;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.Validate;

import java.util.ArrayList;
import java.util.List;

public class AdminMultipleMediaActivity extends BaseActivity {

    /**
     * Injected by Butter Knife through the matching _ViewBinding class.
     */
    @BindView(R.id.rv_media_list)
    RecyclerView rvMediaList;
    @BindView(R.id.btn_ok)
    CustomGradientBtn btnOk;

    /**
     * Stays 0 when the intent carries no nonzero "request_code", and in that case no list is
     * built.
     */
    private int requestCode;
    /**
     * Starts as the caller's selection, which is used for pre-marking. It is replaced by the
     * adapter's selection when OK is pressed.
     */
    private ArrayList<Media> selectedMedias;
    private AdminWallMediaAdapter adminWallMediaAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_admin_multiple_media;
    }

    @Override
    public void initlayouts() {
    }

    @Override
    public void iniControl() {
        if (getIntent() != null) {
            // Reads the extra twice: once to test it for null and again to store it.
            if ((ArrayList<Media>) getIntent().<Media>getParcelableArrayListExtra("parcel") != null) {
                try {
                    selectedMedias = (ArrayList<Media>) getIntent().<Media>getParcelableArrayListExtra("parcel");
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            // 0 is the default for a missing extra, so only a real code overwrites the field.
            if (getIntent().getIntExtra("request_code", 0) != 0)
                requestCode = getIntent().getIntExtra("request_code", 0);
        }

        if (requestCode != 0)
            initializeRecyclerView(loadMediaFromGallery(requestCode));
    }

    @Override
    public void setListener() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever the adapter reports as selected, not the list that came in.
                selectedMedias = adminWallMediaAdapter.getSelectedMediaList();

                Intent intent = new Intent();
                intent.putExtra("parcel", selectedMedias);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void error(String error) {

    }

    @Override
    public void setCustomTitleBar() {

    }

    // ================================================================================= //
    //                                      CUSTOM METHODS
    // ================================================================================= //

    public ArrayList<Media> loadMediaFromGallery(int requestCode) {
        // Walks the cursor row by row, skipping rows whose path or size is null, and turns the
        // byte count into a display string with Validate.convertBytesToSuitableUnit. For request
        // code 501 the rows come from the images table, newest first by DATE_TAKEN, and each Media
        // gets true as its last argument. For 502 the rows come from the videos table and each
        // Media gets false.
        ArrayList<Media> mediaList = new ArrayList<>();

        System.gc();

        Cursor mediaCursor = null;
        if (isImageMedia(requestCode)) {
            mediaCursor = getCursorForImages();
        } else if (isVideoMedia(requestCode)) {
            mediaCursor = getCursorForVideos();
        }

        for (int i = 0; i < mediaCursor.getCount(); i++) {
            mediaCursor.moveToPosition(i);

            // Column indexes are looked up again on each row. DATA holds the file path that
            // setPreSelection later matches against.
            int pathColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int nameColumn = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int sizeColumn = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

            if (mediaCursor.getString(pathColumn) != null) {
                if (mediaCursor.getString(sizeColumn) != null) {
                    if (mediaCursor.getString(sizeColumn) != null) {
                        String mediaPath = mediaCursor.getString(pathColumn);
                        mediaCursor.moveToPosition(i);
                        String mediaName = mediaCursor.getString(nameColumn);
                        mediaCursor.moveToPosition(i);
                        // Parses the size column as a long before formatting it. setPreSelection
                        // later compares this formatted string, not the raw byte count.
                        String mediaSize = Validate.convertBytesToSuitableUnit(Long.parseLong(mediaCursor.getString(sizeColumn)));

                        if (isImageMedia(requestCode))
                            mediaList.add(new Media(mediaPath, mediaSize, mediaName, false, true));
                        else if (isVideoMedia(requestCode))
                            mediaList.add(new Media(mediaPath, mediaSize, mediaName, false, false));
                    }
                }
            }
        }
        return mediaList;
    }

    public boolean isImageMedia(int requestCode) {
        return requestCode == 501;
    }

    public boolean isVideoMedia(int requestCode) {
        return requestCode == 502;
    }

    public Cursor getCursorForImages() {
        // managedQuery hands the cursor's lifecycle to the activity. There is no selection filter,
        // so every image row under the external content URI is returned.
        return managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                getProjectionForImages(), null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
    }

    public Cursor getCursorForVideos() {
        return managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                getProjectionForVideos(), null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
    }

    public String[] getProjectionForImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        return projection;
    }

    public String[] getProjectionForVideos() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        return projection;
    }

    public void initializeRecyclerView(ArrayList<Media> mediaList) {
        // Must run before the adapter is built, so matching entries are already flagged when first
        // displayed.
        setPreSelection(mediaList, selectedMedias);
        adminWallMediaAdapter = new AdminWallMediaAdapter(this, "gallery", mediaList);
        adminWallMediaAdapter.setSelectedMediaList(selectedMedias);
        // Three columns per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);

        // Looks the list up again by id instead of using the bound rvMediaList field; both refer
        // to the same id.
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_media_list);
        mRecyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready without rebinding.
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adminWallMediaAdapter);
    }

    /**
     * Method to set pre selected media
     *
     * @param mediaList
     * @param selectedMedias
     */
    private void setPreSelection(List<Media> mediaList, List<Media> selectedMedias) {
        // With no earlier selection, nothing is marked. Otherwise each gallery entry is compared,
        // ignoring case, against every selected entry on path, name and formatted size, and all
        // three must match. For example, an entry with the same path and name but a size string
        // that differs in its text stays unmarked.
        if (selectedMedias != null && selectedMedias.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                Media media = mediaList.get(i);
                for (int j = 0; j < selectedMedias.size(); j++) {
                    Media selectedMedia = selectedMedias.get(j);
                    if (selectedMedia.getMediaPath().equalsIgnoreCase(media.getMediaPath())
                            && selectedMedia.getMediaName().equalsIgnoreCase(media.getMediaName())
                            && selectedMedia.getMediaSize().equalsIgnoreCase(media.getMediaSize())) {
                        media.setSelected(true);
                    }
                }
            }
        }
    }
}
