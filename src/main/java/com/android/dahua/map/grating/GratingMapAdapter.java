/*
 * Shows a list of GratingMap entries as RecyclerView rows, each with a cover image and a name.
 * onBindViewHolder turns the entry's path into a full URL, prefixing relative paths with the map
 * server address. It then loads the cover only from a file already in FileCache, falling back to a
 * fixed drawable when none is cached. Row clicks are passed on as adapter positions to the
 * listener set through setOnItemClickListener, if one is set. The scale given to the constructor
 * fixes each cover's pixel height when rows are inflated.
 */
package com.android.dahua.map.grating;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.business.emap.EMapMoudleImpl;
import com.android.business.entity.emap.GratingMap;
import com.android.dahua.map.R;

import java.io.File;
import java.util.List;

import filecache.FileCache;
import imageloader.ImageLoader;

public class GratingMapAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GratingMap> maps;
    private LayoutInflater inflater;
    /**
     * Multiplier turning the 50-unit cover height into pixels in onCreateViewHolder, e.g. a scale
     * of 2.0 gives 100 px.
     */
    private float scale;

    public GratingMapAdapter(Context context, List<GratingMap> maps, float scale) {
        this.maps = maps;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.scale = scale;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Read at click time rather than bind time, so a listener set after rows are bound still
     * receives their clicks; null means clicks are ignored.
     */
    private OnItemClickListener listener;

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return maps == null ? 0 : maps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GratingMapViewHolder viewHolder = (GratingMapViewHolder) holder;
        String mapUrl = maps.get(position).getPath();
        // Any path not starting with "http" is treated as relative to the map server, e.g.
        // "a/b.png" becomes the server address + "/a/b.png".
        if (!mapUrl.startsWith("http")) {
            mapUrl = EMapMoudleImpl.getInstance().getMapServerAddress() + "/" + mapUrl;
        }
        // Only an already cached file is displayed; nothing here downloads a missing cover, so an
        // uncached map keeps the default icon.
        File file = FileCache.getInstance().getCachedFile(mapUrl);
        if (file != null) {
            ImageLoader.with(context).load(file).into(viewHolder.cover);
        } else {
            viewHolder.cover.setImageResource(R.drawable.icon_map_type_tiandi);
        }
        viewHolder.name.setText(maps.get(position).getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position captured when the row was bound is reported, not the holder's
                    // current position.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_child_map, parent, false);
        GratingMapViewHolder viewHolder = new GratingMapViewHolder(view);
        ViewGroup.LayoutParams params = viewHolder.cover.getLayoutParams();
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. scale 2.25 gives 112.5
        // + 0.5 = 113 instead of 112.
        params.height = (int) (50 * scale + 0.5f);
        viewHolder.cover.setLayoutParams(params);
        // Name text stays at 12 dp whatever the scale.
        viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        return viewHolder;
    }

    class GratingMapViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView name;

        public GratingMapViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.img_map_cover);
            name = view.findViewById(R.id.tx_map_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
