/*
 * Base dialog with no title bar and a transparent window. Its onCreate sets the layout returned by
 * setLayout, then calls iniControl, initlayouts and setListener in that order.
 */
package com.melnevo.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this line
        // must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(setLayout());
        // The transparent window lets the layout's own background and shape show without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iniControl();
        initlayouts();
        setListener();
    }

    /* Abstract Method */
    public abstract int setLayout();

    public abstract void iniControl();

    public abstract void initlayouts();

    public abstract void setListener();
}
