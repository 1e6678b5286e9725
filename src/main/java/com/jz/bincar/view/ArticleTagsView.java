/*
 * Shows an editable tag list as one line of text and sends edits through EditTagsActivity, with
 * results coming back by EventBus. A tap opens the editor with the current tags and this view's
 * hashCode as a sign. The view is subscribed only while attached to a window and accepts only a
 * TagsEvent with the same sign, so several instances on one screen do not take each other's
 * results. Tags come in as a comma-separated string through init and leave the same way through
 * getTags, while updateView renders them as hashtags or as a placeholder.
 */
package com.jz.bincar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.activity.EditTagsActivity;
import com.jz.bincar.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleTagsView extends RelativeLayout {
    private TextView tv_article_tags;
    /**
     * The single tag list that init, onRefreshTags, setTags, getTags and the editor launch all
     * use.
     */
    private ArrayList<TagBean> currentTags = new ArrayList<>();
    private boolean isArticle;
    private ImageView iv_tags_icon;

    /**
     * iv_tags_icon must already exist, which the constructors ensure. The placeholder text does
     * not change until updateView runs again.
     */
    public void setArticle(boolean article) {
        isArticle = article;
        if (isArticle) {
            iv_tags_icon.setVisibility(GONE);
        } else {
            iv_tags_icon.setVisibility(VISIBLE);
        }
    }

    public ArticleTagsView(Context context) {
        super(context);
        initView(context);
    }

    public ArticleTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ArticleTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes only while attached. A non-sticky event posted while the view is detached is
        // not delivered.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTags(TagsEvent tagsEvent) {


        // Events signed with another instance's hashCode are ignored. A null or empty tag list
        // clears the current tags.
        if (tagsEvent.getSign() == this.hashCode()) {
            currentTags.clear();
            if (tagsEvent.getTags() != null && tagsEvent.getTags().size() > 0) {
                currentTags.addAll(tagsEvent.getTags());
            }
            updateView();
        }
    }

    public void init(String tags) {
        if (!TextUtils.isEmpty(tags)) {
            // For example, "a,b" gives two TagBeans. "a,,b" passes an empty middle piece to
            // createTabBean, and trailing commas are dropped by split. An empty or null string
            // leaves the current tags in place; setTags() is what clears them.
            String[] split = tags.split(",");
            ArrayList<TagBean> tagBeans = new ArrayList<>();

            for (int i = 0; i < split.length; i++) {
                tagBeans.add(TagBean.createTabBean(split[i]));
            }
            currentTags.clear();
            currentTags.addAll(tagBeans);
            updateView();
        }
    }

    public String getTags() {
        if (currentTags.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (TagBean tagBean : currentTags) {
                stringBuffer.append(tagBean.getName());
                stringBuffer.append(",");
            }

            // Removes the last comma: tags a and b build "a,b," and return "a,b". With no tags the
            // method returns null, not an empty string.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            return stringBuffer.toString();
        }
        return null;
    }

    public void setTags() {
        currentTags.clear();
        updateView();
    }

    /**
     * For example, tags a and b display as "#a #b " with a trailing space. An empty list shows the
     * placeholder that matches isArticle.
     */
    private void updateView() {

        if (currentTags == null || currentTags.size() == 0) {
            tv_article_tags.setText(isArticle ? "选择合适的标签" : "添加标签");
        } else {
            StringBuffer stringBuffer = new StringBuffer();

            for (TagBean tagBean : currentTags) {
                stringBuffer.append("#");
                stringBuffer.append(tagBean.getName());
                stringBuffer.append(" ");
            }
            tv_article_tags.setText(stringBuffer.toString());
        }

    }

    private void initView(Context context) {
        View inflate = View.inflate(context, R.layout.layout_article_tags, this);
        inflate.setOnClickListener(v -> {
            // this.hashCode() is the sign the editor has to send back in TagsEvent for
            // onRefreshTags to accept the result.
            EditTagsActivity.startActivity(context, currentTags, this.hashCode());
        });
        tv_article_tags = (TextView) inflate.findViewById(R.id.tv_article_tags);
        iv_tags_icon = (ImageView) inflate.findViewById(R.id.iv_tags_icon);


        // isArticle is still false at this point, so the non-article placeholder is shown until
        // setArticle is called and a later update runs.
        updateView();
    }

    /**
     * Carries the editor's result back to the view. sign must equal the target view's hashCode.
     */
    public static class TagsEvent {
        private int sign;
        private List<TagBean> tags;

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public List<TagBean> getTags() {
            return tags;
        }

        public void setTags(List<TagBean> tags) {
            this.tags = tags;
        }
    }
}
