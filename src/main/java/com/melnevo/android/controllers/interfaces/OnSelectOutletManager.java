package com.melnevo.android.controllers.interfaces;

import android.content.Intent;

/**
 * Reports the selection of an outlet manager, with details carried in an Intent.
 */
public interface OnSelectOutletManager {

    void onSelectOutletManager(Intent extraIntent);
}
