/*
 * Shows the details of one non-vehicle record passed in the Intent. The channel name is looked up
 * by the record's channelId, and capture time, type, colour and rider count go into text views.
 * Two images load through ImageLoader with a default placeholder. Tapping either image opens a
 * full-screen preview of its URL.
 */
package com.talberel.videoanalysecomponent.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.vdoanalyse.VANonVehicleInfo;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;
import com.talberel.videoanalysecomponent.R;

import java.util.ArrayList;
import java.util.List;

import appcore.DateUtils;

import videoanalysedata.ImageUrlHelper;

import exception.BusinessException;
import photopreview.PhotoPreviewDialog;

import imageloader.ImageLoader;

public class NonvehicleDetailActivity extends BaseActivity implements View.OnClickListener {


    private CommonTitle titleBar;

    private ImageView carImageView;
    private ImageView pictureView;

    private TextView carTypeText;
    private TextView carColorText;
    private TextView riderNumberText;

    private TextView channelText;
    private TextView timeText;

    private VANonVehicleInfo vehicleInfo;


    /**
     * The extra key must match the one read in initData.
     */
    public static void start(Context context, VANonVehicleInfo data) {
        Intent starter = new Intent(context, NonvehicleDetailActivity.class);
        starter.putExtra("NonvehicleDetailActivity", data);
        context.startActivity(starter);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_nonvehicledetail);
    }

    @Override
    protected void initView() {
        carTypeText = findViewById(R.id.txt_cartype);
        carColorText = findViewById(R.id.txt_carcolor);
        riderNumberText = findViewById(R.id.txt_ridernumber);
        titleBar = (CommonTitle) findViewById(R.id.title_videoanalyse);
        channelText = findViewById(R.id.txt_channel);
        timeText = findViewById(R.id.txt_time);
        carImageView = findViewById(R.id.iv_peoplecharacteristic);
        pictureView = findViewById(R.id.iv_associtedsnapshots);
    }

    @Override
    protected void initData() {
        vehicleInfo = (VANonVehicleInfo) getIntent().getSerializableExtra("NonvehicleDetailActivity");
        ChannelInfo channel = null;
        try {
            // If the lookup throws, the stack trace is printed and channel stays null, so the
            // channel text falls back to an empty string.
            channel = ChannelModuleProxy.getInstance().getChannelBySn(vehicleInfo.channelId);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        channelText.setText(channel != null ? channel.getName() : "");
        // captureTime is scaled by 1000 before formatting, e.g. 45 becomes 45000. The long literal
        // keeps the product in long arithmetic.
        timeText.setText(DateUtils.format(vehicleInfo.captureTime * 1000l));


        carTypeText.setText(vehicleInfo.carTypeName);
        carColorText.setText(vehicleInfo.carColorName);
        // Concatenation turns riderNum into a String, so the CharSequence overload of setText is
        // chosen.
        riderNumberText.setText(vehicleInfo.riderNum + "");

        // Both images pass their stored URL through ImageUrlHelper.toUrl and share the same
        // default placeholder.
        ImageLoader.with(this).load(ImageUrlHelper.toUrl(vehicleInfo.carImageUrl)).placeholder(R.mipmap.icon_videoanalyse_default).into(carImageView);
        ImageLoader.with(this).load(ImageUrlHelper.toUrl(vehicleInfo.pictureUrl)).placeholder(R.mipmap.icon_videoanalyse_default).into(pictureView);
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
        carImageView.setOnClickListener(this);
        pictureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reference comparison picks which record URL to preview; any other view is ignored.
        if (v == carImageView) {
            showPhotoDialog(vehicleInfo.carImageUrl);

        } else if (v == pictureView) {

            showPhotoDialog(vehicleInfo.pictureUrl);

        }
    }

    private void showPhotoDialog(String url) {
        // A null or empty URL opens no dialog. Otherwise the preview gets a one-item list holding
        // that URL.
        if (!TextUtils.isEmpty(url)) {
            List<String> list = new ArrayList<>();
            list.add(url);
            new PhotoPreviewDialog(this, list, R.style.photo_full_alpha_dialog, 0, true).show();
        }
    }
}
