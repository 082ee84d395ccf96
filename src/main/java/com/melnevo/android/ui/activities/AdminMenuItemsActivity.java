/*
 * Opens the admin menu-item management page in a WebView under a title bar that keeps only the
 * back arrow and the title. initlayouts calls bindViews to fill the view fields. setCustomTitleBar
 * hides the right-hand controls, sets the title and calls handleView, which turns on JavaScript,
 * attaches MyWebViewClient and loads the menu item index URL built from the stored user id and
 * login token. handleView depends on fields set in bindViews, so initlayouts must come first.
 * MyWebViewClient alone handles load progress and load failures: it hides the progress bar when a
 * page finishes and, on main-frame errors, blanks the view and shows a red no-internet toast.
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

public class AdminMenuItemsActivity extends BaseActivity {

    // ================================================================================= //
    //                                      ATTRIBUTES
    // ================================================================================= //

    private CustomImageView             ivLeft;
    /**
     * Title bar views. Each is looked up in bindViews and used without null checks afterwards.
     */
    private CustomTextView              ctvTitle;
    private CustomImageView             ivRight;
    private CustomTextView              ctvNotificationBadge;
    private CustomTextView              tvRight;

    /**
     * The page host and its load indicator, both driven by MyWebViewClient.
     */
    private WebView                     webview;
    private ProgressBar                 progressBar;

    /**
     * Gives access to the stored login values. It is created in handleView just before the URL is
     * built.
     */
    private SharedPreferencesKey        mSharedPreferencesKey;

    // ================================================================================= //
    //                                  INITIALIZERS
    // ================================================================================= //

    @Override
    public int setLayout() {
        return R.layout.activity_admin_menu_items;
    }

    @Override
    public void initlayouts() {
        // Must run before setListener and setCustomTitleBar, which use the fields it sets.
        bindViews();
    }

    @Override
    public void iniControl() {

    }

    @Override
    public void setListener() {
        // The back arrow closes the screen through the normal back handling.
        ivLeft.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void error(String error) {

    }
    // ================================================================================= //
    //                                      CUSTOM METHODS
    // ================================================================================= //

    @Override
    public void setCustomTitleBar() {
        // Hides the right-side icon, badge and text so only the back arrow and title show.
        ivRight.setVisibility(View.GONE);
        ctvNotificationBadge.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ctvTitle.setText(getString(R.string.label_manage_menu_items));

        // Starts the WebView setup and page load once the title is in place.
        handleView();
    }

    /**
     * =========================================================================================== * PRIVATE METHODS *
     * ===========================================================================================
     */

    private void bindViews() {
        ivLeft = findViewById(R.id.ivLeft);
        // Sets the back arrow image on the left icon and tints it with the theme color. SRC_ATOP
        // keeps the image's alpha and paints over its color.
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);

        ctvTitle = findViewById(R.id.ctvTitle);
        ivRight = findViewById(R.id.ivRight);
        ctvNotificationBadge = findViewById(R.id.ctv_notification_badge);
        tvRight = findViewById(R.id.tvRight);

        // Both ids must exist in activity_admin_menu_items, since handleView and MyWebViewClient
        // use these fields unguarded.
        webview = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    private void handleView() {
        mSharedPreferencesKey = new SharedPreferencesKey(this);

        // Settings and client are applied before the load, so the first page already runs
        // JavaScript and reports progress to MyWebViewClient.
        setWebViewSetting();
        setWebViewClient();
        setWebViewUrl();
    }

    private void setWebViewSetting() {
        webview.getSettings().setJavaScriptEnabled(true);
    }

    private void setWebViewClient() {
        webview.setWebViewClient(new MyWebViewClient());
    }

    private void setWebViewUrl() {
        // Built the same way as the category screen's URL but with the menu item master path. The
        // base comes from the admin.base.url system property when it is set.
        Uri.Builder builder = Uri.parse(System.getProperty("admin.base.url", "https://admin.foodapp.example/") + "web/menuitemmaster/outlet_owner_index?").buildUpon();
        // Appends the user id and login token from preferences plus remember-me "1". Uri.Builder
        // percent-encodes each value, so a token containing spaces or ampersands stays a single
        // parameter.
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
            // The progress bar shows on each page start, including the blank page loaded after an
            // error.
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the indicator when the page finishes.
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onReceiveError();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // Fires for sub-resource failures as well as the main page, so only main page
            // failures are handled.
            if (req.isForMainFrame()) {
                onReceiveError();
            }
        }

        private void onReceiveError() {
            // Any exception from stopLoading is logged and ignored, so recovery continues.
            try {
                webview.stopLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Goes back one history entry when there is one.
            if (webview.canGoBack()) {
                webview.goBack();
            }

            // Loads an empty page in place of the failed one, then shows the no-internet message
            // as a red toast on this activity.
            webview.loadUrl("about:blank");
            CustomToastMessage.animRedTextMethod(AdminMenuItemsActivity.this, getString(R.string.error_msg_no_internet));
        }
    }
}
