package com.melnevo.android.controllers.interfaces;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.melnevo.android.models.DirectSubMenu;

/**
 * Photo callbacks for a menu item: onLoadPhoto when it loads, onClickPhoto when tapped, each with
 * position, item, drawable and ImageView.
 */
public interface OnMenuPhotoClickListener {

    void onLoadPhoto(int position, DirectSubMenu directSubMenu, BitmapDrawable imageUrl, ImageView imageView);

    void onClickPhoto(int position, DirectSubMenu menuList, BitmapDrawable imageUrl, ImageView imageView);
}
