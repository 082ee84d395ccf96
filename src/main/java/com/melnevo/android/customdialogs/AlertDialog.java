/*
 * Shows a two-button alert whose title, message and button texts are stored by chainable setters.
 * iniControl finds the four TextViews and initlayouts copies the stored texts into them, so
 * iniControl must run first. A text set after initlayouts is not shown. setListener routes both
 * buttons to onClick, which dismisses and then calls the listener with that button's text.
 */
package com.melnevo.android.customdialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnevo.android.R;

/**
 * Two-button alert with a title and a message. The texts can be set before show(); either button
 * closes the dialog and then tells the listener, passing the button's text.
 */
public class AlertDialog extends BaseDialog implements View.OnClickListener {

    private String title;
    private String contantMessage;
    private String leftBtnText;
    private String rightBtnText;
    /**
     * Used in onClick with no null check, so it must be set before either button can be tapped.
     */
    private OnClickListener clickListener;

    private TextView ctvAlertTitle, ctvAlertMessage, ctvAlertLeft, ctvAlertRight;

    public AlertDialog(Context context) {
        super(context);
    }

    public AlertDialog setContantMessage(String contantMessage) {
        this.contantMessage = contantMessage;
        return this;
    }

    public AlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialog setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
        return this;
    }

    public AlertDialog setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
        return this;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int setLayout() {
        return R.layout.dialog_alert;
    }

    @Override
    public void iniControl() {
        ctvAlertTitle = findViewById(R.id.ctvAlertTitle);
        ctvAlertMessage = findViewById(R.id.ctvAlertMessage);
        ctvAlertLeft = findViewById(R.id.ctvAlertLeft);
        ctvAlertRight = findViewById(R.id.ctvAlertRight);
    }

    @Override
    public void initlayouts() {
        ctvAlertTitle.setText(title);
        ctvAlertMessage.setText(contantMessage);
        ctvAlertLeft.setText(leftBtnText);
        ctvAlertRight.setText(rightBtnText);
    }

    @Override
    public void setListener() {
        ctvAlertLeft.setOnClickListener(this);
        ctvAlertRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the listener runs, so the listener sees a dialog that is
        // already closing.
        dismiss();
        if (v.getId() == R.id.ctvAlertLeft) {
            // Passes the stored text, which is null when setLeftBtnText was never called.
            clickListener.onClickLeft(leftBtnText);
        } else if (v.getId() == R.id.ctvAlertRight) {
            clickListener.onClickRight(rightBtnText);
        }
    }

    /**
     * Receives the text of the tapped button, not its id.
     */
    public interface OnClickListener {
        void onClickLeft(String text);

        void onClickRight(String text);
    }
}
