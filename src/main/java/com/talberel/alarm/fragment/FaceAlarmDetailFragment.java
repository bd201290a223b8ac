/*
 * Shows the detail screen for a face alarm: the captured face photo, an optional library photo
 * with a similarity ring, and a tabbed pager of child pages. initData reads the current alarm from
 * AlarmHelper. If face data is already present, bindFaceInfo runs at once. Otherwise the detail is
 * queried on a background task and bindFaceInfo runs when that succeeds. bindFaceInfo decides
 * which pages exist, builds the pager adapter and records the shown page, which onPageSelected
 * then keeps current. Tapping a photo opens a full-screen preview, but only after storage
 * permission is granted.
 */
package com.talberel.alarm.fragment;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.android.business.message.MessageModuleImpl;
import com.talberel.alarm.R;
import com.talberel.alarm.activity.AlarmDealActivity;
import com.talberel.alarm.activity.AlarmHandleInfoActivity;
import com.talberel.anim.tab.SlidingTabLayout;
import com.talberel.base.BaseFragment;
import com.talberel.ui.widget.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionRequest;
import dialog.PermissionDialog;
import utils.PermissionUtils;
import alarm.AlarmHelper;
import app.msggroup.MsgGroupFacade;
import task.AsyncTaskRunner;
import exception.BusinessException;
import photopreview.PhotoPreviewDialog;

