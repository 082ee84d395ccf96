/*
 * Caches the views of one outlet manager row (photo, user name, phone number, email, a reference
 * view and a confirm control) so an adapter can bind them without repeated lookups.
 */
package com.melnevo.android.customadapters.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;

public class OutletManagerViewHolder extends RecyclerView.ViewHolder {

    public CustomImageView civPhoto;
    public CustomTextView ctvUserName;
    public CustomTextView ctvPhoneNumber;
    public CustomTextView ctvEmail;
    public View viewReference;
    /**
     * Declared as an ImageView rather than a CheckBox, so it keeps no checked state of its own.
     * Whoever binds the row must track confirmation and choose the image to show.
     */
    public ImageView cbConfirmManager;

    public OutletManagerViewHolder(Activity activity, View itemView, String screenType) {
        super(itemView);
        civPhoto = itemView.findViewById(R.id.civ_photo);
        ctvUserName = itemView.findViewById(R.id.ctv_user_name);
        ctvPhoneNumber = itemView.findViewById(R.id.ctv_phone_number);
        ctvEmail = itemView.findViewById(R.id.ctv_email);
        viewReference = itemView.findViewById(R.id.view_reference);
        cbConfirmManager = itemView.findViewById(R.id.cb_confirm_manager);
    }
}
