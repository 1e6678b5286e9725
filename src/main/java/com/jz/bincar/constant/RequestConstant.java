/*
 * Gives each kind of server request its own int code, running from 1 to 158 with every value used
 * once. Being unique, the codes can serve as case labels in one switch statement, which would not
 * compile with two equal labels. They are compile-time constants, so Java copies the values into
 * each class that reads them, and changing one means rebuilding those classes. The codes are
 * grouped by feature: articles and comments, users and login, circles, live rooms, payments, youth
 * mode, push, mall, promotion, app info and notices.
 */
package com.jz.bincar.constant;

public class RequestConstant {
    /**
     * Numbering starts at 1, so an int left at its default of 0 never matches any request code
     * here.
     */
    public static final int URL_ARTICLEDETAIL = 1;
    /**
     * One code covers both liking and unliking a comment, so the code alone does not say which way
     * the action went.
     */
    public static final int URL_COMMENTLIKE = 2;//点赞/取消点赞评论
    public static final int URL_COMMENTADD = 3;//添加评论
    public static final int URL_ARTICLECOLLECTION = 4;//收藏文件。
    public static final int URL_USERSETFOLLOW = 5;//关注
    public static final int URL_COMMENTREPLYLIST = 6;//添加评论详情
    public static final int URL_VIDEOLIST = 7;//视频列表
    /**
     * Sign-in codes are spread across the list: 8, 42, 43, 67, 68, 70 and 77 all deal with login
     * or third-party binding, so a handler for login results may need to match several of them.
     */
    public static final int URL_LOGIN = 8;//登录
    public static final int URL_SENDSMS = 9;//发送短信
    public static final int URL_USERDETAIL = 10;//用户详情
    public static final int URL_USERFANSLIST = 11;//粉丝列表
    public static final int URL_USERFOLLOWLIST = 12;//关注列表
    public static final int URL_USERCOLLECTION = 13;//主页文章
    public static final int URL_ARTICLELIKE = 14;//点赞/取消点赞文件
    public static final int URL_MEARTICLE = 15;// 我的文章
    public static final int URL_USERINFO = 16;// 我的信息
    public static final int URL_USERAUTHREFUSE = 17;//获取审核失败的信息
    public static final int URL_UPLOADAUTHIMAGE = 18;//上传认证的审核照片
    public static final int URL_USERAUTH = 19;// 申请身份认证
    public static final int URL_USERSETTING = 20;// 设置
    public static final int URL_ARTICLECLASSIFY = 21;// 文章分类
    public static final int URL_ARTICLELIST = 22;// 发表文章列表
    public static final int URL_COMMENTLIKE_REPLY = 23;//点赞/取消点赞评论的回复
    public static final int URL_ARTICLEAUTHORALL = 24;//所有作者
    public static final int URL_ARTICLEAUTHORTYPE = 25;// 按类型查询作者
    public static final int URL_GROUPCREATE = 26;//创建圈子
    public static final int URL_GROUPINDEX = 27;//圈子首页数据
    public static final int URL_GROUPARTICLEADD = 28;//回复圈子文件

