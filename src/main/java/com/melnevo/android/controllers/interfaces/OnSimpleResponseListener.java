package com.melnevo.android.controllers.interfaces;

import android.content.Intent;

import com.melnevo.android.api.APICallHandler.Result;

/**
 * Delivers an API Result together with an integer response code and an Intent of extra data.
 */
public interface OnSimpleResponseListener {

    void getData(Result result, int responseCode, Intent extraIntent);
}
