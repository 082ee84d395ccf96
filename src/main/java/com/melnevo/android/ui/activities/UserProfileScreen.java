/*
 * Shows the signed-in user's stored profile (name, country code, phone, email and photo) in
 * editable fields and sends edits to the server. The BaseActivity hooks fill the fields from
 * AppSharedPreferences, and every click goes through onClick. The photo or the edit icon opens the
 * camera/gallery dialog, whose result arrives in onActivityResult and sets realPath. Save runs
 * validation and then isProfileUpdated, and only then builds a JSON body plus an optional
 * multipart photo for LoginAndSignupController. The stored preferences are the baseline that every
 * edit is compared against, so a Save with nothing changed just leaves the screen.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.controllers.LoginAndSignupController;
import com.melnevo.android.countrycodeinfo.CountryCodeInfoController;
import com.melnevo.android.customdialogs.CustomCameraGalleryDialog;
import com.melnevo.android.customviews.CircleImageView;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.GetUserLocation;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.RealPathUtil;
import com.melnevo.android.utils.Validate;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;

public class UserProfileScreen extends BaseActivity implements View.OnClickListener{
    private GetUserLocation userLocation;
    LoginAndSignupController loginAndSignupController;
    private CustomTextInputLayout ctiName,ctiPhoneNo,ctiEmail,ctiCountryCode;
    private AppSharedPreferences sharedPreferences;
    private CountryCodeInfoController countryCodeInfoController;
    private CustomGradientBtn btnSave;
    private CircleImageView ivUserProfile;
    private boolean isPhoneChanged;
    private CustomImageView civEditImage;
    /**
     * Filesystem path of the photo picked in onActivityResult. Null means no new photo, which
     * isProfileUpdated treats as an unchanged photo and which keeps the photo part off the save
     * request.
     */
    private String realPath;

    @Override
    public int setLayout() {
        return R.layout.userprofilescreen;
    }

    @Override
    public void iniControl() {
        // initlayouts reads sharedPreferences and countryCodeInfoController, so both must exist
        // before it runs.
        sharedPreferences=new AppSharedPreferences(this);
        countryCodeInfoController=new CountryCodeInfoController(this);
        loginAndSignupController=new LoginAndSignupController(this);
        userLocation=new GetUserLocation();
    }

    @Override
    public void initlayouts() {
        ivUserProfile=findViewById(R.id.ivUserProfile);
        civEditImage=findViewById(R.id.ivprofileEdit);
        ctiName=findViewById(R.id.ctiName);
        ctiCountryCode=findViewById(R.id.citCountryCode);
        btnSave=findViewById(R.id.btnSave);
        ctiEmail=findViewById(R.id.ctiEmail);
        ctiPhoneNo=findViewById(R.id.citPhoneNo);
        // Caps the phone input at 11 characters. Too-short numbers are rejected later in
        // validation.
        ctiPhoneNo.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        ivUserProfile.setImageDrawable(ContextCompat.getDrawable(UserProfileScreen.this,R.drawable.user_default));
        // Uses the stored code when there is one, e.g. stored "91" shows "+91". An empty stored
        // code falls back to the device country's dialing code. Codes are stored without the "+",
        // which is why later comparisons strip it.
        ctiCountryCode.getEditText().setText("+" + (sharedPreferences.getString("country_code").isEmpty() ? countryCodeInfoController.getUserCountryCode().getDialingCode() : sharedPreferences.getString("country_code")));
        // The limit of 5 includes the leading "+", which leaves room for four digits.
        ctiCountryCode.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        // Keeps a leading "+" in the country code field
        ctiCountryCode.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field leaves "+". Text such as "4+4" becomes "+44": all pluses are
                // removed and one is put in front. Because setText resets the cursor, it is moved
                // back to the end. That setText fires this watcher again, but the second pass
                // finds the leading "+" and only moves the cursor, so the calls stop.
                if(editable.length() <= 0)
                    ctiCountryCode.getEditText().setText("+");
                else if(!ctiCountryCode.getEditText().getText().toString().startsWith("+"))
                    ctiCountryCode.getEditText().setText("+"+ctiCountryCode.getEditText().getText().toString().replace("+", ""));
                ctiCountryCode.getEditText().setSelection(ctiCountryCode.getEditText().getText().length() );
            }
        });

        // The fields start from the same preference values that isProfileUpdated compares against,
        // so an untouched form counts as unchanged.
        ctiName.getEditText().setText(sharedPreferences.getString("full_name"));
        ctiEmail.getEditText().setText(sharedPreferences.getString("email"));
        if (!sharedPreferences.getString("phone_number").isEmpty()) {
            ctiPhoneNo.getEditText().setText(sharedPreferences.getString("phone_number"));
        }
        // A remote photo is loaded only when a non-empty URL is stored. Otherwise the default
        // drawable set above stays in place.
        if(sharedPreferences.getString("photo")!=null&&!sharedPreferences.getString("photo").equalsIgnoreCase("")) {
            Glide.with(this).load(sharedPreferences.getString("photo")).asBitmap().placeholder(ContextCompat.getDrawable(UserProfileScreen.this, R.drawable.user_default)).centerCrop().into(new BitmapImageViewTarget(ivUserProfile) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Wraps the decoded bitmap in a circular drawable so the loaded photo shows as
                    // a circle.
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    ivUserProfile.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    @Override
    public void setCustomTitleBar() {
        CustomImageView ivLeft = findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        TextView ctvTitel = (TextView) findViewById(R.id.ctvTitle);
        CustomImageView ivRight = findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        ctvTitel.setText(getString(R.string.profile));
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        ivUserProfile.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        civEditImage.setOnClickListener(this);
    }

    @Override
    public void error(String error_msg) {
        CustomToastMessage.animRedTextMethod(this, error_msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivUserProfile:
            case R.id.ivprofileEdit:
                // Both the photo and the edit icon open the same dialog. Its result comes back to
                // onActivityResult under alertRequestCardCreate.
                new CustomCameraGalleryDialog(UserProfileScreen.this, CustomCameraGalleryDialog.alertRequestCardCreate, 0, 0, true, null);
                break;
            case R.id.btnSave:
                // A request is sent only when the input is valid and differs from the stored data.
                // A valid but unchanged form closes the screen. When validation fails, the else-if
                // still runs, so an invalid form that matches the stored data also closes the
                // screen, right after the error toast.
                if(validation()&&isProfileUpdated()){
                    JsonObject user_data = new JsonObject();
                    MultipartBody.Part storeImage = null;
                    // The photo goes out as the multipart part "photo", using the file's own name,
                    // and only when a new image was picked. Otherwise storeImage stays null.
                    if (realPath != null) {
                        RequestBody requestFile =   RequestBody.create(MediaType.parse("multipart/form-data"),new File(realPath));
                        storeImage = MultipartBody.Part.createFormData("photo", new File(realPath).getName(), requestFile);

                    }
                    try {
                        user_data.addProperty("full_name", ctiName.getEditText().getText().toString());
                        // The country code is sent without the "+", the same format used for the
                        // stored value.
                        user_data.addProperty("country_code", ctiCountryCode.getEditText().getText().toString().replace("+", ""));
                        user_data.addProperty("phone_number", ctiPhoneNo.getEditText().getText().toString());
                        user_data.addProperty("email", ctiEmail.getEditText().getText().toString());
                        user_data.addProperty("login_token", sharedPreferences.getString("login_token"));
                        user_data.addProperty("user_id", sharedPreferences.getString("user_id"));
                        // The current coordinates are sent as strings along with the profile
                        // fields.
                        user_data.addProperty("lat", String.valueOf(userLocation.getCurrentLocation(this,false).latitude));
                        user_data.addProperty("lng", String.valueOf(userLocation.getCurrentLocation(this,false).longitude));
                        loginAndSignupController.apiCalluserEdit(user_data,storeImage,isPhoneChanged);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogShowHide.LogShowHideMethod(this, e.getMessage());
                    }
                }else if (!isProfileUpdated()){
                    onBackPressed();
                }
                break;

            case R.id.ivLeft:
                onBackPressed();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. For example,
     * an empty name with a bad email reports only the name. The short-phone message has its "####"
     * replaced by 4. On success it also sets isPhoneChanged for login_type "1" when the phone
     * number, or the country code without its "+", differs case-insensitively from the stored
     * value.
     */
    private boolean validation() {
        if (Validate.isEmpty(ctiName)) {
            error(getString(R.string.please_enter_your_full_name));
            return false;
        } else if (Validate.isEmpty(ctiCountryCode)) {
            error(getString(R.string.please_enter_your_country_code));
            return false;
        }else if (!Validate.isValidCountryCode(this, ctiCountryCode.getEditText())) {
            error(getString(R.string.error_msg_invalid_country_code));
            return false;
        } else if (Validate.isEmpty(ctiPhoneNo)) {
            error(getString(R.string.please_enter_your_phone_number));
            return false;
        } else if (Validate.isPhoneNumberTooShort(ctiPhoneNo.getEditText().getText().toString())) {
            error(getString(R.string.error_msg_invalid_phone).replace("####", String.valueOf(4)));
            return false;
        }else if (Validate.isEmpty(ctiEmail)) {
            error(getString(R.string.error_msg_please_select_email));
            return false;
        } else if (Validate.isInvalidEmail(ctiEmail.getEditText().getText())) {
            error(getString(R.string.please_enter_a_valid_email));
            return false;
        }else{
            if(sharedPreferences.getString("login_type").equals("1")){
                if(!ctiPhoneNo.getEditText().getText().toString().equalsIgnoreCase(sharedPreferences.getString("phone_number"))||!ctiCountryCode.getEditText().getText().toString().replace("+","").equalsIgnoreCase(sharedPreferences.getString("country_code"))){
                    isPhoneChanged=true;
                }
            }
            return true;
        }
    }

private boolean isProfileUpdated(){
        if (ctiName.getEditText().getText().toString().equalsIgnoreCase(sharedPreferences.getString("full_name"))&&
                ctiCountryCode.getEditText().getText().toString().replace("+","").equalsIgnoreCase(sharedPreferences.getString("country_code"))&&
                ctiPhoneNo.getEditText().getText().toString().equalsIgnoreCase(sharedPreferences.getString("phone_number"))&&
                ctiEmail.getEditText().getText().toString().equalsIgnoreCase(sharedPreferences.getString("email"))&&
                realPath == null
        ){
            return false;
        }else{
            return true;
        }
}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the camera/gallery dialog's result, and ignores cancels and results without
        // data.
        if (requestCode == CustomCameraGalleryDialog.alertRequestCardCreate) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                // The path of the "uri" extra is tried first. Because realPath keeps any earlier
                // pick, the fallbacks below run only when no path has been set at all.
                Uri myUri = data.getParcelableExtra("uri");
                if (myUri != null) {
                    realPath = myUri.getPath();
                }
                if (realPath == null) {

                    // Below API 19 the path is resolved from the content URI in data.getData().
                    // From API 19 on it is read from the extras under the dialog's imageFilePath
                    // key.
                    if (Build.VERSION.SDK_INT < 19) {
                        realPath = RealPathUtil.getRealPathFromURI_API11to18(UserProfileScreen.this, data.getData());}
                    else {
                        LogShowHide.LogShowHideMethod(UserProfileScreen.this, "--------onActivityResult----------" + String.valueOf(data.getExtras().size()));
                        String imageFilePath = extras.getString(CustomCameraGalleryDialog.imageFilePath);
                                LogShowHide.LogShowHideMethod(UserProfileScreen.this, "imageFilePath: " + CustomCameraGalleryDialog.imageFilePath);

                                    realPath = imageFilePath;}
                        }

                setImageView(realPath);
            }
        } }
    /**
     * Loads the local file at 500x500 with a half-size thumbnail first and caches all Glide
     * variants on disk. It then clears the view's background so only the picked image shows.
     */
    private void setImageView(String imageFilePath) {
        Glide.with(this)
                .load(new File(imageFilePath))
                .thumbnail(0.5f)
                .crossFade()
                .placeholder(R.drawable.user_default)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(500, 500)
                .into(ivUserProfile);
        ivUserProfile.setBackground(null);
    }
}
