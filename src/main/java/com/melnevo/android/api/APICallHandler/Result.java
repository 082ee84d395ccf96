package com.melnevo.android.api.APICallHandler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnevo.android.api.JsonKeys;

/**
 * Status, message and payload of one API response. The payload is left as Object,
 * so Gson gives a LinkedTreeMap or an ArrayList of them.
 */
public class Result {

    @Expose
    @SerializedName(JsonKeys.STATUS)
    private String status;
    @Expose
    @SerializedName(JsonKeys.MESSAGE)
    private String message;
    @Expose
    @SerializedName(JsonKeys.DATA)
    private Object data;

    /** A failure found on the device, with no answer from the server. */
    public static Result fail(String message) {
        Result result = new Result();
        result.status = "fail";
        result.message = message;
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
