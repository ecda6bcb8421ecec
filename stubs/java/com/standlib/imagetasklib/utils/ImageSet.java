package com.standlib.imagetasklib.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.standlib.imagetasklib.bitmaputils.Toaster;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the image task library's ImageSet, doing the two modes the app calls: "1" saves
 * the bitmap as a JPEG into the public Pictures folder under the app's folder name, "3" sets it as
 * the wallpaper. Either way the user is told how it went.
 */
public class ImageSet {

    private final Activity activity;
    private final String folderName;

    public ImageSet(Activity activity, String folderName, String shareText) {
        this.activity = activity;
        this.folderName = folderName;
    }

    public void imageSetTask(Bitmap bitmap, String mode) {
        try {
            if (mode.equals("1")) {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                folder.mkdirs();
                File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
                Toaster.make(activity, "Saved to " + file.getPath());
            } else if (mode.equals("3")) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                Toaster.make(activity, "Wallpaper set");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(activity, "Could not finish: " + e.getMessage());
        }
    }
}
