package com.melnevo.android.controllers.interfaces;

import com.melnevo.android.api.APICallHandler.Result;

/**
 * Delivers the API Result of an order detail request.
 */
public interface OnOrderDetailInterface {
    void onGetOrderDetail(Result result);
}
