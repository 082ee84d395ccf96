/*
 * Picker dialog with two options and a cancel card. Each option opens a camera, gallery,
 * multi-media or video capture screen through startActivityForResult on the host activity, using
 * the caller's request code so the result comes back to that activity. The constructor checks
 * camera and storage permissions and shows the dialog itself once they are granted. onCreate
 * inflates the layout, and bindViews wires the option texts and the cancel card to onClick.
 * onClick chooses the target from requestCode and, after launching, dismisses the dialog.
 */
package com.melnevo.android.customdialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.marshmallowpermission.MarshMallowPermission;
import com.melnevo.android.marshmallowpermission.MarshMallowPermissionListener;
import com.melnevo.android.models.Media;
import com.melnevo.android.ui.activities.AdminMultipleMediaActivity;
import com.melnevo.android.ui.activities.TakeImgCameraScreen;
import com.melnevo.android.ui.activities.TakeImgGalleryScreen;
import com.melnevo.android.utils.AppConstants;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.GetFile.FileUtils;
import com.melnevo.android.utils.MarshMallowPermissionMessage;
import com.melnevo.android.utils.Methods;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomCameraGalleryDialog extends Dialog implements View.OnClickListener {

    public static String bitMapImage = "BITMAPIMAGE";
    public static String imageFilePath = "IMAGEFILEPATH";
    public static final int REQUEST_CODE_EDIT_BANNER = 50004;
    public static final int REQUEST_CODE_EDIT_TRUCK_PHOTO = 50005;
    public static int alertRequestCardCreate = 50003;
    public Activity activity;
    public int requestCode;
    /**
     * Extra key under which the circular-crop flag is passed to the camera and gallery screens.
     */
    public String isCriculeCrop = "criculeCrop";
    private int outputx, outputy;
    private boolean isCircularCrop;
    private CardView layoutCardCancel;
    /**
     * Media already chosen. It must be set through setPreSelection before a gallery tap with
     * request code 501 or 502, because validate reads its size. It is also passed on to the
     * multi-media screen.
     */
    private ArrayList<Media> preSelectedMedias;
    private setRemoveClickListener clickListener;
    private String imagePath, firstOption, secondOption;

    Typeface regular_font;

    private LinearLayout dialog_cg_linear_layout;
    private CustomTextView dialog_cg_gallery_txt, dialog_cg_camera_txt, dialog_cg_cancel_txt, dialog_cg_remove_txt;
    private View devider_view2;

    private int radius = AppConstants.DIALOG_BORDER_RADIUS;

    public CustomCameraGalleryDialog(Activity activity, int requestCode, int outputx, int outputy, boolean isCircularCrop, setRemoveClickListener clickListener) {
        super(activity);
        this.activity = activity;
        this.requestCode = requestCode;
        this.outputx = outputx;
        this.outputy = outputy;
        this.isCircularCrop = isCircularCrop;
        this.clickListener = clickListener;
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(activity);
        // The dialog shows itself from this callback. A denial leaves it hidden, since
        // onPermissionDenied does nothing.
        marshMallowPermission.setPermissionListener(new MarshMallowPermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Runs only after all three requested permissions are granted: it creates the app
                // folder, then shows the dialog.
                FileUtils.createApplicationFolder();
                show();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        }).setDeniedMessage(MarshMallowPermissionMessage.getCameraPermissionMessage(this.activity)).setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check();
    }

    /**
     * Texts can arrive before or after the views exist. They are always stored, written straight
     * into the views if those are already bound, and otherwise applied later by bindViews. Returns
     * this so calls can be chained.
     */
    public CustomCameraGalleryDialog setOptions(String firstOption, String secondOption) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        if (dialog_cg_gallery_txt != null && dialog_cg_camera_txt != null){
            dialog_cg_gallery_txt.setText(firstOption);
            dialog_cg_camera_txt.setText(secondOption);
        }
        return this;
    }

    public CustomCameraGalleryDialog setPreSelection(ArrayList<Media> preSelectedMedias){
        this.preSelectedMedias = preSelectedMedias;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_camera_gallery);

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Full-screen window over a transparent background, so only the inflated panel's own
        // background is visible.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.getWindow().setWindowAnimations(R.style.Animations_SlideWindow);
        inicontrol();
    }

    private void inicontrol() {
        bindViews();
    }

    private void bindViews() {
        dialog_cg_camera_txt = findViewById(R.id.tv_dialog_cg_camera);
        dialog_cg_gallery_txt = findViewById(R.id.tv_dialog_cg_gallery);
        dialog_cg_cancel_txt = findViewById(R.id.tv_dialog_cg_cancel);
        layoutCardCancel = findViewById(R.id.layout_tv_dialog_cg_cancel);
        dialog_cg_linear_layout = findViewById(R.id.ll_dialog_cg);
        devider_view2 = findViewById(R.id.devider_view2);

        // The panel background is built by Methods.set_drawable_background from the theme white
        // colour and the radius field.
        dialog_cg_linear_layout.setBackground(Methods.set_drawable_background(Methods.getColor(activity, R.color.ThemeWhite), 0, 0, radius, radius, radius, radius));


        dialog_cg_camera_txt.setOnClickListener(this);
        dialog_cg_gallery_txt.setOnClickListener(this);
        layoutCardCancel.setOnClickListener(this);

        // Applies texts that were set before onCreate. If either text is null, the layout's own
        // texts stay.
        if (firstOption != null && secondOption != null){
            setOptions(firstOption, secondOption);
        }
    }


    @Override
    public void onClick(View v) {

        // The same two option views lead to different screens depending on requestCode. For
        // example, code 501 opens the multi-media screen from the camera option and the camera
        // screen from the gallery option, while any other code opens the camera screen or the
        // gallery screen.
        switch (v.getId()) {
            case R.id.layout_tv_dialog_cg_cancel:
                dismiss();
                break;
            case R.id.tv_dialog_cg_camera:
                if (requestCode == 502 || requestCode == 501){
                    startActivityForMultipleMedia();
                }else {
                    startCameraToClickPicture(isCircularCrop);
                }
                break;
            case R.id.tv_dialog_cg_gallery:
                // Example: with 5 media pre-selected, validate returns false. The error text then
                // has its "#" replaced by 5, and the dialog closes without launching anything.
                if (requestCode == 501) {
                    if (validate()){
                        startCameraToClickPicture(isCircularCrop);
                    }else {
                        CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_limit_image_exceeded).replace("#", String.valueOf(5)));
                        dismiss();
                    }
                } else if (requestCode == 502) {
                    if (validate()){
                        startCameraToRecordVideo();
                    }else {
                        CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_limit_image_exceeded).replace("#", String.valueOf(5)));
                        dismiss();
                    }
                } else {
                    startGalleryToSelectPicture();
                }
                break;
        }
    }

    /**
     * True while fewer than 5 media are pre-selected: 4 passes and 5 fails. Throws
     * NullPointerException if setPreSelection was never called.
     */
    private boolean validate(){
        return preSelectedMedias.size() < 5;
    }

    private void startCameraToRecordVideo(){
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // If no installed app handles video capture, nothing is launched and the dialog stays
        // open.
        if (resolveActivity(intent)){
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.slide_up, 0);
            dismiss();
        }
    }

    /**
     * Sends the output size and the crop flag to the camera screen. The slide_up animation plays
     * on entry, and then the dialog closes.
     */
    private void startCameraToClickPicture(boolean circularCrop) {
        Intent intent = new Intent(activity, TakeImgCameraScreen.class);
        intent.putExtra("outputx", outputx);
        intent.putExtra("outputy", outputy);
        intent.putExtra(isCriculeCrop, isCircularCrop);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_up, 0);
        dismiss();
    }


    /**
     * Routes the capture into a new file shared through the app's FileProvider authority. If the
     * file cannot be created, the stack trace is printed and nothing is launched.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (resolveActivity(intent)) {
            File image = null;
            try {
                image = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (image != null) {
                Uri photoUri = FileProvider.getUriForFile(activity, "com.melnevo.android.provider", image);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    private File createImageFile() throws IOException {
        // The pattern yyyyMMdd_HHmmss gives a prefix of the form PNG_<stamp>_, and createTempFile
        // adds a unique suffix and the .png ending, so two calls in the same second still get
        // different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filename = "PNG_" + timeStamp + "_";
        File file = File.createTempFile(filename, ".png", FileUtils.getAppImageDir());
        if (!file.exists()) file.mkdirs();
        // The path is stored with a "file:" scheme prefix, not as a bare path.
        imagePath = "file:" + file.getAbsolutePath();
        return file;
    }


    /**
     * True when at least one installed activity can handle the intent. Checking first avoids
     * launching an intent that nothing handles.
     */
    private boolean resolveActivity(Intent intent){
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    private void sendImagePath(String path){

    }

    /**
     * Passes the pre-selected list under "parcel" and the request code under "request_code", and
     * uses no custom transition.
     */
    private void startActivityForMultipleMedia() {
        Intent intent = new Intent(activity, AdminMultipleMediaActivity.class);
        intent.putExtra("parcel", preSelectedMedias);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        dismiss();
    }

    /**
     * Passes the same extras as the camera screen but disables the transition animation.
     */
    private void startGalleryToSelectPicture(){
        Intent intent = new Intent(activity, TakeImgGalleryScreen.class);
        intent.putExtra("outputx", outputx);
        intent.putExtra("outputy", outputy);
        intent.putExtra(isCriculeCrop, isCircularCrop);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
        dismiss();
    }

    private void startGalleryToSelectMedia(){
        // Launches the still-image camera action with a combined video and image type string.
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        intent.setType("video/*, image/*");
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
        dismiss();
    }

    /**
     * Callback the caller passes to the constructor, stored in clickListener.
     */
    public interface setRemoveClickListener {
        void remove();
    }


}
