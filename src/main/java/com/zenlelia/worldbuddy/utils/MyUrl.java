/*
 * Collects the app's server endpoint addresses as public static strings, most made by appending a
 * path to one of two host prefixes: BASE_URL for the older group and BASE_URL_NEW_WEB for the
 * newer group. Each prefix is picked by its own boolean flag, isDev or isDevNew, when the class is
 * initialized. Every derived address is then computed once, in declaration order, from whatever
 * prefix was chosen at that moment. Both prefixes and both flags are public and not final, but
 * later assignments to them do not rebuild the derived strings.
 */
package com.zenlelia.worldbuddy.utils;

/**
 * Has only static fields and no methods, so its values are filled when the JVM initializes the
 * class, the first time code reads a field that is not a compile-time constant. Fields initialized
 * from a literal alone, such as BASE_URL_NEW and IMAGE_UPLODE, are copied into calling classes by
 * the compiler and do not trigger that initialization.
 */
public class MyUrl {

    /**
     * A final string literal, so it is a compile-time constant; unlike BASE_URL_NEW_WEB it does
     * not depend on isDevNew and stays the same whichever way that flag is set.
     */
    public static final String BASE_URL_NEW = "http://dev.newapi.service.example/";

    /**
     * Selects the host for BASE_URL_NEW_WEB and the value of rongIMServiceId. It is not final, so
     * it is read only while those two initializers run; assigning it later from other code leaves
     * both strings unchanged, along with every address built from BASE_URL_NEW_WEB. It must stay
     * declared above them, because the compiler rejects a static initializer that names a field
     * declared further down.
     */
    public static boolean isDevNew = false;

    public static String BASE_URL_NEW_WEB = isDevNew ? ("http://newapi.dev.service.example/") : ("http://newapi.service.example/");

    /**
     * Follows the same flag as BASE_URL_NEW_WEB, so at initialization the id and the new host
     * switch together; with isDevNew false it holds "KEFU_SERVICE_ID".
     */
    public static String rongIMServiceId = isDevNew ? ("KEFU_SERVICE_ID_DEV") : ("KEFU_SERVICE_ID");

    /**
     * Independent of isDevNew: it decides only BASE_URL, so the old and new endpoint groups can
     * point at different environments at the same time. Like isDevNew, it is read just once, when
     * BASE_URL is initialized.
     */
    public static boolean isDev = false;

    public static String BASE_URL = isDev ? ("http://api.dev.service.example/home/") : ("http://api.service.example/index.php/home/");

    /**
     * A complete address with its query string already attached, and a final literal, so it is a
     * compile-time constant that neither flag affects. Code that adds more parameters to it must
     * join them with "&" rather than "?".
     */
    public static final String IMAGE_UPLODE = "http://dev.static.service.example/upload.php?token=YOUR_UPLOAD_TOKEN";


    //注册
    public static final String REGISTER_URL = BASE_URL + "register/register";

    /**
     * 注册
     */
    public static final String REGISTER_URL_NEW =  BASE_URL_NEW_WEB + "api/member/register";

    //登录
    public static final String LOGIN_URL = BASE_URL + "register/login";

    //三方登录
    public static final String SANFANGLOGIN_URL = BASE_URL + "register/thirdlogin";

    //退出登录
    public static final String LOGIN_OUT_URL = BASE_URL + "member/logout";

    //发送验证码
    public static final String GETSMSCODE_URL = BASE_URL + "register/obtaincode";

    //绑定手机号
    public static final String UPDETAPHONE = BASE_URL + "register/mobile";

    //验证原始手机号验证码    checkSmsCode
    public static final String CHECKSMSCODE_URL = BASE_URL + "member/checkSmsCode";

    //首页数据
    public static final String IMAGE_URL = BASE_URL + "index/indexbanner";

    //首页搜索数据  index/search
    public static final String SERVICE_URL = BASE_URL + "index/search";

    /**
     * Addresses here come in three forms that decide how a caller finishes them. A bare path like
     * this one is used as is. One ending in "?" expects "key=value" pairs to be appended. One
     * ending in "=" expects just a value, so CUSTOMURL + "12" gives BASE_URL +
     * "made/madeinfo?ma_id=12". CUSTOMLIST_URL already holds a query, so any further pairs go
     * after an "&".
     */
    public static final String SERVICEHOT_URL = BASE_URL + "index/hotwords";

