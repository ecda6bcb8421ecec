/*
 * Checks how the editor's photo handles and panels act on one photo at a time. A tap selects a
 * photo; the shape and effect rows then change only that photo's StaticData entry, and tapping the
 * editing area clears the selection. Children 1 and 2 of a ShapeView are its scale-rotate and
 * opacity handles, hidden until the photo is tapped.
 */
package zennonex.photo.frame.holycross;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zennonex.photo.frame.holycross.ShapeUtils.ShapeGetSet;
import zennonex.photo.frame.holycross.ShapeUtils.ShapeView;
import zennonex.photo.frame.holycross.activity.EditActivity;
import zennonex.photo.frame.holycross.utils.StaticData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class ShapeTest extends EditorTestSupport {

    private void tapRow(EditActivity editor, int list, int row) {
        // Rows exist only after a layout pass, so the panel is laid out before the row is clicked.
        layOut(editor);
        ((RecyclerView) editor.findViewById(list)).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void shapeAndEffectPicksActOnTappedPhoto() throws Exception {
        EditActivity editor = startEditor();
        addPhoto(editor, writeImage(200, 200));
        // The added photo is the second StaticData entry and the third child of relative_edit, and
        // a zero-length drag taps it to select it.
        ShapeGetSet second = StaticData.arrShapeCount.get(1);
        drag(((ViewGroup) editor.findViewById(R.id.relative_edit)).getChildAt(2), 0, 0);

        editor.findViewById(R.id.btn_shapeNAVMENU).performClick();
        tapRow(editor, R.id.recyclerViewShape, 1);
        // Row 1 is the circle mask of Constant.arrShape. Only the tapped photo's mask position
        // changes, and its 200-pixel masked bitmap must be transparent in the top-left corner.
        assertEquals(1, second.getMaskingShapePosition());
        assertEquals(0, StaticData.arrShapeCount.get(0).getMaskingShapePosition());
        Bitmap masked = ((BitmapDrawable) second.getImage().getBackground()).getBitmap();
        assertEquals(200, masked.getWidth());
        assertEquals(0, masked.getPixel(0, 0) >>> 24);

        editor.findViewById(R.id.btn_back_shape).performClick();
        editor.findViewById(R.id.btn_effectNAVMENU).performClick();
        tapRow(editor, R.id.recyclerViewEffect, 2);
        Bitmap filtered = second.getEffectBitmap();
        assertFalse(Arrays.equals(pixels(second.getOriginalBitmap()), pixels(filtered)));

        // Tapping the editing area clears the selection. The next effect pick must then show a
        // toast and leave the bitmap and background as the very same objects.
        editor.findViewById(R.id.relative_edit).performClick();
        Drawable background = second.getImage().getBackground();
        tapRow(editor, R.id.recyclerViewEffect, 1);
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertSame(filtered, second.getEffectBitmap());
        assertSame(background, second.getImage().getBackground());
    }

    @Test
    public void handlesMoveScaleRotateAndFadePhoto() throws Exception {
        EditActivity editor = startEditor();
        ShapeView shape = (ShapeView) ((ViewGroup) editor.findViewById(R.id.relative_edit)).getChildAt(1);
        View scaleHandle = shape.getChildAt(1), opacityHandle = shape.getChildAt(2);
        assertEquals(View.GONE, scaleHandle.getVisibility());
        drag(shape, 0, 0);
        assertEquals(View.VISIBLE, scaleHandle.getVisibility());

        float x = shape.getX();
        drag(shape, 40, 0);
        // A drag moves the photo by the same number of pixels.
        assertEquals(x + 40, shape.getX(), 0.01);

        int[] parent = new int[2];
        ((View) shape.getParent()).getLocationOnScreen(parent);
        // The centre is taken in screen coordinates, the parent's screen position plus the view's
        // offset, because the handle's events are given as screen points.
        float centreX = parent[0] + shape.getX() + shape.getWidth() / 2f, centreY = parent[1] + shape.getY() + shape.getHeight() / 2f;
        // Pressing 50 pixels right of the centre and moving to 100 pixels below it doubles the
        // distance, giving a scale of 100 / 50 = 2. It also turns the angle from 0 to 90 degrees,
        // with y growing downward.
        touch(scaleHandle, MotionEvent.ACTION_DOWN, centreX + 50, centreY);
        touch(scaleHandle, MotionEvent.ACTION_MOVE, centreX, centreY + 100);
        assertEquals(2, shape.getScaleX(), 0.01);
        assertEquals(90, shape.getRotation(), 0.01);

        opacityHandle.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_opacity_shape).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layout_navigation_menu).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity_shape)).setProgress(100);
        // The seek bar's progress becomes the photo background's alpha, here 100 out of 255.
        assertEquals(100, shape.getImageView().getBackground().getAlpha());
    }
}
