/*
 * setImageBitmap stores the bitmap and places the first window. fit maps image pixels to view
 * pixels and is recomputed on every draw and touch, so size changes are picked up. Touches are
 * converted into image pixels, and the window is moved, resized from a corner or pinched, always
 * clamped inside the bitmap. getCroppedImage cuts the window's region from the stored bitmap. The
 * package-private options are meant to be set before setImageBitmap.
 */
package zennonex.photo.frame.holycross.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view with a crop window over it. The window is kept in the
 * image's own pixels: a drag inside moves it, a drag at a corner resizes it (held to
 * aspectX:aspectY when fixAspect), and with multiTouch a pinch scales it about its centre.
 */
public class CropImageView extends View {

    /**
     * OFF never draws the thirds grid, ON_TOUCH draws it only during a gesture, ON always draws
     * it.
     */
    public enum Guidelines {OFF, ON_TOUCH, ON}

    /**
     * Corners use 0..3, so MOVE and PINCH take 4 and 5 and one int can hold any of them.
     */
    private static final int MOVE = 4, PINCH = 5, NONE = -1;
    /**
     * MIN_SIDE is in image pixels. CORNER_RADIUS is in view pixels, since touch distances are
     * multiplied by scale before the test.
     */
    private static final float MIN_SIDE = 16, CORNER_RADIUS = 40;

    Guidelines guidelines = Guidelines.ON;
    boolean multiTouch, fixAspect;
    int aspectX = 1, aspectY = 1;

    private Bitmap bitmap;
    private final RectF window = new RectF();
    private final Paint paint = new Paint();
    /**
     * scale, left and top map image pixels to view pixels. lastX and lastY hold the previous touch
     * in image pixels.
     */
    private float scale = 1, left, top, lastX, lastY, pinchSpan;
    /** Corner 0..3 (left-top, right-top, left-bottom, right-bottom) being dragged, MOVE, PINCH or NONE. */
    private int touched = NONE;

    public CropImageView(Context context) {
        super(context);
    }

    /** Shows the bitmap with the largest window of the aspect ratio centred on it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixAspect) {
            // Example: a 1000x600 image at 1:1 gives side 600, so the window is 200,0 to 800,600.
            float side = Math.min(w / aspectX, h / aspectY);
            w = side * aspectX;
            h = side * aspectY;
        }
        // Centres the window on the image; without fixAspect it covers the whole image.
        window.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        invalidate();
    }

    /** The region under the window, cut from the image's own pixels. */
    public Bitmap getCroppedImage() {
        // Rounding can push the far edge past the bitmap. Each size is capped at what remains from
        // x or y, e.g. left 200.4 becomes 200 and width 600 stays within 1000 - 200.
        int x = Math.round(window.left), y = Math.round(window.top);
        return Bitmap.createBitmap(bitmap, x, y, Math.min(Math.round(window.width()), bitmap.getWidth() - x),
                Math.min(Math.round(window.height()), bitmap.getHeight() - y));
    }

