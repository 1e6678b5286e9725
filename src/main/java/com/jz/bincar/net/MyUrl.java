/*
 * Holds the app's server endpoints as string constants. Most are bare script names; the upload
 * endpoints and the five base addresses are full URLs chosen by isDebug and passed through at().
 * at() lets a JVM system property send those full URLs to one host, with the original host and
 * path becoming the path under it. Every value is fixed when the class initializes, so neither
 * isDebug nor the property is read again afterwards.
 */
package com.jz.bincar.net;

public class MyUrl {
    /**
     * The static initializers below read this during class initialization, in declaration order.
     * No code in this class assigns it, so it holds Java's default false while they run and each
     * ternary takes its second URL. Assigning it later would not change any constant already
     * built.
     */
    private static boolean isDebug;
    // -Dbincar.host=http://127.0.0.1:PORT sends every host below to one server (the backend stand-in), the old host as the first path segment
    private static final String HOST = System.getProperty("bincar.host");

    public static String at(String url) {
        return HOST == null ? url : HOST + "/" + url.replaceFirst("^https?://", "");
    }

    // 登录
    public static final String LOGIN_PHP = "login.php";
    public static final String THIRDLOGIN_PHP = "thirdlogin.php";
    public static final String USERINFO_PHP = "userinfo.php"; /* 获取用户信息 */
    public static final String GET_SIGN_PHP = "sign_in_user.php";
    public static final String GET_START_PAGE_PHP = "start_img.php"; /*获取启动页*/
    public static final String REQUEST_SIGN_PHP = "sign_in.php"; /*签到*/
    public static final String USER_LOGIN_OUT_PHP = "loginout.php"; /*退出*/
    public static final String CHECKPHONEISNEW_PHP = "checkphoneisnew.php";
    public static final String CHECKPHONEBINDTHIRD_PHP = "checkphonebindthird.php";
    public static final String GET_APP_SETTING_PHP = "app_setting.php"; /*获取App设置*/
    public static final String GET_APP_FEEDBACKPHP = "idea_add.php"; /*上传意见反馈*/
    public static final String GET_PROMOTE_INFO_PHP = "article_push_user.php"; /*推送信息*/
    public static final String GET_PROMOTE_SETTING_PHP = "article_push_setting.php"; /*推送设置获取*/
    public static final String SUBMIT_PROMOTE_PHP = "article_push.php"; /*推送设置*/
    public static final String GET_APP_GOLDTASK_PHP = "coin_everyday_add.php"; /*每日任务*/
    public static final String GET_HOME_NAV_PHP = "app_nav.php"; /*获取首页导航*/
    public static final String CHECKTHIRDUSER_PHP = "checkthirduser.php"; /*登录例来判断第三方用户是否存在*/
    public static final String GET_HOME_INVITECODE_PHP = "invite_code_user.php"; /*邀请码*/
    public static final String GET_HOME_CODE_ADD_PHP = "invite_code_add.php"; /*添加邀请码*/

