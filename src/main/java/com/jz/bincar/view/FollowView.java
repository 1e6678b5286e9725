/*
 * A follow button bound to one article's author: bindData reads is_follow ("1" means followed) and
 * draws the matching label, and a tap sends Working.getUsersetFollowRequest for the author's
 * userid with request code 5. The new state is not drawn straight from the response. Instead the
 * updated bean is posted on EventBus, and every attached FollowView whose bean has the same
 * userid, this one included while attached, redraws in followChanged. EventBus registration
 * follows the window attach and detach lifecycle.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.bean.DDDCarFriendBean;
import com.jz.bincar.live.manager.ResultBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注，取关
 */
public class FollowView extends TextView implements View.OnClickListener {

    /**
     * Current state as drawn; true only when is_follow is "1".
     */
    private boolean isFollow;
    private DDDCarFriendBean.DataBean.ArticleBean acticleBean;
    /**
     * Blocks repeat taps while a request is in flight; bindData resets it so a rebound view can be
     * tapped at once.
     */
    private boolean isLoadding;

    public FollowView(Context context) {
        super(context);
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(DDDCarFriendBean.DataBean.ArticleBean acticleBean) {
        this.acticleBean = acticleBean;
        this.isFollow = "1".equals(this.acticleBean.getIs_follow());
        this.isLoadding = false;
        initView();
    }


    private void initView() {
        //判断是否已经关注
        showFollowView(this.isFollow);
        this.setOnClickListener(this);
    }

    private void showFollowView(boolean isFollowed) {
        if (isFollowed) {
            setText("已关注");
            setTextColor(getContext().getResources().getColor(R.color.news_gry));
            setBackgroundResource(R.drawable.shape_gray_stroke);
        } else {
            setText("关注");
            setTextColor(getContext().getResources().getColor(R.color.red));
            setBackgroundResource(R.drawable.shape_red_stroke);
        }
    }

    @Override
    public void onClick(View view) {
        // Requires a logged-in user and an Activity context, since the context is cast.
        if (!Utils.checkLogin((Activity) getContext())) return;
        if (isLoadding) return;
        isLoadding = true;
        //请求关注取关接口
        Working.getUsersetFollowRequest(getContext(), 5, acticleBean.getUserid(),
                new CallBackWrapper(acticleBean) {
                    @Override
                    public void doneSuccess(int call, String message) {
                        // Reads is_follow from the response's nested data object.
                        UserFollowResDTO resDTO = new Gson().fromJson(message, UserFollowResDTO.class);
                        String is_follow = resDTO.getData().getIs_follow();
                        //更新数据
                        reqDto.setIs_follow(is_follow);
                        // Delivered on the main thread to followChanged in every registered view
                        // with the same author, which updates the state and label.
                        EventBus.getDefault().post(reqDto);
                        // reqDto is the bean the request was made for; if the view has since been
                        // rebound to another article, the loading flag belongs to that bean and is
                        // left alone.
                        if (reqDto.equals(acticleBean))
                            isLoadding = false;
                    }

                    @Override
                    public void doneFailed(int call, String message, String data) {
                        // Toasts only while still showing the same article, so a rebound view does
                        // not report another item's failure.
                        if (reqDto.equals(acticleBean)) {
                            T.showShort(message);
                            isLoadding = false;
                        }
                    }

                    @Override
                    public void networkError(int call) {
                        if (reqDto.equals(acticleBean)) {
                            T.showShort("网络请求失败");
                            isLoadding = false;
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followChanged(DDDCarFriendBean.DataBean.ArticleBean bean) {
        // Events arriving before bindData are ignored.
        if (acticleBean == null) return;
        // Matches by author, not by article, so all posts by one user switch together.
        if (bean.getUserid().equals(acticleBean.getUserid())) {
            acticleBean.setIs_follow(bean.getIs_follow());
            this.isFollow = "1".equals(acticleBean.getIs_follow());
            showFollowView(this.isFollow);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes only while attached, so detached views stop receiving follow events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public abstract class CallBackWrapper implements CallBackInterface {
        public DDDCarFriendBean.DataBean.ArticleBean reqDto;

        public CallBackWrapper(DDDCarFriendBean.DataBean.ArticleBean reqDto) {
            this.reqDto = reqDto;
        }
    }

    /**
     * Response shape for the follow request; only is_follow is read.
     */
    public static class UserFollowResDTO extends ResultBean<UserFollowResDTO> {
        private String is_follow;

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }
    }
}
