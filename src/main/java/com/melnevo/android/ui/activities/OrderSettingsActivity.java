/*
 * Lets the owner of an outlet turn four order types (dine-in, take-away, delivery, reservation) on
 * or off and edit each one's lead time and amounts. Starting values come from the launching
 * Intent's extras. Each option's on/off state is the selected state of its ImageView, and the
 * values are the text of its input fields. Focus listeners strip a field to its number while it is
 * being edited and add a currency prefix or minutes suffix when focus leaves. Save validates the
 * fields, posts a JSON body through EditDetailController, and the getData callback returns the
 * shown values in a result Intent and closes the screen.
 */
package com.melnevo.android.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.EditDetailController;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.Validate;

import java.math.BigDecimal;

public class OrderSettingsActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, OnGetDataListener {
    /**
     * Toggle icons for the four order types; isSelected() is the only on/off flag, read by
     * validation, save and the result Intent.
     */
    private ImageView ivDineIn, ivTakeAway, ivReservation, ivDelivery;
    private CustomTextInputLayout ctilDineInBeforeTime, ctilDineInMinOrder;
    private CustomTextInputLayout ctilTakeAwayBeforeTime, ctilTakeAwayMinOrder;
    /**
     * Containers for each option's input fields; updateView shows or hides them as the option is
     * toggled.
     */
    private RelativeLayout rlDineInCtils, rlTakeAwayCtils, rlDeliveryCtils, rlReservationCtils;
    private CustomTextInputLayout ctilDeliveryBeforeTime, ctilDeliveryCharge, ctilDeliveryMinOrder;
    private CustomTextInputLayout ctilReservationBeforeTime;
    private CustomGradientBtn cbtnSave;
    /**
     * Set only when the launching Intent carries an "outlet" extra; the save handler reads its id.
     */
    private Outlet ownerOutlet;
    private CustomTextView ctvTitle;
    private EditDetailController editDetailController;
    private CustomImageView ivLeft;
    /**
     * Left null unless the Intent has a "currency_code" extra; used as the prefix for every amount
     * field.
     */
    private String currencyCode;

    @Override
    public int setLayout() {
        return R.layout.activity_order_settings;
    }

    @Override
    public void iniControl() {
        // Both getIntent() and the extra are checked for null, so ownerOutlet stays null when the
        // screen is opened without an outlet.
        if(getIntent() != null) {
            if(getIntent().getParcelableExtra("outlet") != null) {
                ownerOutlet = getIntent().getParcelableExtra("outlet");
            }
        }
        // The activity registers itself as the listener, so the controller's replies arrive in
        // getData or error below.
        this.editDetailController = new EditDetailController(this,(OnGetDataListener)this);
    }


