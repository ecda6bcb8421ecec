/*
 * Each item is a FrameLayout. The constructor adds its handles, and a subclass inserts the content
 * beneath them through setMainView. setMainView must run before showOpacity or onProgressChanged,
 * since both read mainView. Dragging works from raw screen coordinates taken on ACTION_DOWN, and
 * the scale handle works from the item's centre in its parent's coordinates. The SeekBar and the
 * five panels are shared by all items; whichever item last opened the opacity panel receives the
 * SeekBar's changes.
 */
package zennonex.photo.frame.holycross.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import zennonex.photo.frame.holycross.R;

/**
 * A movable item of the editor: its content sits between two handles. A drag on the content
 * moves the item, the scale handle scales and rotates it about its centre, and the opacity
 * handle opens the opacity panel, whose shared SeekBar (0..255) then sets this item's opacity. A
 * tap with little movement calls performClick() and then shows this item's handles.
 */
public abstract class StickerView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Shared with other items; showOpacity reassigns its listener to this item.
     */
    private final SeekBar seekBar;
    private final LinearLayout layoutOpacity, layoutNavMenu, layoutShape, layoutFrame, layoutEffect;
    /**
     * 32dp in pixels, e.g. 64 px at density 2. The same value sizes the handles and sets the
     * content margins.
     */
    private final int handleSize;
    private final ImageView scaleHandle, opacityHandle;
    private View mainView;
    /**
     * Gesture start values: the down point and position for dragging, and the scale, rotation,
     * distance and angle from the centre for the scale handle.
     */
    private float downX, downY, startX, startY, startScale, startRotation, startDistance, startAngle;
    /**
     * Latches true once the finger passes the touch slop and stays true until the next
     * ACTION_DOWN.
     */
    private boolean moved;

    public StickerView(Context context, SeekBar seekBar, LinearLayout layoutOpacity, LinearLayout layoutNavMenu, LinearLayout layoutShape, LinearLayout layoutFrame, LinearLayout layoutEffect) {
        super(context);
        this.seekBar = seekBar;
        this.layoutOpacity = layoutOpacity;
        this.layoutNavMenu = layoutNavMenu;
        this.layoutShape = layoutShape;
        this.layoutFrame = layoutFrame;
        this.layoutEffect = layoutEffect;
        handleSize = Math.round(32 * getResources().getDisplayMetrics().density);
        scaleHandle = addHandle(R.drawable.handle_scale, Gravity.BOTTOM | Gravity.RIGHT);
        opacityHandle = addHandle(R.drawable.handle_opacity, Gravity.TOP | Gravity.LEFT);
        // Returning true makes the handle keep the whole gesture, so its MOVE events reach
        // scaleAndRotate and do not drag the item.
        scaleHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                scaleAndRotate(event);
                return true;
            }
        });
        opacityHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showOpacity();
            }
        });
    }

    /**
     * Handles are added in the constructor, before any content exists; setMainView later inserts
     * the content at index 0 so the handles draw above it.
     */
    private ImageView addHandle(int drawable, int gravity) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(drawable);
        addView(handle, new LayoutParams(handleSize, handleSize, gravity));
        return handle;
    }

    /** Puts the content between the handles, at width x height or a LayoutParams constant. */
    protected void setMainView(View view, int width, int height) {
        mainView = view;
        LayoutParams params = new LayoutParams(width, height);
        // Half a handle of margin on every side puts each handle's centre on a corner of the
        // content.
        params.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(view, 0, params);
    }

    /** The side that fits an image item twice into the canvas's width. */
    protected int getFitSide() {
        // Example: a screen 1080 px wide at density 2 gives 540 - 64 = 476.
        return getResources().getDisplayMetrics().widthPixels / 2 - handleSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift view-local coordinates under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Compares the total distance from the down point with the system touch slop.
                // Below it a drag counts as a tap, and once over it stays a drag.
                moved |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (moved) {
                    // The position is always start plus the total delta, not a sum of per-event
                    // steps, so rounding cannot drift.
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never passed the slop counts as a tap. It shows this item's
                // handles without hiding those of other items.
                if (!moved) {
                    performClick();
                    setControlItemsVisible();
                }
                break;
        }
        return true;
    }

    private void scaleAndRotate(MotionEvent event) {
        int[] parent = new int[2];
        ((View) getParent()).getLocationOnScreen(parent);
        // The centre comes from position plus half the size. Scale and rotation happen about the
        // default central pivot, so they do not move it.
        float dx = event.getRawX() - parent[0] - (getX() + getWidth() / 2f);
        float dy = event.getRawY() - parent[1] - (getY() + getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy), angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startScale = getScaleX();
            startRotation = getRotation();
            // The floor of 1 guards the division on ACTION_MOVE when the touch starts exactly at
            // the centre.
            startDistance = Math.max(distance, 1);
            startAngle = angle;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example: starting at scale 1 and distance 100, a finger at distance 150 gives scale
            // 1.5. The item never shrinks below 0.2.
            float scale = Math.max(startScale * distance / startDistance, 0.2f);
            setScaleX(scale);
            setScaleY(scale);
            // Rotation follows the change in the finger's angle about the centre, in degrees,
            // added to the rotation at touch-down.
            setRotation(startRotation + angle - startAngle);
        }
    }

    /** Hides the other panels and shows the opacity panel, its SeekBar now acting on this item. */
    private void showOpacity() {
        layoutNavMenu.setVisibility(GONE);
        layoutShape.setVisibility(GONE);
        layoutFrame.setVisibility(GONE);
        layoutEffect.setVisibility(GONE);
        layoutOpacity.setVisibility(VISIBLE);
        // Replacing the listener detaches any item that had the SeekBar before.
        seekBar.setOnSeekBarChangeListener(this);
        Drawable background = mainView.getBackground();
        // Seeds the SeekBar from the same alpha that onProgressChanged writes, e.g. a view alpha
        // of 0.5 gives 128. A change callback this triggers writes back the same value.
        seekBar.setProgress(background != null ? background.getAlpha() : Math.round(mainView.getAlpha() * 255));
    }

    /** Sets the opacity, 0..255, of the content's background where it has one, else of the content. */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A background drawable's alpha is changed in place and the view is invalidated to redraw
        // with it. Otherwise the whole view's alpha is used.
        if (mainView.getBackground() != null) {
            mainView.getBackground().setAlpha(progress);
            mainView.invalidate();
        } else {
            // Maps 0..255 to 0..1, e.g. 128 becomes about 0.502.
            mainView.setAlpha(progress / 255f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setControlItemsHidden() {
        scaleHandle.setVisibility(GONE);
        opacityHandle.setVisibility(GONE);
    }

    public void setControlItemsVisible() {
        scaleHandle.setVisibility(VISIBLE);
        opacityHandle.setVisibility(VISIBLE);
    }

    /**
     * Only hides the handles; the item still accepts drags and taps.
     */
    public void disableAll() {
        setControlItemsHidden();
    }
}
