/*
 * Spinner adapter for Outlet items. The closed view shows the selected outlet's name in a
 * caller-given color, with the right-arrow icon turned 90 degrees at its end; the icon is
 * optionally tinted and the text optionally marquee-scrolled. Drop-down rows show each name in
 * dark gray, always as a marquee.
 */
package com.melnevo.android.customadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Outlet;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<Outlet> {
    private List<Outlet> outletList;
    private LayoutInflater layoutInflater;
    /**
     * Text color for the closed view only; drop-down rows use a fixed dark gray.
     */
    private int txtColor;
    private CustomTextView ctvTitle;
    private Outlet outlet;
    /**
     * 0 means no tint; any other color is applied to the arrow with SRC_ATOP.
     */
    private int tintColor;
    private boolean isMarquee;
    private Context mContext;

    public int getTintColor() {
        return tintColor;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public CustomSpinnerAdapter(Context context, int textViewResourceId, List<Outlet>
            objects, int txtColor, boolean isMarquee) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        outletList = objects;
        this.txtColor = txtColor;
        this.isMarquee = isMarquee;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        outlet = getItem(position);
        // A new view is inflated on every call, ignoring convertView, and the arrow bitmap is
        // rotated again each time.
        convertView = layoutInflater.inflate(R.layout.item_spinner_outlet, null, true);
        ctvTitle = convertView.findViewById(R.id.ctv_title);
        ctvTitle.setTextColor(txtColor);
        ctvTitle.setText(outlet.getName());
        // Turns the right-arrow bitmap by 90 degrees before it is placed at the end of the title.
        Drawable drawable = rotate(90);
        if (getTintColor() != 0) {
            drawable.setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
        }
        ctvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        if (isMarquee) {
            setMarquee(ctvTitle);
        }
        return convertView;
    }


    private Drawable rotate(int angle) {
        // The drawable must be a BitmapDrawable or the cast throws; the rotation is drawn into a
        // new filtered bitmap sized from the source.
        Bitmap src = ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.right_arrow)).getBitmap();

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return new BitmapDrawable(mContext.getResources(), src);
    }

    public void setMarquee(CustomTextView ctvTitle) {
        ctvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ctvTitle.setSingleLine(true);
        // -1 repeats the marquee forever; setSelected(true) is what starts it, since marquee text
        // only scrolls while selected or focused.
        ctvTitle.setMarqueeRepeatLimit(-1);
        ctvTitle.setSelected(true);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Unlike getView, drop-down rows reuse convertView and inflate only when none is given.
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.item_list_spinner,
                    parent, false);
        outlet = getItem(position);
        CustomTextView ctvTitle = convertView.findViewById(R.id.ctv_title);
        ctvTitle.setText(outlet.getName());
        // Drop-down text is always dark gray, whatever txtColor the closed view uses.
        ctvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray_dark_color));
        setMarquee(ctvTitle);
        return convertView;
    }
}
