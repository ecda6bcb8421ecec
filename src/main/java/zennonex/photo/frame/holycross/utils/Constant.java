package zennonex.photo.frame.holycross.utils;

import android.graphics.Color;

import zennonex.photo.frame.holycross.R;

/**
 * Fixed tables of the app: the saving folder, the share text, the mask shapes, the sticker sets
 * and the text colours, patterns and colour pairs.
 */
public class Constant {

    public static final String appFolderName = "Holy Cross Photo Frame";
    public static final String strShareText = "Made with Holy Cross Photo Frame";

    /** Mask shapes: opaque where the photo shows, transparent elsewhere. Index 0 is the default. */
    public static final Integer[] arrShape = {R.drawable.shape_square, R.drawable.shape_circle,
            R.drawable.shape_triangle, R.drawable.shape_diamond, R.drawable.shape_heart};
    public static final Integer[] arrShape_thumb = arrShape;

    public static final int[] SMILEY_CATAGORY_1 = {R.drawable.sticker_1_0, R.drawable.sticker_1_1};
    public static final int[] SMILEY_CATAGORY_2 = {R.drawable.sticker_2_0, R.drawable.sticker_2_1};
    public static final int[] SMILEY_CATAGORY_3 = {R.drawable.sticker_3_0, R.drawable.sticker_3_1};
    public static final int[] SMILEY_CATAGORY_4 = {R.drawable.sticker_4_0, R.drawable.sticker_4_1};
    public static final int[] SMILEY_CATAGORY_5 = {R.drawable.sticker_5_0, R.drawable.sticker_5_1};
    public static final int[] SMILEY_CATAGORY_6 = {R.drawable.sticker_6_0, R.drawable.sticker_6_1};
    public static final int[] SMILEY_CATAGORY_7 = {R.drawable.sticker_7_0, R.drawable.sticker_7_1};
    public static final int[] SMILEY_CATAGORY_8 = {R.drawable.sticker_8_0, R.drawable.sticker_8_1};
    public static final int[][] SMILEY_CATAGORIES = {SMILEY_CATAGORY_1, SMILEY_CATAGORY_2, SMILEY_CATAGORY_3,
            SMILEY_CATAGORY_4, SMILEY_CATAGORY_5, SMILEY_CATAGORY_6, SMILEY_CATAGORY_7, SMILEY_CATAGORY_8};

    public static final int[] arrTextColor = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.MAGENTA};
    /** Tiled text fills. */
    public static final int[] arrPattern = {R.drawable.pattern_0, R.drawable.pattern_1, R.drawable.pattern_2};
    /** Gradient text fills, a start and an end colour each. */
    public static final int[][] arrColorCombination = {{Color.RED, Color.YELLOW}, {Color.BLUE, Color.CYAN},
            {Color.MAGENTA, Color.GREEN}};
}
