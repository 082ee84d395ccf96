package com.melnevo.android.controllers.interfaces;

import com.melnevo.android.api.APICallHandler.Result;

/**
 * Delivers an API Result together with an integer API type and a message.
 */
public interface OnGetDataListener {
    void getData(Result result, int apiType, String message);
}
