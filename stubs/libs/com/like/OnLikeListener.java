// Stand-in for LikeButton (com.like): told when a tap turns the button liked or unliked.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
