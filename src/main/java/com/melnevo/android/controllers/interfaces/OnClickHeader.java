package com.melnevo.android.controllers.interfaces;

import com.melnevo.android.models.CommentModel;

/**
 * Reports a click on a header, passing its CommentModel.
 */
public interface OnClickHeader {
    void onClickHeader(CommentModel subComment);
}
