/*
 * Creates and adds its own inner AppCompatEditText, configured from XML attributes read during
 * construction: input type, hint, colors, text size, font, and the clickable and focusable flags.
 * For the plain password input type, the text is masked, limited to 50 characters, and the
 * visibility toggle appears only while the field holds text. The public setters reconfigure that
 * same inner field later for a country-code prefix, multiline entry or sentence capitalization.
 * Both constructors create the field, so the setters can be called on any instance built through
 * them.
 */
package com.melnevo.android.customviews;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.melnevo.android.R;
import com.melnevo.android.countrycodeinfo.CountryCodeInfoController;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.MyApplication;
import com.melnevo.android.utils.Deprecation;

public class CustomTextInputLayout extends TextInputLayout {

    private AppCompatEditText appCompatEditText;
    /**
     * The attribute value always replaces this during construction, with TYPE_CLASS_TEXT as the
     * fallback. addCustomView compares it by exact equality.
     */
    private int inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private String hintText = "";
    private int textColor = Color.BLACK;
    private int hintColor = Color.BLACK;
    private int floatColor = Color.BLACK;
    private int textSize;
    private int hintTextSize;
    private int typeface;
    private boolean clickable,focusable;

    public CustomTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        intView(context, attrs);
    }

    public CustomTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intView(context, attrs);
    }

    public String getHintText() {
        return hintText;
    }

    /**
     * Keeps the stored text and the inner field's visible hint in step.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        appCompatEditText.setHint(hintText);
    }

    private void intView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextInputLayout, 0, 0);

        // A value of 1 selects the bold font; any other value selects the regular font.
        typeface = typedArray.getInt(1, 0);
        inputType = typedArray.getInt(7, InputType.TYPE_CLASS_TEXT);
        // getString returns null when the attribute is unset, and that null is then passed
        // straight to setHint.
        hintText = typedArray.getString(4);
        textColor = typedArray.getColor(8, Color.BLACK);
        hintColor = typedArray.getColor(5, Color.BLACK);
        floatColor = typedArray.getColor(2, Color.BLACK);
        // Dimensions are resolved to pixels, which is why setTextSize later uses COMPLEX_UNIT_PX.
        // Both sizes fall back to 10 pixels.
        textSize = (int) typedArray.getDimension(9, 10);
        hintTextSize = (int) typedArray.getDimension(6, 10);
        clickable = typedArray.getBoolean(0,true);
        focusable = typedArray.getBoolean(3,true);
        typedArray.recycle();

         addCustomView(context);

    }

    private void addCustomView(Context context) {
        appCompatEditText = new AppCompatEditText(context);
        appCompatEditText.setInputType(inputType);

        // On API 26 and above, this layout and all of its descendants are kept out of autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // The check only matches the exact password variation value, so an input type that
        // combines it with other bits skips masking, the length cap and the toggle watcher.
        if(inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD){
            // The toggle starts disabled and is enabled by the text watcher once text appears.
            setPasswordVisibilityToggleEnabled(false);
            appCompatEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            appCompatEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            setPasswordvisibilitytoggle();
        }


        // The toggle tint is applied whatever the input type.
        setPasswordVisibilityToggleTintList(ColorStateList.valueOf(Deprecation.getColor(getContext(), R.color.colorAccent)));
        appCompatEditText.setHint(hintText);
        appCompatEditText.setHintTextColor(hintColor);
        appCompatEditText.setBackground(ContextCompat.getDrawable(context, R.drawable.til_bottomline));
        appCompatEditText.setTextSize(COMPLEX_UNIT_PX, textSize);
        appCompatEditText.setTextColor(textColor);


        if(typeface==1){
            setTypeface(MyApplication.typeFaceInstance.getBoldFont(getContext()));
            appCompatEditText.setTypeface(MyApplication.typeFaceInstance.getBoldFont(getContext()));
        }else {
            setTypeface(MyApplication.typeFaceInstance.getRegularFont(getContext()));
            appCompatEditText.setTypeface(MyApplication.typeFaceInstance.getRegularFont(getContext()));
        }


        // Adds the _5sdp dimension to the field's existing bottom padding, leaving the other sides
        // unchanged.
        appCompatEditText.setPadding(appCompatEditText.getPaddingLeft(),
                appCompatEditText.getPaddingTop(),
                appCompatEditText.getPaddingRight(),
                (int) (appCompatEditText.getPaddingBottom() + getContext().getResources().getDimension(R.dimen._5sdp)));
        appCompatEditText.setClickable(clickable);
        appCompatEditText.setFocusable(focusable);

        // The field is added only after it is fully configured.
        addView(appCompatEditText);
    }

    private void setPasswordvisibilitytoggle() {
        appCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toggle is shown only for non-empty text, so clearing the field hides it
                // again.
                if (s.length() > 0) {
                    setPasswordVisibilityToggleEnabled(true);
                } else {
                    setPasswordVisibilityToggleEnabled(false);
                }
            }
        });
    }

    public void setCountryCode(){
        // The five-character limit includes the plus sign, leaving room for at most four digits.
        // It replaces any earlier filters, including the 50-character password cap.
        appCompatEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
        CountryCodeInfoController countryCodeInfoController = new CountryCodeInfoController(getContext());
        // The dialing code is filled in before the numeric input type is set, and the cursor is
        // placed after it.
        appCompatEditText.setText("+" + countryCodeInfoController.getUserCountryCode().getDialingCode());
        appCompatEditText.setSelection(appCompatEditText.getText().length());
        appCompatEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        appCompatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If an edit removes the leading plus, the text is rebuilt with one plus in front
                // and all other plus signs stripped. For example, "1234" becomes "+1234". That
                // setText fires this watcher again, but the new text starts with "+", so the
                // branch is not taken a second time.
                if(!s.toString().startsWith("+")) {
                    appCompatEditText.setText("+" + appCompatEditText.getText().toString().replace("+", ""));
                    appCompatEditText.setSelection(appCompatEditText.getText().length());
                }
            }
        });
    }

    public void setMultiline(){
        // Together with the multi-line flag, this allows line breaks. IME_FLAG_NO_ENTER_ACTION
        // stops the enter key from being replaced by an action button.
        appCompatEditText.setSingleLine(false);
        appCompatEditText.setImeOptions(IME_FLAG_NO_ENTER_ACTION);
        // This replaces the input type read from attributes rather than adding flags to it.
        appCompatEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

    }

    public void setAutoCap(){
        // This also replaces the attribute input type entirely, so any earlier flags are dropped.
        appCompatEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }

}
