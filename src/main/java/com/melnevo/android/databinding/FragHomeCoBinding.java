package com.melnevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.MaxHeightLinearLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Holds the views of frag_home_co. The title bar arrives as a nested CustomTitleBarBinding, not as
 * raw views.
 */
public abstract class FragHomeCoBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CustomImageView civExpand;

  @NonNull
  public final MaxHeightLinearLayout dragView;

  /**
   * This is a child binding, not a View. Its own views are reached through it.
   */
  @NonNull
  public final CustomTitleBarBinding included;

  @NonNull
  public final SlidingUpPanelLayout panelLayout;

  @NonNull
  public final RecyclerView rcvCategory;

  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView rvCurrentOrders;

  @NonNull
  public final RecyclerView rvVertical;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final CustomLineTextView tvDiscover;

  @NonNull
  public final CustomTextView tvNodataFound;

  /**
   * _localFieldCount is 1 from the subclass, and that one observed field is the included title
   * bar.
   */
  protected FragHomeCoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarLayout, CustomImageView civExpand, MaxHeightLinearLayout dragView,
      CustomTitleBarBinding included, SlidingUpPanelLayout panelLayout,
      RecyclerView rcvCategory, CoordinatorLayout rootView, RecyclerView rvCurrentOrders,
      RecyclerView rvVertical, RelativeLayout titleBar, CustomLineTextView tvDiscover,
      CustomTextView tvNodataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.civExpand = civExpand;
    this.dragView = dragView;
    this.included = included;
    // Registering the child lets this binding track it as a contained binding. Without it, the
    // child's changes would not reach this parent.
    setContainedBinding(this.included);
    this.panelLayout = panelLayout;
    this.rcvCategory = rcvCategory;
    this.rootView = rootView;
    this.rvCurrentOrders = rvCurrentOrders;
    this.rvVertical = rvVertical;
    this.titleBar = titleBar;
    this.tvDiscover = tvDiscover;
    this.tvNodataFound = tvNodataFound;
  }

  /**
   * This passes the default component, which may be null.
   */
  @NonNull
  public static FragHomeCoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if 
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.frag_home_co, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragHomeCoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.frag_home_co fixes the layout. A different id would not produce a
    // FragHomeCoBinding.
    return ViewDataBinding.<FragHomeCoBinding>inflateInternal(inflater, R.layout.frag_home_co, root, attachToRoot, component);
  }

  @NonNull
  public static FragHomeCoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if 
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.frag_home_co, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragHomeCoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the root comes back detached.
    return ViewDataBinding.<FragHomeCoBinding>inflateInternal(inflater, R.layout.frag_home_co, null, false, component);
  }

  public static FragHomeCoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if 
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragHomeCoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a frag_home_co layout for this cast to hold.
    return (FragHomeCoBinding)bind(component, view, R.layout.frag_home_co);
  }
}
