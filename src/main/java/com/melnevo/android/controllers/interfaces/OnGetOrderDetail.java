package com.melnevo.android.controllers.interfaces;

import android.content.Intent;

import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.models.BasketModel;

import java.util.List;

/**
 * Delivers order detail: an Intent of extra data, the basket items, and the order items as raw
 * Gson maps.
 */
public interface OnGetOrderDetail {
    void onGetOrderDetail(Intent extraIntent, List<BasketModel> cartItemList, List<LinkedTreeMap> orderItemList);
}
