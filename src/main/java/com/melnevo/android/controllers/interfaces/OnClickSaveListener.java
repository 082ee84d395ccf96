package com.melnevo.android.controllers.interfaces;

import android.content.Intent;

/**
 * Reports a save click, with extra data carried in an Intent.
 */
public interface OnClickSaveListener {

    void onClickSave(Intent extraIntent);
}