    /**
     * The names carry no directory and no leading slash, so whatever joins them to a base must
     * supply the separator; every base address at the bottom ends with one.
     */
    public static final String GROUPDISMISS_PHP = "groupdismiss.php";  /*解散群*/
    public static final String GROUPEDIT_PHP = "groupedit.php";  /*完善群*/
    public static final String GROUPSQUARE_PHP = "groupsquare.php";  /*群广场*/
    public static final String GROUPINFO_PHP = "groupinfo.php";  /*获取群信息*/
    public static final String GROUPDETAIL_PHP = "groupdetail.php";  /*群详情*/
    public static final String GROUPUSERCHECK_PHP = "groupusercheck.php";  /*申请加入群*/
    public static final String GROUPUSEROUT_PHP = "groupuserout.php";
    public static final String GROUPARTICLEADD_PHP = "grouparticleadd.php";  /*群帖子提交*/
    public static final String GROUPARTICLEDETAIL_PHP = "grouparticledetail.php";  /*群帖子详情*/
    public static final String GROUPBLACKLIST_PHP = "groupblacklist.php";   /*黑名单列表*/
    public static final String GROUPINDEX_PHP = "groupindex.php"; /*进群详情*/
    public static final String GROUPCREATE_PHP = "groupcreate.php";
    public static final String GROUPFINDALL_PHP = "groupfindall.php";/*大家都在找*/
    public static final String GROUPMYALL_PHP = "groupmyall.php";/*我的管理*/
    public static final String GROUPALLUSER_PHP = "groupalluser.php";/*成员管理*/
    public static final String GROUPKICKUSER_PHP = "groupkickuser.php";/*社团踢出用户*/
    public static final String GROUPADDUSER_PHP = "groupadduser.php";/*社团邀请用户*/
    /**
     * Shares its comment text with GROUPBLACKLIST_PHP above, but names a different script.
     */
    public static final String USERBLACKLIST_PHP = "userblacklist.php";/*黑名单列表*/
    public static final String GROUPBLACKLISTACTION_PHP = "groupblacklistaction.php";
    public static final String GROUPMANAGE_PHP = "groupmanage.php";/*社团管理页面*/
    public static final String SEARCHGROUP_PHP = "searchgroup.php";
    public static final String SEARCHFINDFOVER_PHP = "searchfindfover.php";
    public static final String SEARCHHISTORYDEL_PHP = "searchhistorydel.php";
    public static final String VIDEOLIST_PHP = "videolist.php"; /*拉取视频列表*/
    /**
     * Differs from VIDEOLIST_PHP only by the _new suffix; both stay defined, so each caller names
     * the one it wants.
     */
    public static final String VIDEOLIST_PHP_NEW = "videolist_new.php"; /*拉取视频列表new*/

