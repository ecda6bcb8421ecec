/*
 * Builds a centred 36sp TextView that fills the item and forwards the text, colour and typeface
 * setters to it. The two shader methods replace the paint's shader only when enabled is true. When
 * enabled is false they leave whatever shader was set before in place, so turning a fill off is up
 * to the caller. The gradient is sized from the text as it is when the method runs, so settext
 * must come first for the fill to span the text.
 */
package zennonex.photo.frame.holycross.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import zennonex.photo.frame.holycross.utils.Constant;

/**
 * A text as a movable item, filled with a colour, a tiled pattern or a colour gradient.
 */
public class StickerTextView extends StickerView {

    private final TextView textView;

    public StickerTextView(Context context, SeekBar seekBar, LinearLayout layoutOpacity, LinearLayout layoutNavMenu, LinearLayout layoutShape, LinearLayout layoutFrame, LinearLayout layoutEffect) {
        super(context, seekBar, layoutOpacity, layoutNavMenu, layoutShape, layoutFrame, layoutEffect);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(36);
        // MATCH_PARENT makes the text fill the item, less the handle margins that setMainView
        // adds.
        setMainView(textView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void settext(String text) {
        textView.setText(text);
    }

    public void settextcolor(int color) {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /** When enabled, fills the text with Constant.arrPattern[position] tiled. */
    public void setshader(int position, boolean enabled) {
        // A false flag does nothing, so a previously set pattern or gradient stays on the paint.
        if (enabled) {
            // The pattern is decoded anew on each call and repeated on both axes, so a small tile
            // covers text of any size.
            textView.getPaint().setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), Constant.arrPattern[position]),
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    /** When enabled, fills the text with the gradient of Constant.arrColorCombination[position] across its width. */
    public void setColorCombinationShaderAddText(int position, boolean enabled) {
        if (enabled) {
            // The width is measured from the current text, so it must be set beforehand. The floor
            // of 1 keeps the gradient's end point from coinciding with its start when the text is
            // empty.
            float width = Math.max(1, textView.getPaint().measureText(textView.getText().toString()));
            // With null positions the colours are spaced evenly. For a text 200 px wide the
            // gradient runs from x 0 to 200 and mirrors back beyond that.
            textView.getPaint().setShader(new LinearGradient(0, 0, width, 0, Constant.arrColorCombination[position],
                    null, Shader.TileMode.MIRROR));
        }
    }
}
