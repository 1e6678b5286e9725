/*
 * Keeps the list of enabled share channels in a single shared instance, ordered by the server's
 * sort values. init starts one request for the settings unless the list is already loaded or a
 * request is in flight. On success, withShareSetting runs on a ThreadPoolManager thread: it builds
 * one bean per enabled channel, sorts them and stores the list with setData. getData returns null
 * until that parse finishes, so callers must handle a list that is not ready yet.
 */
package com.jz.bincar.utils;

import com.jz.bincar.application.MyApplication;
import com.jz.bincar.okhttp.CallBackInterface;
import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSettingUtils {
    /**
     * Volatile so that a value cleared on a callback thread is seen by the next init call on any
     * thread.
     */
    private volatile boolean isLoadding;
    public final static ShareSettingUtils shareSettingUtils = new ShareSettingUtils();

    public static ShareSettingUtils getInstance(){
        return shareSettingUtils;
    }

    private ArrayList<ArticleShareTypeBean> data;

    public void init( ) {
        // Once the list is stored, init does nothing. After a failed or unparsable load the list
        // stays null, so a later init sends the request again.
        if(data != null) return ;
        if(isLoadding ) return ;
        isLoadding = true;
        Working.articleShareSettingRequest(MyApplication.getContext(), 97, new CallBackInterface() {
            @Override
            public void doneSuccess(int aType, String jObject) {
                isLoadding = false;
                if (jObject != null )
                    ThreadPoolManager.getInstance().executeRun(new Runnable() {
                        @Override
                        public void run() {
                            withShareSetting(jObject);
                        }
                    });
            }

            @Override
            public void doneFailed(int aType, String error, String response) {
                isLoadding = false;
            }

            @Override
            public void networkError(int aType) {
                isLoadding = false;
            }
        });
    }

    /**
     * Expects {"data":{"weixin":{"is_on":"1","sort":"2"},...}}. weixin, friends, qq, weibo and
     * qqsquare map to type codes "1" to "5". A channel whose key is absent is skipped, and one
     * whose is_on is anything but exactly "1" is left out.
     */
    private void  withShareSetting(String jObject){
        ArrayList<ArticleShareTypeBean> arrayList = new ArrayList<>();
        try {
            // A missing "data" object or a missing is_on or sort field throws JSONException, which
            // drops the whole list, not just that channel.
            JSONObject jsonObject = new JSONObject(jObject).getJSONObject("data");
            if (jsonObject.has("weixin")) {
                JSONObject weixinObject = jsonObject.getJSONObject("weixin");
                String weixinOn = weixinObject.getString("is_on");
                String weixinSort = weixinObject.getString("sort");
                if (weixinOn.equals("1")) {
                    ArticleShareTypeBean articleShareTypeBean = new ArticleShareTypeBean();
                    articleShareTypeBean.setType("1");
                    articleShareTypeBean.setSort(weixinSort);
                    arrayList.add(articleShareTypeBean);
                }
            }
            if (jsonObject.has("friends")) {
                JSONObject friendsObject = jsonObject.getJSONObject("friends");
                String friendsOn = friendsObject.getString("is_on");
                String friendsSort = friendsObject.getString("sort");
                if (friendsOn.equals("1")) {
                    ArticleShareTypeBean articleShareTypeBean = new ArticleShareTypeBean();
                    articleShareTypeBean.setType("2");
                    articleShareTypeBean.setSort(friendsSort);
                    arrayList.add(articleShareTypeBean);
                }
            }
            if (jsonObject.has("qq")) {
                JSONObject qqObject = jsonObject.getJSONObject("qq");
                String qqOn = qqObject.getString("is_on");
                String qqSort = qqObject.getString("sort");
                if (qqOn.equals("1")) {
                    ArticleShareTypeBean articleShareTypeBean = new ArticleShareTypeBean();
                    articleShareTypeBean.setType("3");
                    articleShareTypeBean.setSort(qqSort);
                    arrayList.add(articleShareTypeBean);
                }
            }
            if (jsonObject.has("weibo")) {
                JSONObject weiboObject = jsonObject.getJSONObject("weibo");
                String weiboOn = weiboObject.getString("is_on");
                String weiboSort = weiboObject.getString("sort");
                if (weiboOn.equals("1")) {
                    ArticleShareTypeBean articleShareTypeBean = new ArticleShareTypeBean();
                    articleShareTypeBean.setType("4");
                    articleShareTypeBean.setSort(weiboSort);
                    arrayList.add(articleShareTypeBean);
                }
            }
            if (jsonObject.has("qqsquare")) {
                JSONObject qqsquareObject = jsonObject.getJSONObject("qqsquare");
                String qqsquareOn = qqsquareObject.getString("is_on");
                String qqsquareSort = qqsquareObject.getString("sort");
                if (qqsquareOn.equals("1")) {
                    ArticleShareTypeBean articleShareTypeBean = new ArticleShareTypeBean();
                    articleShareTypeBean.setType("5");
                    articleShareTypeBean.setSort(qqsquareSort);
                    arrayList.add(articleShareTypeBean);
                }
            }
            // Sort values are compared as numbers, so "2", "10" and "1" order as 1, 2, 10, not as
            // text. The list is stored only after sorting.
            Collections.sort(arrayList, new Comparator<ArticleShareTypeBean>() {
                @Override
                public int compare(ArticleShareTypeBean o1, ArticleShareTypeBean o2) {
                    return Double.compare(Double.parseDouble(o1.getSort()), Double.parseDouble(o2.getSort()));
                }
            });
            //成功后给数据量初始化
            getInstance().setData(arrayList);
        } catch (JSONException e) {
            // On a JSON error nothing is stored, so the previous value, null on first load,
            // remains.
            e.printStackTrace();
        }
    }

    public void setData(ArrayList<ArticleShareTypeBean> data) {
        this.data = data;
    }

    /**
     * Returns the stored list instance itself, or null before a successful load.
     */
    public ArrayList<ArticleShareTypeBean> getData() {
        return data;
    }

}
