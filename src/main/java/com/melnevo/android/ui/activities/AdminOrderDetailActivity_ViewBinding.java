/*
 * Finds each view of the order detail screen by id and stores it in the matching field of the
 * activity, then clears those fields when unbound. The one-argument constructor searches the
 * window's decor view, and the two-argument form accepts any root view. Every lookup goes through
 * findRequiredViewAsType, which throws if the id is absent or the view has another class. The
 * exception message names the field. A binding can be unbound once, because unbind clears target
 * before it clears the fields.
 */
package com.melnevo.android.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.customviews.CustomRoundImageView;
import com.melnevo.android.customviews.CustomTextView;

public class AdminOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Reference to the activity whose fields are filled. It is null after unbind, which marks this
     * binding as spent.
     */
    private AdminOrderDetailActivity target;

    public AdminOrderDetailActivity_ViewBinding(AdminOrderDetailActivity target) {
        // The decor view is the window's root, so the layout must already be inflated into the
        // window before this runs, or every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    public AdminOrderDetailActivity_ViewBinding(AdminOrderDetailActivity target, View source) {
        this.target = target;

        // The quoted string is used only in the exception message when the view is missing or has
        // the wrong class. The class argument is the type the found view is cast to, so it must
        // match the type the layout declares for that id.
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", CustomImageView.class);
        target.ctvTitle = Utils.findRequiredViewAsType(source, R.id.ctvTitle, "field 'ctvTitle'", CustomTextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", CustomImageView.class);
        target.ctvNotificationBadge = Utils.findRequiredViewAsType(source, R.id.ctv_notification_badge, "field 'ctvNotificationBadge'", CustomTextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", CustomTextView.class);
        target.ctvAtVenue = Utils.findRequiredViewAsType(source, R.id.ctv_at_venue, "field 'ctvAtVenue'", CustomTextView.class);
        target.civPhoto = Utils.findRequiredViewAsType(source, R.id.civ_photo, "field 'civPhoto'", CustomRoundImageView.class);
        target.ctvNameTitle = Utils.findRequiredViewAsType(source, R.id.ctv_name_title, "field 'ctvNameTitle'", CustomTextView.class);
        target.layoutRelative = Utils.findRequiredViewAsType(source, R.id.layout_relative, "field 'layoutRelative'", RelativeLayout.class);
        target.ctvStatus = Utils.findRequiredViewAsType(source, R.id.ctv_status, "field 'ctvStatus'", CustomTextView.class);
        target.ctvFullName = Utils.findRequiredViewAsType(source, R.id.ctv_full_name, "field 'ctvFullName'", CustomTextView.class);
        target.ctvDateTime = Utils.findRequiredViewAsType(source, R.id.ctv_date_time, "field 'ctvDateTime'", CustomTextView.class);
        target.ctvNoOfGuest = Utils.findRequiredViewAsType(source, R.id.ctv_no_of_guest, "field 'ctvNoOfGuest'", CustomTextView.class);
        target.ctvRequest = Utils.findRequiredViewAsType(source, R.id.ctv_request, "field 'ctvRequest'", CustomTextView.class);
        // This field is a CustomLineTextView, unlike the CustomTextView fields around it. Changing
        // the view type in the layout means changing this class argument as well.
        target.ctvOrderSummary = Utils.findRequiredViewAsType(source, R.id.ctv_order_summary, "field 'ctvOrderSummary'", CustomLineTextView.class);
        target.cbtnOrderStatus = Utils.findRequiredViewAsType(source, R.id.cbtn_order_status, "field 'cbtnOrderStatus'", CustomGradientBtn.class);
        target.layoutRootLinear = Utils.findRequiredViewAsType(source, R.id.layout_root_linear, "field 'layoutRootLinear'", LinearLayout.class);
        target.layoutNestedScrollView = Utils.findRequiredViewAsType(source, R.id.layout_nestedScrollView, "field 'layoutNestedScrollView'", NestedScrollView.class);
        target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
        target.rvPayments = Utils.findRequiredViewAsType(source, R.id.rv_payments, "field 'rvPayments'", RecyclerView.class);
        target.ctvOrderReceivedDate = Utils.findRequiredViewAsType(source, R.id.ctv_order_received_date, "field 'ctvOrderReceivedDate'", CustomTextView.class);
        target.ctvPayment = Utils.findRequiredViewAsType(source, R.id.ctv_payment, "field 'ctvPayment'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local and nulls the field before clearing the views. A second call
        // then finds null and throws instead of clearing the fields again.
        AdminOrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field set in the constructor, so the activity holds no views from the
        // released layout.
        target.ivLeft = null;
        target.ctvTitle = null;
        target.ivRight = null;
        target.ctvNotificationBadge = null;
        target.tvRight = null;
        target.ctvAtVenue = null;
        target.civPhoto = null;
        target.ctvNameTitle = null;
        target.layoutRelative = null;
        target.ctvStatus = null;
        target.ctvFullName = null;
        target.ctvDateTime = null;
        target.ctvNoOfGuest = null;
        target.ctvRequest = null;
        target.ctvOrderSummary = null;
        target.cbtnOrderStatus = null;
        target.layoutRootLinear = null;
        target.layoutNestedScrollView = null;
        target.rvItems = null;
        target.rvPayments = null;
        target.ctvOrderReceivedDate = null;
        target.ctvPayment = null;
    }
}
