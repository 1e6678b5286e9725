/*
 * Builds and sends the app's JSON POST requests to the content, mall and payment back ends, with
 * one static method per endpoint. Most methods put their arguments into a string map and pass it
 * through mapToJson, which adds the stored userid and token plus app version, channel and platform
 * fields. They then call startRequest, which posts the body and turns the reply's code field into
 * a networkError, doneSuccess or doneFailed call on the given CallBackInterface, tagged with the
 * caller's request number. A smaller group near the top parses replies with Gson itself and
 * reports to an android.os.Handler through Message.what codes; these open LoginActivity on a login
 * code and toast other errors. The session values in SPUtil are the shared state: login writes
 * them, mapToJson reads them on every request, and startRequest removes the user id on code 209.
 */
package com.jz.bincar.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jz.bincar.activity.LoginActivity;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.bean.AuthorArticleListBean;
import com.jz.bincar.bean.AuthorDetailsBean;
import com.jz.bincar.bean.ChatMessage;
import com.jz.bincar.bean.CommentListBean;
import com.jz.bincar.bean.IsOkBean;
import com.jz.bincar.bean.MeFollowBean;
import com.jz.bincar.bean.UserBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.okhttp.OkHttpClientManager;
import com.jz.bincar.shop.bean.AddressBean;
import com.jz.bincar.shop.bean.GoodsCommentReqBean;
import com.jz.bincar.shop.bean.OrderReqBean;
import com.jz.bincar.videochoose.videoupload.impl.TVCUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so requests do not depend on each other except through
 * the SPUtil session keys and MyApplication.userId, which several methods read or write.
 */
public class Working {

