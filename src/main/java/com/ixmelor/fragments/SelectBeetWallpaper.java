/*
 * Lists the files in the "wallpapers" asset folder in a three-column grid and decodes each
 * thumbnail from assets as its row binds. The entry whose name equals the wallpaper path saved in
 * Prefs gets a tick. Tapping a row saves that file name as the new path and rebinds the grid, so
 * only the new choice shows the tick. The activity and asset manager are captured in onCreate and
 * then used by onViewCreated and the adapter.
 */
package com.ixmelor.fragments;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import zalvovo.xmpp.utils.Prefs;

public class SelectBeetWallpaper extends Fragment {

    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Fallback single name used if listing the folder throws; a successful listing replaces it,
     * even with an empty array.
     */
    private String[] wallpapers = {"Wallpaper.jpg"};
    private AssetManager assetManager;

    public SelectBeetWallpaper() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        assetManager = activity != null ? activity.getAssets() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View view = inflater.inflate(
                R.layout.fragment_wallpapers, container, false);

        recyclerView = view.findViewById(R.id.listWallpapers);
        // The second argument, 3, is the number of grid columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(mLayoutManager);

        view.findViewById(R.id.iv_frag_back).setOnClickListener(v -> {
            activity.onBackPressed();
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView txt_frag_name = view.findViewById(R.id.txt_frag_name);
        txt_frag_name.setText(R.string.my_wallpaper);

        try {
            // The listing returns bare file names, not paths, so binding adds the "wallpapers/"
            // prefix when opening each file.
            wallpapers = assetManager.list("wallpapers");
            Log.e("Paths", Arrays.toString(wallpapers));
        } catch (IOException e) {
            e.printStackTrace();
        }

        WallpaperAdapter adapter = new WallpaperAdapter(wallpapers);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyHolder> {

        /**
         * names drives the row count and label, while binding reads the outer wallpapers array for
         * file access; both refer to the same array passed in at construction.
         */
        String[] names;

        WallpaperAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_wallpaper, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, int position) {
            holder.name.setText(names[holder.getAdapterPosition()]);
            // Each holder decodes its bitmap at most once per row it shows. A null decode leaves isImageSet false,
            // so the next bind tries again.
            if (!holder.isImageSet) {
                // try-with-resources closes the asset stream whether decoding succeeds, returns
                // null or throws.
                try (InputStream stream = assetManager.open("wallpapers/" + wallpapers[holder.getAdapterPosition()])) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    if (bitmap != null) {
                        holder.imageView.setImageBitmap(bitmap);
                        holder.isImageSet = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Compares the bare file name with the saved path, which the click handler below
            // stores in the same bare form. Example: a saved "Wallpaper.jpg" ticks only the row
            // named "Wallpaper.jpg".
            if (wallpapers[holder.getAdapterPosition()].equals(Prefs.getPrefs(activity).getWallpaperPath()))
                holder.imageTick.setVisibility(View.VISIBLE);
            else
                holder.imageTick.setVisibility(View.GONE);

            // The position is read at click time, not captured at bind, so the saved name matches
            // the row's current position. notifyDataSetChanged rebinds every row, which clears the
            // old tick through the comparison above.
            holder.layout.setOnClickListener(v -> {
                Prefs.getPrefs(activity).setWallpaperPath(wallpapers[holder.getAdapterPosition()]);
                holder.imageTick.setVisibility(View.VISIBLE);
                Toast.makeText(activity, wallpapers[holder.getAdapterPosition()] + getString(R.string.is_set_as_wallpaper), Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            });
        }

        @Override
        public void onViewRecycled(MyHolder holder) {
            super.onViewRecycled(holder);
            holder.isImageSet = false;
            holder.imageView.setImageDrawable(null);
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            ImageView imageView, imageTick;
            TextView name;
            RelativeLayout layout;
            /**
             * True once this holder shows a decoded bitmap for its current row.
             */
            boolean isImageSet = false;

            MyHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.wallpaper);
                imageTick = itemView.findViewById(R.id.selected);
                name = itemView.findViewById(R.id.name);
                layout = itemView.findViewById(R.id.layout);
            }
        }
    }
}
