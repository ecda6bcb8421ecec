/*
 * Base class for the tests: it runs AsyncTask work inline, resets static state after each test,
 * and supplies the user's steps as helpers. A photo enters the editor along one path: addPhoto
 * clicks add, answers the gallery, and then cropAndReturn runs the crop screen and forwards its
 * result. This order requires the crop intent to be the next started activity after the gallery
 * result. Touch helpers dispatch raw MotionEvents, and layOut and confirmLatestDialog idle the
 * main looper so posted work is done before assertions.
 */
package zennonex.photo.frame.holycross;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Executor;

import zennonex.photo.frame.holycross.activity.EditActivity;
import zennonex.photo.frame.holycross.crop.CropImageActivity;
import zennonex.photo.frame.holycross.utils.StaticData;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the tests: test images, the editor with its photos, and clean statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestSupport {

    protected Application app;

    @Before
    public void setUpSupport() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask work runs at once on the calling thread instead of queueing, so a click's
        // background job has finished when the click returns. Results it posts back still need the
        // main looper idled.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    @After
    public void clearStatics() throws Exception {
        // These statics outlive a test, so photos or a picture left here would leak into the next
        // one.
        StaticData.arrShapeCount.clear();
        StaticData.SAVE_BITMAP_IMAGE = null;
        // FileProvider keeps a static cache of path settings per authority. Clearing it by
        // reflection makes the next test build them again against its own application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Glide is a process-wide singleton, and its private tearDown drops it so the next test
        // gets one bound to the new application.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A PNG file whose pixel (x, y) is 0xFF000000 | x << 8 | y, so every pixel tells where it lies. */
    protected Uri writeImage(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Alpha is always 0xFF, x fills the bits from 8 upward and y the low byte, so
                // values stay distinct only while y is below 256. For example, (50, 0) becomes
                // 0xFF003200.
                bitmap.setPixel(x, y, 0xFF000000 | x << 8 | y);
            }
        }
        File file = File.createTempFile("test", ".png", app.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so every coded pixel decodes back unchanged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    protected EditActivity startEditor() throws Exception {
        // The editor takes its first photo as a URI string in FINAL_URI, in the form the launcher
        // sends.
        Intent intent = new Intent(app, EditActivity.class).putExtra("FINAL_URI", writeImage(300, 300).toString());
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /** The crop screen as the app opens it, with its crop button. */
    protected CropImageActivity openCrop(Intent cropIntent) {
        return Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
    }

    /**
     * The crop layout's second child is the crop button; its first is the CropImageView that
     * CropTest touches.
     */
    protected void pressCrop(CropImageActivity crop) {
        ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
    }

    /** Runs the crop screen that activity started and hands its answer back. */
    protected void cropAndReturn(Activity activity) {
        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        CropImageActivity crop = openCrop(cropIntent);
        // A crop screen that could not load its image is already finishing after setup. Pressing
        // its button is then skipped, and its result is forwarded as it stands.
        if (!crop.isFinishing()) {
            pressCrop(crop);
        }
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Runs the work the caller posts after receiving the result, before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Adds a photo as the user does: the add button, the gallery answering with image, the crop. */
    protected void addPhoto(EditActivity editor, Uri image) {
        grantStorage();
        editor.findViewById(R.id.btn_addNAVMENU).performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image));
        cropAndReturn(editor);
    }

    /** Lays the window out again, so a panel just shown has rows to tap. */
    protected void layOut(Activity activity) {
        // Pending posts, such as a panel being made visible, run first. Measuring at the window's
        // current size and laying out then binds the RecyclerView rows.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Touches view at its centre, moves by dx, dy and lets go; a move of 0, 0 is a tap. */
    protected void drag(View view, float dx, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    protected void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time share one timestamp. With no offset applied, getX and getRawX
        // both return the given x, so a handle that reads raw coordinates sees these values as
        // screen positions.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    protected void confirmLatestDialog() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
