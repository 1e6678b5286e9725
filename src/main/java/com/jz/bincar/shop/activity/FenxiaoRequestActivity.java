/*
 * Lets the user apply to distribute one product. The caller packs the product's name, id, picture,
 * price and optional spec text into the launching Intent, and onCreate copies those extras into
 * fields. initView then draws the product card and pre-fills the phone box from stored
 * preferences. Tapping the request button checks the phone number and sends it with the product id
 * through Working, and the answer comes back through the CallBackInterface methods. A reply that
 * carries data opens FenxiaoStateActivity for the returned id and closes this screen.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.bean.FenXiaoRequestBean;
import com.jz.bincar.shop.bean.GoodsResDetailBean;
import com.jz.bincar.shop.bean.GoodsSpeci;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import qiu.niorgai.StatusBarCompat;

public class FenxiaoRequestActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    private String goodsName;

    private String goodsId;
    private String goodsPic;
    private String goodsPrice;
    private String goodsAttr;
    private EditText et_phone;
    private TextView tv_reqeust;

    /**
     * With a chosen spec, the spec's picture, price and text are sent. Without one, the first
     * product picture and the base price are sent and no "goodsattr" extra is set, so goodsAttr
     * stays null and the spec line is hidden.
     */
    public static void startActivity(Activity mActivity, GoodsResDetailBean goodsInfo, GoodsSpeci goodsSpeci) {
        Intent mIntent = new Intent(mActivity, FenxiaoRequestActivity.class);
        mIntent.putExtra("goodsName", goodsInfo.getInfo().getTitle());
        mIntent.putExtra("goodsId", goodsInfo.getInfo().getId());
        if(goodsSpeci!=null){
            mIntent.putExtra("goodspic", goodsSpeci.getPicture());
            mIntent.putExtra("goodsprice", goodsSpeci.getPrice());
            mIntent.putExtra("goodsattr", goodsSpeci.getSpeci());
        }else{
            mIntent.putExtra("goodspic", goodsInfo.getInfo().getPictures().get(0));
            mIntent.putExtra("goodsprice", goodsInfo.getInfo().getPrice());
        }
        mActivity.startActivity(mIntent);
    }
    /**
     * Takes plain strings and sets no "goodsattr" extra, so the screen opened this way never shows
     * a spec line.
     */
    public static void startActivity(Activity mActivity, String goodsName,String goodsId,String price,String showimg) {
        Intent mIntent = new Intent(mActivity, FenxiaoRequestActivity.class);
        mIntent.putExtra("goodsName", goodsName);
        mIntent.putExtra("goodsId", goodsId);
        mIntent.putExtra("goodspic", showimg);
        mIntent.putExtra("goodsprice", price);
        mActivity.startActivity(mIntent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiao_request);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        // These keys must match the ones written by both startActivity overloads, including the
        // lowercase "goodspic", "goodsprice" and "goodsattr".
        Intent mIntent = getIntent();
        goodsId = mIntent.getStringExtra("goodsId");
        goodsName = mIntent.getStringExtra("goodsName");
        goodsPic = mIntent.getStringExtra("goodspic");
        goodsPrice = mIntent.getStringExtra("goodsprice");
        goodsAttr = mIntent.getStringExtra("goodsattr");

        // The fields must be filled before initView, because initView reads them to draw the
        // product card.
        initView();
        loadData();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("申请分销");

        ImageView iv_goods_icon = findViewById(R.id.iv_goods_icon);
        Glide.with(this).asBitmap().load(goodsPic).
                transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(this, 4)))
                .into(iv_goods_icon);

        TextView tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_name.setText(goodsName);

        TextView tv_goods_attrs = findViewById(R.id.tv_goods_attrs);
        // The spec line shows only when the text is non-empty and does not contain "nospeci".
        // INVISIBLE, not GONE, keeps its space in the layout.
        if(!TextUtils.isEmpty(goodsAttr) && !goodsAttr.contains("nospeci")){
            tv_goods_attrs.setText(goodsAttr);
            tv_goods_attrs.setVisibility(View.VISIBLE);
        }else{
            tv_goods_attrs.setVisibility(View.INVISIBLE);
        }

        TextView tv_goods_price = findViewById(R.id.tv_goods_price);
        tv_goods_price.setText(RmbUtils.getRmbString(goodsPrice));

        tv_reqeust = findViewById(R.id.tv_reqeust);
        tv_reqeust.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        // The stored phone is copied in only when it is non-empty, and the user can still edit it
        // before submitting.
        String phoneStr = SPUtil.getString(SpKey.KEY_PHONE);
        if (!TextUtils.isEmpty(phoneStr)) {
            et_phone.setText(phoneStr);
        }
        findViewById(R.id.rl_goods_info).setOnClickListener(view -> {
            GoodsDetailActivity.startActivity(this, goodsId);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        loadingDialog.dismiss();
        // The screen moves on only when the reply parses to a bean with non-null data. Otherwise
        // the dialog closes and the user stays here with no message.
        FenXiaoRequestBean requestBean = new Gson().fromJson(response, FenXiaoRequestBean.class);
        if (requestBean != null && requestBean.getData() != null) {
            FenxiaoStateActivity.startActivity(this, requestBean.getData().getRetailid());
            // Finishing here means pressing back on the state screen skips this form.
            finish();
        }
    }

    @Override
    public void doneFailed(int requestCode, String message, String code) {
        loadingDialog.dismiss();
        T.showShort(message);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort("网络不可用");
    }

    @Override
    public void onClick(View view) {
        if (view == tv_reqeust) {
            String phone = et_phone.getText().toString();
            // The number is checked for emptiness first and then for format with
            // Utils.isMobileNumber. The request is sent only when both checks pass, so the loading
            // dialog is never shown for bad input.
            if (phone.isEmpty()) {
                T.showShort("请输入手机号");
            } else if (!Utils.isMobileNumber(phone)) {
                T.showShort("请输入正确的手机号码");
            } else {
                loadingDialog.show();
                // This activity is passed as both the context and the callback. The request code
                // is not checked by any of the three callbacks.
                Working.submitFenxiaoRequest(this, 120, goodsId, phone, this);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    private void loadData() {

    }
}
