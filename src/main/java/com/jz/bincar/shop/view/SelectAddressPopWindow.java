/*
 * Walks the user through a three-level area pick in a bottom popup: provinces, then the cities of
 * the chosen province, then the towns of the chosen city, and hands all three picks to a
 * SelectAreaListener. The field step drives everything: updataView sets the header labels from it,
 * loadAreaData picks the parent id from it, and cacheList stores each fetched list under the
 * matching key. A list is served from cacheMap when present; otherwise Working.getAreaRequest
 * fetches it under tag 125 while the host's loading dialog shows, and the reply comes back through
 * doneSuccess. The host must be a BaseActivity, whose window is dimmed and whose loadingDialog is
 * used.
 */
package com.jz.bincar.shop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.adapter.AreaAdapter;
import com.jz.bincar.shop.bean.AreaBean;
import com.jz.bincar.shop.bean.AreaBeanList;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:选择地址PopupWindow
 */

public class SelectAddressPopWindow extends PopupWindow implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, CallBackInterface {

    /**
     * Host activity; backgroundAlpha dims its window and every fetch shows its loadingDialog.
     */
    private final BaseActivity context;
    private View mPopView;
    private TextView tv_province, tv_city, tv_town;
    private RecyclerView rv_address;
    private AreaAdapter mAreaAdapter;
    /**
     * Reaches 3 once a town is picked; showAtLocation resets it to 0 on every show.
     */
    private int step = 0;//0代表选择省   1代表选择城市   2代表选择镇区
    /**
     * A level's bean is set only when an item of that level is tapped, and is cleared when the
     * user jumps back to that level or above it.
     */
    private AreaBean provinceAreaBean;
    private AreaBean cityAreaBean;
    private AreaBean townAreaBean;
    //地址缓存
    private Map<String, List<AreaBean>> cacheMap = new HashMap<>();
    private SelectAreaListener areaListener;


    public SelectAddressPopWindow(BaseActivity context) {
        super(context);
        this.context = context;
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_select_address, null);
        mPopView.findViewById(R.id.iv_close_window).setOnClickListener(view -> {
            dismiss();
        });

        tv_province = mPopView.findViewById(R.id.tv_province);
        tv_city = mPopView.findViewById(R.id.tv_city);
        tv_town = mPopView.findViewById(R.id.tv_town);
        rv_address = mPopView.findViewById(R.id.rv_address);
        rv_address.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; loadAreaData fills it on the first show.
        mAreaAdapter = new AreaAdapter((Activity) context, null);
        // Taps arrive through onItemChildClick, so a row's clickable child must carry the id
        // rl_area.
        mAreaAdapter.setOnItemChildClickListener(this);
        rv_address.setAdapter(mAreaAdapter);

        tv_province.setOnClickListener(this);
        // tv_town gets no listener, because picking a town closes the popup and leaves no level to
        // return to.
        tv_city.setOnClickListener(this);
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void dismiss() {
        // Restores the host window to full opacity on every dismiss, undoing the 0.5 dim that
        // showAtLocation may set.
        backgroundAlpha(1f);
        super.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y, boolean isDim) {
        // Each show starts over at the province level, but cacheMap is kept, so a list fetched
        // earlier is shown again without a request.
        step = 0;
        provinceAreaBean = null;
        cityAreaBean = null;
        townAreaBean = null;
        updataView();

        if (isDim) {
            backgroundAlpha(0.5f);
        }
        showAtLocation(parent, gravity, x, y);

        // Runs after the reset above, so it always takes the province branch here.
        loadAreaData();
    }

    private void updataView() {
        if (step == 0) {
            tv_province.setText("请选择省份");
            tv_province.setVisibility(View.VISIBLE);
            tv_city.setVisibility(View.GONE);
            tv_town.setVisibility(View.GONE);
        } else if (step == 1) {
            // Steps 1 and 2 dereference the picked beans, so step may only be raised after the
            // matching bean is set.
            tv_province.setText(provinceAreaBean.getName());
            tv_province.setVisibility(View.VISIBLE);
            tv_city.setVisibility(View.VISIBLE);
            tv_city.setText("请选择城市");
            tv_town.setVisibility(View.GONE);
        } else if (step == 2) {
            tv_province.setText(provinceAreaBean.getName());
            tv_province.setVisibility(View.VISIBLE);
            tv_city.setVisibility(View.VISIBLE);
            tv_city.setText(cityAreaBean.getName());
            tv_town.setVisibility(View.VISIBLE);
        }
    }

