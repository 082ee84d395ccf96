package com.melnevo.android.ui.fragments.Handler;

import android.view.View;

/**
 * Set-up steps of a fragment on the outlet menu pager.
 */
public interface OutletMenuFragmenHandler {

    void initControl();

    void inttLayout(View view);
}
