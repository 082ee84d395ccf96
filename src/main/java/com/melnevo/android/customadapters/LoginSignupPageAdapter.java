/*
 * Serves a two-page login and sign-up pager, backed by one LoginFragment and one SignupFragment
 * made in the constructor and returned on every request. Tab titles come from the login and
 * sign-up strings. A caller can push a Bundle into the login page through setLogInBundle.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melnevo.android.R;
import com.melnevo.android.ui.fragments.LoginFragment;
import com.melnevo.android.ui.fragments.SignupFragment;

public class LoginSignupPageAdapter extends FragmentStatePagerAdapter {
    private String[] TAB_NAME = new String[2];
    private LoginFragment loginFragment;
    /**
     * Held only for callers through getBundle and setBundle; nothing else in the adapter reads it.
     */
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private SignupFragment signupFragment;

    public LoginSignupPageAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        TAB_NAME[0] = activity.getString(R.string.login);
        TAB_NAME[1] = activity.getString(R.string.sign_up);
        loginFragment = new LoginFragment();
        signupFragment = new SignupFragment();
    }


    public void setLogInBundle(Bundle bundle) {
        if (loginFragment != null) {
            Log.d("je.lspa: ", "setting up login bundle: true");
            loginFragment.setBundle(bundle);
        }
    }

    public void setSignUpBundle(Bundle bundle) {
        if (signupFragment != null) {

        }
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the sign-up page.
        return position == 0 ? loginFragment : signupFragment;
    }

    @Override
    public int getCount() {
        return TAB_NAME.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position must be 0 or 1, because the array has just two entries.
        return TAB_NAME[position];
    }
}