    @Override
    public void initlayouts() {
        ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        ctvTitle = (CustomTextView) findViewById(R.id.ctvTitle);
        CustomImageView ivRight = (CustomImageView) findViewById(R.id.ivRight);

        ivRight.setVisibility(View.GONE);
        CustomTextView ctvNotificationBadge = (CustomTextView) findViewById(R.id.ctv_notification_badge);
        CustomTextView tvRight = (CustomTextView) findViewById(R.id.tvRight);

        CustomTextView ctvDineInTitle = findViewById(R.id.ctv_dine_in_title);
        ivDineIn = findViewById(R.id.iv_dine_in);
        rlDineInCtils = findViewById(R.id.rl_dine_in_ctils);
        ctilDineInBeforeTime = findViewById(R.id.ctil_order_before_time);
        ctilDineInMinOrder = findViewById(R.id.ctil_min_order);
        CustomTextView ctvTakeAwayTitle = findViewById(R.id.ctv_take_away_title);
        ivTakeAway = findViewById(R.id.iv_take_away);
        rlTakeAwayCtils = findViewById(R.id.rl_take_away_ctils);
        ctilTakeAwayBeforeTime = findViewById(R.id.ctil_take_away_before_time);
        ctilTakeAwayMinOrder = findViewById(R.id.ctil_take_away_min_order);
        CustomTextView ctvDeliveryTitle = findViewById(R.id.ctv_delivery_title);
        ivDelivery = findViewById(R.id.iv_delivery);
        CustomTextView ctvReservationTitle = findViewById(R.id.ctv_reservation_title);
        ivReservation = findViewById(R.id.iv_reservation);
        cbtnSave = findViewById(R.id.cbtn_save);
        ctilDeliveryBeforeTime = findViewById(R.id.ctil_delivery_before_time);
        ctilDeliveryCharge = findViewById(R.id.ctil_delivery_charge);
        ctilDeliveryMinOrder = findViewById(R.id.ctil_delivery_min_order);
        ctilReservationBeforeTime = findViewById(R.id.ctil_reservation_before_time);
        rlDeliveryCtils = findViewById(R.id.rl_delivery_ctils);
        rlReservationCtils = findViewById(R.id.rl_reservation_ctils);

        ivDineIn.setOnClickListener(this);
        ivTakeAway.setOnClickListener(this);
        ivReservation.setOnClickListener(this);
        ivDelivery.setOnClickListener(this);
        // Prefilling happens only when the Intent names "order_setting" as its api_key; otherwise
        // every field and toggle keeps its layout default.
        if(getIntent() != null && getIntent().getStringExtra("api_key") != null){
            if(getIntent().getStringExtra("currency_code") != null) {
                currencyCode = getIntent().getStringExtra("currency_code");
            }
            String apiKey = getIntent().getStringExtra("api_key");
            if(apiKey.equalsIgnoreCase("order_setting")){
                // Each option sets its toggle and fills its fields before updateView runs, so the
                // field group starts out visible when the option is on or any of its fields
                // already has text.
                setImage(getIntent().getStringExtra("is_dine_in"),ivDineIn);
                setStringValue(getIntent().getStringExtra("dine_in_advance_time"),ctilDineInBeforeTime);
                setStringValue(getIntent().getStringExtra("dine_in_min_order_amount"),ctilDineInMinOrder);
                updateView(ivDineIn,ctilDineInBeforeTime,ctilDineInMinOrder,null,rlDineInCtils);

                setImage(getIntent().getStringExtra("is_take_away"),ivTakeAway);
                setStringValue(getIntent().getStringExtra("take_away_advance_time"),ctilTakeAwayBeforeTime);
                setStringValue(getIntent().getStringExtra("take_away_min_order_amount"),ctilTakeAwayMinOrder);
                updateView(ivTakeAway,ctilTakeAwayBeforeTime,ctilTakeAwayMinOrder,null,rlTakeAwayCtils);

                setImage(getIntent().getStringExtra("is_reservation"),ivReservation);
                setStringValue(getIntent().getStringExtra("reservation_advance_time"),ctilReservationBeforeTime);
                updateView(ivReservation,ctilReservationBeforeTime,null,null,rlReservationCtils);

                setImage(getIntent().getStringExtra("is_delivery"),ivDelivery);
                setStringValue(getIntent().getStringExtra("delivery_advance_time"),ctilDeliveryBeforeTime);
                setStringValue(getIntent().getStringExtra("delivery_order_charge"),ctilDeliveryCharge);
                setStringValue(getIntent().getStringExtra("delivery_min_order_amount"),ctilDeliveryMinOrder);
                updateView(ivDelivery,ctilDeliveryBeforeTime,ctilDeliveryMinOrder,ctilDeliveryCharge,rlDeliveryCtils);
            }
        }
    }

    /**
     * A value of "1" selects the icon and any other non-empty value deselects it. Null, empty or
     * placeholder text leaves the layout's selection unchanged.
     */
    private void setImage(String isSelected, ImageView iv) {
        if(isSelected != null && !isSelected.isEmpty() && !isSelected.trim().equalsIgnoreCase(getString(R.string.placeholder))){
            if(isSelected.trim().equalsIgnoreCase("1")){
                iv.setSelected(true);
            }else{
                iv.setSelected(false);
            }
        }

    }

    /**
     * Copies the extra into the field only when it is non-empty and not the placeholder text, so a
     * missing value leaves the field as the layout defines it.
     */
    private void setStringValue(String advanceTime, CustomTextInputLayout customTextInputLayout) {
        if(advanceTime != null && !advanceTime.isEmpty() && !advanceTime.trim().equalsIgnoreCase(getString(R.string.placeholder))){
            customTextInputLayout.getEditText().setText(advanceTime);
        }
    }


    @Override
    public void setCustomTitleBar() {
        ctvTitle.setText(getString(R.string.label_order_settings));
    }

    @Override
    public void setListener() {
        // Every step here uses views looked up in initlayouts, so that lookup must already have
        // run.
        setTimeFocusChangeListener();
        setOrderFocusChangeListener();
        setOnSaveBtnClickListener();
        setTitleBarBackPressListener();
    }

