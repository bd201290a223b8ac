/*
 * One shared instance holds the listener list and the list found last. loadFiles starts a new
 * thread that runs findFiles, stores a non-null result, then posts to the main looper, where each
 * registered listener gets loadSuccess or onLoadFailed. Listener changes and the copy taken before
 * notifying are synchronized on the instance, so a listener may unregister from inside its
 * callback.
 */
package com.android.dahua.localfilemodule.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.business.entity.FileDataInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.ImagePathUtils;

/**
 * 本地文件: finds the snapshots (pictures of the snapshot folder) and recordings (videos of the
 * record folder; the picture beside a video, of the same name, is its thumbnail), newest first,
 * each under the day it was taken. Loads off the main thread and tells the registered listeners;
 * keeps the list found last for the pages that browse it.
 */
public class LocalFilePresenter {
    public interface LoadListener {
        void loadSuccess(List<FileDataInfo> list);

        void onLoadFailed();
    }

    private static final LocalFilePresenter instance = new LocalFilePresenter();
    private final List<LoadListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by the loader thread and read by getFiles on any thread; volatile makes the new list
     * visible once assigned. A failed load keeps the previous list.
     */
    private volatile List<FileDataInfo> files = new ArrayList<>();

    public static LocalFilePresenter getInstance() {
        return instance;
    }

    public synchronized void register(LoadListener listener) {
        // Registering the same listener twice is ignored, so it is told once per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(LoadListener listener) {
        listeners.remove(listener);
    }

    public List<FileDataInfo> getFiles() {
        return files;
    }

    public void loadFiles(final Context context) {
        new Thread() {
            @Override
            public void run() {
                List<FileDataInfo> list = null;
                try {
                    // Only a RuntimeException is caught; a null list then marks the failure for
                    // the listeners.
                    list = findFiles(context);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final List<FileDataInfo> found = list;
                if (found != null) {
                    files = found;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A copy is iterated, so a listener added or removed during a callback
                        // does not disturb the loop.
                        for (LoadListener listener : snapshot()) {
                            if (found != null) {
                                listener.loadSuccess(found);
                            } else {
                                listener.onLoadFailed();
                            }
                        }
                    }
                });
            }
        }.start();
    }

    private synchronized List<LoadListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    static List<FileDataInfo> findFiles(Context context) {
        List<FileDataInfo> list = new ArrayList<>();
        add(list, ImagePathUtils.getCaptureDir(context).listFiles(), FileDataInfo.ITEM_TYPE_PHOTO);
        add(list, ImagePathUtils.getRecordDir(context).listFiles(), FileDataInfo.ITEM_TYPE_VIDEO);
        // Reversed Long.compare puts the most recently modified file first.
        Collections.sort(list, (a, b) -> Long.compare(b.getCreateTime(), a.getCreateTime()));
        return list;
    }

    private static void add(List<FileDataInfo> list, File[] files, int type) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // listFiles returns null for a missing or unreadable folder; the loop condition then adds
        // nothing.
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            boolean video = name.endsWith(".dav") || name.endsWith(".mp4");
            // Keeps only regular files whose kind matches the pass: .dav and .mp4 in the video
            // pass, .jpg and .png in the photo pass. E.g. a thumbnail x.jpg in the record folder
            // is skipped.
            if (!files[i].isFile() || video != (type == FileDataInfo.ITEM_TYPE_VIDEO)
                    || (!video && !name.endsWith(".jpg") && !name.endsWith(".png"))) {
                continue;
            }
            FileDataInfo info = new FileDataInfo();
            info.setStrFilePath(files[i].getAbsolutePath());
            info.setItemType(type);
            info.setCreateTime(files[i].lastModified());
            // The modification time gives both the sort key and the yyyy-MM-dd day, in the default
            // time zone.
            info.setDate(format.format(new Date(files[i].lastModified())));
            list.add(info);
        }
    }
}