    private void loadAreaData() {
        if (step == 0) {//加载省

            // The province list has no parent, so it is cached under the empty key.
            List<AreaBean> areaList = cacheMap.get("");
            if (areaList != null) {
                mAreaAdapter.setNewData(areaList);
            } else {
                context.loadingDialog.show();
                // A null parent asks for the top level; the reply is handled by doneSuccess, which
                // filters on this same tag 125.
                Working.getAreaRequest(context, 125, null, this);
            }
        } else if (step == 1) {
            List<AreaBean> areaList = cacheMap.get(provinceAreaBean.getId());
            if (areaList != null) {
                mAreaAdapter.setNewData(areaList);
            } else {
                context.loadingDialog.show();
                Working.getAreaRequest(context, 125, provinceAreaBean.getId(), this);
            }

        } else if (step == 2) {
            List<AreaBean> areaList = cacheMap.get(cityAreaBean.getId());
            if (areaList != null) {
                mAreaAdapter.setNewData(areaList);
            } else {
                context.loadingDialog.show();
                Working.getAreaRequest(context, 125, cityAreaBean.getId(), this);
            }
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // An alpha below 1 makes the host window translucent, for example 0.5 while shown and 1 on
        // dismiss; FLAG_DIM_BEHIND is added on each call.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Tapping the province label discards every pick and shows the province list again, from
        // cache when it is present.
        if (tv_province == view) {
            step = 0;
            provinceAreaBean = null;
            cityAreaBean = null;
            townAreaBean = null;
            updataView();
            loadAreaData();
        } else if (tv_city == view) {
            // Acts only once a province exists; it keeps the province, drops the city and town,
            // and reloads that province's cities.
            if (step > 0) {
                // 回到选择城市
                step = 1;
                cityAreaBean = null;
                townAreaBean = null;
                updataView();
                loadAreaData();
            }
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Clicks on any other child view of a row are ignored.
        if (R.id.rl_area == view.getId()) {
            AreaBean localTabs = (AreaBean) baseQuickAdapter.getData().get(i);

            // step is raised before branching, so its new value names the level just picked: 0→1
            // stores a province and loads its cities, 1→2 stores a city and loads its towns, and
            // 2→3 stores the town and finishes.
            step++;
            if (step == 1) {
                provinceAreaBean = localTabs;
                updataView();
                loadAreaData();
            } else if (step == 2) {
                cityAreaBean = localTabs;
                updataView();
                loadAreaData();
            } else {
                townAreaBean = localTabs;
                // The popup closes before the listener runs, so the host window is already back at
                // full opacity when selectArea is called.
                dismiss();
                if (areaListener != null) {
                    areaListener.selectArea(provinceAreaBean, cityAreaBean, townAreaBean);
                }
            }

        }
    }


    public SelectAreaListener getAreaListener() {
        return areaListener;
    }

    public void setAreaListener(SelectAreaListener areaListener) {
        this.areaListener = areaListener;
    }

    @Override
    public void doneSuccess(int type, String response) {
        // Replies with any other tag are ignored here.
        if (type == 125) {
            context.loadingDialog.dismiss();
            Gson gson = new Gson();
            // A reply whose data is null leaves the shown list and the cache as they were.
            AreaBeanList areaBeanList = gson.fromJson(response, AreaBeanList.class);
            if (areaBeanList.getData() != null) {
                List<AreaBean> areaBeans = areaBeanList.getData();
                if (areaBeans != null) {
                    // Stored under the key for the current step, which must still be the step that
                    // sent the request.
                    cacheList(areaBeans);
                    mAreaAdapter.setNewData(areaBeans);
                }
            }
        }
    }

    private void cacheList(List<AreaBean> areaList) {
        if (step == 0) {
            cacheMap.put("", areaList);
        } else if (step == 1) {
            cacheMap.put(provinceAreaBean.getId(), areaList);
        } else if (step == 2) {
            cacheMap.put(cityAreaBean.getId(), areaList);
        }
    }


    @Override
    public void doneFailed(int type, String message, String data) {
        // Only hides the dialog and shows the server message; the list and the cache are not
        // touched.
        context.loadingDialog.dismiss();
        T.showShort(message);
    }

    @Override
    public void networkError(int i) {
        context.loadingDialog.dismiss();
        T.showShort("网络不可用");
    }

    /**
     * Receives province, city and town in that order, as set by the three taps in
     * onItemChildClick.
     */
    public interface SelectAreaListener {
        void selectArea(AreaBean p, AreaBean c, AreaBean t);
    }
}
