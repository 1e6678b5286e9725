/*
 * Lets the user create a new delivery address or edit or delete an existing one. onCreate decides
 * the mode from the address extra and initView fills the form to match. The area row opens a
 * bottom popup whose selectArea callback writes the chosen area back into the form. Save validates
 * the fields, copies them into mAddress and sends the request; delete sends mAddress as it is.
 * Both requests report back through the CallBackInterface methods, which close the loading dialog,
 * post mAddress on EventBus so listening screens can reload, and finish on success.
 */
package com.jz.bincar.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.bean.AddressBean;
import com.jz.bincar.shop.bean.AreaBean;
import com.jz.bincar.shop.view.SelectAddressPopWindow;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

public class CreateAddressActivity extends BaseActivity implements CallBackInterface, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SelectAddressPopWindow.SelectAreaListener {
    /**
     * Holds the bean passed under DEFAULT_ADDRESS_EXTRA in edit mode, or a new empty bean in
     * create mode. On save the form values are written into this same object, which is then sent
     * with the request and posted on EventBus.
     */
    private AddressBean mAddress;
    /**
     * 收货人
     */
    EditText mNameEt;
    /**
     * 手机
     */
    EditText mPhoneEt;
    /**
     * 所在区域
     */
    TextView mAddressTv;
    /**
     * 详细地址
     */
    EditText mDetailAddressEt;
    /**
     * 设置默认地址
     */
    CheckBox mCbSetDefaultAddr;
    /**
     * Updated only by onCheckedChanged. In edit mode, setChecked(true) in initView fires the
     * listener because it changes the state, so this starts from the stored value. A stored false
     * leaves it at its initial false.
     */
    private boolean mIsDefault;
    /**
     * 选择地址弹窗
     */
    private SelectAddressPopWindow selectAddressPopWindow;
    /**
     * True only when no address extra arrived. It picks the title, hides the delete button, and
     * chooses the success message.
     */
    private boolean isCreate;
    TextView tv_title;
    Button btn_del_address, btn_save_address;
    RelativeLayout address_rl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);

        // The extra must be read before initView runs, because initView branches on isCreate to
        // fill the form and set the buttons.
        mAddress = (AddressBean) getIntent().getSerializableExtra(DeliveryAddressActivity.DEFAULT_ADDRESS_EXTRA);
        if (mAddress == null) {
            this.mAddress = new AddressBean();
            isCreate = true;
        }
        setContentView(R.layout.activity_shop_create_address);
        initView();
    }

    private void initView() {
        this.findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        mNameEt = (EditText) findViewById(R.id.name_et);
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mAddressTv = (TextView) findViewById(R.id.tv_all_addr);
        address_rl = findViewById(R.id.address_rl);
        address_rl.setOnClickListener(this);
        mDetailAddressEt = (EditText) findViewById(R.id.detail_address_et);
        mCbSetDefaultAddr = (CheckBox) findViewById(R.id.cb_set_default_addr);
        mCbSetDefaultAddr.setOnCheckedChangeListener(this);

        tv_title = findViewById(R.id.tv_title);
        btn_del_address = findViewById(R.id.btn_del_address);
        btn_save_address = findViewById(R.id.btn_save_address);
        btn_del_address.setOnClickListener(this);
        btn_save_address.setOnClickListener(this);

        if (!isCreate) {
            mNameEt.setText(mAddress.getUsername());
            mPhoneEt.setText(mAddress.getPhone());
            mAddressTv.setText(mAddress.getArea());
            mDetailAddressEt.setText(mAddress.getDetail());
            // The checked-change listener is already attached at this point, so restoring the
            // checkbox also sets mIsDefault.
            mCbSetDefaultAddr.setChecked(mAddress.isDefault());
            tv_title.setText("编辑收货地址");
            btn_del_address.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("添加收货地址");
            btn_del_address.setVisibility(View.GONE);
        }
    }

    /**
     * Each check stops at the first failure, shows its message and returns without touching
     * mAddress. For example, a non-empty phone "123" that fails isMobileNumber stops here. Fields
     * are copied only after every check passes.
     */
    public void saveOrCreateAddress() {
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String addressInfo = mAddressTv.getText().toString().trim();
        String detailAddress = mDetailAddressEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            T.showShort("收货人不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            T.showShort("电话号码不能为空");
            return;
        }
        if (!Utils.isMobileNumber(phone)) {
            T.showShort("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(addressInfo)) {
            T.showShort("地址不能为空");
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            T.showShort("详细地址不能为空");
            return;
        }
        mAddress.setPhone(phone);
        mAddress.setUsername(name);
        // Sends "1" when the checkbox is ticked and "2" otherwise.
        mAddress.setIs_moren(mIsDefault ? "1" : "2");
        mAddress.setDetail(detailAddress);
        mAddress.setArea(addressInfo);

        loadingDialog.show();
        // Create and edit use the same call, distinguished only by the contents of mAddress. Code
        // 126 lets the three callbacks tell this reply apart from the delete reply, which uses
        // 124.
        Working.saveUserAddressRequest(this, 126, mAddress, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.mIsDefault = isChecked;
    }

    /**
     * 处理地址选择、删除与保存的点击
     */
    @Override
    public void onClick(View view) {
        // Closes the soft keyboard, when a view has focus, before the area popup opens at the
        // bottom of the root view.
        if (view == address_rl) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            View localView = getCurrentFocus();
            if ((localView != null) && (inputMethodManager != null)) {
                inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
            showSelectAddressPop();
        } else if (view == btn_del_address) {
            loadingDialog.show();
            // The delete button is visible only in edit mode, so mAddress here is the bean that
            // came in through the extra.
            Working.delUserAddressRequest(this, 124, mAddress, this);
        } else if (view == btn_save_address) {
            saveOrCreateAddress();
        }

    }

    private void showSelectAddressPop() {
        // The popup and its listener are created on first use and the same instance is reused on
        // later taps.
        if (selectAddressPopWindow == null) {
            selectAddressPopWindow = new SelectAddressPopWindow(this);
            selectAddressPopWindow.setAreaListener(this);
        }
        View parent = findViewById(R.id.ll_rootview);
        selectAddressPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0, true);
    }

    @Override
    public void doneSuccess(int what, String s) {
        loadingDialog.dismiss();
        // A successful save posts mAddress on the default EventBus, which makes
        // DeliveryAddressActivity.addressInfoChanged reload its list, and then closes the screen.
        if (what == 126) {
            setResult(RESULT_OK, null);
            if (isCreate) {
                T.showShort("添加成功");
            } else {
                T.showShort("编辑成功");
            }
            EventBus.getDefault().post(mAddress);
            finish();
        } else if (what == 124) {
            T.showShort("删除成功");
            setResult(RESULT_OK);
            EventBus.getDefault().post(mAddress);
            finish();
        }

    }

    @Override
    public void doneFailed(int what, String s, String s1) {
        // The loading dialog is dismissed in every callback, so it never stays up after a reply.
        // Failure text comes straight from the server message s.
        loadingDialog.dismiss();
        if (what == 126) {
            T.showShort(s);
        } else if (what == 124) {
            T.showShort(s);
        }
    }

    @Override
    public void networkError(int what) {
        loadingDialog.dismiss();
        if (what == 126) {
            T.showShort("网络不可用");
        } else if (what == 124) {
            T.showShort("网络不可用");
        }
    }

    /**
     * 地址选择回调
     */
    @Override
    public void selectArea(AreaBean oneArea, AreaBean twoArea, AreaBean threeArea) {
        // Joins the three level names with single spaces, for example "A B C". Only the
        // first-level id is stored as area_code. The joined text is copied into area later, when
        // saving.
        String mAreaName = oneArea.getName() + " " + twoArea.getName() + " " + threeArea.getName();
        mAddressTv.setText(mAreaName);
        mAddress.setArea_code(oneArea.getId());
    }

}
