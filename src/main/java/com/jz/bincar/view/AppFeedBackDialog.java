package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.jz.bincar.R;
import com.jz.bincar.activity.AppFeedbackActivity;
import com.jz.bincar.utils.T;
import com.tencent.bugly.crashreport.common.info.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 反馈
 */
public class AppFeedBackDialog extends Dialog {

    public AppFeedBackDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        View contentView = View.inflate(getContext(), R.layout.layout_alert_feedback, null);
        setContentView(contentView);
        findViewById(R.id.tv_diss).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.tv_store).setOnClickListener(v -> goAppMarket());
        findViewById(R.id.tv_feedback).setOnClickListener(v -> feedback());
        // 将动画的style设置到window上
        getWindow().setWindowAnimations(R.style.DialogInAnimation);
        // Centres the dialog window on screen, in addition to the entry animation set above.
        getWindow().setGravity(Gravity.CENTER);
    }

    private void feedback() {
        AppFeedbackActivity.startActivity(getContext());
        dismiss();
    }

    private void goAppMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=com.jz.bincar");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets startActivity work even when getContext() is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort("未安装应用市场");
        }
        dismiss();
    }

    /**
     * 获取设备中安装了的应用市场的包名
     *
     * @param context 上下文对象
     * @return 应用市场包名的列表, 可能为空列表, 不会为null
     */
    public ArrayList<String> getInstallAppMarkets(Context context) {
        ArrayList<String> appMarketPackageNames = new ArrayList<String>();
        if (context == null) {
            return appMarketPackageNames;
        }

        // Only activities that declare ACTION_MAIN together with CATEGORY_APP_MARKET match, so
        // only apps that register themselves as markets are found.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfoList == null || resolveInfoList.size() == 0) {
            return appMarketPackageNames;
        }

        for (int i = 0, size = resolveInfoList.size(); i < size; i++) {
            String packageName = "";
            // If reading one entry throws, the error is logged and packageName stays empty, so
            // that entry is skipped and the loop goes on. A market with several matching
            // activities adds its package name once per activity.
            try {
                packageName = resolveInfoList.get(i).activityInfo.packageName;
                int flags = resolveInfoList.get(i).activityInfo.applicationInfo.flags;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(packageName)) {
                appMarketPackageNames.add(packageName);
            }
        }
        return appMarketPackageNames;
    }

    /**
     * 从给定的应用市场包名中过滤出已安装的非系统应用
     *
     * @param context                 上下文对象
     * @param appMarketPackageNameList 应用市场包名列表
     * @return 过滤出来的已经安装了的应用市场包名列表
     */
    public ArrayList<String> getFilterInstallMarkets(Context context,
                                                     ArrayList<String> appMarketPackageNameList) {
        ArrayList<String> filterInstalledPkngs = new ArrayList<String>();
        if (context == null || appMarketPackageNameList == null
                || appMarketPackageNameList.size() == 0) {
            return filterInstalledPkngs;
        }

        PackageManager pckManager;
        List<PackageInfo> packageInfo;
        pckManager = context.getPackageManager();
        // Loads every installed package once and scans the whole list for each requested name, so
        // the work is the number of names times the number of installed packages.
        packageInfo = pckManager.getInstalledPackages(0);
        int packageInfoSize = packageInfo.size();
        for (int j = 0, marketSize = appMarketPackageNameList.size(); j < marketSize; j++) {
            for (int i = 0; i < packageInfoSize; i++) {
                String packageName = "";
                String marketPkg = appMarketPackageNameList.get(j);
                PackageInfo packageInfo2 = packageInfo.get(i);
                try {
                    packageName = packageInfo2.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The inner loop breaks at the first match, so each requested name adds at most
                // one entry. A name that appears twice in the input can appear twice in the
                // output.
                if (!TextUtils.isEmpty(packageName) && packageName.equals(marketPkg)) {
                    // 只保留非系统应用
                    if ((packageInfo2.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        AppInfo appInfo = new AppInfo();
                        filterInstalledPkngs.add(packageName);
                    }
                    break;
                }
            }
        }
        return filterInstalledPkngs;
    }

}
