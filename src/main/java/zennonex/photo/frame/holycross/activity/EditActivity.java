/*
 * Runs a photo-collage editing screen. Each picked photo is masked into a shape and stacked over a
 * chosen background frame, while stickers and text sit on a separate layer above. On start, a
 * background task loads the 16 frame backgrounds and the photo named by the "FINAL_URI" extra,
 * then adds that photo as the first shape and attaches the frame, shape and filter pickers. Shapes
 * are tracked in the static list StaticData.arrShapeCount, keyed by view ID, and the pickers act
 * on the record whose ID is held in prefShapePosition, only while isSelected is true. Confirming
 * draws both layers into StaticData.SAVE_BITMAP_IMAGE and opens FinalActivity, either directly or
 * after an interstitial ad closes.
 */
package zennonex.photo.frame.holycross.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.LibUtility;
import com.lyrebirdstudio.lyrebirdlibrary.MyRecyclerViewAdapter;
import com.standlib.imagetasklib.bitmaputils.Toaster;

import java.util.ArrayList;

import zennonex.photo.frame.holycross.MitUtils.DcDataLoad.DcDataName;
import zennonex.photo.frame.holycross.R;
import zennonex.photo.frame.holycross.ShapeUtils.ShapeGetSet;
import zennonex.photo.frame.holycross.ShapeUtils.ShapeView;
import zennonex.photo.frame.holycross.StickUtils.ClipArt;
import zennonex.photo.frame.holycross.StickUtils.StickerTextView;
import zennonex.photo.frame.holycross.StickUtils.StickerView;
import zennonex.photo.frame.holycross.crop.CropImage;
import zennonex.photo.frame.holycross.utils.BitmapImageCompression;
import zennonex.photo.frame.holycross.utils.Constant;
import zennonex.photo.frame.holycross.utils.StaticBitmapUtils;
import zennonex.photo.frame.holycross.utils.StaticData;

/**
 * Handles every navigation-menu and back button through onClick. Request codes 1 (gallery), 2
 * (text), 3 (sticker) and 200 (storage permissions) tie its outgoing screens to onActivityResult
 * and onPermissionsGranted.
 */