    /**
     * The blank line above marks no gap in values: the circle codes go on from 28 to 29 and stay
     * consecutive through 33.
     */
    public static final int URL_GROUPMYALL = 29;//获取我的圈子列表
    public static final int URL_GROUPFINDALL = 30;//搜索圈子的请求
    public static final int URL_GROUPADDUSER = 31;//申请加入圈子
    public static final int URL_GROUPDETAIL = 32;// 圈子详情
    public static final int URL_SEARCHGROUP = 33;// 搜索
    public static final int URL_LIVELIST = 34;// 直播列表
    public static final int URL_LIVE_ENTER = 35;// 加入直播间
    public static final int URL_LIVE_GIFTLIST = 36;// 直播间刷新用户列表
    public static final int URL_LIVE_QUITE = 37;// 退出直播间成功
    public static final int URL_LIVE_AWARDGIFT = 38;// 直播间打赏
    public static final int URL_MONEYCHARGELIST = 39;// 金币商城
    public static final int URL_ADDORDER = 40;//创建金币的订单
    public static final int URL_CHECKORDER = 41;// 充值校验
    public static final int URL_THIRDLOGIN = 42;// 三方登陆
    public static final int URL_CHECKTHIRDUSER = 43;//检验openid是否绑定
    public static final int URL_UPGRADEVERSION = 44;//升级
    public static final int URL_UPLOADARTICLEIMAGE = 45;//上传文章图片
    public static final int URL_ARTICLEADD = 46;//发布文章
    public static final int URL_VIDEOSIGN = 47;//上传图片的签名
    public static final int URL_ARTICLEDRAFT = 48;//添加草稿
    public static final int URL_ARTICLEREASONLIST = 49;//文章举报理由
    public static final int URL_ARTICLEREPORTAUTHOR = 50;//文章举报
    public static final int URL_GROUPUSEROUT = 51;//退出圈子
    public static final int URL_SEARCHFINDFOVER = 52;//发现和推荐的列表
    public static final int URL_SEARCHHISTORYDEL = 53;//删除搜索的记录
    public static final int URL_SEARCHALL = 54;//搜索圈子，文件、视频
    public static final int URL_SEARCHARTICLE = 55;//搜索文章
    public static final int URL_SEARCHLIVE = 56;//搜索直播
    public static final int URL_GROUPINFO = 57;//圈子信息
    public static final int URL_GROUPEDIT = 58;//圈子修改
    public static final int URL_GROUPMANAGE = 59;//圈子管理
    public static final int URL_GROUPALLUSER = 60;//所有成员
    public static final int URL_GROUPUSERCHECK = 61;//用户审核
    public static final int URL_GROUPKICKUSER = 62;//组长踢出乐用户
    /**
     * Declared before 63 but holds the higher value. Only the numbers matter, so nothing should
     * assume that declaration order matches value order.
     */
    public static final int URL_GROUPBLACKLIST = 64;//列表
    public static final int URL_GROUPBLACKLISTACTION = 63;//拉入黑名单或踢出
    public static final int URL_GROUPDISMISS = 65;//解散圈子
    public static final int URL_ARTICLEAUTHORGROUP = 66;
    public static final int URL_USERBINDINGTHIRD = 67;//用户绑定第三方
    public static final int URL_USERUNBINDTHIRD = 68;//用户解绑第三方
    public static final int URL_USERSHARELOG = 69;//用户分享后添加记录
    public static final int URL_CHECKPHONEBINDTHIRD = 70;//识别验证码和是否绑定
    public static final int URL_ARTICLESETTING = 71;//圈子设置权限
    public static final int URL_CHECKPHONEISNEW = 72;//手机号验证改绑--旧版
    public static final int URL_GETUPLOADTOKEN = 73;//得到直播图片等上传token
    public static final int URL_USERSETBLACKLIST = 74;//拉黑用户或取消拉黑
    public static final int URL_USERBLACKLIST = 75;//用户黑名单列表
    public static final int URL_GROUPARTICLEDETAIL = 76;//圈子文件评论详情
    public static final int URL_ANDROID_BIND_USER = 77;//安卓自动登录专用接口z
    public static final int URL_LIVE_INFO = 78;//开启直播
    public static final int URL_LIVE_ENTER_BEFORE = 79;//提前进入直播
    public static final int URL_LETTER_LIST = 80;//私信列表
    public static final int URL_LETTER_ONE_USER = 81;//一个和自己聊天的人
    public static final int URL_LETTER_SEND = 82;//发送消息
    public static final int URL_LETTER_NEW_MSG = 83;//获得没看过的消息
    public static final int URL_LETTER_STRANGER_LIST = 84;//获得和自己聊天的陌生人列表
    public static final int URL_LETTER_ONE_USER_REFRESH = 85;//刷新聊天
    public static final int URL_USERLIVESET = 86;//直播设置
    public static final int URL_USERLIVEAPPLY = 87;//申请直播



