package com.melnevo.android.utils;

/**
 * URL of the server's thumbnail for an uploaded image: the same file in a "thumb" folder next to
 * it, e.g. ".../outlet/a.jpg" gives ".../outlet/thumb/a.jpg".
 */
public class GetThumbImage {

    public static String getThumbImage(String url) {
        if (url == null || url.lastIndexOf('/') < 0)
            return url;
        int slash = url.lastIndexOf('/');
        return url.substring(0, slash) + "/thumb" + url.substring(slash);
    }
}
