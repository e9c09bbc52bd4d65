/*
 * Holds the app's global configuration as static fields. Fixed values include the version, web
 * links, API path fragments and key names. Mutable state includes the base API URL, selected city,
 * login flag, token, login record and cached strings; BaseApplication fills it from saved
 * preferences at startup, and UriConstant reads it whenever it builds a URL. Path fragments
 * containing index.php already carry a query and are followed by &, while the others get a query
 * started with ? where one is added. APIlinkUri's initializer calls back into UriConstant, so
 * field declaration order matters during class initialization.
 */
package com.privedex.didadifm.constant;

import com.privedex.didadifm.models.LoginBeans;

public class Constant {
    //Debug
    public final static boolean isDebug = false;
    // app版本
    public final static String version = "2.2.0";
    // 线上URl
    public final static String releaseUri = "";

    // Login
    public static boolean isLogin = false;
    /**
     * Empty until a saved successful login is restored; until then UriConstant's order and coupon
     * links end with token= and no value.
     */
    public static String token = "";

    // City user's choose
    public static String city = "";
    /**
     * Along with city above, this is restored from saved preferences at startup; only city itself
     * is sent in query strings by UriConstant.
     */
    public static String cityName = "";
    public static String cityDate = "";
    
    /**
     * Must stay declared above APIlinkUri: static fields initialize top to bottom, so if it moved
     * below, getHostPrefix with isDebug true would return null and the base URL would contain the
     * text null.
     */
    public static String debugUri = "test.";

    // APIlink
    public static String APIlinkUri = "https://" + UriConstant.getHostPrefix() + "api.radio-app.example/";

    /**
     * Restored from SP_TEMPURI at startup and empty until then.
     */
    public static String tempAPIlinkUri = "";

    // Abboutlink
    public final static String aboutusWebUri = "http://m.radio-app.example/user/articles?id=36";

    public final static String cooperationWebUri = "http://m.radio-app.example/user/articles?id=38";

    public final static String safeWebUri = "http://m.radio-app.example/user/articles?id=37";

    /**
     * Ends with an open compere_id= parameter that getCompereWebUri completes with an id.
     */
    public final static String compereWebUri = "http://m.radio-app.example/compere?compere_id=";
    
    public final static String weblinkUri = "http://m.radio-app.example/";

    /**
     * Starts with &, so it can only follow a path that already has a query; builders append it
     * after index.php fragments or after a parameter list begun with ?.
     */
    public final static String client = "&client=android";

    // Uri--Login
    public final static String loginUri = "index.php?act=login&op=login&";

    // Uri--SMS
    public final static String SMSUri = "index.php?act=sms";

    // Uri--Brand
    public final static String brandUri = "index.php?act=index&op=brand";

    // Uri--Series
    public final static String seriesUri = "index.php?act=parity&op=series";

    // Uri--Car
    public final static String carUri = "/index.php?act=parity&op=cars";

    // Uri--Details
    public final static String detailsUri = "index.php?act=index&op=details";

    // Uri--ParityDetails
    public final static String paritydetailsUri = "index.php?act=parity&op=details";

    // Uri--GroupDetails
    public final static String groupdetailsUri = "index.php?act=index&op=group_details";

    // Uri--ordersUri
    public final static String ordersUri = "index.php?act=member&op=orders";

    // Uri--specialOrdersUri
    public final static String specialOrdersUri = "index.php?act=member&op=special_orders";

    // Uri--specialOrdersDetailUri
    public final static String specialOrderDetailUri = "index.php?act=member&op=special_order_detail";

    // Uri--dealerRecordsUri
    public final static String dealerRecordsUri = "index.php?act=member&op=dealer_records";

    // Uri--couponsUri
    public final static String couponsUri = "index.php?act=member&op=my_coupons";

    // Uri--couponslistUri
    public final static String couponslistUri = "index.php?act=member&op=coupon_list";

    // Uri--getCouponUri
    public final static String getCouponUri = "index.php?act=member&op=get_coupon";

    // Uri--parityOrdersUri
    public final static String parityOrdersUri = "/member/parity_orders";

    // Uri--parityOrderDetailUri
    public final static String parityOrderDetailUri = "member/parity_order_detail";

    // Uri--fightOrdersUri
    public final static String fightOrdersUri = "member/fight_orders";

    // Uri--fight0rderDetailUri
    public final static String fight0rderDetailUri = "member/fight_order_detail";

    // Uri--searchToSignUri
    public final static String signAddUri = "sign/fight_add";
    
    //Uri--addUri
    public final static String addUri = "sign/add";
    
    //Uri--feeWXUri
    public final static String feeWXUri = "pay/parity_fee_wx";

    // Uri--searchUri
    public final static String searchUri = "index.php?act=search&op=search";

