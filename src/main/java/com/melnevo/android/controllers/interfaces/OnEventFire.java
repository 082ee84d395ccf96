package com.melnevo.android.controllers.interfaces;

/**
 * Signals the start and end of an event by integer type, with optional extra values.
 */
public interface OnEventFire {

    void onEventStart(int eventType, Object... extraData);

    void onEventFinish(int eventType, Object... extraData);
}
