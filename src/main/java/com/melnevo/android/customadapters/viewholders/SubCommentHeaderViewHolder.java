/*
 * Drives the "load more replies" header above the replies to one comment, tied to the CommentModel
 * given at construction. When shown, tapping the button hides it, shows a spinner, passes the
 * model to an optional OnClickHeader callback, and sends a local broadcast with the
 * sBroadcastMoreReplies action carrying the model as an extra. The reference view is set to the
 * given width right away and again after the first global layout pass. updateHeader toggles the
 * whole header when a row is rebound.
 */
package com.melnevo.android.customadapters.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.OnClickHeader;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.models.CommentModel;
import com.melnevo.android.utils.IntentKeys;

public class SubCommentHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private CustomBtn cbtnHeaderTitle;
    private View viewReference;
    private ProgressBar progressBar;
    private OnClickHeader onClickHeader;
    /**
     * There is no setter, so a recycled holder keeps the model it was created with and sends that
     * model on every tap.
     */
    private CommentModel commentModel;
    /**
     * Separate from the width given to the constructor, which is not stored here. getWidth returns
     * 0 until setWidth is called.
     */
    private int width;

    /**
     * width goes straight into LayoutParams.width, so it is in pixels.
     * ViewGroup.LayoutParams.MATCH_PARENT (-1) or WRAP_CONTENT (-2) are also accepted; for
     * example, -1 stretches the reference view to its parent's width.
     */
    public SubCommentHeaderViewHolder(Activity activity, CommentModel commentModel, View itemView, boolean showHeader, int width) {
        super(itemView);

        this.commentModel = commentModel;

        cbtnHeaderTitle = itemView.findViewById(R.id.cbtn_header_comment_reply);
        viewReference = itemView.findViewById(R.id.view_reference);
        // This assumes viewReference already has layout params, as views inflated into a parent
        // do. A null value here would throw NullPointerException.
        ViewGroup.LayoutParams layoutParams = viewReference.getLayoutParams();
        layoutParams.width = width;
        viewReference.setLayoutParams(layoutParams);
        progressBar = itemView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        viewReference.setVisibility(View.VISIBLE);
        cbtnHeaderTitle.setVisibility(View.VISIBLE);
        // Applies the same width again once the first layout pass finishes, so any width set on
        // the view between construction and that pass is overwritten.
        setViewTreeObserver(viewReference, width);

        updateHeader(activity, showHeader);
    }

    private void setViewTreeObserver(final View view, final int width) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16. Below that, the listener
                // stays registered and reapplies the width on every layout pass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The params are read again at layout time instead of reusing the constructor's
                // object, so whatever params the view holds then are the ones updated.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
            }
        });
    }

    public void updateHeader(Activity activity, boolean showHeader) {

        if (showHeader) {

            setupHeader(activity);
            setUpListeners();

        } else {

            // The click listener stays attached, but a GONE button cannot be tapped. Calling
            // updateHeader with true later brings the header back.
            cbtnHeaderTitle.setVisibility(View.GONE);
            viewReference.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setupHeader(Activity activity) {

        // comment screen
        viewReference.setVisibility(View.VISIBLE);
        cbtnHeaderTitle.setVisibility(View.VISIBLE);
        // The button is made visible before its text is set. Both happen in the same frame, so the
        // old text is never drawn.
        cbtnHeaderTitle.setText(activity.getResources().getString(R.string.load_more_replies));

        progressBar.setVisibility(View.GONE);
    }

    private void setUpListeners() {
        // Setting the listener again on each updateHeader(true) replaces the earlier one instead
        // of adding another.
        cbtnHeaderTitle.setOnClickListener(this);
    }

    public void setOnClickHeader(OnClickHeader onClickHeader) {
        this.onClickHeader = onClickHeader;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cbtn_header_comment_reply) {

            // comment screen
            cbtnHeaderTitle.setVisibility(View.GONE);
            // The spinner stays visible until updateHeader(activity, true) runs again, because
            // nothing in this holder resets it after the replies load.
            progressBar.setVisibility(View.VISIBLE);

            // The callback is optional and receives the same model that the broadcast carries. The
            // broadcast below is sent whether or not a callback is set.
            if (onClickHeader != null)
                onClickHeader.onClickHeader(commentModel);

            broadcastCallback(v);
        }
    }

    private void broadcastCallback(View v) {

        // comment screen
        Intent _intent = new Intent(IntentKeys.sBroadcastMoreReplies);
        // putExtra picks its overload at compile time, so CommentModel must implement Serializable
        // or Parcelable for this line to compile. The receiver reads it back under
        // IntentKeys.sCommentModel.
        _intent.putExtra(IntentKeys.sCommentModel, commentModel);

        // The intent stays inside this app's process and reaches only receivers registered for
        // sBroadcastMoreReplies.
        LocalBroadcastManager.getInstance(v.getContext())
                .sendBroadcast(_intent);
    }
}
