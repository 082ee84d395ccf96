/*
 * Fills PrivacyTnCActivity's @BindView fields with the views found by their ids and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType fails with the quoted field name when a view is missing or of another
 * type.
 */
package com.melnevo.android.ui.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;

public class PrivacyTnCActivity_ViewBinding implements Unbinder {
  private PrivacyTnCActivity target;

  public PrivacyTnCActivity_ViewBinding(PrivacyTnCActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyTnCActivity_ViewBinding(PrivacyTnCActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", CustomImageView.class);
    target.ctvTitle = Utils.findRequiredViewAsType(source, R.id.ctvTitle, "field 'ctvTitle'", CustomTextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", CustomImageView.class);
    target.ctvNotificationBadge = Utils.findRequiredViewAsType(source, R.id.ctv_notification_badge, "field 'ctvNotificationBadge'", CustomTextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", CustomTextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivacyTnCActivity target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeated call is caught by the check above.
    this.target = null;

    target.ivLeft = null;
    target.ctvTitle = null;
    target.ivRight = null;
    target.ctvNotificationBadge = null;
    target.tvRight = null;
    target.webView = null;
  }
}
