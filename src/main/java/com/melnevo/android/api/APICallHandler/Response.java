package com.melnevo.android.api.APICallHandler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnevo.android.api.JsonKeys;

/**
 * Body of every API response, read by Gson: the whole answer sits under "result".
 */
public class Response {

    @Expose
    @SerializedName(JsonKeys.RESULT)
    private Result result;

    public Result getResult() {
        return result;
    }
}