    //定制牛人
    public static final String CUSTOMLIST_URL = BASE_URL + "made/madelist?data=zsd";

    //定制牛人--帮助链接
    public static final String CUSTOMURL = BASE_URL + "made/madeinfo?ma_id=";

    //定制牛人---详情里面内容全部展开接口
    public static final String CUSTOMDETAILSWV_URL = BASE_URL + "made/info?mid=";


    //包车接口
    public static final String CHARTERED_URL = BASE_URL + "car/car?";

    //首页邀请有礼活动图片
    public static final String YQHYTUPIAN = BASE_URL + "index/activity";
    //邀请有礼接口
    public static final String YQHYJIEKOU = BASE_URL + "invitation/invitelink";

    //邀请记录接口
    public static final String YQJLJIEKOU = BASE_URL + "invitation/record";


    //支付宝充值协议
    public static final String ZFXYJK = BASE_URL + "pay/agreement";

    /**
     * Reads from the older host under BASE_URL. BANNER_IMG further down is a separate
     * "api/ad/banner" address on BASE_URL_NEW_WEB, so the two follow different flags and can
     * resolve to different environments.
     */
    public static final String BANNER = BASE_URL + "index/bannerurl";

    //活动规则
    public static final String HUODONGGUIZE = BASE_URL + "index/rule";

    //关于我们
    public static final String GUANYUWOMEN = BASE_URL + "index/about";

    //牛人案例data接口
    public static final String SEVERAN_URL = BASE_URL + "case/caselist";

    // 牛人案例item详情跳转界面预览
    public static final String SEVERANWV_URL = BASE_URL + "case/text?case_id=";

    //当前牛人案例详情接口数据
    public static final String SEVERDATABANDING_URL = BASE_URL + "case/caseinfo?case_id=";

    //牛人支付调转地址
    public static final String SEVERPAY_URL = BASE_URL + "index/purchase";

    //收藏
    public static final String SHOUCANG_URL = BASE_URL + "Collection/keep";

    //牛人购买选择金额下单    /serve/pay
    public static final String SEVERPAY = BASE_URL + "serve/pay";

    //我的收藏列表
    public static final String WDSCLB_URL = BASE_URL + "Collection/collection";

    //约伴接口
    public static final String YUEBAN_URL = BASE_URL + "release/rhome";

    //约伴里面点击item进入链接  release/homeinfo
    public static final String YUEBANDETAILS_URL = BASE_URL + "release/homeinfo?";

    //约伴item详情页点赞和评论删除及修改
    public static final String PEERDEL_URL = BASE_URL + "release/discuss";
    //约伴评论详情接口

    public static final String YBYHXXCX = BASE_URL + "release/userinfo";

    //选择计划
    public static final String CHOICEPLAN_URL = BASE_URL + "Place/citys";

    //选择学校
    public static final String CHOICESCHOOL_URL = BASE_URL + "Place/schools";

    public static final String CHOICESCHOOL_URL_NEW = BASE_URL_NEW_WEB + "api/EnrolCustomization/schools";

    //飞机公共接口
    public static final String ACCESSCHOICE_URL = BASE_URL + "aircraft/aircraft?";

    //定制包车页面车型
    public static final String CUSTOMCHARTER_URL = BASE_URL + "cartype/cartype";

    //定制包车城市列表
    public static final String CITYCHARTER_URL = BASE_URL + "Place/city";

    //修改个人信息
    public static final String UPDATEMEMBER_URL = BASE_URL + "register/personaldata?";

    //积分兑换
    public static final String CONVERT_URL = BASE_URL + "register/exchange?";

    //我要发布
    public static final String IWANTISSUE_URL = BASE_URL + "release/releaseadd?";

    //我的发布
    public static final String MINEISSUE_URL = BASE_URL + "release/releaselist?";

    //我的服务-- 我的优惠券
    public static final String NOTAKE_URL = BASE_URL + "order/mycoupon?";

    //牛人案例-顶部图片
    public static final String SEVERIMAGE_URL = BASE_URL + "index/sbanner";

    //学生案例部分
    public static final String SEVERSTUDENT_URL = BASE_URL + "serve/servelist";

