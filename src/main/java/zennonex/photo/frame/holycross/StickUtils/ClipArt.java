/*
 * Wraps a drawable in an ImageView background and shows it as a fixed square item at half the fit
 * side.
 */
package zennonex.photo.frame.holycross.StickUtils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A sticker: the drawable as a movable item.
 */
public class ClipArt extends StickerView {

    /**
     * Takes layoutNavMenu before layoutOpacity, the reverse of StickerView's order, and passes
     * them on to super in StickerView's order.
     */
    public ClipArt(Activity activity, Drawable drawable, SeekBar seekBar, LinearLayout layoutNavMenu, LinearLayout layoutOpacity, LinearLayout layoutShape, LinearLayout layoutFrame, LinearLayout layoutEffect) {
        super(activity, seekBar, layoutOpacity, layoutNavMenu, layoutShape, layoutFrame, layoutEffect);
        ImageView imageView = new ImageView(activity);
        imageView.setBackground(drawable);
        // The size ignores the drawable's own aspect ratio, so every sticker is square: with a fit
        // side of 476 it is 238x238.
        setMainView(imageView, getFitSide() / 2, getFitSide() / 2);
    }
}
