/*
 * Runs the mall's personal tab as a lazily loaded fragment that shows four order-count badges and
 * routes taps to other screens. The counts come from one request through Working, with this
 * fragment as the CallBackInterface. doneSuccess, doneFailed and networkError all end in
 * showOrderNums, which treats missing data as zero. mFirstLoadDone gates reloads: lazyLoad sets
 * it, and after that onResume and onHiddenChanged refresh the badges whenever the tab becomes
 * visible.
 */
package com.jz.bincar.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.constant.RequestConstant;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.activity.DeliveryAddressActivity;
import com.jz.bincar.shop.activity.FenxiaoMeActivity;
import com.jz.bincar.shop.activity.GoodsCollectActivity;
import com.jz.bincar.shop.activity.OrderListActivity;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mall's "me" tab: the order list (all, or one status tab with its count from
 * userordercount.php, whose data maps the order statuses "1" to "4" of OrderListFragment to
 * counts), favourite goods, the distribution centre and delivery addresses. Every entry needs a
 * signed-in user.
 */
public class ShopMeFragment extends BaseLazyFragment implements View.OnClickListener, CallBackInterface {

    /**
     * Count badges of the status tabs 1 to 4 of OrderListActivity, in order.
     */
    private final TextView[] mOrderNums = new TextView[4];
    /**
     * Set by the first (lazy) load; later resumes and re-shows reload the counts.
     */
    private boolean mFirstLoadDone;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_me, container, false);
    }

    @Override
    protected void initView(View view) {
        // The array order must match the status numbers: index i shows the count for key i + 1. So
        // unpay at 0 shows status 1, and uncomment at 3 shows status 4.
        mOrderNums[0] = view.findViewById(R.id.tv_order_unpay_num);
        mOrderNums[1] = view.findViewById(R.id.tv_order_unsend_num);
        mOrderNums[2] = view.findViewById(R.id.tv_order_unreceive_num);
        mOrderNums[3] = view.findViewById(R.id.tv_order_uncomment_num);
        view.findViewById(R.id.rl_shop_me_order_all).setOnClickListener(this);
        view.findViewById(R.id.ll_order_unpay).setOnClickListener(this);
        view.findViewById(R.id.ll_order_unsend).setOnClickListener(this);
        view.findViewById(R.id.ll_order_unreceive).setOnClickListener(this);
        view.findViewById(R.id.ll_order_uncomment).setOnClickListener(this);
        view.findViewById(R.id.rl_shop_me_collect).setOnClickListener(this);
        view.findViewById(R.id.rl_shop_me_fenxiao).setOnClickListener(this);
        view.findViewById(R.id.rl_shop_me_address).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void lazyLoad() {
        // Set before the request, so later visibility changes know the first load happened even if
        // this request fails.
        mFirstLoadDone = true;
        loadOrderNum();
    }

    @Override
    public void onResume() {
        // The flag is read before super. If super triggers lazyLoad, that call already loads the
        // counts, and no second request follows here.
        boolean loadedBefore = mFirstLoadDone;
        super.onResume();
        // Counts change after paying or confirming an order on another screen.
        if (loadedBefore && !isHidden()) {
            loadOrderNum();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Same early read as in onResume. Only a reveal after the first load reloads, and hiding
        // never sends a request.
        boolean loadedBefore = mFirstLoadDone;
        super.onHiddenChanged(hidden);
        if (loadedBefore && !hidden) {
            loadOrderNum();
        }
    }

    private void loadOrderNum() {
        // When signed out, every badge is zeroed and hidden instead of requesting counts.
        if (!Utils.isLogin()) {
            showOrderNums(null);
            return;
        }
        // The answer arrives in doneSuccess, doneFailed or networkError with URL_MALL_ORDER_NUM as
        // the request code.
        Working.getUserOrderNumRequest(getContext(), RequestConstant.URL_MALL_ORDER_NUM, this);
    }

    private void showOrderNums(JSONObject data) {
        for (int i = 0; i < mOrderNums.length; i++) {
            // optInt gives 0 for null data, a missing key or a non-numeric value. For data
            // {"1":3,"4":120}, the first badge shows 3, the fourth shows 99+, and the middle two
            // are hidden because their count is 0.
            int num = data == null ? 0 : data.optInt(String.valueOf(i + 1), 0);
            mOrderNums[i].setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            mOrderNums[i].setText(num > 99 ? "99+" : String.valueOf(num));
        }
    }

    @Override
    public void onClick(View v) {
        // The login check comes first for every entry; if it fails, no screen opens.
        if (!Utils.checkLogin(getActivity())) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_shop_me_order_all:
                // Tab 0 is the all-orders list. The tabs 1 to 4 below match the status keys and
                // the badge order.
                OrderListActivity.startActivity(getActivity(), 0);
                break;
            case R.id.ll_order_unpay:
                OrderListActivity.startActivity(getActivity(), 1);
                break;
            case R.id.ll_order_unsend:
                OrderListActivity.startActivity(getActivity(), 2);
                break;
            case R.id.ll_order_unreceive:
                OrderListActivity.startActivity(getActivity(), 3);
                break;
            case R.id.ll_order_uncomment:
                OrderListActivity.startActivity(getActivity(), 4);
                break;
            case R.id.rl_shop_me_collect:
                GoodsCollectActivity.startActivity(getActivity());
                break;
            case R.id.rl_shop_me_fenxiao:
                FenxiaoMeActivity.startActivity(getActivity());
                break;
            case R.id.rl_shop_me_address:
                DeliveryAddressActivity.startActivity(getActivity());
                break;
        }
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        // Other request codes are ignored. Updates are also skipped once the fragment is no longer
        // added, since its views may be gone.
        if (requestCode != RequestConstant.URL_MALL_ORDER_NUM || !isAdded()) {
            return;
        }
        try {
            // A reply without a data object passes null, which zeroes every badge. Malformed JSON
            // does the same through the catch.
            showOrderNums(new JSONObject(response).optJSONObject("data"));
        } catch (JSONException e) {
            showOrderNums(null);
        }
    }

    @Override
    public void doneFailed(int requestCode, String message, String response) {
        // A failure clears the badges rather than leaving counts from an earlier load.
        if (isAdded()) {
            showOrderNums(null);
        }
    }

    @Override
    public void networkError(int requestCode) {
        if (isAdded()) {
            showOrderNums(null);
        }
    }
}