    /**
     * Values go on at 88 straight after 87, and the blank lines above skip no number.
     */
    public static final int URL_USER_LIVEAUTH_RESULT = 88;//申请直播返回结果发送给后台
    /**
     * Differs from 5, URL_USERSETFOLLOW, in also sending a message to the followed user, so the
     * two are kept as separate codes.
     */
    public static final int URL_USERSETFOLLOW_CHAT = 89;//关注并发送信息给对方
    public static final int URL_REWARDGIFT = 90;//文章打赏礼物
    public static final int URL_REWARDGIFTTOARTICLE = 91;//给文章打赏

    public static final int URL_ARTICLE_REWARD_SETTING = 92;//打赏设置
    /**
     * Payment codes pair each channel with a purpose: 93 and 95 are tips, 94 and 96 are top-ups,
     * one for each of the two payment channels.
     */
    public static final int URL_ALIPAYRMBPUSH = 93;//支付宝打赏
    public static final int URL_ZFBRMB = 94;//支付宝充值
    public static final int URL_WECHATRMBPUSH = 95;//微信打赏
    public static final int URL_WXRMB = 96;//微信充值
    public static final int URL_ARTICLE_SHARE_SETTING = 97;//分享设置
    public static final int URL_ARTICLE_CLASSIFY_BYUSER = 98;//编辑用户选择的文章分类
    public static final int URL_ARTICLE_CLASSIFY_TOUSER = 99;//给用户显示的文章分类
    public static final int URL_LIVE_REWARD_LIST = 100;//直播打赏用户列表
    public static final int URL_LIVE_ANCHOR = 101;//直播间同意

    public static final int URL_LIVE_END_AUDI = 102;//直播间观众退出


    /**
     * Youth-mode codes run without gaps from 103 to 107, covering setting a password, closing the
     * mode, checking the password, querying the state and the time-limit case.
     */
    public static final int URL_USER_YOUNG_SET_PASSWORD = 103;//开启青少年模式
    public static final int URL_USER_YOUNG_CLOSE = 104;//关闭青少年模式
    public static final int URL_USER_YOUNG_CHECK_PASSWORD = 105;//校验密码
    public static final int URL_USER_IS_YOUNG = 106;//查询是否为青少年模式
    public static final int URL_USER_YOUNG_TIME_ENOUGH = 107;//时间不足


    public static final int URL_USER_GET_PUSH_SETTING = 108;//获取推送设置
    public static final int URL_USER_SET_PUSH_SETTING = 109;//设置推送
    public static final int URL_USER_LOGIN_OUT = 110;//注销用户


