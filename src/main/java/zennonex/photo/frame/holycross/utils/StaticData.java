package zennonex.photo.frame.holycross.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

import zennonex.photo.frame.holycross.ShapeUtils.ShapeGetSet;

/**
 * State shared between the screens, the text fonts, and the flattening of the editor's layers.
 */
public class StaticData {

    /** One entry per photo in the editor. */
    public static ArrayList<ShapeGetSet> arrShapeCount = new ArrayList<>();
    /** The finished picture, handed from the editor to the final screen. */
    public static Bitmap SAVE_BITMAP_IMAGE;
    /** Font files under the assets "style/" folder. */
    public static String[] arrTextTypeface = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};

    /**
     * Draws the first view, then the second over it, into one bitmap of the first view's size.
     */
    public static Bitmap loadBitmapFromView(View view, View overView) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        overView.draw(canvas);
        return bitmap;
    }
}
