/*
 * Lists the setup steps a custom working-hours view implements, from reading XML attributes to
 * wiring listeners and controls.
 */
package com.melnevo.android.controllers.interfaces;

import android.util.AttributeSet;

public interface CustomWorkingHoursViewHandler {

    void intTypedArray(AttributeSet attrs);

    void intt(AttributeSet attrs);

    void initLayout();

    void findViewById();

    void setListener();

    void iniControl();
}
