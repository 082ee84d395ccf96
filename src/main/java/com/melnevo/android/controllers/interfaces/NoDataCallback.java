/*
 * Asks whether the data is empty, with a flag for whether to show a message.
 */
package com.melnevo.android.controllers.interfaces;

public interface NoDataCallback {

    boolean isDataEmpty(boolean isNeedToShowMessage);
}