    //学生案例部分-item根据F_id预览接口
    public static final String SEVERSTUDENTWV_URL = BASE_URL + "serve/text?f_id=";

    //学生案例部分 ： 学生案例部分-item里面包含赞的接口
    public static final String SEVERSTUDELWV_URL = BASE_URL + "serve/serveInfo";

    //大牛攻略部分
    //最新攻略接口
    public static final String STRATEGYNEWS_URL = BASE_URL + "raider/newList";

    //大佬攻略接口
    public static final String STRATEGYBIGBROTHER_URL = BASE_URL + "raider/bigList";


    //大佬攻略item攻略详情界面 raider/info
    public static final String NEWSBIGBROTHER_URL = BASE_URL + "raider/info?rid=";

    //点击预览全部接口
    public static final String NEWSBBROTHER_URL = BASE_URL + "raider/newinfo?ra_id=";
    //点赞分享接口 Prasise Share
    public static final String DIANZAN_URL = BASE_URL + "raider/fabulous";

    //设置界面修改密码接口
    public static final String UPDATEPWD_URL = BASE_URL + "register/privacy";

    //设置界面意见反馈接口
    public static final String YIJIAN_URL = BASE_URL + "index/feedback";

    //忘记密码接口修改密码
    public static final String FORGETPASSWD_URL = BASE_URL + "register/forgetpwd";

    //设置界面修改手机号接口
    public static final String CHANGEMOBILE_URL = BASE_URL + "member/changeMobile";

    //国家城市列表（注册）
    public static final String COUNTRYURL = BASE_URL + "index/areacode";


    //--------------------------订单--------------------------------------------

    // 我的订单列表
    public static final String MY_ORDER_LIST = BASE_URL + "order/order?";

    //订单详情
    public static final String ORDER_DETAIL = BASE_URL + "order/orderinfo";

    //订单评价  评价：order/evaluate
    public static final String ORDEREVALUATE = BASE_URL + "order/evaluate";


    //--------------------------钱包--------------------------------------------

    //充值记录
    public static final String PRESENTATIONURL = BASE_URL + "index/withdrawals";

    //我的钱包余额
    public static final String WALLETMONEY = BASE_URL + "driver/balance";

    //账单流水接口
    public static final String BILLING = BASE_URL + "driver/bill";

    //司机钱包部分------------------------------------------------------------------------------------------------------------------
    //司机提现
    public static final String DRIVERWALLET = BASE_URL + "driver/withdrawals";

    //驾车端-- 路线司机--路线 driver/order
    public static final String ROUTEDRIVER = BASE_URL + "driver/order";

    //驾车端-- 路线司机--路线-用餐、休息操作接口
    public static final String ROUTEDRIVERCAOZUO = BASE_URL + "driver/operation";

    //驾车端 -- 路线司机--路线--历史评价接口部分 driver/mevaluate
    public static final String DRIVERMEVALUATE = BASE_URL + "driver/mevaluate";

    //支付宝支付
    public static final String ZHIFUBAOZHIFU = BASE_URL + "pay/pay";

    //微信支付
    public static final String WEIXINZHIFU = BASE_URL + "pay/wepay";

    //支付公共方法
    public static final String PAYMETHOD = BASE_URL_NEW_WEB + "api/order/pay";

    //搜索查询 优惠码/index/querycoupon
    public static final String DISCOUNTFIND = BASE_URL + "index/querycoupon";

    //用户协议
    public static final String YONGHUXIEYI = BASE_URL + "index/agreement";

    //系统消息记录
    public static final String XTXXJL_URL = BASE_URL + "index/system";

    //定制模块 和约伴定制模块的地址选择修改保存
    public static final String DELETE_ADDRESS = BASE_URL + "made/madeAdd";

    //修改个人信息界面 收货  地址列表  接口
    public static final String UPDATE_ADDRESS = BASE_URL + "member/saveAddress";


    /**
     * ----------------------
     * 定制私人管家
     */
    public static final String ButlerService = BASE_URL_NEW_WEB + "api/butler/add";

    /**
     * ----------------------
     * 课程界面辅导老师和推荐学习
     */
    public static final String CourseTutor = BASE_URL_NEW_WEB + "api/coach/index";

