/*
 * Turns a picture Uri from the gallery into a file path. getPath returns the path of a file Uri
 * directly and rewrites a media-document Uri into a media-store image Uri. That Uri, or any other
 * Uri, goes to getDataColumn, which reads the DATA column of the first row the content resolver
 * returns.
 */
package com.privedex.didadifm.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 解析相册返回的图片 Uri
 */
public class AnalyticPic {

    /**
     * File path of a picked picture: a file:// Uri, a media store content:// Uri, or a media
     * document Uri ("image:ID"). Returns null when no path is known.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The part after the colon is the media store row id, appended to the external images
            // Uri.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    Long.parseLong(id));
            return getDataColumn(context, imageUri);
        }
        return getDataColumn(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            // The finally closes the cursor on every path, including the early return inside the
            // try.
            cursor.close();
        }
        return null;
    }
}
