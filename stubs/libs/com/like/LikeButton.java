// Stand-in for LikeButton (com.like): an image toggle. A tap (or performClick) flips it between
// liked and unliked and then tells the OnLikeListener. The images come from the layout's
// app:like_drawable / app:unlike_drawable when given, else the framework's star icons.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView implements View.OnClickListener {

    private int likeDrawable = android.R.drawable.btn_star_big_on;
    private int unlikeDrawable = android.R.drawable.btn_star_big_off;
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Read by name so the layout's own declared attributes serve, whatever their namespace.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("like_drawable".equals(attrs.getAttributeName(i))) {
                    likeDrawable = attrs.getAttributeResourceValue(i, likeDrawable);
                } else if ("unlike_drawable".equals(attrs.getAttributeName(i))) {
                    unlikeDrawable = attrs.getAttributeResourceValue(i, unlikeDrawable);
                }
            }
        }
        setImageResource(unlikeDrawable);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public boolean isLiked() {
        return liked;
    }

    /** Sets the state without telling the listener. */
    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageResource(liked ? likeDrawable : unlikeDrawable);
    }

    @Override
    public void onClick(View view) {
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
    }
}