    /**
     * ----------------------
     * 更新版本
     */
    public static final String UpdateVersion = BASE_URL_NEW_WEB + "api/mangeapp/getversion";

    /**
     * ----------------------
     * 记录设备号
     */
    public static final String CountDevice = BASE_URL_NEW_WEB + "api/mangeapp/store-device";

    /**
     * ----------------------
     * 约伴出行
     * 约伴里面高端部分
     */
    public static final String FamousBrother= BASE_URL_NEW_WEB + "api/parttime/index";

    public static final String FamousBrotherSchool= BASE_URL_NEW_WEB + "api/parttime/school-list";


    /**
     * 约伴出行，收藏
     */
    public static final String FamousBrotherCollection= BASE_URL_NEW_WEB + "api/parttime/ylist";
    /**
     * Points at the general "api/collection/" group, which FAMOUS_ADD_COLLECTION,
     * FAMOUS_QUXIAO_COLLECTION and FAMOUS_COLLECTION_NUM also use, whereas FamousBrotherCollection
     * above stays under "api/parttime/". The two are distinct paths and resolve to different
     * endpoints.
     */
    public static final String FamousBrotherCollectionNew= BASE_URL_NEW_WEB + "api/collection/index";


    /**
     * ----------------------------------------------------------------
     * 技能列表
     */
    public static final String FamousBrotherSkill= BASE_URL_NEW_WEB + "api/parttime/skill-list";

    /**
     * 详情
     */
    public static final String FamousBrotherMessage= BASE_URL_NEW_WEB + "api/parttime/detial";


    /**
     * 立即预约
     */
    public static final String FamousBrotherRelease= BASE_URL_NEW_WEB + "api/parttime/subscribe";

    /**
     * ----------------------------------------------------------------
     * 包车页面
     */

    public static final String VipCarService= BASE_URL_NEW_WEB + "home/car/car?";



    /**
     * ----------------------------------------------------------------
     * 我的订单列表
     */
    public static final String MY_ORDER_LIST_NEW = BASE_URL_NEW_WEB + "api/order/index?";

    /**
     * ----------------------------------------------------------------
     * 名牌发布
     */
    public static final String FamousRelease = BASE_URL_NEW_WEB + "api/parttime/store";


    /**
     * ----------------------------------------------------------------
     * 危机
     */
    public static final String CrisisCommit = BASE_URL_NEW_WEB + "api/emergency/store";

    /**
     * ----------------------------------------------------------------
     * 危机
     */
    public static final String CrisisIssure = BASE_URL_NEW_WEB + "api/emergency/problemlist";

    /**
     * ----------------------------------------------------------------
     *我的发布，名牌
     */
    public static final String MY_RELEASE_FAMOUS = BASE_URL_NEW_WEB + "api/parttime/my-publish-list";
    /**
     * ----------------------------------------------------------------
     *我的发布，约伴
     */
    public static final String MY_RELEASE_APPOINT = BASE_URL_NEW_WEB + "api/traveltogether/my-publish-list";


    /**
     * ----------------------------------------------------------------
     *我的发布，名牌  确认 拒绝
     */
    public static final String FAMOUS_ORDER_LIST = BASE_URL_NEW_WEB + "api/parttime/subscribe-confirm";

    /**
     * ----------------------------------------------------------------
     *我的发布，名牌  查询报名列表
     */
    public static final String FAMOUS_SUBSCRIBE_ORDER_LIST = BASE_URL_NEW_WEB + "api/parttime/subscribe-list";

    /**
     * ----------------------------------------------------------------
     *我的发布  删除
     */
    public static final String FAMOUS_RELEASE_DELETE = BASE_URL_NEW_WEB + "api/traveltogether/del-my-publish-list";


    /**
     * ----------------------------------------------------------------
     *我的发布  删除
     */
    public static final String APPOINT_RELEASE_DELETE = BASE_URL_NEW_WEB + "api/parttime/del-my-published";


    /**
     * ----------------------------------------------------------------
     * 图片上传
     */
    public static final String IMAGE_UPLODE_NEW = BASE_URL_NEW_WEB + "api/upload/store";


    /**
     * ----------------------------------------------------------------
     * 文章列表
     */
    public static final String ARTICLE_LIST = BASE_URL_NEW_WEB + "api/article/index";

