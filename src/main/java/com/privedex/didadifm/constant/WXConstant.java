package com.privedex.didadifm.constant;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WXConstant {

    /**
     * Builds the pay request from the server's wx_app_data (keys appid, partnerid, prepayid,
     * noncestr, timestamp, sign). The package value is fixed for WeChat app payment.
     */
    public static PayReq resultPayReq(JSONObject wxAppData) throws JSONException {
        PayReq req = new PayReq();
        req.appId = wxAppData.getString("appid");
        req.partnerId = wxAppData.getString("partnerid");
        req.prepayId = wxAppData.getString("prepayid");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxAppData.getString("noncestr");
        req.timeStamp = wxAppData.getString("timestamp");
        req.sign = wxAppData.getString("sign");
        return req;
    }
}
