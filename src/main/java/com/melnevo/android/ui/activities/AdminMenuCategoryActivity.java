/*
 * Shows the admin menu-category management page inside a WebView, under a title bar that keeps
 * only the back arrow and the title. bindViews, run from initlayouts, looks up the views.
 * setCustomTitleBar then hides the right-hand controls and calls handleView, which enables
 * JavaScript, installs MyWebViewClient and loads a URL carrying the stored user id and login
 * token. Because handleView uses the webview and progressBar fields, bindViews has to run before
 * setCustomTitleBar. MyWebViewClient toggles the progress bar around each page load and, on a
 * main-frame failure, blanks the page and shows a red no-internet toast.
 */
package com.melnevo.android.ui.activities;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppConstants;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.SharedPreferencesKey;

public class AdminMenuCategoryActivity extends BaseActivity {

    /**
     * Title bar views, all set in bindViews.
     */
    private CustomImageView             ivLeft;
    private CustomTextView              ctvTitle;
    private CustomImageView             ivRight;
    private CustomTextView              ctvNotificationBadge;
    private CustomTextView              tvRight;

    private WebView                     webview;
    private ProgressBar                 progressBar;

    /**
     * Created in handleView and read only when the URL is built.
     */
    private SharedPreferencesKey        mSharedPreferencesKey;


    @Override
    public int setLayout() {
        return R.layout.activity_admin_menu_category;
    }

    @Override
    public void iniControl() {

    }

    @Override
    public void initlayouts() {
        // Every view field is set here, and the listener and title bar methods dereference them
        // without checks.
        bindViews();
    }

    @Override
    public void setListener() {
        // The back arrow behaves like the system back action.
        ivLeft.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void error(String error) {

    }

    @Override
    public void setCustomTitleBar() {
        // GONE rather than INVISIBLE, so the hidden views take no space in the title bar.
        ivRight.setVisibility(View.GONE);
        ctvNotificationBadge.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ctvTitle.setText(getString(R.string.label_manage_menu_category));

        // Loading starts here, so the page request goes out only after the title bar is set up.
        handleView();
    }

    /**
     * =========================================================================================== * PRIVATE METHODS *
     * ===========================================================================================
     */

    private void bindViews() {
        ivLeft = findViewById(R.id.ivLeft);
        // Replaces the layout's drawable with the back arrow and tints it with the theme color.
        // SRC_ATOP keeps the arrow's shape and changes only its color.
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);

        ctvTitle = findViewById(R.id.ctvTitle);
        ivRight = findViewById(R.id.ivRight);
        ctvNotificationBadge = findViewById(R.id.ctv_notification_badge);
        tvRight = findViewById(R.id.tvRight);

        webview = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    private void handleView() {
        mSharedPreferencesKey = new SharedPreferencesKey(this);

        setWebViewSetting();
        setWebViewClient();
        setWebViewUrl();
    }

    private void setWebViewSetting() {
        // Must be on for the loaded page's scripts to run.
        webview.getSettings().setJavaScriptEnabled(true);
    }

    private void setWebViewClient() {
        webview.setWebViewClient(new MyWebViewClient());
    }

    private void setWebViewUrl() {
        // Reads the base URL from the admin.base.url system property, falling back to a built-in
        // default, and appends the index path. The result becomes a builder, so each parameter
        // added below is percent-encoded.
        Uri.Builder builder = Uri.parse(System.getProperty("admin.base.url", "https://admin.foodapp.example/") + "web/menumaster/outlet_owner_index?").buildUpon();
        // The user id and login token come from the preference keys "user_id" and "login_token".
        // The remember-me parameter is always "1".
        String url = builder.appendQueryParameter(AppConstants.PARAM_USER_ID, mSharedPreferencesKey.getString("user_id"))
                .appendQueryParameter(AppConstants.PARAM_LOGIN_TOKEN, mSharedPreferencesKey.getString("login_token"))
                .appendQueryParameter(AppConstants.PARAM_REMEMBERME, "1")
                .build()
                .toString();

        webview.loadUrl(url);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown for every page start, including the about:blank load made after an error.
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden again when each page finishes.
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onReceiveError();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // The request-based callback also fires for failed sub-resources, so only a failed
            // main-frame load replaces the page.
            if (req.isForMainFrame()) {
                onReceiveError();
            }
        }

        private void onReceiveError() {
            // stopLoading is wrapped so that an exception here still lets the blank page and the
            // toast below run.
            try {
                webview.stopLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Steps back in history when possible, before the blank page is loaded.
            if (webview.canGoBack()) {
                webview.goBack();
            }

            // Loads an empty page in place of whatever failed, then tells the user with a red
            // toast built from the no-internet string.
            webview.loadUrl("about:blank");
            CustomToastMessage.animRedTextMethod(AdminMenuCategoryActivity.this, getString(R.string.error_msg_no_internet));
        }
    }
}
