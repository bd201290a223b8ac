/*
 * Shows pictures from either a bitmap list or an address list in a ViewPager. Its pages are
 * ImageViews created on demand and removed when the pager drops them. Bitmaps are set directly,
 * while addresses are loaded through ImageLoader. Every page closes the dialog on a tap. With
 * canSave, a long press writes the shown picture to savePath and toasts the file path, or "-" when
 * nothing was saved.
 */
package photopreview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import imageloader.ImageLoader;

/**
 * Full-screen viewer of pictures: swipes from one to the next, starting at the given one; a tap
 * closes it.
 */
public class PhotoPreviewDialog extends Dialog {
    /**
     * Null when the dialog was built from addresses; the adapter then reads urls.
     */
    private final List<Bitmap> images;
    /**
     * Page shown first; it is applied after the adapter is set, so the pager already has pages to
     * move to.
     */
    private final int index;
    /** pictures given by address instead of bitmaps (the door records) */
    private List<String> urls;
    private boolean canSave;
    private String savePath;

    public PhotoPreviewDialog(Context context, int style, List<Bitmap> images, int index) {
        super(context, style);
        this.images = images;
        this.index = index;
    }

    /**
     * Pictures by address; with canSave a long press saves the picture as a JPEG file in the save
     * path.
     */
    public PhotoPreviewDialog(Context context, List<String> urls, int style, int index, boolean canSave) {
        // Passes null images, so every list check falls through to urls.
        this(context, style, null, index);
        this.urls = urls;
        this.canSave = canSave;
    }

    /**
     * Without a save path, save returns null and a long press shows "-".
     */
    public void setSavePath(String path) {
        savePath = path;
    }

    /** Saves the picture of the view in the save path; null when there is none to save. */
    File save(ImageView view) {
        // Only a picture held as a BitmapDrawable can be saved; any other drawable, or none, gives
        // null.
        if (savePath == null || !(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        File dir = new File(savePath);
        // Creates missing folders. Returns null when the path is not a folder and cannot be
        // created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Names the file after the current time in milliseconds, that is "IMG_" followed by the
        // milliseconds and ".jpg".
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((BitmapDrawable) view.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Counts the bitmaps when they were given, otherwise the addresses.
                return images != null ? images.size() : urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (images != null) {
                    imageView.setImageBitmap(images.get(position));
                } else {
                    ImageLoader.load(getContext()).load(urls.get(position)).into(imageView);
                }
                if (canSave) {
                    imageView.setOnLongClickListener(v -> {
                        File file = save(imageView);
                        Toast.makeText(getContext(), file != null ? file.getAbsolutePath() : "-", Toast.LENGTH_SHORT).show();
                        return true;
                    });
                }
                imageView.setOnClickListener(v -> dismiss());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page's view when the pager drops it, so only the pages the pager
                // keeps stay in the container.
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(index);
        setContentView(pager);
    }
}
