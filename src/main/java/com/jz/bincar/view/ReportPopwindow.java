/*
 * Shows a popup that lets the user pick one or more report reasons and submit them. Construction
 * inflates the layout, wires the list and buttons, requests the reason list with code 49 and sets
 * up the window. The response arrives in doneSuccess, which copies the reasons for the current
 * type into dataList and hands that list to the adapter. Row taps flip each item's select flag,
 * and the OK button joins the selected ids and sends a report request with code 50. Success of
 * that request shows the server message and closes the popup. While the popup is shown the host
 * activity window is dimmed, and dismiss restores it.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.ReportAdapter;
import com.jz.bincar.bean.ReportBean;
import com.jz.bincar.bean.ReportItemBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPopwindow extends PopupWindow implements CallBackInterface, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    String TAG = "ReportPopwindow";
    private Activity context;
    private View mPopView;
    private TextView tv_cencel, tv_ok;
    private RecyclerView rv_report;
    private ReportAdapter reportAdapter;
    /**
     * Picks which reason list is shown and which report request is sent: "1" to "6" each read one
     * list from the response, and only "6" goes to the live report request.
     */
    private final String type;
    private final LoadingDialog loadingDialog;
    //文章作者
    private String authorid;
    private String article_uuid;
    private String groupid;
    //直播
    private String live_uuid;

    /**
     * 文章
     */
    public ReportPopwindow(Activity context, String type, String authorid,String articleid, String groupid) {
        super(context);
        this.context = context;
        this.type = type;
        this.authorid=authorid;
        this.article_uuid = articleid;
        this.groupid = groupid;
        loadingDialog = new LoadingDialog(context);
        // With cancel turned off, the loading dialog stays up until one of the callbacks dismisses
        // it.
        loadingDialog.setCancelable(false);
        // Created before the reason request is sent, because doneSuccess appends to this list.
        dataList = new ArrayList<>();
        initView(context);
        loadArticlRreasonList();
        setPopupWindow();
    }

    /**
     * 直播
     */
    public ReportPopwindow(Activity context, String type,String live_uuid) {
        super(context);
        this.context = context;
        this.type = type;
        // authorid, article_uuid and groupid are left unset here; only the type "6" branch of
        // onClick reads live_uuid.
        this.live_uuid=live_uuid;
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        dataList = new ArrayList<>();
        initView(context);
        loadArticlRreasonList();
        setPopupWindow();
    }

    /**
     * Backing list shared with the adapter: doneSuccess fills it, onItemClick flips select flags
     * on its items, and onClick reads those flags.
     */
    private List<ReportItemBean> dataList;

    /**
     * Comma-joined ids of the selected reasons, rebuilt from scratch on every OK click.
     */
    String reason = "";

    //获取举报原因列表
    private void loadArticlRreasonList() {
        // Code 49 tags this request so doneSuccess can tell the reason list apart from the report
        // result, which uses code 50.
        Working.getArticlRreasonListRequest(context, 49, this);
    }

    private void initView(Activity context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.layout_report, null);
        tv_ok = mPopView.findViewById(R.id.tv_ok);
        rv_report = mPopView.findViewById(R.id.rv_report);
        rv_report.setLayoutManager(new LinearLayoutManager(context));
        //显示举报原因
        reportAdapter = new ReportAdapter(context, null);
        reportAdapter.setOnItemClickListener(this);
        rv_report.setAdapter(reportAdapter);
        // Cancel goes through the overridden dismiss, so the dimmed background is restored as
        // well.
        mPopView.findViewById(R.id.tv_cencel).setOnClickListener(v -> dismiss());
        tv_ok.setOnClickListener(this);

    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before showing, so the host window is darkened for as long as the popup is up.
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // The cancel button and a successful report both close through here, resetting the host
        // window alpha to fully opaque.
        backgroundAlpha(1.0f);
        super.dismiss();

    }


    public void backgroundAlpha(float bgAlpha) {

        // Changes the alpha of the host activity's whole window, not of the popup; 0.5 halves its
        // opacity and 1.0 restores it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private void setPopupWindow() {
        this.setContentView(this.mPopView);// 设置View
        // Full screen width, with the height fitted to the inflated content.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获得焦点
        this.setOutsideTouchable(true);// 设置弹出窗口外部可点击
        // A fully transparent background leaves the layout's own background visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置弹出窗口的背景
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出窗口的动画

    }

    @Override
    public void doneSuccess(int code, String s) {
        if (code == 49) {
            // The whole response body is parsed into ReportBean, and each type then reads a
            // different list from its data.
            ReportBean reportBean = new Gson().fromJson(s, ReportBean.class);
            ReportBean.DataBean data = reportBean.getData();
            // Each branch copies id, reason and reasontype from its own bean class into a common
            // ReportItemBean, so the adapter handles one item type; with type "2", for example,
            // only data.getArticle() is read and the other lists are ignored.
            if (type.equals("1")){
                //作者
                List<ReportBean.DataBean.UserBean> user = data.getUser();
                for (int i = 0; i < user.size(); i++) {
                    ReportBean.DataBean.UserBean bean = user.get(i);
                    String id = bean.getId();
                    // These locals shadow the reason field, which is not touched here.
                    String reason = bean.getReason();
                    String reasontype = bean.getReasontype();
                    ReportItemBean reportItemBean = new ReportItemBean();
                    reportItemBean.setId(id);
                    reportItemBean.setReason(reason);
                    reportItemBean.setReasontype(reasontype);
                    dataList.add(reportItemBean);
                }
            }else if (type.equals("2")) {
                //文章
                List<ReportBean.DataBean.ArticleBean> article = data.getArticle();
                for (int i = 0; i < article.size(); i++) {
                    ReportBean.DataBean.ArticleBean bean = article.get(i);
                    String id = bean.getId();
                    String reason = bean.getReason();
                    String reasontype = bean.getReasontype();
                    ReportItemBean reportItemBean = new ReportItemBean();
                    reportItemBean.setId(id);
                    reportItemBean.setReason(reason);
                    reportItemBean.setReasontype(reasontype);
                    dataList.add(reportItemBean);
                }
            } else if (type.equals("3")) {
                //群聊
                List<ReportBean.DataBean.GroupBean> group = data.getGroup();
                for (int i = 0; i < group.size(); i++) {
                    ReportBean.DataBean.GroupBean bean = group.get(i);
                    String id = bean.getId();
                    String reason = bean.getReason();
                    String reasontype = bean.getReasontype();
                    ReportItemBean reportItemBean = new ReportItemBean();
                    reportItemBean.setId(id);
                    reportItemBean.setReason(reason);
                    reportItemBean.setReasontype(reasontype);
                    dataList.add(reportItemBean);
                }
            } else if (type.equals("4")) {
                //群聊信息
                List<ReportBean.DataBean.GrouparticleBean> grouparticle = data.getGrouparticle();
                for (int i = 0; i < grouparticle.size(); i++) {
                    ReportBean.DataBean.GrouparticleBean bean = grouparticle.get(i);
                    String id = bean.getId();
                    String reason = bean.getReason();
                    String reasontype = bean.getReasontype();
                    ReportItemBean reportItemBean = new ReportItemBean();
                    reportItemBean.setId(id);
                    reportItemBean.setReason(reason);
                    reportItemBean.setReasontype(reasontype);
                    dataList.add(reportItemBean);
                }
            }else if (type.equals("5")){
                //小视频
                List<ReportBean.DataBean.VideoBean> video = data.getVideo();
                for (int i = 0; i < video.size(); i++) {
                    ReportBean.DataBean.VideoBean bean = video.get(i);
                    String id = bean.getId();
                    String reason = bean.getReason();
                    String reasontype = bean.getReasontype();
                    ReportItemBean reportItemBean = new ReportItemBean();
                    reportItemBean.setId(id);
                    reportItemBean.setReason(reason);
                    reportItemBean.setReasontype(reasontype);
                    dataList.add(reportItemBean);
                }
            }else if (type.equals("6")){
                List<ReportBean.DataBean.LiveBean> live = data.getLive();
                for (int i = 0; i < live.size(); i++) {
                    ReportBean.DataBean.LiveBean bean = live.get(i);
                    String id = bean.getId();
                    String reason = bean.getReason();
                    String reasontype = bean.getReasontype();
                    ReportItemBean reportItemBean = new ReportItemBean();
                    reportItemBean.setId(id);
                    reportItemBean.setReason(reason);
                    reportItemBean.setReasontype(reasontype);
                    dataList.add(reportItemBean);
                }
            }
            // Called even when no branch matched, in which case the adapter receives the
            // still-empty list.
            reportAdapter.setNewData(dataList);
        } else if (code == 50) {
            // Result of the submission sent from onClick: the loading dialog is hidden, the
            // server's message field is shown as a toast and the popup closes.
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String message = jsonObject.getString("message");
                T.showShort(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dismiss();
        }
    }

    @Override
    public void doneFailed(int code, String error, String response) {
        // Failures from both requests land here; the second argument is shown to the user, not the
        // response.
        loadingDialog.dismiss();
        T.showShort(error);

    }

    @Override
    public void networkError(int code) {
        loadingDialog.dismiss();
        T.showShort(context.getString(R.string.networkError));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows toggle independently, so several reasons can be selected at once; the whole list is
        // redrawn after each tap.
        if (dataList.get(position).isSelect()) {
            dataList.get(position).setSelect(false);
        } else {
            dataList.get(position).setSelect(true);
        }
        reportAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            //提交
            boolean b = Utils.checkLogin(context);
            if (!b) {
                return;
            }
            // There is nothing to submit until the reason list has loaded.
            if (dataList == null || dataList.size() == 0) {
                return;
            }
            reason = "";
            // Builds a list with a trailing comma, e.g. selected ids 3 and 7 give "3,7,", and the
            // substring below drops the last comma to leave "3,7".
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isSelect()) {
                    reason = reason + dataList.get(i).getId() + ",";
                }
            }
            // An empty string at this point means no row was selected.
            if (reason.isEmpty()) {
                T.showShort("请选择举报原因");
                return;
            }
            reason = reason.substring(0, reason.length() - 1);
            Log.e(TAG, "reason: " + reason);
            loadingDialog.show();

            // Type "6" reports a live stream by live_uuid; every other type goes to the article
            // request, which carries the author, article and group ids along with the type.
            if (type.equals("6")){
                Working.liveReportRequest(context, 50, live_uuid, reason, this);
            }else {
                Working.articlRreportAuthorRequest(context, 50, type, authorid, article_uuid, groupid, reason, this);
            }

        }
    }
}
