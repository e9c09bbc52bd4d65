package cn.sharesdk.onekeyshare;

// Stand-in for the outside share sheet (ShareSDK OnekeyShare): keeps what the app sets, and
// show() only logs it, since no social network exists here.

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share: title=" + title + " titleUrl=" + titleUrl + " text=" + text
                + " imageUrl=" + imageUrl + " url=" + url + " site=" + site + " siteUrl=" + siteUrl);
    }
}
