package com.lyrebirdstudio.lyrebirdlibrary;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Stand-in for the lyrebird library's thumbnail list: one square row per thumbnail on the normal
 * colour, the selected row on the selected colour. A tap selects the row and reports its index to
 * both listeners.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    public interface RecyclerAdapterIndexChangedListener {
        void onIndexChanged(int newIndex);
    }

    public interface SelectedIndexChangedListener {
        void selectedIndexChanged(int newIndex);
    }

    private final int[] thumbs;
    private final RecyclerAdapterIndexChangedListener indexListener;
    private SelectedIndexChangedListener selectedListener;
    private final int colorNormal, colorSelected, itemSize;
    private int selectedIndex;

    /**
     * The colours are resource ids, itemSize the side of a row in pixels; selectFirst marks row 0
     * as selected before any tap.
     */
    public MyRecyclerViewAdapter(int[] thumbs, RecyclerAdapterIndexChangedListener indexListener, int colorNormal, int colorSelected, int itemSize, boolean selectFirst) {
        this.thumbs = thumbs;
        this.indexListener = indexListener;
        this.colorNormal = colorNormal;
        this.colorSelected = colorSelected;
        this.itemSize = itemSize;
        selectedIndex = selectFirst ? 0 : -1;
    }

    public void setSelectedIndexChangedListener(SelectedIndexChangedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        imageView.setPadding(6, 6, 6, 6);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageResource(thumbs[position]);
        imageView.setBackgroundColor(ContextCompat.getColor(imageView.getContext(), position == selectedIndex ? colorSelected : colorNormal));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = holder.getAdapterPosition();
                int old = selectedIndex;
                selectedIndex = index;
                notifyItemChanged(old);
                notifyItemChanged(index);
                indexListener.onIndexChanged(index);
                if (selectedListener != null) {
                    selectedListener.selectedIndexChanged(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
