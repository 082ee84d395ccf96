/*
 * Requests the user's current orders and passes them to an OnResponseListener as CurrentOrder
 * objects. apiCall sends only the stored user id and login token, with no page number. onSuccess
 * converts each map, calls list with the current page counter and an Intent holding api_key
 * "current_orders", then increments the counter. Offline and failure cases are only logged.
 */
package com.melnevo.android.controllers;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.models.CurrentOrder;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;

import java.util.ArrayList;
import java.util.List;

public class CurrentOrderController implements APIResponse {
    private Activity activity;
    private AppSharedPreferences sharedPreferences;
    private OnResponseListener onResponseListener;
    private int pageNumber=1;
    /**
     * A single Intent is reused for every callback. It carries the api_key extra "current_orders"
     * set in the constructor.
     */
    private Intent intent;
    private String apiId;

    public CurrentOrderController(Activity activity,OnResponseListener onResponseListener){
        this.activity=activity;
        this.onResponseListener=onResponseListener;
        sharedPreferences =new AppSharedPreferences(activity);
        intent=new Intent();
        apiId="current_orders";
        intent.putExtra("api_key",apiId);
    }

    /**
     * With a null activity it does nothing. Offline, it only logs the no-internet message.
     */
    public void apiCall(){
        if(activity!=null){
            if(IsNetworkAvailable.isNetworkAvailable(activity)){
                JsonObject postData=new JsonObject();
                try{
                    postData.addProperty("user_id", sharedPreferences.getString("user_id"));
                    postData.addProperty("login_token",sharedPreferences.getString("login_token"));
                    new RestClient().apiCall(activity,this, RestClient.getClient().getCurrentOrderList(postData),false);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    LogShowHide.LogShowHideMethod(activity,e.getMessage());
                }
            }else{
                LogShowHide.LogShowHideMethod(activity,activity.getResources().getString(R.string.error_msg_no_internet));
            }
        }
    }
    @Override
    public void onSuccess(Result result) {
        // Assumes data is a list. A null data value gives an empty list.
        List<CurrentOrder> list= getCurrentOrdersFromResult((List<LinkedTreeMap>) result.getData());
        onResponseListener.list(list,pageNumber,intent);
        // The counter advances after each callback, even for an empty list, so the first callback
        // receives 1.
        pageNumber++;
    }

    /**
     * Each field goes through String.valueOf, so a missing key becomes the text "null".
     */
    private List<CurrentOrder> getCurrentOrdersFromResult(List<LinkedTreeMap> data){
        List<CurrentOrder> orderList=new ArrayList<>();
        if(data==null){
            return orderList;
        }
        for(LinkedTreeMap map:data){
            orderList.add(new CurrentOrder(String.valueOf(map.get("sale_id")),
                    String.valueOf(map.get("sale_complete_date")),
                    String.valueOf(map.get("sale_type")),
                    String.valueOf(map.get("final_charge")),
                    String.valueOf(map.get("status")),
                    String.valueOf(map.get("outlet_name")),
                    String.valueOf(map.get("outlet_photo"))
                   ));
        }

        return orderList;
    }

    @Override
    public void onFail(Result result) {
        LogShowHide.LogShowHideMethod(activity,result.getMessage());
    }
}
