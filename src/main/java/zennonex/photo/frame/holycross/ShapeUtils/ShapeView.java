/*
 * Builds the content as an ImageView whose background is the given bitmap and hands it to
 * StickerView.setMainView. Its width is the fit side and its height follows the bitmap's aspect
 * ratio. Because the bitmap is the background, the opacity control changes that drawable's alpha
 * rather than the view's.
 */
package zennonex.photo.frame.holycross.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import zennonex.photo.frame.holycross.StickUtils.StickerView;

/**
 * A photo cut to its mask shape, as a movable item whose image is the background of getImageView().
 */
public class ShapeView extends StickerView {

    private final ImageView imageView;

    public ShapeView(Context context, Bitmap bitmap, SeekBar seekBar, LinearLayout layoutOpacity, LinearLayout layoutNavMenu, LinearLayout layoutShape, LinearLayout layoutFrame, LinearLayout layoutEffect) {
        super(context, seekBar, layoutOpacity, layoutNavMenu, layoutShape, layoutFrame, layoutEffect);
        imageView = new ImageView(context);
        // Setting the bitmap as a background matters: StickerView.onProgressChanged alters the
        // background's alpha when one exists.
        imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        int side = getFitSide();
        // Multiplying before dividing keeps integer precision: with side 476 and an 800x600 bitmap
        // the height is 476*600/800 = 357. A bitmap of width 0 throws ArithmeticException here.
        setMainView(imageView, side, side * bitmap.getHeight() / bitmap.getWidth());
    }

    public ImageView getImageView() {
        return imageView;
    }
}
