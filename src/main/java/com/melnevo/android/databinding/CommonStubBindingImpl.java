/*
 * Binds the common_stub layout, a root FrameLayout holding a progress bar and a ViewStub. The
 * constructor maps the view tree into three slots, wraps the stub in a ViewStubProxy and schedules
 * a first rebind. Each rebind clears the dirty flag and, once the stub has been inflated with a
 * binding, runs that nested binding's pending work.
 */
package com.melnevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melnevo.android.R;

public class CommonStubBindingImpl extends CommonStubBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inflateProgressbar, 1);
        // These numbers index the array returned by mapBindings. Slot 0 holds the root
        // FrameLayout, which is read as mboundView0.
        sViewsWithIds.put(R.id.fragmentViewStub, 2);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public CommonStubBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CommonStubBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , (android.widget.ProgressBar) bindings[1]
            );
        // Links the stub proxy back to this binding, so that a layout later inflated from the stub
        // can be attached to it.
        this.fragmentViewStub.setContainingBinding(this);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the only dirty bit and requests a rebind, so the first pass runs without any
        // earlier change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            mDirtyFlags = 0;
        }
        // Until the stub inflates, getBinding returns null and there is no nested work to run.
        if (fragmentViewStub.getBinding() != null) {
            executeBindingsOn(fragmentViewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
