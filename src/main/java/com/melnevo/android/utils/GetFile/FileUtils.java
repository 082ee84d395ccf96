package com.melnevo.android.utils.GetFile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.melnevo.android.utils.Validate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Files of the app: its folder on external storage ("MelneVo", with "Images" for photos) and the
 * files behind content and file URIs.
 */
public class FileUtils {

    private static final String APP_FOLDER = "MelneVo";
    private static final String IMAGE_FOLDER = "Images";

    private static File getAppDir() {
        return new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
    }

    public static File getAppImageDir() {
        return new File(getAppDir(), IMAGE_FOLDER);
    }

    /**
     * Makes the app folder and its image folder when missing. Needs the storage permission.
     */
    public static void createApplicationFolder() {
        getAppImageDir().mkdirs();
    }

    /**
     * Keeps read/write access to a picked document URI across restarts, with the access the
     * picker granted. Throws SecurityException when the URI cannot be kept.
     */
    public static void getPersistablePermission(Activity activity, Intent data, Uri uri) {
        int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.getContentResolver().takePersistableUriPermission(uri, flags);
    }

    /**
     * The file path behind a file URI, or behind a media content URI as the media store reports
     * it; null when there is none, or when no URI is given (getImageUri's answer to a failed write).
     */
    public static String getStringPathFromURI(Context context, Uri uri) {
        if (uri == null)
            return null;
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        String path = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    public static File getFile(Context context, Uri uri) {
        String path = getStringPathFromURI(context, uri);
        return path != null ? new File(path) : null;
    }

    /**
     * Writes the bitmap as a JPEG into the app's image folder and gives its file URI, or null when
     * it cannot be written.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        createApplicationFolder();
        File file = new File(getAppImageDir(), "IMG_" + getTimeStamp() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
                throw new IOException("Image could not be written");
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Copies the content behind the URI into folder (e.g. "/Videos/") of the app folder, named by
     * the time and the content's type, and gives the copy, or null when it cannot be made.
     */
    public static File saveFile(Activity activity, Uri uri, String folder) {
        File dir = new File(getAppDir(), folder);
        dir.mkdirs();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File file = new File(dir, "FILE_" + getTimeStamp() + (extension != null ? "." + extension : ""));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * Path, display size (as Validate.convertBytesToSuitableUnit gives it) and name of the file,
     * in that order.
     */
    public static List<String> getFileInformation(Context context, Activity activity, String path) {
        File file = new File(path);
        List<String> information = new ArrayList<>();
        information.add(path);
        information.add(Validate.convertBytesToSuitableUnit(file.length()));
        information.add(file.getName());
        return information;
    }

    private static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
    }
}