    public static final String ARTICLELIST_PHP = "articlelist.php";/*分类拉取帖子*/
    public static final String ARTICLELIST1_PHP = "articlelist1.php";/*用户拉取帖子*/
    public static final String ARTICLEDETAIL_PHP = "articledetail.php";/*帖子详情*/
    public static final String ARTICLECLASSIFY_PHP = "articleclassify.php";
    public static final String ARTICLEAUTHORALL_PHP = "articleauthorall.php";/*作者帖子列表*/
    public static final String ARTICLEAUTHORTYPE_PHP = "articleauthortype.php";/*作者文集列表*/
    public static final String ARTICLEAUTHORGROUP_PHP = "articleauthorgroup.php";/*作者群组列表*/
    public static final String ARTICLEADD_PHP = "articleadd.php";/*提交帖子*/
    public static final String ARTICLECOLLECTION_PHP = "articlecollection.php";
    public static final String ARTICLEDRAFT_PHP = "articledraft.php";/*草稿列表*/
    public static final String ARTICLECLASSIFY2_PHP = "articleclassify2.php";/*作者发帖分类  草稿箱专用*/
    public static final String ARTICLELIKE_PHP = "articlelike.php";/*点赞文章*/
    public static final String COMMENTLIKE_PHP = "commentlike.php";/*点赞评论*/
    public static final String COMMENTREPLYLIST_PHP = "commentreplylist.php";
    public static final String USERCOLLECTION_PHP = "usercollection.php";/*收藏点赞浏览列表*/
    public static final String USERDETAIL_PHP = "userdetail.php";
    public static final String COMMENTADD_PHP = "commentadd.php";/*article comment push*/
    public static final String USERCOMMENT_PHP = "usercomment.php";
    public static final String ARTICLESETTING_PHP = "articlesetting.php";/*athorsetting article*/
    public static final String ARTICLEREASONLIST_PHP = "articlereasonlist.php"; /*举报文章*/
    public static final String ARTICLEREPORTAUTHOR_PHP = "articlereportauthor.php";
    public static final String USERSETFOLLOW_PHP = "usersetfollow.php";
    public static final String USERSETBLACKLIST_PHP = "usersetblacklist.php";
    public static final String USERARTICLE_PHP = "userarticle.php";
    public static final String SEARCHARTICLE_PHP = "searcharticle.php";
    public static final String SEARCHALL_PHP = "searchall.php";/*所有搜索结果*/
    public static final String SEARCHUSER_PHP = "searchuser.php";/*用户列表搜索结果*/
    public static final String SEARCHLIVE_PHP = "searchlive.php";/*直播列表搜索结果*/
    public static final String LIVE_ONLINE_USER_PHP = "live_online_user.php";/*观看人列表*/
    public static final String LIVE_QUITE_PHP = "live_quite.php";/*退出房间接口*/
    /**
     * The value keeps its capital L exactly as written, unlike the all-lowercase names around it;
     * the request path is this exact string.
     */
    public static final String LIVE_GIFTLIST_PHP = "live_giftList.php"; /*礼物*/
    public static final String LIVE_INFO_PHP = "live_info.php"; /*房间信息*/
    public static final String LIVE_ENTER_PHP = "live_enter.php"; /*进入房间*/
    public static final String LIVE_ENTER_BEFORE_PHP = "live_enter_before.php"; /*进入房间前验证*/
    public static final String LIVE_END_AUDI_PHP = "live_end_audi.php"; /*直播结束 返回观众消费信息*/
    public static final String LIVE_REPORT_PHP = "live_report.php";
    public static final String LIVE_AWARDGIFT_PHP = "live_awardgift.php"; /*用户点赞*/
    public static final String LIVE_REWARD_LIST_PHP = "live_reward_list.php";
    public static final String LIVELIST_PHP = "live_list.php";
    public static final String LIVE_ANCHOR_PHP = "live_anchor.php";
    public static final String USERFANSLIST_PHP = "userfanslist.php";
    public static final String USERFOLLOWLIST_PHP = "userfollowlist.php";
    public static final String USERSETTING_PHP = "usersetting.php";
    public static final String ANDROID_BIND_USER_PHP = "android_bind_user.php"; /*第三方用户本地登记*/
    public static final String USERBINDINGTHIRD_PHP = "userbindingthird.php";  /*用户绑定第三方*/
    public static final String USERUNBINDTHIRD_PHP = "userunbindthird.php"; /*用户解绑第三方*/
    public static final String SENDSMS_PHP = "sendsms.php";   /*发送验证码*/
    public static final String TOKENTOUSER_PHP = "tokentouser.php";/*根据token获取用户信息*/
    public static final String USERSHARELOG_PHP = "usersharelog.php";/*分享成功调用接口*/

    public static final String LETTER_LIST_PHP = "letter_list.php"; /*私信列表*/
    public static final String LETTER_ONE_USER_PHP = "letter_one_user.php";/*对方用户详情*/
    public static final String LETTER_SEND_PHP = "letter_send.php"; /*发送信息*/
    public static final String LETTER_STRANGER_LIST_PHP = "letter_stranger_list.php";/*陌生人列表*/
    public static final String USER_SET_PUSHMSG_SET_PHP = "pushmsg_setting.php";/*消息推送设置*/
    public static final String USER_GET_PUSHMSG_SET_PHP = "pushmsg_set.php";/*消息推送设置*/

    public static final String UPGRADEVERSION_PHP = "upgradeversion.php"; /*版本更新*/
    public static final String NOTICELIKE_PHP = "noticelike.php";
    public static final String NOTICECOMMENT_PHP = "noticecomment.php";
    public static final String NOTICESYSTEM_PHP = "noticesystem.php";
    public static final String MONEYCHARGELIST_PHP = "moneychargelist.php"; /*充值列表*/
    public static final String ARTICLE_CLASSIFY_BYUSER_PHP = "article_classify_byuser.php";/*author发帖选择分类的分类列表*/
    public static final String ARTICLE_CLASSIFY_TOUSER_PHP = "article_classify_touser.php";/*文集tag选择*/
    public static final String REWARDGIFTTOARTICLE_PHP = "rewardgifttoarticle.php";/*文章打赏*/
    public static final String ARTICLE_SHARE_SETTING_PHP = "article_share_setting.php";/*文章分享设置*/
    public static final String ARTICLE_REWARD_SETTINGE_PHP = "article_reward_setting.php";/*文章打赏设置*/
    public static final String REWARDGIFT_PHP = "rewardgift.php";