    /**
     * ----------------------------------------------------------------
     * 文章发布
     */
    public static final String ARTICLE_RELEASE = BASE_URL_NEW_WEB + "api/article/store";

    /**
     * ----------------------------------------------------------------
     * 文章列表详情
     */
    public static final String ARTICLE_RELEASE_DETAILS = BASE_URL_NEW_WEB + "api/article/detail";

    //获取作者id

    public static final String ARTICLE_RELEASE_AUTHOR = BASE_URL_NEW_WEB +  "article/show";


    /**
     * 我的发布，删除
     */
    public static final String ARTICLE_RELEASE_DELECT= BASE_URL_NEW_WEB +  "api/article/delarticle";


    /**
     * 优惠卷列表 COUPON_LIST
     */
    public static final String COUPON_LIST= BASE_URL_NEW_WEB +  "api/coupon/list";

    /**
     * 获取分享优惠卷 获取分享优惠卷 sharecoupon
     */
    public static final String GET_COUPON_SHARE= BASE_URL_NEW_WEB +  "api/coupon/sharecoupon";


    /**
     * 登录后获取优惠券
     */
    public static final String GET_COUPON_LOGIN= BASE_URL_NEW_WEB +  "api/coupon/addcoupon";


    /**
     * 删除用户
     */
    public static final String DELECT_USER= BASE_URL_NEW_WEB +  "api/coupon/deleteuser";

    /**
     * 删除优惠券 coupon/deletecode
     */
    public static final String DELECT_COUPONS= BASE_URL_NEW_WEB +  "api/coupon/deletecode";

    /**
     *优惠券规则 coupon/rules
     */
    public static final String COUPONS_RULE= BASE_URL_NEW_WEB +  "api/coupon/rules";

    /**
     * 广播---点点 相互关注
     */

    public static final String MESSAGE_POINT= BASE_URL_NEW_WEB +  "api/im/broadcast";
    /**
     * 广播---好友 自己
     */

    public static final String MESSAGE_POINT_SELF= BASE_URL_NEW_WEB +  "api/im/broadcastow";

    /**
     * 融云token
     *
     */
    public static final String GET_TOKEN= BASE_URL_NEW_WEB +  "api/im/get-token" ;


    /** 好友列表
        api/im/friendlist
     */
    public static final String FRIENDS_LIST= BASE_URL_NEW_WEB +  "api/im/friendlist" ;

    /** 添加好友
     */
    public static final String ADD_FRIEND= BASE_URL_NEW_WEB +  "api/im/friend" ;


    /**
     * 获取验证码
     */
    public static final String PHONE_CODE_NEW= BASE_URL_NEW_WEB +  "api/member/code" ;

    /**
     * 绑定手机号码
     */
    public static final String BIND_PHONE= BASE_URL_NEW_WEB +  "api/member/uphone"  ;


    /**
     * 我的关注
     */
    public static final String QUERY_CONCERN= BASE_URL_NEW_WEB +  "api/follow/follow";

    /**
     * 添加关注
     */
    public static final String ADD_CONCERN= BASE_URL_NEW_WEB +  "api/follow/addfollow";

    /**
     * 取消关注
     */
    public static final String CANCEL_CONCERN= BASE_URL_NEW_WEB +  "api/follow/followdel";
    /**
     * 关注粉丝人数
     */
    public static final String FANS_NUM= BASE_URL_NEW_WEB +  "api/follow/followcount";

    /**
     * 获取方案列表项目列表
     *
     */
    public static final String PROJECT_LIST= BASE_URL_NEW_WEB +  "api/EnrolCustomization/customlist";


    /**
     * 新版对应的方案的价格
     *
     */
    public static final String PACKAGE_LIST= BASE_URL_NEW_WEB +  "api/EnrolCustomization/package";

    /**
     * 方案详情接口
     */
    public static final String SERVICE_ADD_MESSAGE= BASE_URL_NEW_WEB +  "api/EnrolCustomization/news";

    /**
     * 服务订单详情
     */
    public static final String SERVICE_ORDER= BASE_URL_NEW_WEB +  "api/EnrolCustomization/order";

    /**
     * 机场信息
     */
    public static final String AIRPORT_MESSAGE= BASE_URL_NEW_WEB +  "api/EnrolCustomization/airport";


