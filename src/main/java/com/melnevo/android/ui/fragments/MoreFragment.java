/*
 * Shows the app's "More" tab: the signed-in user's name, phone number and round photo, or a log-in
 * entry when no user id is stored, plus menu rows that open other screens. iniControl creates the
 * preference wrapper, the in-process profile receiver and the database helper. initlayouts binds
 * the views, decides whether the admin button shows and ends with setData. Sign-out confirms in a
 * dialog, calls SignOutController and gets OnSignOut back, which refreshes the UI and wipes local
 * user data. Contact-us checks permissions, builds a device report, writes it to a file and offers
 * it as an email attachment through a chooser.
 */
package com.melnevo.android.ui.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melnevo.android.R;
import com.melnevo.android.controllers.SignOutController;
import com.melnevo.android.controllers.interfaces.FragmentLifecycle;
import com.melnevo.android.controllers.interfaces.SignOutCallback;
import com.melnevo.android.countrycodeinfo.CountryCodeInfoController;
import com.melnevo.android.customdialogs.AlertDialog;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.database.Database;
import com.melnevo.android.marshmallowpermission.MarshMallowPermission;
import com.melnevo.android.marshmallowpermission.MarshMallowPermissionListener;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.ui.BaseViewStubFragment;
import com.melnevo.android.ui.activities.AdminManagementActivity;
import com.melnevo.android.ui.activities.BookmarkListScreen;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.activities.LoginSignupScreen;
import com.melnevo.android.ui.activities.PrivacyTnCActivity;
import com.melnevo.android.ui.activities.SettingScreen;
import com.melnevo.android.ui.activities.UserProfileScreen;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.GetFile.FileUtils;
import com.melnevo.android.utils.GetUserLocation;
import com.melnevo.android.utils.ImplicitIntent;
import com.melnevo.android.utils.InfoUtils;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.MarshMallowPermissionMessage;
import com.melnevo.android.utils.Methods;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Click handling for every menu row comes through onClick; SignOutCallback lets the sign-out
 * controller report back; the FragmentLifecycle pause and resume hooks do nothing here.
 */
public class MoreFragment extends BaseViewStubFragment implements View.OnClickListener, SignOutCallback, FragmentLifecycle {

    private CustomTextView tvSignout, tvBookmark, tvPhoneNumber, tvUserName, tvSetting, tvShare, tvAbout, tvContactus, tvRateus;
    private CustomImageView ivUserPhoto, iv_profileRightArrow, ivRight;
    private CustomTextView ctvLogIn, ctvVersionName;
    private AppSharedPreferences sharedPreferences;
    private SharedPreferences.Editor prefEditor;
    private TextView tvTitle;
    private ConstraintLayout clUserPorfile;
    private View viewLogInDivider;
    private View viewBookmarkDivider;
    private View viewProfileDivider, viewSignOutDivider;
    /**
     * Kept in a field so onDestroy unregisters the same instance that initBroadCastReceivers
     * registered.
     */
    private BroadcastReceiver profileReceiver;
    /**
     * Opened only during sign-out, in clearAllData.
     */
    private Database mdb;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Set by getDeviceInfo and passed on to writeDeviceInfo during the contact-us flow.
     */
    private String deviceInfo;
    /**
     * Shared by createFile and runtimePermissionHandling; when write permission is missing,
     * createFile returns whatever this field already holds, which is null before any file was
     * made.
     */
    private File file;
    private CustomGradientBtn cbtnAdminManagement;
    /**
     * Only the first activity passed to onGetActivity is kept; later calls are just logged.
     */
    private FragmentActivity mFragmentActivity;

    @Override
    protected int setLayout() {
        return R.layout.fragment_more;
    }

    @Override
    protected int setLayoutStubLayout() {
        return R.layout.common_stub;
    }

    @Override
    protected void iniControl() {
        //sharedPreferences
        sharedPreferences = new AppSharedPreferences(getActivity());
        // One editor is created here and reused by clearAllData on sign-out.
        prefEditor = sharedPreferences.getprefsPrivate().edit();
        prefEditor.apply();

        initBroadCastReceivers();
        mdb = new Database(getActivity());
    }

