/*
 * Drives the "load more comments" header at the top of a comment list. When shown, the header
 * displays a button. Tapping it swaps the button for a progress spinner, passes null to an
 * optional OnClickHeader callback, and sends a local broadcast with the sBroadcastMoreComments
 * action so a receiver can load more comments. updateHeader can be called again on rebind; passing
 * true restores the button and hides the spinner, and passing false hides the whole header.
 */
package com.melnevo.android.customadapters.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.OnClickHeader;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.utils.IntentKeys;

public class CommentHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private CustomBtn cbtnHeaderTitle;
    private View viewReference;
    private ProgressBar progressBar;
    private OnClickHeader onClickHeader;
    private int width;

    public void setOnClickHeader(OnClickHeader onClickHeader) {
        this.onClickHeader = onClickHeader;
    }

    /**
     * The button and spinner states set here are only a starting point, because updateHeader runs
     * right after and decides the final visibility from showHeader.
     */
    public CommentHeaderViewHolder(Activity activity, View itemView, boolean showHeader) {
        super(itemView);

        cbtnHeaderTitle = itemView.findViewById(R.id.cbtn_header_comment_reply);
        viewReference = itemView.findViewById(R.id.view_reference);
        progressBar = itemView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        cbtnHeaderTitle.setVisibility(View.VISIBLE);

        updateHeader(activity, showHeader);
    }

    private void setupComments(Activity activity) {

        // comment screen
        viewReference.setVisibility(View.INVISIBLE);
        cbtnHeaderTitle.setText(activity.getResources().getString(R.string.load_more_comments));
        cbtnHeaderTitle.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
    }

    private void setUpListeners() {
        // Setting the listener again on every updateHeader(true) replaces the previous one, so
        // repeated rebinds do not stack duplicate click handlers.
        cbtnHeaderTitle.setOnClickListener(this);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void onClick(View v) {

        // Other views that point their click listener at this holder are ignored. Only the header
        // button starts a load.
        if (v.getId() == R.id.cbtn_header_comment_reply) {

            // comment screen
            cbtnHeaderTitle.setVisibility(View.GONE);
            // The button stays hidden and the spinner stays visible until updateHeader(activity,
            // true) is called again. Nothing in this holder resets them after the load.
            progressBar.setVisibility(View.VISIBLE);

            // The callback is optional, but the broadcast below is sent whether or not a callback
            // is set.
            if (onClickHeader != null)
                onClickHeader.onClickHeader(null);

            broadcastCallback(v);
        }
    }

    private void broadcastCallback(View v) {

        // comment screen
        Intent _intent = new Intent(IntentKeys.sBroadcastMoreComments);

        // LocalBroadcastManager delivers the intent only to receivers registered inside this app's
        // process.
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(_intent);
    }

    public void updateHeader(Activity activity, boolean showHeader) {

        if (showHeader) {

            setupComments(activity);
            setUpListeners();

        } else {

            // The click listener is left in place, but a GONE button cannot be tapped, so a hidden
            // header starts no loads.
            cbtnHeaderTitle.setVisibility(View.GONE);
            viewReference.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
