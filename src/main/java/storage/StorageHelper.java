/*
 * Gives the folder where skins are saved: a subfolder of public Pictures named after the app's
 * name string. The path is returned whether or not mkdirs created anything.
 */
package storage;

import android.content.Context;
import android.os.Environment;

import com.solsarex.mod.minecraft.R;

import java.io.File;

public class StorageHelper {
    // The app's own folder in the public Pictures folder, made when missing.
    public static String getSkinDirectory(Context context) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        directory.mkdirs();
        return directory.getAbsolutePath();
    }
}
