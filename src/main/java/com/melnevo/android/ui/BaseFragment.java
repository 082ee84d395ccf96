/*
 * Base fragment that inflates the layout returned by setLayout without attaching it to the
 * container. It then calls iniControl, and initlayouts with the new root. setListener is deferred
 * until the first global layout pass of that root, so listeners are wired after the views have
 * been measured, once per created view.
 */
package com.melnevo.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract void iniControl();

    public abstract void initlayouts(View view);

    public abstract int setLayout();

    public abstract void setListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(setLayout(), container, false);
        iniControl();
        initlayouts(rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before calling setListener, so later layout passes
                // do not wire the listeners again.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setListener();
            }
        });
        return rootView;
    }
}
