/*
 * Checks the sticker flow from both ends. The picker screen is tapped directly and its result is
 * read back. The editor is fed a made-up picker result instead, so each test runs one activity
 * alone. The editor test expects one ClipArt in the sticker layer, drawn from the chosen
 * category's drawable table, and expects a later pick not to add a second.
 */
package zennonex.photo.frame.holycross;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import zennonex.photo.frame.holycross.StickUtils.ClipArt;
import zennonex.photo.frame.holycross.activity.EditActivity;
import zennonex.photo.frame.holycross.activity.SmileyActivity;
import zennonex.photo.frame.holycross.utils.Constant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StickerTest extends EditorTestSupport {

    @Test
    public void pickerReturnsCategoryAndPosition() {
        // setup() drives the activity through its lifecycle, so the category and sticker rows are
        // inflated before their children are tapped.
        SmileyActivity picker = Robolectric.buildActivity(SmileyActivity.class).setup().get();
        ((ViewGroup) picker.findViewById(R.id.layout_category)).getChildAt(2).performClick();
        ((ViewGroup) picker.findViewById(R.id.layout_smiley)).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The category comes back as a 1-based string: the tap on child index 2 gives "3".
        assertEquals("3", shadowOf(picker).getResultIntent().getStringExtra("CATAGORY_NAME"));
        // The sticker position is the 0-based child index inside the sticker row, so child 1 gives
        // 1.
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("SELECT_SMILEY_POSITION", -1));
    }

    /**
     * The button must be clicked first: getNextStartedActivity needs the intent the editor
     * started, and receiveResult matches its request code so the editor handles the result as the
     * picker's.
     */
    private void pickSticker(EditActivity editor, String category, int position) {
        editor.findViewById(R.id.btn_stickerNAVMENU).performClick();
        Intent picked = new Intent().putExtra("CATAGORY_NAME", category).putExtra("SELECT_SMILEY_POSITION", position);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    @Test
    public void editorAddsPickedStickerOnly() throws Exception {
        EditActivity editor = startEditor();
        ViewGroup stickers = (ViewGroup) editor.findViewById(R.id.relative_stickerview);
        pickSticker(editor, "2", 0);
        assertEquals(1, stickers.getChildCount());
        ClipArt clipArt = (ClipArt) stickers.getChildAt(0);
        // Category "2" with position 0 should take Constant.SMILEY_CATAGORY_2[0]; the ClipArt's
        // first child carries that resource as its background.
        assertEquals(Constant.SMILEY_CATAGORY_2[0], shadowOf(clipArt.getChildAt(0).getBackground()).getCreatedFromResId());
        pickSticker(editor, "2", 2);
        // After a second pick, the layer is still expected to hold exactly one child.
        assertEquals(1, stickers.getChildCount());
    }
}
