/*
 * Full-screen comment composer for an article. It reads the article and author details from the
 * launching Intent and shows the author's name. The input box can be animated between its layout
 * height and three times that height. On send, it builds a local comment bean whose class depends
 * on the "type" extra and starts Working.sendComment with the handler. When that handler receives
 * what 0, it posts the bean on EventBus so another screen can show it, then closes.
 */
package com.jz.bincar.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.bean.CommentListBean;
import com.jz.bincar.bean.InformationDetallsBean;
import com.jz.bincar.bean.eventbean.CommentAddListBean;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.Working;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

/**
 * Listens for clicks on its own views: the empty area closes the screen, the resize icon toggles
 * the box height, and the send label submits.
 */
public class InformationInPutActivity extends Activity implements View.OnClickListener {

    private TextView mTvInfoCommentTitle;
    private String authorName;
    private String authorid;
    private boolean isAuthor;
    private EditText mTvInfoInputText;
    private String articleUuid;
    private TextView mTvLouzhuNicname;
    private TextView mTvInfoCommentSend;
    /**
     * Built by initBean when type is "commentType". It stays null otherwise, and the handler
     * forwards whichever bean matches type.
     */
    private CommentListBean.DataBean.ReplyBean commentPeopleListBean;
    private ImageView mIvSuofang;
    // true while the input box is expanded
    private boolean suoFang = false;
    /**
     * The input box height taken from its layout params before any animation. Both directions
     * scale from this value, so repeated toggles never drift.
     */
    private int etHeight;
    /**
     * Selects which bean initBean fills and which event kind the handler posts. Only "pinglunType"
     * and "commentType" are recognised.
     */
    private String type;
    private InformationDetallsBean.DataBean.CommentBean informationDetailBean;
    private ImageView iv_empty;
    private ConstraintLayout ctl_comment_body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_in_put);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        initView();

        initData();
    }

    private void initView() {
        iv_empty = findViewById(R.id.iv_empty);
        mTvInfoCommentTitle = findViewById(R.id.tv_info_comment_title);
        mTvLouzhuNicname = findViewById(R.id.tv_louzhu_nicname);
        mTvInfoInputText = findViewById(R.id.tv_info_input_text);
        mTvInfoCommentSend = findViewById(R.id.tv_info_comment_send);
        mIvSuofang = findViewById(R.id.iv_suofang);
        ctl_comment_body = findViewById(R.id.ctl_comment_body);
        iv_empty.setOnClickListener(this);
        mTvInfoCommentSend.setOnClickListener(this);
        mIvSuofang.setOnClickListener(this);
    }

    private void initData() {
        ViewGroup.LayoutParams layoutParams = mTvInfoInputText.getLayoutParams();
        // Read before any resize runs, so it holds the height declared in the layout resource.
        etHeight = layoutParams.height;
        Intent mIntent = getIntent();
        articleUuid = mIntent.getStringExtra("articleUuid");
        authorid = mIntent.getStringExtra("authorid");
        isAuthor = mIntent.getBooleanExtra("isAuthor", false);
        authorName = mIntent.getStringExtra("authorName");
        type = mIntent.getStringExtra("type");
        // For the author, a suffix string resource is appended to the name. Other users see the
        // bare name.
        if (isAuthor) {
            mTvLouzhuNicname.setText(authorName + getResources().getString(R.string.info_comment_louzhu));
        } else {
            mTvLouzhuNicname.setText(authorName);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_empty:
                finish();
                break;

            // Each tap flips suoFang and animates in the matching direction over 600 ms. The start
            // values are fixed multiples of etHeight rather than the current height, so a tap
            // during a running animation jumps to that start value.
            case R.id.iv_suofang:
                if (suoFang) {
                    HeightEvaluator lastTimeEvaluator = new HeightEvaluator();
                    ViewGroup.LayoutParams startValue = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,etHeight * 3);
                    ViewGroup.LayoutParams endValue = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  etHeight);
                    ObjectAnimator heightAnimator = ObjectAnimator.ofObject(mTvInfoInputText, "layoutParams", lastTimeEvaluator, startValue, endValue);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(heightAnimator);
                    animatorSet.setDuration(600);
                    animatorSet.start();
                    suoFang = false;
                } else {
                    HeightEvaluator lastTimeEvaluator = new HeightEvaluator();
                    ViewGroup.LayoutParams startValue = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  etHeight);
                    ViewGroup.LayoutParams endValue = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, etHeight * 3);
                    ObjectAnimator heightAnimator = ObjectAnimator.ofObject(mTvInfoInputText, "layoutParams", lastTimeEvaluator, startValue, endValue);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(heightAnimator);
                    animatorSet.setDuration(600);
                    animatorSet.start();
                    suoFang = true;
                }
                break;
            case R.id.tv_info_comment_send:
                String tv_info_input_text = mTvInfoInputText.getText().toString();
                String userId = ((MyApplication) getApplication()).userId;
                // Sending happens only when MyUtils.isStringBoolean accepts the typed text;
                // otherwise a toast shows the empty-text message.
                if (MyUtils.isStringBoolean(tv_info_input_text)) {
                    // The bean must be built before the request starts, because the handler reads
                    // informationDetailBean or commentPeopleListBean when the reply arrives.
                    initBean(tv_info_input_text, userId);
                    // The handler passed here is the only path to publishing the event and
                    // finishing the screen.
                    Working.sendComment(this, userId, tv_info_input_text, articleUuid, authorid, "2", "", handler);
                } else {
                    Toast.makeText(InformationInPutActivity.this, getResources().getString(R.string.text_empty), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Fills an optimistic local copy of the new comment with zero likes, not liked, and the "just
     * now" string as its time. For a blank head image or nickname from MyApplication, it stores ""
     * or a single space.
     */
    private void initBean(String tv_info_input_text, String user_id) {
        if ("pinglunType".equals(type)) {
            informationDetailBean = new InformationDetallsBean.DataBean.CommentBean();
            informationDetailBean.setComment_content(tv_info_input_text);
            // Only the top-level comment bean gets a reply count. The reply bean has no such field
            // set here.
            informationDetailBean.setComment_num(0);
            informationDetailBean.setUser_id(user_id);
            informationDetailBean.setCreate_time(getResources().getString(R.string.at_soon));
            informationDetailBean.setLike_num("0");
            informationDetailBean.setIs_like("0");
            if (MyUtils.isStringBoolean(((MyApplication) getApplication()).headImage)) {
                informationDetailBean.setUser_headimg(((MyApplication) getApplication()).headImage);
            } else {
                informationDetailBean.setUser_headimg("");
            }

            if (MyUtils.isStringBoolean(((MyApplication) getApplication()).nickName)) {
                informationDetailBean.setUser_nickname(((MyApplication) getApplication()).nickName);
            } else {
                informationDetailBean.setUser_nickname(" ");
            }
        } else if ("commentType".equals(type)) {
            commentPeopleListBean = new CommentListBean.DataBean.ReplyBean();
            commentPeopleListBean.setComment_content(tv_info_input_text);
            commentPeopleListBean.setUser_id(user_id);
            commentPeopleListBean.setCreate_time(getResources().getString(R.string.at_soon));
            commentPeopleListBean.setLike_num("0");
            commentPeopleListBean.setIs_like("0");
            if (MyUtils.isStringBoolean(((MyApplication) getApplication()).headImage)) {
                commentPeopleListBean.setUser_headimg(((MyApplication) getApplication()).headImage);
            } else {
                commentPeopleListBean.setUser_headimg("");
            }

            if (MyUtils.isStringBoolean(((MyApplication) getApplication()).nickName)) {
                commentPeopleListBean.setUser_nickname(((MyApplication) getApplication()).nickName);
            } else {
                commentPeopleListBean.setUser_nickname(" ");
            }
        }

    }

    /**
     * Animates the box height by linear interpolation, keeping only the height from the two
     * endpoint params.
     */
    class HeightEvaluator implements TypeEvaluator<ViewGroup.LayoutParams> {
        @Override
        public ViewGroup.LayoutParams evaluate(float fraction, ViewGroup.LayoutParams startValue,
                                               ViewGroup.LayoutParams endValue) {

            int start = startValue.height;
            int end = endValue.height;
            // For example, with etHeight 100 while expanding, start 100 and end 300 at fraction
            // 0.5 give 100 + 0.5 * 200 = 200; the int cast truncates fractions of a pixel.
            int mHeight = (int) (start + fraction * (end - start));
            // The view's own params object is changed and returned, so the animator's
            // setLayoutParams call applies the new height and triggers a relayout without
            // allocating a new object per frame.
            ViewGroup.LayoutParams layoutParams =   mTvInfoInputText.getLayoutParams();
            layoutParams.height = mHeight;
            return layoutParams;
        }

    }
    /**
     * Runs on the main thread's looper because it is created during activity construction, so
     * finish and posting happen on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Any other what value is ignored, leaving the screen open with the typed text intact.
            if (msg.what == 0) {
                CommentAddListBean commentAddListBean = new CommentAddListBean();
                // For an unrecognised type, neither setter runs and the posted event carries no
                // comment bean.
                if ("pinglunType".equals(type)) {
                    commentAddListBean.setCommentType("informationDetail");
                    commentAddListBean.setInformationDetailBean(informationDetailBean);
                } else if ("commentType".equals(type)) {
                    commentAddListBean.setCommentType("commentPeopleList");
                    commentAddListBean.setCommentPeopleListBean(commentPeopleListBean);
                }
                // Subscribers can tell the target list apart by the comment type string:
                // "informationDetail" or "commentPeopleList".
                EventBus.getDefault().post(commentAddListBean);
                finish();
            }
        }
    };
}
