/*
 * The builder collects the crop options as extras on one Intent. start targets CropImageActivity
 * and launches it for a result under request code 203. CropImageActivity reads these extras, and
 * getActivityResult unwraps the uri it returns. The package-private key names are the only link
 * between the two classes, so both must use these constants.
 */
package zennonex.photo.frame.holycross.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the crop screen and reads its answer: RESULT_OK with the cropped file's uri, or
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
 */
public class CropImage {

    /**
     * The calling activity matches this code in onActivityResult to recognise the crop's answer.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /**
     * Used as the result code, not the request code, when cropping fails.
     */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    /**
     * Extra keys shared with CropImageActivity, which reads the options and writes the result and
     * error under them.
     */
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_MULTI_TOUCH = "CROP_IMAGE_EXTRA_MULTI_TOUCH";
    static final String EXTRA_FIX_ASPECT = "CROP_IMAGE_EXTRA_FIX_ASPECT";
    static final String EXTRA_ASPECT = "CROP_IMAGE_EXTRA_ASPECT";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's answer, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        // Reads only the uri under EXTRA_RESULT. After an error result the uri inside is null, so
        // callers should check the result code first.
        return data == null ? null : new ActivityResult(data.getParcelableExtra(EXTRA_RESULT));
    }

    public static class ActivityBuilder {

        /**
         * Each setter adds an extra to this one Intent and returns the builder, so calls can be
         * chained in any order before start.
         */
        private final Intent intent = new Intent();

        ActivityBuilder(Uri uri) {
            intent.putExtra(EXTRA_SOURCE, uri);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            intent.putExtra(EXTRA_MULTI_TOUCH, multiTouchEnabled);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra(EXTRA_FIX_ASPECT, fixAspectRatio);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            // Stored as a two-element array, x first, which CropImageActivity reads back.
            intent.putExtra(EXTRA_ASPECT, new int[]{aspectRatioX, aspectRatioY});
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            // The result arrives in the given activity's onActivityResult with
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
