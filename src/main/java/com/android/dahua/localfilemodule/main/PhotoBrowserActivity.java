/*
 * Shows the local files full screen in a ViewPager, one page per file, starting at the tapped
 * position. The file list is copied once from LocalFilePresenter in initData, and the pager
 * adapter and the title both index that copy. Pages are built on demand: a photo loads its own
 * path through Glide, while a video loads the path FileExporter gives for its thumbnail and shows
 * a play button. The play button starts PlayBackLocalActivity for a result. When the player
 * returns, the file on the current page is checked to decide the result code and whether to close.
 * initData uses the pager found in initView, so initView must run first.
 */
package com.android.dahua.localfilemodule.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.business.entity.FileDataInfo;
import com.android.dahua.dhplaymodule.playback.PlayBackLocalActivity;
import com.bumptech.glide.Glide;
import com.mm.dss.vims.R;
import com.talberel.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.FileExporter;

/**
 * The local files full screen, one a page, from the one tapped ("media_first_position"): a photo
 * as it is, a video by its picture with a play button that opens the video's player. Result 16
 * when the player changed the files (a snapshot taken, the video deleted).
 */
public class PhotoBrowserActivity extends BaseActivity {
    /**
     * Request code that lets onActivityResult pick out the player's answer from other results.
     */
    private static final int REQUEST_PLAY = 1;
    /**
     * Filled once in initData. Later changes to the presenter's list do not reach the pages,
     * because the pager counts and indexes only this list.
     */
    private final List<FileDataInfo> files = new ArrayList<>();
    private ViewPager pager;
    private TextView titleText;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_photo_browser);
    }

    @Override
    protected void initView() {
        pager = findViewById(R.id.vp_photo_browser);
        titleText = findViewById(R.id.tv_photo_browser_title);
    }

    @Override
    protected void initData() {
        // pager must already be set by initView, or the setAdapter call below fails.
        files.addAll(LocalFilePresenter.getInstance().getFiles());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is the page view itself, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final FileDataInfo info = files.get(position);
                boolean video = info.getItemType() == FileDataInfo.ITEM_TYPE_VIDEO;
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_photo_browser, container, false);
                // A video is shown by the picture at its thumbnail path; a photo is loaded
                // straight from its file path.
                Glide.with(PhotoBrowserActivity.this).load(video ? FileExporter.thumbnailOf(info.getStrFilePath())
                        : info.getStrFilePath()).into((ImageView) page.findViewById(R.id.img_photo_browser));
                View play = page.findViewById(R.id.img_photo_browser_play);
                play.setVisibility(video ? View.VISIBLE : View.GONE);
                // The lambda captures this page's info, so the player gets the path of the page
                // whose button was tapped, not of whatever page is current.
                play.setOnClickListener(v -> {
                    Intent intent = new Intent(PhotoBrowserActivity.this, PlayBackLocalActivity.class);
                    intent.putExtra("Key_Local_Video_Path", info.getStrFilePath());
                    startActivityForResult(intent, REQUEST_PLAY);
                });
                // The page is inflated with attachToRoot false, so it has to be added here;
                // ViewPager expects instantiateItem to add its own view.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The page jump is not animated. showTitle is called directly because the page-change
        // listener is only added in initListener. For example, position 2 of 5 files gives "3/5".
        pager.setCurrentItem(getIntent().getIntExtra("media_first_position", 0), false);
        showTitle();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_photo_browser_back).setOnClickListener(v -> finish());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
    }

    private void showTitle() {
        // Positions are shown one-based, e.g. current item 0 of 4 files shows "1/4". With no files
        // the title is blank.
        titleText.setText(files.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + files.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a player result that carries an intent is handled; other results leave this
        // activity's result unchanged.
        if (requestCode != REQUEST_PLAY || data == null) {
            return;
        }
        // Assumes the page still shown is the one whose video was played. It is treated as deleted
        // once its file no longer exists on disk.
        boolean deleted = !new File(files.get(pager.getCurrentItem()).getStrFilePath()).exists();
        // Result 16 is set when the file was deleted or the player reports a nonzero count of new
        // captures.
        if (deleted || data.getIntExtra("Intent_Key_New_Capture_Counts", 0) != 0) {
            setResult(16);
        }
        // The current page would show a file that is gone, so the browser closes.
        if (deleted) {
            finish();
        }
    }
}
