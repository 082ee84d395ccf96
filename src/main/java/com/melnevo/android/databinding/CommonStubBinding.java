package com.melnevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.melnevo.android.R;

/**
 * Holds the views of the common_stub layout: a proxy around its ViewStub and a progress bar. Both
 * fields are non-null once bound.
 */
public abstract class CommonStubBinding extends ViewDataBinding {
  @NonNull
  public final ViewStubProxy fragmentViewStub;

  @NonNull
  public final ProgressBar inflateProgressbar;

  /**
   * _localFieldCount is the number of observed fields. The views must come in this parameter
   * order.
   */
  protected CommonStubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy fragmentViewStub, ProgressBar inflateProgressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentViewStub = fragmentViewStub;
    this.inflateProgressbar = inflateProgressbar;
  }

  @NonNull
  public static CommonStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With no default component set, getDefaultComponent() gives null, and the call still works.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if 
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.common_stub, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CommonStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.common_stub fixes which layout is inflated. It must match this binding type for the
    // cast to hold.
    return ViewDataBinding.<CommonStubBinding>inflateInternal(inflater, R.layout.common_stub, root, attachToRoot, component);
  }

  @NonNull
  public static CommonStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if 
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.common_stub, null, false, component)
   */
  @NonNull
  @Deprecated
  public static CommonStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the root is returned unattached and gets no
    // layout params from any parent.
    return ViewDataBinding.<CommonStubBinding>inflateInternal(inflater, R.layout.common_stub, null, false, component);
  }

  public static CommonStubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if 
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static CommonStubBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated common_stub layout for this cast to hold.
    return (CommonStubBinding)bind(component, view, R.layout.common_stub);
  }
}
