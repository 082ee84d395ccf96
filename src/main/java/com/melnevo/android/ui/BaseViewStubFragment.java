/*
 * The root layout from setLayoutStubLayout must contain a ViewStub with id fragmentViewStub and a
 * view with id inflateProgressbar. The stub is filled with the layout from setLayout the first
 * time the fragment is both created and visible, either in onCreateView or in a later
 * setUserVisibleHint call. After inflation, initlayouts runs, and then afterViewStubInflated hides
 * the progress bar, binds ButterKnife to the inflated content and calls setListener. mHasInflated
 * prevents a second inflation and is reset when the view is destroyed or the fragment detaches.
 * getAvailableActivity hands over the activity at once, or holds the listener until onAttach.
 */
package com.melnevo.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;

/**
 * This base fragment lazy-inflates a layout inside a ViewStub once the fragment is visible to the user.
 */
public abstract class BaseViewStubFragment extends Fragment {

    private View inflatedView;
    private ViewStub mViewStub;
    private Unbinder mUnBinder;

    private Bundle mSavedInstanceState;
    private FragmentActivity mFragmentActivity;

    private Callbacks.OnActivityEnabledListener mOnActivityEnabledListener;
    private boolean mHasInflated = false;

    private ViewDataBinding viewDataBinding;

    public boolean ismHasInflated() {
        return mHasInflated;
    }

    public void setmHasInflated(boolean mHasInflated) {
        this.mHasInflated = mHasInflated;
    }

    /**
     * Only one pending listener is kept, so a second call made before attachment replaces the
     * first.
     */
    public void getAvailableActivity(Callbacks.OnActivityEnabledListener listener) {
        if(getActivity() == null)
            mOnActivityEnabledListener = listener;
        else
            listener.onActivityEnabled(getActivity());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A call made before onCreateView finds mViewStub null and does nothing; onCreateView then
        // inflates, because the hint is already true.
        if(isVisibleToUser && mViewStub != null && !mHasInflated) {
            inflatedView = mViewStub.inflate();
            initlayouts(inflatedView, mSavedInstanceState);
            // getView() is the stub root here because onCreateView has already returned.
            afterViewStubInflated(getView());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onGetActivity runs only when a listener was waiting, not on every attach.
        if(mOnActivityEnabledListener != null){
            FragmentActivity activity = (FragmentActivity) context;
            mOnActivityEnabledListener.onActivityEnabled(activity);
            onGetActivity(activity);
            mOnActivityEnabledListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        //Inflating the main stub fragment layout
        View rootView = inflater.inflate(setLayoutStubLayout(), container, false);

        mViewStub = rootView.findViewById(R.id.fragmentViewStub);
        // The content layout must be set on the stub before any inflate call.
        mViewStub.setLayoutResource(setLayout());
        // The binding is attached to the view tree the stub inflates. Layouts without data binding
        // leave it null.
        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                try {
                    setBinding(DataBindingUtil.bind(inflated));
                } catch (IllegalArgumentException e) {
                    setBinding(null);
                }
            }
        });

        // The bundle is kept so that a later, visibility-driven inflation passes the same saved
        // state to initlayouts.
        mSavedInstanceState = savedInstanceState;

        iniControl();

        if(getUserVisibleHint() && !mHasInflated) {
            inflatedView = mViewStub.inflate();
            initlayouts(inflatedView, mSavedInstanceState);
            // rootView is passed because getView() stays null until onCreateView returns.
            afterViewStubInflated(rootView);
        }

        return rootView;
    }
    public void setBinding(ViewDataBinding binding) {
        this.viewDataBinding = binding;

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view has a new stub, so it must be inflated again.
        mViewStub = null;
        mHasInflated = false;
    }

    @Override
    public void onDetach() {
        if(mUnBinder != null)
            mUnBinder.unbind();
        super.onDetach();
        mHasInflated = false;
    }

    protected void afterViewStubInflated(View view) {
        // The flag is set before the null check, so even without a view the stub is not inflated
        // again.
        mHasInflated = true;
        if(view != null){
            ((View) view.findViewById(R.id.inflateProgressbar)).setVisibility(View.GONE);
            // ButterKnife binds to the inflated content, not the stub root; the binding is
            // released in onDetach.
            mUnBinder = ButterKnife.bind(this, inflatedView);
            setListener();
        }
    }

    protected abstract int setLayoutStubLayout();

    protected abstract int setLayout();

    protected abstract void iniControl();

    protected abstract void initlayouts(View view, Bundle savedInstanceState);

    protected abstract void setListener();

    public abstract void onGetActivity(FragmentActivity pActivity);

    public ViewDataBinding getViewDataBinding() {
        return viewDataBinding;
    }
}