public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    ShapeView shapeView;
    ClipArt ca;
    StickerTextView stickerTextView;
    LinearLayout layoutNavMenu,btnAddPhotoNAVMENU,btnShapeNAVMENU,btnFrameNAVMENU,btnEffectNAVMENU,btnStickerNAVMENU,btnTextNAVMENU,btnConfirmNAVMENU;
    LinearLayout layoutShape,layoutEffect,layoutFrame,layoutShapeOpacity;
    RelativeLayout relativeEdit,relativeStickerView;
    RecyclerView recyclerViewFrame,recyclerViewShape,recyclerViewEffect;
    GalleryFrameAdapter galleryFrameAdapter;
    GalleryShapeAdapter galleryShapeAdapter;
    SeekBar seekBarShapeOpacity;
    ImageView imageCurrentFrame;
    ImageView btnBackShape,btnBackFrame,btnBackEffect;

    //UTILITY
    DcDataName dcDataName;
    /**
     * Full-size frame backgrounds, filled by setDCUtilsData on the loading task's worker thread;
     * the frame adapter holds a reference to this same list object.
     */
    ArrayList<Bitmap> arrBitmapBgList;
    /**
     * Index of the background shown when the first photo loads.
     */
    int defaultFramePosition=0;
    /**
     * Index into Constant.arrShape used to mask every newly added photo; at 0 each new shape
     * starts with the first mask.
     */
    int defaultShapePosition=0;

    Uri imageMainUri;
    /**
     * isSelected becomes true only when a shape view is tapped; the other three flags record that
     * text, a shape or a sticker exists, and they gate isCheckDisableSelected.
     */
    boolean isSelected=false,chkaddText = false,isShapeAdded = false,isSmileyAdded = false;
    /**
     * Last ID given to a shape view. It is incremented before use, so the first shape gets ID 1
     * and the second gets 2; these IDs are the keys in StaticData.arrShapeCount.
     */
    int countShapeID=0;
    /**
     * Next IDs for sticker and text views; both are post-incremented, so each sequence starts at
     * 0.
     */
    int countStickerID=0;
    int countTextID=0;
    /**
     * Holds the view ID of the tapped shape rather than a list index, or -1 after a tap on the
     * empty edit area; the shape and filter pickers look up their record by this ID.
     */
    int prefShapePosition=0;
    Activity mContext;

    /**
     * Interstitial shown after confirming; its listener opens FinalActivity when the ad closes.
     */
    InterstitialAd mInterstitialAd;


    @Override
    public void onPermissionsGranted(int requestCode) {
        // Code 200 is the storage-permission request from startGalleryCheck; the picker opens only
        // when that request reports success.
        if (requestCode == 200) {
            startGallery();
        }
    }

    /**
     * A denial takes no action, so the gallery is not opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_addNAVMENU:
                // Adding a photo clears the current selection and resets the remembered mask index
                // before the gallery opens.
                isSelected=false;
                currentSelectedMaskingPosition=0;
                // The cap counts shape records, not views: once StaticData.arrShapeCount holds
                // three entries, a fourth photo is refused.
                if (StaticData.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else{
                    startGalleryCheck();
                }
                break;

            case R.id.btn_stickerNAVMENU:
                // Request code 3 returns a category name and an index, which are handled by
                // selectSmileyCatagoryChoose.
                Intent i = new Intent(getApplicationContext(), SmileyActivity.class);
                startActivityForResult(i,3);
                break;
            case R.id.btn_frameNAVMENU:
                layoutNavMenu.setVisibility(View.GONE);
                layoutFrame.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_shapeNAVMENU:
                // The shape and effect panels open only when the edit layer has more than one
                // child view and a shape has been tapped; otherwise a toast says which of the two
                // is missing.
                if (relativeEdit.getChildCount()==1){
                    Toast.makeText(getApplicationContext(),"Please Add More Shape",Toast.LENGTH_SHORT).show();
                }else {
                    if (isSelected){
                        layoutNavMenu.setVisibility(View.GONE);
                        layoutShape.setVisibility(View.VISIBLE);
                    }else{
                        Toast.makeText(getApplicationContext(),"Please Tap to Select Image",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_effectNAVMENU:
                if (relativeEdit.getChildCount()==1){
                    Toast.makeText(getApplicationContext(),"Please Add More Shape",Toast.LENGTH_SHORT).show();
                }else {
                    if (isSelected){
                        layoutNavMenu.setVisibility(View.GONE);
                        layoutEffect.setVisibility(View.VISIBLE);
                    }else{
                        Toast.makeText(getApplicationContext(),"Please Tap to Select Image",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_textNAVMENU:
                // Controls on all shapes, stickers and text are switched off before the text
                // editor opens; its result returns under request code 2.
                disableall();
                disableallSticker();
                disableallText();

                Intent in = new Intent(getApplicationContext(), AddtextActivity.class);
                startActivityForResult(in,2);
                break;
            case R.id.btn_back_shape:

                // Each back button scrolls its picker back to the first item and swaps the panel
                // for the navigation menu.
                recyclerViewShape.scrollToPosition(0);
                layoutShape.setVisibility(View.GONE);
                layoutNavMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_frame:

                recyclerViewFrame.scrollToPosition(0);
                layoutFrame.setVisibility(View.GONE);
                layoutNavMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_effect:

                recyclerViewEffect.scrollToPosition(0);
                layoutEffect.setVisibility(View.GONE);
                layoutNavMenu.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_confirmNAVMENU:

                try {

                    // Builds a non-cancelable confirmation dialog from a custom layout; both text
                    // views get the same full-width params with a 35 px left margin.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,R.style.AlertNativeStyle);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);

                    TextView txt_titleAlert = dialogView.findViewById(R.id.txt_titleAlert);
                    TextView txt_titleMsg = dialogView.findViewById(R.id.txt_titleMessage);

                    txt_titleAlert.setText(R.string.native_confirmationtitle);
                    txt_titleMsg.setText(R.string.native_confirmmessage);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin =35;
                    params.topMargin=2;
                    params.bottomMargin=2;
                    txt_titleAlert.setLayoutParams(params);
                    txt_titleMsg.setLayoutParams(params);

                    alertDialog.setView(dialogView);

                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The disable calls run before the capture, so any selection state
                            // they clear is not drawn into the saved image.
                            disableall();
                            disableallText();
                            disableallSticker();


                            // Draws the edit and sticker layers into the static SAVE_BITMAP_IMAGE,
                            // which is set before either branch below leads to FinalActivity.
                            StaticData.SAVE_BITMAP_IMAGE = StaticData.loadBitmapFromView(relativeEdit, relativeStickerView);

                            // With a loaded ad, FinalActivity is opened from the ad listener's
                            // onAdClosed instead of here; without one it opens at once.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }else{
                                Intent in = new Intent(EditActivity.this, FinalActivity.class);
                                startActivity(in);
                            }

                            dialog.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case R.id.relative_edit:
                // A tap on the empty edit area hides the opacity bar and shows the menu unless the
                // shape or frame panel is open. It also clears the selection and sets
                // prefShapePosition to -1, so shape and filter taps find no record.
                layoutShapeOpacity.setVisibility(View.GONE);
                if(layoutShape.getVisibility()==View.VISIBLE ||layoutFrame.getVisibility()==View.VISIBLE ){
                    layoutNavMenu.setVisibility(View.GONE);

                }else{
                    layoutNavMenu.setVisibility(View.VISIBLE);

                }
                isSelected = false;
                isCheckDisableSelected();
                setPrefShapePosition(-1);


                break;
            case R.id.relative_stickerview:
                // A tap on the sticker layer switches off ClipArt children only; text views are
                // left as they are.
                disableallSticker();

                break;

        }

    }

    /**
     * Fills a new list with the 16 backgrounds at indices 0 to 15 from dcDataName. It is called
     * from doInBackground, so the loading runs off the main thread.
     */
    private void setDCUtilsData() {
        arrBitmapBgList = new ArrayList<>();
        if (arrBitmapBgList.size() == 0) {
            for (int i = 0; i < 16; i++) {

                arrBitmapBgList.add(dcDataName.getDcBackgroundSingle(i));
            }
        }
    }

    /**
     * Filter picker adapter, built by setImageFilterFragment and attached to recyclerViewEffect
     * after the first photo loads.
     */
    MyRecyclerViewAdapter filterAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the gallery pick. The picked image goes to the square crop screen,
        // whose answer returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {

                try {
                    sendImageUri(data.getData());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        if (requestCode ==  2) {

            if (resultCode == RESULT_OK) {

                // Extras from AddtextActivity. A missing integer defaults to 0 and a missing flag
                // to false, so the first typeface, pattern and shader slots are used, with pattern
                // and shader turned off.
                String TEXT = data.getStringExtra("TEXT");
                int TEXT_COLOR = data.getIntExtra("TEXT_COLOR", 0);
                int TEXT_TYPEFACE_POS = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int TEXT_PATTERN_POS = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean TEXT_PATTERN_ENABLED = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                int TEXT_SHADER_POS = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean TEXT_SHADER_ENABLED = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);

                setNewText(TEXT, TEXT_COLOR, TEXT_TYPEFACE_POS, TEXT_PATTERN_POS, TEXT_PATTERN_ENABLED, TEXT_SHADER_POS, TEXT_SHADER_ENABLED);


            }
        }


        if (requestCode == 3) {

            if (resultCode == RESULT_OK) {

                // The category name selects one of eight resource arrays, and the position indexes
                // into that array.
                String CATAGORY_NAME = data.getStringExtra("CATAGORY_NAME");
                int SELECT_SMILEY_POSITION = data.getIntExtra("SELECT_SMILEY_POSITION", 0);

                selectSmileyCatagoryChoose(CATAGORY_NAME, SELECT_SMILEY_POSITION);

            }

        }


        // The crop screen's result. The cropped file is compressed and decoded before it
        // becomes a new shape. CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE reports a crop failure.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // The cropped file is passed by path to the compressor; the returned string is
                    // parsed back into a Uri and then decoded.
                    Uri newCompressedImageUri = Uri.parse(BitmapImageCompression.compressImage(getApplicationContext(), resultUri.getPath()));
                    Bitmap newBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(newCompressedImageUri);

                    // Each successful crop adds one more shape.
                    addNewShape(newBitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                Toast.makeText(EditActivity.this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }


    private void selectSmileyCatagoryChoose(String CATAGORY_NAME, int SELECT_SMILEY_POSITION) {
        try {

            // Declared as Integer so an unmatched category leaves it null. The getDrawable call
            // then fails on unboxing, and the catch only prints the error, so no sticker is added.
            // An index beyond the chosen array ends the same way.
            Integer smileyResID = null;
            // Categories are the strings "1" to "8", each mapped to Constant.SMILEY_CATAGORY_1
            // through SMILEY_CATAGORY_8.
            if (CATAGORY_NAME.equalsIgnoreCase("1")) {

                smileyResID = Constant.SMILEY_CATAGORY_1[SELECT_SMILEY_POSITION];

            } else if (CATAGORY_NAME.equalsIgnoreCase("2")) {

                smileyResID = Constant.SMILEY_CATAGORY_2[SELECT_SMILEY_POSITION];

            } else if (CATAGORY_NAME.equalsIgnoreCase("3")) {

                smileyResID = Constant.SMILEY_CATAGORY_3[SELECT_SMILEY_POSITION];

            } else if (CATAGORY_NAME.equalsIgnoreCase("4")) {

                smileyResID = Constant.SMILEY_CATAGORY_4[SELECT_SMILEY_POSITION];

            } else if (CATAGORY_NAME.equalsIgnoreCase("5")) {

                smileyResID = Constant.SMILEY_CATAGORY_5[SELECT_SMILEY_POSITION];

            } else if (CATAGORY_NAME.equalsIgnoreCase("6")) {

                smileyResID = Constant.SMILEY_CATAGORY_6[SELECT_SMILEY_POSITION];

            } else if (CATAGORY_NAME.equalsIgnoreCase("7")) {

                smileyResID = Constant.SMILEY_CATAGORY_7[SELECT_SMILEY_POSITION];

            } else if (CATAGORY_NAME.equalsIgnoreCase("8")) {

                smileyResID = Constant.SMILEY_CATAGORY_8[SELECT_SMILEY_POSITION];

            }

            setNewSmiley(ContextCompat.getDrawable(getApplicationContext(), smileyResID));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frame picker whose items are the backgrounds in arrBitmapBgList; a tap shows that background
     * behind the shapes.
     */
    public class GalleryFrameAdapter extends RecyclerView.Adapter<GalleryFrameAdapter.GalleryViewHolder> {

        Context context;
        ArrayList<Bitmap> imagesGallery;

        public GalleryFrameAdapter(Context context) {
            this.context = context;
            // Keeps a reference to the activity's list, so items appear only once setDCUtilsData
            // has filled it.
            imagesGallery = arrBitmapBgList;
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_frame_row, parent, false);
            return new GalleryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GalleryViewHolder holder, final int position) {


            // Each bind creates a fresh 250x100 thumbnail from the full background, scaled without
            // filtering.
            holder.imageView.setImageBitmap(Bitmap.createScaledBitmap(imagesGallery.get(position), 250, 100, false));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the chosen index and shows the full-size background at that index.
                    currentFrameBgPosition = position;
                    setImageFrame(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return imagesGallery.size();
        }


        public class GalleryViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public GalleryViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_frame_imageview);

            }
        }
    }

    /**
     * Shows the background at position in imageCurrentFrame. An empty list leaves the frame
     * unchanged, and an index outside the list throws into the catch, which shows an error toast.
     */
    private void setImageFrame(int position) {

        try {
            if (arrBitmapBgList.size() != 0) {

                imageCurrentFrame.setImageBitmap(arrBitmapBgList.get(position));
            }
        } catch (Exception e) {

            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }


    /**
     * Turns a decoded photo into a new masked shape on the edit layer and records it. The photo is
     * masked with defaultShapePosition and wrapped in a ShapeView that also receives the opacity
     * bar and panels. The view is added to relativeEdit and given the next shape ID. Its
     * ShapeGetSet starts with the effect bitmap equal to the original, so a shape change made
     * before any filter masks the unfiltered photo.
     */
    private void addNewShape(Bitmap newBitmap) {
        disableall();
        try {
            if (relativeEdit.getChildCount() != 0) {
                disableall();
            }

            // The new photo becomes the filter source until another shape is tapped.
            bitmapSelectedSourceEffect = newBitmap;

            Bitmap shapedBitmap = shapeMaskingProcessing(defaultShapePosition, newBitmap);

            shapeView = new ShapeView(getApplicationContext(), shapedBitmap,seekBarShapeOpacity,layoutShapeOpacity,layoutNavMenu,layoutShape,layoutFrame,layoutEffect);
            relativeEdit.addView(shapeView);

            // The view ID and the record below use the same value; that match is how taps and
            // pickers find the record.
            countShapeID++;
            shapeView.setId(countShapeID);

            ShapeGetSet shapeGetSet = new ShapeGetSet();
            shapeGetSet.setImage(shapeView.getImageView());
            shapeGetSet.setImageID(countShapeID);
            shapeGetSet.setOriginalBitmap(newBitmap);
            shapeGetSet.setMaskBitmap(shapedBitmap);
            shapeGetSet.setMaskingShapePosition(defaultShapePosition);
            shapeGetSet.setEffectBitmap(bitmapSelectedSourceEffect);
            StaticData.arrShapeCount.add(shapeGetSet);

            // Marks that a shape exists, so isCheckDisableSelected switches off all controls,
            // including those of this new view.
            isShapeAdded = true;
            isCheckDisableSelected();


            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap selects this shape. The matching record's ID goes into
                    // prefShapePosition, its original photo becomes the filter source, and its
                    // mask index is remembered.
                    isSelected = true;
                    isCheckDisableSelected();
                    if (layoutShapeOpacity.getVisibility()==View.VISIBLE){
                        layoutShapeOpacity.setVisibility(View.GONE);
                        layoutNavMenu.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < StaticData.arrShapeCount.size(); i++) {
                        if (StaticData.arrShapeCount.get(i).getImageID() == view.getId()) {
                            setPrefShapePosition(view.getId());
                            ShapeGetSet mgetset = StaticData.arrShapeCount.get(i);
                            bitmapSelectedSourceEffect = mgetset.getOriginalBitmap();
                            currentSelectedMaskingPosition = mgetset.getMaskingShapePosition();
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Last filter index reported by the adapter's selection listener.
     */
    int selectedFilterIndex;
    /**
     * Mutable ARGB_8888 working copy that filters are drawn into; it is replaced by a fresh copy
     * of the selected original before each filter.
     */
    Bitmap filterSelectedSourceEffect;
    /**
     * Unfiltered photo of the selected or newly added shape. Filters always start from it, so
     * choosing a second filter replaces the first rather than stacking on it.
     */
    Bitmap bitmapSelectedSourceEffect;
    Bitmap bitmapFilterMaskingResult;

    /**
     * Builds filterAdapter only after a photo has been added; the first copy and the effect paints
     * are set up only when absent. Choosing filter n copies the selected shape's original and
     * applies filter n when n is 33 or below. The result is stored as the record's effect bitmap,
     * re-masked with the record's mask index and set as the image view background at the opacity
     * bar's value. An out-of-memory error during setup is caught and printed.
     */
    public void setImageFilterFragment() {

        try {

            if (bitmapSelectedSourceEffect != null) {

                if (filterSelectedSourceEffect == null) {
                    filterSelectedSourceEffect = bitmapSelectedSourceEffect.copy(Bitmap.Config.ARGB_8888, true);
                }
                // The effect paints are static in EffectFragment and are initialized only while
                // sepiaPaint is still null.
                if (EffectFragment.sepiaPaint == null) {
                    EffectFragment.initPaints();
                }

                filterAdapter = new MyRecyclerViewAdapter(LibUtility.filterResThumb, new MyRecyclerViewAdapter.RecyclerAdapterIndexChangedListener() {

                    @Override
                    public void onIndexChanged(int newIndex) {

                        // Same guards as the effect button: more than one child in the edit layer,
                        // a tapped shape, and a selected ID other than -1.
                        int position = getPrefShapePosition();

                        if (relativeEdit.getChildCount() == 1) {
                            Toast.makeText(EditActivity.this.getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        } else if(isSelected == false){
                            Toast.makeText(EditActivity.this.getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        }
                        else if (position != -1) {

                            for (int i = 0; i < StaticData.arrShapeCount.size(); i++) {
                                if (StaticData.arrShapeCount.get(i).getImageID() == position) {
                                    ShapeGetSet mgetset = StaticData.arrShapeCount.get(i);


                                    if (filterSelectedSourceEffect != null) {
                                        // The copy already exists from the setup above, so each
                                        // choice restarts from the selected shape's original.
                                        filterSelectedSourceEffect = bitmapSelectedSourceEffect.copy(Bitmap.Config.ARGB_8888, true);
                                    }
                                    // Indices above 33 skip setFilter; for example, index 40
                                    // stores the plain copy as the effect bitmap.
                                    if(newIndex <= 33 ){
                                        EffectFragment.setFilter(newIndex, filterSelectedSourceEffect);
                                    }

                                    // Storing the filtered copy lets a later shape change re-mask
                                    // the filtered photo rather than the original.
                                    StaticData.arrShapeCount.get(i).setEffectBitmap(filterSelectedSourceEffect);
                                    bitmapFilterMaskingResult = shapeMaskingProcessing(mgetset.getMaskingShapePosition(), mgetset.getEffectBitmap());

                                    BitmapDrawable ob = new BitmapDrawable(getResources(), bitmapFilterMaskingResult);

                                    final ImageView imageView = mgetset.getImage();
                                    imageView.setBackground(null);
                                    imageView.setBackground(ob);
                                    // The bar's progress is used directly as the drawable alpha,
                                    // which Drawable reads in the 0 to 255 range; at 128 the shape
                                    // is drawn about half transparent.
                                    imageView.getBackground().setAlpha(seekBarShapeOpacity.getProgress());
                                    imageView.invalidate();

                                    if (bitmapFilterMaskingResult != null) {
                                        // Only the field references are dropped; the new
                                        // background still holds its own bitmap.
                                        bitmapFilterMaskingResult = null;
                                        resultMaskingProcessBitmap = null;
                                        maskingProcessBitmap = null;
                                    }

                                }
                            }
                        }


                    }

                }, R.color.colorWhite, R.color.colorWhite, 100, false);

                filterAdapter.setSelectedIndexChangedListener(new MyRecyclerViewAdapter.SelectedIndexChangedListener() {

                    @Override
                    public void selectedIndexChanged(int newIndex) {
                        selectedFilterIndex = newIndex;
                    }
                });
            }

        } catch (OutOfMemoryError e) {

            e.printStackTrace();
        }
    }


    /**
     * Shape picker listing the mask resources passed in; a tap re-masks the selected shape's
     * current effect bitmap with the tapped mask.
     */
    public class GalleryShapeAdapter extends RecyclerView.Adapter<GalleryShapeAdapter.GalleryViewHolder> {

        private Context context;
        private Integer[] imagesGallery;

        public GalleryShapeAdapter(Context context, Integer[] imagesGallery) {
            this.context = context;
            this.imagesGallery = imagesGallery;

        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_shape_row, parent, false);
            return new GalleryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final GalleryViewHolder holder, final int position) {

            // Thumbnails come from Constant.arrShape_thumb at the same index, while the item count
            // comes from the array passed in, so the thumbnail array needs at least as many
            // entries.
            Glide.with(context).load(Constant.arrShape_thumb[position]).crossFade().into(holder.imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        int cID = getPrefShapePosition();
                        if (relativeEdit.getChildCount() == 1) {
                            Toast.makeText(EditActivity.this.getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        } else if(isSelected == false){
                            Toast.makeText(EditActivity.this.getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        }
                        else if (cID != -1) {
                            for (int i = 0; i < StaticData.arrShapeCount.size(); i++) {
                                if (StaticData.arrShapeCount.get(i).getImageID() == cID) {
                                    ShapeGetSet mgetset = StaticData.arrShapeCount.get(i);

                                    // mgetset is the same object, so the next line already reads
                                    // the new index, and masking the effect bitmap keeps any
                                    // applied filter. For example, shape ID 2 with a sepia filter
                                    // and tapped item 4 gets the sepia photo cut by
                                    // Constant.arrShape[4].
                                    StaticData.arrShapeCount.get(i).setMaskingShapePosition(holder.getAdapterPosition());
                                    Bitmap shapedBitmap = shapeMaskingProcessing(mgetset.getMaskingShapePosition(), mgetset.getEffectBitmap());

                                    ImageView imageView = mgetset.getImage();
                                    imageView.setBackground(null);
                                    imageView.setBackground(new BitmapDrawable(getResources(), shapedBitmap));
                                    // Same opacity rule as for filters: the bar's progress becomes
                                    // the drawable alpha.
                                    imageView.getBackground().setAlpha(seekBarShapeOpacity.getProgress());

                                    if (resultMaskingProcessBitmap != null) {
                                        resultMaskingProcessBitmap = null;
                                        maskingProcessBitmap = null;
                                    }
                                }
                            }
                        }

                    } catch (OutOfMemoryError e) {

                        e.printStackTrace();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return imagesGallery.length;
        }

        class GalleryViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            GalleryViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_shape_imageview);
            }
        }

    }

    /**
     * Mask index of the tapped shape, reset to 0 by the add button and in onDestroy.
     */
    int currentSelectedMaskingPosition=0;
    /**
     * Working bitmaps of shapeMaskingProcessing are kept in fields, and callers null them after
     * each use.
     */
    Bitmap maskingProcessBitmap;
    Bitmap resultMaskingProcessBitmap;

    /**
     * Cuts sourceBitmap to the shape of mask resource Constant.arrShape[maskPosition] and returns
     * a new ARGB_8888 bitmap of the source's size. The mask is decoded and scaled to exactly the
     * source's width and height, so a 1200x900 photo gets a 1200x900 mask, stretched if the aspect
     * ratios differ. With a null source, or after an out-of-memory error,
     * resultMaskingProcessBitmap is returned as it stands, which may be null or not yet drawn.
     */
    private Bitmap shapeMaskingProcessing(int maskPosition, Bitmap sourceBitmap) {

        if (sourceBitmap != null) {
            try {
                int mask_width = sourceBitmap.getWidth();
                int mask_height = sourceBitmap.getHeight();

                resultMaskingProcessBitmap = Bitmap.createBitmap(mask_width, mask_height, Bitmap.Config.ARGB_8888);

                maskingProcessBitmap = BitmapFactory.decodeResource(getResources(), Constant.arrShape[maskPosition]);
                maskingProcessBitmap = Bitmap.createScaledBitmap(maskingProcessBitmap, mask_width, mask_height, true);

                //use canvas for masking
                Canvas canvas = new Canvas(resultMaskingProcessBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                // DST_IN keeps the already drawn photo only where the mask has alpha. Each result
                // pixel is the photo pixel scaled by the mask pixel's alpha, so mask alpha 0 gives
                // a transparent pixel and 255 keeps the photo pixel.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                //draw source bitmap on canvas
                canvas.drawBitmap(sourceBitmap, 0, 0, null);

                // draw mask bitmap on canvas
                canvas.drawBitmap(maskingProcessBitmap, 0, 0, paint);

                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return resultMaskingProcessBitmap;
    }


    /**
     * Creates a StickerTextView from the AddtextActivity values and adds it centred on the sticker
     * layer. The typeface is loaded from assets under "style/", using the name at
     * TEXT_TYPEFACE_POS in StaticData.arrTextTypeface. Pattern and shader positions are passed
     * along with their enabled flags. A bad index or missing asset throws before addView, so no
     * text is added and the error is only printed.
     */
    private void setNewText(String TEXT, int TEXT_COLOR, int TEXT_TYPEFACE_POS, int TEXT_PATTERN_POS, boolean TEXT_PATTERN_ENABLED, int TEXT_SHADER_POS, boolean TEXT_SHADER_ENABLED) {

        try {

            stickerTextView = new StickerTextView(this,seekBarShapeOpacity,layoutShapeOpacity,layoutNavMenu,layoutShape,layoutFrame,layoutEffect);
            stickerTextView.settext(TEXT);
            stickerTextView.settextcolor(TEXT_COLOR);
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[TEXT_TYPEFACE_POS]));
            stickerTextView.setshader(TEXT_PATTERN_POS, TEXT_PATTERN_ENABLED);
            stickerTextView.setColorCombinationShaderAddText(TEXT_SHADER_POS,TEXT_SHADER_ENABLED);

            // New text starts as a 400x250 view centred in the sticker layer.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(400, 250);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            relativeStickerView.addView(stickerTextView, lp);
            stickerTextView.setId(countTextID++);
            chkaddText = true;
            isSelected = false;
            isCheckDisableSelected();

            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping text or a sticker clears the shape selection, so the shape and
                    // effect pickers stay blocked until a shape is tapped again.
                    isSelected = false;

                    if(layoutShapeOpacity.getVisibility()==View.VISIBLE){
                        layoutShapeOpacity.setVisibility(View.GONE);
                        layoutNavMenu.setVisibility(View.VISIBLE);
                    }

                    isCheckDisableSelected();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Opens the system picker on external images with request code 1; if that fails, the error is
     * printed and a toast is shown.
     */
    private void startGallery() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, 1);

        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }


    /**
     * Asks for write and read storage permissions under code 200, the code onPermissionsGranted
     * checks before opening the gallery.
     */
    @Override
    public void startGalleryCheck() {
        requestAppPermissions(new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

    /**
     * Takes a shape view ID or -1, not a list index.
     */
    public void setPrefShapePosition(int prefShapePosition) {
        this.prefShapePosition = prefShapePosition;
    }

    public int getPrefShapePosition() {
        return prefShapePosition;
    }

    /**
     * Calls disableAll on each ShapeView child of the edit layer; other child views are skipped.
     */
    public void disableall() {
        for (int b = 0; b < relativeEdit.getChildCount(); b++) {
            if (relativeEdit.getChildAt(b) instanceof ShapeView) {
                ((ShapeView) relativeEdit.getChildAt(b)).disableAll();

            }
        }
    }

    /**
     * Calls disableAll on each ClipArt child of the sticker layer; other child views are skipped.
     */
    public void disableallSticker() {
        for (int b = 0; b < relativeStickerView.getChildCount(); b++) {
            if (relativeStickerView.getChildAt(b) instanceof ClipArt) {
                ((ClipArt) relativeStickerView.getChildAt(b)).disableAll();

            }
        }
    }
    /**
     * Hides the control items of each StickerView child of the sticker layer; an exception is
     * printed and ends the loop.
     */
    public void disableallText(){
        try {
            for (int i=0;i<relativeStickerView.getChildCount();i++){
                if (relativeStickerView.getChildAt(i) instanceof StickerView){
                    ((StickerView) relativeStickerView.getChildAt(i)).setControlItemsHidden();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Leaving the screen ends it, and onDestroy then clears the shared shape list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Index of the last background tapped in the frame picker.
     */
    int currentFrameBgPosition=0;

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Rebuilds the frame adapter over arrBitmapBgList on every resume; the adapter
            // attached to the picker is set in the loading task.
            galleryFrameAdapter = new GalleryFrameAdapter(EditActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Binds the views of activity_edit and routes their clicks to onClick; it must run before any
     * code that reads these fields.
     */
    private void initial() {
        imageCurrentFrame = findViewById(R.id.imageFrame);
        relativeEdit = findViewById(R.id.relative_edit);
        relativeStickerView = findViewById(R.id.relative_stickerview);

        recyclerViewFrame = findViewById(R.id.recyclerViewFrame);
        recyclerViewShape = findViewById(R.id.recyclerViewShape);
        recyclerViewEffect = findViewById(R.id.recyclerViewEffect);

        layoutNavMenu = findViewById(R.id.layout_navigation_menu);
        layoutShape = findViewById(R.id.layout_shape);
        layoutFrame = findViewById(R.id.layout_frame);
        layoutEffect = findViewById(R.id.layout_effect);
        layoutShapeOpacity = findViewById(R.id.layout_opacity_shape);

        btnAddPhotoNAVMENU = findViewById(R.id.btn_addNAVMENU);
        btnShapeNAVMENU = findViewById(R.id.btn_shapeNAVMENU);
        btnFrameNAVMENU = findViewById(R.id.btn_frameNAVMENU);
        btnEffectNAVMENU = findViewById(R.id.btn_effectNAVMENU);
        btnStickerNAVMENU = findViewById(R.id.btn_stickerNAVMENU);
        btnTextNAVMENU = findViewById(R.id.btn_textNAVMENU);
        btnConfirmNAVMENU = findViewById(R.id.btn_confirmNAVMENU);
        btnBackShape = findViewById(R.id.btn_back_shape);
        btnBackFrame = findViewById(R.id.btn_back_frame);
        btnBackEffect = findViewById(R.id.btn_back_effect);

        seekBarShapeOpacity = findViewById(R.id.seekbar_opacity_shape);

        btnAddPhotoNAVMENU.setOnClickListener(this);
        btnShapeNAVMENU.setOnClickListener(this);
        btnFrameNAVMENU.setOnClickListener(this);
        btnEffectNAVMENU.setOnClickListener(this);
        btnStickerNAVMENU.setOnClickListener(this);
        btnTextNAVMENU.setOnClickListener(this);
        btnConfirmNAVMENU.setOnClickListener(this);
        btnBackShape.setOnClickListener(this);
        btnBackFrame.setOnClickListener(this);
        btnBackEffect.setOnClickListener(this);
        layoutNavMenu.setOnClickListener(this);
        layoutShape.setOnClickListener(this);
        layoutFrame.setOnClickListener(this);
        relativeEdit.setOnClickListener(this);
    }

    /**
     * Loads the starting photo off the main thread while a non-cancelable progress dialog is
     * shown. doInBackground fills the backgrounds, then compresses and decodes the photo.
     * onPostExecute, back on the main thread, builds the first shape and the three pickers, or
     * shows an error toast if decoding gave null.
     */
    private class FirstTimeImageLoadingTask extends AsyncTask<Object, Void, Bitmap> {

        ProgressDialog progressDialog;
        private Uri newUri;

        public FirstTimeImageLoadingTask(Uri source) {
            this.newUri = source;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            // With both flags off, neither the back button nor a touch outside can dismiss the
            // dialog.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {

            Bitmap bitmap = null;

            try {

                setDCUtilsData();

                // The Uri's path is handed to the compressor, so the load depends on that path
                // naming a readable file; any exception leaves bitmap null.
                Uri newCompressUri = Uri.parse(BitmapImageCompression.compressImage(getApplicationContext(), newUri.getPath()));
                bitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(newCompressUri);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            if (bitmap != null) {

                // Order matters here: addNewShape sets bitmapSelectedSourceEffect, which
                // setImageFilterFragment needs in order to build filterAdapter; otherwise the
                // effect picker gets a null adapter.
                setImageFrame(defaultFramePosition);
                addNewShape(bitmap);


                // The frame picker is attached only if backgrounds were loaded.
                if (arrBitmapBgList.size() != 0) {
                    galleryFrameAdapter = new GalleryFrameAdapter(EditActivity.this);
                    recyclerViewFrame.setAdapter(galleryFrameAdapter);
                }


                if (Constant.arrShape.length>0){
                    //FOR SHAPE
                    galleryShapeAdapter = new GalleryShapeAdapter(getApplicationContext(), Constant.arrShape);
                    recyclerViewShape.setAdapter(galleryShapeAdapter);
                }


                setImageFilterFragment();
                recyclerViewEffect.setAdapter(filterAdapter);


            } else {

                Toaster.make(getApplicationContext(), R.string.error_went_wrong);
            }


            // The dialog is dismissed in both branches.
            if (progressDialog != null) {

                progressDialog.dismiss();
            }

        }
    }

    /**
     * Once anything has been added, switches off controls on every shape, sticker and text; before
     * that it does nothing.
     */
    private void isCheckDisableSelected() {
        if (chkaddText || isShapeAdded || isSmileyAdded) {
            disableall();
            disableallSticker();
            disableallText();
        }
    }


    /**
     * Adds a ClipArt for the chosen drawable to the sticker layer with the next sticker ID, then
     * clears the shape selection and all controls.
     */
    private void setNewSmiley(Drawable d) {

        try {
            ca = new ClipArt(this, d,seekBarShapeOpacity,layoutNavMenu,layoutShapeOpacity,layoutShape,layoutFrame,layoutEffect);

            relativeStickerView.addView(ca);
            isSelected = false;
            isSmileyAdded = true;
            ca.setId(countStickerID++);
            isCheckDisableSelected();

            ca.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSelected = false;

                    if(layoutShapeOpacity.getVisibility()==View.VISIBLE){
                        layoutShapeOpacity.setVisibility(View.GONE);
                        layoutNavMenu.setVisibility(View.VISIBLE);
                    }

                    isCheckDisableSelected();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds an ad request that marks a test device by the given string, and starts loading it
     * into mInterstitialAd.
     */
    private void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();

            mInterstitialAd.loadAd(adRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_edit);

        // Views are bound first, since the layout managers below and the loading task's results
        // use them.
        initial();

        Log.e("TAG","create");

        mContext = EditActivity.this;

        mInterstitialAd = new InterstitialAd(this);
        // The ad unit and listener are set only when R.bool.isAdVisible is true; otherwise no ad
        // is loaded.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            mInterstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {

                    // FinalActivity opens when the ad closes, and a new ad starts loading for the
                    // next confirmation.
                    Intent in = new Intent(EditActivity.this, FinalActivity.class);
                    startActivity(in);

                    requestNewInterstitial();

                }
            });
            requestNewInterstitial();
        }

        dcDataName = new DcDataName(mContext);


        try{
            Intent intentImageUri = getIntent();
            if (intentImageUri != null) {
                // "FINAL_URI" must hold a URI string; any exception from reading it or starting
                // the task is only printed, and no photo is loaded.
                imageMainUri = Uri.parse(intentImageUri.getStringExtra("FINAL_URI"));
                new FirstTimeImageLoadingTask(imageMainUri).execute();
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        // The layout managers are set after the task starts, but its onPostExecute runs on the
        // main thread only after onCreate returns, so they are in place before the adapters are
        // attached.
        LinearLayoutManager frameManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager shapeManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        
        recyclerViewShape.setLayoutManager(shapeManager);
        recyclerViewFrame.setLayoutManager(frameManager);
        
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewEffect.setLayoutManager(linearLayoutManager);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // StaticData.arrShapeCount is static and would otherwise carry this screen's shapes into
        // the next EditActivity. It is cleared, together with the background list and the bitmap
        // references, only when it holds at least one shape.
        if (StaticData.arrShapeCount.size() != 0) {
            StaticData.arrShapeCount.clear();
            arrBitmapBgList.clear();
            bitmapSelectedSourceEffect=null;
            filterSelectedSourceEffect=null;
            isSelected=false;
            currentSelectedMaskingPosition=0;
        }
    }
}
