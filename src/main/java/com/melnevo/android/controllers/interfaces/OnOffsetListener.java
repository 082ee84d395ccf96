package com.melnevo.android.controllers.interfaces;

/**
 * Reports an offset change as a single float value.
 */
public interface OnOffsetListener {

    void onOffsetChange(float alphafinal);
}