    /**
     * 现在交流列表
     */
    public static final String LEARNING_GUIDANCE= BASE_URL_NEW_WEB +  "api/meeting/publlc";


    /**
     * 结束列表
     */
    public static final String LEARNING_GUIDANCE_OVERTIME= BASE_URL_NEW_WEB +  "api/meeting/end_time";

    /**
     * my list
     */
    public static final String LEARNING_MY_LIST= BASE_URL_NEW_WEB +  "api/meeting/ilist";


    /**
     * 学习指南页面  报名效果图
     */
    public static final String GUIDANCE_SIGN_UP= BASE_URL_NEW_WEB +  "api/meeting/action";

    /**
     * Sits in the same "api/meeting/" group as GUIDANCE_SIGN_UP, CHECK_CODE, GET_H_ID and MY_CODE,
     * all on BASE_URL_NEW_WEB, so switching isDevNew moves that whole group between hosts
     * together.
     */
    public static final String BEIJIGUANG_SIGN_UP= BASE_URL_NEW_WEB +  "api/meeting/bjg";

    /**
     * 学习-- 报名   扫码
     */
    public static final String GUIDANCE_QR_CODE= BASE_URL_NEW_WEB +  "api/weixin/qr-code";


    /**
     * 学习-- 报名  获取学校配置列表
     */
    public static final String GUIDANCE_SCHOOL_CITY= BASE_URL_NEW_WEB +  "api/meeting/data";
    /**
     * 学习-- 报名 检测密码
     */
    public static final String CHECK_CODE= BASE_URL_NEW_WEB +  "api/meeting/check-code";

    /**
     * 学习-- 报名 通过邀请码 获取h id
     */
    public static final String GET_H_ID= BASE_URL_NEW_WEB +  "api/meeting/passw";


    /**
     * 学习-- 报名 信息
     */
    public static final String MY_CODE= BASE_URL_NEW_WEB +  "api/meeting/info";


    /**
     * 机票订单 大洲
     */
    public static final String AIRPORT_POSITION= BASE_URL_NEW_WEB +  "api/GroupPurchase/area";


    /**
     * 机票订单 大洲下面的数据列表
     */
    public static final String TICKET_LIST= BASE_URL_NEW_WEB +  "api/GroupPurchase/ticketlist";

    /**
     * 报名添加接口 电话
     */
    public static final String ADD_TICKET= BASE_URL_NEW_WEB +  "api/GroupPurchase/record";

    /**
     * 取消订单
     */
    public static final String CANCEL_TICKET= BASE_URL_NEW_WEB +"api/GroupPurchase/cancel";

    /**
     * 用户订单
     */
    public static final String USER_TICKET_LIST= BASE_URL_NEW_WEB +  "api/GroupPurchase/recordlist";


    /**
     * 组团链接
     *
     */
    public static final String SHAIR_TICKET= BASE_URL_NEW_WEB +  "api/GroupPurchase/recordlist";


    /**
     * 机票订单详情
     *
     */
    public static final String TICKET_USER_LIST= BASE_URL_NEW_WEB +  "api/GroupPurchase/peolelist";


    /**
     * 添加名单
     *
     */
    public static final String TICKET_ADD_CREW= BASE_URL_NEW_WEB +  "api/GroupPurchase/people";


    /**
     * 主图
     */
    public static final String BANNER_IMG= BASE_URL_NEW_WEB +  "api/ad/banner";



    /**
     * 约伴出行 接口
     */
    public static final String APPOINT_TOGETHER= BASE_URL_NEW_WEB +  "api/invite/listorder";

    /**
     * 约伴出行搜索接口查询 api/invite/search
     */
    public static final String APPOINT_TOGETHER_SEARCH= BASE_URL_NEW_WEB +  "api/invite/search";


    //个人信息
    public static final String APPOINT_MESSAGE= BASE_URL_NEW_WEB +  "api/invite/userinfo";

    //我的活动
    public static final String APPOINT_ACTIVITY_LIST= BASE_URL_NEW_WEB +  "api/invite/useractivity";
    /**
     * 添加
     */
    public static final String APPOINT_ADD= BASE_URL_NEW_WEB +  "api/invite/addtest";

