package com.melnevo.android.utils;

import android.app.Activity;
import android.net.Uri;

import com.melnevo.android.utils.GetFile.FileUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds multipart file parts for upload. The static fields keep the last file, body and part, so
 * each call overwrites them.
 */
public class PrepareMultipartBody {

    public static File file;
    public static RequestBody requestFile;
    public static MultipartBody.Part body;

    public static MultipartBody.Part prepareFilePart(Activity mActivity, int position, Uri uri) {
        // use the FileUtils to get the actual file by uri
        file = FileUtils.getFile(mActivity, uri);

        // The returned type is not used. The part's media type is always multipart/form-data.
        mActivity.getContentResolver().getType(uri);

        // create RequestBody instance from file
        requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        body = MultipartBody.Part.createFormData("photo" + (position + 1), file.getName(), requestFile);

        return body;
    }

    public static MultipartBody.Part prepareFilePart(Activity mActivity, String name, Uri uri) {
        // use the FileUtils to get the actual file by uri
        file = FileUtils.getFile(mActivity, uri);

        mActivity.getContentResolver().getType(uri);

        // create RequestBody instance from file
        requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        body = MultipartBody.Part.createFormData(name, file.getName(), requestFile);

        return body;
    }
}