    private void fit() {
        // Fits the whole image into the view and centres it. Example: a 1080x1500 view and
        // 1000x600 image give scale 1.08, left 0 and top (1500 - 648) / 2 = 426.
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        left = (getWidth() - bitmap.getWidth() * scale) / 2;
        top = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fit();
        canvas.translate(left, top);
        // After this transform everything below is drawn in image pixels.
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four rectangles darken the areas above, below, left and right of the window without
        // overlapping.
        canvas.drawRect(0, 0, bitmap.getWidth(), window.top, paint);
        canvas.drawRect(0, window.bottom, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawRect(0, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, bitmap.getWidth(), window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // Dividing by scale keeps the outline 2 view pixels wide at any zoom.
        paint.setStrokeWidth(2 / scale);
        canvas.drawRect(window, paint);
        // && binds before ||, so ON_TOUCH draws the grid only while touched is not NONE.
        if (guidelines == Guidelines.ON || guidelines == Guidelines.ON_TOUCH && touched != NONE) {
            // Lines at one and two thirds split the window into a three-by-three grid.
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fit();
        // Converts the touch from view pixels to image pixels, the units the window is kept in.
        float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Inside the window means MOVE. A corner within reach then overrides that, and
                // where two corners overlap the higher index wins.
                touched = window.contains(x, y) ? MOVE : NONE;
                for (int i = 0; i < 4; i++) {
                    // Bit 0 of the index selects the right edge and indexes below 2 select the
                    // top, matching resize.
                    float cornerX = (i & 1) == 0 ? window.left : window.right, cornerY = i < 2 ? window.top : window.bottom;
                    // The distance is scaled to view pixels, so a corner can be grabbed within 40
                    // view pixels regardless of zoom.
                    if (Math.hypot(x - cornerX, y - cornerY) * scale < CORNER_RADIUS) {
                        touched = i;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Without multiTouch a second finger leaves the current mode as it was.
                if (multiTouch) {
                    touched = PINCH;
                    pinchSpan = span(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == MOVE) {
                    // Each step is clamped so the window stops at the image's edges. Example: with
                    // right at 900 in a 1000-wide image, a step of 150 moves only 100.
                    window.offset(Math.max(-window.left, Math.min(x - lastX, bitmap.getWidth() - window.right)),
                            Math.max(-window.top, Math.min(y - lastY, bitmap.getHeight() - window.bottom)));
                } else if (touched == PINCH && event.getPointerCount() > 1) {
                    float span = span(event);
                    pinch(span / pinchSpan);
                    pinchSpan = span;
                } else if (touched != NONE && touched != PINCH) {
                    resize(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = NONE;
                break;
        }
        // Updated on every event, DOWN included, so the first MOVE step is measured from the down
        // point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Moves the touched corner to x, y; the opposite corner stays where it is. */
    private void resize(float x, float y) {
        // l and t say whether the dragged corner is on the left and top edges, from the same bits
        // as onTouchEvent.
        boolean l = (touched & 1) == 0, t = touched < 2;
        float ox = l ? window.right : window.left, oy = t ? window.bottom : window.top;
        // The largest width and height that keep the window inside the image with the opposite
        // corner fixed.
        float maxW = l ? ox : bitmap.getWidth() - ox, maxH = t ? oy : bitmap.getHeight() - oy;
        // The finger's distance from the fixed corner, clamped to at least MIN_SIDE and at most
        // the room available.
        float w = Math.min(Math.max(l ? ox - x : x - ox, MIN_SIDE), maxW);
        float h = Math.min(Math.max(t ? oy - y : y - oy, MIN_SIDE), maxH);
        if (fixAspect) {
            // With a fixed ratio the height follows the width, so only horizontal finger movement
            // counts. The width is capped so that height still fits, e.g. at 1:1 with w 300 and
            // maxH 200 both become 200.
            w = Math.min(w, maxH * aspectX / aspectY);
            h = w * aspectY / aspectX;
        }
        window.set(l ? ox - w : ox, t ? oy - h : oy, l ? ox : ox + w, t ? oy : oy + h);
    }

    /** Scales the window by factor about its centre, kept inside the image. */
    private void pinch(float factor) {
        // Each side is held between MIN_SIDE and the image size before the ratio is applied.
        float w = Math.max(Math.min(window.width() * factor, bitmap.getWidth()), MIN_SIDE);
        float h = Math.max(Math.min(window.height() * factor, bitmap.getHeight()), MIN_SIDE);
        if (fixAspect) {
            // Shrinking the wider side to match the other keeps the ratio without exceeding either
            // clamp.
            w = Math.min(w, h * aspectX / aspectY);
            h = w * aspectY / aspectX;
        }
        // The centre is moved only as far as needed to keep the scaled window inside the image.
        // Example: width 400 in a 1000-wide image clamps the centre x to 200..800.
        float cx = Math.max(w / 2, Math.min(window.centerX(), bitmap.getWidth() - w / 2));
        float cy = Math.max(h / 2, Math.min(window.centerY(), bitmap.getHeight() - h / 2));
        window.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    /**
     * Distance between the first two pointers, in view pixels; only ratios of successive spans are
     * used.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
