/*
 * Fills four rows with tappable swatches built from the constant arrays, each tagged with its
 * index. A tap on a swatch updates the chosen colour, font, pattern or combination. Done returns
 * all of these as extras with RESULT_OK and finishes. The positions are always returned, even for
 * a fill whose enabled flag is false, so the receiver must check the flags.
 */
package zennonex.photo.frame.holycross.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennonex.photo.frame.holycross.R;
import zennonex.photo.frame.holycross.utils.Constant;
import zennonex.photo.frame.holycross.utils.StaticData;

/**
 * Text editor: the text, its colour, font, and a pattern or colour combination fill. A pattern
 * turns the combination off and the other way round; a plain colour turns both off.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {

    EditText editText;
    LinearLayout layoutColors, layoutFonts, layoutPatterns, layoutCombinations;
    /**
     * Defaults are the first colour, font, pattern and combination, with both fills off, so Done
     * without a choice returns plain text in the first colour.
     */
    int textColor = Constant.arrTextColor[0], typefacePosition, patternPosition, shaderPosition;
    boolean patternEnabled, shaderEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        editText = findViewById(R.id.edit_text);
        layoutColors = findViewById(R.id.layout_colors);
        layoutFonts = findViewById(R.id.layout_fonts);
        layoutPatterns = findViewById(R.id.layout_patterns);
        layoutCombinations = findViewById(R.id.layout_combinations);
        findViewById(R.id.btn_done).setOnClickListener(this);

        for (int i = 0; i < Constant.arrTextColor.length; i++) {
            View color = new View(this);
            color.setBackgroundColor(Constant.arrTextColor[i]);
            addItem(layoutColors, color, i);
        }
        for (int i = 0; i < StaticData.arrTextTypeface.length; i++) {
            TextView font = new TextView(this);
            font.setText("Abc");
            // Each font is loaded from the assets folder "style/" under the name in
            // StaticData.arrTextTypeface. The preview shows "Abc" in it.
            font.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[i]));
            addItem(layoutFonts, font, i);
        }
        for (int i = 0; i < Constant.arrPattern.length; i++) {
            ImageView pattern = new ImageView(this);
            pattern.setImageResource(Constant.arrPattern[i]);
            addItem(layoutPatterns, pattern, i);
        }
        for (int i = 0; i < Constant.arrColorCombination.length; i++) {
            View combination = new View(this);
            // Previews each combination as a left-to-right gradient, the same direction
            // StickerTextView fills the text.
            combination.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, Constant.arrColorCombination[i]));
            addItem(layoutCombinations, combination, i);
        }
    }

    private void addItem(LinearLayout row, View item, int position) {
        // 48dp squares, e.g. 96 px at density 2, with a right margin of a sixth of that, 16 px.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 6;
        // The tag carries the array index that onClick reads back.
        item.setTag(position);
        item.setOnClickListener(this);
        row.addView(item, params);
    }

    @Override
    public void onClick(View view) {
        // The done button has no tag, so it is handled and returned before the tag cast below.
        if (view.getId() == R.id.btn_done) {
            Intent intent = new Intent();
            // These keys are the contract with whoever started this screen, which must read the
            // same names.
            intent.putExtra("TEXT", editText.getText().toString());
            intent.putExtra("TEXT_COLOR", textColor);
            intent.putExtra("TEXT_TYPEFACE_POS", typefacePosition);
            intent.putExtra("TEXT_PATTERN_POS", patternPosition);
            intent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
            intent.putExtra("TEXT_SHADER_POS", shaderPosition);
            intent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // Every other clickable view here comes from addItem, so its tag is an Integer index.
        int position = (Integer) view.getTag();
        // The row a swatch sits in decides what its index means.
        if (view.getParent() == layoutColors) {
            textColor = Constant.arrTextColor[position];
            patternEnabled = false;
            // A plain colour turns both fills off, so the colour shows unmasked.
            shaderEnabled = false;
        } else if (view.getParent() == layoutFonts) {
            // Choosing a font leaves the colour and fill choices as they were.
            typefacePosition = position;
        } else if (view.getParent() == layoutPatterns) {
            patternPosition = position;
            patternEnabled = true;
            shaderEnabled = false;
        } else {
            shaderPosition = position;
            shaderEnabled = true;
            patternEnabled = false;
        }
    }
}
