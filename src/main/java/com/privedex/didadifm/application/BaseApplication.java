/*
 * Copies the values saved in the SP_UserPath preference file into Constant's static fields once
 * the process starts, so that later UriConstant calls build links from the saved host prefix, city
 * and token.
 */
package com.privedex.didadifm.application;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.models.LoginBeans;
import com.privedex.didadifm.util.SPUtil;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String path = Constant.SP_UserPath;
        // 调试地址（DebugActivity 保存，重启生效）
        Constant.APIlinkUri = "https://" + SPUtil.getStringP(this, path, Constant.SP_Debugurl) + "api.radio-app.example/";
        Constant.tempAPIlinkUri = SPUtil.getStringP(this, path, Constant.SP_TEMPURI);
        Constant.city = SPUtil.getStringP(this, path, Constant.SP_City);
        Constant.cityName = SPUtil.getStringP(this, path, Constant.SP_CityName);
        Constant.cityDate = SPUtil.getStringP(this, path, Constant.SP_CityDate);
        Constant.INDEXDATA = SPUtil.getStringP(this, path, Constant.SP_Indexdata);
        Constant.SEARCH = SPUtil.getStringP(this, path, Constant.SP_Search);
        // 登录信息
        String login = SPUtil.getStringP(this, path, Constant.SP_LoginData);
        if (!TextUtils.isEmpty(login)) {
            LoginBeans loginBeans = new Gson().fromJson(login, LoginBeans.class);
            // Calling equals on the literal tolerates a null code; unless code is 00000 and data
            // is present, isLogin, loginBeans and token keep their defaults.
            if ("00000".equals(loginBeans.getCode()) && loginBeans.getData() != null) {
                Constant.isLogin = true;
                Constant.loginBeans = loginBeans;
                Constant.token = loginBeans.getData().getToken();
            }
        }
    }
}
