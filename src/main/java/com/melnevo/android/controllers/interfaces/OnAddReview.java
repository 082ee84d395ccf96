package com.melnevo.android.controllers.interfaces;

import com.melnevo.android.models.AddReviewModel;

/**
 * Passes a chosen AddReviewModel back to a listener.
 */
public interface OnAddReview {
    void OnSelectedReview(AddReviewModel review);
}
