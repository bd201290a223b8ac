/*
 * Shows a paged viewer for the user manual images bundled in assets. initData lists the locale's
 * manual folder, turns each file into an asset URL, and sorts the URLs. It then binds them to a
 * vertical RecyclerView that snaps one page at a time, and a scroll listener updates the page
 * counter once scrolling stops. ManualAdapter loads each page image through ImageLoader and opens
 * a full-screen preview of that page on tap. initView must run before initData, because initData
 * writes to pageNumberText.
 */
package com.talberel.settingcomponet;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appcore.AppConfig;

import photopreview.PhotoPreviewDialog;

import imageloader.ImageLoader;

public class UserManualActivity extends BaseActivity {

    private CommonTitle titleBar;
    private RecyclerView manualList;
    /**
     * Sorted asset URLs; a list index is the page number minus one, and both the adapter and the
     * counter read this list.
     */
    private List<String> manualUrls;
    private TextView pageNumberText;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_user_manual);
    }

    @Override
    protected void initData() {
        manualUrls = new ArrayList<>();
        AssetManager assetManager = getAssets();
        // A Chinese locale reads usermanual/zh; any other locale reads usermanual/en.
        String dirName = AppConfig.isChineseLocale() ? ("usermanual" + File.separator + "zh") : ("usermanual" + File.separator + "en");
        try {
            String[] manuals = assetManager.list(dirName);
            if (manuals != null && dirName.length() > 0) {
                for (String manual : manuals) {
                    manualUrls.add("file:///android_asset/" + dirName + File.separator + manual);
                }
                // Sorting is plain string order, so the file names alone decide the page order.
                Collections.sort(manualUrls);
                // The counter starts at page 1 of the file count, e.g. 12 files show "1/12"; if
                // listing fails or returns null, the counter is left unset.
                pageNumberText.setText(String.format("%1$d/%2$d", 1, manualUrls.size()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        manualList = findViewById(R.id.recycler_manual);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        manualList.setLayoutManager(linearLayoutManager);
        ManualAdapter manualAdapter = new ManualAdapter();
        manualList.setAdapter(manualAdapter);
        // PagerSnapHelper settles each fling on a single page, so the first visible item at idle
        // is the page being shown.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(manualList);
        manualList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The counter changes only once scrolling goes idle, e.g. position 2 of 12
                    // shows "3/12".
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    pageNumberText.setText(String.format("%1$d/%2$d", position + 1, manualUrls.size()));
                }
            }
        });
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                if (position == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_user_manual);
        manualList = findViewById(R.id.recycler_manual);
        pageNumberText = findViewById(R.id.tx_page_number);
    }

    class ManualAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return manualUrls.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Screens narrower than 1080 pixels get the image resized to 1080 by 1920; wider
            // screens load it at its own size.
            if (uiProxy.getScreenWidth() < 1080) {
                ImageLoader.load(UserManualActivity.this).load(manualUrls.get(position)).resize(1080, 1920).into(((ManualViewHolder) holder).imageView);
            } else {
                ImageLoader.load(UserManualActivity.this).load(manualUrls.get(position)).into(((ManualViewHolder) holder).imageView);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap, the page is decoded again directly from assets into a full Bitmap
                    // and shown alone in a one-item preview starting at index 0; the finally block
                    // closes the stream whether decoding succeeds or throws.
                    List<Bitmap> images = new ArrayList<>();
                    InputStream inputStream = null;
                    try {
                        inputStream = getAssets().open(manualUrls.get(position).replace("file:///android_asset/", ""));
                        Bitmap image = BitmapFactory.decodeStream(inputStream);
                        images.add(image);
                        new PhotoPreviewDialog(UserManualActivity.this, R.style.photo_full_alpha_dialog, images, 0).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, because RecyclerView adds the item
            // view itself.
            View itemView = LayoutInflater.from(UserManualActivity.this).inflate(R.layout.item_user_manual_layout, parent, false);
            return new ManualViewHolder(itemView);
        }

        class ManualViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ManualViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.img_user_manual);
            }
        }
    }
}
