package com.melnevo.android.controllers.interfaces;

import android.content.Intent;

import java.util.List;

/**
 * Reports list results: a data list with a result type and extras, or no data, no more data, or no
 * search match.
 */
public interface OnResponseListener {

    void noDataFound();

    void noMoreData();

    void noSearchResultFound();

    void list(List data, int resultType, Intent extraData);
}
