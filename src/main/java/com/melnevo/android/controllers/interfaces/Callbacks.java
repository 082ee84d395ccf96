/*
 * Groups small callback interfaces used across the app: list paging and item clicks, update and
 * event results, permission answers, bottom-sheet state, API-call triggers, and location and
 * category selection. Callbacks is abstract and has no members of its own, so it only serves as a
 * container for these nested types.
 */
package com.melnevo.android.controllers.interfaces;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public abstract class Callbacks {

    public interface OnLoadMoreEvent {

        void onLoadNextItems();
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }


    public interface OnUpdateData {

        void onUpdateFail(Intent extraIntent);

        void onUpdateSuccess(List data);
    }



    public interface OnEventListener {

        /**
         * Each event method carries the source view, an integer event type, an optional Intent and
         * any extra values; the caller defines what eventType means.
         */
        void onEventStart(View view, int eventType, Intent data, Object... extraData);

        void onEventFinish(View view, int eventType, Intent data, Object... extraData);

        void onEventCallback(View view, int eventType, Intent data, Object... extraData);
    }



    public interface OnEventFailListener {

         void onEventFail(View view, int eventType, Intent data, Object... extraData);

    }

    /**
     * Declares the same signature as OnEventListener.onEventCallback, for listeners that need only
     * that step.
     */
    public interface OnEventCallBack {

        void onEventCallback(View view, int eventType, Intent data, Object... extraData);

    }



    public interface OnActivityEnabledListener {

        void onActivityEnabled(FragmentActivity activity);
    }

    public interface OnGetPermissionResult {

        void onPermissionGranted();

        void onPermissionDenied();
    }


    public interface OnBottomSheetStateChangedListener {

        void onExpand();

        void onCollapse();
    }


    public interface OnCallApi {
        void onCallApi();
    }

    public interface OnSetCurrentLocation {

        void onCurrentLocation();
    }

    public interface OnSelectCategory {
        void onSelectCategory(String data);
    }
}
