/*
 * Checks the text flow from both ends. The text screen is tapped and its returned intent is read.
 * The editor is fed a hand-built result and its text sticker is inspected. The choices made on the
 * text screen come back as extras: text, font index, pattern index, colour and two mode flags. The
 * editor turns those extras into a StickerTextView. Dragging that sticker shows its handles, and
 * confirming hides them again.
 */
package zennonex.photo.frame.holycross;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zennonex.photo.frame.holycross.StickUtils.StickerTextView;
import zennonex.photo.frame.holycross.activity.AddtextActivity;
import zennonex.photo.frame.holycross.activity.EditActivity;
import zennonex.photo.frame.holycross.utils.Constant;
import zennonex.photo.frame.holycross.utils.StaticData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextTest extends EditorTestSupport {

    /**
     * Each option row is a ViewGroup whose children are the tappable options, so a choice is a row
     * id plus a 0-based child index.
     */
    private void choose(Activity activity, int row, int position) {
        ((ViewGroup) activity.findViewById(row)).getChildAt(position).performClick();
    }

    @Test
    public void textEditorReturnsChoices() {
        AddtextActivity screen = Robolectric.buildActivity(AddtextActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_text)).setText("Holy");
        choose(screen, R.id.layout_combinations, 1);
        choose(screen, R.id.layout_fonts, 1);
        choose(screen, R.id.layout_patterns, 0);
        // Each press of done sets a fresh result intent, so the second round of choices is read
        // again after the next press.
        screen.findViewById(R.id.btn_done).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Holy", result.getStringExtra("TEXT"));
        assertEquals(1, result.getIntExtra("TEXT_TYPEFACE_POS", -1));
        assertEquals(0, result.getIntExtra("TEXT_PATTERN_POS", -1));
        assertTrue(result.getBooleanExtra("TEXT_PATTERN_ENABLED", false));
        assertFalse(result.getBooleanExtra("TEXT_SHADER_ENABLED", true));

        // Going back to combination 0 should turn both flags off, while the earlier text and font
        // stay as chosen.
        choose(screen, R.id.layout_combinations, 0);
        choose(screen, R.id.layout_colors, 2);
        screen.findViewById(R.id.btn_done).performClick();
        result = shadowOf(screen).getResultIntent();
        // Colour child 2 should return the value Constant.arrTextColor[2] itself, not its index.
        assertEquals(Constant.arrTextColor[2], result.getIntExtra("TEXT_COLOR", 0));
        assertFalse(result.getBooleanExtra("TEXT_PATTERN_ENABLED", true));
        assertFalse(result.getBooleanExtra("TEXT_SHADER_ENABLED", true));
    }

    @Test
    public void editorAddsTextAndHidesHandlesOnConfirm() throws Exception {
        EditActivity editor = startEditor();
        editor.findViewById(R.id.btn_textNAVMENU).performClick();
        // Only the text, the font index and the pattern flag are set; every other extra is left
        // absent.
        Intent text = new Intent().putExtra("TEXT", "Holy").putExtra("TEXT_TYPEFACE_POS", 1).putExtra("TEXT_PATTERN_ENABLED", true);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, text);
        layOut(editor);

        StickerTextView sticker = (StickerTextView) ((ViewGroup) editor.findViewById(R.id.relative_stickerview)).getChildAt(0);
        TextView textView = (TextView) sticker.getChildAt(0);
        assertEquals("Holy", textView.getText().toString());
        // The font index 1 from the intent is used to build the asset path "style/" plus
        // StaticData.arrTextTypeface[1].
        assertEquals(Typeface.createFromAsset(app.getAssets(), "style/" + StaticData.arrTextTypeface[1]), textView.getTypeface());
        // With TEXT_PATTERN_ENABLED true, the text paint should carry a BitmapShader.
        assertTrue(textView.getPaint().getShader() instanceof BitmapShader);

        // A touch on the sticker should make its second child visible.
        drag(sticker, 0, 0);
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
        editor.findViewById(R.id.btn_confirmNAVMENU).performClick();
        // Confirming goes through a dialog, so the handles are checked only after that dialog is
        // accepted.
        confirmLatestDialog();
        // Both the second and third children are expected to be GONE, not just INVISIBLE.
        assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());
        assertEquals(View.GONE, sticker.getChildAt(2).getVisibility());
    }
}
