/*
 * Builds full request URLs by joining a base, a path constant and query parameters. Most builders
 * read Constant.APIlinkUri and, where used, city or token at call time, so links built before
 * startup restores saved values, or before login, carry the defaults. Paths that already hold a
 * query continue with &, and those without one start it with ?; Constant.client always begins with
 * &. Arguments are concatenated as given, with no encoding.
 */
package com.privedex.didadifm.constant;

public class UriConstant {
    /**
     * Called from Constant's own static initializer for APIlinkUri, so it may only rely on fields
     * initialized before that point; with isDebug fixed at false, the release prefix is returned.
     */
    public static String getHostPrefix(){
        if (Constant.isDebug){
            return Constant.debugUri;
        }else {
            return Constant.releaseUri;
        }
    }

    public static String getSMSUri(){
        return Constant.APIlinkUri + Constant.SMSUri;
    }

    /**
     * Constant.loginUri ends in &, so mobile= follows it directly; mobile 123 and code 4567 give
     * APIlinkUri + index.php?act=login&op=login&mobile=123&code=4567&client=android.
     */
    public static String getLoginUri(String mobile,String code){
        return Constant.APIlinkUri + Constant.loginUri + "mobile=" + mobile + "&code=" + code + Constant.client;
    }

    /**
     * Same as the two-argument form, with name placed between mobile and code.
     */
    public static String getLoginUri(String name,String mobile,String code){
        return Constant.APIlinkUri + Constant.loginUri + "mobile=" + mobile + "&name=" + name + "&code=" + code + Constant.client;
    }

    public static String getBrandUri(){
        return Constant.APIlinkUri + Constant.brandUri + Constant.client;
    }

    public static String getParityUri(){
        return Constant.APIlinkUri + Constant.parityUri + Constant.client + "&city=" + Constant.city;
    }

    /**
     * Page size is fixed at 20 and only curpage varies; an empty filter argument still produces
     * its key with no value, and the current city is appended last.
     */
    public static String getSearchResultUri(String min_price, String max_price, String country_id, String transmission_type,
                                            String car_level, String automaker_type, String seat, String displacement, String curpage){
        return Constant.APIlinkUri + Constant.searchResultUri + Constant.client + "&version=" + Constant.version +
                "&min_price=" + min_price +  "&max_price=" + max_price + "&country_id=" + country_id +
                "&transmission_type=" + transmission_type + "&car_level=" + car_level + "&automaker_type=" + automaker_type +
                "&seat=" + seat + "&displacement=" + displacement + "&pagesize=20" + "&curpage=" + curpage + "&city=" + Constant.city;
    }

    /**
     * Uses the same filter parameters as getSearchResultUri but sends no page size or page number.
     */
    public static String getSearchUri(String min_price, String max_price, String country_id, String transmission_type,
                                            String car_level, String automaker_type, String seat, String displacement){
        return Constant.APIlinkUri + Constant.searchUri + Constant.client + "&version=" + Constant.version +
                "&min_price=" + min_price +  "&max_price=" + max_price + "&country_id=" + country_id +
                "&transmission_type=" + transmission_type + "&car_level=" + car_level + "&automaker_type=" + automaker_type +
                "&seat=" + seat + "&displacement=" + displacement + "&city=" + Constant.city;
    }

    public static String getConditionUri(){
        return Constant.APIlinkUri + Constant.conditionUri + "&city=" + Constant.city + Constant.client + "&version=" + Constant.version;
    }

    /**
     * parityOrdersUri carries no query, so ? starts it; curpage 2 gives APIlinkUri +
     * /member/parity_orders?pagesize=10&curpage=2&token=<token>&version=2.2.0&client=android.
     */
    public static String getParityOrdersUri(int curpage){
        return Constant.APIlinkUri + Constant.parityOrdersUri + "?pagesize=10" + "&curpage=" + curpage + "&token=" + Constant.token + "&version=" + Constant.version + Constant.client;
    }

    public static String getSeries(String brand_id,String tuan_id){
        return Constant.APIlinkUri + Constant.seriesUri + Constant.client + "&brand_id=" + brand_id + "&tuan_id=" + tuan_id;
    }

    public static String getCarUri(String series_id,String tuan_id){
        return Constant.APIlinkUri + Constant.carUri + Constant.client + "&series_id=" + series_id + "&tuan_id=" + tuan_id;
    }

    public static String getCarType(String brand_id,String tuan_id){
        return Constant.APIlinkUri + Constant.cartypeUri + Constant.client + "&brand_id=" + brand_id + "&tuan_id=" + tuan_id;
    }

    /**
     * Returns the bare API base with no path, which is whatever APIlinkUri holds at the moment of
     * the call.
     */
    public static String getIndexData(){
        return Constant.APIlinkUri;
    }

    /**
     * Like the other path-only builders below, this leaves client, token and version off the URL.
     */
    public static String getUpLoadPicUri(){
        return Constant.APIlinkUri + Constant.uploadPicUri;
    }

    public static String getApplyDeductionUri(){
        return Constant.APIlinkUri + Constant.applyDeductionUri;
    }

    public static String getIndexBrandData(){
        return Constant.APIlinkUri + Constant.indexBrandUri + Constant.client + "&city=" + Constant.city;
    }

    public static String getSignAdd(){
        return Constant.APIlinkUri + Constant.signAddUri;
    }

