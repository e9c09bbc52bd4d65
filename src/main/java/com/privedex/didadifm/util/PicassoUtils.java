package com.privedex.didadifm.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片加载
 */
public class PicassoUtils {

    /**
     * Loads the picture at url into imageView, scaled to width x height pixels. Both sizes must be
     * positive.
     */
    public static void loadImageViewSize(Context context, String url, int width, int height,
                                         ImageView imageView) {
        Picasso.with(context).load(url).resize(width, height).into(imageView);
    }
}
