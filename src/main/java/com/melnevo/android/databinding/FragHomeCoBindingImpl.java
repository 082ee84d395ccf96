/*
 * Binds the frag_home_co layout. Its root SlidingUpPanelLayout holds a RelativeLayout title bar
 * that includes custom_title_bar, along with recycler views, text views and a drag view. The
 * constructor maps the tree into 12 slots, one of which holds the nested CustomTitleBarBinding,
 * and observes that binding as local field 0. Invalidation, pending checks, the lifecycle owner
 * and execution are each passed on to the nested binding.
 */
package com.melnevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melnevo.android.BR;
import com.melnevo.android.R;

public class FragHomeCoBindingImpl extends FragHomeCoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Declares that the view in slot 1 (titleBar) includes custom_title_bar, and that its
        // binding fills slot 2. The size 12 matches the slot count given to mapBindings.
        sIncludes.setIncludes(1, 
            new String[] {"custom_title_bar"},
            new int[] {2},
            new int[] {R.layout.custom_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_view, 3);
        sViewsWithIds.put(R.id.appbar_layout, 4);
        sViewsWithIds.put(R.id.rcvCategory, 5);
        sViewsWithIds.put(R.id.tvDiscover, 6);
        sViewsWithIds.put(R.id.rvVertical, 7);
        sViewsWithIds.put(R.id.tvNodataFound, 8);
        sViewsWithIds.put(R.id.drag_view, 9);
        sViewsWithIds.put(R.id.civ_expand, 10);
        sViewsWithIds.put(R.id.rv_current_orders, 11);
    }

    public FragHomeCoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragHomeCoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves id 0 for the included binding, which is the case
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.melnevo.android.customviews.CustomImageView) bindings[10]
            , (com.melnevo.android.customviews.MaxHeightLinearLayout) bindings[9]
            , (com.melnevo.android.databinding.CustomTitleBarBinding) bindings[2]
            , (com.sothree.slidinguppanel.SlidingUpPanelLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.melnevo.android.customviews.CustomLineTextView) bindings[6]
            , (com.melnevo.android.customviews.CustomTextView) bindings[8]
            );
        this.panelLayout.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 (0x2), not 0x1. Flag 0 is kept for changes reported by the included
                // binding.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the nested binding as well means a full refresh also reaches the title bar
        // views.
        included.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here, even when this binding's own flags
        // are clear.
        if (included.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the included binding observes with the same lifecycle as this
        // one.
        included.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncluded((com.melnevo.android.databinding.CustomTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncluded(com.melnevo.android.databinding.CustomTitleBarBinding Included, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        // Only a whole-object change (BR._all) on the included binding marks flag
                        // 0. Any other field id is ignored and returns false.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the nested binding whatever flags were read, since the outer pass has no other
        // work.
        executeBindingsOn(included);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): included
        flag 1 (0x2L): null
    flag mapping end*/
}