    /**
     * These four upload entries are the only full URLs outside the base addresses. Because they
     * call at() and read isDebug, they are not compile-time constants; they are computed once at
     * class initialization. They end in a path segment with no trailing slash, unlike the bases.
     */
    public static final String VIDEOSIGN_PHP = at(isDebug ? "http://editor_test.car.carforum.example/backend/forUpload/videoSign" : "http://editor.car.carforum.example/backend/forUpload/videoSign");/*视频上传  获取 signatrue*/
    public static final String UPLOADAUTHIMAGE_PHP = at(isDebug ? "http://editor_test.car.carforum.example/backend/forUpload/uploadAuthImage" : "http://editor.car.carforum.example/backend/forUpload/uploadAuthImage");    /*上传用户头像 用户认证图*/
    public static final String UPLOADARTICLEIMAGE_PHP = at(isDebug ? "http://editor_test.car.carforum.example/backend/forUpload/uploadArticleImage" : "http://editor.car.carforum.example/backend/forUpload/uploadArticleImage");    /*上传贴子图片*/
    public static final String GETUPLOADTOKEN_PHP = at(isDebug ? "http://editor_test.car.carforum.example/backend/forUpload/getUploadToken" : "http://editor.car.carforum.example/backend/forUpload/getUploadToken");/*上传 token获取*/
    /**
     * Bare script names resume here and follow the same inlining rule as those above.
     */
    public static final String USERAUTH_PHP = "userauth.php"; /*进入认证*/
    public static final String USERAUTHREFUSE_PHP = "userauthrefuse.php"; /*作者失败后重新认证*/
    public static final String USERLIVESET_PHP = "userliveset.php"; /*开启关闭直播*/
    public static final String USERLIKES_PHP = "userlikes.php"; /*获取我的点赞列表*/
    public static final String USERLIVEAPPLY_PHP = "userliveapply.php"; /*获取推流*/
    /**
     * The MALL_ prefix groups these by name only: nothing in this class ties them to
     * MALL_BASE_URL, and some names drop the _PHP suffix while their values still end in .php.
     */
    public static final String MALL_ADDORDEL_COLLECT = "usergoodscollect.php"; /*点击收藏*/
    public static final String MALL_DEL_USER_ADDRESS_PHP = "userdeladdress.php"; /*删除收货地址*/
    public static final String MALL_CREATE_ORDER_PHP = "ordertodo.php"; /*创建订单*/
    public static final String MALL_GET_AREA_PHP = "addressreion.php"; /*获取省市区*/
    public static final String MALL_GET_DEFAULT_ADDRESS_PHP = "usermorenaddress.php"; /*获取默认收货地址*/
    public static final String MALL_GET_GOODS_COMMENT_PHP = "ordercomment.php";/*获取评论详情*/
    public static final String MALL_GET_ORDERLIST_PHP = "orderbyuser.php"; /*商品订单列表*/
    public static final String MALL_GET_ORDEREXIT_PHP = "orderexit.php"; /*退出订单*/
    public static final String MALL_GET_ORDERDETAIL_PHP = "orderdetail.php"; /*订单详情*/
    public static final String MALL_GET_RECOMMEND_TAG_PHP = "articletags.php"; /*mall search recomend*/
    public static final String MALL_GET_USER_ADDRESS_PHP = "useraddress.php"; /*收货地址列表*/
    public static final String MALL_GET_UPLOAD_IMG_PHP = "uploadimage.php";   /*发表评论时，上传图片*/
    public static final String MALL_SAVE_OR_EDIT_PHP = "usereditaddress.php";/*编辑或保存收货地址*/
    public static final String MALL_SUBMIT_ORDER_CONFIRM_PHP = "orderconfirm.php";/*确认收货*/
    public static final String MALL_SUBMIT_ORDER_GETCOMENT_PHP = "ordercommentgoods.php"; /*获取评论产品*/
    public static final String MALL_SUBMIT_ORDER_COMMENT_PHP = "orderaddcomment.php"; /*订单评论上传*/
    public static final String MALL_SUBMIT_ORDER_COMPLAINT_PHP = "ordercomplaint.php"; /*订单投诉*/
    public static final String MALL_ORDER_NUM = "userordercount.php"; /*订单数量*/
    public static final String MALL_SHOP_HOME = "storeindex.php"; /*shop*/
    public static final String MALL_SHOP_SORT = "storeclassifygoods.php"; /*shop class*/
    public static final String MALL_CLASSIFYGOODS = "mallclassifygoods.php";   /*首页推荐 首页图片点击*/
    public static final String MALL_INDEX = "mallindex.php";                   /*mall index*/
    public static final String MALL_SEARCH = "mallsearch.php";                 /*mall search*/
    public static final String MALL_USER_COLLECT = "usercollect.php";          /*用户收藏列表*/
    public static final String MALL_GOODSDETAILS = "goodsindex.php";          /*商品详情*/
    public static final String MALL_Get_FENXIAO_STATE = "retailinfo.php";  /*获取分销用户的状态*/
    public static final String MALL_REQUEST_FENXIAO = "retailapply.php";  /*申请分销*/
    public static final String MALL_SIGN_FENXIAO_USER = "retailsign.php" ;  /*绑定分销用户*/
    public static final String MALL_PERSONAL_FENXIAO_GOODS = "retailgoodswindow.php"; /*个人分销橱窗*/
    public static final String MALL_SIGN_FENXIAO_GOODS = "retailusergoods.php"; /*签约的商品列表*/
    public static final String MALL_FENXIAO_DETAILLIST = "retailuserlist.php"; /*推广的明细*/
    public static final String MALL_Get_FENXIAO_USER = "retailbyuser.php"; /*获取签约用户*/
    public static final String MALL_SIGN_FENXIAO_ORDERLIST = "retailuserorder.php"; /*签约人的订单*/