    /**
     * 添加或修改用户信息
     */
    public static final String APPOINT_CHANGE_MESSAGE= BASE_URL_NEW_WEB +  "api/invite/updatauser";

    /**
     * 搜索筛选
     */
    public static final String APPOINT_SCREEN= BASE_URL_NEW_WEB +  "api/invite/search";
    /**
     * 约伴发布
     */
    public static final String APPOINT_RELEASE_LIST= BASE_URL_NEW_WEB +  "api/invite/userlist";

    /**
     * 约伴删除
     */
    public static final String APPOINT_RELEASE_DELECT= BASE_URL_NEW_WEB +"api/invite/del";

    /**
     * 发布api/invite/release
     */
    public static final String APPOINT_RELEASE= BASE_URL_NEW_WEB +  "api/invite/release";

    /**
     * 辅助
     *
     * api/invite/Mylist
     */
    public static final String APPOINT_TRAVEL_TOGETHER= BASE_URL_NEW_WEB +  "api/invite/Mylist";


    /**
     * Holds the same string as FAMOUS_COMMIT. The two are separate fields, so editing one path
     * leaves the other unchanged, and equals on them is true only while their paths match.
     */
    public static final String APPOINT_COMMIT= BASE_URL_NEW_WEB + "api/comment/comment_list";
    /**
     * 推荐接口
     */
    public static final String APPOINT_ADDTEST= BASE_URL_NEW_WEB +  "api/invite/addtest";

    public static final String APPOINT_JOIN= BASE_URL_NEW_WEB +  "api/invite/add";
    /**同意列表接口*/
    public static final String APPOINT_AGREE_LIST= BASE_URL_NEW_WEB +  "api/invite/userstatus";

    /**
     * 评论--发表
     */
    public static final String APPOINT_ADD_COMMIT= BASE_URL_NEW_WEB +  "api/comment/addcomment";

    /**
     * Another member of the "api/comment/" group, with APPOINT_COMMIT, APPOINT_ADD_COMMIT,
     * FAMOUS_ZAN_NUM and FAMOUS_COMMIT_LIST. The underscore in "comment_good" is part of the path
     * string sent.
     */
    public static final String APPOINT_COMMIT_GOOD= BASE_URL_NEW_WEB +  "api/comment/comment_good";


    /**
     * 同意
     */
    public static final String APPOINT_AGREE= BASE_URL_NEW_WEB +  "api/invite/is_status";

    /**
     * 同意
     */
    public static final String APPOINT_AGREE_REDUCE= BASE_URL_NEW_WEB +  "api/invite/Agree";

    //标签列表
    public static final String APPOINT_TAGS= BASE_URL_NEW_WEB +  "api/invite/tags-store";

    //发送验证码
    public static final String MESSAGE_CODE= BASE_URL_NEW_WEB +  "api/member/code";
    //用户个人信息
    public static final String USER_INFO= BASE_URL_NEW_WEB +  "api/invite/updatauser";

    /**
     * Equal in value to REGISTER_URL_NEW, both being BASE_URL_NEW_WEB + "api/member/register". The
     * login address on the same host is LOGIN_NEW, while REGISTER_URL and LOGIN_URL reach the
     * older host through BASE_URL.
     */
    public static final String RESISTER_NEW = BASE_URL_NEW_WEB +"api/member/register";


    //登录
    public static final String LOGIN_NEW= BASE_URL_NEW_WEB +"api/member/phonelogin";

    /**
     * Targets the general "api/order/" group together with PAYMETHOD, MY_ORDER_LIST_NEW and
     * APPLY_REFUND. This differs from CANCEL_TICKET, whose "cancel" path lies under
     * "api/GroupPurchase/".
     */
    public static final String CANCEL_ORDER= BASE_URL_NEW_WEB +"api/order/cancel";

    //退款
    public static final String APPLY_REFUND= BASE_URL_NEW_WEB + "api/order/sreturn";

    //订单评价
    public static final String ORDER_EVALUATE= BASE_URL_NEW_WEB + "api/parttime/pf";

    //实名认证
    public static final String REAL_NAME_AUTH= BASE_URL_NEW_WEB + "api/account/ident-add";


    //账户余额详情
    public static final String ACCOUNTBALANCE= BASE_URL_NEW_WEB + "api/account/detail";

