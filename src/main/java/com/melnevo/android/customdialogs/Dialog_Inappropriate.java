/*
 * Full-screen dialog that lets the user report an outlet photo as inappropriate, or cancel.
 * Tapping the report label sends the photo id and the stored login token to the outlet photo
 * report endpoint and closes the dialog at once. The listener given to the constructor is called
 * only when the request succeeds; a failed request gives no callback.
 */
package com.melnevo.android.customdialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.utils.SharedPreferencesKey;

public class Dialog_Inappropriate extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    private CustomTextView ctvReportInappropriate, tv_dialog_cg_cancel;

    private View devider_view2;
    private CustomTextView dialog_cg_remove_txt, dialog_cg_gallery_txt;

    private LinearLayout dialog_cg_linear_layout;
    private ReportInappropriateListener reportInappropriateListener;
    /**
     * Holds the value passed as channel_tag_id, which is sent as "outlet_photo_id" in the report
     * body.
     */
    String food_truck_photo_id;
    String screenName;
    String menu;
    int itemPosition;

    /**
     * reportInappropriateListener may be null; it is checked before use.
     */
    public Dialog_Inappropriate(Activity activity, String channel_tag_id, String screenName, String menu, int itemPosition, ReportInappropriateListener reportInappropriateListener) {
        super(activity);
        this.activity = activity;
        this.food_truck_photo_id = channel_tag_id;
        this.screenName = screenName;
        this.menu = menu;
        this.itemPosition = itemPosition;
        this.reportInappropriateListener = reportInappropriateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this line must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_rating);
        // A transparent background and match_parent size let the layout draw its own backdrop over
        // the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.Animations_SlideWindow);
        inicontrol();
    }

    /**
     * Called from the success callback of the report request, which arrives after onClick has
     * already dismissed the dialog.
     */
    public interface ReportInappropriateListener {
        public void success();
    }

    private void inicontrol() {
        ctvReportInappropriate = findViewById(R.id.ctvReportInappropriate);
        tv_dialog_cg_cancel = findViewById(R.id.tv_dialog_cg_cancel);
        ctvReportInappropriate.setOnClickListener(this);
        tv_dialog_cg_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctvReportInappropriate:
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("outlet_photo_id", food_truck_photo_id);
                // The login token is read from shared preferences at tap time, not when the dialog
                // is built.
                jsonObject.addProperty("login_token", new SharedPreferencesKey(activity).getString("login_token"));
                new RestClient().apiCall(activity, new APIResponse() {
                    @Override
                    public void onSuccess(Result result) {
                        if (reportInappropriateListener != null) {
                            reportInappropriateListener.success();
                        }
                    }

                    @Override
                    public void onFail(Result result) {
                    }
                }, RestClient.getClient().outletphotosReport(jsonObject), true);
                break;
            case R.id.tv_dialog_cg_cancel:
                dismiss();
            default:
                break;
        }
        // Every tap reaches this dismiss, so a report closes the dialog without waiting for the
        // server's answer.
        dismiss();
    }
}
