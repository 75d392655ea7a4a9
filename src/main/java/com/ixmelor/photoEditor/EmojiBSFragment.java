/*
 * Bottom sheet that collects the unicode string of every emoji from EmojiOneProvider that is not
 * flagged as a duplicate, shows them six to a row, and on a tap passes the chosen string to the
 * listener set with setEmojiListener, then closes itself. The list is rebuilt each time the view
 * is created. The adapter's binding and its tap handler read the same list by position, so what is
 * shown and what is reported stay in step.
 */
package com.ixmelor.photoEditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixmelor.R;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.one.EmojiOneProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet grid of the emoji of the app's emoji provider; a tap hands the emoji on.
 */
public class EmojiBSFragment extends BottomSheetDialogFragment {

    /**
     * Held only in this field, so a fragment the system recreates starts without a listener. It
     * may be null, and then a tap only closes the sheet.
     */
    private EmojiListener mEmojiListener;

    public interface EmojiListener {
        void onEmojiClick(String emojiUnicode);
    }

    public void setEmojiListener(EmojiListener emojiListener) {
        mEmojiListener = emojiListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> emojis = new ArrayList<>();
        // A new provider is created on each view creation, and the categories are walked in their
        // given order, so the grid shows the emoji grouped by category.
        for (EmojiCategory category : new EmojiOneProvider().getCategories()) {
            for (Emoji emoji : category.getEmojis()) {
                // Emoji that the provider flags as duplicates are left out, so each one appears
                // only once.
                if (!emoji.isDuplicate()) {
                    emojis.add(emoji.getUnicode());
                }
            }
        }
        RecyclerView rvEmoji = view.findViewById(R.id.rvEmoji);
        // Six columns. The layout is shared with the sticker sheet, whose grid uses three.
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        rvEmoji.setAdapter(new EmojiAdapter(emojis));
    }

    private class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ViewHolder> {

        private final List<String> emojis;

        EmojiAdapter(List<String> emojis) {
            this.emojis = emojis;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emoji, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.txtEmoji.setText(emojis.get(position));
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView txtEmoji;

            ViewHolder(View itemView) {
                super(itemView);
                txtEmoji = itemView.findViewById(R.id.txtEmoji);
                itemView.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (mEmojiListener != null && position != RecyclerView.NO_POSITION) {
                        mEmojiListener.onEmojiClick(emojis.get(position));
                    }
                    // dismiss runs even when the position is NO_POSITION or no listener is set, so
                    // every tap closes the sheet.
                    dismiss();
                });
            }
        }
    }
}
