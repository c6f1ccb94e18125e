package com.meldelin.shortplay.constant;

/**
 * description: SharedPreferences Key
 **/
public class SpConstants {
    //中控缓存的用户信息  完整的UserRespWrapper
    public static final String USER_CONSTANT = "USER_CONSTANT";
    //登陆成功的用户ID  还有个memberID 跟这个一样 因为所有参数中字段都是memberID
    public static final String USER_MEMBER_ID = "USER_MEMBER_ID";
    //是否同意了隐私条款 INTEGER 0或1
    public static final String AGREE_PRIVACY = "AGREE_PRIVACY";
    //自动解锁下一集 INTEGER 1
    public static final String AUTO_UNLOCK_NEXT = "AUTO_UNLOCK_NEXT";
    //baseURL  缓存   INTEGER
    public static final String BASE_URL_CACHE = "BASE_URL_CACHE";
    //总时长 用于显示用户头像右上角的红色进度圈     INTEGER
    public static final String MDURATION = "MDURATION";
    //完整的MyPurchaseOrderWrapper 这个也是用户信息中控接口中包含的
    public static final String MY_PURCHASE_ORDER_WRAPPER_DATA = "MY_PURCHASE_ORDER_WRAPPER_DATA";
    //看过的集数  用于显示用户头像右上角的红色进度圈     INTEGER
    public static final String WATCHED_COUNT = "WATCHED_COUNT";
    //google支付accountId    String
    public static final String OBFUSCATEDACCOUNTID = "OBFUSCATEDACCOUNTID";
    //googleOrderId 当前支付使用的orderId  使用 googleOrderId  而不是发送给中控的orderId
    public static final String SHORTPLAY_ORDER_ID = "SHORTPLAY_ORDER_ID";
    //google purchaseToken  String
    public static final String PURCHASETOKEN = "PURCHASETOKEN";
    //中控缓存的公共信息  完整的InternalPublicInfoRespWrapper
    public static final String PUBLIC_INFO_CONSTANT = "PUBLIC_INFO_CONSTANT";
}