    /**
     * Logs in by phone and verification code through login.php. On code 200 it saves the returned
     * userid and token to SPUtil and to MyApplication.userId, then sends what=0 to the handler, so
     * every request built afterwards by mapToJson carries the new session. origin_type is fixed at
     * "2", as in the other login and comment senders further down.
     */
    public static void  login(final Context context,
                             final String phone,final String code, final Handler handler
    ) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone",phone);
        params.put("code",code);
        params.put("origin_type","2");
        // The JSON built here, with the session fields from mapToJson, is the body; the plain map
        // is also handed to the four-argument postJson overload together with it.
        JSONObject jsonObject = mapToJson(params);
        String url = MyUrl.BASE_URL + "login.php";
        // Replies come back to the anonymous StringCallback below rather than to startRequest, so
        // startRequest's 208 and 209 handling does not apply here; only 200 and 201 are checked.
        OkHttpClientManager.postJson(url, params, new OkHttpClientManager.StringCallback() {
            // A transport failure ends in this empty method, so the handler gets no message and no
            // toast is shown for that attempt.
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(String ret) {
                // Any exception while handling the reply is swallowed by the catch below, leaving
                // the handler without a message. Examples are an empty or non-JSON body, a null
                // bean from Gson, a missing data object, or an application context that is not
                // MyApplication.
                try {
                    UserBean bean = new Gson().fromJson(ret, UserBean.class);
                    if ("200".equals(bean.getCode())) {
                        // The userid and token must be stored before the handler is notified,
                        // because the next request it triggers reads them back from SPUtil inside
                        // mapToJson.
                        SPUtil.putString(SpKey.KEY_USERID, bean.getData().getUserid());
                        SPUtil.putString(SpKey.KEY_TOKEN, bean.getData().getToken());

                        ((MyApplication) context.getApplicationContext()).userId = bean.getData().getUserid();
                        // The server's message is toasted on success as well as on failure, so the
                        // user sees the server text in both cases.
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                        // what=0 carries no obj here; after it arrives, the new session is only
                        // available through SPUtil or MyApplication.userId.
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else if ("201".equals(bean.getCode())) {
                        // Code 201 opens LoginActivity from the given context instead of showing a
                        // toast; any other non-200 code falls through to the toast branch.
                        Working.gotoLoginPage(context);
                    } else {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, jsonObject);
    }

    /**
     * Sends an article like through articlelike.php. On code 200 it hands the IsOkBean to the
     * handler as what=2 with arg1 set to the caller's position, so the receiver can update that
     * list row without tracking which request finished; 201 opens the login page.
     */
    public static void  isZan(final Context context,
                              final String userid, final String article_uuid,final Handler handler,final int position
    ) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",userid);
        params.put("article_uuid",article_uuid);
        JSONObject jsonObject = mapToJson(params);
        String url = MyUrl.BASE_URL + "articlelike.php";
        OkHttpClientManager.postJson(url, params, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(String ret) {
                try {
                    // A null or unparsable reply throws inside this try and is caught silently, so
                    // the position is never echoed back for that tap.
                    IsOkBean bean = new Gson().fromJson(ret, IsOkBean.class);
                    if ("200".equals(bean.getCode())) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = bean;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    } else if ("201".equals(bean.getCode())) {
                        Working.gotoLoginPage(context);
                    } else {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, jsonObject);
    }

    /**
     * Loads an author's details from articleauthorall.php and, on code 200, posts the
     * AuthorDetailsBean as what=0. getArticleAuthorallRequest further down uses the same endpoint
     * but reports through startRequest and pages with last_article_uuid.
     */
    public static void getAuthorall(final Context context,
                                    final String userid, final String authorid, final Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",userid);
        params.put("authorid",authorid);
        JSONObject jsonObject = mapToJson(params);
        String url=MyUrl.BASE_URL+"articleauthorall.php";
        OkHttpClientManager.postJson(url, params, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(String ret) {
                try {
                    AuthorDetailsBean bean = new Gson().fromJson(ret, AuthorDetailsBean.class);
                    if ("200".equals(bean.getCode())) {
                        Message msg=new Message();
                        msg.what = 0;
                        msg.obj=bean;
                        handler.sendMessage(msg);
                    } else if ("201".equals(bean.getCode())) {
                        Working.gotoLoginPage(context);
                    } else {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, jsonObject);
    }

    /**
     * Sends a follow request for follow_userid to usersetfollow.php; success reaches the handler
     * as what=5 with the IsOkBean in obj, 201 opens the login page, and other codes are toasted.
     */
    public static void getFollowUser(final Context context,
                                     final String userid, final String follow_userid,final Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",userid);
        params.put("follow_userid",follow_userid);
        JSONObject jsonObject = mapToJson(params);
        String url=MyUrl.BASE_URL+"usersetfollow.php";
        OkHttpClientManager.postJson(url, params, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }
            @Override
            public void onResponse(String ret) {
                try {
                    IsOkBean bean = new Gson().fromJson(ret, IsOkBean.class);
                    // follow_userid is copied onto the bean before the code is checked, so the
                    // what=5 message tells the receiver which user the reply belongs to even if
                    // several follow taps are in flight.
                    bean.setFollow_userid(follow_userid);
                    if ("200".equals(bean.getCode())) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                    } else if ("201".equals(bean.getCode())) {
                        Working.gotoLoginPage(context);
                    } else {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, jsonObject);
    }
//评论
    public static void  sendComment(final Context context,
                              final String userid,final String comment_content
                              ,final String article_uuid,final String comment_uuid
                            ,final String origin_type,final String is_group,final Handler handler
    ) {
        // Posts a comment or reply to commentadd.php with the caller's origin_type and is_group.
        // On 200 it toasts the server message and sends the IsOkBean as what=0; 201 opens the
        // login page. getCommentAddRequest is the startRequest-based sender for the same endpoint
        // and fixes origin_type at "2".
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",userid);
        params.put("comment_content",comment_content);
        params.put("article_uuid",article_uuid);
        params.put("comment_uuid",comment_uuid);
        params.put("origin_type",origin_type);
        params.put("is_group",is_group);
        JSONObject jsonObject = mapToJson(params);
        String url = MyUrl.BASE_URL + "commentadd.php";
        OkHttpClientManager.postJson(url, params, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(String ret) {
                try {
                    IsOkBean bean = new Gson().fromJson(ret, IsOkBean.class);
                    if ("200".equals(bean.getCode())) {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                    } else if ("201".equals(bean.getCode())) {
                        Working.gotoLoginPage(context);
                    } else {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, jsonObject);
    }


    /**
     * Sends a comment like through commentlike.php. On 200 the handler gets what=6, with
     * arg1=position and arg2=state echoed unchanged from the call and the server reply in obj, so
     * the receiver can update the right row.
     */
    public static void sendCommentZan(final Context context,
                              final String userid,final String comment_uuid,final String is_group,final Handler handler,final int position
            ,final int state) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",userid);
        params.put("comment_uuid",comment_uuid);
        params.put("is_group",is_group);
        JSONObject jsonObject = mapToJson(params);
        String url = MyUrl.BASE_URL + "commentlike.php";
        OkHttpClientManager.postJson(url, params, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(String ret) {
                try {
                    IsOkBean bean = new Gson().fromJson(ret, IsOkBean.class);
                    if ("200".equals(bean.getCode())) {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                        Message msg = new Message();
                        msg.what = 6;
                        msg.arg1 = position;
                        msg.arg2 = state;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                    } else if ("201".equals(bean.getCode())) {
                        Working.gotoLoginPage(context);
                    } else {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, jsonObject);
    }

    /**
     * Fetches the replies to comment_uuid from commentreplylist.php and passes the CommentListBean
     * as what=7. Unlike the handler methods above, this one opens LoginActivity on code 208 rather
     * than 201, so a 201 reply here falls into the toast branch.
     */
    public static void getCommentList(final Context context,
                                      final String userid,final String comment_uuid,final Handler handler
    ) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",userid);
        params.put("comment_uuid",comment_uuid);
        JSONObject jsonObject = mapToJson(params);
        String url=MyUrl.BASE_URL+"commentreplylist.php";
        OkHttpClientManager.postJson(url, params, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(String ret) {
                try {
                    CommentListBean bean = new Gson().fromJson(ret, CommentListBean.class);
                    if ("200".equals(bean.getCode())) {
                        Message msg = new Message();
                        msg.what = 7;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                    } else if ("208".equals(bean.getCode())) {
                        Working.gotoLoginPage(context);
                    } else {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, jsonObject);
    }

    /**
     * Lists an author's articles of one type from articleauthortype.php. Success arrives as what=1
     * with the AuthorArticleListBean, code 208 opens the login page, and any other code is
     * toasted.
     */
    public static void  getAuthorArticleList(final Context context,
                                       final String userid, final String authorid, final String type, final Handler handler
    ) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",userid);
        params.put("authorid",authorid);
        params.put("type",type);
        JSONObject jsonObject = mapToJson(params);
        String url = MyUrl.BASE_URL + "articleauthortype.php";
        OkHttpClientManager.postJson(url, params, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(String ret) {
                try {
                    AuthorArticleListBean bean = new Gson().fromJson(ret, AuthorArticleListBean.class);
                    if ("200".equals(bean.getCode())) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                    } else if ("208".equals(bean.getCode())) {
                        Working.gotoLoginPage(context);
                    } else {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, jsonObject);
    }
    //我的关注用户
    public static void  getMeFollow(final Context context,
                                    final String userid, final String last_userid, final Handler handler
    ) {
        // Pages through followed users, using last_userid as the cursor; the MeFollowBean arrives
        // as what=0, and code 208 opens the login page.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",userid);
        params.put("last_userid",last_userid);
        JSONObject jsonObject = mapToJson(params);
        String url = MyUrl.BASE_URL + "userfollowlist.php";
        OkHttpClientManager.postJson(url, params, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(String ret) {
                try {
                    MeFollowBean bean = new Gson().fromJson(ret, MeFollowBean.class);
                    if ("200".equals(bean.getCode())) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                    } else if ("208".equals(bean.getCode())) {
                        Working.gotoLoginPage(context);
                    } else {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, jsonObject);
    }
    //我的粉丝
    public static void  getMeFans(final Context context,
                                    final String userid, final String last_userid, final Handler handler
    ) {
        // Same shape as getMeFollow but against userfanslist.php, also sending what=0 with a
        // MeFollowBean, so a handler that serves both requests cannot tell them apart by what
        // alone.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",userid);
        params.put("last_userid",last_userid);
        JSONObject jsonObject = mapToJson(params);
        String url = MyUrl.BASE_URL + "userfanslist.php";
        OkHttpClientManager.postJson(url, params, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(String ret) {
                try {
                    MeFollowBean bean = new Gson().fromJson(ret, MeFollowBean.class);
                    if ("200".equals(bean.getCode())) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = bean;
                        handler.sendMessage(msg);
                    } else if ("208".equals(bean.getCode())) {
                        Working.gotoLoginPage(context);
                    } else {
                        Toast.makeText(context, bean.getMessage()
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, jsonObject);
    }



    /**
     * Requests a page of the video list from videolist_new.php; classifyid, type and the
     * first/last article uuids are sent exactly as given. The result goes to cbi tagged with what
     * through startRequest.
     */
    public static void getArticlelistRequest(Context context, int what, String classifyid,
                                             String type, String first_article_uuid,
                                             String last_article_uuid, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("classifyid",classifyid);
        params.put("last_article_uuid",last_article_uuid);
        params.put("first_article_uuid",first_article_uuid);
        params.put("type",type);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"videolist_new.php");
    }


    /**
     * Same endpoint as the overload above, plus classifyid_name. The two overloads are told apart
     * only by arity; here classifyid_name comes before classifyid and both are Strings, so
     * swapping them still compiles and sends each value under the other key.
     */
    public static void getArticlelistRequest(Context context, int what, String classifyid_name, String classifyid
            ,  String type, String first_article_uuid,
                                             String last_article_uuid, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("classifyid",classifyid);
        params.put("classifyid_name",classifyid_name);
        params.put("last_article_uuid",last_article_uuid);
        params.put("first_article_uuid",first_article_uuid);
        params.put("type",type);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"videolist_new.php");
    }

    /**
     * Loads the followed-authors feed from articlelist.php by fixing classifyid_name to the label
     * 关注 ("follow"); only last_article_uuid varies, as the paging cursor.
     */
    public static void getArticleFollowRequest(Context context, int what,String last_article_uuid,
                                             CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("classifyid_name","关注");
        params.put("last_article_uuid",last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"articlelist.php");
    }


    /**
     * Deletes search history: is_all and id come from the caller, while ids is always sent as an
     * empty string.
     */
    public static void getSearchHistoryDelRequest(final Context context, int what, String is_all, String id,
                                                  CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("is_all", is_all);
        params.put("ids", "");
        params.put("id", id);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"searchhistorydel.php");
    }


    /**
     * Sends only the common session fields to MyUrl.GETUPLOADTOKEN_PHP; any token in the reply
     * reaches the caller in the raw string given to doneSuccess.
     */
    public static void getUploadTokenRequest(final Context context, int what,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.GETUPLOADTOKEN_PHP);
    }

    /**
     * Creates a payment order on the payment server (PAY_BASE_URL) from pay_id and pay_type. In
     * this group of payment builders what comes after the string arguments, unlike most other
     * builders here.
     */
    public static void getAddOrderRequest(final Context context, String pay_id, String pay_type,
                                          int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_id", pay_id);
        params.put("pay_type", pay_type);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.PAY_BASE_URL + "backend/orderMaker/main");
    }

    /**
     * Creates an Alipay order for a money gift to an article's author; money is a string sent
     * unchanged. getWxPayRmbPushRequest differs only in the endpoint.
     */
    public static void getAliPayRmbPushRequest(final Context context,String article_uuid, String authorid, String money,
                                          int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_uuid", article_uuid);
        params.put("authorid", authorid);
        params.put("money", money);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.PAY_BASE_URL + "backend/orderMaker/aliPayRmbPush");
    }

    /**
     * WeChat counterpart of getAliPayRmbPushRequest, with the same three keys.
     */
    public static void getWxPayRmbPushRequest(final Context context, String article_uuid, String authorid, String money,
                                          int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_uuid", article_uuid);
        params.put("authorid", authorid);
        params.put("money", money);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.PAY_BASE_URL + "backend/orderMaker/weChatRmbPush");
    }



    /**
     * Asks the payment server, by out_trade_no, about an Alipay money-gift order; the WeChat check
     * below sends the same single key.
     */
    public static void getAliPayRmbVerifyOrderRequest(final Context context, String out_trade_no,
                                               int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", out_trade_no);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.PAY_BASE_URL+"backend/checkPay/zfbRmb");
    }

    /**
     * WeChat counterpart of getAliPayRmbVerifyOrderRequest, posting to checkPay/wxRmb.
     */
    public static void getWxPayRmbVerifyOrderRequest(final Context context, String out_trade_no,
                                                      int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", out_trade_no);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.PAY_BASE_URL+"backend/checkPay/wxRmb");
    }


    /**
     * Builds a WeChat pay order from pay_id only; getAliAddOrderRequest is the Alipay twin at
     * forAliPay/payMaker.
     */
    public static void getWxAddOrderRequest(final Context context, String pay_id,
                                            int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_id", pay_id);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.PAY_BASE_URL + "backend/forWxPay/payMaker");
    }
    /**
     * Alipay counterpart of getWxAddOrderRequest, sending the same pay_id body.
     */
    public static void getAliAddOrderRequest(final Context context, String pay_id,
                                            int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_id", pay_id);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.PAY_BASE_URL + "backend/forAliPay/payMaker");
    }
    // 0为支付宝 1 为微信
    public static void getCheckOrderRequest(final Context context, String out_trade_no, String pay_type,
                                             int what, CallBackInterface cbi) {
        // Only out_trade_no goes into the body; pay_type is used only to choose the endpoint
        // below.
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", out_trade_no);
        JSONObject jsonObject = mapToJson(params);
        // Only the string "1" routes to the WeChat check; any other value, including "0" from the
        // comment above, goes to the Alipay check. pay_type must not be null, because equals is
        // called on it.
        if(pay_type.equals("1")){
            startRequest(context, what, cbi, jsonObject, MyUrl.PAY_BASE_URL + "backend/checkPay/wx");
        }else{
            startRequest(context, what, cbi, jsonObject, MyUrl.PAY_BASE_URL + "backend/checkPay/zfb");
        }
    }


    /**
     * Loads live room info by room_id from live_info.php; the reply reaches cbi under what.
     */
    public static void getLiveInfoRequest(final Context context, String room_id, int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", room_id);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "live_info.php");
    }

    /**
     * Fetches the recharge price list. phone_system "1" is put in the map, and mapToJson writes
     * the same key with the same value again, so the body has it once.
     */
    public static void getMoneyChargeListRequest(final Context context, int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("phone_system","1");
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "moneychargelist.php");
    }

    /**
     * Pages an author's articles with last_article_uuid through startRequest; this is the same
     * endpoint that getAuthorall reads with a Handler.
     */
    public static void getArticleAuthorallRequest(final Context context, int what,String authorid,String last_article_uuid,
                                                  CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("authorid", authorid);
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articleauthorall.php");
    }

    /**
     * Pages an author's groups, using last_groupid as the cursor.
     */
    public static void getArticleAuthorGroupRequest(final Context context, int what, String authorid, String last_groupid,
                                                    CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("authorid", authorid);
        params.put("last_groupid", last_groupid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articleauthorgroup.php");
    }

    /**
     * startRequest counterpart of getAuthorArticleList, adding a last_article_uuid cursor and
     * dropping the explicit userid.
     */
    public static void getArticleAuthortypeRequest(final Context context, int what,String authorid,String type,
                                                   String last_article_uuid, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("authorid", authorid);
        params.put("type", type);
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articleauthortype.php");
    }




    /**
     * Pages the current user's own articles filtered by article_type; the user is identified only
     * by the stored userid and token that mapToJson adds.
     */
    public static void getMeArticleRequest(final Context context, int what, String article_type, String last_article_uuid,
                                           CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_type", article_type);
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userarticle.php");
    }

    /**
     * Has no parameters of its own, so the body holds only the session and app fields and the
     * answer depends entirely on the stored userid and token.
     */
    public static void getUserInfoRequest(final Context context, int what,  CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userinfo.php");
    }

    /**
     * Asks upgradeversion.php about updates using the market channel and the installed versionCode
     * as a decimal string; for example, versionCode 57 is sent as "57". mapToJson adds the same
     * data again as CHANNEL and the integer APPVERSION.
     */
    public static void getUpgraDeversionRequest(final Context context,int what,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        String channel = Utils.getMarket();
        String version = Utils.getPackageInfo().versionCode + "";
        params.put("channel", channel);
        params.put("version", version);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "upgradeversion.php");
    }

    /**
     * Sends picture_source as a string value inside the JSON body to MyUrl.UPLOADAUTHIMAGE_PHP,
     * not as a multipart part; the server reply reaches cbi under what.
     */
    public static void uploadAuthImageRequest(final Context context,int what,String picture_source,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("picture_source", picture_source);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.UPLOADAUTHIMAGE_PHP);
    }

    /**
     * Posts picture_source to the article-image URL; uploadArticleImageRequest targets the same
     * URL and adds a key field.
     */
    public static void uploadVideoThumbRequest(final Context context,int what,String picture_source,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("picture_source", picture_source);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.UPLOADARTICLEIMAGE_PHP);
    }

    /**
     * Reports an author, article or group. type, authorid, article_uuid, groupid and reason are
     * all sent as given, so callers fill the ids that apply; null ones are left out by Gson in
     * mapToJson.
     */
    public static void articlRreportAuthorRequest(final Context context,int what, String type, String authorid, String article_uuid,
                                                  String groupid, String reason,  CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("authorid", authorid);
        params.put("article_uuid", article_uuid);
        params.put("groupid", groupid);
        params.put("reason", reason);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articlereportauthor.php");
    }

    /**
     * Reports a live stream by live_uuid with a reason; the reply goes through startRequest's code
     * dispatch.
     */
    public static void liveReportRequest(final Context context,int what,String live_uuid,String reason,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("live_uuid", live_uuid);
        params.put("reason", reason);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "live_report.php");
    }

    /**
     * Sends black_userid to usersetblacklist.php for the stored user.
     */
    public static void getUserSetBlackListRequest(final Context context, int what, String black_userid,
                                                  CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("black_userid", black_userid);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "usersetblacklist.php");
    }
    /**
     * Pages the current user's blacklist, using last_sortid as the cursor.
     */
    public static void getUserBlackListRequest(final Context context, int what, String last_sortid,
                                               CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_sortid", last_sortid);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userblacklist.php");
    }

    /**
     * Pages private-letter conversations, using last_sort_time as the cursor;
     * getLetterStrangerListRequest uses the same cursor for a different list.
     */
    public static void getLetterListRequest(final Context context, int what, String last_sort_time,
                                               CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_sort_time", last_sort_time);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "letter_list.php");
    }

    /**
     * Pages comment notifications by last_notice_id; the like and system notice lists below take
     * the same cursor, so callers keep one cursor per list.
     */
    public static void getCommentListRequest(final Context context, int what, String last_notice_id,
                                            CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_notice_id", last_notice_id);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "noticecomment.php");
    }

    /**
     * Like-notification list, paged by last_notice_id exactly as getCommentListRequest is.
     */
    public static void getNoticelikeListRequest(final Context context, int what, String last_notice_id,
                                             CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_notice_id", last_notice_id);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "noticelike.php");
    }


    /**
     * System-notification list, with the same cursor rule as the two notice lists above.
     */
    public static void getNoticeSystemListRequest(final Context context, int what, String last_notice_id,
                                              CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_notice_id", last_notice_id);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "noticesystem.php");
    }

    /**
     * Pages conversations in the stranger list by last_sort_time.
     */
    public static void getLetterStrangerListRequest(final Context context, int what, String last_sort_time,
                                          CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_sort_time", last_sort_time);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "letter_stranger_list.php");
    }


    /**
     * Loads the letters exchanged with other_userid; first_id and get_new are sent unchanged and
     * decide on the server which messages come back.
     */
    public static void getLetterOneUserRequest(final Context context, int what, String other_userid, String first_id, String get_new,
                                                     CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("other_userid", other_userid);
        params.put("first_id", first_id);
        params.put("get_new", get_new);


        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "letter_one_user.php");
    }

    /**
     * Sends a private message built from a ChatMessage, reading only to_userid, content and
     * is_show_time from it; message must not be null.
     */
    public static void getLetterSendRequest(final Context context, int what, ChatMessage message
            , CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("to_userid", message.getTo_userid());
        params.put("content", message.getContent());
        params.put("is_show_time", message.getIs_show_time());

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "letter_send.php");
    }


    /**
     * Gets a video upload signature from MyUrl.VIDEOSIGN_PHP, using only the session fields as the
     * body.
     */
    public static void videoSignRequest(final Context context, int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.VIDEOSIGN_PHP);
    }


    /**
     * Loads one draft article by article_uuid from articledraft.php.
     */
    public static void articleDraftRequest(final Context context, int what, String article_uuid, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_uuid", article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articledraft.php");
    }

    /**
     * Checks a live room before entering it, by live_uuid.
     */
    public static void liveEnterBeforeRequest(final Context context, int what, String live_uuid,
                                              CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("live_uuid", live_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "live_enter_before.php");
    }

    /**
     * Same endpoint as liveEnterBeforeRequest but keyed by authorid instead of live_uuid, for
     * callers that know the host rather than the room.
     */
    public static void liveEnterBeforeRequestByAuthorId(final Context context, int what, String authorid,
                                              CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("authorid", authorid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "live_enter_before.php");
    }


    /**
     * Fetches the end-of-live audience data for live_uuid.
     */
    public static void loadLiveEndAudiRequest(final Context context, int what, String live_uuid,
                                              CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("live_uuid", live_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "live_end_audi.php");
    }



    /**
     * Sends picture_source with an extra key field to the article-image URL that
     * uploadVideoThumbRequest also uses.
     */
    public static void uploadArticleImageRequest(final Context context,int what, String picture_source,
                                                 String key, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("picture_source", picture_source);
        params.put("key", key);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.UPLOADARTICLEIMAGE_PHP);
    }

    /**
     * Loads the article share settings; the body has only session and app fields.
     */
    public static void articleShareSettingRequest(final Context context,int what,
                                                  CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "article_share_setting.php");
    }


    /**
     * Updates the profile's nickname and picture_source through usersetting.php.
     */
    public static void getUserSettingRequest(final Context context,int what, String nickname,
                                             String picture_source, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("picture_source", picture_source);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "usersetting.php");
    }


    /**
     * Asks userauthrefuse.php with only the session fields; the outcome reaches cbi through
     * startRequest.
     */
    public static void getUserAuthreFuseRequest(final Context context,int what,  CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userauthrefuse.php");
    }

    /**
     * Pages the user's collected articles, using last_article_uuid as the cursor.
     */
    public static void getUsercollectionRequest(final Context context,int what,String last_article_uuid,
                                                CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "usercollection.php");
    }


    /**
     * Pages the user's comments, using last_comment_uuid as the cursor.
     */
    public static void getUserCommentRequest(final Context context,int what, String last_comment_uuid,
                                             CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_comment_uuid", last_comment_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "usercomment.php");
    }


    /**
     * Pages the user's liked articles, using last_article_uuid as the cursor.
     */
    public static void getUserLikesRequest(final Context context,int what, String last_article_uuid,
                                           CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userlikes.php");
    }

    /**
     * Loads the article categories from articleclassify2.php; is_byuser is passed through
     * unchanged.
     */
    public static void getArticleclassifyRequest(final Context context,int what, String is_byuser,
                                           CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("is_byuser", is_byuser);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articleclassify2.php");
    }

    /**
     * Loads the current user's details; the user is taken only from the session fields.
     */
    public static void getUserDetailRequest(final Context context,int what,  CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userdetail.php");
    }


    /**
     * startRequest version of getMeFans; it puts no userid in the map and relies on the stored one
     * from mapToJson.
     */
    public static void getUserfanslistRequest(final Context context,int what, String last_userid,
                                             CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_userid", last_userid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userfanslist.php");
    }


