package com.melnevo.android.controllers.interfaces;

import com.melnevo.android.customviews.CustomWorkingHoursView;
import com.melnevo.android.models.OutletWorkingHourModel;

/**
 * Reports that working hours were set, passing the CustomWorkingHoursView and the
 * OutletWorkingHourModel data.
 */
public interface OnWorkingHourSetListener {

    void onWorkingHourSet(CustomWorkingHoursView view, OutletWorkingHourModel data);
}
