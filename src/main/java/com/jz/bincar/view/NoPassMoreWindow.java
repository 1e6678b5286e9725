/*
 * Shows a full-width bottom menu for one article that did not pass, offering delete, edit, publish
 * and, in one case, promote. Opening it through showAtLocation dims the host activity and dismiss
 * restores it. Delete and publish show a blocking loading dialog, send a request through Working
 * with this window as the callback, and close the menu at once. The loading dialog stays up until
 * doneSuccess, doneFailed or networkError closes it. After a success the caller's RefreshInterface
 * is told to reload.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.activity.EditVideoActivity;
import com.jz.bincar.activity.WriteArticleActivity;
import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.promote.activity.PromoteRequestActivity;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  "更多"弹窗，未通过界面
 */

public class NoPassMoreWindow extends PopupWindow implements View.OnClickListener,CallBackInterface {
    //调用系统相机
    public static final int TYPE_CAMERA = 102;
    //相册
    public static final int TYPE_ALBUM= 103;
    private View mPopView;
    private TextView tv_del_no_pass,tv_edit_no_pass,tv_publish_no_pass,tv_promote;
    /**
     * Kept as an Activity rather than a Context because backgroundAlpha needs its window and the
     * edit and promote actions start screens from it.
     */
    private final Activity context;
    /**
     * type picks the edit screen ("2" opens the video editor, anything else the article editor);
     * article_uuid goes into every action.
     */
    private final String type,article_uuid;
    private RelativeLayout rl_promote;

    /**
     * Not cancelable, so the user cannot close it while a delete or publish request is still in
     * flight.
     */
    private LoadingDialog loadingDialog;
    private RefreshInterface refreshInterface;

    public interface RefreshInterface {
        void refreshListener();
    }
    private MeArticleBean.DataBean.ArticleBean articleBean;

    /**
     * articleBean is assigned before initView runs because initView reads it to decide whether the
     * promote row is shown.
     */
    public NoPassMoreWindow(Activity context, String type, String article_uuid, MeArticleBean.DataBean.ArticleBean articleBean) {
        super(context);
        this.context = context;
        this.type = type;
        this.article_uuid = article_uuid;
        this.articleBean = articleBean;
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_no_pass, null);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        tv_del_no_pass = mPopView.findViewById(R.id.tv_del_no_pass);
        tv_edit_no_pass = mPopView.findViewById(R.id.tv_edit_no_pass);
        tv_publish_no_pass = mPopView.findViewById(R.id.tv_publish_no_pass);
        rl_promote = mPopView.findViewById(R.id.rl_promote);
        tv_promote = mPopView.findViewById(R.id.tv_promote);
        // The promote row shows only for this exact pair: passType 7 with is_push "0" shows it,
        // while passType 7 with is_push "1" or any other passType hides it.
        if(articleBean.getPassType() == 7 && "0".equals(articleBean.getIs_push())){
            rl_promote.setVisibility(View.VISIBLE);
        }else {
            rl_promote.setVisibility(View.GONE);
        }
        tv_del_no_pass.setOnClickListener(this);
        tv_edit_no_pass.setOnClickListener(this);
        tv_publish_no_pass.setOnClickListener(this);
        tv_promote.setOnClickListener(this);
    }

    //设置窗口的相关属性
    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setOutsideTouchable(true);//设置外部可点击
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));//透明背景
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出窗口的动画
    }

    /**
     * Resets the activity window to full opacity on every close, including the dismiss calls after
     * each menu action.
     */
    @Override
    public void dismiss() {
        backgroundAlpha(1f);
        super.dismiss();
    }

    /**
     * Only this show method dims the activity to half alpha; showing the popup any other way
     * leaves the background undimmed.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     *            屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the host activity's window attributes, not the popup's, and adds FLAG_DIM_BEHIND
        // each time before writing them back.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //删除
            case R.id.tv_del_no_pass:
                // The loading dialog is shown before the request and outlives the menu, which
                // closes right after the call returns.
                loadingDialog.show();
                // Delete and publish share request code 71 and differ only in which of the two
                // string flags is "1".
                Working.getArticleSettingRequest(context,71,article_uuid,"1","",this);
                dismiss();
                break;
            //编辑
            case R.id.tv_edit_no_pass:
                // type must be non-null here, since equals is called on it.
                if (type.equals("2")) {
                    //编辑视频
                    Intent intent = new Intent(context, EditVideoActivity.class);
                    intent.putExtra("article_uuid",article_uuid);
                    context.startActivity(intent);
                } else {
                    //文章，照片
                    Intent intent = new Intent(context, WriteArticleActivity.class);
                    intent.putExtra("isEdit", "1");//1是编辑
                    intent.putExtra("article_uuid",article_uuid);
                    context.startActivity(intent);
                }
                dismiss();
                break;
            //发布
            case R.id.tv_publish_no_pass:
                loadingDialog.show();
                Working.getArticleSettingRequest(context,71,article_uuid,"","1",this);
                dismiss();
                break;
            case R.id.tv_promote:
                //跳转推广
                PromoteRequestActivity.startActivity(context,article_uuid);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void setRefreshListener(RefreshInterface refreshInterface) {
        this.refreshInterface = refreshInterface;
    }

    @Override
    public void doneSuccess(int resultCode, String result) {
        loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            T.showShort(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called unconditionally, so setRefreshListener has to be called before any delete or
        // publish reply comes back.
        refreshInterface.refreshListener();
    }
    @Override
    public void doneFailed(int resultCode, String result, String buyType) {
        loadingDialog.dismiss();
        // On failure the raw result string is shown as the toast text rather than parsed.
        T.showShort(result);
    }
    @Override
    public void networkError(int errorCode) {
        loadingDialog.dismiss();
        T.showShort(context.getString(R.string.networkError));
    }
}
