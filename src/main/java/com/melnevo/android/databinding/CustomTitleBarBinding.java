package com.melnevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;

/**
 * Holds the eleven views of the custom_title_bar layout. FragHomeCoBinding also includes this
 * layout as its title bar.
 */
public abstract class CustomTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView civDropDown;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final CustomTextView ctvDropDownSubtitle;

  @NonNull
  public final CustomTextView ctvDropDownTitle;

  @NonNull
  public final CustomTextView ctvNotificationBadge;

  @NonNull
  public final CustomTextView ctvTitle;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CustomImageView ivLeft;

  @NonNull
  public final CustomImageView ivRight;

  @NonNull
  public final RelativeLayout layoutPlace;

  @NonNull
  public final CustomTextView tvRight;

  /**
   * The views arrive in alphabetical field order, not in id-map order. Callers must pass them in
   * exactly this order.
   */
  protected CustomTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView civDropDown, ConstraintLayout clMain, CustomTextView ctvDropDownSubtitle,
      CustomTextView ctvDropDownTitle, CustomTextView ctvNotificationBadge, CustomTextView ctvTitle,
      Guideline guideline, CustomImageView ivLeft, CustomImageView ivRight,
      RelativeLayout layoutPlace, CustomTextView tvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.civDropDown = civDropDown;
    this.clMain = clMain;
    this.ctvDropDownSubtitle = ctvDropDownSubtitle;
    this.ctvDropDownTitle = ctvDropDownTitle;
    this.ctvNotificationBadge = ctvNotificationBadge;
    this.ctvTitle = ctvTitle;
    this.guideline = guideline;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.layoutPlace = layoutPlace;
    this.tvRight = tvRight;
  }

  /**
   * This passes the default component, which may be null.
   */
  @NonNull
  public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if 
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.custom_title_bar, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.custom_title_bar fixes the inflated layout. Any other layout would break the cast
    // in the subclass.
    return ViewDataBinding.<CustomTitleBarBinding>inflateInternal(inflater, R.layout.custom_title_bar, root, attachToRoot, component);
  }

  @NonNull
  public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if 
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.custom_title_bar, null, false, component)
   */
  @NonNull
  @Deprecated
  public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the returned root has no layout params from a parent until
    // it is added somewhere.
    return ViewDataBinding.<CustomTitleBarBinding>inflateInternal(inflater, R.layout.custom_title_bar, null, false, component);
  }

  public static CustomTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if 
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static CustomTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a custom_title_bar layout for this cast to hold.
    return (CustomTitleBarBinding)bind(component, view, R.layout.custom_title_bar);
  }
}
