/*
 * Template for dialogs without a title bar. onCreate inflates the layout id a subclass returns
 * from setLayout and clears the window background. It then calls iniControl, initlayouts and
 * setListener in that order, so views exist before layouts and listeners use them.
 */
package com.melnevo.android.customdialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

public abstract  class BaseDialog extends AppCompatDialog {
    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the window would already
        // be built with a title.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(setLayout());
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        iniControl();
        initlayouts();
        setListener();
    }

    public abstract int setLayout();
    public abstract void iniControl();
    public abstract void initlayouts();
    public abstract void setListener();

}
