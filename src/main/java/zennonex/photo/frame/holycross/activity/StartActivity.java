/*
 * A single button starts the storage permission check from RuntimePermissionsActivity. Once
 * permission is granted it opens the gallery picker under request code 1. The picked uri goes to
 * the square crop, and the crop's file uri opens EditActivity. A cancelled or failed step ends the
 * flow silently.
 */
package zennonex.photo.frame.holycross.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import zennonex.photo.frame.holycross.crop.CropImage;

/**
 * Launcher: picks a photo from the gallery, crops it square and opens the editor with it.
 */
public class StartActivity extends RuntimePermissionsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("Choose a photo");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission comes first; the gallery opens only from onPermissionsGranted.
                startGalleryCheck();
            }
        });
        setContentView(button);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Request code 1 marks the gallery pick in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), 1);
    }

    /**
     * A denial leaves the user on this screen with nothing opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and the crop's error code both stop here.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // Hands the picked image's uri to the crop screen, whose answer returns under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            sendImageUri(data.getData());
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            Intent intent = new Intent(this, EditActivity.class);
            // The cropped file's uri is passed as a String under FINAL_URI, which EditActivity
            // must parse back.
            intent.putExtra("FINAL_URI", CropImage.getActivityResult(data).getUri().toString());
            startActivity(intent);
        }
    }
}
