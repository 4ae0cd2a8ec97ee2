package app.imaging;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.caldelin.patee.R;

public abstract class MediaUtils {

    public enum MediaType { MEDIA_TYPE_IMAGE, MEDIA_TYPE_VIDEO }

    public static File createMediaFile(Context context, MediaType type) {

        // Null is returned when external storage is not mounted, when the app-specific directory
        // is unavailable, or when type matches neither constant (including null).
        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals(Environment.MEDIA_MOUNTED))
            return null;

        // Names have one-second resolution, so two calls within the same second produce the same
        // file name.
        String time_stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File path;
        if (type == MediaType.MEDIA_TYPE_IMAGE) {
            path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (path == null)
                return null;
            return new File(path.getPath() + File.separator + "IMG_" + time_stamp + ".jpg");
        } else if (type == MediaType.MEDIA_TYPE_VIDEO) {
            path = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (path == null)
                return null;
            return new File(path.getPath() + File.separator + "VID_" + time_stamp + ".mp4");
        }
        return null;
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authorities), file);
        }
    }

    public static void launchImagePicker(ActivityResultLauncher<PickVisualMediaRequest> action) {
        action.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    public static Uri takePhoto(Context context, ActivityResultLauncher<Uri> action) {
        File imgfile = createMediaFile(context, MediaType.MEDIA_TYPE_IMAGE);
        if (imgfile == null)
            return null;
        try {
            Uri imgAbsPath = Uri.fromFile(imgfile);
            action.launch(getFileUri(context, imgfile));
            return imgAbsPath;
        } catch (Exception e) {
            Log.d("MediaUtils", "", e);
            return null;
        }
    }

}
