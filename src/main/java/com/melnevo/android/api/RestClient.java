/*
 * Sends the app's REST requests through one lazily built Retrofit and OkHttp client and turns
 * their results into success or failure callbacks, with toasts and an optional progress dialog.
 * getClient builds the shared ApiInterface and the static dispatcher once, with an interceptor
 * that adds an API key and an HMAC-MD5 hash of the request body to every request. apiCall and
 * searchApiCall enqueue Retrofit calls, and rxApiCall subscribes to RxJava Singles; both paths end
 * in onGetResponse or a generic failure. Methods that read the dispatcher need getClient to have
 * run first, and each call overwrites the activity that response handling uses.
 */
package com.melnevo.android.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.melnevo.android.R;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.controllers.SignOutController;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.customviews.ProgressDialogCustom;
import com.melnevo.android.database.Database;
import com.melnevo.android.ui.activities.IntroScreen;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.Utils;
import com.melnevo.android.utils.getResources;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Stays null until getClient builds it; every later getClient call returns this same instance.
     */
    private static ApiInterface apiInterface;
    private Callbacks.OnEventFailListener onEventFailListener;
    /**
     * Created on first use by showProgressDialog with the activity given at that time, then reused
     * for later calls on this client.
     */
    public ProgressDialogCustom progressDialogCustom;
    private SignOutController signOutController;
    /**
     * Last activity passed to apiCall or rxApiCall; onGetResponse and onFailApiCall show their
     * toasts and start screens on it.
     */
    Activity activity;

    /**
     * Compared case-insensitively with a non-success result's message in onGetResponse, and a
     * match triggers the auto-logout path. It is public and not final, so changing it changes
     * which message logs the user out.
     */
    public static String INVALID_TOKEN_MESSAGE = "Invalid Token.";
    public APIResponse listener;

    /**
     * Set only when getClient builds the client, so searchApiCall, apiCall, wasCancelled and
     * forceExecute throw a NullPointerException if used before getClient.
     */
    public static Dispatcher dispatcher;
    /**
     * Builds the client on the first call only; later calls return the cached ApiInterface even if
     * the base-URL system property has changed since.
     */
    public static ApiInterface getClient() {

        if (apiInterface == null) {

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

            // Signs every request with the API key and an HMAC of its (first) body part
            okHttpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // The hash covers only the text that bodyToFirstJsonString extracts, so for a
                    // multipart upload any part after the first is not hashed.
                    Request n = chain.request().newBuilder()
                            .addHeader("x-api-key", "YOUR_API_KEY")
                            .addHeader("x-hash", sStringToHMACMD5(bodyToFirstJsonString(chain.request().body()), "YOUR_HMAC_KEY"))
                            .build();
                    // Recomputes the same hash just for the debug log.
                    Log.d("je.restClient: ", "xhash: " + sStringToHMACMD5(bodyToFirstJsonString(chain.request().body()), "YOUR_HMAC_KEY"));
                    return chain.proceed(n);
                }
            });
            // All three timeouts are 120000 ms, that is two minutes each.
            okHttpClientBuilder.connectTimeout(120000, TimeUnit.MILLISECONDS)
                    .readTimeout(120000, TimeUnit.MILLISECONDS)
                    .writeTimeout(120000, TimeUnit.MILLISECONDS);

            Retrofit.Builder builder = new Retrofit
                    .Builder()
                    .baseUrl(System.getProperty("api.base.url", "https://api.foodapp.example/v1_0/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

            // Kept in the static field so searchApiCall can cancel, and wasCancelled and
            // forceExecute can inspect, the calls of this one client.
            dispatcher = new Dispatcher();
            okHttpClientBuilder.dispatcher(dispatcher);
            OkHttpClient client = okHttpClientBuilder.build();
            Retrofit retrofit = builder.client(client)
                    .build();

            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }

        /**
         * Returns the lowercase hex HMAC-MD5 of sString keyed with the UTF-8 bytes of sPassword,
         * or null if the encoding, key or algorithm is rejected. The input is encoded as ASCII, so
         * a non-ASCII character is hashed as a '?' byte. MD5 gives 16 bytes, hence 32 hex
         * characters.
         */
        public static String sStringToHMACMD5(String sString,
                                              String sPassword){
            String sResult = null;

            try {
                SecretKeySpec sksMD5 = new SecretKeySpec(sPassword.getBytes("UTF-8"),
                        "HmacMD5");

                Mac mac = Mac.getInstance("HmacMD5");
                mac.init(sksMD5);
                byte[] baResult = mac.doFinal(sString.getBytes("ASCII"));
                StringBuffer sbResult = new StringBuffer();
                for (int i = 0;
                     i < baResult.length;
                     i++) {
                    // Masking with 0xff maps a negative byte into 0 to 255 first; byte -1 becomes
                    // 255 and prints as ff rather than ffffffff.
                    String sTemp = Integer.toHexString(baResult[i] & 0xff);

                    // Pads single digits so each byte takes two characters: 10 gives a and is
                    // written as 0a.
                    if (sTemp.length() == 1)
                        sbResult.append('0');
                    sbResult.append(sTemp);
                }
                sResult = sbResult.toString();
            } catch (UnsupportedEncodingException
                    | InvalidKeyException
                    | NoSuchAlgorithmException _ex) {
            }
            return sResult;
        }
    /**
     * Returns the UTF-8 text of the body, or of only its first part for a multipart body. A null
     * body or a write failure yields an empty string, which the interceptor then hashes like any
     * other text.
     */
    public static String bodyToFirstJsonString(final RequestBody request){
        try {
            RequestBody copy = request;
            if(request instanceof MultipartBody){
                copy = ((MultipartBody)request).part(0).body();
            }

            final Buffer buffer = new Buffer();
            if(copy != null)
                copy.writeTo(buffer);
            return buffer.readUtf8();
        }
        catch (final IOException e) {
        }
        return "";
    }

    public Callbacks.OnEventFailListener getOnEventFailListener() {
        return onEventFailListener;
    }

    /**
     * Returns this so the setter can be chained onto the constructor.
     */
    public RestClient setOnEventFailListener(Callbacks.OnEventFailListener onEventFailListener) {
        this.onEventFailListener = onEventFailListener;
        return this;
    }

    /**
     * cancelAll stops every queued and running call on the shared dispatcher, not only earlier
     * searches, so other pending requests also reach their onFailure and report a failure.
     */
    public void searchApiCall(final Activity activity, final APIResponse responseListener, final Call<com.melnevo.android.api.APICallHandler.Response> call, final  Boolean isProgressbar) {
        Log.d(" :je:_ ", "searchApiCall: dispatcher cancel all");
        this.dispatcher.cancelAll();
        Log.d(" :je:_ ", "searchApiCall: calling apiCall");
        apiCall( activity,  responseListener,  call,  isProgressbar);
    }
    /**
     * Stores the activity and listener for the callbacks. When offline it fails at once without
     * sending the request; otherwise it shows the optional dialog, logs the URL and body and sends
     * the call.
     */
    public void apiCall(final Activity activity, final APIResponse responseListener, final Call<com.melnevo.android.api.APICallHandler.Response> call, final  Boolean isProgressbar) {
        Log.d(" :je:_ ", "apiCall: ");
        this.activity = activity;
        this.listener = responseListener;
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            showProgressDialog(activity, isProgressbar);

            LogShowHide.LogShowHideMethod(activity,"API URL === "+call.request().url());
            LogShowHide.LogShowHideMethod(activity,"API DATA === "+bodyToString(call.request().body()));

            // The idle callback only logs when the dispatcher has no calls left; each apiCall
            // replaces the previous one.
            dispatcher.setIdleCallback(new Runnable() {
                @Override
                public void run() {
                    Log.d("je.homeFrag: ", "wf: dispatcher zero");
                }
            });

            // Takes the asynchronous path when the call is not among the dispatcher's queued
            // calls. Otherwise the call runs synchronously on this thread and its response goes to
            // no listener.
            if(!wasCancelled(call)){
                Log.d(" :je:_ ", "apiCall: was not cancelled");
                call.enqueue(new Callback<com.melnevo.android.api.APICallHandler.Response>() {
                    @Override
                    public void onResponse(Call<com.melnevo.android.api.APICallHandler.Response> call, retrofit2.Response<com.melnevo.android.api.APICallHandler.Response> response) {
                        // Retrofit leaves the body null for non-2xx responses, so those are
                        // reported with the generic retry message instead of the server's result.
                        if (response.body() != null)
                            onGetResponse(responseListener, response.body());
                        else {
                            CustomToastMessage.animRedTextMethod(activity, "Please try again later...");
                            responseListener.onFail(com.melnevo.android.api.APICallHandler.Result.fail("Please try again later..."));
                        }

                        dismissProgressbar(isProgressbar);

                    }

                    @Override
                    public void onFailure(Call<com.melnevo.android.api.APICallHandler.Response> call, Throwable t) {
                        Log.d(" :je:_ ", "apiCall: onFail: "+t.toString());

                        LogShowHide.LogShowHideMethod(activity,"API Error === "+t.toString());
                        dismissProgressbar(isProgressbar);


                        // Only timeouts get their own toast; every failure, including a
                        // cancellation by searchApiCall, reaches the listener with the same
                        // generic message.
                        if(t instanceof SocketTimeoutException)
                            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.connection_timeout));
                        responseListener.onFail(com.melnevo.android.api.APICallHandler.Result.fail("Please try again later..."));
                    }
                });
            }else{
                try {
                    call.execute();
                    Log.d(" :je:_ ", "apiCall: was cancelled but executing...");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(" :je:_ ", "apiCall: exception: "+e.getMessage());
                }
            }
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
            responseListener.onFail(com.melnevo.android.api.APICallHandler.Result.fail(activity.getResources().getString(R.string.error_msg_no_internet)));
        }
    }


        /**
         * Does nothing when isProgressbar is false. Otherwise it reuses this client's single
         * dialog, which stays bound to the activity it was first created with.
         */
        private void showProgressDialog(Activity activity, boolean isProgressbar) {
            if(isProgressbar){
                if(progressDialogCustom==null)
                    progressDialogCustom = new ProgressDialogCustom(activity);
                progressDialogCustom.show();
            }
        }


    /**
     * Used only for logging: an empty string for no body and a fixed marker text if writing fails.
     */
    private String bodyToString(final RequestBody request) {

        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    // Checks whether the given call is still waiting in the dispatcher queue
    private boolean wasCancelled(Call call) {
        // Matches the given Retrofit call against OkHttp's queued calls by equals; a call that is
        // running, finished or never sent is not in this list, so the result is false.
        List<okhttp3.Call> list = dispatcher.queuedCalls();
        if(list.size()>0) {
            for(okhttp3.Call curr_call : list) {
                if(curr_call.equals(call)) return true;
            }
        }
        return false;
    }

    private void executeCall(okhttp3.Call curr_call) {


    }

    /**
     * Chooses one of three outcomes. A status of success in any case, such as SUCCESS, shows any
     * non-blank message in green and calls onSuccess. A message equal to INVALID_TOKEN_MESSAGE
     * ignoring case, such as invalid token., logs the user out. Anything else calls onFail and
     * then shows any non-blank message in red.
     */
    private void onGetResponse(APIResponse responseListener, com.melnevo.android.api.APICallHandler.Response response) {


        LogShowHide.LogShowHideMethod(activity,"API response === "+response.getResult());
        // getResult and getStatus must be non-null, because both are dereferenced before any
        // check.
        if (response.getResult().getStatus().toString().equalsIgnoreCase("success")) {
            if (response.getResult().getMessage()!=null && !response.getResult().getMessage().toString().trim().isEmpty()) {
                CustomToastMessage.animGreenTextMethod(activity, getResources.getDefaultString(activity, response.getResult().getMessage().toString().trim()));
            }
            responseListener.onSuccess(response.getResult());
        }
        else if(response.getResult().getMessage()!=null && response.getResult().getMessage().toString().equalsIgnoreCase(INVALID_TOKEN_MESSAGE)) {
            // Session expired: wipe local data and send the user back to the intro screen
            clearData(activity);

            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.label_msg_auto_logout));
            // No flags are set on the intent, so the current activity stays on the back stack
            // beneath the intro screen.
            activity.startActivity(new Intent(activity, IntroScreen.class));
            responseListener.onFail(response.getResult());
        }
        else  {
            responseListener.onFail(response.getResult());

            if (response.getResult().getMessage()!=null && !response.getResult().getMessage().toString().trim().isEmpty()) {
                CustomToastMessage.animRedTextMethod(activity, getResources.getDefaultString(activity, response.getResult().getMessage().toString().trim()));
            }
        }
    }



    /**
     * Removes the locally stored data by passing a new Database and AppSharedPreferences for the
     * activity to Utils.clearAllData.
     */
    private void clearData(Activity activity) {
        Database database = new Database(activity);
        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(activity);

        Utils.clearAllData(database, appSharedPreferences);
    }

    /**
     * Closes the shared dialog only when this call asked for it and it was ever created.
     */
    private void dismissProgressbar(Boolean isProgressbar) {
        if (isProgressbar && progressDialogCustom != null)
            progressDialogCustom.dismiss();
    }



    /**
     * Handles being offline the same way as apiCall. Online, it subscribes to the Single on the io
     * scheduler and delivers results on the main thread, so toasts and listener calls run on the
     * UI thread. The disposable goes into the caller's container, so the caller can drop the
     * callbacks by disposing it.
     */
    public void rxApiCall(final Activity activity, CompositeDisposable compositeDisposable, final APIResponse listener, Single<com.melnevo.android.api.APICallHandler.Response> call, final Boolean b, Boolean blnClearFirst) {
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            showProgressDialog(activity, b);
            this.activity = activity;
            this.listener = listener;
            // When blnClearFirst is true, clear disposes every earlier subscription in the
            // container, so their callbacks never run, while the container stays usable for the
            // new one.
            if(blnClearFirst){
                compositeDisposable.clear();
            }
            compositeDisposable.add(call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<com.melnevo.android.api.APICallHandler.Response>() {
                                @Override
                                public void accept(com.melnevo.android.api.APICallHandler.Response response) throws Exception {
                                    if (response != null) {
                                        dismissProgressbar(b);
                                        onGetResponse(listener, response);
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(final Throwable throwable) throws Exception {
                                    dismissProgressbar(b);
                                    onFailApiCall(listener, throwable);
                                }
                            })
            );

        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.error_msg_no_internet));
            listener.onFail(com.melnevo.android.api.APICallHandler.Result.fail(activity.getResources().getString(R.string.error_msg_no_internet)));
        }
    }


    /**
     * Mirrors apiCall's onFailure: a timeout adds its own toast, and the listener always gets the
     * generic retry message.
     */
    private void onFailApiCall(APIResponse responseListener, Throwable throwable) {
        if(throwable instanceof SocketTimeoutException)
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.connection_timeout));
        responseListener.onFail(com.melnevo.android.api.APICallHandler.Result.fail("Please try again later..."));
    }

    /**
     * Runs the matching queued call synchronously on the calling thread, which blocks for up to
     * the two-minute timeouts. An IOException is only printed, and the response is discarded.
     */
    public void forceExecute(Call call) {
        List<okhttp3.Call> queuedCalls = dispatcher.queuedCalls();
        if(queuedCalls.size()>0) {
            for (okhttp3.Call queuedCall : queuedCalls) {
                if (queuedCall.equals(call)) {
                    try {
                        queuedCall.execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else{
                    executeCall(queuedCall);
                }
            }
        }
    }

}
