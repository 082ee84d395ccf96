/*
 * Base bottom sheet that opens fully expanded over the lower part of the screen and closes as soon
 * as it collapses or its container is touched. onCreateDialog inflates the layout returned by
 * setLayout and records the screen size in public fields. It clears the sheet container's
 * background and pads its top by 15% of the screen height, then attaches a fresh behavior that
 * starts expanded. It then runs iniControl, initlayouts and setListener in that order. Each state
 * change hides the keyboard; a collapsed sheet triggers onCollapsed and dismiss, and an expanded
 * one triggers onExpanded.
 */
package com.melnevo.android.ui;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melnevo.android.utils.KeyboardUtils;

public abstract class BaseDialogBottomSheet extends BottomSheetDialogFragment {

    public int screenWidth = 0;
    public int screenHeight = 0;

    private View parentView;
    private View contentView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Not-touch-modal lets touches outside the window reach whatever is behind it, and
        // watch-outside-touch still reports them to this window.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        contentView = View.inflate(getContext(), setLayout(), null);
        dialog.setContentView(contentView);
        // The sheet keeps its position and size when the keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        screenWidth = size.x;
        screenHeight = size.y;

        // The parent is the sheet container supplied by the bottom sheet dialog, which sits inside
        // a CoordinatorLayout, hence the layout-params cast below.
        parentView = (View) contentView.getParent();
        parentView.setBackgroundColor(0);
        // Only the top padding changes: on a 2000 px tall display, 2000 × 0.15 gives 300 px of
        // transparent space above the content.
        parentView.setPadding(parentView.getPaddingLeft(), (int) (size.y * 0.15), parentView.getPaddingRight(), parentView.getPaddingBottom());
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();

        final QuickShareSheetBottomBehavior behavior = new QuickShareSheetBottomBehavior();
        // The state is set before the behavior is attached, so the sheet opens fully expanded
        // instead of at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        layoutParams.setBehavior(behavior);
        iniControl();
        initlayouts(contentView);
        setListener();

        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Any touch that reaches the container, down events included, hides the keyboard and
        // dismisses at once; returning true consumes the event.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideSoftKeyboard(getActivity(), view);
                dismiss();
                return true;
            }
        });

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Every state change, dragging included, hides the keyboard and clears focus from
                // the content.
                KeyboardUtils.hideSoftInput(getActivity());
                KeyboardUtils.hideSoftKeyboard(getContext(), contentView);
                contentView.clearFocus();

                switch (i) {
                    // A collapsed sheet counts as closed, so onCollapsed runs first and the dialog
                    // is then dismissed.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        onCollapsed();
                        dismiss();
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        onExpanded();
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_SETTLING:
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });

        return dialog;
    }

    private static class QuickShareSheetBottomBehavior extends BottomSheetBehavior {
    }

    /* Abstract Method */
    public abstract int setLayout();

    public abstract void iniControl();

    public abstract void initlayouts(View viewById);

    public abstract void setListener();


    /* Callback Method of BottomSheet */
    public abstract void onExpanded();

    public abstract void onCollapsed();
}
