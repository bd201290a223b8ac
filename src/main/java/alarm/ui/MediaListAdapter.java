/*
 * Shows an alarm's linked media in one list: recordings, picture paths and snapshot bitmaps, each
 * wrapped in a MediaItem. Items are ordered records first, then paths, then bitmaps when built.
 * The two replace methods rebuild the list, keeping some kinds of item and reordering them.
 * Records and pictures use different view types, and an empty list shows a single placeholder row.
 * Picture rows load bitmaps and web URLs through Glide, but FTP paths only from BitmapCache.
 */
package alarm.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.android.business.entity.FtpServerInfo;
import com.android.business.entity.RecordInfo;
import com.talberel.alarm.R;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.ui.widget.CornerImageView;

import java.util.ArrayList;
import java.util.List;

import alarm.AlarmHelper;
import cache.BitmapCache;
import appcore.DateUtils;
import com.bumptech.glide.Glide;

public class MediaListAdapter extends AnimatedRecyclerAdapter {

    /**
     * Each item built here has exactly one of record, path or bitmap set.
     */
    private List<MediaItem> items = new ArrayList<>();
    private FtpServerInfo ftpServer;

    /**
     * All three lists are iterated directly, so none may be null.
     */
    public MediaListAdapter(Context context, List<RecordInfo> recordList, FtpServerInfo serverInfo,
                            List<String> resPictures, List<Bitmap> snapBitmaps) {
        super(context);
        this.ftpServer = serverInfo;

        for (RecordInfo recordInfo : recordList) {
            MediaItem item = new MediaItem();
            item.record = recordInfo;
            items.add(item);
        }


        for (String picture : resPictures) {
            MediaItem item = new MediaItem();
            item.path = picture;
            items.add(item);
        }

        for (Bitmap bitmap : snapBitmaps) {
            MediaItem item = new MediaItem();
            item.bitmap = bitmap;
            items.add(item);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives one placeholder row.
        return items.size() == 0 ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for the placeholder, 5 for a recording, 6 for a path or bitmap; e.g. one record and
        // two paths give types 5, 6, 6.
        return items.size() == 0 ? 0 : items.get(position).record == null ? 6 : 5;
    }

    @Override
    protected void onBindItemView(CachedViewHolder holder, int pos) {

        // The listener reports the position captured at bind time; the placeholder row ignores
        // clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItemViewType(pos) == 0) return;
                itemClickListener.onItemClick2(pos, position);
            }
        });

        if (holder instanceof RecordHolder) {

            RecordHolder recordHolder = (RecordHolder) holder;

            // Without a video URL the length is left blank; otherwise it is end time minus start
            // time, passed to formatDuration.
            if (TextUtils.isEmpty(items.get(pos).record.getVideoUrl())) {
                recordHolder.lengthText.setText("");
            } else {
                recordHolder.lengthText.setText(DateUtils.formatDuration(items.get(pos).record.getEndTime() - items.get(pos).record.getStartTime()));
            }
        } else if (holder instanceof PictureHolder) {
            PictureHolder pictureHolder = (PictureHolder) holder;

            // An item holding a bitmap is drawn from that bitmap; its path is not looked at.
            if (items.get(pos).bitmap != null) {
                Glide.with(context).load(items.get(pos).bitmap).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_default_photo_bg).error(R.drawable.icon_default_photo_bg).centerCrop().into(pictureHolder.pictureImage);
            } else {
                String path = items.get(pos).path;
                // The "http" prefix check already matches "https" URLs; these are loaded through
                // the request AlarmHelper builds.
                if (path.startsWith("http") || path.startsWith("https")) {
                    Glide.with(context).load(AlarmHelper.createRequest(path)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_default_photo_bg).error(R.drawable.icon_default_photo_bg).centerCrop().into(pictureHolder.pictureImage);

                } else {
                    // Any other path is joined to the FTP server URL; with no server the URL stays
                    // empty.
                    String url = "";
                    if (ftpServer != null) {
                        url = AlarmHelper.buildAlarmUrl(ftpServer.url, path);
                    }

                    // Only an image already in BitmapCache is shown; otherwise the default photo
                    // is fitted to the centre and nothing is fetched here.
                    if (BitmapCache.getInstance().getBitmap(url, true) == null) {
                        pictureHolder.pictureImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        pictureHolder.pictureImage.setImageResource(R.drawable.icon_default_photo_bg);
                    } else {
                        pictureHolder.pictureImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        pictureHolder.pictureImage.setImageBitmap(BitmapCache.getInstance().getBitmap(url, true));
                    }

                }
            }
        } else {
            MediaEmptyHolder emptyHolder = (MediaEmptyHolder) holder;
            emptyHolder.titleText.setText(R.string.alarm_link_media_empty);
            emptyHolder.setHolderVisible(items.size() == 0);
        }
    }

    @Override
    protected CachedViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 6) {
            view = inflater.inflate(R.layout.item_alarm_link_picture, parent, false);
            return new PictureHolder(view);
        } else if (viewType == 5) {
            view = inflater.inflate(R.layout.item_alarm_link_record, parent, false);
            return new RecordHolder(view);
        }
        view = inflater.inflate(R.layout.item_empty_layout, parent, false);
        return new MediaEmptyHolder(view);
    }

    /**
     * Indexes items directly, so it has no entry for the placeholder row shown when the list is
     * empty.
     */
    public MediaItem getItem(int position) {
        return items.get(position);
    }

    //替换截图，保留已有的图片路径
    public void replacePictures(List<Bitmap> snaps){
        // Records and old bitmaps are dropped; the new bitmaps come first, then the kept paths,
        // e.g. [r1, p1, b1] with [b2] becomes [b2, p1].
        List<MediaItem> others = new ArrayList<>();
        for (MediaItem item:items){
            if (item.path != null){
                others.add(item);
            }
        }

        items.clear();
        for (Bitmap bitmap : snaps) {
            MediaItem item = new MediaItem();
            item.bitmap = bitmap;
            items.add(item);
        }
        items.addAll(others);
        notifyDataSetChanged();
    }

    /**
     * New records go first, then the existing paths and bitmaps in their old order, e.g. [r1, p1,
     * b1] with [r2, r3] becomes [r2, r3, p1, b1].
     */
    public void replaceRecords(List<RecordInfo> records){
        List<MediaItem> others = new ArrayList<>();
        for (MediaItem item:items){
            if (item.path != null || item.bitmap != null){
                others.add(item);
            }
        }

        items.clear();

        for (RecordInfo recordInfo : records) {
            MediaItem item = new MediaItem();
            item.record = recordInfo;
            items.add(item);
        }

        items.addAll(others);
        notifyDataSetChanged();

    }

    /**
     * Carries one media entry; getItemViewType checks only whether record is set.
     */
    public class MediaItem {
        public RecordInfo record;
        public String path;
        public Bitmap bitmap;
    }

    class MediaEmptyHolder extends CachedViewHolder {

        public TextView titleText;

        public MediaEmptyHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tx_empty_title);
        }

        /**
         * Same collapse logic as the other placeholder: 0 by 0 and GONE when hidden, wrap-content
         * height and full width when shown.
         */
        public void setHolderVisible(boolean isVisible) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            if (isVisible) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = 0;
                layoutParams.width = 0;
                itemView.setVisibility(View.GONE);
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    class PictureHolder extends CachedViewHolder {

        CornerImageView pictureImage;

        public PictureHolder(View view) {
            super(view);
            pictureImage = view.findViewById(R.id.img_link_picture);
        }
    }

    /**
     * Holds the play icon and length text of item_alarm_link_record.
     */
    class RecordHolder extends CachedViewHolder {
        ImageView playImage;
        TextView lengthText;

        public RecordHolder(View view) {
            super(view);
            playImage = (ImageView) view.findViewById(R.id.img_link_record_play);
            lengthText = (TextView) view.findViewById(R.id.tx_alarm_record_length);
        }
    }

}
