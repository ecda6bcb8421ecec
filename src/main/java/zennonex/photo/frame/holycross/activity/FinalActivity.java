/*
 * Shows the finished bitmap that an earlier screen left in StaticData and lets the user save it,
 * set it as wallpaper or share it. Saving asks for confirmation first. It then either shows a
 * loaded interstitial ad, whose close callback continues the save, or goes straight to a storage
 * permission request with code 200, whose grant callback hands the bitmap to ImageSet. Setting
 * wallpaper passes the same bitmap to ImageSet right after its own confirmation. Sharing writes
 * the bitmap to a PNG in app-specific storage and sends a FileProvider content URI through a
 * chooser, while a banner ad is requested only when a network is available.
 */
package zennonex.photo.frame.holycross.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.standlib.imagetasklib.utils.ImageSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zennonex.photo.frame.holycross.R;
import zennonex.photo.frame.holycross.utils.Constant;
import zennonex.photo.frame.holycross.utils.StaticData;

/**
 * RuntimePermissionsActivity reports results through onPermissionsGranted and onPermissionsDenied
 * with the code given to requestAppPermissions, and only code 200 is acted on here.
 */
public class FinalActivity extends RuntimePermissionsActivity
        implements View.OnClickListener
{
    private final String TAG = FinalActivity.class.getSimpleName();
    Activity mContext;
    ImageView img_Next;
    LinearLayout imgBtnSave, imgBtnShare,imgBtnSetWall;
    RelativeLayout rel_img;
    /**
     * Holds the reference read from StaticData.SAVE_BITMAP_IMAGE in onCreate, so it may be null;
     * save, wallpaper and share all use this field rather than rereading the static.
     */
    Bitmap bitmapFinal;

    ImageSet imageSet;
    AdView adView;
    InterstitialAd mInterstitialAd;
    /**
     * Called once at startup and again after each close, so a later save can find a newly loaded
     * interstitial.
     */
    private void requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features have to be requested before content is set, which is why this runs ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        // Must come before the ad code below, because initial() is what binds adView and the
        // buttons.
        initial();
        bitmapFinal =  StaticData.SAVE_BITMAP_IMAGE;
        mContext = this;

        // Offline, the banner gets no request at all, though the listener below is still attached.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: " + "loaded" );
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: " + "fail" );
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        // The interstitial object is always created, but it gets an ad unit and a load request
        // only when isAdVisible is true; otherwise isLoaded stays false and Save goes straight to
        // the permission check.
        mInterstitialAd = new InterstitialAd(this);
        if(getResources().getBoolean(R.bool.isAdVisible)){
            mInterstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    // The save resumes here, only after the user dismisses the ad, and a new ad is
                    // requested for the next save.
                    startImageSaveCheck();
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }
        imageSet = new ImageSet(this, Constant.appFolderName, Constant.strShareText);
        try
        {
            setImage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns false when getActiveNetworkInfo gives null (no active network) and true while a
     * connection is up or being set up.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onPermissionsGranted(int requestCode)
    {
        switch (requestCode)
        {
            // Matches the code sent by startImageSaveCheck, and other codes fall through with no
            // action.
            case 200:
                imageSet.imageSetTask(bitmapFinal, "1");
                break;
        }
    }

    private void initial()
    {
        adView = findViewById(R.id.adView);
        rel_img = findViewById(R.id.rel_img);
        imgBtnSave = findViewById(R.id.btn_save);
        imgBtnShare = findViewById(R.id.btn_share);
        imgBtnSetWall=findViewById(R.id.btn_setWall);
        img_Next = findViewById(R.id.img_next);

        imgBtnSave.setOnClickListener(this);
        imgBtnShare.setOnClickListener(this);
        imgBtnSetWall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_save:
                // The save and wallpaper dialogs are built the same way from native_dialoglayout
                // with its checkbox hidden; only the message text and the positive action differ.
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertNativeStyle);
                View dialogLayout = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                final CheckBox chk_deletecreation = dialogLayout.findViewById(R.id.chk_deletecreation);
                final TextView txt_titleAlert = dialogLayout.findViewById(R.id.txt_titleAlert);
                final TextView txt_titleMessage = dialogLayout.findViewById(R.id.txt_titleMessage);

                txt_titleAlert.setText(R.string.native_confirmationtitle);
                txt_titleMessage.setText(R.string.native_savemessage);

                chk_deletecreation.setVisibility(View.GONE);

                // One LayoutParams object is shared by both text views, and its margins are raw
                // pixels, so 35 on the left and 2 above and below do not scale with screen
                // density.
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vp.leftMargin = 35; // left
                vp.topMargin = 2; // top
                vp.bottomMargin = 2;
                txt_titleAlert.setLayoutParams(vp);
                txt_titleMessage.setLayoutParams(vp);

                builder.setView(dialogLayout);
                // With cancelable off, back presses and outside taps are ignored, so the dialog
                // closes only through SAVE or CANCEL.
                builder.setCancelable(false);

                builder.setPositiveButton("SAVE",new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Example: with isAdVisible false, or an ad still loading, isLoaded is
                        // false and the permission request starts at once; with an ad loaded, the
                        // request waits until onAdClosed.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            startImageSaveCheck();
                        }
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("CANCEL",new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.btn_setWall:

                AlertDialog.Builder builderSetWall = new AlertDialog.Builder(this,R.style.AlertNativeStyle);
                View dialogLayoutSetWall = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                final CheckBox chk_deletecreationSetWall = dialogLayoutSetWall.findViewById(R.id.chk_deletecreation);
                final TextView txt_titleAlertSetWall = dialogLayoutSetWall.findViewById(R.id.txt_titleAlert);
                final TextView txt_titleMessageSetWall = dialogLayoutSetWall.findViewById(R.id.txt_titleMessage);

                txt_titleAlertSetWall.setText(R.string.native_confirmationtitle);
                txt_titleMessageSetWall.setText(R.string.native_wallpapermessage);

                chk_deletecreationSetWall.setVisibility(View.GONE);

                LinearLayout.LayoutParams vpSetWall = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vpSetWall.leftMargin = 35; // left
                vpSetWall.topMargin = 2; // top
                vpSetWall.bottomMargin = 2;
                txt_titleAlertSetWall.setLayoutParams(vpSetWall);
                txt_titleMessageSetWall.setLayoutParams(vpSetWall);
                // The hidden checkbox also takes the shared params, but being GONE it occupies no
                // space.
                chk_deletecreationSetWall.setLayoutParams(vpSetWall);
                builderSetWall.setView(dialogLayoutSetWall);
                builderSetWall.setCancelable(false);

                builderSetWall.setPositiveButton("SET", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Unlike Save, this hands the bitmap to ImageSet without a permission
                            // request first, and any exception is only printed, so the dialog
                            // still closes.
                            imageSet.imageSetTask(bitmapFinal, "3");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                builderSetWall.setNegativeButton("CANCEL", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderSetWall.show();
                break;
            case R.id.btn_share:

                // A null uri means there is no bitmap or writing the file failed with an
                // IOException, and the user sees a toast instead of the chooser.
                Uri uri_ShareImage = getShareImageUri(bitmapFinal);
                if (uri_ShareImage != null)
                {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri_ShareImage);
                    shareIntent.setType("image/*");

                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
                else
                {
                    Toast.makeText(this, "Image Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * If the static bitmap is null the ImageView is left untouched and shows whatever the layout
     * gives it.
     */
    private void setImage()
    {

        try
        {
            if (StaticData.SAVE_BITMAP_IMAGE != null)
            {
                img_Next.setImageBitmap(StaticData.SAVE_BITMAP_IMAGE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Returns a content URI for a newly written PNG, or null when the bitmap is null or an
     * IOException occurs while opening, writing or closing the file; the authority string must
     * match a provider this app declares whose paths cover this directory for getUriForFile to
     * succeed.
     */
    public Uri getShareImageUri(Bitmap bitmap)
    {
        // No bitmap, e.g. after the process was restored, leaves nothing to share and no file.
        if (bitmap == null)
        {
            return null;
        }
        try
        {
            // Store image in the app's external pictures directory
            // A timestamp in the name gives each share its own file, so a pending share is not
            // overwritten; earlier files stay in the directory.
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                // PNG is lossless, so the quality value of 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            finally
            {
                // Closing in finally releases the stream even if compress throws, and a failed
                // close is itself an IOException that leads to a null result.
                out.close();
            }
            /*** Add File Path with Authority ***/
            return FileProvider.getUriForFile(FinalActivity.this, "zennonex.photo.frame.holycross.provider", file);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Empty, so a refused permission request ends the save with no message to the user.
     */
    @Override
    public void onPermissionsDenied(int requestCode)
    {

    }

    /**
     * Runs the default back handling and then finishes this screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    /**
     * Reached from the Save dialog or from the interstitial close, and the outcome comes back in
     * onPermissionsGranted with code 200, which passes the bitmap to ImageSet with "1".
     */
    public void startImageSaveCheck()
    {
        requestAppPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

}
