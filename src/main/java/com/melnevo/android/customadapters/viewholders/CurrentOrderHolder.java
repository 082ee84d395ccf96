/*
 * Holds the views of one current-order row and reports a tap anywhere on the row to an
 * OnEventListener. The listener receives the row view and the Integer read from the row's tag at
 * tap time.
 */
package com.melnevo.android.customadapters.viewholders;

import android.view.View;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;

public class CurrentOrderHolder extends RecyclerView.ViewHolder{

    public CustomImageView civOutlet;
    public CustomTextView ctvOutletName,ctvType,ctvStatus,ctvOrderId;
    public Space guideline;
    /**
     * Must be non-null, because the row click calls it without a check.
     */
    private Callbacks.OnEventListener onEventListener;
    public CurrentOrderHolder(View itemView, Callbacks.OnEventListener onEventListener) {
        super(itemView);
        this.onEventListener = onEventListener;
        civOutlet = itemView.findViewById(R.id.civ_outlet);
        guideline = itemView.findViewById(R.id.guideline);
        ctvOutletName = itemView.findViewById(R.id.ctv_outlet_name);
        ctvType = itemView.findViewById(R.id.ctv_type);
        ctvStatus = itemView.findViewById(R.id.ctv_status);
        ctvOrderId = itemView.findViewById(R.id.ctv_order_id);
        setClickListener();
    }

    private void setClickListener(){
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the tap happens, not at construction. The binder must
                // therefore set an Integer tag on itemView each time the holder is bound, since a
                // tag of another type throws ClassCastException. The last two arguments are always
                // null from this holder.
                onEventListener.onEventCallback(itemView,((Integer)itemView.getTag()),null,null);
            }
        });
    }

}
