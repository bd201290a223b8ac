/*
 * Shows a swipeable onboarding guide. initData builds one page per Lottie animation file, takes
 * each page's title and subtitle by index from two matching resource arrays, adds a row of
 * indicator dots, and gives the pages to a ViewPager through GuidePagerAdapter. When a page is
 * selected, its dot widens, its animation plays and its tip is shown, while the other pages stop
 * their animations and hide their tips. The last page swaps the dots for a confirm button.
 * Confirming saves the app version code and opens LoginActivity, passing on the agreement flag
 * this screen received.
 */
package com.mm.dss.login;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.talberel.base.BaseActivity;
import com.talberel.login.LoginActivity;

import java.util.ArrayList;

import appcore.AppConfig;
import util.AppUtils;
import preference.PreferenceHelper;

import anim.AnimUtils;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout pointContainer;
    // guide animations array
    private String[] guideAnimations = {"lottie_guide001.json", "lottie_guide002.json", "lottie_guide003.json", "lottie_guide005.json"};
    // id array of tips title
    private int[] titleResIds = {R.string.guide_tips1_lead1, R.string.guide_tips1_lead2, R.string.guide_tips1_lead3, R.string.guide_tips1_lead4};
    // id array of tips subtitle
    private int[] subTitleResIds = {R.string.guide_tips2_lead1, R.string.guide_tips2_lead2, R.string.guide_tips2_lead3, R.string.guide_tips2_lead4};

    /**
     * tipViews, animationViews and tipContainers are filled in the same loop, so index i in each
     * list belongs to page i.
     */
    private ArrayList<View> tipViews;
    private ArrayList<LottieAnimationView> animationViews;
    private ArrayList<View> tipContainers;
    // LottieAnimationView for current guide page
    private LottieAnimationView currentAnimation;
    private View confirmButton;
    private ImageView[] pointViews;
    private ImageView backButton;
    private boolean fromAbout;
    private boolean needShowAgreement;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_guide);
        // initView reads fromAbout to decide whether to show the back button, so this must run
        // before initView.
        fromAbout = getIntent().getBooleanExtra("Key_Guide_FromAbout", false);
        needShowAgreement = getIntent().getBooleanExtra("Key_Need_Show_Agreement", false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view.getId() == R.id.bt_confirm) {
            goToLogin();
        }
    }

    private void goToLogin() {
        int version = AppUtils.getVersionCode(getApplicationContext());
        // The current version code is saved under Key_Guide_Load_Version when the user confirms.
        // Leaving with the back button saves nothing.
        PreferenceHelper.getInstance(this).putInt("Key_Guide_Load_Version", version);

        // finish after startActivity removes the guide from the back stack, so pressing back in
        // LoginActivity does not return here.
        startActivity(new Intent(this, LoginActivity.class).putExtra("Key_Need_Show_Agreement", needShowAgreement));
        finish();
    }

    @Override
    protected void initData() {
        // both variants currently use the same guide animations
        if (!AppConfig.isCustomVersion()) {
            guideAnimations = new String[]{
                    "lottie_guide001.json", "lottie_guide002.json",
                    "lottie_guide003.json", "lottie_guide005.json",};
        } else {
            guideAnimations = new String[]{"lottie_guide001.json",
                    "lottie_guide002.json", "lottie_guide003.json",
                    "lottie_guide005.json",};
        }


        // add guide
        tipViews = new ArrayList<View>();
        animationViews = new ArrayList<LottieAnimationView>();
        tipContainers = new ArrayList<View>();
        // pos indexes titleResIds and subTitleResIds. Each array needs at least as many entries as
        // guideAnimations, or the lookups below throw.
        int pos = 0;
        for (String animationFileName : guideAnimations) {
            // find LottieAnimationView in view prepared to add
            View view = LayoutInflater.from(this).inflate(R.layout.guide_tips_layout, null);
            LottieAnimationView imageView = (LottieAnimationView) view
                    .findViewById(R.id.img_guide);
            LinearLayout linearLayout = (LinearLayout) view
                    .findViewById(R.id.layout_tip_container);
            TextView tipTitle = (TextView) view.findViewById(R.id.tx_title);
            TextView tipSubTitle = (TextView) view
                    .findViewById(R.id.tx_sub_title);

            tipTitle.setText(titleResIds[pos]);
            tipSubTitle.setText(subTitleResIds[pos]);

            // set the corresponding LottieAnimation to LottieAnimationView
            imageView.setAnimation(animationFileName);
            // add to guide group
            tipViews.add(view);
            animationViews.add(imageView);
            tipContainers.add(linearLayout);
            pos++;
        }

        // add guide point
        pointViews = new ImageView[tipViews.size()];
        // There is one dot per page, and only dot 0 starts focused.
        for (int i = 0; i < pointViews.length; i++) {
            // resources and layout params for create a single point
            ImageView pointView = new ImageView(this);
            pointView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            updatePointStyle(pointView, i == 0);
            // add point
            pointViews[i] = pointView;
            // add point to point container
            pointContainer.addView(pointViews[i]);
        }

        // return the PagerAdapter to setAdapter()
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        // Pages are built in advance and only added or removed by the adapter. Keeping one page on
        // each side means the views next to the current page stay attached.
        viewPager.setOffscreenPageLimit(1);

        // register OnPageChangeListener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // state of the ViewPager is changed
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            // roll the container of the ViewPager
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // start to show animation and tips of current page
            @Override
            public void onPageSelected(int pos) {
                // currentAnimation is replaced before the loop, and the page that was playing is
                // stopped in the loop along with the other pages.
                currentAnimation = animationViews.get(pos);
                for (int i = 0; i < pointViews.length; i++) {
                    if (i == pos) {
                        // change selected page
                        updatePointStyle(pointViews[pos], true);
                        // The tip animation starts on the selected container before it is made
                        // visible. Every other container is hidden, so only one tip is shown at a
                        // time.
                        AnimUtils.animateTip(tipContainers.get(pos));
                        tipContainers.get(i).setVisibility(View.VISIBLE);
                    } else {
                        // set other guide page into default state
                        updatePointStyle(pointViews[i], false);
                        animationViews.get(i).cancelAnimation();
                        tipContainers.get(i).setVisibility(View.GONE);
                    }
                }

                // play the animation
                currentAnimation.playAnimation();

                // switch the button at the last page to confirm
                // confirm page to enter login page
                if (viewPager.getCurrentItem() == guideAnimations.length - 1) {
                    // The last page is index length minus 1; with four animations this is page 3.
                    // There the confirm button fades in and the dots are hidden.
                    AnimUtils.animateAlpha(confirmButton, 0, 1);
                    confirmButton.setVisibility(View.VISIBLE);
                    // hide the point
                    pointContainer.setVisibility(View.GONE);
                } else {
                    // The checks on current visibility mean the dots fade back in only when coming
                    // from the last page, not on every swipe between earlier pages.
                    if (confirmButton.getVisibility() == View.VISIBLE) {
                        // hide confirm button
                        confirmButton.setVisibility(View.GONE);
                    }

                    if (pointContainer.getVisibility() == View.GONE) {
                        AnimUtils.animateAlpha(pointContainer, 0, 1);
                        pointContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // show tips for first page
        viewPager.setCurrentItem(0);
        // The first page's animation, dot and tip are set up directly here rather than waiting for
        // the page-change listener.
        currentAnimation = animationViews.get(0);
        currentAnimation.playAnimation();
        pointViews[0].setBackgroundResource(R.drawable.guide_current_point);
        // show animation for first page
        AnimUtils.animateTip(tipContainers.get(0));
        tipContainers.get(0).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        pointContainer = (LinearLayout) findViewById(R.id.guide_viewpoint);
        confirmButton = findViewById(R.id.bt_confirm);
        backButton = findViewById(R.id.img_back);
        // When fromAbout is not set, the back button keeps its visibility from the layout.
        if (fromAbout) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    private void updatePointStyle(ImageView pointView, boolean focus) {
        LinearLayout.LayoutParams param;
        // Existing layout params are reused, so a dot keeps its height and margins and only its
        // width and background change.
        if (pointView.getLayoutParams() != null) {
            param = (LinearLayout.LayoutParams) pointView.getLayoutParams();
        } else {
            // Sizes are dp values multiplied by density. For example, at density 2 a dot is 12 by
            // 12 pixels with 8-pixel side margins, and a focused dot widens to 48 pixels.
            param = new LinearLayout.LayoutParams((int) (6 * uiProxy.getDensity()), (int) (6 * uiProxy.getDensity()));
            param.setMargins((int) (4 * uiProxy.getDensity()), 0, (int) (4 * uiProxy.getDensity()), 0);
        }
        if (focus) {
            param.width = (int) (24 * uiProxy.getDensity());
            pointView.setBackgroundResource(R.drawable.guide_current_point);
        } else {
            param.width = (int) (6 * uiProxy.getDensity());
            pointView.setBackgroundResource(R.drawable.guide_normal_point);
        }
        pointView.setLayoutParams(param);
    }

    // Adapter for guide page
    class GuidePagerAdapter extends PagerAdapter {

        // get the number of pages
        @Override
        public int getCount() {
            // The page count is the number of views built in initData, so it matches the number of
            // dots and animation entries.
            return tipViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so comparing identity is enough to
            // match a page with its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is taken from the list instead of the object argument, which works because
            // both refer to the same prebuilt view.
            container.removeView(tipViews.get(position));
        }

        // add view
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is added and returned, and it is added again each time its page
            // comes back into range.
            container.addView(tipViews.get(position));
            return tipViews.get(position);
        }
    }
}
