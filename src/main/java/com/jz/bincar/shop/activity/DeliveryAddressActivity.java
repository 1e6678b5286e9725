/*
 * Lists the user's delivery addresses and, when opened for selection, returns the tapped one as
 * the activity result. onCreate registers on EventBus and loads the list with request 123. Replies
 * rebuild or refresh the RecyclerView adapter. Row buttons delete (request 124, followed by a
 * reload) or open CreateAddressActivity for editing. New or changed addresses come back as an
 * AddressBean posted on EventBus, which triggers another full load.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.adapter.AddressAdapter;
import com.jz.bincar.shop.bean.AddressBean;
import com.jz.bincar.shop.bean.AddressListBean;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AppAlertWhiteDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

public class DeliveryAddressActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Request code for opening CreateAddressActivity. The list refresh shown here does not depend
     * on it, because it arrives through addressInfoChanged.
     */
    public static final int CREATE_ADDRESS_REQUEST = 0x65;
    /**
     * One key serves both ways: it carries the bean into CreateAddressActivity for editing and
     * carries the chosen bean back in selection mode.
     */
    public static final String DEFAULT_ADDRESS_EXTRA = "select_address";
    private TextView btn_create_address;
    private RecyclerView recycler_view;
    private TextView tv_title;
    private AddressAdapter addressAdapter;


    /**
     * Set from the "is_select" extra, which only startActivityForSelect puts in. When false, taps
     * on a row body are ignored.
     */
    boolean isSelected;

    public static void startActivity(Activity activity) {
        if (Utils.checkLogin(activity)) {
            Intent intent = new Intent(activity, DeliveryAddressActivity.class);
            activity.startActivity(intent);
        }
    }
    public static void startActivityForSelect(Activity activity, int requestCode) {
        if (Utils.checkLogin(activity)) {
            Intent intent = new Intent(activity, DeliveryAddressActivity.class);
            intent.putExtra("is_select", true);
            activity.startActivityForResult(intent,requestCode);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_delivery_address);
        // Registered here and unregistered in onDestroy, so events posted while another screen is
        // on top still reload the list.
        EventBus.getDefault().register(this);

        isSelected = getIntent().getBooleanExtra("is_select", false);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        initView();
        loadData();
    }

    private void loadData() {
        loadingDialog.show();
        // Code 123 marks the list request, and doneSuccess matches it to parse the address list.
        Working.getUserAddressRequest(this,123,this);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("收货地址");
        recycler_view = findViewById(R.id.recycler_view);
        btn_create_address = findViewById(R.id.btn_create_address);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        btn_create_address.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    public void doneSuccess(int what, String s) {
        // The adapter and its empty view are built on the first reply. Later replies swap the data
        // with setNewData. A reply whose data is null leaves the current list as it is.
        if (what == 123) {
            loadingDialog.dismiss();
            Gson gson = new Gson();
            AddressListBean addressListBean = gson.fromJson(s, AddressListBean.class);
            if (addressListBean.getData() != null) {
                List<AddressBean> addresses = addressListBean.getData();
                if (addressAdapter == null) {
                    addressAdapter = new AddressAdapter(this, addresses);
                    addressAdapter.setEmptyView(R.layout.item_empty_layout_center,recycler_view);
                    addressAdapter.setOnItemChildClickListener(this);
                    recycler_view.setAdapter(addressAdapter);
                } else {
                    addressAdapter.setNewData(addresses);
                }
            }
        } else if (what == 124) {
            // After a delete, the list is reloaded. loadData shows the dialog again, so it stays
            // visible until the fresh list arrives.
            loadData();
        }
    }

    @Override
    public void doneFailed(int what, String s, String s1) {
        loadingDialog.dismiss();
        T.showShort(s);
    }

    @Override
    public void networkError(int what) {
        loadingDialog.dismiss();
        T.showShort("网络不可用");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_delete:
                AppAlertWhiteDialog appAlertDialog = new AppAlertWhiteDialog(this);
                appAlertDialog.setCancelable(false);
                appAlertDialog.setCancelListener((view1 -> {
                    appAlertDialog.dismiss();
                }),"取消");
                appAlertDialog.setMessage("确定删除收货地址吗？");
                appAlertDialog.setBtn_ok(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appAlertDialog.dismiss();
                        // The row position is captured at tap time and looked up only when the
                        // user confirms in the dialog.
                        AddressBean addressBean = (AddressBean) adapter.getItem(position);
                        delAddress(addressBean);
                    }
                },"确定");
                appAlertDialog.show();
                break;

            case R.id.tv_edit:
                AddressBean addressBean = (AddressBean) adapter.getItem(position);
                Intent intent = new Intent(this, CreateAddressActivity.class);
                intent.putExtra(DEFAULT_ADDRESS_EXTRA,addressBean);
                // Passes the row's bean so CreateAddressActivity starts in edit mode with the form
                // filled.
                startActivityForResult(intent, CREATE_ADDRESS_REQUEST);
                break;
            case R.id.ll_addr_item:
                if (!isSelected) {
                    return;
                }
                // In selection mode the tapped bean goes back under DEFAULT_ADDRESS_EXTRA with
                // RESULT_OK, and the screen closes.
                AddressBean addressBean2 = (AddressBean) adapter.getItem(position);
                Intent intent2 = new Intent();
                intent2.putExtra(DEFAULT_ADDRESS_EXTRA,addressBean2);
                setResult(RESULT_OK,intent2);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btn_create_address) {
            Intent intent = new Intent(this, CreateAddressActivity.class);
            startActivityForResult(intent, CREATE_ADDRESS_REQUEST);
        }
    }

    public void delAddress(AddressBean addressBean) {
        loadingDialog.show();
        Working.delUserAddressRequest(this,124,addressBean,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressInfoChanged(AddressBean addr) {
        loadData();
    }
}
