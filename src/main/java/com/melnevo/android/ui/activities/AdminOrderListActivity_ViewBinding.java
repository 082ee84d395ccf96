/*
 * Finds the order list screen's tab layout, pager and back icon by id and stores them in the
 * activity's fields, then nulls those fields on unbind. Each lookup throws if its view is missing
 * or has another class. A second unbind throws, because target is cleared on the first call.
 */
package com.melnevo.android.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.tablayout.DachshundTabLayout;

public class AdminOrderListActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It becomes null after unbind.
     */
    private AdminOrderListActivity target;

    public AdminOrderListActivity_ViewBinding(AdminOrderListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AdminOrderListActivity_ViewBinding(AdminOrderListActivity target, View source) {
        this.target = target;

        // The quoted field name appears only in the exception message if this view is missing or
        // its type does not match.
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", DachshundTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", CustomImageView.class);
    }

    @Override
    public void unbind() {
        AdminOrderListActivity target = this.target;
        // Checking for null first makes a repeated unbind fail loudly instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tablayout = null;
        target.viewpager = null;
        target.ivLeft = null;
    }
}
