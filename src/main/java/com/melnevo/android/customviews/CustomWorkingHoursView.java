/*
 * Shows and edits one weekday's working-hour slots in an inflated layout with a title row, a
 * switch icon, an add button and a RecyclerView backed by WorkingHoursAdapter. A caller loads
 * slots with one of the setWorkingDay overloads. Each overload wraps the slots in an
 * OutletWorkingHourModel and attaches a fresh adapter, whose change observer hides the add button
 * once three slots exist. Tapping add appends a slot, and the switch either clears every slot or
 * turns on and adds one. getUpdatedData turns the current slots back into UTC JSON and tells the
 * listener. Only the constructors that take an AttributeSet inflate the layout; the one-argument
 * constructor leaves every view field null.
 */
package com.melnevo.android.customviews;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.CustomWorkingHoursViewHandler;
import com.melnevo.android.controllers.interfaces.OnWorkingHourSetListener;
import com.melnevo.android.customadapters.WorkingHoursAdapter;
import com.melnevo.android.models.OutletWorkingHourModel;
import com.melnevo.android.models.WorkingHoursModel;
import com.melnevo.android.utils.ConvertDateTimeFormate;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.LogShowHide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CustomWorkingHoursView extends RelativeLayout implements CustomWorkingHoursViewHandler, View.OnClickListener {

    private Context context;
    private CustomTextView tvWeekName;
    private CustomImageView ivSwich;
    private View rootView;
    private String weekName;
    private FragmentManager fragmentManager;
    private RecyclerView recyclerview;
    private RelativeLayout rlAddTime;
    private CustomImageView ivAddTime;
    private Calendar startTimeCalendar;
    private Calendar endTimeCalendar;
    private SimpleDateFormat simpleDateFormat;
    private DividerItemDecoration dividerItemDecoration;
    private OutletWorkingHourModel outletWorkingHourModel;
    private WorkingHoursAdapter workingHoursAdapter;
    private LinearLayout lltitle;
    private String dayName;
    private JsonArray jsonArray;
    private JsonObject jsonObject;
    private OnWorkingHourSetListener onWorkingHourSetListener;
    public CustomWorkingHoursView(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * Order matters: the week name must be read before the views are looked up, since findViewById
     * writes it into the title. Listeners can only be attached once those views exist.
     */
    @Override
    public void intt(AttributeSet attributeSet){
        intTypedArray(attributeSet);
        initLayout();
        iniControl();
        setListener();
    }

    @Override
    public void intTypedArray(AttributeSet attributeSet) {
        // Index 0 is the first attribute of the CustomWorkingHoursView styleable; getString gives
        // null when the XML doesn't set it, so the title then stays empty.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,R.styleable.CustomWorkingHoursView,0,0);
        weekName = a.getString(0);
        a.recycle();
    }

    @Override
    public void initLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout is added under this view and inflate returns this
        // view itself, so rootView.findViewById and findViewById search the same tree.
        rootView = layoutInflater.inflate(R.layout.custom_working_hours_layout,this,true);
        findViewById();
    }

    @Override
    public void iniControl() {
        // Both calendars are reused by every add tap as scratch space for the hour arithmetic in
        // onClick.
        startTimeCalendar = Calendar.getInstance();
        endTimeCalendar = Calendar.getInstance();
        // Slot times are 24-hour "HH:mm" strings; Locale.ENGLISH keeps the digits ASCII whatever
        // the device locale.
        simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }

    @Override
    public void findViewById() {
        lltitle = findViewById(R.id.lltitle);
        tvWeekName = rootView.findViewById(R.id.ctv_week_name);
        ivSwich = rootView.findViewById(R.id.iv_switch);
        rlAddTime = rootView.findViewById(R.id.rlAddTime);
        ivAddTime = rootView.findViewById(R.id.ivAddTime);
        recyclerview = rootView.findViewById(R.id.recyclerview);

        dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Deprecation.getDrawable(context, R.drawable.divider));
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        tvWeekName.setText(weekName);

        ivAddTime.setClickable(false);
        ivAddTime.setFocusable(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(true);
    }

    @Override
    public void setListener() {

        ivSwich.setOnClickListener(this);
        ivAddTime.setOnClickListener(this);
        rlAddTime.setOnClickListener(this);
    }

    public CustomWorkingHoursView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        intt(attrs);
    }

    public CustomWorkingHoursView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        intt(attrs);

    }

    public OnWorkingHourSetListener getOnWorkingHourSetListener() {
        return onWorkingHourSetListener;
    }

    public void setOnWorkingHourSetListener(OnWorkingHourSetListener onWorkingHourSetListener) {
        this.onWorkingHourSetListener = onWorkingHourSetListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAddTime:
                // An add tap before any setWorkingDay call creates an empty model named after the
                // XML week name and wires a new adapter for it.
                if (outletWorkingHourModel == null){
                    ArrayList<WorkingHoursModel> workingHoursModels = new ArrayList<>();
                    outletWorkingHourModel = new OutletWorkingHourModel(workingHoursModels,weekName);
                    setOutletWorkingHourModel(outletWorkingHourModel);
                }
                // The first slot defaults to 09:00 to 12:00; WorkingHoursModel takes the end time
                // first and the start time second, which is also how the map-based setWorkingDay
                // passes them.
                if (outletWorkingHourModel.getHoursModels().size() == 0){
                    outletWorkingHourModel.getHoursModels().add(new WorkingHoursModel("12:00", "09:00"));
                } else {
                    // The new slot starts one hour and ends three hours after the last slot's end
                    try {
                        // Example: if the last slot ends at "14:00", start becomes 15:00 and end
                        // becomes 17:00. If parsing fails, both calendars keep their values from
                        // the last successful add, or the time they were created, and a slot is
                        // still added with those values.
                        startTimeCalendar.setTime(simpleDateFormat.parse(String.valueOf(outletWorkingHourModel.getHoursModels().get(outletWorkingHourModel.getHoursModels().size()-1).getEnd_time())));
                        endTimeCalendar.setTime(simpleDateFormat.parse(String.valueOf(outletWorkingHourModel.getHoursModels().get(outletWorkingHourModel.getHoursModels().size()-1).getEnd_time())));
                        startTimeCalendar.add(Calendar.HOUR_OF_DAY, 1);
                        endTimeCalendar.add(Calendar.HOUR_OF_DAY, 3);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        LogShowHide.LogShowHideMethod(context,e.getMessage());
                    }
                    outletWorkingHourModel.getHoursModels().add(new WorkingHoursModel(simpleDateFormat.format(endTimeCalendar.getTime()), simpleDateFormat.format(startTimeCalendar.getTime())));
                }
                // A title hidden by the switch or by an empty load comes back with the first new
                // slot.
                if (lltitle.getVisibility() == View.GONE){
                    lltitle.setVisibility(View.VISIBLE);
                }
                ivSwich.setSelected(true);
                if (workingHoursAdapter == null){
                    workingHoursAdapter = new WorkingHoursAdapter(context,outletWorkingHourModel.getHoursModels(),getFragmentManager());
                }
                workingHoursAdapter.notifyDataSetChanged();
                // checkItemSize runs here directly as well as through the observer registered in
                // setOutletWorkingHourModel, so the add button hides as the third slot appears.
                checkItemSize();
                break;
            case R.id.iv_switch:
                // The switch only becomes selected after a model exists, set either here or in
                // setOutletWorkingHourModel, so the model and adapter are always present when it
                // is turned off. Turning it off empties the slot list in place rather than
                // replacing it, then refreshes the adapter.
                if (ivSwich.isSelected()){
                    ivSwich.setSelected(false);
                    outletWorkingHourModel.getHoursModels().clear();
                    workingHoursAdapter.notifyDataSetChanged();
                    lltitle.setVisibility(View.GONE);
                } else {
                    ivSwich.setSelected(true);
                    // Turning the switch on reuses the add path. The switch is off only while no
                    // slots exist, so this always adds the 09:00 to 12:00 default slot.
                    ivAddTime.callOnClick();
                }
                break;
        }
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Exactly three slots hides the add button and any other count shows it, so the add button
     * never allows a fourth slot.
     */
    private void checkItemSize(){
        if (outletWorkingHourModel.getHoursModels().size() == 3){
            ivAddTime.setVisibility(GONE);
        } else {
            ivAddTime.setVisibility(VISIBLE);
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * After every measure pass, the bottom margin is overwritten with the _10sdp dimension while
     * the other margins keep their values. The cast needs a parent whose LayoutParams extend
     * MarginLayoutParams, or it throws ClassCastException.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.setMargins(params.leftMargin + 0, params.topMargin + 0, params.rightMargin + 0, (int) context.getResources().getDimension(R.dimen._10sdp));
        requestLayout();
    }

    public OutletWorkingHourModel getOutletWorkingHourModel(){
        return outletWorkingHourModel;
    }

    /**
     * Each call replaces the adapter and registers a new observer on it, so checkItemSize follows
     * later changes to the list. An empty list hides the title and turns the switch off; a
     * non-empty one turns the switch on but leaves the title's visibility as it was.
     */
    private void setOutletWorkingHourModel(OutletWorkingHourModel outletWorkingHourModel){
        this.outletWorkingHourModel = outletWorkingHourModel;
        workingHoursAdapter = new WorkingHoursAdapter(context,outletWorkingHourModel.getHoursModels(),fragmentManager);
        recyclerview.setAdapter(workingHoursAdapter);
        workingHoursAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkItemSize();
            }
        });

        if (outletWorkingHourModel.getHoursModels().size() <= 0){
            lltitle.setVisibility(GONE);
            ivSwich.setSelected(false);
        } else {
            ivSwich.setSelected(true);
        }

    }

    /**
     * Each map must contain start_time and end_time keys or toString throws. They hold UTC "HH:mm"
     * times, which the view shows and edits as local ones (getUpdatedData turns them back). An
     * empty list leaves the switch off.
     */
    public void setWorkingDay(List<LinkedTreeMap> workingHoursModels, String dayName, final FragmentManager fragmentManager){
        // The fragment manager is stored before setOutletWorkingHourModel runs, because the new
        // adapter is built with it.
        this.dayName = dayName;
        setFragmentManager(fragmentManager);
        List<WorkingHoursModel> outletWorkingHourModels = new ArrayList<>();
        for(LinkedTreeMap linkedTreeMap : workingHoursModels){
            WorkingHoursModel workingHoursModel = new WorkingHoursModel(ConvertDateTimeFormate.convertUTCToLocalDate(linkedTreeMap.get("end_time").toString(), "HH:mm", "HH:mm"),
                    ConvertDateTimeFormate.convertUTCToLocalDate(linkedTreeMap.get("start_time").toString(), "HH:mm", "HH:mm"));
            outletWorkingHourModels.add(workingHoursModel);
        }
        OutletWorkingHourModel outletWorkingHourModel = new OutletWorkingHourModel(outletWorkingHourModels,dayName);
        setOutletWorkingHourModel(outletWorkingHourModel);
    }

    public void setWorkingDay(final FragmentManager fragmentManager, String dayName, List<WorkingHoursModel> workingHoursModels){
        this.dayName = dayName;
        setFragmentManager(fragmentManager);
        // These models are used as given, with no UTC conversion, so their times are treated as
        // local; getUpdatedData will still convert them to UTC.
        OutletWorkingHourModel outletWorkingHourModel = new OutletWorkingHourModel(workingHoursModels,dayName);
        setOutletWorkingHourModel(outletWorkingHourModel);
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public JsonArray getUpdatedData(){
        // A new array is built on each call, and with no model it stays empty; the listener is
        // still called, with a null model in that case.
        jsonArray = new JsonArray();
        jsonObject = new JsonObject();
        if (outletWorkingHourModel != null){
            for(WorkingHoursModel workingHoursModel : outletWorkingHourModel.getHoursModels()) {
                jsonObject = new JsonObject();
                // Each slot's local times go back to UTC, the reverse of the conversion in the
                // map-based setWorkingDay.
                jsonObject.addProperty("start_time",ConvertDateTimeFormate.convertLocalToUtcDate(workingHoursModel.getStart_time(),"HH:mm","HH:mm"));
                jsonObject.addProperty("end_time",ConvertDateTimeFormate.convertLocalToUtcDate(workingHoursModel.getEnd_time(),"HH:mm","HH:mm"));
                jsonArray.add(jsonObject);
            }
        }
        if (onWorkingHourSetListener != null){
            onWorkingHourSetListener.onWorkingHourSet(this,outletWorkingHourModel);
        }
        return jsonArray;
    }


}
