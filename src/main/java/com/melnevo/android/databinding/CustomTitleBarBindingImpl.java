/*
 * Binds the custom_title_bar layout: a root ConstraintLayout plus ten views with ids, namely image
 * views, text views, a RelativeLayout and a guideline. The constructor maps the tree into an
 * 11-slot array, hands each slot to the matching base class field, clears the root tag and
 * schedules a first rebind. There are no variables and no observed fields, so a rebind only resets
 * the dirty flag. The class mainly gives typed access to the views.
 */
package com.melnevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melnevo.android.R;

public class CustomTitleBarBindingImpl extends CustomTitleBarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivLeft, 1);
        sViewsWithIds.put(R.id.ctvTitle, 2);
        sViewsWithIds.put(R.id.layout_place, 3);
        sViewsWithIds.put(R.id.civ_drop_down, 4);
        sViewsWithIds.put(R.id.ctv_drop_down_title, 5);
        sViewsWithIds.put(R.id.ctv_drop_down_subtitle, 6);
        sViewsWithIds.put(R.id.ivRight, 7);
        sViewsWithIds.put(R.id.ctv_notification_badge, 8);
        sViewsWithIds.put(R.id.tvRight, 9);
        // Each id maps to its index in the bindings array. Slot 0 has no entry here; it holds the
        // root ConstraintLayout, which becomes clMain.
        sViewsWithIds.put(R.id.guideline, 10);
    }

    public CustomTitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CustomTitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's field order, not slot order. For example,
        // civDropDown comes first but reads slot 4, and clMain reads slot 0.
        super(bindingComponent, root, 0
            , (com.melnevo.android.customviews.CustomImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melnevo.android.customviews.CustomTextView) bindings[6]
            , (com.melnevo.android.customviews.CustomTextView) bindings[5]
            , (com.melnevo.android.customviews.CustomTextView) bindings[8]
            , (com.melnevo.android.customviews.CustomTextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (com.melnevo.android.customviews.CustomImageView) bindings[1]
            , (com.melnevo.android.customviews.CustomImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.melnevo.android.customviews.CustomTextView) bindings[9]
            );
        this.clMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists, so 0x1 marks everything dirty. hasPendingBindings then
                // reports true until the next executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // No view expressions follow, so the only effect of a rebind is clearing the flag that
            // was read into dirtyFlags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
