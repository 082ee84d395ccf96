package com.melnevo.android.controllers.interfaces;

import android.os.Parcelable;

/**
 * Click callback carrying an item price; it extends Parcelable so it can travel in a Bundle or
 * Intent.
 */
public interface OnVariactionClickListener extends Parcelable {

    void onClick(Double itemPrice);
}