    /**
     * The young-mode script names are bare names like the rest; this class alone does not show
     * which request uses which one.
     */
    public static final String USER_IS_YOUNG_PHP = "user_is_young.php";//是否是青少年模式
    public static final String USER_YOUNG_CLOSE_PHP = "user_young_close.php"; //关闭青少年模式
    public static final String USER_LIVEAUTH_RESULT_PHP = "user_liveauth_result.php"; //用户主播认证结果
    public static final String USER_YOUNG_CHECK_PASSWORD_PHP = "user_young_check_password.php"; //检测用户密码
    public static final String USER_YOUNG_SET_PASSWORD_PHP = "user_young_set_password.php"; // 设置密码
    public static final String USER_YOUNG_TIME_ENOUGH_PHP = "user_young_time_enough.php"; // 是否超出 使用时间

    /**
     * isDebug picks a host first, and at() then rewrites whichever was picked, so under the host
     * property the first path segment still tells the debug host from the release host. All five
     * bases end in a slash, ready for a bare name to be appended.
     */
    public static final String BASE_URL = at(isDebug ? "http://car.api_test.carforum.example/api/" : "http://api.car.carforum.example/api/");
    public static final String MALL_BASE_URL = at(isDebug ? "http://mall.api_test.carforum.example/api/" : "http://api.mall.carforum.example/api/");
    /**
     * The H5 and pay bases stop at the host root instead of a directory, so names appended to them
     * sit directly under the host.
     */
    public static final String H5_BASE_URL = at(isDebug ? "http://h5.admin_test.carforum.example/" : "http://h5.carforum.example/");
    public static final String BASE_WEBURL = at(isDebug ? "http://mall.api_test.carforum.example/h5/" : "http://api.mall.carforum.example/h5/");
    public static final String PAY_BASE_URL = at(isDebug ? "http://pay.admin_test.carforum.example/" : "http://pay.carforum.example/");


}