    private void setTitleBarBackPressListener() {
        ivLeft.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                onBackPressed();
            }
        });
    }

    /**
     * The four lead-time fields share the activity's own onFocusChange, which adds a minutes
     * suffix instead of a currency prefix.
     */
    private void setTimeFocusChangeListener() {
        ctilDineInBeforeTime.getEditText().setOnFocusChangeListener(this);
        ctilTakeAwayBeforeTime.getEditText().setOnFocusChangeListener(this);
        ctilDeliveryBeforeTime.getEditText().setOnFocusChangeListener(this);
        ctilReservationBeforeTime.getEditText().setOnFocusChangeListener(this);
    }

    private void setOrderFocusChangeListener() {
        // One listener is shared by all four amount fields. It swaps between the bare number while
        // editing and the currency-prefixed text otherwise.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                AppCompatEditText editText = (AppCompatEditText) view;
                if (hasFocus) {
                    if (editText.getText().toString().trim().length() > 0) {
                        // Keeps only digits and dots, so "USD 250" becomes "250" when the field
                        // gains focus.
                        editText.setText(editText.getText().toString().trim().replaceAll("[^\\d.]", ""));
                    }
                } else {
                    if (editText.getText().toString().trim().length() > 0) {
                        // Prefixes the text as it stands, so "250" becomes "USD 250" when the
                        // currency code is "USD".
                        editText.setText(String.format("%s %s",currencyCode,editText.getText().toString()));

                    }
                }
            }
        };
        ctilDineInMinOrder.getEditText().setOnFocusChangeListener(onFocusChangeListener);
        ctilTakeAwayMinOrder.getEditText().setOnFocusChangeListener(onFocusChangeListener);
        ctilDeliveryCharge.getEditText().setOnFocusChangeListener(onFocusChangeListener);
        ctilDeliveryMinOrder.getEditText().setOnFocusChangeListener(onFocusChangeListener);
    }

    private void setOnSaveBtnClickListener() {

        // Nothing is sent while isValid() fails; the failing check has already shown its own error
        // toast.
        cbtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isValid()){
                    JsonObject jsonObject = new JsonObject();
                    // Reads ownerOutlet, which is only set when the launching Intent carried an
                    // "outlet" extra.
                    jsonObject.addProperty("outlet_id",ownerOutlet.getOutlet_id());
                    // Enabled options are encoded as "1" and disabled ones as "2", matching
                    // setBooleans in the result Intent.
                    jsonObject.addProperty("is_dine_in",ivDineIn.isSelected() ? "1" : "2");
                    jsonObject.addProperty("is_reservation",ivReservation.isSelected() ? "1" : "2");
                    jsonObject.addProperty("is_take_away",ivTakeAway.isSelected() ? "1" : "2");
                    jsonObject.addProperty("is_delivery",ivDelivery.isSelected() ? "1" : "2");
                    // Disabled options send an empty string even if their fields still hold text,
                    // so values left in a hidden or visible group are not saved.
                    jsonObject.addProperty("dine_in_advance_time",ivDineIn.isSelected() ? getValue(ctilDineInBeforeTime) : "");
                    jsonObject.addProperty("dine_in_min_order_amount",ivDineIn.isSelected() ? getValue(ctilDineInMinOrder) : "");
                    jsonObject.addProperty("take_away_advance_time",ivTakeAway.isSelected() ? getValue(ctilTakeAwayBeforeTime) : "");
                    jsonObject.addProperty("take_away_min_order_amount",ivTakeAway.isSelected() ? getValue(ctilTakeAwayMinOrder) : "");
                    jsonObject.addProperty("delivery_advance_time",ivDelivery.isSelected() ? getValue(ctilDeliveryBeforeTime) : "");
                    jsonObject.addProperty("delivery_order_charge",ivDelivery.isSelected() ? getValue(ctilDeliveryCharge) : "");
                    jsonObject.addProperty("delivery_min_order_amount",ivDelivery.isSelected() ? getValue(ctilDeliveryMinOrder) : "");
                    jsonObject.addProperty("reservation_advance_time",ivReservation.isSelected() ? getValue(ctilReservationBeforeTime) : "");
                    // The reply comes back asynchronously through getData or error.
                    editDetailController.apiCall("order_setting",jsonObject);
                }
            }
        });


    }

    private String getValue(CustomTextInputLayout ctilTimeValue) {
        Log.d("je.osa: ", "getValue: "+ctilTimeValue.getEditText().getText().toString());
        if(ctilTimeValue != null && ctilTimeValue.getEditText() != null && ctilTimeValue.getEditText().getText()!=null &&
                !ctilTimeValue.getEditText().getText().toString().isEmpty() && !"".equalsIgnoreCase(ctilTimeValue.getEditText().getText().toString())){
            // Drops every character but digits and dots, then parses as a number, so "USD 250" is
            // sent as "250", "015" as "15" and "SGD 3.50" as "3.50".
            return new BigDecimal(ctilTimeValue.getEditText().getText().toString().replaceAll("[^\\d.]", "")).toPlainString();
        } else {
            return  "";
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so at most one error toast
     * appears per save.
     */
    private boolean isValid() {
        if(!isDineInValid()){
            return false;
        }else if(!isTakeAwayValid()){
            return false;
        }else if(!isDeliveryValid()){
            return false;
        }else if(!isReservationValid()){
            return false;
        }
        return true;
    }
    /**
     * Fields are checked only when the option is on, and only for being blank after trimming; the
     * content is not checked to be a number.
     */
    private boolean isDineInValid(){
        if(ivDineIn.isSelected()){
            if(ctilDineInBeforeTime.getEditText().getText().toString().trim().length() <= 0){
                CustomToastMessage.animRedTextMethod(this,getString(R.string.error_msg_empty_dine_in_before));
                return false;
            }else if(ctilDineInMinOrder.getEditText().getText().toString().trim().length() <= 0){
                CustomToastMessage.animRedTextMethod(this,getString(R.string.error_msg_empty_dine_in_min_order));
                return false;
            }
        }
        return true;
    }

    private boolean isTakeAwayValid(){
        if(ivTakeAway.isSelected()){
            if(ctilTakeAwayBeforeTime.getEditText().getText().toString().trim().length() <= 0){
                CustomToastMessage.animRedTextMethod(this,getString(R.string.error_msg_empty_take_away_time));
                return false;
            }else if(ctilTakeAwayMinOrder.getEditText().getText().toString().trim().length() <= 0){
                CustomToastMessage.animRedTextMethod(this,getString(R.string.error_msg_empty_take_away_min_order));
                return false;
            }
        }
        return true;
    }

    private boolean isDeliveryValid(){
        if(ivDelivery.isSelected()){
            // Delivery checks lead time, then charge, then minimum order, and reports only the
            // first empty one.
            if(ctilDeliveryBeforeTime.getEditText().getText().toString().trim().isEmpty()){
                CustomToastMessage.animRedTextMethod(this,getString(R.string.error_msg_empty_delivery_time));
                return false;
            }else if(ctilDeliveryCharge.getEditText().getText().toString().trim().isEmpty()){
                CustomToastMessage.animRedTextMethod(this,getString(R.string.error_msg_empty_delivery_charge));
                return false;
            }else if(ctilDeliveryMinOrder.getEditText().getText().toString().trim().isEmpty()){
                CustomToastMessage.animRedTextMethod(this,getString(R.string.error_msg_empty_delivery_min_order));
                return false;
            }
        }
        return true;
    }

    /**
     * Reservation has only a lead-time field, so that is the only field checked.
     */
    private boolean isReservationValid(){
        if(ivReservation.isSelected()){
            if(ctilReservationBeforeTime.getEditText().getText().toString().trim().isEmpty()){
                CustomToastMessage.animRedTextMethod(this,getString(R.string.error_msg_empty_reservation_before_time));
                return false;
            }
        }
        return true;
    }

    /**
     * Writes "1" for a selected icon and "2" otherwise, under the key given as the second
     * argument.
     */
    private void setBooleans(ImageView iv, String isDineIn, Intent intent) {
        if(iv.isSelected()){
            intent.putExtra(isDineIn,"1");
        }else{
            intent.putExtra(isDineIn,"2");
        }
    }

    @Override
    public void onClick(View v) {
        // The selection is flipped before updateView runs, so updateView sees the new on/off state
        // of the tapped icon.
        v.setSelected(!v.isSelected());
        // Only the four option icons are registered with this listener; the back arrow has its own
        // listener.
        switch (v.getId()) {
            case R.id.iv_delivery:
                updateView(v,ctilDeliveryBeforeTime,ctilDeliveryMinOrder,ctilDeliveryCharge,rlDeliveryCtils);
                break;
            case R.id.iv_dine_in:
                updateView(v,ctilDineInBeforeTime,ctilDineInMinOrder,null,rlDineInCtils);
                break;
            case R.id.iv_reservation:
                updateView(v,ctilReservationBeforeTime,null,null,rlReservationCtils);
                break;
            case R.id.iv_take_away:
                updateView(v,ctilTakeAwayBeforeTime,ctilTakeAwayMinOrder,null,rlTakeAwayCtils);
                break;
        }
    }

    // Hides the fields only when the option is off and all its fields are empty; otherwise leaves them as they are
    private void updateView(View v,CustomTextInputLayout ctil1,CustomTextInputLayout ctil2, CustomTextInputLayout ctil3,RelativeLayout rl) {
        if(!v.isSelected()){
            if(ctil1.getEditText().getText().toString().trim().length() <= 0 && (ctil2 == null || ctil2.getEditText().getText().toString().trim().length() <= 0) && (ctil3 == null || ctil3.getEditText().getText().toString().trim().length() <= 0)){
                rl.setVisibility(View.GONE);
            }
        }else{
            // Turning an option on always shows its fields, whatever they contain.
            rl.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Used only by the four lead-time fields. It strips the text to its digits and dots while
        // the field has focus and adds the minutes_bracket string after it when focus leaves.
        AppCompatEditText editText = (AppCompatEditText) view;
        if(hasFocus) {
            if(editText.getText().toString().trim().length() > 0){
                editText.setText(editText.getText().toString().trim().replaceAll("[^\\d.]", ""));
            }
        }else{
            if(editText.getText().toString().trim().length() > 0){
                // Whitespace-only text is left untouched, because the trimmed length must be
                // greater than zero before the suffix is added.
                editText.setText(String.format("%s %s",editText.getText().toString(),getString(R.string.minutes_bracket)));
            }
        }
    }

    @Override
    public void getData(Result result, int headerMapKey, String message) {
        // The result and message arguments are not read. The result is built from what the screen
        // currently shows, using the same keys that initlayouts reads when api_key is
        // "order_setting".
        Intent intent = new Intent();
        intent.putExtra("api_key","order_setting");
        setBooleans(ivDineIn,"is_dine_in",intent);
        setBooleans(ivReservation,"is_reservation",intent);
        setBooleans(ivTakeAway,"is_take_away",intent);
        setBooleans(ivDelivery,"is_delivery",intent);
        // The getStringWith helpers write the decorated text back into the fields before returning
        // it, so the extras hold shown text such as "USD 250" rather than the bare numbers sent to
        // the API.
        intent.putExtra("dine_in_advance_time",getStringWithTime(ctilDineInBeforeTime));
        intent.putExtra("dine_in_min_order_amount",getStringWithCurrency(ctilDineInMinOrder));
        intent.putExtra("take_away_advance_time",getStringWithTime(ctilTakeAwayBeforeTime));
        intent.putExtra("take_away_min_order_amount",getStringWithCurrency(ctilTakeAwayMinOrder));
        intent.putExtra("delivery_advance_time",getStringWithTime(ctilDeliveryBeforeTime));
        intent.putExtra("delivery_order_charge",getStringWithCurrency(ctilDeliveryCharge));
        intent.putExtra("delivery_min_order_amount",getStringWithCurrency(ctilDeliveryMinOrder));
        intent.putExtra("reservation_advance_time",getStringWithTime(ctilReservationBeforeTime));

        // Returns RESULT_OK with the new values and closes the screen in the same callback.
        setResult(RESULT_OK, intent);
        finish();


    }

    private String getStringWithTime(CustomTextInputLayout customTextInputLayout) {
        // Adds the minutes suffix only when the text is not empty and does not already contain
        // R.string.minute, so a suffix added on focus loss is not repeated.
        if(!customTextInputLayout.getEditText().getText().toString().trim().isEmpty() && !customTextInputLayout.getEditText().getText().toString().trim().contains(getString(R.string.minute))){
            customTextInputLayout.getEditText().setText(String.format("%s %s",customTextInputLayout.getEditText().getText().toString(),getString(R.string.minutes)));
        }
        return customTextInputLayout.getEditText().getText().toString();
    }

    private String getStringWithCurrency(CustomTextInputLayout customTextInputLayout) {
        // Adds the currency prefix only when the text is still a plain number, such as "250" or
        // "3.50". A field that already got "USD 250" on focus loss is not prefixed twice.
        if(Validate.isDigit(customTextInputLayout.getEditText().getText().toString().replace(".", ""))){
            // Uses the same "%s %s" format as the focus listener, so both paths produce the same
            // text.
            customTextInputLayout.getEditText().setText(String.format("%s %s",currencyCode,customTextInputLayout.getEditText().getText().toString()));

        }
        return customTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public void error(String errorMessage) {

    }
}
