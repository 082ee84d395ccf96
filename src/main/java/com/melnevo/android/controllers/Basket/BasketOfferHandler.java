/*
 * Callbacks through which BasketOfferController shows and hides progress, reports a missing
 * connection and delivers the offer data with its outlet id.
 */
package com.melnevo.android.controllers.Basket;

import com.google.gson.internal.LinkedTreeMap;

/**
 * Callbacks of {@link BasketOfferController}.
 */
public interface BasketOfferHandler {

    void showProgressDialog();

    void hideProgressDialog();

    void noInterNet();

    void apiResponse(LinkedTreeMap<String, Object> objectLinkedTreeMap,String outletId);

}
