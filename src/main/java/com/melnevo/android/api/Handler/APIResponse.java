/*
 * Callback pair through which each controller below receives its request's Result.
 */
package com.melnevo.android.api.Handler;

import com.melnevo.android.api.APICallHandler.Result;

public interface APIResponse {

    void onSuccess(Result result);

    void onFail(Result result);
}
