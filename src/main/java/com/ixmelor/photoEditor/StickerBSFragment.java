/*
 * Bottom sheet that shows four drawable stickers in a three-column grid. On a tap it renders the
 * chosen drawable into a new bitmap at its intrinsic size, passes the bitmap to the
 * StickerListener and closes itself. The adapter and the tap handler both index STICKERS by
 * adapter position, so that array alone decides what appears and in what order. It reuses the
 * emoji sheet's layout, which is why its RecyclerView is found under the emoji id.
 */
package com.ixmelor.photoEditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixmelor.R;

/**
 * Bottom sheet grid of stickers; a tap hands the sticker on as a bitmap.
 */
public class StickerBSFragment extends BottomSheetDialogFragment {

    /**
     * Adding a drawable here is all it takes to add a sticker: the item count, the binding and the
     * tap handler all read this array.
     */
    private static final int[] STICKERS = {
            R.drawable.sticker_circle, R.drawable.sticker_square, R.drawable.sticker_rounded, R.drawable.sticker_bar
    };

    private StickerListener mStickerListener;

    public interface StickerListener {
        void onStickerClick(Bitmap bitmap);
    }

    public void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id is rvEmoji because the layout is shared with EmojiBSFragment.
        RecyclerView rvSticker = view.findViewById(R.id.rvEmoji);
        rvSticker.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvSticker.setAdapter(new StickerAdapter());
    }

    /**
     * Draws the drawable onto an ARGB_8888 bitmap of its intrinsic width and height.
     * Bitmap.createBitmap throws when either size is zero or less. A drawable with no intrinsic
     * size, such as a plain colour, reports -1, so every sticker must have a real size.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before draw. A drawable's bounds start empty, and without this it
        // would draw nothing and the bitmap would stay transparent.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.imgSticker.setImageResource(STICKERS[position]);
        }

        @Override
        public int getItemCount() {
            return STICKERS.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView imgSticker;

            ViewHolder(View itemView) {
                super(itemView);
                imgSticker = itemView.findViewById(R.id.imgSticker);
                itemView.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (mStickerListener != null && position != RecyclerView.NO_POSITION) {
                        // A new bitmap is made on every tap. The listener gets it, and the sheet
                        // keeps no reference to it.
                        mStickerListener.onStickerClick(toBitmap(ContextCompat.getDrawable(v.getContext(), STICKERS[position])));
                    }
                    // As in the emoji sheet, dismiss runs whether or not a listener was called.
                    dismiss();
                });
            }
        }
    }
}
