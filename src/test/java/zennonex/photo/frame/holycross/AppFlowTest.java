/*
 * Drives the app's main screens end to end, using the helpers and per-test clean-up inherited from
 * EditorTestSupport. Each test starts from a fresh activity and covers one area: the launcher's
 * gallery and permission flow, the editor's frame panel and confirm step, the final screen's save,
 * wallpaper and share buttons, and the compression bound. The screens pass data through intents
 * and through StaticData.SAVE_BITMAP_IMAGE, which finalScreen seeds before the final screen is
 * created.
 */
package zennonex.photo.frame.holycross;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import zennonex.photo.frame.holycross.activity.EditActivity;
import zennonex.photo.frame.holycross.activity.FinalActivity;
import zennonex.photo.frame.holycross.activity.StartActivity;
import zennonex.photo.frame.holycross.utils.BitmapImageCompression;
import zennonex.photo.frame.holycross.utils.Constant;
import zennonex.photo.frame.holycross.utils.StaticData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppFlowTest extends EditorTestSupport {

    @Test
    public void launcherSendsCroppedPhotoToEditor() throws Exception {
        grantStorage();
        // Storage is granted first, so this click is expected to open the gallery pick at once
        // rather than the permission request that the next test checks.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent gallery = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(start).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(writeImage(120, 80)));
        cropAndReturn(start);

        Intent editor = shadowOf(start).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the cropped file as a URI string in FINAL_URI. A width of 80 is the
        // shorter side of the 120x80 picture, the side that bounds the largest square crop.
        assertEquals(80, BitmapFactory.decodeFile(Uri.parse(editor.getStringExtra("FINAL_URI")).getPath()).getWidth());
    }

    @Test
    public void deniedOrCancelledPermissionsOpenNoGallery() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.startGalleryCheck();
        // With no storage permission granted, the check asks for it with request code 200. The
        // started-activity call after it drains anything already queued, so the null check below
        // sees only what the permission results start.
        assertEquals(200, shadowOf(start).getLastRequestedPermission().requestCode);
        shadowOf(start).getNextStartedActivity();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // One denied permission, and the empty result array of a cancelled request, must both
        // leave the gallery closed; only two grants open it.
        start.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        start.onRequestPermissionsResult(200, storage, new int[0]);
        assertNull(shadowOf(start).getNextStartedActivity());
        start.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(start).getNextStartedActivity().getAction());
    }

    @Test
    public void editorShowsPhotoOverFrameAndSwitchesFrames() throws Exception {
        EditActivity editor = startEditor();
        // A fresh editor holds two children in relative_edit, one of them the first photo's
        // ShapeView, which ShapeTest finds at index 1.
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.relative_edit)).getChildCount());
        ImageView frame = (ImageView) editor.findViewById(R.id.imageFrame);
        assertEquals(colorOf(R.drawable.frame_0), ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0));

        editor.findViewById(R.id.btn_frameNAVMENU).performClick();
        // The panel's RecyclerView has no bound rows until the window is laid out again, so
        // findViewHolderForAdapterPosition would return null without this step.
        layOut(editor);
        RecyclerView frames = (RecyclerView) editor.findViewById(R.id.recyclerViewFrame);
        assertEquals(16, frames.getAdapter().getItemCount());
        frames.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(colorOf(R.drawable.frame_2), ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /**
     * Frames are compared by their top-left pixel only, so this check tells two frames apart only
     * where those pixels differ.
     */
    private int colorOf(int drawable) {
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0);
    }

    @Test
    public void confirmFlattensPictureAndOpensFinalScreen() throws Exception {
        EditActivity editor = startEditor();
        editor.findViewById(R.id.btn_confirmNAVMENU).performClick();
        confirmLatestDialog();
        // Confirming through the dialog flattens the editor into SAVE_BITMAP_IMAGE, whose height
        // must match relative_edit's.
        assertEquals(editor.findViewById(R.id.relative_edit).getHeight(), StaticData.SAVE_BITMAP_IMAGE.getHeight());
        assertEquals(FinalActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    private FinalActivity finalScreen() {
        // The final screen works from this static bitmap, so it is seeded before the activity is
        // set up. Its width of 40 is what the save and wallpaper tests look for.
        StaticData.SAVE_BITMAP_IMAGE = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    @Test
    public void saveWritesPictureIntoAppFolder() {
        grantStorage();
        finalScreen().findViewById(R.id.btn_save).performClick();
        confirmLatestDialog();
        // The saved file lands in a folder named Constant.appFolderName under the public Pictures
        // directory, and its first file must decode to the seeded 40-pixel width.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.appFolderName);
        assertEquals(40, BitmapFactory.decodeFile(folder.listFiles()[0].getPath()).getWidth());
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow needs an SDK 36 class; this one records the wallpaper. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Holds the last bitmap passed to setBitmap, for the wallpaper test to read.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which) {
            wallpaper = bitmap;
            // A non-zero id reports success to the caller.
            return 1;
        }
    }

    /**
     * The shadow replaces WallpaperManager only for this test.
     */
    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setWallpaperSetsPicture() {
        finalScreen().findViewById(R.id.btn_setWall).performClick();
        confirmLatestDialog();
        assertEquals(40, WallpaperShadow.wallpaper.getWidth());
    }

    @Test
    public void shareSendsProviderUri() {
        FinalActivity screen = finalScreen();
        screen.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser. The send intent inside its EXTRA_INTENT carries the
        // picture as EXTRA_STREAM, which must be a content URI with the app's provider authority.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://zennonex.photo.frame.holycross.provider", uri.getScheme() + "://" + uri.getAuthority());

        // With no picture left in StaticData, a fresh final screen's share must show the not-found
        // toast.
        StaticData.SAVE_BITMAP_IMAGE = null;
        Robolectric.buildActivity(FinalActivity.class).setup().get().findViewById(R.id.btn_share).performClick();
        assertEquals("Image Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compressImageBoundsTheLongestSide() throws Exception {
        // Traced through compressImage: the longest side, 1500, halves once to a sample size of 2,
        // because 1500 / 4 = 375 is under 600. That decodes to 750x350, and a scale of 600 / 750 =
        // 0.8 then gives 600x280.
        Bitmap compressed = BitmapFactory.decodeFile(BitmapImageCompression.compressImage(app, writeImage(1500, 700).getPath()));
        assertEquals(600, compressed.getWidth());
        assertEquals(280, compressed.getHeight());
        // The far corner of the result must hold a non-zero pixel, so the scaled picture reaches
        // its last row and column.
        assertTrue(compressed.getPixel(599, 279) != 0);
    }
}