    /**
     * Mall codes run without gaps from 111 through 147, including complaint image upload (144) and
     * third-party payment orders (145, 146).
     */
    public static final int URL_MALLINDEX = 111;//商城首页
    public static final int URL_MALL_SORT = 112;//商城分类
    public static final int URL_MALL_SEARCH = 113;//商城搜索
    public static final int URL_MALL_GOODSDETAIL = 114;//商品详情
    public static final int URL_MALL_ADDDELETECOLLECT = 115;//添加或删除收藏
    /**
     * A separate value from 114, so any code that branches on these ids can tell a live refresh of
     * goods details from the first load.
     */
    public static final int URL_MALL_GOODSDETAIL_LOGINSUCCESS = 116;//商品详情实时刷新
    public static final int URL_MALL_ORDER_NUM = 117;//商城-我的模块
    public static final int URL_MALL_USER_COLLECT = 118;//商城-我的收藏
    public static final int URL_MALL_SHOP_HOME = 119;//商城-店铺主页
    public static final int URL_MALL_FENXIAO_REQUEST = 120;//商城-分销申请
    public static final int URL_MALL_FENXIAO_STATE = 121;//商城-查询自己的分销状态
    public static final int URL_MALL_GET_DEFAULT_ADDRESS = 122;//获得默认地址
    public static final int URL_MALL_GET_USER_ADDRESS = 123;//获取用户地址列表
    public static final int URL_MALL_DEL_USER_ADDRESS = 124;//删除用户地址
    public static final int URL_MALL_AREA_ADDRESS = 125;//地址三级联动
    public static final int URL_MALL_SAVEOREDIT_ADDRESS = 126;//保存编辑的地址
    public static final int URL_MALL_CREATE_ORDER = 127;//创建订单
    public static final int URL_MALL_ORDER_LIST = 128;//订单列表
    public static final int URL_MALL_ORDER_EXIT = 129;//订单退出
    /**
     * Reload has its own value apart from 128, the first order-list load. The same pattern holds
     * for 139 and 140, and for 141 and 142.
     */
    public static final int URL_MALL_ORDER_LIST_RELOAD = 130;//订单列表刷新
    public static final int URL_MALL_ORDER_DETAIL = 131;//订单详情
    public static final int URL_MALL_ORDER_COMPLAINT = 132;//订单投诉
    public static final int URL_MALL_ORDER_CONFIRM = 133;//订单确认
    public static final int URL_MALL_ORDER_COMMENTINFO = 134;//订单评价状态（是否可以进行评价）
    public static final int URL_MALL_PUBLISH_COMMENT = 135;//发布商品评论
    public static final int URL_MALL_GET_GOODS_COMMENT = 136;//获得商品评论
    public static final int URL_MALL_GET_FENXIAO_ME = 137;//获得我的分销信息
    public static final int URL_MALL_GET_FENXIAO_SIGN = 138;//获得分销签名
    public static final int URL_MALL_FENXIAO_GOODSLIST = 139;//推广商品列表
    public static final int URL_MALL_FENXIAO_GOODSLIST_RELOAD = 140;//推广商品刷新、加载
    public static final int URL_MALL_FENXIAO_ORDERLIST = 141;//推广的订单列表
    public static final int URL_MALL_FENXIAO_ORDERLIST_RELOAD = 142;//推广订单列表刷新
    public static final int URL_MALL_FENXIAO_DETAILLIST = 143;//订单详情中的收益
    public static final int URL_UPLOAD_COMPLAINT_IMAGE = 144;//上传投诉图片
    public static final int URL_PAY_CREATE_PRE_ORDER = 145;//生成第三方订单
    public static final int URL_PAY_MALL_CHECK_ORDER = 146;//检查第三方订单支付情况
    public static final int URL_MALL_STORE_SORT = 147;//店铺分类
    public static final int URL_GET_RECOMMEND_TAGS = 148;//获得推荐分类标签
    public static final int URL_GET_PROMOTE_SETTING = 149;//获得商品或直播间的推广设置
    public static final int URL_REQUEST_PROMOTE = 150;//申请推广
    public static final int URL_GET_PROMOTE_INFO = 151;//查看推广信息
    public static final int URL_CHECK_LIVE_INFO= 152;//查看直播间信息



    /**
     * Values go on at 153 straight after 152; the blank lines above skip no number.
     */
    public static final int URL_START_PAGE_INFO = 153;//欢迎页信息
    public static final int URL_APP_INFO = 154;//app基本配置信息
    public static final int URL_APP_FEEDBACK = 155;//意见反馈

    /**
     * These three lack the URL_ prefix but share the same sequence, so a new request code must
     * start at 159 to avoid reusing 156 to 158.
     */
    public static final int COMMENT_MSG = 156;//评论消息
    public static final int NOTICELIKE_MSG = 157;//点赞消消息
    public static final int NOTICESYSTEM_MSG = 158;//系统消息

}
