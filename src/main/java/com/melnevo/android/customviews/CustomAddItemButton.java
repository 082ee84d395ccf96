package com.melnevo.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melnevo.android.typefacehandler.TypeFaceInstance;

/**
 * Quantity stepper: minus, count, plus. The count stays between the minimum (0 unless
 * setItemMinLimit) and MAX_ITEM_LIMIT; minus and count show only while the count is above 0.
 * Each tap reports to the OnItemSizeChangeListener with the row position set by setPosition.
 */
public class CustomAddItemButton extends LinearLayout {

    private static final int MAX_ITEM_LIMIT = 99;

    private CustomTextView ctvMinus;
    private CustomTextView ctvCount;
    private CustomTextView ctvPlus;
    private int itemSize;
    private int itemMinLimit;
    private int position;
    private OnItemSizeChangeListener onItemSizeChangeListener;
    private OnClickListener onPlushClickListener;

    public CustomAddItemButton(Context context) {
        super(context);
        init();
    }

    public CustomAddItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomAddItemButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ctvMinus = createPart("\u2212");
        ctvCount = createPart("");
        ctvPlus = createPart("+");
        ctvCount.setTypeface(TypeFaceInstance.MEDIUM);
        addView(ctvMinus);
        addView(ctvCount);
        addView(ctvPlus);

        ctvMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem();
            }
        });
        ctvPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plus listener replaces the count step, e.g. to pick variations first.
                if (onPlushClickListener != null) {
                    onPlushClickListener.onClick(v);
                } else {
                    addItem();
                }
            }
        });
        refresh();
    }

    private CustomTextView createPart(String text) {
        CustomTextView part = new CustomTextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        part.setPadding(padding, padding / 2, padding, padding / 2);
        part.setGravity(Gravity.CENTER);
        part.setTypeface(TypeFaceInstance.BOLD);
        part.setText(text);
        return part;
    }

    private void addItem() {
        if (itemSize >= MAX_ITEM_LIMIT) {
            if (onItemSizeChangeListener != null) {
                onItemSizeChangeListener.maxItemLimit(itemSize);
            }
            return;
        }
        itemSize++;
        refresh();
        if (onItemSizeChangeListener != null) {
            onItemSizeChangeListener.onItemAdd(itemSize, position);
        }
    }

    private void removeItem() {
        if (itemSize <= itemMinLimit) {
            if (onItemSizeChangeListener != null) {
                onItemSizeChangeListener.minItemLimit(itemSize);
            }
            return;
        }
        itemSize--;
        refresh();
        if (onItemSizeChangeListener != null) {
            // Reaching 0 deletes the item; any other count is a plain decrease.
            if (itemSize == 0) {
                onItemSizeChangeListener.onItemDelete(position);
            } else {
                onItemSizeChangeListener.onItemRemove(itemSize, position);
            }
        }
    }

    private void refresh() {
        ctvCount.setText(String.valueOf(itemSize));
        if (itemSize > 0) {
            ctvMinus.setVisibility(VISIBLE);
            ctvCount.setVisibility(VISIBLE);
        } else {
            hideMinusBtn();
        }
    }

    /**
     * Hides minus and count, leaving only plus.
     */
    public void hideMinusBtn() {
        ctvMinus.setVisibility(GONE);
        ctvCount.setVisibility(GONE);
    }

    /**
     * Sets the count shown without reporting to the listener.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        refresh();
    }

    public int getItemSize() {
        return itemSize;
    }

    /**
     * Minus stops at this count; a count below it is raised to it, e.g. a limit of 1 starts at 1.
     */
    public void setItemMinLimit(int itemMinLimit) {
        this.itemMinLimit = itemMinLimit;
        if (itemSize < itemMinLimit) {
            setItemSize(itemMinLimit);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Greys the stepper out and stops both taps, e.g. for a free item.
     */
    public void disable() {
        ctvMinus.setEnabled(false);
        ctvPlus.setEnabled(false);
        setAlpha(0.5f);
    }

    public void setOnItemSizeChangeListener(OnItemSizeChangeListener onItemSizeChangeListener) {
        this.onItemSizeChangeListener = onItemSizeChangeListener;
    }

    public void setOnPlushClickListener(OnClickListener onPlushClickListener) {
        this.onPlushClickListener = onPlushClickListener;
    }

    public interface OnItemSizeChangeListener {
        void onItemAdd(int itemSize, int position);

        void onItemRemove(int itemSize, int position);

        void onItemDelete(int position);

        void maxItemLimit(int itemSize);

        void minItemLimit(int itemSize);
    }
}