    private void initBroadCastReceivers() {
        profileReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // setData ends up in showUserUi, which has the same guard, so a broadcast that
                // arrives while the tab is hidden changes nothing.
                if (isVisible() && getUserVisibleHint())
                    setData();
            }
        };

        // LocalBroadcastManager delivers only inside this process; senders must use the exact
        // action "profile_receiver".
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(profileReceiver, new IntentFilter("profile_receiver"));
    }

    private void setData() {
        // showUserUi runs first and only takes effect when the fragment is visible; with no user
        // id, hideUserUi then runs whatever the visibility.
        showUserUi();
        if (sharedPreferences.getString("user_id") != null & !sharedPreferences.getString("user_id").equalsIgnoreCase("")) {
            tvUserName.setText(sharedPreferences.getString("full_name"));
            // The phone number is shown only when both parts are non-empty, e.g. country code "91"
            // and number "9876543210" give "+91 9876543210"; otherwise the text view keeps its
            // previous text.
            if (!sharedPreferences.getString("country_code").isEmpty() && !sharedPreferences.getString("phone_number").isEmpty()) {
                tvPhoneNumber.setText(String.format("%s%s %s", "+", sharedPreferences.getString("country_code"), sharedPreferences.getString("phone_number")));
            }

            //USER PHOTO
            if (!(sharedPreferences.getString("photo") == null || sharedPreferences.getString("photo").equalsIgnoreCase(""))) {
                // With no stored photo this block is skipped and the default avatar set in
                // initlayouts stays; Glide shows the same drawable as placeholder while loading.
                Glide.with(getActivity()).load(sharedPreferences.getString("photo")).asBitmap().placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.user_default))
                        .centerCrop().into(new BitmapImageViewTarget(ivUserPhoto) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource is overridden so the decoded bitmap is wrapped in a circular
                        // drawable before it reaches the image view.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivUserPhoto.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        } else {
            hideUserUi();
        }
    }

    /**
     * Switches to the signed-in layout: profile rows, settings, bookmarks and sign-out shown;
     * log-in row and toolbar right icon hidden. Does nothing unless the fragment is visible.
     */
    public void showUserUi() {
        if (isVisible() && getUserVisibleHint()) {
            clUserPorfile.setVisibility(View.VISIBLE);
            ivUserPhoto.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            iv_profileRightArrow.setVisibility(View.VISIBLE);
            viewProfileDivider.setVisibility(View.VISIBLE);
            tvSetting.setVisibility(View.VISIBLE);
            tvBookmark.setVisibility(View.VISIBLE);
            viewBookmarkDivider.setVisibility(View.VISIBLE);
            ctvLogIn.setVisibility(View.GONE);
            viewLogInDivider.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            tvSignout.setVisibility(View.VISIBLE);
            viewSignOutDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Signed-out layout, applied without a visibility check; the toolbar right icon is hidden here
     * too.
     */
    public void hideUserUi() {
        clUserPorfile.setVisibility(View.GONE);
        ivUserPhoto.setVisibility(View.GONE);
        tvUserName.setVisibility(View.GONE);
        tvPhoneNumber.setVisibility(View.GONE);
        iv_profileRightArrow.setVisibility(View.GONE);
        viewProfileDivider.setVisibility(View.GONE);
        tvSetting.setVisibility(View.GONE);
        tvBookmark.setVisibility(View.GONE);
        viewBookmarkDivider.setVisibility(View.GONE);
        ctvLogIn.setVisibility(View.VISIBLE);
        viewLogInDivider.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        tvSignout.setVisibility(View.GONE);
        viewSignOutDivider.setVisibility(View.GONE);
    }

    /**
     * Every view must be bound before the setData call at the end, because setData touches the
     * profile views and the log-in row.
     */
    @Override
    protected void initlayouts(View view, Bundle savedInstanceState) {
        //Layouts Details.
        cbtnAdminManagement = view.findViewById(R.id.cbtn_admin);
        ivUserPhoto = view.findViewById(R.id.ivUserPhoto);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvPhoneNumber = view.findViewById(R.id.tvPhoneNumber);
        iv_profileRightArrow = view.findViewById(R.id.iv_profileRightArrow);
        tvBookmark = view.findViewById(R.id.tvBookmark);
        tvSetting = view.findViewById(R.id.tvSetting);
        tvShare = view.findViewById(R.id.tvShare);
        tvAbout = view.findViewById(R.id.tvAbout);
        tvContactus = view.findViewById(R.id.tvContactus);
        tvRateus = view.findViewById(R.id.tvRateus);
        tvSignout = view.findViewById(R.id.tvSignout);
        ctvLogIn = view.findViewById(R.id.ctvLogIn);
        viewLogInDivider = view.findViewById(R.id.viewLogInDivider);
        viewProfileDivider = view.findViewById(R.id.view3);
        viewBookmarkDivider = view.findViewById(R.id.view4);
        viewSignOutDivider = view.findViewById(R.id.view10);
        ctvVersionName = view.findViewById(R.id.ctv_version_name);
        // Gives the photo view a default avatar before any Glide load replaces it.
        ivUserPhoto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.user_default));
        clUserPorfile = view.findViewById(R.id.clUserPorfile);

        //TOOLBAR
        view.findViewById(R.id.ivLeft).setVisibility(View.GONE);
        tvTitle = view.findViewById(R.id.ctvTitle);
        ivRight = view.findViewById(R.id.ivRight);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.notification));
        tvTitle.setText(getString(R.string.more));

        //fetch owner outlets
        List<Outlet> list = new ArrayList<>();
        if (sharedPreferences.getBoolean("is_login", false) && !sharedPreferences.getString("role").equalsIgnoreCase("2")) {
            try {
                list = (ArrayList<Outlet>) Outlet.deserialize(sharedPreferences.getString("owner_outlets"));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (list != null && list.size() > 0) {
                cbtnAdminManagement.setVisibility(View.VISIBLE);
            } else {
                cbtnAdminManagement.setVisibility(View.GONE);
            }
        } else {
            cbtnAdminManagement.setVisibility(View.GONE);
        }

        //version name
        ctvVersionName.setText(String.format("%s %s", getString(R.string.version), InfoUtils.getAppVersionName(getActivity())));
        // Called last, once every view it touches has been bound.
        setData();
    }

    @Override
    protected void setListener() {
        // setOnClickListener makes a view clickable, so the setClickable(false) calls below must
        // come after it.
        ivUserPhoto.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        tvPhoneNumber.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvBookmark.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvContactus.setOnClickListener(this);
        tvRateus.setOnClickListener(this);
        tvSignout.setOnClickListener(this);
        clUserPorfile.setOnClickListener(this);
        ctvLogIn.setOnClickListener(this);
        // With photo, name, phone and arrow not clickable, taps on them are not consumed and reach
        // clUserPorfile, which opens the profile screen.
        ivUserPhoto.setClickable(false);
        tvUserName.setClickable(false);
        tvPhoneNumber.setClickable(false);
        iv_profileRightArrow.setClickable(false);
        cbtnAdminManagement.setOnClickListener(this);
        ivRight.setVisibility(View.GONE);
    }

    @Override
    public void onGetActivity(FragmentActivity fragmentActivity) {
        Log.d(" :je:_ ", "HomeScreen: MoreFragment: onGetActivity: exist: " + (mFragmentActivity != null ? mFragmentActivity.hashCode() : null) + " :onGet: " + fragmentActivity);
        if (mFragmentActivity == null){
            mFragmentActivity = fragmentActivity;
        }
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onClick(View v) {
        // Views not listed here, such as the photo, name, phone and the right icon, fall through
        // with no action.
        switch (v.getId()) {

            case R.id.ctvLogIn:
                startActivityForResult(new Intent(getActivity(), LoginSignupScreen.class), 907);
                break;
            case R.id.tvBookmark:
                startActivity(new Intent(getActivity(), BookmarkListScreen.class));
                break;
            case R.id.tvSignout:
                showAlertDialog();
                break;
            case R.id.cbtn_admin:
                startActivity(new Intent(getActivity(), AdminManagementActivity.class));
                break;
            case R.id.tvAbout:
                // PrivacyTnCActivity gets an upper-cased title and an "api_key" of "about_us" to
                // choose the content it loads.
                Intent intent = new Intent(getActivity(), PrivacyTnCActivity.class);
                intent.putExtra(IntentKeys.TITLE, getString(R.string.about_us).toUpperCase());
                intent.putExtra("api_key", "about_us");
                startActivity(intent);
                break;
            case R.id.clUserPorfile:
                startActivity(new Intent(getActivity(), UserProfileScreen.class));
                break;

            case R.id.tvSetting:
                startActivity(new Intent(getActivity(), SettingScreen.class));
                break;
            case R.id.tvShare:
                String msg = "Browse the finest restaurant, wine shop, cake, bakery, coffee shop and more.\nPick the best place for food, drink or something you need. \n" + "http://share.example/dl";
                // The share text is handed to ImplicitIntent.share with the tapped view's context.
                ImplicitIntent.share(v.getContext(), msg);
                break;
            case R.id.tvContactus:
                // The device report and email are prepared only after the permission check passes.
                onContactUsPermission();
                break;
            case R.id.tvRateus:
                redirectToPlayStore();
                break;

        }
    }

    //show alert dialog
    private void showAlertDialog() {

        // The left button dismisses; the right button starts the sign-out API call, whose result
        // arrives in OnSignOut.
        final AlertDialog alertDialog = new AlertDialog(
                getActivity())
                .setContantMessage(getActivity().getString(R.string.msg_alert_are_you_sure_log_out))
                .setTitle(getActivity().getResources().getString(R.string.alert_title))
                .setLeftBtnText(getActivity().getResources().getString(R.string.cancel))
                .setRightBtnText(getActivity().getResources().getString(R.string.ok));
        alertDialog.setClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClickLeft(String value) {
                alertDialog.dismiss();
            }

            @Override
            public void onClickRight(String value) {
                SignOutController controller = new SignOutController(getActivity());
                controller.setSignOutCallback(MoreFragment.this);
                controller.APICall();
            }
        });
        // Touching outside does not close the dialog, so the user has to pick a button.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    private void redirectToPlayStore() {
        ImplicitIntent.redirectToPlayStore(getActivity());
    }

    private void onContactUsPermission() {
        // The four steps must run in this order: the report text is built, the file is created,
        // the text is written into it, and the file is attached to the email. A denied permission
        // does nothing.
        MarshMallowPermissionListener permissionListener = new MarshMallowPermissionListener() {
            @Override
            public void onPermissionGranted() {
                deviceInfo = getDeviceInfo();
                file = createFile();
                writeDeviceInfo(file, deviceInfo);
                composeEmail(file);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };

        new MarshMallowPermission(getActivity()).setPermissionListener(permissionListener)
                .setDeniedMessage(MarshMallowPermissionMessage.getStorageAccessDeniedMessage(getActivity()))
                .setPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).check();
    }

    //Gets device information
    private String getDeviceInfo() {

        // Builds one line per field, joined with "\n": device, OS version, app version code,
        // country code with latitude and longitude, language, user id, carrier and connection
        // type. The result is also stored in the deviceInfo field.
        deviceInfo = getString(R.string.device) + " " + InfoUtils.getDeviceBrandName() + " " + InfoUtils.getDeviceModelId() + "\n" +
                getString(R.string.os_version) + " " + InfoUtils.getDeviceAndroidVersion() + "\n" +
                getString(R.string.app_version) + " " + InfoUtils.getAppVersionCode(getActivity()) + "\n" +
                getString(R.string.location) + " " + getCountryIsoCode() + " (" + GetUserLocation.getCurrentLocation(getActivity(), false).latitude + ", " + GetUserLocation.getCurrentLocation(getActivity(), false).longitude + ")\n" +
                getString(R.string.language) + " " + InfoUtils.getDeviceLanguage() + "\n" +
                getString(R.string.user_id) + " " + sharedPreferences.getString("user_id") + "\n" +
                getString(R.string.carrier) + " " + Methods.getSlashSeparatedString(InfoUtils.getNetworkOperatorName(getActivity())) + "\n" +
                getString(R.string.connection) + " " + InfoUtils.getConnectionType(getActivity());

        return deviceInfo;
    }

    //Compose email along with the attachment
    private void composeEmail(File file) {
        // Finds the apps that handle a mailto VIEW, builds one ACTION_SEND intent per package with
        // the same recipient and attachment, and shows a chooser; with no matching app nothing is
        // started.
        List<Intent> emailIntentList = new ArrayList<Intent>();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        // The authority string must match a FileProvider declared for the app; the content URI
        // lets the chosen mail app read the file.
        Uri path = FileProvider.getUriForFile(getActivity(), "com.melnevo.android.provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, path);
        List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, 0);

        if (!resolveInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:email_to"));
                emailIntent.setType("vnd.android.cursor.dir/email");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_STREAM, path);
                emailIntent.setPackage(packageName);
                emailIntentList.add(emailIntent);
            }

            // The first intent becomes the chooser's target and the rest go in as initial intents;
            // for example, three mail apps give one target plus two extra entries.
            Intent chooserIntent = Intent.createChooser(emailIntentList.remove(0), getString(R.string.chooser_email));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntentList.toArray(new Parcelable[emailIntentList.size()]));
            // The casts require the host activity to be HomeScreen; any other host throws
            // ClassCastException here.
            startActivity(chooserIntent);
            ((HomeScreen) getActivity()).setAnimation(false);
            ((HomeScreen) getActivity()).overridePendingTransition(R.anim.slide_up, R.anim.fade_away_zero);
        }
    }

    //Creates the log file in the app directory
    private File createFile() {

        // With write permission it makes sure the app folder exists and points file at log.txt in
        // the device-info folder; otherwise it starts a permission request and returns the field
        // unchanged.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            FileUtils.createApplicationFolder();
            file = new File(getAppDirectory(), "log.txt");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
        } else {
            runtimePermissionHandling();
        }
        return file;
    }

    /**
     * On grant, createFile runs again; its return value is ignored, so the new file reaches
     * callers only through the file field.
     */
    private void runtimePermissionHandling() {

        MarshMallowPermissionListener permissionListener = new MarshMallowPermissionListener() {
            @Override
            public void onPermissionGranted() {
                createFile();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };

        new MarshMallowPermission(getActivity()).setPermissionListener(permissionListener)
                .setDeniedMessage(MarshMallowPermissionMessage.getStorageAccessDeniedMessage(getActivity()))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check();
    }

    //Write device information to file
    private void writeDeviceInfo(File file, String deviceInfo) {

        // FileWriter without an append flag replaces any earlier log.txt contents, so each
        // contact-us tap writes a fresh report.
        try {
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.append(deviceInfo);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //fetches country code
    private String getCountryIsoCode() {
        // Reverse-geocodes the current location to at most one address and returns its country
        // code; if the lookup throws or finds nothing, the code comes from
        // CountryCodeInfoController.
        Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(GetUserLocation.getCurrentLocation(getActivity(), false).latitude, GetUserLocation.getCurrentLocation(getActivity(), false).longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            return addresses.get(0).getCountryCode();
        } else {
            CountryCodeInfoController countryCodeInfoController = new CountryCodeInfoController(getActivity());
            return countryCodeInfoController.getUserCountryCode().getIsoCode();
        }
    }

    private File getAppDirectory() {

        File appDirectory;
        // mkdirs returns false when a folder already exists; the result is ignored, so repeat
        // calls are harmless.
        appDirectory = new File(Environment.getExternalStorageDirectory(), File.separator + "MelneVo");
        appDirectory.mkdirs();

        //Create device info directory
        appDirectory = new File(Environment.getExternalStorageDirectory(), File.separator + "MelneVo/Device Info/");
        appDirectory.mkdirs();
        // Returns the "Device Info" subfolder, not the app's top folder.
        return appDirectory;
    }

    @Override
    public void OnSignOut() {
        // Nothing is refreshed or cleared unless the fragment is visible and marked visible to the
        // user.
        if (isVisible() && getUserVisibleHint()) {
            setData();
            clearAllData();
            cbtnAdminManagement.setVisibility(View.GONE);
        }
    }

    //Clear all data on sign out
    private void clearAllData() {

        // Removes the stored user address, bookmark and order tables, then wipes every preference
        // except the filter sync date.
        mdb.open();
        sqLiteDatabase = mdb.getSQLiteDatabase();
        mdb.deleteUserAddress();
        mdb.deleteBookmarkTable();
        mdb.deleteOrderTable();
        // The sync date is read before clear() so it can be written back; e.g. a stored
        // "2020-01-01" survives sign-out while user_id, role and photo are removed.
        String lastSyncTime = sharedPreferences.getString("filter_sync_date");
        prefEditor.clear();
        prefEditor.apply();
        prefEditor.putString("filter_sync_date", lastSyncTime);
        prefEditor.apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initBroadCastReceivers so the broadcast manager
        // no longer holds this fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(profileReceiver);
    }
}