    //余额流水详情 api/account/flow
    public static final String ACCOUNTBALANCELIST= BASE_URL_NEW_WEB + "api/account/flow";

    //申请提现记录
    public static final String APPLYEXPRESS= BASE_URL_NEW_WEB + "api/account/takeout";


    //添加银行卡
    public static final String ADD_CARD= BASE_URL_NEW_WEB + "api/account/add-card";

    //银行卡列表
    public static final String CARD_LIST= BASE_URL_NEW_WEB + "api/account/card-list";

    //删除银行卡
    public static final String DELECT_CARD= BASE_URL_NEW_WEB + "api/account/card-del";



    /**-----------资讯模块-----------------------------------------------------*/
    //广播
    public static final String ARTICLE_MAIN= BASE_URL_NEW_WEB + "article/show";

    //资讯模块主列表
    public static final String ARTICLE_MAIN_SHOW= BASE_URL_NEW_WEB + "api/ad/indes-s";

    //搜索列表接口 api/ad/select
    public static final String ARTICLE_MAIN_SEARCH= BASE_URL_NEW_WEB + "api/ad/select";

    //用户评价列表
    public static final String FAMOUS_COMMIT= BASE_URL_NEW_WEB +  "api/comment/comment_list";


    //查看名牌状态
    public static final String FAMOUS_STATUS_SEARCH = BASE_URL_NEW_WEB +   "api/parttime/mstatus";

    /**
     * Lives under "api/comment/", although its neighbours FAMOUS_STATUS_SEARCH and the collection
     * addresses use "api/parttime/" and "api/collection/". The path appended in each field decides
     * the endpoint, not the field's name.
     */
    public static final String FAMOUS_STATUS_ZAN = BASE_URL_NEW_WEB +    "api/comment/activity";

    //添加收藏
    public static final String FAMOUS_ADD_COLLECTION = BASE_URL_NEW_WEB +    "api/collection/store";


    //取消收藏
    public static final String FAMOUS_QUXIAO_COLLECTION = BASE_URL_NEW_WEB +    "api/collection/del";


    //我的收藏数量
    public static final String FAMOUS_COLLECTION_NUM = BASE_URL_NEW_WEB +    "api/collection/count";

    //评论数量
    public static final String FAMOUS_ZAN_NUM = BASE_URL_NEW_WEB +    "api/comment/num";

    //关注
    public static final String FAMOUS_GUAN_NUM = BASE_URL_NEW_WEB +    "api/follow/followcount";

    //评论列表
    public static final String FAMOUS_COMMIT_LIST = BASE_URL_NEW_WEB +    "api/comment/c_list";

    /**
     * The path "api/account/flowlist" is distinct from ACCOUNTBALANCELIST's "api/account/flow".
     * Both belong to the account group, along with ACCOUNTBALANCE, APPLYEXPRESS and the card
     * addresses.
     */
    public static final String INQUIRY_FLOWLIST = BASE_URL_NEW_WEB + "api/account/flowlist";


    //查询提现状态
    public static final String INQUIRY_FLOWLIST_STATUS= BASE_URL_NEW_WEB +   "api/account/takeoutstatus";

    /**
     * Pairs with FOUMOUS_FOLLOW_LIST_DEL below. Both use the "api/follow/" group shared by
     * QUERY_CONCERN, ADD_CONCERN and FANS_NUM, and FANS_NUM's value equals FAMOUS_GUAN_NUM's.
     */
    public static final String FOUMOUS_FOLLOW_LIST= BASE_URL_NEW_WEB +   "api/follow/followlist";

    /**
     * Same string as CANCEL_CONCERN, "api/follow/followdel" on BASE_URL_NEW_WEB, so both names
     * resolve to one endpoint.
     */
    public static final String FOUMOUS_FOLLOW_LIST_DEL= BASE_URL_NEW_WEB +   "api/follow/followdel";


    //设置修改密码
    public static final String UPDATE_PASSWORD= BASE_URL_NEW_WEB +   "api/member/updatapassword";

    //约伴报名，将用户的经度纬度报地址发送给后台
    public static final String UPDATE_LOCATION = BASE_URL_NEW_WEB +   "api/invite/longitude";

}
