/*
 * Supplies a fixed palette of ten colours to a RecyclerView, drawing each as an oval with a grey
 * ring, and reports the tapped colour to the listener given at construction. The text editor
 * dialog and the brush properties sheet both use it, and each decides what a pick does.
 */
package com.ixmelor.photoEditor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.R;

/**
 * Row of colour swatches for the brush and the text; a tap reports the colour.
 */
class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {

    /**
     * The order here is the order on screen. onBindViewHolder, getItemCount and the click handler
     * all index this one array by adapter position, so a new colour needs only a new entry here.
     */
    static final int[] COLORS = {
            Color.BLACK, Color.WHITE, Color.RED, Color.parseColor("#FF9800"), Color.YELLOW,
            Color.GREEN, Color.parseColor("#00BCD4"), Color.BLUE, Color.parseColor("#9C27B0"), Color.GRAY
    };

    interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }

    private final OnColorPickerClickListener listener;

    ColorPickerAdapter(OnColorPickerClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_picker_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(COLORS[position]);
        // The stroke width is 2 raw pixels, not dp, so the ring gets thinner on denser screens.
        swatch.setStroke(2, Color.GRAY);
        holder.colorPickerView.setBackground(swatch);
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View colorPickerView;

        ViewHolder(View itemView) {
            super(itemView);
            colorPickerView = itemView.findViewById(R.id.color_picker_view);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or
                // before a data change is laid out, so this check keeps COLORS from being indexed
                // with -1.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onColorPickerClickListener(COLORS[position]);
                }
            });
        }
    }
}
