/*
 * Shows a bottom-anchored gift picker in which gifts are split into pages of eight. Each page is a
 * GridView backed by a GiftGridViewAdapter, and the pages are swiped through a ViewPager. The gift
 * list and coin text live in static fields set by newInstance, so every instance shares them. If
 * that list is null or empty, initView requests it with request code 36 and doneSuccess builds the
 * pages. Tapping a cell marks the gift with that id as selected in the shared list, and the send
 * button passes the selected gift to the registered OnGridViewClickListener.
 */
package com.jz.bincar.live.GiftAnim;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.RechargeActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import java.util.ArrayList;
import java.util.List;

public class FragmentGiftDialog extends DialogFragment implements CallBackInterface, View.OnClickListener {

    private static final String TAG = "FragmentGiftDialog";
    private Dialog dialog;
    private ViewPager vp;
    private ImageView iv_dialog_close;
    private int totalPage;//总页数
    /**
     * The same value sets both the page count and each adapter's slice size, so pages and grids
     * stay in step when it changes.
     */
    private int mPageSize = 8;//每页显示的最大的数量
    private List<View> gridViews;
    private TextView tv_money;
    /**
     * Static, so the list and the select flags on its beans outlive one dialog and are seen by
     * every instance; newInstance and doneSuccess replace it.
     */
    private static List<GiftListBean.DataBean.GiftBean> giftList;
    /**
     * Static as well; doneSuccess writes the response's coin to the view but does not update this
     * field.
     */
    private static String coinGift;
    private RadioGroup radio_group;
    private LayoutInflater layoutInflater;
    private TextView tv_send_gift;
    private TextView tv_recharge_gift;
    public OnGridViewClickListener onGridViewClickListener;
    private GiftListBean.DataBean.GiftBean giftBean;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the view becomes the content of the Dialog built in
        // initDialogStyle, which is what this method returns.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_gift_dialog_layout, null, false);
        initDialogStyle(view);
        initView(view);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        // newInstance always attaches an (empty) bundle, so only an instance made some other way
        // skips all view binding here.
        if (getArguments() == null) {
            return;
        }
        layoutInflater = getActivity().getLayoutInflater();
        vp = (ViewPager) view.findViewById(R.id.view_pager);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        iv_dialog_close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        tv_send_gift = (TextView) view.findViewById(R.id.tv_send_gift);
        tv_recharge_gift = (TextView) view.findViewById(R.id.tv_recharge_gift);

        tv_send_gift.setOnClickListener(this);
        tv_recharge_gift.setOnClickListener(this);
        iv_dialog_close.setOnClickListener((view1) -> {
            dismiss();
        });

