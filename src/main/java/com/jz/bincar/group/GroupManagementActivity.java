/*
 * Shows the management menu for one group, whose id arrives as the "groupid" intent extra and is
 * passed to every request and child screen. On creation it shows the loading dialog and requests
 * the group's counts under code 59, and doneSuccess fills the member count and the new-member
 * badge from the reply. Three rows open child screens for a result under code 1108, and a return
 * with "isVary" true requests the counts again. The dismiss row asks for confirmation, sends
 * request 65 and, on success, closes this screen. Each network callback closes the loading dialog,
 * whichever way the request ends.
 */
package com.jz.bincar.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AppAlertWhiteDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupManagementActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {
    private RelativeLayout rl_groupinfo,rl_user_new,rl_user_manage,rl_black_new,rl_dis_group;
    private String groupid;
    String TAG = "GroupManagementActivity";
    private TextView tv_user_num,tv_user_new;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_management);
        // Read only once, here. If the extra is absent, groupid is null, and that null goes to the
        // requests and child screens.
        groupid = getIntent().getStringExtra("groupid");
        // initView must run before initEven, because initEven attaches listeners to the views that
        // initView looks up.
        initView();
        initEven();
        loadingDialog.show();
        initData();
    }

    private void initData() {
        // 59 is the request code that doneSuccess routes on. onActivityResult calls this method
        // again to refresh the counts.
        Working.getGroupManageRequest(this,59,groupid,this);
    }

    private void initView() {
        rl_groupinfo = (RelativeLayout) findViewById(R.id.rl_groupinfo);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("圈子管理");
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        tv_user_num = (TextView)findViewById(R.id.tv_user_num);
        tv_user_new = (TextView)findViewById(R.id.tv_user_new);
        rl_user_new = (RelativeLayout)findViewById(R.id.rl_user_new);
        rl_user_manage = (RelativeLayout)findViewById(R.id.rl_user_manage);
        rl_black_new = (RelativeLayout)findViewById(R.id.rl_black_new);
        rl_dis_group = (RelativeLayout)findViewById(R.id.rl_dis_group);
    }

    private void initEven() {
        rl_groupinfo.setOnClickListener(this);
        rl_user_new.setOnClickListener(this);
        rl_user_manage.setOnClickListener(this);
        rl_black_new.setOnClickListener(this);
        rl_dis_group.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Group info is started without asking for a result, so coming back from it does not
            // reload the counts.
            case R.id.rl_groupinfo:
                Intent intent = new Intent(GroupManagementActivity.this,GroupBeasInfoActivity.class);
                intent.putExtra("groupid",groupid);
                startActivity(intent);
                break;
            // The black list, member management and new-member screens all use code 1108, so
            // onActivityResult treats a return from any of them the same way.
            case R.id.rl_black_new:
                Intent intent2 = new Intent(GroupManagementActivity.this,GroupBlackActivity.class);
                intent2.putExtra("groupid",groupid);
                startActivityForResult(intent2,1108);
                break;
            case R.id.rl_dis_group:
                AppAlertWhiteDialog appAlertWhiteDialog = new AppAlertWhiteDialog(this);
                // The dialog is not cancelable, so only its buttons can close it.
                appAlertWhiteDialog.setCancelable(false);
                appAlertWhiteDialog.setMessage("您真的要解散圈子吗？");
                appAlertWhiteDialog.setBtn_ok(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appAlertWhiteDialog.dismiss();
                        loadingDialog.show();
                        // Request 65 is handled by the second branch of doneSuccess, which closes
                        // this screen after showing the server message.
                        Working.getGroupDismissRequest(GroupManagementActivity.this,65,groupid,GroupManagementActivity.this);
                    }
                });
                appAlertWhiteDialog.show();
                break;
            case R.id.rl_user_manage:
                Intent intent_user = new Intent(GroupManagementActivity.this,UserManagementActivity.class);
                intent_user.putExtra("groupid",groupid);
                startActivityForResult(intent_user, 1108);
                break;
            case R.id.rl_user_new:
                Intent intent1 = new Intent(GroupManagementActivity.this,NewUserReviewActivity.class);
                intent1.putExtra("groupid",groupid);
                startActivityForResult(intent1, 1108);
                break;
            default:
                break;
        }
    }

    @Override
    public void doneSuccess(int request, String response) {
        loadingDialog.dismiss();
        if (request == 59){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws if data or user is missing, and then neither label is updated.
                // A JSON null reaches here as the text "null", which is why that text is checked.
                // Example: {"data":{"user":12,"user_new":3}} shows 12 with the member suffix and a
                // badge of 3.
                String user = jsonObject.getJSONObject("data").getString("user");
                if (user == null || user.equals("null")){
                    tv_user_num.setText("0名成员");
                }else {
                    tv_user_num.setText(user +"名成员");
                }
                // optString falls back to "0" when user_new is absent, so an absent value, 0 and
                // JSON null all hide the badge.
                String userNew = jsonObject.getJSONObject("data").optString("user_new", "0");
                if (userNew == null || userNew.equals("0") || userNew.equals("null")){
                    Log.e(TAG, "user_new  null: " );
                    tv_user_new.setVisibility(View.GONE);
                }else{
                    tv_user_new.setVisibility(View.VISIBLE);
                    tv_user_new.setText(userNew);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (request == 65){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A parse failure here is only logged. The code below still closes the screens.
                T.showShort(jsonObject.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // After dismissing, the group detail screen underneath is closed too, so the user does
            // not land on a page for a group that no longer exists. getIntance() is null once that
            // screen has been destroyed.
            if (GroupDetailActivity.getIntance() != null) {
                GroupDetailActivity.getIntance().finish();
            }
            finish();
        }

    }

    @Override
    public void doneFailed(int request, String response, String timestamp) {
        // Serves both request codes: the server's response text is shown as the toast.
        loadingDialog.dismiss();
        T.showShort(response);
    }

    @Override
    public void networkError(int request) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finishes without setting a result intent gives null data, and then
        // nothing is reloaded.
        if (data == null){
            return;
        }

        if (requestCode == 1108){
            // isVary defaults to false, so only a child that reports a change makes initData fetch
            // the counts again.
            boolean isVary = data.getBooleanExtra("isVary",false);
            if (isVary){
                initData();
            }
        }
    }
}
