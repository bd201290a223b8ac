/*
 * Shows one vehicle capture record passed in by intent: its channel name, capture time, plate and
 * vehicle attributes, and two images. initData fills every view from the record, and tapping
 * either image sends that image's stored URL to showImage, which opens a full-screen preview
 * dialog.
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
import com.android.business.entity.vdoanalyse.VAVehicleInfo;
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

public class VehicleDetailActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitle title;
    private TextView channelText, timeText, plateText, colorText, plateColorText, brandText, typeText;
    private ImageView plateImageView, pictureImageView;
    private VAVehicleInfo vehicleInfo;

    /**
     * The extra key must match the one initData reads, and the record must be Serializable because
     * it is read back with getSerializableExtra.
     */
    public static void start(Context context, VAVehicleInfo vehicleInfo) {
        Intent intent = new Intent(context, VehicleDetailActivity.class);
        intent.putExtra("VehicleDetailActivity", vehicleInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_vehicledetail);
    }

    @Override
    protected void initView() {
        channelText = findViewById(R.id.txt_channel);
        timeText = findViewById(R.id.txt_time);
        title = findViewById(R.id.title_videoanalyse);
        plateText = findViewById(R.id.txt_carplate);
        colorText = findViewById(R.id.txt_carcolor);
        plateColorText = findViewById(R.id.txt_carplatecolor);
        brandText = findViewById(R.id.txt_caricon);
        typeText = findViewById(R.id.txt_cartype);
        plateImageView = findViewById(R.id.iv_carcharacteristic);
        pictureImageView = findViewById(R.id.iv_associtedsnapshots);
    }

    @Override
    protected void initListener() {
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                if (id == 0) {
                    finish();
                }
            }
        });
        plateImageView.setOnClickListener(this);
        pictureImageView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        vehicleInfo = (VAVehicleInfo) this.getIntent().getSerializableExtra("VehicleDetailActivity");
        // If the channel lookup throws, the exception is printed and channelInfo stays null, so
        // the channel text is set to an empty string instead of stopping the screen.
        ChannelInfo channelInfo = null;
        try {
            channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(vehicleInfo.channelId);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        channelText.setText(channelInfo == null ? "" : channelInfo.getName());
        // captureTime is multiplied by the long 1000L, so the millisecond value is computed as a
        // long before formatting.
        timeText.setText(DateUtils.format(vehicleInfo.captureTime * 1000L));

        plateText.setText(vehicleInfo.plate);
        colorText.setText(vehicleInfo.carColorName);

        plateColorText.setText(vehicleInfo.plateColorName);
        brandText.setText(vehicleInfo.carBrandName);

        typeText.setText(vehicleInfo.carTypeName);

        // The thumbnails load URLs converted by ImageUrlHelper.toDisplayUrl and show the default
        // icon as a placeholder, whereas the preview in onClick receives the URL exactly as stored
        // on the record.
        ImageLoader.with(this).load(ImageUrlHelper.toDisplayUrl(vehicleInfo.plateImageUrl)).placeholder(R.mipmap.icon_videoanalyse_default).into(plateImageView);
        ImageLoader.with(this).load(ImageUrlHelper.toDisplayUrl(vehicleInfo.pictureUrl)).placeholder(R.mipmap.icon_videoanalyse_default).into(pictureImageView);
    }

    @Override
    public void onClick(View v) {
        // Compares view identity to tell which of the two images was tapped.
        if (v == plateImageView) {
            showImage(vehicleInfo.plateImageUrl);

        } else if (v == pictureImageView) {
            showImage(vehicleInfo.pictureUrl);
        }
    }

    /**
     * A null or empty URL opens nothing; otherwise the dialog receives a one-element list holding
     * that URL.
     */
    private void showImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            List<String> bigUrlList = new ArrayList<>();
            bigUrlList.add(url);
            PhotoPreviewDialog photoViewerDialog = new PhotoPreviewDialog(this, bigUrlList, R.style.photo_full_alpha_dialog, 0, true);
            photoViewerDialog.show();
        }
    }
}
