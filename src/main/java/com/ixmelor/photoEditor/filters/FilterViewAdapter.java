/*
 * Lists every value of the library's PhotoFilter enum under a readable name and passes the tapped
 * filter to the FilterListener given at construction. The names come from the enum constant names,
 * so the strip follows the library's enum with no change here.
 */
package com.ixmelor.photoEditor.filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.R;

import java.util.Locale;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * Strip of the photo editor's filters, each a placeholder thumbnail with its name; a tap selects it.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {

    private final FilterListener mFilterListener;
    /**
     * values() returns a new array, which is kept for the adapter's whole life and indexed
     * directly by position.
     */
    private final PhotoFilter[] mFilters = PhotoFilter.values();

    public FilterViewAdapter(FilterListener filterListener) {
        mFilterListener = filterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // e.g. BLACK_WHITE shows as "Black white"
        String name = mFilters[position].name().replace('_', ' ').toLowerCase(Locale.ROOT);
        // Enum constant names are never empty, so charAt(0) always has a character to take.
        holder.mTxtFilterName.setText(Character.toUpperCase(name.charAt(0)) + name.substring(1));
    }

    @Override
    public int getItemCount() {
        return mFilters.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTxtFilterName;

        ViewHolder(View itemView) {
            super(itemView);
            mTxtFilterName = itemView.findViewById(R.id.txtFilterName);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The listener is called without a null check, so a FilterListener must be
                    // supplied.
                    mFilterListener.onFilterSelected(mFilters[position]);
                }
            });
        }
    }
}
