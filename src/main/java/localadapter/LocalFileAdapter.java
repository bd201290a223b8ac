/*
 * Backs a sticky-header grid with one cell per file. The selection is a separate list of file
 * objects, matched by equals, that survives setData only for files still present. Taps and long
 * presses go to the listener by position; the adapter itself changes only the selection.
 * handleSelected acts on a copy of the selection, then clears it without calling
 * notifyDataSetChanged.
 */
package localadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.entity.FileDataInfo;
import com.android.dahua.localfilemodule.stickygridheaders.StickyGridHeadersGridView;
import com.bumptech.glide.Glide;
import com.mm.dss.vims.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.FileExporter;

/**
 * The local files by day: a cell per file (its picture, a mark on videos, a check in select
 * mode), a header per day. In select mode a tap selects; otherwise a tap opens the file and a
 * long press starts select mode. The selected files are exported (16) or deleted (17).
 */
public class LocalFileAdapter extends BaseAdapter implements StickyGridHeadersGridView.HeadersAdapter {
    public interface OnItemListener {
        void onItemLongClick(int position);

        void onItemClick(int position);

        /** all: every file is selected. */
        void onSelectChanged(boolean all);
    }

    private final Context context;
    private final OnItemListener listener;
    private List<FileDataInfo> files;
    private final List<FileDataInfo> selected = new ArrayList<>();
    private boolean selectMode;
    private int operationMode;

    public LocalFileAdapter(Context context, List<FileDataInfo> files, OnItemListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    public void setData(List<FileDataInfo> files) {
        this.files = files;
        // Drops selections no longer in the new list: with 3 selected and one gone from the new
        // list, 2 stay selected.
        selected.retainAll(files);
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            // Leaving select mode forgets the selection; entering it keeps the selection, which is
            // empty after a previous exit.
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }

    public List<FileDataInfo> getSelectedList() {
        // A copy, so callers can hold it while taps change the selection.
        return new ArrayList<>(selected);
    }

    public void setAllSelected(boolean all) {
        selected.clear();
        if (all) {
            // Selects exactly the current files; the listener's onSelectChanged is not called
            // here.
            selected.addAll(files);
        }
        notifyDataSetChanged();
    }

    /** Exports (16) or deletes (17) the selected files; a deleted video takes its picture along. */
    public void handleSelected(int operation) {
        for (FileDataInfo info : getSelectedList()) {
            File file = new File(info.getStrFilePath());
            if (operation == 16) {
                // The target path is exportDir followed directly by the file name.
                FileExporter.copyFile(file, new File(FileExporter.exportDir + file.getName()), null);
            } else if (operation == 17) {
                file.delete();
                if (info.getItemType() == FileDataInfo.ITEM_TYPE_VIDEO) {
                    // A video's thumbnail path comes from thumbnailOf, the same path getView shows
                    // it from.
                    new File(FileExporter.thumbnailOf(info.getStrFilePath())).delete();
                }
                files.remove(info);
            }
        }
        // Without a redraw here, the grid still shows removed files until notifyDataSetChanged
        // runs.
        selected.clear();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public FileDataInfo getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent files with the same date text give equal ids and so share one header.
        return files.get(position).getDate().hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_local_file_header, parent, false);
        ((TextView) view.findViewById(R.id.tv_local_file_date)).setText(files.get(position).getDate());
        return view;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_local_file, parent, false);
        FileDataInfo info = files.get(position);
        boolean video = info.getItemType() == FileDataInfo.ITEM_TYPE_VIDEO;
        ImageView picture = view.findViewById(R.id.img_local_file);
        // Videos show their thumbnail file, and pictures show the file itself.
        Glide.with(context).load(video ? FileExporter.thumbnailOf(info.getStrFilePath()) : info.getStrFilePath()).into(picture);
        view.findViewById(R.id.img_local_file_video).setVisibility(video ? View.VISIBLE : View.GONE);
        ImageView check = view.findViewById(R.id.img_local_file_check);
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setSelected(selected.contains(info));
        // Set again on each bind, so the position captured is this cell's current one; the file is
        // looked up again when the tap happens.
        view.setOnClickListener(v -> {
            if (!selectMode) {
                listener.onItemClick(position);
                return;
            }
            FileDataInfo item = files.get(position);
            // remove returns false when the file was not selected, so one tap toggles it either
            // way.
            if (!selected.remove(item)) {
                selected.add(item);
            }
            notifyDataSetChanged();
            // all is true when the counts match, for example 5 selected of 5 files.
            listener.onSelectChanged(selected.size() == files.size());
        });
        view.setOnLongClickListener(v -> {
            if (!selectMode) {
                listener.onItemLongClick(position);
            }
            // Returns true in both modes, so a long press never also fires the click listener.
            return true;
        });
        return view;
    }
}
