/*
 * Opens the ShareSDK one-key share panel, filling its title, text, links and image from fixed text
 * plus the given id, tuanid and carbrand.
 */
package com.privedex.didadifm.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareSdkUtil implements Handler.Callback {

    /**
     * Initializes ShareSDK with the given context before building the panel. One link, formed by
     * appending id and tuanid as query values, is used for titleUrl, url and siteUrl, and carbrand
     * goes into both text and site.
     */
    public void showShare(Context context, String id, String tuanid, String carbrand) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("我正在参加【优选车】的购车比价活动，全城4S店竞价，一次性拿到3款车最低价！");
        // titleUrl跳转链接
        oks.setTitleUrl("http://m.carshop.example/pay/parity_info?id=" + id + "&tuanid=" + tuanid);
        // text是分享文本
        oks.setText("我报名了【" + carbrand + "】等车款，全城4S店竞价，足不出户坐等最低价！");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://static.carshop.example/dist/img/common/logo_200.jpg");
        // url是分享链接
        oks.setUrl("http://m.carshop.example/pay/parity_info?id=" + id + "&tuanid=" + tuanid);
        // site是分享此内容的网站名称
        oks.setSite("我报名了【" + carbrand + "】等车款，全城4S店竞价，足不出户坐等最低价！");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://m.carshop.example/pay/parity_info?id=" + id + "&tuanid=" + tuanid);

        // 启动分享GUI
        oks.show(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells Handler the message was not handled here, so the Handler's own
        // handleMessage still runs.
        return false;
    }
}
