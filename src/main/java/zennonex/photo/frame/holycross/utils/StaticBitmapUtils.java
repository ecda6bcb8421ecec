package zennonex.photo.frame.holycross.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class StaticBitmapUtils {

    /** Decodes the image file at the uri's path; null when it cannot be decoded. */
    public static Bitmap decodeFileFromUriToBitmap(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }
}
