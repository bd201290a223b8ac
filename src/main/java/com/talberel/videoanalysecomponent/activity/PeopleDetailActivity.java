/*
 * Shows the recognised attributes and images of one detected person. start() passes a VAHumanInfo
 * through the Intent. initData reads it back, turns each numeric attribute code into a label and
 * icon, and hides the rows whose codes it does not handle; it then looks up the channel name and
 * loads three images. Tapping one of the images opens a full-screen preview of that image's URL.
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
import com.android.business.entity.vdoanalyse.VAHumanInfo;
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

public class PeopleDetailActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitle titleBar;
    private TextView channelText;
    private TextView timeText;
    private ImageView peopleImage;
    private ImageView faceImage;
    private ImageView pictureImage;
    private TextView coatText;
    private TextView trousersText;
    private TextView hatText;
    private TextView bagText;
    private TextView ageText;
    private TextView sexText;
    private TextView emotionText;
    private TextView glassesText;

    /**
     * Set once in initData from the Intent. onClick later reads its image URLs, so taps depend on
     * initData having run.
     */
    private VAHumanInfo peopleInfo;

    /**
     * The extra key must match the one initData reads back.
     */
    public static void start(Context context, VAHumanInfo vaHumanInfo) {
        Intent intent = new Intent(context, PeopleDetailActivity.class);
        intent.putExtra("PeopleDetailActivity", vaHumanInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_peopledetail);
    }

    @Override
    protected void initData() {
        peopleInfo = (VAHumanInfo) getIntent().getSerializableExtra("PeopleDetailActivity");
        // Coat code 1 selects the long-top text and icon and code 2 the short-top ones, each
        // followed by the colour name; any other code hides the row.
        int coatVal = peopleInfo.coat;
        if (coatVal == 1) {
            coatText.setText(getString(R.string.videoanalyse_people_top_long) + " " + peopleInfo.coatColorName);
            coatText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.body_coat, 0, 0, 0);
            coatText.setVisibility(View.VISIBLE);
        } else if (coatVal == 2) {
            coatText.setText(getString(R.string.videoanalyse_people_top_short) + " " + peopleInfo.coatColorName);
            coatText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.body_duanxiu, 0, 0, 0);
            coatText.setVisibility(View.VISIBLE);
        } else {
            coatText.setVisibility(View.GONE);
        }
        // Trousers codes 1, 2 and 3 select the long, short and skirt text and icons, each with the
        // colour name appended; any other code hides the row.
        int trousersVal = peopleInfo.trousers;
        if (trousersVal == 1) {
            trousersText.setText(getString(R.string.videoanalyse_people_bottom_long) + " " + peopleInfo.trousersColorName);
            trousersText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.body_kuzi, 0, 0, 0);
            trousersText.setVisibility(View.VISIBLE);
        } else if (trousersVal == 2) {
            trousersText.setText(getString(R.string.videoanalyse_people_bottom_short) + " " + peopleInfo.trousersColorName);
            trousersText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.body_duanku, 0, 0, 0);
            trousersText.setVisibility(View.VISIBLE);
        } else if (trousersVal == 3) {
            trousersText.setText(getString(R.string.videoanalyse_people_bottom_skirt) + " " + peopleInfo.trousersColorName);
            trousersText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.body_skirt, 0, 0, 0);
            trousersText.setVisibility(View.VISIBLE);
        } else {
            trousersText.setVisibility(View.GONE);
        }
        // Only code 2 shows the hat row. Here just its icon is set, so its text comes from the
        // layout. The bag row below follows the same rule.
        if (peopleInfo.hat == 2) {
            hatText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.body_hat, 0, 0, 0);
            hatText.setVisibility(View.VISIBLE);
        } else {
            hatText.setVisibility(View.GONE);
        }
        if (peopleInfo.bag == 2) {
            bagText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.body_bag, 0, 0, 0);
            bagText.setVisibility(View.VISIBLE);
        } else {
            bagText.setVisibility(View.GONE);
        }
        // Ages are grouped by half-open ranges: 1–4 uses the teenager string, 5–14 child, 15–39
        // young, 40–59 middle-aged and 60 or more elderly. For example, 40 falls in the
        // middle-aged branch because the young range stops at 39. Zero or negative ages hide the
        // row.
        int age = peopleInfo.age;
        if(age > 0){
            if(age > 0 && age < 5){
                ageText.setText(getString(R.string.videoanalyse_people_teenager));
            } else if(age >= 5 && age < 15){
                ageText.setText(getString(R.string.videoanalyse_people_child));
            } else if(age >= 15 && age < 40){
                ageText.setText(getString(R.string.videoanalyse_people_young));
            } else if(age >= 40 && age < 60){
                ageText.setText(getString(R.string.videoanalyse_people_middle_aged));
            } else if(age >= 60){
                ageText.setText(getString(R.string.videoanalyse_people_elderly));
            }
            ageText.setVisibility(View.VISIBLE);
        } else {
            ageText.setVisibility(View.GONE);
        }
        // Gender code 1 shows male and code 2 female, each with its own icon; any other code hides
        // the row.
        int sexVal = peopleInfo.gender;
        if(sexVal == 1){
            sexText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_male, 0, 0, 0);
            sexText.setText(getString(R.string.videoanalyse_male));
            sexText.setVisibility(View.VISIBLE);
        } else if (sexVal == 2) {
            sexText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_female, 0, 0, 0);
            sexText.setText(getString(R.string.videoanalyse_female));
            sexText.setVisibility(View.VISIBLE);
        } else {
            sexText.setVisibility(View.GONE);
        }
        // Codes 0 to 10 pick the numbered emotion string and icon of the same number; codes above
        // 10 hide the row.
        int emotionVal = peopleInfo.emotion;
        if(emotionVal <= 10){
            if(emotionVal == 0){
                emotionText.setText(getString(R.string.videoanalyse_emotion_0));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face0, 0, 0, 0);
            } else if(emotionVal == 1){
                emotionText.setText(getString(R.string.videoanalyse_emotion_1));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face1, 0, 0, 0);
            } else if(emotionVal == 2){
                emotionText.setText(getString(R.string.videoanalyse_emotion_2));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face2, 0, 0, 0);
            } else if(emotionVal == 3){
                emotionText.setText(getString(R.string.videoanalyse_emotion_3));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face3, 0, 0, 0);
            } else if(emotionVal == 4){
                emotionText.setText(getString(R.string.videoanalyse_emotion_4));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face4, 0, 0, 0);
            } else if(emotionVal == 5){
                emotionText.setText(getString(R.string.videoanalyse_emotion_5));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face5, 0, 0, 0);
            } else if(emotionVal == 6){
                emotionText.setText(getString(R.string.videoanalyse_emotion_6));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face6, 0, 0, 0);
            } else if(emotionVal == 7){
                emotionText.setText(getString(R.string.videoanalyse_emotion_7));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face7, 0, 0, 0);
            } else if(emotionVal == 8){
                emotionText.setText(getString(R.string.videoanalyse_emotion_8));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face8, 0, 0, 0);
            } else if(emotionVal == 9){
                emotionText.setText(getString(R.string.videoanalyse_emotion_9));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face9, 0, 0, 0);
            } else if(emotionVal == 10){
                emotionText.setText(getString(R.string.videoanalyse_emotion_10));
                emotionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_face10, 0, 0, 0);
            }
            emotionText.setVisibility(View.VISIBLE);
        } else {
            emotionText.setVisibility(View.GONE);
        }
        // Glasses code 1 shows ordinary glasses and code 2 sunglasses; any other code hides the
        // row.
        int glassesVal = peopleInfo.glasses;
        if(glassesVal == 1){
            glassesText.setText(getString(R.string.videoanalyse_glasses));
            glassesText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_glass, 0, 0, 0);
            glassesText.setVisibility(View.VISIBLE);
        } else if(glassesVal == 2){
            glassesText.setText(getString(R.string.videoanalyse_sunglasses));
            glassesText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.face_glass2, 0, 0, 0);
            glassesText.setVisibility(View.VISIBLE);
        } else {
            glassesText.setVisibility(View.GONE);
        }

        // A BusinessException from the channel lookup is caught and printed, so the screen still
        // opens with an empty channel name.
        ChannelInfo channelInfo = null;
        try {
            channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(peopleInfo.channelId);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        channelText.setText(channelInfo != null ? channelInfo.getName() : "");
        // captureTime is in seconds and is scaled to milliseconds for DateUtils.format, as in the
        // result list.
        timeText.setText(DateUtils.format(peopleInfo.captureTime * 1000L));

        // Each image URL goes through ImageUrlHelper.toDisplayUrl before loading, and the default
        // icon is the placeholder. The preview in onClick is given the unconverted URL.
        ImageLoader.with(this).load(ImageUrlHelper.toDisplayUrl(peopleInfo.humanImageUrl))
                .placeholder(R.mipmap.icon_videoanalyse_default).into(peopleImage);
        ImageLoader.with(this).load(ImageUrlHelper.toDisplayUrl(peopleInfo.faceImageUrl))
                .placeholder(R.mipmap.icon_videoanalyse_default).into(faceImage);
        ImageLoader.with(this).load(ImageUrlHelper.toDisplayUrl(peopleInfo.pictureUrl))
                .placeholder(R.mipmap.icon_videoanalyse_default).into(pictureImage);
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int clickPosition) {
                // Only position 0 (close) is handled on this screen.
                if (clickPosition == 0) {
                    PeopleDetailActivity.this.finish();
                }
            }
        });
        // The three images share one onClick, which tells them apart by view identity.
        peopleImage.setOnClickListener(this);
        faceImage.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
    }

    /**
     * Binds every view that initData and initListener later use.
     */
    @Override
    protected void initView() {
        titleBar = (CommonTitle) findViewById(R.id.title_videoanalyse);
        channelText = (TextView) findViewById(R.id.txt_channel);
        timeText = (TextView) findViewById(R.id.txt_time);
        peopleImage = (ImageView) findViewById(R.id.iv_peoplecharacteristic);
        faceImage = (ImageView) findViewById(R.id.iv_facecharacteristic);
        pictureImage = (ImageView) findViewById(R.id.iv_associtedsnapshots);
        coatText = (TextView) findViewById(R.id.txt_coat);
        trousersText = (TextView) findViewById(R.id.txt_trousers);
        hatText = (TextView) findViewById(R.id.txt_hat);
        bagText = (TextView) findViewById(R.id.txt_bag);
        ageText = (TextView) findViewById(R.id.txt_age);
        sexText = (TextView) findViewById(R.id.txt_sex);
        emotionText = (TextView) findViewById(R.id.txt_emotion);
        glassesText = (TextView) findViewById(R.id.txt_glasses);
    }

    @Override
    public void onClick(View v) {
        // Each image opens a preview of its own URL field from peopleInfo.
        if (v == peopleImage) {
            showPhotoDialog(peopleInfo.humanImageUrl);
        } else if (v == faceImage) {
            showPhotoDialog(peopleInfo.faceImageUrl);
        } else if (v == pictureImage) {
            showPhotoDialog(peopleInfo.pictureUrl);
        }
    }

    /**
     * A null or empty URL opens nothing. Otherwise the single URL is wrapped in a one-element list
     * for the preview dialog.
     */
    private void showPhotoDialog(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            List<String> data = new ArrayList<>();
            data.add(imageUrl);
            PhotoPreviewDialog photoDialog = new PhotoPreviewDialog(this, data, R.style.photo_full_alpha_dialog, 0, true);
            photoDialog.show();
        }
    }
}
