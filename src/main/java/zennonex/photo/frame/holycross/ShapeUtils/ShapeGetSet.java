/*
 * Holds the per-photo state of the editor as fields with plain getters and setters and no checks.
 * Every field starts as null or 0 until its setter is called.
 */
package zennonex.photo.frame.holycross.ShapeUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The editor's entry for one photo: its view, id, the photo as added, its masked and filtered
 * versions and the index of its mask shape.
 */
public class ShapeGetSet {

    private ImageView image;
    private int imageID;
    /**
     * The three bitmaps are independent references: setting one neither derives nor replaces the
     * others, so callers must keep them in step themselves.
     */
    private Bitmap originalBitmap, maskBitmap, effectBitmap;
    /**
     * Stays 0 until set, so an entry whose shape was never chosen reads as shape 0.
     */
    private int maskingShapePosition;

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public int getMaskingShapePosition() {
        return maskingShapePosition;
    }

    public void setMaskingShapePosition(int maskingShapePosition) {
        this.maskingShapePosition = maskingShapePosition;
    }

    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
    }
}
