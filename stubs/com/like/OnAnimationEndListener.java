// Stand-in for jd-alexander LikeButton (not served here): told when the like animation has ended.
package com.like;

public interface OnAnimationEndListener {

    void onAnimationEnd(LikeButton likeButton);
}