    // Uri--conditionUri
    public final static String conditionUri = "index.php?act=search&op=condition";

    // Uri--searchResultUri
    public final static String searchResultUri = "index.php?act=search&op=search_result";

    // Uri--getCitiesUri
    public final static String citiesUri = "index.php?act=index&op=cities";

    // Uri--getCurCityUri
    public final static String curcityUri = "index.php?act=index&op=curcity";

    // Uri--getIPUri
    public final static String ipUri = "login/get_ip_city";

    // Uri--getParityUri
    public final static String parityUri = "index.php?act=parity&op=brands";

    // Uri--getCarTypeUri
    public final static String cartypeUri = "index.php?act=index&op=cartype";

    // Uri--getIndexBrandUri
    public final static String indexBrandUri = "index.php?act=index&op=brand";

    // Uri--getApplyListUri
    public final static String applyListUri = "index.php?act=parity&op=apply_list";

    // Uri--uploadPicUri
    public final static String uploadPicUri = "member/upload_pic";

    // Uri--applyDeductionUri
    public final static String applyDeductionUri = "member/apply_deduction";

    // Uri--tanutUri
    public final static String tanutUri = "index.php?act=member&op=taunt";

    // Uri--fight_wx_jsUri
    public final static String fight_wx_jsUri = "pay/fight_wx_js";

    // Uri--refund_detailsUri
    public final static String refund_detailsUri = "index.php?act=refund&op=refund_details";

    // Uri--refund_addUri
    public final static String refund_addUri = "refund/refund_add";

    public final static int INDEXVIEW1 = 540;
    
    public final static int INDEXVIEW2 = 1500;
    
    public final static int INDEXVIEW3 = 755;

    /**
     * Cached text restored from SP_Indexdata at startup; like SEARCH, it starts empty.
     */
    public static String INDEXDATA = "";
    // 品牌最底部ID
    public static final String TYPE = "TYPE_ID";
    
    /**
     * Like the constants around it, this is a key name string; whatever stores a value under it
     * and whatever reads it back must use the same constant.
     */
    public static final String TYPESLASH = "TYPESLASH";
    
    public static final String TYPESELECT = "TYPESELECT";
    
    public static final String TYPEPARITY = "TYPEPARITY";
    
    public static final String TYPEGROUP = "TYPEGROUP";

    public static final String ISCHECKABLE = "isCheckable";
    
    // 品牌主ID
    public static final String ID = "ID";
    
    // 品牌名
    public static final String BRANDNAME = "BRAND_NAME";

    public static final String BRANDID = "BRAND_ID";

    // 提车地区ID
    public static final String AREAID = "AREAID";

    // 订车单号
    public static final String ORDER_ID = "ORDER_ID";

    // 车系ID
    public static final String SERIES_ID = "SERIES_ID";

    public static final String ORDER_TYPE = "ORDER_TYPE";

    // 车系名子
    public static final String SERIES_NAME = "SERIES_NAME";

    // 车ID
    public static final String TUAN_ID = "TUAN_ID";

    /**
     * Holds the same string as TUAN_ID, so the two constants name one and the same key.
     */
    public static final String TUANID = "TUAN_ID";

    public static final String MORDERS = "MORDERS";

    public static final String MCARS = "MCARS";

    // 买家ID
    public static final String BUYER_ID = "BUYER_ID";

    /**
     * Preference key for the login response saved as JSON; at startup it is parsed into LoginBeans
     * and kept only when its code is 00000 and its data is present.
     */
    public static final String SP_LoginData = "SP_USER_LOGIN";

    public static final String SP_Indexdata = "SP_INDEXDATA";

    public static final String SP_Search = "SP_SEARCH";

    public static final String SP_City = "SP_CITY";

    public static final String SP_CityName = "SP_CITYNAME";

    public static final String SP_CityDate = "SP_CITYDATE";

    /**
     * Name of the preference file that every other SP_ key here is read from in BaseApplication.
     */
    public static final String SP_UserPath = "SP_USER_DATA";

    public static final String SP_Debugurl = "SP_DEBUGURL";

    public static final String SP_TEMPURI = "SP_TEMPURI";

    public static final String MCOUPONS = "mCoupons";

    public static final String MRECORDLIST = "mRecordList";

    /**
     * Null until BaseApplication restores a successful login; when isLogin is true, both this and
     * its getData() are non-null.
     */
    public static LoginBeans loginBeans;

    public static final String apphost = "https://raw.githubusercontent.com/example-user/example-app/master/app.txt";

    /**
     * Starts at 0.0, so anything scaling by it before it is set gets zero.
     */
    public static double mScreenWidth = 0.0;
    
    public static String SEARCH = "";
}