    /**
     * startRequest version of getMeFollow, with the same cursor and the same reliance on the
     * stored userid.
     */
    public static void getUserFollowlistRequest(final Context context,int what, String last_userid,
                                              CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_userid", last_userid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userfollowlist.php");
    }



    /**
     * Requests a verification SMS for phone; getSendSmsRequestNew hits the same endpoint with an
     * added type.
     */
    public static void getSendSmsRequest(final Context context,int what, String phone,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "sendsms.php");
    }

    /**
     * Same as getSendSmsRequest but with type fixed to "3", so the server can treat it as a
     * different kind of code request.
     */
    public static void getSendSmsRequestNew(final Context context,int what, String phone,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type","3");
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "sendsms.php");
    }


    /**
     * Logs in through login.php like login above, but also sends nickname and picture_source and
     * reports through cbi. Nothing on this path stores the returned userid or token, so later
     * requests keep the old session unless the callback stores them.
     */
    public static void getLoginRequest(final Context context,int what, String phone,String code,String nickname
            ,String picture_source,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("origin_type", "2");
        params.put("nickname", nickname);
        params.put("picture_source", picture_source);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "login.php");
    }


    /**
     * Sends phone and verification code to checkphoneisnew.php; the answer is in the raw reply
     * given to doneSuccess.
     */
    public static void getCheckPhoneisNewRequest(final Context context,int what, String phone,String code,
                                                 CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "checkphoneisnew.php");
    }

    /**
     * Pages videos of one classifyid from videolist_new.php, the same endpoint the
     * getArticlelistRequest overloads use, but with only the last_article_uuid cursor.
     */
    public static void getVideoList(final Context context, int what, String classifyid,
                                    String last_article_uuid,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("classifyid", classifyid);
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "videolist_new.php");
    }


    /**
     * Loads an article with its comments from articledetail.php, including classifyid. In this
     * overload classifyid comes before what, which is how it differs from the next one at the call
     * site.
     */
    public static void getArticleDetail(final Context context, String classifyid, int what,
                                        String article_uuid, String is_read, String is_group,
                                        String last_comment_uuid,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_uuid",article_uuid);
        params.put("classifyid", classifyid);
        params.put("is_read",is_read);
        params.put("is_group",is_group);
        params.put("last_comment_uuid",last_comment_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articledetail.php");
    }


    /**
     * Same request as the overload above without classifyid; last_comment_uuid pages the comments
     * inside the detail.
     */
    public static void getArticleDetail(final Context context,  int what,
                                        String article_uuid, String is_read, String is_group,
                                        String last_comment_uuid,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_uuid",article_uuid);
        params.put("is_read",is_read);
        params.put("is_group",is_group);
        params.put("last_comment_uuid",last_comment_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articledetail.php");
    }

    /**
     * Loads a group article and a page of its comments from grouparticledetail.php.
     */
    public static void getGroupArticleDetail(final Context context,  int what,
                                             String article_uuid,
                                             String last_comment_uuid,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_uuid",article_uuid);
        params.put("last_comment_uuid",last_comment_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "grouparticledetail.php");
    }


    /**
     * startRequest counterpart of isZan, adding is_group so the same endpoint can target a group
     * article.
     */
    public static void getArticlelike(final Context context,  int what,String article_uuid,String is_group,
                                      CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_uuid", article_uuid);
        params.put("is_group", is_group);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articlelike.php");
    }

    /**
     * Sends article_uuid to articlecollection.php to collect the article.
     */
    public static void getArticleCollectionRequest(final Context context,  int what,String article_uuid,
                                                   CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_uuid", article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articlecollection.php");
    }



    /**
     * Removes other_userid from groupid through groupkickuser.php.
     */
    public static void getGroupKickUserRequest(final Context context,  int what,String groupid,String other_userid,
                                                   CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        params.put("other_userid", other_userid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "groupkickuser.php");
    }


    /**
     * Loads the user's live settings using only the session fields.
     */
    public static void getUserLiveSetRequest(final Context context,int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userliveset.php");
    }

    /**
     * Submits a live-streaming application using only the session fields.
     */
    public static void getUserLiveApplyRequest(final Context context,int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userliveapply.php");
    }

    /**
     * Fetches the result of the live authentication using only the session fields.
     */
    public static void getUserLiveAuthResultRequest(final Context context,int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "user_liveauth_result.php");
    }


    /**
     * Registers the device's push token with the stored user through android_bind_user.php.
     */
    public static void getAndroidBindUserRequest(final Context context,  int what,
                                                 String devicetoken,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        SPUtil.getString(SpKey.KEY_TOKEN);
        params.put("devicetoken",devicetoken);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "android_bind_user.php");
    }


    /**
     * Applies a group blacklist action; action_type, reason and other_userid are sent as given for
     * groupid.
     */
    public static void getGroupBlacklistActionRequest(final Context context,  int what,String groupid,String other_userid,
                                                      String reason,String action_type,
                                                                      CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        params.put("other_userid", other_userid);
        params.put("reason", reason);
        params.put("action_type", action_type);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "groupblacklistaction.php");
    }

    /**
     * Pages a group's blacklist, optionally filtered by nickname, using last_userid as the cursor.
     */
    public static void getGroupBlackList(final Context context,  int what,String groupid,String nickname,String last_userid,
                                         CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        params.put("nickname", nickname);
        params.put("last_userid", last_userid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "groupblacklist.php");
    }


    /**
     * Creates a group with name, picture_source, intro and is_apply.
     */
    public static void getGroupCreateRequest(final Context context,  int what,String name,String picture_source,
                                         String intro,String is_apply,
                                             CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("picture_source", picture_source);
        params.put("intro", intro);
        params.put("is_apply", is_apply);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "groupcreate.php");
    }

    /**
     * startRequest counterpart of sendCommentZan; without position and state the caller must
     * remember which row it liked.
     */
    public static void getCommentlikeRequest(final Context context,  int what,String comment_uuid,String is_group,
                                             CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_uuid", comment_uuid);
        params.put("is_group", is_group);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "commentlike.php");
    }


    /**
     * Loads the reward list for a live stream.
     */
    public static void getLiveRewardListRequest(final Context context,  int what,String live_uuid,
                                             CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("live_uuid", live_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "live_reward_list.php");
    }


    /**
     * Pages the online viewers of a live stream, using last_userid as the cursor.
     */
    public static void getLiveOnlineUserRequest(final Context context,  int what,String live_uuid,String last_userid,
                                                CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("live_uuid", live_uuid);
        params.put("last_userid", last_userid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "live_online_user.php");
    }


    /**
     * Submits identity verification: real name, card number, front and back images, intro and
     * all_img, each sent as given.
     */
    public static void getUserauthRequest(final Context context,  int what,
                                          String realname,String cardnumber,String fontimg,
                                          String backimg,String auth_intro,String all_img,
                                                  CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("realname", realname);
        params.put("cardnumber", cardnumber);
        params.put("fontimg", fontimg);
        params.put("backimg", backimg);
        params.put("auth_intro", auth_intro);
        params.put("all_img", all_img);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "userauth.php");
    }

    /**
     * startRequest counterpart of getFollowUser; the reply does not carry follow_userid back, so
     * the caller must keep it.
     */
    public static void getUsersetFollowRequest(final Context context,  int what,
                                          String follow_userid,
                                          CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("follow_userid", follow_userid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "usersetfollow.php");
    }



    /**
     * Loads the group index with sort, key and both a page number and a last_article_uuid cursor;
     * both are sent as given.
     */
    public static void getGroupindexRequest(final Context context,  int what,String sort,String page,
                                               String key,String last_article_uuid,
                                               CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("sort", sort);
        params.put("key", key);
        params.put("page", page);
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupindex.php");
    }


    /**
     * Posts an article into a group; type is fixed to "2" regardless of the caller.
     */
    public static void groupArticleAddRequest(final Context context,  int what,String groupid,String title,
                                              String content,String titleimg,
                                            CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        params.put("title", title);
        params.put("content", content);
        params.put("type", "2");
        params.put("titleimg", titleimg);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"grouparticleadd.php");
    }


    /**
     * Pages the user's groups, filtered by isadmin, using last_groupid as the cursor.
     */
    public static void getGroupmyAllRequest(final Context context,  int what,String isadmin,String last_groupid,
                                             CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("isadmin", isadmin);
        params.put("last_groupid", last_groupid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupmyall.php");
    }


    /**
     * Loads a group's detail and article list, with sort and key filters and a last_article_uuid
     * cursor.
     */
    public static void getGroupDetailRequest(final Context context,  int what,String groupid,
                                             String sort,String key,String last_article_uuid,
                                            CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        params.put("sort", sort);
        params.put("key", key);
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupdetail.php");
    }


    /**
     * Loads the host data for a live stream by live_uuid.
     */
    public static void getLiveAnchorRequest(final Context context,  int what,String live_uuid,
                                     CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("live_uuid", live_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"live_anchor.php");
    }

    /**
     * Loads the group discovery list using only the session fields.
     */
    public static void getGroupFindAllRequest(final Context context,  int what,
                                     CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupfindall.php");
    }

    /**
     * Pages a group's members filtered by status and nickname, using lastid as the cursor.
     */
    public static void getGroupAllUserRequest(final Context context,  int what,String groupid,String status,
                                              String nickname,String lastid,
                                            CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        params.put("status", status);
        params.put("nickname", nickname);
        params.put("lastid", lastid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupalluser.php");
    }

    /**
     * Sends a membership review for groupid; ids and status are passed through unchanged.
     */
    public static void getGroupUserCheckRequest(final Context context,  int what,String groupid,
                                                String ids,String status,
                                              CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        params.put("ids", ids);
        params.put("status", status);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupusercheck.php");
    }



    /**
     * Binds a third-party account of the given type, with username and data sent as given.
     */
    public static void getUserBindingThird(final Context context,  int what,String type,
                                              String username, String data, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("username", username);
        params.put("data", data);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"userbindingthird.php");
    }


    /**
     * Unbinds the third-party account of the given type.
     */
    public static void getUserUnbindThird(final Context context,  int what,String type,
                                           CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"userunbindthird.php");
    }


    /**
     * Shorter form for non-live shares: it delegates to the full overload with is_live and
     * live_uuid both set to "".
     */
    public static void getUserShareLogRequest(final Context context,  int what,
                                                String article_uuid,String is_group, String status,
                                              String share_type, CallBackInterface cbi) {
        getUserShareLogRequest(context, what, article_uuid, is_group, status, share_type, "", "", cbi);
    }


    /**
     * Logs a share of an article or live stream to usersharelog.php, with the outcome in status
     * and the target in share_type.
     */
    public static void getUserShareLogRequest(final Context context,  int what,
                                              String article_uuid,String is_group, String status,
                                              String share_type,String is_live,String live_uuid,
                                              CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_uuid", article_uuid);
        params.put("is_group", is_group);
        params.put("status", status);
        params.put("share_type", share_type);
        params.put("is_live", is_live);
        params.put("live_uuid", live_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"usersharelog.php");
    }

    /**
     * Links a third-party uid to a phone number, using the SMS code for verification.
     */
    public static void getCheckPhoneBindThirdRequest(final Context context,  int what,
                                              String type,String uid, String phone,
                                                     String code, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("code", code);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"checkphonebindthird.php");
    }


    /**
     * Applies to join groupid, with intro as the application text.
     */
    public static void getGroupAddUserRequest(final Context context,  int what,String groupid,String intro,
                                                          CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        params.put("intro", intro);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupadduser.php");
    }

    /**
     * Leaves groupid through groupuserout.php.
     */
    public static void getGroupUserOutRequest(final Context context,  int what,String groupid,
                                          CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupuserout.php");
    }

    /**
     * Searches groups by key, using last_groupid as the cursor.
     */
    public static void getSearchGroupRequest(final Context context,  int what,String key,String last_groupid,
                                              CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("last_groupid", last_groupid);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"searchgroup.php");
    }


    /**
     * Loads the live list using only the session fields.
     */
    public static void getLiveListRequest(final Context context,  int what,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"live_list.php");
    }


    /**
     * Tells the server the user has left live_uuid.
     */
    public static void getliveQuiteRequest(final Context context,  int what,String live_uuid,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("live_uuid", live_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"live_quite.php");
    }


    /**
     * Tells the server the user has entered live_uuid.
     */
    public static void getLiveEnterRequest(final Context context,  int what,String live_uuid,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("live_uuid", live_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"live_enter.php");
    }

    /**
     * Edits a group; type is sent alongside all editable fields, and any of them passed as null is
     * dropped from the body by Gson.
     */
    public static void getGroupEditRequest(final Context context,  int what,String groupid,
                                             String type,
                                           String name,String picture_source,String intro,String is_apply,
                                           CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        params.put("type", type);
        params.put("name", name);
        params.put("picture_source", picture_source);
        params.put("intro", intro);
        params.put("is_apply", is_apply);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupedit.php");
    }

    /**
     * Sends a gift to a live stream; gift is a string id passed through unchanged.
     */
    public static void getLiveAwardGiftRequest(final Context context,  int what,String live_uuid,
                                           String gift,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("live_uuid", live_uuid);
        params.put("gift", gift);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"live_awardgift.php");
    }

    /**
     * Loads a group's info by groupid.
     */
    public static void getGroupInfoRequest(final Context context,  int what,String groupid,
                                               CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupinfo.php");
    }

    /**
     * Loads the user's chosen article categories using only the session fields.
     */
    public static void getArticleClassifyByuserRequest(final Context context,int what
            ,CallBackInterface cbi) {

        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "article_classify_byuser.php");
    }

    /**
     * Saves the user's categories. json is put in as a string value, so it arrives escaped inside
     * the body rather than as a nested JSON object.
     */
    public static void getArticleClassifyTouserRequest(final Context context,int what,String json,
                                            CallBackInterface cbi) {

        Map<String, String> params = new HashMap<>();
        params.put("json", json);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "article_classify_touser.php");
    }

    /**
     * Loads the management data for groupid.
     */
    public static void getGroupManageRequest(final Context context,  int what,String groupid,
                                           CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupmanage.php");
    }

    /**
     * Dissolves groupid through groupdismiss.php.
     */
    public static void getGroupDismissRequest(final Context context,  int what,String groupid,
                                        CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupdismiss.php");
    }


    /**
     * Changes an article's is_delete and is_public flags, both sent as given.
     */
    public static void getArticleSettingRequest(final Context context,  int what,
                                                String article_uuid,String is_delete,String is_public,
                                      CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("article_uuid", article_uuid);
        params.put("is_delete", is_delete);
        params.put("is_public", is_public);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"articlesetting.php");
    }


    /**
     * Loads the live gift catalogue using only the session fields.
     */
    public static void getLiveGiftListRequest(final Context context, int what, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "live_giftList.php");
    }


    /**
     * Same body as getGroupindexRequest but posted to groupsquare.php.
     */
    public static void getGroupSquareRequest(final Context context,  int what,String sort,String page,
                                            String key,String last_article_uuid,
                                            CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("sort", sort);
        params.put("key", key);
        params.put("page", page);
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL+"groupsquare.php");
    }



    // 发送请求，并按返回码分发到回调
    private static void startRequest
    (final Context context, final int requestConstant, final CallBackInterface callBackInterface, final JSONObject jsonObject, String url) {
        ShareSettingUtils.getInstance().init();
        // The reply goes to callBackInterface with requestConstant echoed in every path, which
        // lets one callback object serve several in-flight requests by switching on that number.
        OkHttpClientManager.postJson(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A transport failure reaches the caller only as networkError(requestConstant),
                // with no message text or body.
                callBackInterface.networkError(requestConstant);

            }

            @Override
            public void onResponse(String ret) {
                // An empty body is reported as a failure with the message 返回数据为空 ("returned data
                // is empty") before any JSON parsing is tried.
                if (ret.isEmpty()) {
                    callBackInterface.doneFailed(requestConstant, "返回数据为空", ret);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(ret);
                    // getString coerces a numeric code to text, so both {"code":200} and
                    // {"code":"200"} match "200" below; a reply without a code key throws and ends
                    // in the catch.
                    String code = json.getString("code");
                    if (code.equals("200")) {
                        // On success the caller gets the raw reply string and parses it into its
                        // own bean; no shape is checked here beyond the code.
                        callBackInterface.doneSuccess(requestConstant, ret);
                    } else if (code.equals("208")) {
                        //未登录
                        callBackInterface.doneFailed(requestConstant, "请登录", ret);
                    } else if (code.equals("209")) {
                        //清除本地用户ID
                        SPUtil.remove(SpKey.KEY_USERID);
                        // Both 208 and 209 report the same 请登录 ("please log in") text; only 209
                        // removes the stored user id first, so the next mapToJson sends whatever
                        // SPUtil returns for a missing key.
                        callBackInterface.doneFailed(requestConstant, "请登录", ret);
                    } else {
                        // For any other code, such as {"code":"500","message":"x"}, the callback
                        // receives doneFailed(requestConstant, "x", ret); without a message field
                        // the text is an empty string.
                        JSONObject json1 = new JSONObject(ret);
                        //其它错误码 msg信息
                        if (json1.has("message")) {
                            callBackInterface.doneFailed(requestConstant, json1.getString("message"), ret);
                        } else {
                            callBackInterface.doneFailed(requestConstant, "", ret);
                        }
                    }
                } catch (Exception e) {
                    //数据反馈异常
                    e.printStackTrace();
                    // Reached when the body is not a JSON object or lacks a code, for example an
                    // HTML error page; ret is still passed so the callback can inspect it, with
                    // 数据异常 ("data error") as the message.
                    callBackInterface.doneFailed(requestConstant, "数据异常", ret);
                }
            }

        }, jsonObject);
    }





    /**
     * Adds a comment or reply through startRequest; upper_comment_uuid is sent alongside
     * comment_uuid, and origin_type is fixed to "2" unlike sendComment.
     */
    public static void getCommentAddRequest(final Context context,
                                            final int what,
                                            final String comment_content,
                                            final String article_uuid, final String comment_uuid, final String upper_comment_uuid,
                                            final String is_group,
                                            final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("comment_content", comment_content);
        params.put("article_uuid", article_uuid);
        params.put("comment_uuid", comment_uuid);
        params.put("origin_type", "2");
        params.put("is_group", is_group);
        params.put("upper_comment_uuid", upper_comment_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "commentadd.php");
    }


    /**
     * Pages the replies under comment_uuid with a sort order and a last_reply_comment_uuid cursor;
     * is_group selects the group variant on the server.
     */
    public static void getCommentReplyListRequest(final Context context,
                                                  final int what,
                                                  final String comment_uuid,
                                                  final String sort, final String last_reply_comment_uuid, String is_group,
                                                  final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("comment_uuid", comment_uuid);
        params.put("sort", sort);
        params.put("last_reply_comment_uuid", last_reply_comment_uuid);
        params.put("is_group", is_group);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "commentreplylist.php");
    }


    /**
     * Logs in through a third-party account; every field, including phone and code for first-time
     * binding, is sent as given, and null ones are left out of the body.
     */
    public static void getThirdloginRequest(final Context context,
                                            final int what,
                                            String type,
                                            String uid, String username, String app_type, String phone,
                                            String code, String picture_source, String nickname,
                                            String headimg,
                                            final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("uid", uid);
        params.put("username", username);
        params.put("app_type", app_type);
        params.put("phone", phone);
        params.put("code", code);
        params.put("picture_source", picture_source);
        params.put("nickname", nickname);
        params.put("headimg", headimg);


        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "thirdlogin.php");
    }


    /**
     * Asks whether the third-party uid of type already has an account.
     */
    public static void getCheckThirdUserRequest(final Context context,
                                                final int what,
                                                final String type,
                                                final String uid,
                                                final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("uid", uid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "checkthirduser.php");
    }


    /**
     * Loads the reward gifts available for an article.
     */
    public static void getRewardGiftRequest(final Context context,
                                            final int what,
                                            final String article_uuid,
                                            final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_uuid", article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "rewardgift.php");
    }

    /**
     * Loads the article reward settings using only the session fields.
     */
    public static void getArticleRewardSettingeRequest(final Context context,
                                                       final int what,
                                                       final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "article_reward_setting.php");
    }

    /**
     * Sends giftid as a reward to an article, with origin_type fixed to "2".
     */
    public static void getRewardGifttoArticleRequest(final Context context,
                                                     final int what,
                                                     String article_uuid,
                                                     String giftid,
                                                     final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_uuid", article_uuid);
        params.put("giftid", giftid);
        params.put("origin_type", "2");
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "rewardgifttoarticle.php");
    }


    /**
     * Searches everything by key, using last_article_uuid as the cursor.
     */
    public static void getSearchAllRequest(final Context context,
                                           final int what,
                                           String key,
                                           String last_article_uuid,
                                           final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "searchall.php");
    }


    /**
     * Searches users by key, using last_userid as the cursor.
     */
    public static void getsearchUserRequest(final Context context, final int what, String key, String last_userid, final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("last_userid", last_userid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "searchuser.php");
    }


    /**
     * Searches live streams by key, using last_live_uuid as the cursor.
     */
    public static void getsearchLiveRequest(final Context context, final int what, String key, String last_live_uuid, final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("last_live_uuid", last_live_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "searchlive.php");
    }

    /**
     * Searches articles by key; video is passed through unchanged next to the cursor.
     */
    public static void getSearchArticleRequest(final Context context,
                                               final int what,
                                               String key,
                                               String video,
                                               String last_article_uuid,
                                               final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("video", video);
        params.put("last_article_uuid", last_article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "searcharticle.php");
    }


    /**
     * Loads the search discovery content using only the session fields.
     */
    public static void getSearchFindFoverRequest(final Context context,
                                                 final int what,
                                                 final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "searchfindfover.php");
    }

    /**
     * Loads the list of report reasons using only the session fields.
     */
    public static void getArticlRreasonListRequest(final Context context,
                                                   final int what,
                                                   final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articlereasonlist.php");
    }

    /**
     * Resolves a token to a user. The request number is fixed at 1111 rather than passed in, so
     * cbi must switch on 1111 to recognise this reply.
     */
    public static void getTokentoUserRequest(final Context context, String token
            , final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, 1111, cbi, jsonObject, MyUrl.BASE_URL + "tokentouser.php");
    }

    /**
     * Creates or updates an article (or draft, by is_draft) with its video, images, category, tags
     * and linked retail goods; origin_type is fixed to "2". Fields passed as null are dropped from
     * the body by Gson.
     */
    public static void getArticleAddRequest(final Context context,
                                            final int what,
                                            String title,
                                            String content,
                                            String video,
                                            String duration,
                                            String titleimg,
                                            String type,
                                            String retail_goodsid,
                                            String tags,
                                            String goods_title,
                                            String classifyid,
                                            String is_draft,
                                            String article_uuid,
                                            String all_img,
                                            String new_yiji,
                                            String new_erji,
                                            String video_size,
                                            String publishTime,
                                            final CallBackInterface cbi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("content", content);
        params.put("video", video);
        params.put("duration", duration);
        params.put("titleimg", titleimg);
        params.put("type", type);
        params.put("classifyid", classifyid);
        params.put("is_draft", is_draft);
        params.put("article_uuid", article_uuid);
        params.put("origin_type", "2");
        params.put("all_img", all_img);
        params.put("new_yiji", new_yiji);
        params.put("new_erji", new_erji);
        params.put("video_size", video_size);
        params.put("tags", tags);
        params.put("retail_goodsid", retail_goodsid);
        params.put("goods_title", goods_title);
        // A scheduled publish is sent only when publishTime is non-empty: then publish_type "2"
        // and publish_time are added; an empty or null publishTime leaves both keys out.
        if (!TextUtils.isEmpty(publishTime)) {
            params.put("publish_type", "2");
            params.put("publish_time", publishTime);
        }
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "articleadd.php");
    }

    /**
     * Stores userid and token from a UserBean under the same SPUtil keys that login writes and
     * that mapToJson reads.
     */
    private static void save(UserBean bean, Context context) {
        SPUtil.putString(SpKey.KEY_USERID, bean.getData().getUserid());
        SPUtil.putString(SpKey.KEY_TOKEN, bean.getData().getToken());
    }


    /**
     * Starts LoginActivity with a plain Intent; the context should be an Activity, because no
     * FLAG_ACTIVITY_NEW_TASK is added for other contexts.
     */
    private static void gotoLoginPage(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    /**
     * Turns request parameters into the JSON body and appends the fields every request carries:
     * stored userid and token, APPVERSION as the int versionCode, phone_system "1", CHANNEL and
     * APPTYPE "1". These are put after the map's keys, so they win; a userid placed in the map by
     * a caller is replaced by the stored one. Example: {"room_id":"r1"} becomes
     * {"room_id":"r1","userid":…,"token":…,"APPVERSION":57,"phone_system":"1","CHANNEL":…,"APPTYPE":"1"}.
     */
    public static <T> JSONObject mapToJson(Map<String, T> map) {
        try {
            int appVersion = Utils.getPackageInfo().versionCode;
            // Gson skips map entries whose value is null by default, so a null argument leaves its
            // key out of the body entirely; an empty map yields {} before the common fields are
            // added.
            String jsonString = new Gson().toJson(map);
            String userid = SPUtil.getString(SpKey.KEY_USERID);
            String token = SPUtil.getString(SpKey.KEY_TOKEN);
            String channel = Utils.getMarket();
            JSONObject jb = new JSONObject(jsonString);
            // If SPUtil returns null for a key, JSONObject.put removes that key instead of storing
            // null, so a logged-out request simply lacks userid or token.
            jb.put("userid", userid);
            jb.put("token", token);
            jb.put("APPVERSION", appVersion);
            jb.put("phone_system", "1");
            jb.put("CHANNEL", channel);
            jb.put("APPTYPE", "1");
            return jb;
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the result is an empty object, dropping both the caller's
            // parameters and the common fields; callers still post that empty body.
            return new JSONObject();
        }
    }

    /**
     * Sets the young-mode password through user_young_set_password.php.
     */
    public static void setUserYoungPwdRequest(final Context context,int what,String young_password,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("young_password", young_password);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "user_young_set_password.php");
    }

    /**
     * Turns young mode off, sending the password for the server to check.
     */
    public static void closeUserYoungModeRequest(final Context context,int what,String young_password,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("young_password", young_password);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "user_young_close.php");
    }

    /**
     * Sends the young-mode password to be checked against the stored one on the server.
     */
    public static void checkUserYoungModePwdRequest(final Context context,int what,String young_password,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("young_password", young_password);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "user_young_check_password.php");
    }

    /**
     * Asks whether the user is in young mode, using only the session fields.
     */
    public static void getUserYoungInfoRequest(final Context context,int what,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "user_is_young.php");
    }


    /**
     * Tells the server the young-mode time limit has been reached.
     */
    public static void setUserYoungTimeoutRequest(final Context context,int what,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "user_young_time_enough.php");
    }

    /**
     * Sets the push-message preference given by type; the userid taken from Utils.getLoginUserId()
     * is replaced by the stored one in mapToJson.
     */
    public static void setUserPushMsgRequest(final Context context,int what,String type,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", Utils.getLoginUserId());
        params.put("type", type);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "pushmsg_setting.php");
    }

    /**
     * Loads the push-message settings; as in setUserPushMsgRequest, the body's userid ends up as
     * the stored one.
     */
    public static void getUserPushMsgRequest(final Context context,int what,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", Utils.getLoginUserId());
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "pushmsg_set.php");
    }

    /**
     * Posts loginout.php only; the local SPUtil session is left as it is here, so clearing it
     * falls to the caller's callback.
     */
    public static void loginOut(final Context context,int what,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "loginout.php");
    }

    //商城首页
    public static void getMallHomeRequest(final Context context,int what,String page,CallBackInterface cbi) {
        // Loads a page of the mall home from MALL_BASE_URL, the mall server, rather than BASE_URL.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "mallindex.php");
    }

    /**
     * Loads goods of one mall category with a sort order and a page number.
     */
    public static void getMallSortRequest(final Context context,int what,String mall_classify_id,String sort,String page,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("sort", sort);
        params.put("mall_classify_id", mall_classify_id);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "mallclassifygoods.php");
    }

    /**
     * Searches goods by searchkey within storeid; the caller's sortType is sent under the key
     * sort.
     */
    public static void searchMallRequest(final Context context,int what,String storeid,String searchKey, String sortType, String page, CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("sort", sortType);
        params.put("searchkey", searchKey);
        params.put("storeid", storeid);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "mallsearch.php");
    }

    /**
     * Pages the user's collected goods, using last_collect_id as the cursor.
     */
    public static void getGoodsCollectRequest(final Context context,int what,String last_collect_id,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("last_collect_id", last_collect_id);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "usercollect.php");
    }

    /**
     * Loads one product's detail by goodsid.
     */
    public static void getGoodsDetailsRequest(final Context context,int what,String goodsid,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", goodsid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "goodsindex.php");
    }

    //收藏或取消收藏
    public static void addOrDelCollectRequest(final Context context,int what,String goodsid,CallBackInterface cbi) {
        // The same call both collects and uncollects; the server decides from the current state of
        // goodsid.
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", goodsid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "usergoodscollect.php");
    }

    /**
     * Loads a page of a store's home by storeid.
     */
    public static void getShopHomeRequest(final Context context,int what,String storeid,String page,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("storeid", storeid);
        params.put("page", page);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "storeindex.php");
    }

    /**
     * Loads goods of one store category with page and sort.
     */
    public static void getShopSortRequest(final Context context,int what,String storeid,String store_classify_id,String page,String sort,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("storeid", storeid);
        params.put("store_classify_id", store_classify_id);
        params.put("page", page);
        params.put("sort", sort);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "storeclassifygoods.php");
    }

    /**
     * Loads the user's order counts using only the session fields.
     */
    public static void getUserOrderNumRequest(final Context context,int what,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "userordercount.php");
    }

    public static void getOrderListRequest(final Context context,int what,String type,String last_order_id,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        // "0" is sent as an empty status, while other values pass through; for example, type "0"
        // sends status "" and type "3" sends "3".
        params.put("status", "0".equals(type)?"":type);
        params.put("last_order_id", last_order_id);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "orderbyuser.php");
    }
    //取消订单
    public static void getCancelOrderRequest(final Context context,int what,String ordernumber,CallBackInterface cbi){
        // Cancels the order identified by ordernumber through orderexit.php.
        Map<String, String> params = new HashMap<>();
        params.put("ordernumber", ordernumber);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "orderexit.php");
    }
    //提交订单收货
    public static void submitConfirmOrderRequest(final Context context,int what,String ordernumber,CallBackInterface cbi){
        // Confirms receipt of the order identified by ordernumber.
        Map<String, String> params = new HashMap<>();
        params.put("ordernumber", ordernumber);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "orderconfirm.php");
    }


    //获取我的地址
    public static void getUserAddressRequest(final Context context,int what,CallBackInterface cbi){
        // Loads all saved addresses using only the session fields.
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "useraddress.php");
    }
    //获取我的默认地址
    public static void getUserDefaultAddressRequest(final Context context,int what,String goodsid,String addressid,CallBackInterface cbi){
        // Asks for the default address, or the one given by addressid, for the goodsid being
        // bought.
        Map<String, String> params = new HashMap<>();
        params.put("goodsid",goodsid);
        params.put("addressid",addressid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "usermorenaddress.php");
    }


    //获取省市列表
    public static void getAreaRequest(final Context context,int what,String pid,CallBackInterface cbi){
        // Loads the child regions of pid from addressreion.php.
        Map<String, String> params = new HashMap<>();
        params.put("pid",pid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "addressreion.php");
    }
    //添加或编辑地址
    public static void saveUserAddressRequest(final Context context,int what, AddressBean bean,CallBackInterface cbi){
        Map<String, String> params = new HashMap<>();
        params.put("username",bean.getUsername());
        params.put("phone",bean.getPhone());
        params.put("area_code",bean.getArea_code());
        params.put("area",bean.getArea());
        params.put("detail",bean.getDetail());
        // The default flag becomes "1" when isDefault() is true and "" otherwise; addressid comes
        // from bean.getId(), so a null id is dropped by Gson.
        params.put("is_moren",bean.isDefault()?"1":"");
        params.put("addressid",bean.getId());
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "usereditaddress.php");
    }

    //删除地址
    public static void delUserAddressRequest(final Context context,int what,AddressBean bean,CallBackInterface cbi){
        // Deletes the address whose id the bean carries; bean must not be null.
        Map<String, String> params = new HashMap<>();
        params.put("addressid",bean.getId());
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "userdeladdress.php");
    }

    //订单详情
    public static void getOrderDetailsRequest(final Context context,int what,String ordernumber,CallBackInterface cbi) {
        // Loads one order's detail by ordernumber.
        Map<String, String> params = new HashMap<>();
        params.put("ordernumber", ordernumber);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "orderdetail.php");
    }

    public static void createOrderRequest(final Context context,int what,OrderReqBean orderReqBean,CallBackInterface cbi) {
        // The body is the Gson form of orderReqBean itself, not built by mapToJson, so the stored
        // userid, token and app fields are sent only if the bean carries them.
        JSONObject jsonObject = null;
        Gson gson = new Gson();
        try {
            jsonObject = new JSONObject(gson.toJson(orderReqBean));
        } catch (JSONException e) {
            // On a conversion error only a toast is shown; jsonObject stays null, no request is
            // sent, and cbi receives no callback.
            T.showShort("json 解析异常");
        }
        if (jsonObject != null) {
            startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "ordertodo.php");
        }
    }
    //提交申请分销
    public static void submitFenxiaoRequest(final Context context,int what,String goodsid, String phone, CallBackInterface cbi){
        // Applies for retail distribution of goodsid, with a contact phone.
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", goodsid);
        params.put("phone", phone);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "retailapply.php");
    }

    //我的分销订单列表
    public static void getFenXiaoOrderListRequest(final Context context,int what,String status,String last_order_id,CallBackInterface cbi){
        Map<String, String> params = new HashMap<>();
        // Same "0"-to-empty status rule as getOrderListRequest; last_order_id is the paging
        // cursor.
        params.put("status", "0".equals(status)?"":status);
        params.put("last_order_id", last_order_id);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "retailuserorder.php");
    }

    //我的分销详情
    public static void getFenXiaoDetailsRequest(final Context context,int what,String page,CallBackInterface cbi){
        // Loads a page of the user's distribution details by page number.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "retailuserlist.php");
    }
    //分销审核状态查看
    public static void getFenxiaoStateRequest(final Context context,int what,String id,CallBackInterface cbi){
        // The caller's id is sent under the key retailid.
        Map<String, String> params = new HashMap<>();
        params.put("retailid", id);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "retailinfo.php");
    }

    //签署分销
    public static void submitFenxiaoSignRequest(final Context context,int what,String retailid, CallBackInterface cbi){
        // Signs the distribution agreement identified by retailid.
        Map<String, String> params = new HashMap<>();
        params.put("retailid", retailid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "retailsign.php");
    }

    //分销商品列表
    public static void getFenxiaoGoodsListRequest(final Context context,int what,String type,String last_retail_goods_id
                                                    ,CallBackInterface cbi){
        Map<String, String> params = new HashMap<>();
        // Applies the same "0"-to-empty rule to the status filter; only status goes into the map.
        params.put("status", "0".equals(type)?"":type);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "retailusergoods.php");
    }

    //获取个人分销商品
    public static void getPersonalFenxiaoGoodsListRequest(final Context context,int what,String author_userid,String type
                                                    ,String last_retail_goods_id,String page,CallBackInterface cbi){
        // The caller's type is sent as sort, and page with author_userid selects the slice of that
        // author's goods.
        Map<String, String> params = new HashMap<>();
        params.put("page",page);
        params.put("author_userid", author_userid);
        params.put("sort", type);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "retailgoodswindow.php");
    }

    //查看是否有分销审核
    public static void getFenxiaoMeRequest(final Context context,int what,CallBackInterface cbi){
        // Asks whether the user has a distribution application, using only the session fields.
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "retailbyuser.php");
    }
    /**
     * Files an order complaint; imgs is sent as img and mobile as phone.
     */
    public static void submitComplaintRequest(final Context context, int what
            , String ordernumber, String content, String imgs, String mobile, CallBackInterface cbi){
        Map<String, String> params = new HashMap<String, String>();
        params.put("ordernumber",ordernumber);
        params.put("content",content);
        params.put("img", imgs);
        params.put("phone",mobile);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "ordercomplaint.php");
    }

    public static void submitCommentRequest(final Context context, int what,
                                            GoodsCommentReqBean goodsCommentReqBean, CallBackInterface cbi){
        // Like createOrderRequest, the body is the Gson form of the bean without mapToJson's
        // common fields, and a conversion error sends nothing and calls no callback.
        JSONObject jsonObject = null;
        Gson gson = new Gson();
        try {
            jsonObject = new JSONObject(gson.toJson(goodsCommentReqBean));
        } catch (JSONException e) {
            T.showShort("json 解析异常");
        }
        if (jsonObject != null) {
            startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "orderaddcomment.php");
        }
    }
    //获取订单去评价的商品列表
    public static void getCommentInfoByOrderRequest(final Context context, int what
            , String ordercode, CallBackInterface cbi){
        // The caller's ordercode is sent under the key ordernumber.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ordernumber",ordercode);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "ordercommentgoods.php");
    }

    /**
     * Pages a product's reviews; type is sent as sort and lastId as last_comment_id.
     */
    public static void getGoodsCommentRequest(final Context context, int what
            , String mGoodsId, String type, String lastId, CallBackInterface cbi){
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsid",mGoodsId);
        params.put("sort",type);
        params.put("last_comment_id",lastId);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "ordercomment.php");
    }

    /**
     * Sends picture_source to the mall server's uploadimage.php, not to the article-image URL.
     */
    public static void uploadGoodsImageRequest(final Context context,int what,String picture_source,CallBackInterface cbi) {
        Map<String, String> params = new HashMap<>();
        params.put("picture_source", picture_source);

        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "uploadimage.php");
    }

    //获取商城订单号
    public static void getAddMallOrderRequest(final Context context, String ordernumber, String pay_type,
                                          int what, CallBackInterface cbi) {
        // Creates a payment for a mall order on the payment server (PAY_BASE_URL) from ordernumber
        // and pay_type.
        Map<String, String> params = new HashMap<>();
        params.put("ordernumber", ordernumber);
        params.put("pay_type", pay_type);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.PAY_BASE_URL + "m/api/orderpay.php");
    }

    //查看商城订单或订单状态
    public static void getCheckMallOrderRequest(final Context context, String out_trade_no,String ordernumber,String pay_type,
                                            int what, CallBackInterface cbi) {
        // Checks a mall order's payment by out_trade_no, ordernumber and pay_type; unlike
        // getAddMallOrderRequest, it posts to the mall server.
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", out_trade_no);
        params.put("ordernumber", ordernumber);
        params.put("pay_type", pay_type);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.MALL_BASE_URL + "orderpay.php");
    }

    /**
     * Loads recommended article tags using only the session fields.
     */
    public static void getRecommendTagsRequest(final Context context,int what,CallBackInterface callBackInterface){
        Map<String,String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context,what,callBackInterface,jsonObject,MyUrl.BASE_URL+"articletags.php");
    }

    /**
     * Uses the application context from MyApplication and the fixed request number 0, so callers
     * need no Context but cannot choose the number.
     */
    public static void requestHomeNav(CallBackInterface callBackInterface) {
        Map<String ,String > params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(MyApplication.getContext(),0,callBackInterface,jsonObject,MyUrl.BASE_URL + "app_nav.php");
    }

    //获取推广收益设置和相关信息
    public static void getPromoteSettingRequest(final Context context,int what,CallBackInterface cbi) {
        // Loads the promotion settings using only the session fields.
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "article_push_setting.php");
    }
    /**
     * Submits an article promotion with type and pay_type; the userid put here is replaced by the
     * stored one in mapToJson.
     */
    public static void submitPromoteRequest(final Context context,int what,String type,String pay_type,String article_uuid,CallBackInterface cbi){
        Map<String, String> params = new HashMap<>();
        params.put("type",type);
        params.put("pay_type",pay_type);
        params.put("userid",Utils.getLoginUserId());
        params.put("article_uuid",article_uuid);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "article_push.php");
    }

    /**
     * Pages the user's promotion records, with lastId sent as last_id.
     */
    public static void getPromoteInfoRequest(final Context context,int what,String lastId,CallBackInterface cbi){
        Map<String, String> params = new HashMap<>();
        params.put("last_id",lastId);
        params.put("userid",Utils.getLoginUserId());
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "article_push_user.php");
    }

    /**
     * Fetches the user's invite code, sending the id from TVCUtils.getSimulateIDFA as imei; the
     * reply comes back under request number 0.
     */
    public static void requestInviteCode(CallBackInterface cbi){
        Map <String,String> params = new HashMap<>();
        params.put("imei", TVCUtils.getSimulateIDFA(MyApplication.getContext()));
        params.put("userid",Utils.getLoginUserId());
        JSONObject jsonObject = mapToJson(params);
        startRequest(MyApplication.getContext(),0,cbi,jsonObject,MyUrl.BASE_URL + "invite_code_user.php");
    }

    /**
     * Queries sign-in activity with request number 0 and only the session fields.
     */
    public static void requestSignActive(CallBackInterface cbi){
        Map <String,String > params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(MyApplication.getContext(),0,cbi,jsonObject,MyUrl.BASE_URL + "sign_in_user.php");
    }

    /**
     * Performs a sign-in, with the reply tagged by the caller's requestCode.
     */
    public static void requestSign(final int requestCode, CallBackInterface cbi){
        Map<String ,String > params = new HashMap<>();
        params.put("userid",Utils.getLoginUserId());
        JSONObject jsonObject = mapToJson(params);
        startRequest(MyApplication.getContext(),requestCode,cbi,jsonObject,MyUrl.BASE_URL + "sign_in.php");
    }

    /**
     * Redeems inviteCode for the user, sending the same imei value as requestInviteCode.
     */
    public static void getInviteMoney(final int requestCode, String inviteCode, CallBackInterface cbi){
        Map<String ,String > params = new HashMap<>();
        params.put("imei", TVCUtils.getSimulateIDFA(MyApplication.getContext()));
        params.put("userid",Utils.getLoginUserId());
        params.put("invite_code",inviteCode);
        JSONObject jsonObject = mapToJson(params);
        startRequest(MyApplication.getContext(),requestCode,cbi,jsonObject,MyUrl.BASE_URL + "invite_code_add.php");
    }


    /**
     * Loads the start-page image data under the caller's requestCode.
     */
    public static void requestStartPage(final int requestCode,CallBackInterface cbi){
        Map<String ,String > params = new HashMap<>();
        JSONObject jsonObject = mapToJson(params);
        startRequest(MyApplication.getContext(),requestCode,cbi,jsonObject,MyUrl.BASE_URL + "start_img.php");
    }

    /**
     * Loads app settings from an empty map, so the body holds only the common fields.
     */
    public static void getAppsetInfo(final int requestCode,CallBackInterface cbi){
        JSONObject jsonObject = mapToJson(new HashMap<String, String>());
        startRequest(MyApplication.getContext(),requestCode,cbi,jsonObject,MyUrl.BASE_URL + "app_setting.php");
    }

    /**
     * Submits feedback; picIds is sent as picture and phoneNum as phone.
     */
    public static void submitFeedbackRequest(final Context context, int what, String content,
                                             String picIds, String phoneNum, CallBackInterface cbi){
        Map<String, String> params = new HashMap<String, String>();
        params.put("content",content);
        params.put("picture",picIds);
        params.put("phone",phoneNum);
        JSONObject jsonObject = mapToJson(params);
        startRequest(context, what, cbi, jsonObject, MyUrl.BASE_URL + "idea_add.php");
    }

    /**
     * Reports viewing time as view_time for the daily coin task; the explicit userid argument is
     * overwritten by the stored one in mapToJson.
     */
    public static void getGoldTaskInfo(final int requestCode,String userid,final String view_time,CallBackInterface cbi){
        Map<String ,String > params = new HashMap<>();
        params.put("userid",userid);
        params.put("view_time",view_time);
        JSONObject jsonObject = mapToJson(params);
        startRequest(MyApplication.getContext(),requestCode,cbi,jsonObject,MyUrl.BASE_URL + "coin_everyday_add.php");
    }

}
