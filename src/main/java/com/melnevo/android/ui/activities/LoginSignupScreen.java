/*
 * Hosts the login and signup tabs, with a skip link to the home screen and Facebook and Google
 * sign-in. A local broadcast on LBN_SOCIAL_LOGIN chooses the provider, the provider callback
 * builds a JSON body, and the controller sends it. Activity results are handed to the social
 * integration so its flows can complete. The defaultAnim flag decides whether the next pause
 * applies a custom slide transition, and the receiver registered in iniControl is removed in
 * onDestroy.
 */
package com.melnevo.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.controllers.LoginAndSignupController;
import com.melnevo.android.customadapters.LoginSignupPageAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.tablayout.DachshundTabLayout;
import com.melnevo.android.sociallogin.FacebookAppCallback;
import com.melnevo.android.sociallogin.GoogleCallback;
import com.melnevo.android.sociallogin.SocialIntegration;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.Utils;

import org.json.JSONException;

/**
 * <h> LoginSignupScreen </h>
 * <p>
 * Screen holding the login and signup tabs, with Facebook and Google login
 * and an option to skip to the home screen.
 * </p>
 */

public class LoginSignupScreen extends BaseActivity implements View.OnClickListener {
    private CustomTextView ctvRight;

    private CustomImageView ivRight;

    /**
     * Receives the social login requests and starts the matching login flow
     */
    private BroadcastReceiver broadcastReceiver;
    public static final String LBN_SOCIAL_LOGIN = "lbn_social_login";
    private SocialIntegration socialIntegration;

    private LoginAndSignupController loginAndSignupController;

    private String screenName;

    /**
     * True means the next pause keeps the system transition; it is set false before leaving via
     * skip or a social login, and onPause resets it to true.
     */
    private boolean defaultAnim=true;

    @Override
    public void error(String msg) {

    }

    @Override
    public int setLayout() {
        return R.layout.loginscreen;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setCustomTitleBar() {
        CustomImageView ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        TextView ctvTitle = (TextView) findViewById(R.id.ctvTitle);
        // ivRight is looked up here and again in initlayouts, which hides it.
        ivRight = (CustomImageView) findViewById(R.id.ivRight);

        ctvRight = (CustomTextView) findViewById(R.id.tvRight);
        ctvRight.setHasAlphaClick(true);
        ctvRight.setColorStateList(ctvRight.getCurrentTextColor());
        ctvRight.setText(getString(R.string.skip));
        ctvRight.setVisibility(View.VISIBLE);
        ctvRight.setEnabled(true);
        ctvRight.setOnClickListener(this);
        ctvTitle.setText(getString(R.string.welcome));
        ivLeft.setOnClickListener(this);
    }


    @Override
    public void iniControl() {
        // Opening this screen records in the activity's preferences that the intro is done.
        Utils.setIntroDone(getPreferences());
        socialIntegration = new SocialIntegration(this);
        loginAndSignupController = new LoginAndSignupController(this);

        intBroadcastReceiver();
        // The caller's screen name goes to the controller and, through initlayouts, to the login
        // tab; without the extra it stays null.
        if (getIntent() != null && getIntent().hasExtra(IntentKeys.SCREEN_NAME)) {
            screenName = getIntent().getStringExtra(IntentKeys.SCREEN_NAME);
            loginAndSignupController.setScreenName(screenName);
        }
    }

    private void intBroadcastReceiver() {

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Makes the next pause apply the custom slide transition.
                defaultAnim=false;
                // The extra must be present: "2" selects Facebook and "5" selects Google, the same
                // codes sent as login_with; any other value does nothing.
                if (intent.getStringExtra(IntentKeys.SOCIAL_LOGIN_TYPES).equalsIgnoreCase("2")) {
                    socialIntegration.FacebookLogin(new FacebookAppCallback() {
                        @Override
                        public void resultFacebook(String id, String name, String email, String imagePath) {
                            try {
                                JsonObject obj;
                                obj = new JsonObject();
                                // The body sent for a Facebook login has the form
                                // {"facebook_id":id,"full_name":name,"email":email,"login_with":"2"}.
                                obj.addProperty("facebook_id", id);
                                obj.addProperty("full_name", name);
                                obj.addProperty("email", email);
                                obj.addProperty("login_with", "2");
                                loginAndSignupController.apiCallSociallogin(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void errorFacebook(String error) {
                            LogShowHide.LogShowHideMethod(LoginSignupScreen.this, "");
                        }

                    });
                }

                else if (intent.getStringExtra(IntentKeys.SOCIAL_LOGIN_TYPES).equalsIgnoreCase("5")) {

                    socialIntegration.GoogleLogin(new GoogleCallback() {
                        @Override
                        public void resultGoogle(String id, String name, String email) {
                            try {
                                JsonObject obj;
                                obj = new JsonObject();
                                // Same shape as the Facebook body, but keyed by google_id with
                                // login_with set to "5".
                                obj.addProperty("google_id", id);
                                obj.addProperty("full_name", name);
                                obj.addProperty("email", email);
                                obj.addProperty("login_with", "5");
                                loginAndSignupController.apiCallSociallogin(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void errorGoogle(String error) {
                            LogShowHide.LogShowHideMethod(LoginSignupScreen.this, "");
                        }
                    });
                }
            }
        };
        // Registered only with the local broadcast manager, so only broadcasts sent inside this
        // app process reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(LBN_SOCIAL_LOGIN));
    }

    @Override
    public void initlayouts() {
        DachshundTabLayout tabLayout = (DachshundTabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        LoginSignupPageAdapter loginSignupPageAdapter = new LoginSignupPageAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(loginSignupPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        ivRight = (CustomImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);

        // The login tab gets a bundle naming the caller only when the caller was the basket
        // screen; screenName comes from iniControl, so that method must run first.
        if (screenName != null && screenName.equalsIgnoreCase(BasketScreen.class.getSimpleName())) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.SCREEN_NAME, screenName);
            loginSignupPageAdapter.setLogInBundle(bundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.tvRight:
                // Stops a second tap from launching the home screen twice; onPostResume makes the
                // link clickable again.
                v.setClickable(false);
                startActivity(new Intent(this, HomeScreen.class));
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so pressing back from the home screen does not return here.
                finishAffinity();
                // Set after the finish calls but before onPause runs, so that pause uses the
                // custom transition.
                defaultAnim=false;
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Consumes the flag: one custom transition per request, then back to the default.
        if(!defaultAnim) {
            defaultAnim=true;
            overridePendingTransition(R.anim.activity_open_translate, R.anim.slide_out_left);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back navigation always leaves with the default transition.
        defaultAnim=true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Suppresses the transition animation when returning with any result, then passes the
        // result on so the provider flow can finish.
        overridePendingTransition(0, 0);
        socialIntegration.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostResume() {
        if(ctvRight!=null){
            ctvRight.setClickable(true);
        }
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Google sessions are cleared only when a Google sign-in client was created.
        if(socialIntegration!=null && socialIntegration.getGoogleSignInClient()!=null) {
            socialIntegration.clearSessions();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }
}