    public static String getAdd(){
        return Constant.APIlinkUri + Constant.addUri;
    }

    public static String getFeeWXUri(){
        return Constant.APIlinkUri + Constant.feeWXUri;
    }

    public static String getCouponUri(){
        return Constant.APIlinkUri + Constant.getCouponUri;
    }

    public static String getApplyListUri(){
        return Constant.APIlinkUri + Constant.applyListUri;
    }

    public static String getDetails(String id,String tuan_id){
        return Constant.APIlinkUri + Constant.detailsUri + Constant.client + "&id=" + id + "&tuan_id=" + tuan_id;
    }

    public static String getGroupDetails(String id,String tuan_id){
        return Constant.APIlinkUri + Constant.groupdetailsUri + Constant.client + "&id=" + id + "&tuan_id=" + tuan_id;
    }

    public static String getParityDetails(String series_id,String tuan_id){
        return Constant.APIlinkUri + Constant.paritydetailsUri + Constant.client + "&series_id=" + series_id + "&tuan_id=" + tuan_id;
    }

    public static String getFightOrdersUri(int curpage){
        return Constant.APIlinkUri + Constant.fightOrdersUri + "?pagesize=10" + "&curpage=" + curpage + "&token=" + Constant.token + "&version=" + Constant.version + Constant.client;
    }

    /**
     * ordersUri already holds a query, so paging starts with & rather than the ? used by
     * getParityOrdersUri and getFightOrdersUri.
     */
    public static String getOrdersUri(int curpage){
        return Constant.APIlinkUri + Constant.ordersUri + "&pagesize=10" + "&curpage=" + curpage + "&token=" + Constant.token + "&version=" + Constant.version + Constant.client;
    }

    public static String getSpecialOrdersUri(int curpage){
        return Constant.APIlinkUri + Constant.specialOrdersUri + "&pagesize=10" + "&curpage=" + curpage + "&token=" + Constant.token + "&version=" + Constant.version + Constant.client;
    }

    public static String getSpecialOrdersDetailUri(String order_id, String order_type){
        return Constant.APIlinkUri + Constant.specialOrderDetailUri + "&order_id=" + order_id + "&order_type=" + order_type +
                "&token=" + Constant.token + "&version=" + Constant.version + Constant.client;
    }

    /**
     * Takes the same order_id and order_type as getSpecialOrdersDetailUri but targets
     * fight0rderDetailUri, which has no query, hence the ?.
     */
    public static String getSpecial0rderDetail(String order_id, String order_type){
        return Constant.APIlinkUri + Constant.fight0rderDetailUri + "?order_id=" + order_id + "&order_type=" + order_type +
                "&token=" + Constant.token + "&version=" + Constant.version + Constant.client;
    }

    public static String getParityOrderDetail(String order_id){
        return Constant.APIlinkUri + Constant.parityOrderDetailUri + "?order_id=" + order_id + "&token=" + Constant.token + "&version=" + Constant.version + Constant.client;
    }

    /**
     * Always requests page 1 with page size 1000; nothing here asks for a second page.
     */
    public static String getDealerRecords(String order_id){
        return Constant.APIlinkUri + Constant.dealerRecordsUri + "&order_id=" + order_id + "&pagesize=1000&curpage=1" + "&token=" + Constant.token +
                "&version=" + Constant.version + Constant.client;
    }

    /**
     * Page size is 100 here, against 10 for the order lists.
     */
    public static String getCoupons(int curpage){
        return Constant.APIlinkUri + Constant.couponsUri + "&pagesize=100&curpage=" + curpage + "&token=" + Constant.token + "&version=" + Constant.version + Constant.client;
    }

    public static String getCouponlist(String tuan_id){
        return Constant.APIlinkUri + Constant.couponslistUri + "&tuan_id=" + tuan_id + "&token=" + Constant.token + "&version=" + Constant.version + Constant.client;
    }

    public static String getCities(){
        return Constant.APIlinkUri + Constant.citiesUri + Constant.client;
    }

    /**
     * This overload targets curcityUri and sends the given city rather than Constant.city.
     */
    public static String getCities(String city){
        return Constant.APIlinkUri + Constant.curcityUri + Constant.client + "&city=" + city;
    }

    /**
     * ipUri has no query, so the ip parameter opens it with ?.
     */
    public static String getIp(String ip){
        return Constant.APIlinkUri + Constant.ipUri + "?ip=" + ip + Constant.client;
    }

    public static String getTanutUri(){
        return Constant.APIlinkUri + Constant.tanutUri;
    }

    public static String getfight_wx_jsUri(){
        return Constant.APIlinkUri + Constant.fight_wx_jsUri;
    }

    public static String getrefund_detailsUri(){
        return Constant.APIlinkUri + Constant.refund_detailsUri;
    }

    public static String getrefund_addUri(){
        return Constant.APIlinkUri + Constant.refund_addUri;
    }

    /**
     * Uses the web host, not APIlinkUri: compereWebUri ends in compere_id=, so the id completes
     * that parameter, and id 7 gives that prefix followed by 7.
     */
    public static String getCompereWebUri(String Compereid){ return Constant.compereWebUri + Compereid; }

    /**
     * Builds a request to an external reverse-geocoding service rather than the app's API;
     * Location is inserted unencoded, and the response is requested as JSON.
     */
    public static String getCityNameUri(String Location){return "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location=" + Location + "&output=json&pois=1";}
}