        if (giftList == null || giftList.size() == 0) {
            loadGiftData();
        } else {
            initViewPager();
        }
        // Shows the coin passed to newInstance; when the list has to be loaded, doneSuccess writes
        // the response's coin into the same view.
        setCoin(coinGift);
    }

    public void setCoin(String coin) {
        tv_money.setText(coin);
    }

    private void loadGiftData() {
        // 36 is the request code that doneSuccess checks before parsing the reply.
        Working.getLiveGiftListRequest(getActivity(), 36, this);
    }

    //初始化ViewPager
    public void initViewPager() {
        gridViews = new ArrayList<>();
        // Rounds up so a partial page still gets a grid, e.g. 19 gifts / 8 = 2.375 gives 3 pages,
        // the last holding 3; an empty list gives 0 pages.
        totalPage = (int) Math.ceil(giftList.size() * 1.0 / mPageSize);//计算页数  向上取整
        Log.e(TAG, "totalPage: " + totalPage);
        for (int i = 0; i < totalPage; i++) {//循环完成GridView   的创建
            GridView gridView = (GridView) layoutInflater.inflate(R.layout.grid_fragment_home, null);
            //初始化adapter 传入有几页，每页展示的个数，原始数据
            GiftGridViewAdapter myGridViewAdapter = new GiftGridViewAdapter(getActivity(), i, mPageSize);
            // Every adapter gets the whole list and picks out its own page by index, so one shared
            // list backs all grids.
            myGridViewAdapter.setGifts(giftList);
            gridView.setAdapter(myGridViewAdapter);
            gridViews.add(gridView);
            myGridViewAdapter.setOnGridViewClickListener(new GiftGridViewAdapter.OnGridViewClickListener() {
                @Override
                public void click(GiftListBean.DataBean.GiftBean giftBean) {
                    // Clears every other gift so that, unless ids repeat, only the tapped gift
                    // stays selected across all pages.
                    for (int j = 0; j < giftList.size(); j++) {
                        if (giftList.get(j).getId().equals(giftBean.getId())) {
                            giftList.get(j).setSelect(true);
                        } else {
                            giftList.get(j).setSelect(false);
                        }
                    }
                    // Every page's grid is redrawn, so a highlight on another page is cleared too.
                    for (View page : gridViews) {
                        ((GiftGridViewAdapter) ((GridView) page).getAdapter()).notifyDataSetChanged();
                    }
                }
            });
        }

        // The pages are the prebuilt GridViews; instantiateItem adds the stored view and returns
        // it as the key, so isViewFromObject can compare by identity.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return gridViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is only detached from the pager; it stays in gridViews and is added
                // again when its page comes back.
                container.removeView(gridViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(gridViews.get(position));
                return gridViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    /**
     * Data goes into static fields rather than the bundle; the empty bundle exists only so
     * initView's argument check passes. A later call replaces the list for all instances.
     */
    public static final FragmentGiftDialog newInstance(List<GiftListBean.DataBean.GiftBean> giftList, String coinGift) {
        FragmentGiftDialog dialog = new FragmentGiftDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        FragmentGiftDialog.giftList = giftList;
        FragmentGiftDialog.coinGift = coinGift;
        return dialog;
    }

    public interface OnGridViewClickListener {
        /**
         * Called by the send button with the gift currently marked selected.
         */
        public void gridViewClicke(GiftListBean.DataBean.GiftBean giftBean);
    }

    /**
     * Returns this so the listener can be chained onto newInstance.
     */
    public FragmentGiftDialog setOnGridViewClickListener(OnGridViewClickListener onGridViewClickListener) {
        this.onGridViewClickListener = onGridViewClickListener;
        return this;
    }

    @Override
    public void doneSuccess(int message, String data) {
        // Replies with any other code are ignored.
        if (message == 36) {
            GiftListBean giftListBean = new Gson().fromJson(data, GiftListBean.class);
            // Replaces the shared static list, so the freshly parsed beans start with whatever
            // select flags the JSON gives them.
            giftList = giftListBean.getData().getGift();
            tv_money.setText(giftListBean.getData().getCoin());
            // Rebuilds all pages from the new list and sets a new pager adapter.
            initViewPager();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_gift:
                int index = -1;
                // The loop stops at once if the list is null; if more than one gift is flagged,
                // the last one wins.
                for (int i = 0; giftList != null && i < giftList.size(); i++) {
                    if (giftList.get(i).isSelect()) {
                        index = i;
                    }
                }
                // Nothing selected, or no list loaded, leaves index at -1, so a toast is shown and
                // nothing is sent.
                if (index == -1) {
                    T.showShort("请选择礼物");
                    return;
                }

                // The chosen bean is also kept in a field; the listener receives the same object
                // held in the shared list.
                giftBean = giftList.get(index);
                if (onGridViewClickListener != null) {
                    onGridViewClickListener.gridViewClicke(giftBean);
                }

                break;
            case R.id.tv_recharge_gift:
                // Opens the recharge screen with request code 1202.
                startActivityForResult(new Intent(getActivity(), RechargeActivity.class), 1202);

                break;
        }

    }

    private void initDialogStyle(View view) {
        // Builds the Dialog directly instead of using the DialogFragment default, so the style and
        // window settings below are what onCreateDialog hands back.
        dialog = new Dialog(getActivity(), R.style.CustomGiftDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Anchors the window to the bottom of the screen at full width, like a sheet.
        layoutParams.gravity = Gravity.BOTTOM;//确认显示的位置
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void doneFailed(int code, String msg, String errorResult) {
        // Shows the failure message from the request as a short toast.
        T.showShort(msg);
    }

    @Override
    public void networkError(int code) {
        T.showShort("网络连接失败");
    }
}
