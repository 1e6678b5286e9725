/*
 * Collects a complaint for one order, made of text, a mobile number and up to nine pictures, and
 * sends it in two stages. Pictures picked through PictureSelector build up in selectList. dataList
 * mirrors them as grid items for the adapter and ends with an add item while fewer than nine are
 * chosen. On submit, each picture is encoded and uploaded on its own thread. doneSuccess gathers
 * the returned urls into titleimg and, once the number of replies equals the number of pictures,
 * sends the complaint with the joined urls. With no pictures the complaint is sent at once with an
 * empty image string.
 */
package com.jz.bincar.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.R;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.adapter.WriteGrouopAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.WriteGrouopBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.NineGridLayoutManager;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * 投诉
 */
public class MallComplaintActivity extends com.jz.bincar.base.BaseActivity implements CallBackInterface, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView rv_photo;
    private Button bt_submit;
    private WriteGrouopAdapter writeGrouopAdapter;
    /**
     * Chosen pictures in selection order; stays null until the first pick returns, which
     * getMaxSelectNum and submitComplaint both allow for.
     */
    private List<LocalMedia> selectList;
    /**
     * Grid items for the adapter: picture items at the same indices as selectList, then at most
     * one add item at the end.
     */
    ArrayList<WriteGrouopBean> dataList = new ArrayList<WriteGrouopBean>();
    /**
     * Counts upload replies received under code 144; compared with selectList.size() to tell when
     * every url has arrived.
     */
    int index = 0;
    /**
     * Each upload appends a comma and its url, and the leading comma is cut before submitting: two
     * replies give ",a,b", which becomes "a,b".
     */
    String titleimg = "";
    private String orderNo;
    private EditText et_complaint_content;
    private EditText et_tel_content;
    /**
     * phone and content are saved by submitComplaint so that submitComplaintRequest, which may run
     * later from the upload callback, sends the validated values.
     */
    private String phone;
    private String content;

    public static void startActivity(Context context, String orderId) {
        Intent intent = new Intent(context, MallComplaintActivity.class);
        intent.putExtra("orderNo", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        // Read before setContentView; a missing extra leaves orderNo null, and it is passed
        // unchanged to submitComplaintRequest.
        orderNo = getIntent().getStringExtra("orderNo");
        setContentView(R.layout.activity_shop_complaint);
        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("投诉");
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        et_complaint_content = findViewById(R.id.et_complaint_content);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        et_tel_content = findViewById(R.id.et_tel_content);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        rv_photo.setLayoutManager(new NineGridLayoutManager(this));
        writeGrouopAdapter = new WriteGrouopAdapter(this, dataList);
        rv_photo.setAdapter(writeGrouopAdapter);
        writeGrouopAdapter.setOnItemChildClickListener(this);
        // The grid starts with only the add item, since no picture is chosen yet.
        addAddItem();
    }

    private void addAddItem() {
        WriteGrouopBean writeGrouopBean = new WriteGrouopBean();
        // 2: "add picture" item
        writeGrouopBean.setItemType(2);
        dataList.add(writeGrouopBean);
    }


    /**
     * 提交投诉
     */
    public void submitComplaint() {
        // Trimmed values are checked in order: content present, phone present, then phone format.
        // The first failure shows a toast and returns before the dialog appears.
        content = et_complaint_content.getText().toString().trim();
        phone = et_tel_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            T.showShort("内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            T.showShort("电话不能为空");
            return;
        }
        if (!Utils.isMobileNumber(phone)) {
            T.showShort("请输入正确的手机号码");
            return;
        }
        // The dialog appears only after validation passes; every network callback except a
        // successful picture upload dismisses it.
        loadingDialog.setMessage("正在上传");
        loadingDialog.show();
        // A null and an empty selection both skip the upload and submit straight away with an
        // empty image string.
        if (selectList == null || selectList.size() == 0) {
            submitComplaintRequest("");
        } else {
            //上传图片
            uploadImage();
        }

    }


    @Override
    public void onClick(View v) {
        if (bt_submit == v) {
            submitComplaint();
        }
    }


    @Override
    public void doneSuccess(int what, String result) {
        if (what != 144) {
            loadingDialog.dismiss();
        }
        // 144 is the code uploadAuthImageRequest uses, so each call here is one picture's reply;
        // urls are appended in the order the replies arrive.
        if (what == 144) {
            // Counted before parsing, so a reply whose JSON lacks data.url still counts toward
            // completion but adds no url.
            index++;
            try {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getJSONObject("data").getString("url");
                titleimg += "," + data;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Failed uploads go to doneFailed and are never counted, so the complaint is sent only
            // when every upload has succeeded.
            if (index == selectList.size()) {
                titleimg = titleimg.substring(1, titleimg.length());
                //提交投诉
                submitComplaintRequest(titleimg);
            }
        } else if (what == 132) {
            // Code 132 is the complaint submission: the server's message is shown, and the screen
            // closes even when the message cannot be parsed.
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                T.showShort(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public void doneFailed(int what, String jsonMessage, String result) {
        loadingDialog.dismiss();
        // Each failed picture shows its own toast, so several failures show several toasts.
        if (what == 144) {
            T.showShort("图片上传失败，请重新再试");
        } else if (what == 132) {
            T.showShort(jsonMessage);
        }
    }

    @Override
    public void networkError(int what) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }

    /**
     * position indexes selectList and dataList alike, because picture items come first in dataList
     * in selection order.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_del) {
            // Removes the same index from both lists. If the last item is then not the add item,
            // as happens when the grid was full at nine, a new add item is appended.
            selectList.remove(position);
            dataList.remove(position);
            if (dataList.get(dataList.size() - 1).getItemType() != 2) {
                addAddItem();
            }
            writeGrouopAdapter.notifyDataSetChanged();

        } else if (id == R.id.rl_add) {
            // The picker's limit shrinks with what is already chosen (see getMaxSelectNum);
            // results come back in onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(getMaxSelectNum())
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(false)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .withAspectRatio(1, 1)
                    .glideOverride(160, 160)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .isDragFrame(true)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (id == R.id.iv_icon) {
            //去预览
            ArrayList<String> images = new ArrayList<>();
            // The preview gets the paths of all chosen pictures and opens at the tapped position.
            for (int i = 0; i < selectList.size(); i++) {
                images.add(selectList.get(i).getPath());
            }
            Intent intent = new Intent(this, TaskBigImgActivity.class);
            intent.putStringArrayListExtra("paths", images);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    /**
     * Slots left out of nine: with three chosen the picker allows six more, and before any pick it
     * allows nine.
     */
    public int getMaxSelectNum() {
        if (selectList != null) {
            return 9 - selectList.size();
        } else {
            return 9;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // New picks are appended to earlier ones, then the grid is rebuilt from the whole
                // selection.
                if (selectList == null) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                } else {
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                }
                // An empty result leaves the grid as it was.
                if (selectList.size() == 0) {
                    return;
                }
                dataList.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    WriteGrouopBean writeGrouopBean = new WriteGrouopBean();
                    writeGrouopBean.setPath(selectList.get(i).getPath());
                    // 1: picture item
                    writeGrouopBean.setItemType(1);
                    dataList.add(writeGrouopBean);
                }
                // The add item appears only below nine pictures; at exactly nine the grid has no
                // add button.
                if (selectList.size() < 9) {
                    addAddItem();
                }
                writeGrouopAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        index = 0;
        titleimg = "";
        // One thread per picture: it decodes the compressed file if compression ran, otherwise the
        // cut path, turns the bitmap into bytes, encodes them as Base64 without line breaks and
        // posts the result.
        for (int i = 0; i < selectList.size(); i++) {
            final int pos = i;
            new Thread(() -> {
                LocalMedia media = selectList.get(pos);
                Bitmap bmp;
                if (media.isCompressed()) {
                    bmp = BitmapFactory.decodeFile(media.getCompressPath());

                } else {
                    bmp = BitmapFactory.decodeFile(media.getCutPath());

                }
                String data = android.util.Base64.encodeToString(Utils.bitmapToByte(bmp), android.util.Base64.NO_WRAP);
                uploadAuthImageRequest(data);  //提交base64编码的字符串到服务器端
            }).start();

        }

    }


    private void uploadAuthImageRequest(String image) {
        // The Base64 text is sent as a JPEG data URI under code 144, which doneSuccess and
        // doneFailed match on.
        Working.uploadGoodsImageRequest(this, 144, "data:image/jpeg;base64," + image, this);

    }

    private void submitComplaintRequest(String titleimg) {
        // Sends the order number from the intent with the content and phone saved by
        // submitComplaint; replies arrive under code 132.
        Working.submitComplaintRequest(this, 132, orderNo, content, titleimg, phone, this);
    }
}