public class FaceAlarmDetailFragment extends BaseAlarmDetailFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ImageView personCardPhoto;
    private TextView levelText;
    private FrameLayout housePhotoLayout;
    private TextView libraryText;
    private ImageView housePhoto;
    private LinearLayout similarityLayout;
    private RoundProgressBar similarityBar;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private FaceAlarmPagerAdapter pagerAdapter;
    /**
     * The same list object is handed to the pager adapter, so a list index and a pager position
     * name the same page.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] tabTitles;
    /**
     * Tracks the page now on screen. It is set once in bindFaceInfo and then on every
     * onPageSelected.
     */
    private BaseFragment currentFragment;

    /**
     * Fills the face section from alarmInfo.getFaceInfo() and builds the pager, so face info must
     * be non-null when it runs. Pages are appended to fragments in a fixed order: the basic page
     * if any, then the snap page.
     */
    private void bindFaceInfo() {
        //面部抓拍照
        com.bumptech.glide.Glide.with(getContext()).load(AlarmHelper.createRequest(alarmInfo.getFaceInfo().getFaceImageUrl())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_default_photo_bg).error(R.drawable.icon_default_photo_bg).into(personCardPhoto);
        // A non-empty person type name is what enables the library photo, the similarity ring and
        // the basic info page ahead of the snap page.
        if (!TextUtils.isEmpty(alarmInfo.getFaceInfo().getPersonTypeName())) {
            //库对比照片
            com.bumptech.glide.Glide.with(getContext()).load(AlarmHelper.createRequest(alarmInfo.getFaceInfo().getHousePhotoUrl())).placeholder(R.drawable.icon_default_photo_bg).error(R.drawable.icon_default_photo_bg).into(housePhoto);
            // The similarity is cut to an int before the color lookup and before setting progress,
            // so 87.9 is handled as 87 in both places.
            similarityBar.setTextColor(ContextCompat.getColor(getActivity(), AlarmHelper.getScoreColor((int) alarmInfo.getFaceInfo().getSimilarity())));
            // The text size scales with the UI scale factor, e.g. a factor of 1.5 gives 33.
            similarityBar.setTextSize(baseUiProxy.getScaleFactor() * 22.0f);
            similarityBar.setRoundProgressColor(ContextCompat.getColor(getContext(), AlarmHelper.getScoreColor((int) alarmInfo.getFaceInfo().getSimilarity())));
            similarityBar.setProgress((int) alarmInfo.getFaceInfo().getSimilarity());
            FaceAlarmBasicFragment basicFragment = new FaceAlarmBasicFragment();
            fragments.add(basicFragment);
            housePhotoLayout.setVisibility(View.VISIBLE);
            similarityLayout.setVisibility(View.VISIBLE);
        } else {
            //判断是否有库对比照片
            if (TextUtils.isEmpty(alarmInfo.getFaceInfo().getHousePhotoUrl())) {
                housePhotoLayout.setVisibility(View.INVISIBLE);
                similarityLayout.setVisibility(View.INVISIBLE);
            } else {
                // With a library photo but no person type, only the photo is shown. The similarity
                // column is GONE and the label is hidden.
                housePhotoLayout.setVisibility(View.VISIBLE);
                similarityLayout.setVisibility(View.GONE);
                // The cast requires the photo layout's parent to be a LinearLayout. A weight of 2
                // lets the photo take the width the similarity column gave up.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) housePhotoLayout.getLayoutParams();
                layoutParams.weight = 2;
                libraryText.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(getContext()).load(AlarmHelper.createRequest(alarmInfo.getFaceInfo().getHousePhotoUrl())).placeholder(R.drawable.icon_default_photo_bg).error(R.drawable.icon_default_photo_bg).into(housePhoto);
            }
        }
        // Registering here keeps currentFragment in step with later swipes.
        viewPager.addOnPageChangeListener(this);
        FaceAlarmSnapFragment snapFragment = new FaceAlarmSnapFragment();
        fragments.add(snapFragment);
        // Two pages get two tab titles. A single snap page gets one title and the tab strip is
        // hidden.
        if (fragments.size() > 1) {
            tabTitles = new String[]{getString(R.string.face_alarm_detail_basic_title), getString(R.string.face_alarm_detail_snap_title)};
        } else {
            tabTitles = new String[]{getString(R.string.face_alarm_detail_snap_title)};
            tabLayout.setVisibility(View.GONE);
        }
        pagerAdapter = new FaceAlarmPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Reads the page shown right after the adapter is attached, before refreshButtons runs.
        currentFragment = fragments.get(viewPager.getCurrentItem());
        refreshButtons();
    }

    /**
     * Asks for storage permission first. When granted, it opens a one-image preview at index 0,
     * with saves going to DCIM/Face under external storage. When denied, it shows a message and no
     * preview.
     */
    private void showFaceImage(String url) {
        new PermissionRequest(new PermissionRequest.PermissionCallback() {
            @Override
            public void onGranted() {
                List<String> pictureUrls = new ArrayList<>();
                pictureUrls.add(url);
                PhotoPreviewDialog dialog = new PhotoPreviewDialog(getActivity(), pictureUrls, R.style.photo_full_alpha_dialog, 0, true);
                dialog.show();
                // The save path is set after show(), on the dialog that is already open.
                dialog.setSavePath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Face" + File.separator);
            }

            @Override
            public void onDenied() {
                baseUiProxy.showMessage(R.string.common_no_storage_permission);
            }

            @Override
            public void onPermissionResult(boolean allow) {
            }
        }).request(getActivity(), PermissionUtils.getStoragePermissions(), PermissionDialog.STORAGE, getString(R.string.function_storage));
    }

    /**
     * Sets the level badge from the alarm level. It then either binds face info directly or
     * fetches it first.
     */
    @Override
    protected void initData() {
        super.initData();
        alarmInfo = AlarmHelper.getInstance().getCurrentAlarm();
        alarmCode = MsgGroupFacade.getInstance().getMsgGroupName(alarmInfo.getAlarmType());
        levelText.setBackgroundResource(AlarmHelper.getLevelBackground(alarmInfo.getLevel()));
        levelText.setText(AlarmHelper.getLevelText(alarmInfo.getLevel()));
        if (alarmInfo.getFaceInfo() != null) {
            bindFaceInfo();
        } else {
            // Without face info, an empty request is loaded so the face photo shows the
            // placeholder image. The library and similarity slots stay invisible until data
            // arrives.
            com.bumptech.glide.Glide.with(getContext()).load(AlarmHelper.createRequest("")).placeholder(R.drawable.icon_default_photo_bg).error(R.drawable.icon_default_photo_bg).into(personCardPhoto);
            housePhotoLayout.setVisibility(View.INVISIBLE);
            similarityLayout.setVisibility(View.INVISIBLE);
            AsyncTaskRunner.execute(new AsyncTaskRunner.Task() {
                @Override
                public void run() throws Exception {
                    // The query is given the same alarmInfo object that bindFaceInfo later reads
                    // its face info from.
                    MessageModuleImpl.getInstance().queryFaceAlarmDetailInfo(alarmInfo);
                }
            }).whenComplete(this, new AsyncTaskRunner.CompletionCallback() {
                @Override
                public void onSuccess() {
                    bindFaceInfo();
                }

                // Errors are ignored, so on failure the placeholders stay and no pager pages are
                // built.
                @Override
                public void onError(BusinessException exception) {
                }
            });
        }
    }

    /**
     * One listener serves every clickable view, and onClick dispatches on the view id.
     */
    @Override
    protected void initListener() {
        claimButton.setOnClickListener(this);
        handleButton.setOnClickListener(this);
        personCardPhoto.setOnClickListener(this);
        housePhoto.setOnClickListener(this);
        moreHandleImage.setOnClickListener(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View mRootView = inflater.inflate(R.layout.fragment_face_alarm_detail_layout, null, false);
        personCardPhoto = mRootView.findViewById(R.id.img_person_card_photo);
        levelText = mRootView.findViewById(R.id.tx_face_alarm_level);
        housePhotoLayout = mRootView.findViewById(R.id.layout_person_house_photo);
        libraryText = mRootView.findViewById(R.id.tx_library);
        housePhoto = mRootView.findViewById(R.id.img_person_house_photo);
        similarityLayout = mRootView.findViewById(R.id.layout_similarity);
        similarityBar = mRootView.findViewById(R.id.progress_similarity);
        tabLayout = mRootView.findViewById(R.id.tab_face_alarm);
        viewPager = mRootView.findViewById(R.id.pager_face_alarm);
        claimButton = mRootView.findViewById(R.id.btn_alarm_detail_claim);
        handleButton = mRootView.findViewById(R.id.btn_alarm_handle);
        dealTitleText = mRootView.findViewById(R.id.tx_deal_title);
        handleInfoLayout = mRootView.findViewById(R.id.layout_handle_info);
        dealUserText = mRootView.findViewById(R.id.tx_deal_username);
        dealContentText = mRootView.findViewById(R.id.tx_deal_content);
        moreHandleImage = mRootView.findViewById(R.id.img_more_handle_info);
        handleStatusText = mRootView.findViewById(R.id.tx_handle_status);
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_alarm_detail_claim) {
            claimAlarm();
        } else if (v.getId() == R.id.btn_alarm_handle) {
            Intent dealIntent = new Intent(getActivity(), AlarmDealActivity.class);
            // Opens the deal screen with request code 2.
            startActivityForResult(dealIntent, 2);
        } else if (v.getId() == R.id.img_person_card_photo) {
            // Face info may still be loading, so a photo tap does nothing until it exists.
            if (alarmInfo.getFaceInfo() != null) {
                showFaceImage(alarmInfo.getFaceInfo().getFaceImageUrl());
            }
        } else if (v.getId() == R.id.img_person_house_photo) {
            if (alarmInfo.getFaceInfo() != null) {
                showFaceImage(alarmInfo.getFaceInfo().getHousePhotoUrl());
            }
        } else if (v.getId() == R.id.img_more_handle_info) {
            Intent intent = new Intent(getActivity(), AlarmHandleInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * This page always reports true. The snap page reports false.
     */
    @Override
    public boolean isAlarmClaimed() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes fragments directly, because the adapter serves that same list.
        currentFragment = fragments.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves the pages from the shared list and the titles from the array passed in.
     */
    class FaceAlarmPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<? extends BaseFragment> pages;

        public FaceAlarmPagerAdapter(FragmentManager manager, List<? extends BaseFragment> pages, String[] titles) {
            super(manager);
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view from the container before the superclass handles the
            // fragment.
            container.removeView(pages.get(position).getView());
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages == null ? null : pages.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps titles, e.g. position 2 with two titles gives title 0.
            return titles[position % titles.length];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Out-of-range positions are folded by modulo, e.g. position 3 with two pages becomes
            // 1. In-range positions pass through unchanged.
            return super.instantiateItem(container, pages.size() > position ? position : position % pages.size());
        }
    }
}
