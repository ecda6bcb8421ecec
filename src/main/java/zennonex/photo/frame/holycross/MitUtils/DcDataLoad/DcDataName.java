/*
 * Decodes one of sixteen frame drawables into a Bitmap on request, using the resources of the
 * Context given at construction; nothing is cached, so each call decodes the resource again.
 */
package zennonex.photo.frame.holycross.MitUtils.DcDataLoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import zennonex.photo.frame.holycross.R;

/**
 * The frame backgrounds of the editor.
 */
public class DcDataName {

    /**
     * The index into this array is the frame number passed to getDcBackgroundSingle.
     */
    private static final int[] FRAMES = {R.drawable.frame_0, R.drawable.frame_1, R.drawable.frame_2,
            R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6,
            R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10,
            R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14,
            R.drawable.frame_15};

    private final Context context;

    public DcDataName(Context context) {
        this.context = context;
    }

    /** Frame background number position, 0..15. */
    public Bitmap getDcBackgroundSingle(int position) {
        // position indexes FRAMES directly, so any value outside 0..15 throws
        // ArrayIndexOutOfBoundsException instead of falling back to a default frame.
        return BitmapFactory.decodeResource(context.getResources(), FRAMES[position]);
    }
}
