// Stand-in for jd-alexander LikeButton (not served here): told when the user likes or unlikes.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
