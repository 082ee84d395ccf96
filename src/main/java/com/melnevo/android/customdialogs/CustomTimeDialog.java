/*
 * Small floating list of time strings placed next to a source view. Callers set the list with
 * setTimeList and the source with setSource before showing it. onCreateView fills a vertical
 * RecyclerView through CurrentTimeAdapter and positions the window from the source's location.
 * onStart sizes the window to the source width plus 5dp over a half-dimmed, transparent
 * background. Only the time list survives recreation, through the saved state.
 */
package com.melnevo.android.customdialogs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customadapters.CurrentTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomTimeDialog extends DialogFragment {
    private Activity activity;
    private View source;
    private int width;
    private List<String> timeList;
    private RecyclerView rv;

    public CustomTimeDialog() {
    }

    public View getSource() {
        return source;
    }

    /**
     * The width is read at this moment, so the source must already be measured. An unmeasured view
     * gives 0, and onStart then keeps the default width.
     */
    public void setSource(Activity activity, View source) {
        this.activity = activity;
        this.source = source;
        this.width = source.getMeasuredWidth();
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate====","Dialog");
        // A dialog recreated after a rotation gets its times back from the saved state.
        if (savedInstanceState != null) timeList = savedInstanceState.getStringArrayList("time_list");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a copy of the list under the same key that onCreate reads back.
        outState.putStringArrayList("time_list", new ArrayList<>(timeList));
    }

    @Override
    public void onStart() {
        super.onStart();
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        // After recreation, activity and source are null because only the list is saved, so the
        // width is not set and setDialogPosition returns early.
        boolean specifyWidth = source!=null & width != 0;
        if (specifyWidth) window.setLayout(width+dpToPx(5), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity().getApplicationContext(),
                R.color.transparent)));
        window.setAttributes((android.view.WindowManager.LayoutParams) params);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popupwindow, container, false);
        rv = v.findViewById(R.id.rvTime);

        // set a LinearLayoutManager with default orientation
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity); // Creates a vertical Layout Manager
        rv.setLayoutManager(linearLayoutManager); // Set the layout manager to our recycler view

        // pass the time list to the adapter
        CurrentTimeAdapter customAdapter = new CurrentTimeAdapter(timeList);
        rv.setAdapter(customAdapter);


        setDialogPosition();
        return v;
    }

    /**
     * Puts the window's top-left corner 80dp to the left of and 5dp above the source's position in
     * its window. Example: a source at (300, 600) with density 2 gives x = 300 - 160 = 140 and y =
     * 600 - 10 = 590.
     */
    private void setDialogPosition() {
        if (source == null) return;
        int[] location = new int[2];
        source.getLocationInWindow(location);
        int x = location[0], y = location[1];
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = x-dpToPx(80);
        layoutParams.y = y-dpToPx(5);
        window.setAttributes(layoutParams);
    }

    /**
     * Multiplies dp by the display density and truncates to an int. For example, 5dp at density
     * 2.75 is 13.75, which gives 13.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getActivity().getResources().getDisplayMetrics());
    }
}
