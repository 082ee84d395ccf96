/*
 * Shows HTML text fetched from a server setting in a WebView. The intent supplies the title and
 * the key of the setting to fetch. When online, the key goes to SettingConstantController, whose
 * getData callback stores the returned value under that key in shared preferences and then renders
 * it. When offline, the last stored value is rendered, or a toast is shown if nothing non-blank
 * was stored. Before loading, the HTML is wrapped with an asset font and a justified body style.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.SettingConstantController;
import com.melnevo.android.controllers.interfaces.OnSimpleResponseListener;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.IsNetworkAvailable;

public class PrivacyTnCActivity extends BaseActivity implements View.OnClickListener, OnSimpleResponseListener {

    /**
     * Serves as both the request's attribute_key and the shared-preferences key; it stays null
     * when the api_key extra is absent.
     */
    private String attributeKey;
    private AppSharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private SettingConstantController settingConstantController;

    @BindView(R.id.ivLeft)
    CustomImageView ivLeft;
    @BindView(R.id.ctvTitle)
    CustomTextView ctvTitle;
    @BindView(R.id.ivRight)
    CustomImageView ivRight;
    @BindView(R.id.ctv_notification_badge)
    CustomTextView ctvNotificationBadge;
    @BindView(R.id.tvRight)
    CustomTextView tvRight;
    @BindView(R.id.webview)
    WebView webView;

    @Override
    public int setLayout()
    {
        return R.layout.activity_privacy_tn_c;
    }

    @Override
    public void iniControl()
    {
        sharedPreferences = new AppSharedPreferences(this);
        editor = AppSharedPreferences.prefsPrivate.edit();
        editor.apply();
        // The controller reports back to this activity through getData and error.
        settingConstantController = new SettingConstantController(this,this);
        if(getIntent() != null)
        {
            if (getIntent().getStringExtra(IntentKeys.TITLE) != null)
            {
                // Setting the title here requires the bound views to exist before iniControl runs.
                ctvTitle.setText(getIntent().getStringExtra(IntentKeys.TITLE));
            }
            if (getIntent().getStringExtra("api_key") != null)
            {
                attributeKey = getIntent().getStringExtra("api_key");
            }

        }
    }

    @Override
    public void initlayouts()
    {

    }

    @Override
    public void setCustomTitleBar()
    {
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ctvNotificationBadge.setVisibility(View.GONE);
    }

    @Override
    public void setListener()
    {
        // Returning true consumes every long press, so the WebView's default long-press handling
        // does not start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        ivLeft.setOnClickListener(this);
        if(IsNetworkAvailable.isNetworkAvailable(this))
        {
            apiCall();
        }
        else
        {
            // Trimming makes a stored value of only whitespace count as nothing cached.
            if(!sharedPreferences.getString(attributeKey).trim().isEmpty())
            {
                loadStringInHtml(sharedPreferences.getString(attributeKey));
            }
            else
            {
                CustomToastMessage.animRedTextMethod(this, getString(R.string.error_msg_no_internet));
            }
        }

    }

    private void apiCall()
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("attribute_key",attributeKey);
        settingConstantController.apiCall(jsonObject);
    }


    /**
     * The base URL points at the app assets so the relative font file resolves; the content is
     * placed inside body as it is.
     */
    private void loadStringInHtml(String htmlContent)
    {
        String style = "<html><head><style type=\"text/css\">"
                + "@font-face {"
                + "font-family: MyFont;"
                + "src: url(\"file:///android_asset/proxima_nova_soft_regular.ttf\")" + "}"
                + "body {font-family: MyFont;font-size: medium;text-align: justify;}"
                + "</style></head>"
                + "<body>"
                + htmlContent
                + "</body></html>";
        webView.loadDataWithBaseURL("file:///android_asset/", style, "text/html", "UTF-8", "");
    }

    @Override
    public void error(String message)
    {

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.ivLeft)
        {
            onBackPressed();
        }
    }

    @Override
    public void getData(Result result, int tag, Intent intent) {
        // The value is cached under the same key before rendering, so a later offline visit can
        // show it; result and tag are not used.
        editor.putString(attributeKey, intent.getStringExtra("attribute_value"));
        editor.apply();
        loadStringInHtml(intent.getStringExtra("attribute_value"));
    }
}
