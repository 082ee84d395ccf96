package com.melnevo.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path behind a media content URI, as the media store reported it on API 11 to 18.
 */
public class RealPathUtil {

    /**
     * The DATA column of the media row, or null when the URI has no such row.
     */
    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        String path = null;
        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
