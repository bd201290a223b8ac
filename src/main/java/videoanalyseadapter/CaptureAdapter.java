/*
 * A generic RecyclerView adapter for video-analysis capture rows. Subclasses only say how to read
 * an item's title, capture time and picture path. Each bound row shows the title, formats the
 * time, and loads the picture through the image loader after ImageUrlHelper turns the path into an
 * address. setData replaces the list and addData appends a page to it; both refresh the whole
 * list. A row tap reports the row's current position to the listener, if one is set.
 */
package videoanalyseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.videoanalysecomponent.R;

import java.util.ArrayList;
import java.util.List;

import appcore.DateUtils;
import videoanalysedata.ImageUrlHelper;
import imageloader.ImageLoader;

/**
 * A list of video-analysis captures: each row its picture, a title and the capture time; a tap
 * goes to the listener with the row's position.
 */
public abstract class CaptureAdapter<T> extends RecyclerView.Adapter<CaptureAdapter.Holder> {
    protected final Context context;
    /**
     * Starts empty, so getItemCount is 0 before any data is set.
     */
    private List<T> data = new ArrayList<>();
    /**
     * May be null. Taps are then ignored.
     */
    private NonVehicleItemListener listener;

    public CaptureAdapter(Context context) {
        this.context = context;
    }

    /**
     * Text shown in the row's title.
     */
    protected abstract String title(T item);

    /**
     * In seconds; onBindViewHolder multiplies it by 1000 before formatting.
     */
    protected abstract long captureTime(T item);

    /**
     * A server path or a full address; it is passed through ImageUrlHelper.toDisplayUrl.
     */
    protected abstract String picture(T item);

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter.
     */
    public void setData(List<T> list) {
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current copy, for loading further pages.
     */
    public void addData(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changing it without a notify call leaves the
     * rows out of step.
     */
    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(NonVehicleItemListener listener) {
        this.listener = listener;
    }

    /**
     * Same effect as setOnItemClickListener; both set the one listener field.
     */
    public void setItemClickListener(NonVehicleItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_videoanalyse_capture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        T item = data.get(position);
        holder.title.setText(title(item));
        // Seconds to milliseconds. For example, a capture time of 1600000000 becomes 1600000000000
        // ms.
        holder.time.setText(DateUtils.format(captureTime(item) * 1000L));
        // The default icon shows until the picture loads.
        ImageLoader.with(context).load(ImageUrlHelper.toDisplayUrl(picture(item))).placeholder(R.mipmap.icon_videoanalyse_default).into(holder.picture);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at tap time rather than the bound position, so a row that
                    // moved still reports where it is now.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Caches the three views of a capture row so each bind skips the findViewById lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView title;
        final TextView time;

        Holder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_capture);
            title = view.findViewById(R.id.txt_title);
            time = view.findViewById(R.id.txt_time);
        }
    }
}
