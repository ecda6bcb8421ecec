/*
 * Checks the crop screen and the editor's add-photo path. The test images encode their own
 * coordinates in every pixel, so a cropped pixel tells which source pixel it came from.
 * openSquareCrop starts a crop the way the editor does, with a fixed 1:1 ratio, and result presses
 * the crop button and decodes the file handed back.
 */
package zennonex.photo.frame.holycross;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import zennonex.photo.frame.holycross.activity.EditActivity;
import zennonex.photo.frame.holycross.crop.CropImage;
import zennonex.photo.frame.holycross.crop.CropImageActivity;
import zennonex.photo.frame.holycross.crop.CropImageView;
import zennonex.photo.frame.holycross.utils.StaticData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CropTest extends EditorTestSupport {

    /** The crop screen for a 300x200 image, opened as the editor opens it (1:1). */
    private CropImageActivity openSquareCrop() throws Exception {
        // A bare host activity records the intent started by the crop builder, which openCrop then
        // turns into the crop screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CropImage.activity(writeImage(300, 200)).setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false).setFixAspectRatio(true).setAspectRatio(1, 1).start(host);
        return openCrop(shadowOf(host).getNextStartedActivity());
    }

    private Bitmap result(CropImageActivity crop) {
        pressCrop(crop);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        return BitmapFactory.decodeFile(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri().getPath());
    }

    @Test
    public void cropCutsLargestCentredSquare() throws Exception {
        Bitmap square = result(openSquareCrop());
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The largest square of a 300x200 picture is 200 wide and centred at x = (300 - 200) / 2 =
        // 50. Its first pixel therefore encodes (50, 0) and its last (249, 199).
        assertEquals(0xFF000000 | 50 << 8, square.getPixel(0, 0));
        assertEquals(0xFF000000 | 249 << 8 | 199, square.getPixel(199, 199));
    }

    @Test
    public void cornerDragKeepsWindowSquare() throws Exception {
        CropImageActivity crop = openSquareCrop();
        CropImageView view = (CropImageView) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Maps image pixels onto the view, taking the picture as fitted and centred: one scale for
        // both axes and equal margins on opposite sides.
        float scale = Math.min(view.getWidth() / 300f, view.getHeight() / 200f);
        float left = (view.getWidth() - 300 * scale) / 2, top = (view.getHeight() - 200 * scale) / 2;
        // Grabs the window's bottom-right corner, image point (250, 200), and drags it to (150,
        // 190), which is 100 left and 10 up. The window must stay square, coming out 100x100 with
        // its top-left still at source (50, 0).
        touch(view, MotionEvent.ACTION_DOWN, left + 250 * scale, top + 200 * scale);
        touch(view, MotionEvent.ACTION_MOVE, left + 150 * scale, top + 190 * scale);
        touch(view, MotionEvent.ACTION_UP, left + 150 * scale, top + 190 * scale);
        Bitmap square = result(crop);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        assertEquals(0xFF000000 | 50 << 8, square.getPixel(0, 0));
    }

    @Test
    public void editorAddsCroppedPhotosUpToThree() throws Exception {
        EditActivity editor = startEditor();
        ViewGroup relativeEdit = editor.findViewById(R.id.relative_edit);
        addPhoto(editor, writeImage(200, 200));
        assertEquals(3, relativeEdit.getChildCount());
        assertEquals(2, StaticData.arrShapeCount.size());

        // A file that does not exist must end in the error toast and add no photo.
        addPhoto(editor, Uri.fromFile(new File(app.getCacheDir(), "missing.png")));
        assertEquals(app.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.btn_addNAVMENU).performClick();
        // The gallery answers, and then the crop screen started after it answers with a cancel,
        // which must add nothing either. Storage stays granted from the earlier addPhoto.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(writeImage(50, 50)));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(2, StaticData.arrShapeCount.size());

        addPhoto(editor, writeImage(200, 200));
        editor.findViewById(R.id.btn_addNAVMENU).performClick();
        // With three photos in place, the add button only shows the limit toast. The four children
        // are the three photos plus the one non-photo child of a fresh editor.
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(4, relativeEdit.getChildCount());
    }
}
