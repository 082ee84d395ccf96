/*
 * Shows the layout's progress bar and hides it one second after the views are set up; the control
 * and listener hooks do nothing.
 */
package com.melnevo.android.ui.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.melnevo.android.R;
import com.melnevo.android.ui.BaseFragment;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class ExtraFragment extends BaseFragment {

    private ProgressBar progressBar;

    @Override
    public int setLayout() {
        return R.layout.fragment_extra;
    }

    @Override
    public void initlayouts(View root) {
        progressBar = root.findViewById(R.id.inflateProgressbar);
        // Handler() uses the Looper of the thread calling initlayouts, so the hide runs on that
        // thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);

    }

    @Override
    public void iniControl() {

    }

    @Override
    public void setListener() {

    }
}
