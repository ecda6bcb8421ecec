/*
 * Builds one button per sticker set from Constant.SMILEY_CATAGORIES and shows the stickers of the
 * first set. The activity keeps currentCategory as shared state between the two rows. A button tap
 * rebuilds the sticker row for that set. A sticker tap returns the set and the sticker's index,
 * then finishes.
 */
package zennonex.photo.frame.holycross.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zennonex.photo.frame.holycross.R;
import zennonex.photo.frame.holycross.utils.Constant;

/**
 * Sticker picker: the eight sticker sets, and the stickers of the chosen one. A tap on a sticker
 * returns its set as CATAGORY_NAME ("1".."8") and its index as SELECT_SMILEY_POSITION.
 */
public class SmileyActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout layoutCategory, layoutSmiley;
    /**
     * Zero-based index of the set now shown; it is returned one-based.
     */
    int currentCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        layoutCategory = findViewById(R.id.layout_category);
        layoutSmiley = findViewById(R.id.layout_smiley);
        for (int i = 0; i < Constant.SMILEY_CATAGORIES.length; i++) {
            Button button = new Button(this);
            // Labels count from 1, so index 0 reads "Set 1".
            button.setText("Set " + (i + 1));
            button.setTag(i);
            button.setOnClickListener(this);
            layoutCategory.addView(button);
        }
        // The first set is shown before any button is tapped.
        showCategory(0);
    }

    private void showCategory(int category) {
        currentCategory = category;
        // Clearing first keeps the stickers of earlier sets from piling up.
        layoutSmiley.removeAllViews();
        // 56dp squares, e.g. 112 px at density 2.
        int size = Math.round(56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < Constant.SMILEY_CATAGORIES[category].length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(Constant.SMILEY_CATAGORIES[category][i]);
            imageView.setTag(i);
            imageView.setOnClickListener(this);
            layoutSmiley.addView(imageView, new LinearLayout.LayoutParams(size, size));
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons and stickers both carry an Integer index. The parent row decides whether it
        // selects a set or a sticker.
        int position = (Integer) view.getTag();
        if (view.getParent() == layoutCategory) {
            showCategory(position);
        } else {
            Intent intent = new Intent();
            // Example: the third set has index 2, so "3" is returned as a String, not an int.
            intent.putExtra("CATAGORY_NAME", String.valueOf(currentCategory + 1));
            intent.putExtra("SELECT_SMILEY_POSITION", position);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
