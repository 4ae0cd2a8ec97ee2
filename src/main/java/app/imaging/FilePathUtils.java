/*
 * Resolves content and file Uris to local file paths and prepares directories. getPathFromUri
 * handles each kind of Uri in turn. It builds a path directly for documents on primary external
 * storage and for file Uris. For downloads documents, media documents and plain content Uris it
 * uses a _data query run by queryDataColumn. getExistingFile keeps only resolved paths that exist,
 * and getOrCreateDir works on its own.
 */
package app.imaging;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public abstract class FilePathUtils {

    /**
     * Reads the _data column of the first matching row. It returns null when the query gives no
     * cursor or no rows, and the finally block closes the cursor on every path, including the
     * early return.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /* Get a file path from a Uri. This will get the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     */
    public static String getPathFromUri(Context context, Uri uri) {

        // Any exception inside, such as an index error for an id without ':', ends in the catch
        // and yields null.
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    // An id such as "primary:DCIM/a.jpg" becomes the external storage directory
                    // plus "/DCIM/a.jpg". Other volume names fall through to null.
                    final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    final String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // The downloads id is parsed as a number and appended to the public downloads
                    // Uri; a non-numeric id throws, which the catch turns into null.
                    final Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return queryDataColumn(context, downloadUri, null, null);
                } else if (isMediaDocument(uri)) {
                    // An id such as "image:42" picks the MediaStore table by its prefix and
                    // queries that table with _id = 42.
                    final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    final String type = split[0];
                    Uri contentUri;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = null;
                    }
                    return queryDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
                }
            } else {
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    return queryDataColumn(context, uri, null, null);
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    return uri.getPath();
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * A null uri, an unresolvable uri or a path that does not exist all give null.
     */
    public static File getExistingFile(Context context, Uri uri) {
        if (uri != null) {
            String path = getPathFromUri(context, uri);
            if (path != null) {
                File file = new File(path);
                if (file.exists())
                    return file;
            }
        }
        return null;
    }

    /*
    * Make sure the directory exists!
    */

    public static File getOrCreateDir(File parentDir, String path) {
        // mkdir creates only the last level, so nothing is made when the parent is missing. A
        // plain file with the same name is deleted and replaced by a directory.
        File dir = new File(parentDir, path);
        if (!dir.exists()) {
            dir.mkdir();
        } else if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdir();
        }
        return dir;
    }

}
