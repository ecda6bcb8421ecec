/*
 * Reads the options from the launching Intent into a CropImageView, then decodes the source uri
 * into it. The Crop button writes the window's region to a new cache file and returns that file's
 * uri. Options must be applied before the bitmap is set, because setImageBitmap sizes the first
 * window from fixAspect and the aspect ratio. Any failure in loading or saving ends the screen
 * with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the exception as an extra.
 */
package zennonex.photo.frame.holycross.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen: shows the image in a CropImageView and writes the cropped region, in the
 * image's own pixels, to a PNG file in the app's cache.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {

    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cropImageView = new CropImageView(this);
        CropImageView.Guidelines guidelines = (CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES);
        // Without the extra the view keeps its own default, ON.
        if (guidelines != null) {
            cropImageView.guidelines = guidelines;
        }
        // Both flags default to false when the extra is absent.
        cropImageView.multiTouch = intent.getBooleanExtra(CropImage.EXTRA_MULTI_TOUCH, false);
        cropImageView.fixAspect = intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false);
        int[] aspect = intent.getIntArrayExtra(CropImage.EXTRA_ASPECT);
        // Without the extra the view keeps its default ratio of 1:1.
        if (aspect != null) {
            cropImageView.aspectX = aspect[0];
            cropImageView.aspectY = aspect[1];
        }

        Button button = new Button(this);
        button.setText("Crop");
        button.setOnClickListener(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the crop view all the space the button leaves.
        layout.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(button);
        setContentView(layout);

        try {
            Uri uri = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it cannot decode, which is turned into an
            // exception so the same error path handles it.
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // A missing uri, unreadable stream or undecodable image all end here.
            fail(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // createTempFile picks a unique name, so earlier crops in the cache are not
            // overwritten.
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The uri is a file uri pointing into the app's cache directory.
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
            finish();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        e.printStackTrace();
        // The exception travels back as an extra; CropImage.getActivityResult does not read it.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        finish();
    }
}
