/*
 * Shows one grating map: a downloaded plan image that can be zoomed and panned, with a marker for
 * each child map and each channel point laid over it. Loading runs as a chain: child maps are
 * queried, then the map's image path is checked, then channel points are queried, then the image
 * is taken from MapCache or downloaded and decoded, and only then are the base image and markers
 * added to the container. Each marker's spot is stored as a fraction of the displayed image, and
 * every PhotoView matrix change moves all markers into the new visible rectangle. Opening a child
 * map adds a new instance of this fragment on top, and a shared MapStyleHelper stack of these
 * fragments drives the breadcrumb list, back navigation and the handling of map and channel
 * changes that arrive by broadcast and EventBus.
 */
package com.android.dahua.map.grating;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.emap.EMapMoudleImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.GratingMap;
import com.android.dahua.map.R;
import com.android.dahua.map.ability.MapModuleAbilityIndex;
import com.android.dahua.map.widget.BottomDetailFragment;
import com.talberel.base.BaseFragment;
import com.talberel.ui.dialog.CommonDialog;
import com.talberel.ui.photoview.PhotoView;
import com.talberel.ui.title.CommonTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

import cache.MapCache;

import decoration.SpaceItemDecoration;

import event.MapChangedEvent;

import exception.BusinessException;

import imaging.ImageUtils;

import com.bumptech.glide.Glide;

import logger.Logger;

import event.EventBusMessage;

import mapstyle.MapStyleHelper;

import settings.AppSettings;

import com.bumptech.glide.request.target.SimpleTarget;

import task.AsyncTaskRunner;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * 光栅图
 */
public class GratingMapFragment extends BaseFragment implements CommonTitle
        .OnTitleClickListener, PhotoView.OnViewTapListener, PhotoView
        .OnOutsidePhotoTapListener, PhotoView.OnMatrixChangeListener, View
        .OnClickListener, GratingMapAdapter.OnItemClickListener {

    public static final String TAG = GratingMapFragment.class.getSimpleName();

    /**
     * Map shown here, read from the Key_Hot_Map_Entity argument in initData or replaced through
     * setGratingMap; its id scopes the child-map and channel queries and decides which change
     * broadcasts apply.
     */
    private GratingMap gratingMap;

    /**
     * True when the map's parent id is empty or "0"; a root map shows the title's right (reload)
     * button instead of the left (back) button.
     */
    private boolean isRootMap;

    private CommonTitle titleBar;

    /**
     * Full-size view holding the decoded image; showBaseMap adds it as the first child of
     * mapContainer so the markers added after it draw on top, and PhotoView zooms and pans it.
     */
    private ImageView baseImage;

    // 地图容器
    private RelativeLayout mapContainer;

    // 地图容器宽度
    private int mapWidth;

    // 地图容器高度
    private int mapHeight;

    // 照片控件
    private PhotoView photoView;

    //图片路径
    private String mapPath;

    //图片宽度
    private int sourceWidth;

    //图片高度
    private int sourceHeight;

    //图片宽高比
    private float imageAspect;

    //容器宽高比
    private float containerAspect;

    //采样率
    private int sampleSize;

    //比例
    private float scale;

    //热点
    private List<GratingMap> childMaps = new ArrayList<>();

    //通道
    private List<EMapChannelPoint> channelPoints = new ArrayList<>();

    /**
     * Made visible by loadMap when there is no map; each successful child-map query hides it
     * first.
     */
    private LinearLayout emptyLayout;

    /**
     * Channel marker now drawn with its selected icon; its tag holds the EMapChannelPoint so
     * deselectChannel can restore the normal icon.
     */
    private ImageView selectedView;
    /**
     * Bottom sheet with the selected channel's details; showChannelDetail reuses it through
     * updateChannel while it is still added.
     */
    private BottomDetailFragment detailFragment;
    /**
     * Child-map marker spots keyed by map id, filled by computeMapPosition; updateMapPositions
     * looks every id of mapViews up here, so the two maps must keep the same keys.
     */
    private ArrayMap<String, RelativePosition> mapPositions = new ArrayMap<>();
    private ArrayMap<String, View> mapViews = new ArrayMap<>();
    /**
     * Channel markers keyed by channel id; updateChannelPositions looks each id up in
     * channelPositions as well, so both must hold the same keys.
     */
    private ArrayMap<String, View> channelViews = new ArrayMap<>();
    private ArrayMap<String, RelativePosition> channelPositions =
            new ArrayMap<>();

    /**
     * Maps of the fragments below this one in the helper stack when initData ran, index 0 being
     * the bottom; it is also the adapter's list, so removals made here show in the breadcrumbs
     * after notifyDataSetChanged.
     */
    private List<GratingMap> mapStack = new ArrayList<>();
    private GratingMapAdapter childAdapter;
    private RecyclerView childRecycler;
    /**
     * Used only for its intrinsic size, which sets the offset of every channel marker.
     */
    private Drawable onlineIcon;
    /**
     * Used only for its intrinsic size, which sets the offset of every child-map marker; it is the
     * same resource those markers show.
     */
    private Drawable hotChildIcon;
    /**
     * Last display rectangle reported by PhotoView, reused when markers are added or moved outside
     * a matrix change.
     */
    private RectF visibleRect;
    private View searchLayout;
    private ImageView groupTreeView;

    /**
     * A sample size of 1 means GPS coordinates are not divided down until a decoded image reports
     * its own sample size.
     */
    public GratingMapFragment() {
        sampleSize = 1;
        mapPath = null;
    }

    public GratingMap getGratingMap() {
        return gratingMap;
    }

    /**
     * Restarts the whole load chain from the child-map query, so the base image and channels are
     * loaded again as well.
     */
    public void reload() {
        loadChildMaps();
    }

    /**
     * Clears every view, marker and stored position of the previous map before switching; nothing
     * is loaded until reload is called.
     */
    public void setGratingMap(GratingMap map) {
        resetMapView();
        gratingMap = map;
    }

    /**
     * Jumps back to the breadcrumb at position by popping this fragment and every fragment above
     * that index, then trims mapStack to its first position entries. For example, with four
     * entries and position 1, the first back press removes this fragment, the loop presses back
     * again for indices 3 and 2, leaving the fragment at index 1 on top, and entries 3, 2 and 1
     * are removed from the list.
     */
    @Override
    public void onItemClick(int position) {
        dismissDetailFragment();

        onBackPressed();
        for (int i = mapStack.size() - 1; i >= 0; --i) {
            if (i > position) {
                onBackPressed();
            }
            if (i >= position) {
                mapStack.remove(i);
            }
        }
        childAdapter.notifyDataSetChanged();
    }

    /**
     * 标题栏点击：0 返回，1 重新加载
     */
    @Override
    public void onTitleClick(int clickType) {
        if (clickType == 0) {
            onBackPressed();
        } else if (clickType == 1) {
            // Reload runs only from the dialog's confirm button; cancel has no listener and just
            // closes it.
            final CommonDialog dialog;
            dialog = new CommonDialog();
            dialog.setCancelButton(com.android.dahua.map.R.string.common_cancel, null)
                    .setConfirmButton(com.android.dahua.map.R.string.common_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reload();
                        }
                    });
            dialog.setMessage(this.getString(com.android.dahua.map.R.string.map_grating_reload));
            dialog.show(getFragmentManager(), getClass().getName());
        }
    }

    /**
     * A tap first closes a visible detail sheet; only when none was visible does it toggle the
     * search bar and breadcrumb list. Any selected marker is cleared either way.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (!dismissDetailFragment()) {
            toggleToolbar();
        }
        deselectChannel();
    }

    /**
     * Taps outside the image behave like taps on it.
     */
    @Override
    public void onOutsidePhotoTap(View view, float x, float y) {
        if (!dismissDetailFragment()) {
            toggleToolbar();
        }
        deselectChannel();
    }

    /**
     * 删除所有打开的页面
     */
    public void clearBackStack() {
        // The loop tests the same stack object that the pops in onBackPressed shrink, so it ends
        // only once that stack is empty.
        Stack<GratingMapFragment> stack = MapStyleHelper.getInstance().getFragmentStack(getActivity());
        while (!stack.empty()) {
            onBackPressed();
        }
        stack.clear();
    }



    @Override
    protected IntentFilter createBroadCast() {
        // Registers the two actions that onReceive dispatches to onMapChanged and
        // onChannelChanged.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MAP_NOTIFY_BITMAP_CHANGED");
        intentFilter.addAction("MAP_NOTIFY_CHANNEL_CHANGED");
        return intentFilter;
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        visibleRect = rect;
        deselectChannel();
        dismissDetailFragment();
        updateMapPositions(rect);
        updateChannelPositions(rect);
    }

    @Override
    protected void initData() {
        // Arguments are set by openMapFragment; without them gratingMap stays null and the load
        // chain ends at the empty layout.
        if (getArguments() != null) {
            gratingMap = (GratingMap) getArguments().getSerializable
                    ("Key_Hot_Map_Entity");
            if (gratingMap != null) {
                isRootMap = TextUtils.isEmpty(gratingMap.getPid()) ||
                        TextUtils.equals(gratingMap.getPid(), "0");
            }
        }
        // The stack is copied before this fragment pushes itself at the end of initData, so
        // mapStack holds only the maps below this one.
        Stack<GratingMapFragment> stack = MapStyleHelper.getInstance().getFragmentStack(getActivity());
        for (GratingMapFragment fed : stack) {
            mapStack.add(fed.getGratingMap());
        }
        onlineIcon = ContextCompat.getDrawable(getActivity(), com.android.dahua.map.R
                .drawable.map_device_normal_online);
        hotChildIcon = ContextCompat.getDrawable(getActivity(), com.android.dahua.map.R
                .drawable.icon_map_grating_hotchild);
        // Root maps hide back and show reload; other maps do the opposite.
        titleBar.setLeftVisible(isRootMap ? View.INVISIBLE : View.VISIBLE);
        titleBar.setRightVisible(isRootMap ? View.VISIBLE : View.INVISIBLE);
        // The adapter must exist before reload starts, and the push must follow the stack copy
        // above.
        setupChildList();
        reload();
        MapStyleHelper.getInstance().push(this);
    }

    /**
     * 绑定事件
     */
    @Override
    protected void initListener() {
        searchLayout.setOnClickListener(this);
        titleBar.setOnTitleClickListener(this);
        groupTreeView.setOnClickListener(this);
    }

    /**
     * 初始化UI
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {

        // Only finds views here; the container's size is read later, in loadBaseImage and
        // showBaseMap, once layout has run.
        View view = inflater.inflate(com.android.dahua.map.R.layout.fragment_grating_map, container, false);
        titleBar = view.findViewById(com.android.dahua.map.R.id.title_grating_map);
        emptyLayout = view.findViewById(com.android.dahua.map.R.id.layout_empty);
        mapContainer = view.findViewById(com.android.dahua.map.R.id.container_map);
        searchLayout = view.findViewById(com.android.dahua.map.R.id.layout_group_search);
        groupTreeView = view.findViewById(com.android.dahua.map.R.id.img_group_tree);
        childRecycler = view.findViewById(com.android.dahua.map.R.id.recycler_grating_childs);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the search screen started from onClick; the returned channel id is
        // matched against this map's points and selected unless its marker already is, and an
        // unknown id is ignored.
        if (requestCode == 1) {
            if (null != data) {
                String channelId = data.getStringExtra("Key_Map_Channel_ID");
                for (EMapChannelPoint point : channelPoints) {
                    if (TextUtils.equals(point.getChannelId(), channelId)) {
                        View view = channelViews.get(channelId);
                        if (selectedView != view) {
                            selectChannel(point, view);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 选择了一个通道
     */
    private void selectChannel(EMapChannelPoint point, View view) {
        // Deselecting first restores the previous marker's normal icon, so only one marker shows
        // the selected icon.
        deselectChannel();
        ImageView imageView = (ImageView) view;
        imageView.setImageDrawable(AppSettings.getInstance()
                .getChannelIcon(point.getChannelType(), point.isOnline(),
                        true));
        selectedView = imageView;
        // The tag is read back by deselectChannel and onChannelChanged to find the point this
        // marker belongs to.
        selectedView.setTag(point);
        showChannelDetail(point);
    }

    /**
     * Creates a clickable hotspot that opens the child map; its relative spot is computed now, but
     * its x and y are set only by the next marker update.
     */
    private void addMapView(final GratingMap map) {
        ImageView image = new ImageView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(params);
        image.setImageResource(com.android.dahua.map.R.drawable.icon_map_grating_hotchild);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapFragment(map);
            }
        });
        computeMapPosition(map);
        int count = mapContainer.getChildCount();
        // Adding at the end keeps each marker above the base image.
        mapContainer.addView(image, count);
        mapViews.put(map.getId(), image);
    }


    /**
     * Clears views, the PhotoView, both lists, all position and view maps, and the channel points
     * handed to MapCache for the search screen.
     */
    private void resetMapView() {
        if (null != mapContainer) {
            mapContainer.removeAllViews(); //先将之前的地图图片以及通道标志删除
        }
        if (null != photoView) {
            photoView.cleanup();
        }
        dismissDetailFragment();
        childMaps.clear();
        channelPoints.clear();
        mapPositions.clear();
        channelPositions.clear();
        mapViews.clear();
        channelViews.clear();
        MapCache.getInstance().setChannelPoints(null);
    }

    /**
     * Clears both maps first so positions from an earlier load are dropped; the old marker views
     * are removed from the container by the caller.
     */
    private void addChannelViews() {
        channelPositions.clear();
        channelViews.clear();
        for (EMapChannelPoint point : channelPoints) {
            addChannelView(point);
        }
    }

    /**
     * Clears both maps first; callers remove the old hotspot views from the container, either with
     * removeAllViews or one by one in reloadChildMaps.
     */
    private void addMapViews() {
        mapViews.clear();
        mapPositions.clear();
        for (GratingMap map : childMaps) {
            addMapView(map);
        }
    }

    /**
     * Must be added before any marker so the markers draw above it.
     */
    private void addBaseImage(Drawable dra) {
        baseImage = new ImageView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        baseImage.setLayoutParams(params);
        baseImage.setImageDrawable(dra);
        mapContainer.addView(baseImage);
        mapContainer.invalidate();
    }

    /**
     * 地图图片展示处理
     */
    private void showBaseMap(Drawable dra) {
        // A null drawable ends the load chain with an error toast.
        if (null == dra) {
            baseUiProxy.showToast(R.string.grating_map_basemap_error);
            baseUiProxy.hideProgress();
            return;
        }
        // Comparing the two aspect ratios tells the position math whether the fitted image fills
        // the container's width or its height.
        imageAspect = 1.0f * dra.getIntrinsicWidth() / dra
                .getIntrinsicHeight();
        containerAspect = 1.0f * mapContainer.getWidth() / mapContainer
                .getHeight();
        float ratioW = 1.0f * mapContainer.getWidth() / dra
                .getIntrinsicWidth();
        float ratioH = 1.0f * mapContainer.getHeight() / dra
                .getIntrinsicHeight();
        // Fit-centre factor, the smaller of the two ratios. A 1000x800 container and a 2000x1000
        // drawable give ratioW 0.5 and ratioH 0.8, so scale is 0.5 and the image is shown at
        // 1000x500 with bands above and below.
        scale = ratioW > ratioH ? ratioH : ratioW;
        // The base image becomes child 0 and markers follow; scale and sampleSize must already be
        // set here because addMapViews and addChannelViews compute positions from them.
        mapContainer.removeAllViews();
        addBaseImage(dra);
        addMapViews();
        addChannelViews();
        // PhotoView is attached to the base image, and its matrix changes drive onMatrixChanged.
        photoView = new PhotoView(baseImage);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setOnViewTapListener(this); //设置点击回调
        photoView.setOnOutsidePhotoTapListener(this);
        photoView.setOnMatrixChangeListener(this);
        photoView.setMaximumScale(15);
        photoView.setMediumScale(3);
        baseUiProxy.hideProgress();
    }

    /**
     * Returns whether the sheet was visible before being dismissed, which lets a tap that closes
     * it skip toggling the toolbar; without a sheet it returns false.
     */
    private boolean dismissDetailFragment() {
        boolean result;
        Fragment fragment = detailFragment;
        if (null != fragment) {
            result = fragment.isVisible();
            detailFragment.dismissAllowingStateLoss();
            return result;
        }
        return false;
    }

    /**
     * Walks from map up through its parents, subtracting one from selectIndex per step, and
     * returns the index reached when the id equals fed's; it returns -1 on reaching a map whose
     * parent id is "0" or "-1" without a match, or when a parent cannot be found. With mapStack
     * size 2 and this map C under B under A, findStackIndex(2, C, B) steps once to B and returns
     * 1.
     */
    private int findStackIndex(int selectIndex, GratingMap map, GratingMap fed) {
        if (TextUtils.equals(fed.getId(), map.getId())) {
            return selectIndex;
        } else if (TextUtils.equals(map.getPid(), "0") || TextUtils.equals(map.getPid(), "-1")) {
            return -1;
        } else {
            GratingMap parentMap = EMapMoudleImpl.getInstance().getParentMap(map);
            if (null == parentMap) {
                return -1;
            } else {
                return findStackIndex(selectIndex - 1, parentMap, fed);
            }
        }
    }

    /**
     * 计算位置
     */
    private RelativePosition computeChannelPosition(EMapChannelPoint point) {
        // GPS coordinates are divided by sampleSize to match the decoded bitmap and multiplied by
        // scale to get container pixels; the result is an offset from the image centre with y
        // pointing up.
        float x = (float) (point.getGPSX() / sampleSize * scale);
        float y = (float) (point.getGPSY() / sampleSize * scale);
        RelativePosition position;
        // When the image is relatively wider it fills the container width and shows width /
        // imageAspect high; otherwise it fills the height and shows height * imageAspect wide.
        // Example: width 1000, imageAspect 2, scale 0.5, sampleSize 1, GPS (400, 200) give x 200
        // and y 100, so relX is 200 / 1000 + 0.5 = 0.7 and relY is 0.5 - 100 / 500 = 0.3.
        if (imageAspect >= containerAspect) {
            position = new RelativePosition(x / mapContainer.getWidth() +
                    0.5f,
                    0.5f - y / (mapContainer.getWidth() / imageAspect));
            // Keyed by channel id, so recomputing a point replaces its earlier spot.
            channelPositions.put(point.getChannelId(), position);
        } else {
            position = new RelativePosition(x / (mapContainer.getHeight() *
                    imageAspect) + 0.5f,
                    0.5f - y / mapContainer.getHeight());
            channelPositions.put(point.getChannelId(), position);
        }
        return position;
    }

    /**
     * Same arithmetic as computeChannelPosition, stored under the map id.
     */
    private RelativePosition computeMapPosition(GratingMap map) {
        float x = (float) (map.getGPSX() / sampleSize * scale);
        float y = (float) (map.getGPSY() / sampleSize * scale);
        RelativePosition position;
        if (imageAspect >= containerAspect) {
            position = new RelativePosition(x / mapContainer.getWidth() +
                    0.5f,
                    0.5f - y / (mapContainer.getWidth() / imageAspect));
            mapPositions.put(map.getId(), position);
        } else {
            position = new RelativePosition(x / (mapContainer.getHeight() *
                    imageAspect) + 0.5f,
                    0.5f - y / mapContainer.getHeight());
            mapPositions.put(map.getId(), position);
        }
        return position;
    }

    /**
     * Starts with the unselected icon for the point's type and online state; clicking the marker
     * selects the point and opens its detail.
     */
    private void addChannelView(final EMapChannelPoint point) {
        ImageView image = new ImageView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(params);
        image.setImageDrawable(AppSettings.getInstance()
                .getChannelIcon(point.getChannelType(), point.isOnline(), false));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChannel(point, v);
            }
        });
        computeChannelPosition(point);
        int count = mapContainer.getChildCount();
        mapContainer.addView(image, count);
        channelViews.put(point.getChannelId(), image);
    }

    /**
     * Returns the point whose channel id matches, or null; point is reset to null after each miss
     * so a loop ending without a match does not return the last point checked.
     */
    private EMapChannelPoint findChannelPoint(String channelId) {
        EMapChannelPoint point = null;
        for (EMapPoint p : channelPoints) {
            if (p instanceof EMapChannelPoint) {
                point = (EMapChannelPoint) p;
                if (TextUtils.equals(channelId, point.getChannelId())) {
                    break;
                }
                point = null;
            }
        }
        return point;
    }

    /**
     * Second query of the chain: on success it replaces channelPoints with the result and moves on
     * to the image; on error the chain stops with a toast.
     */
    private void loadChannelPoints() {
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<EMapChannelPoint>>() {
            @Override
            public List<EMapChannelPoint> call() throws Exception {
                return EMapMoudleImpl.getInstance()
                        .queryGratingChannels(gratingMap.getId(), true);
            }
        }).observe(this, new AsyncTaskRunner.ResultCallback<List<EMapChannelPoint>>() {
            @Override
            public void onError(BusinessException e) {
                baseUiProxy.hideProgress();
                baseUiProxy.showToast(R.string.grating_map_channel_error);
            }

            @Override
            public void onSuccess(List<EMapChannelPoint> pointList) {
                channelPoints.clear();
                channelPoints.addAll(pointList);
                loadBaseImage();
            }
        });
    }

    /**
     * First step of the chain: with no map it yields an empty list so loadMap can show the empty
     * layout; a null result stops after hiding the empty layout and the progress.
     */
    private void loadChildMaps() {
        baseUiProxy.showProgress();
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<GratingMap>>() {
            @Override
            public List<GratingMap> call() throws Exception {
                if (null == gratingMap) {
                    return new ArrayList<>();
                }
                return EMapMoudleImpl.getInstance()
                        .queryGratingChildMaps(gratingMap.getId());
            }
        }).observe(this, new AsyncTaskRunner.ResultCallback<List<GratingMap>>() {
            @Override
            public void onError(BusinessException e) {
                baseUiProxy.showToast(R.string.grating_map_basemap_error);
                baseUiProxy.hideProgress();
            }

            @Override
            public void onSuccess(List<GratingMap> result) {
                emptyLayout.setVisibility(View.GONE);
                if (null != result) {
                    childMaps.clear();
                    childMaps.addAll(result);
                    loadMap();
                } else {
                    baseUiProxy.hideProgress();
                }
            }
        });
    }

    /**
     * A null map clears everything and shows the empty layout; an empty path stops with an error.
     * The path is stored in mapPath for loadBaseImage.
     */
    private void loadMap() {
        if (null == gratingMap) {
            resetMapView();
            emptyLayout.setVisibility(View.VISIBLE);
            baseUiProxy.showToast(R.string.grating_map_please_add_grating_map);
            baseUiProxy.hideProgress();
            return;
        }
        if (TextUtils.isEmpty(mapPath = gratingMap.getPath())) {
            baseUiProxy.showToast(R.string.grating_map_basemap_error);
            baseUiProxy.hideProgress();
            return;
        }
        loadChannelPoints();
    }

    private void loadBaseImage() {
        StringBuilder builder = new StringBuilder();
        // Paths not starting with http are joined to the map server address with a slash; full
        // URLs are used as they are. The resulting URL is the key for every MapCache entry.
        if (!mapPath.startsWith("http")) {
            builder.append(EMapMoudleImpl.getInstance()
                    .getMapServerAddress());
            builder.append("/");
            builder.append(mapPath);
        } else {
            builder.append(mapPath);
        }
        final String path = builder.toString();

        // The measured container size is the target for downsampling the decoded image.
        mapWidth = mapContainer.getMeasuredWidth();
        mapHeight = mapContainer.getMeasuredHeight();
        Bitmap bitmap = MapCache.getInstance().getBitmap(path);
        // A cached bitmap is reused with its stored sample size, so coordinates are divided the
        // same way as on the first load.
        if (null == bitmap) {
            Glide.with(getActivity())
                    .download(new GlideUrl(path))
                    .into(new SimpleTarget<File>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            baseUiProxy.hideProgress();
                            baseUiProxy.showToast(R.string.grating_map_basemap_error);
                        }

                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File>
                                transition) {
                            Logger.info(TAG, "Data QuerySuccess" + "mMapWidth" + mapWidth
                                    + "mMapHeight" + mapHeight);
                            ImageUtils.DecodeOptions options = new ImageUtils.DecodeOptions();
                            // decodeSampledBitmap fills options.sampleSize with the factor it
                            // used, which later divides the GPS coordinates.
                            Bitmap bt = ImageUtils.decodeSampledBitmap(resource.getPath(), mapWidth, mapHeight, options);
                            if (null == bt) {
                                Logger.info(TAG, "Data QueryFailed------reload loadBaseImage");
                                // A file that cannot be decoded is deleted and nothing is cached.
                                resource.delete();
                                baseUiProxy.hideProgress();
                                baseUiProxy.showToast(R.string.grating_map_basemap_error);
                            } else {
                                // Bitmap, file and sample size are cached under the same URL so
                                // the next load skips the download.
                                MapCache.getInstance().putBitmap(path, bt);
                                MapCache.getInstance().putFile(path, resource);
                                MapCache.getInstance().putSampleSize(path, options.sampleSize);
                                showBaseImage(bt, options.sampleSize);
                            }
                        }
                    });
        } else {
            showBaseImage(bitmap, MapCache.getInstance().getSampleSize(path));
        }
    }

    /**
     * Records the decoded size and sample size before building the drawable, because the position
     * math in showBaseMap reads sampleSize.
     */
    private void showBaseImage(Bitmap bitmap, int inSampleSize) {
        sourceWidth = bitmap.getWidth();
        sourceHeight = bitmap.getHeight();
        Logger.info(TAG, "Data QuerySuccess" + "mSourceImageWidth" + sourceWidth
                + "mSourceImageHeight" + sourceHeight);
        sampleSize = inSampleSize;
        Logger.info(TAG, "Data QuerySuccess" + "mInSampleSize" + sampleSize);
        Drawable dra = ImageUtils.toDrawable(getActivity(), bitmap);
        showBaseMap(dra);
    }

    /**
     * Centres the icon horizontally on the point inside rect, then clamps so the point stays
     * between the left and right edges even when its fraction lies outside 0 to 1. With rect 0 to
     * 1000 and a 40-pixel icon, relX 0.7 gives 700 - 20 = 680, while relX 1.2 gives 1180, clamped
     * to 980.
     */
    private float computeX(RectF rect, RelativePosition position, Drawable
            drawable) {
        float x = rect.left + (rect.right - rect.left) * position.relX -
                drawable.getIntrinsicWidth() / 2.0f;
        x = Math.min(Math.max(x, rect.left -
                        drawable.getIntrinsicWidth() / 2.0f),
                rect.right - drawable.getIntrinsicWidth() / 2.0f);
        return x;
    }


    /**
     * Places the point three quarters of the way down the icon, then clamps like computeX. Rect
     * top 100, bottom 600, relY 0.3 and a 40-pixel icon give 100 + 150 - 30 = 220.
     */
    private float computeY(RectF rect, RelativePosition position, Drawable
            drawable) {
        float y = rect.top + (rect.bottom - rect.top) * position.relY -
                drawable.getIntrinsicHeight() * 3.0f / 4.0f;
        y = Math.min(Math.max(y, rect.top -
                        drawable.getIntrinsicHeight() * 3.0f / 4.0f),
                rect.bottom - drawable.getIntrinsicHeight() * 3.0f / 4.0f);
        return y;
    }

    /**
     * Sets each hotspot's x and y from its stored fraction within rect.
     */
    private void updateMapPositions(RectF rect) {
        for (String id : mapViews.keySet()) {
            mapViews.get(id).setX(computeX(rect, mapPositions.get(id),
                    hotChildIcon));
            mapViews.get(id).setY(computeY(rect, mapPositions.get(id),
                    hotChildIcon));
        }
    }

    /**
     * Sets each channel marker's x and y from its stored fraction within rect.
     */
    private void updateChannelPositions(RectF rect) {
        for (String id : channelViews.keySet()) {
            channelViews.get(id).setX(computeX(rect, channelPositions.get
                    (id), onlineIcon));
            channelViews.get(id).setY(computeY(rect, channelPositions.get
                    (id), onlineIcon));
        }
    }

    /**
     * Refreshes only the hotspots after a child map is added: old hotspot views leave the
     * container before addMapViews rebuilds them, and the new ones are placed in visibleRect
     * without reloading the image or channels.
     */
    private void reloadChildMaps() {
        baseUiProxy.showProgress();
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<GratingMap>>() {
            @Override
            public List<GratingMap> call() throws Exception {
                return EMapMoudleImpl.getInstance()
                        .queryGratingChildMaps(gratingMap.getId());
            }
        }).observe(this, new AsyncTaskRunner.ResultCallback<List<GratingMap>>() {
            @Override
            public void onError(BusinessException e) {
                baseUiProxy.hideProgress();
            }

            @Override
            public void onSuccess(List<GratingMap> result) {
                baseUiProxy.hideProgress();
                if (null != result) {
                    for (Map.Entry<String, View> entry :
                            mapViews.entrySet()) {
                        mapContainer.removeView(entry.getValue());
                    }
                    childMaps.clear();
                    childMaps.addAll(result);
                    addMapViews();
                    updateMapPositions(visibleRect);
                }
            }
        });
    }

    /**
     * Restores the normal icon from the point kept in the tag and clears the selection; the detail
     * sheet stays open.
     */
    private void deselectChannel() {
        if (null != selectedView) {
            EMapChannelPoint item = (EMapChannelPoint) selectedView
                    .getTag();
            selectedView.setImageDrawable(AppSettings.getInstance()
                    .getChannelIcon(item.getChannelType(), item.isOnline(), false));
            selectedView = null;
        }
    }

    /**
     * Reuses the sheet while it is added; otherwise creates and shows a new one.
     */
    private void showChannelDetail(EMapChannelPoint point) {
        if (null == point) {
            return;
        }
        if (detailFragment != null && detailFragment.isAdded()) {
            detailFragment.updateChannel(point);
        } else {
            detailFragment = new BottomDetailFragment();
            detailFragment.setChannel(point);
            detailFragment.show(this.getFragmentManager(),
                    "BottomDetailFragment");
        }
    }

    /**
     * Resets the zoom, then adds a new instance for map into this fragment's container, hides this
     * one and records the step on the back stack so popBackStack returns here; the new instance
     * pushes itself onto the helper stack in its initData.
     */
    private void openMapFragment(final GratingMap map) {
        dismissDetailFragment();
        if (null != photoView) {
            photoView.resetScale();
        }
        FragmentManager manager = getFragmentManager();
        Fragment fragment = new GratingMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Key_Hot_Map_Entity", map);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(getId(), fragment);
        transaction.addToBackStack(null);
        transaction.hide(GratingMapFragment.this);
        transaction.commit();
    }

    private void toggleToolbar() {
        // The search bar's visibility is the state for both views; the breadcrumb list moves with
        // it only when there are breadcrumbs.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    com.android.dahua.map.R.anim.anim_top_translate_gone);
            searchLayout.startAnimation(animation);
            searchLayout.setVisibility(View.GONE);
            if (mapStack.size() > 0) {
                animation = AnimationUtils.loadAnimation(getActivity(),
                        com.android.dahua.map.R.anim.anim_right_translate_gone);
                childRecycler.startAnimation(animation);
                childRecycler.setVisibility(View.GONE);
            }
        } else {
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    com.android.dahua.map.R.anim.anim_top_translate_visible);
            searchLayout.startAnimation(animation);
            searchLayout.setVisibility(View.VISIBLE);
            if (mapStack.size() > 0) {
                animation = AnimationUtils.loadAnimation(getActivity(),
                        com.android.dahua.map.R.anim.anim_right_translate_visible);
                childRecycler.startAnimation(animation);
                childRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The adapter is made once and shares mapStack; spacing is 6dp rounded to pixels, 18 at
     * density 3, and the list shows only when there are breadcrumbs.
     */
    private void setupChildList() {
        childRecycler.setLayoutManager(new LinearLayoutManager
                (getActivity(), LinearLayoutManager.VERTICAL, false));
        if (null == childAdapter) {
            childAdapter = new GratingMapAdapter(getActivity(), mapStack,
                    baseUiProxy.getDensity());
            childAdapter.setOnItemClickListener(this);
            childRecycler.addItemDecoration(new SpaceItemDecoration((int)
                    (6 * baseUiProxy.getDensity() + 0.5f), false, false));
            childRecycler.setAdapter(childAdapter);
            childRecycler.setVisibility(mapStack.size() > 0 ? View
                    .VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.android.dahua.map.R.id.layout_group_search) {
            // The search screen reads channel points from MapCache, and its choice returns to
            // onActivityResult under request code 1.
            MapCache.getInstance().setChannelPoints(channelPoints);
            Intent intent = new Intent(getActivity(), GratingMapSearchActivity.class);
            startActivityForResult(intent, 1);
        } else if (view.getId() == R.id.img_group_tree) {
            try {
                // The tree screen is started with "MAPTYPE", the key onMessageCallback reads the
                // chosen channel ids from.
                MapModuleAbilityIndex.startOrganizTreeActivity(getActivity(), "MAPTYPE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        dismissDetailFragment();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // The last fragment in the helper stack is removed directly, not popped.
        // Every branch drops exactly one helper-stack entry, which clearBackStack relies on to end its loop.
        if (null == getFragmentManager()) {
            MapStyleHelper.getInstance().pop();
        } else if (MapStyleHelper.getInstance()
                .getFragmentStack(getActivity()).size() <= 1) {
            getFragmentManager().beginTransaction().remove(this).commit();
            MapStyleHelper.getInstance().pop();
        } else {
            getFragmentManager().popBackStack();
            MapStyleHelper.getInstance().pop();
        }
        // Returns false in every branch.
        return false;
    }

    @Override
    protected void onMessageCallback(EventBusMessage eventBusMessage) {
        super.onMessageCallback(eventBusMessage);
        // Acts only on messages carrying "MAPTYPE" and only while this fragment is visible, so
        // hidden parent maps ignore them; the first channel id is looked up and its chnSncode is
        // matched against this map's channel ids.
        Object obj = eventBusMessage.get("MAPTYPE");
        if (null != obj && isVisible()) {
            List<String> listRet = (List<String>) obj;
            try {
                ChannelInfo cinfo = ChannelModuleProxy.getInstance()
                        .getChannel(listRet.get(0));
                if (null == cinfo) {
                    return;
                }
                EMapChannelPoint point = findChannelPoint(cinfo.getChnSncode());
                if (null != point) {
                    View view = channelViews.get(point.getChannelId());
                    if (null != view) {
                        selectChannel(point, view);
                    }
                } else {
                    // The channel exists but has no point on this map.
                    baseUiProxy.showToast(R.string.map_no_grating_gps_info);
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // A bitmap-changed broadcast without extras is ignored.
        if (TextUtils.equals(intent.getAction(), "MAP_NOTIFY_BITMAP_CHANGED")) {
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                return;
            }
            onMapChanged(bundle);
        }else if(TextUtils.equals(intent.getAction(), "MAP_NOTIFY_CHANNEL_CHANGED")){
            onChannelChanged(intent);
        }
    }

    /**
     * Merges a broadcast list of changed channel points into this map: a known channel with X or Y
     * equal to zero is removed with its marker, a known channel with other coordinates moves, and
     * an unknown channel whose map id equals this map's id is added. Points with a different
     * non-empty map id are skipped.
     */
    private void onChannelChanged(Intent intent) {
        List<EMapChannelPoint> addItems = new ArrayList<EMapChannelPoint>();
        List<EMapChannelPoint> deleteItems = new ArrayList<EMapChannelPoint>();
        List<EMapChannelPoint> changePoints = (ArrayList<EMapChannelPoint>) intent.getSerializableExtra("channelPoints");
        for (EMapChannelPoint point : changePoints) {
            // 跳过属于其他地图的通道
            if (!TextUtils.isEmpty(point.getMapId())
                    && !TextUtils.equals(point.getMapId(), gratingMap.getId())) {
                continue;
            }
            boolean find = false;
            try {
                // Before matching, each point takes its online state, name and camera type from
                // the current channel info when that info is found.
                ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannel(point.getChannelId());
                if (null != channelInfo) {
                    point.setOnline(channelInfo.getState() == ChannelInfo.ChannelState.Online);
                    point.setName(channelInfo.getName());
                    point.setChannelType(channelInfo.getCameraInputInfo().getCameraType().toString());
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            for (int i = channelPoints.size() - 1; i >= 0; --i) {
                EMapChannelPoint cpt = channelPoints.get(i);
                if (cpt.getChannelId().equals(point.getChannelId())) {
                    find = true;
                    // Zero on either axis marks the channel as taken off the map; if its marker
                    // was selected, the detail sheet is closed.
                    if (point.getGPSX() == 0 || point.getGPSY() == 0) {
                        channelPoints.remove(i);
                        deleteItems.add(cpt);
                        View view = channelViews.get(point.getChannelId());
                        if(view != null){
                            mapContainer.removeView(view);
                        }
                        channelViews.remove(point.getChannelId());
                        channelPositions.remove(point.getChannelId());
                        if (null != selectedView && TextUtils.equals
                                ((
                                        (EMapChannelPoint) selectedView
                                                .getTag())
                                        .getChannelId(), point.getChannelId())) {
                            dismissDetailFragment();
                        }
                    } else {
                        cpt.setGPSX(point.getGPSX());
                        cpt.setGPSY(point.getGPSY());
                        // Recomputes from the incoming point, which shares the channel id, so the
                        // stored spot is replaced.
                        computeChannelPosition(point);
                    }
                    break;
                }
            }
            // Points with an empty map id can be moved or removed but are never added.
            if (!find && TextUtils.equals(point.getMapId(), gratingMap.getId())) {
                channelPoints.add(point);
                addItems.add(point);
            }
        }

        // New markers are created after the loop, then every channel marker is moved into
        // visibleRect.
        for (EMapChannelPoint point : addItems) {
            addChannelView(point);
        }
        updateChannelPositions(visibleRect);
    }

    /**
     * 地图变更，operateType：1 新增，2 修改，3 删除
     */
    private void onMapChanged(Bundle bundle) {
        int nType = bundle.getInt("operateType", 0);
        final GratingMap map = (GratingMap)
                bundle.getSerializable("gratingMap");
        if (null == map) {
            return;
        }
        // A top-level map, with parent "0" or "-1", is forwarded as a MapChangedEvent; when it was
        // deleted and is this map or one of its ancestors, a toast is shown as well.
        if (TextUtils.equals(map.getPid(), "0") || TextUtils.equals(map.getPid(), "-1")) {
            if(nType == 3){
                int index = findStackIndex(mapStack.size(), gratingMap, map);
                if(index >= 0){
                    baseUiProxy.showToast(R.string.map_has_been_delete);
                }
            }
            EventBus.getDefault().post(new MapChangedEvent(nType, map));
        } else if (TextUtils.equals(gratingMap.getId(), map.getPid())) {
            switch (nType) {
                case 1:
                    reloadChildMaps();
                    break;
                case 2: {
                    for (GratingMap mp : childMaps) {
                        if (TextUtils.equals(mp.getId(), map.getId())) {
                            mp.setGPSX(map.getGPSX());
                            mp.setGPSY(map.getGPSY());
                            mp.setName(map.getName());
                            mp.setPath(map.getPath());
                            mp.setSmallCover(map.getSmallCover());
                            computeMapPosition(mp);
                            break;
                        }
                    }
                    updateMapPositions(visibleRect);
                    break;
                }
                case 3: {
                    for (int i = childMaps.size() - 1; i >= 0; --i) {
                        if (TextUtils.equals(childMaps.get(i).getId(),
                                map.getId())) {
                            childMaps.remove(i);
                            View view = mapViews.get(map.getId());
                            if(view != null){
                                mapContainer.removeView(view);
                            }
                            mapViews.remove(map.getId());
                            mapPositions.remove(map.getId());
                            break;
                        }
                    }
                    break;
                }
            }
        }else if (nType == 3 && isVisible()){
            int index = findStackIndex(mapStack.size(), gratingMap, map);
            if(index >= 0){
            baseUiProxy.showToast(R.string.map_has_been_delete);
            onItemClick(index - 1);
            }
        }
    }

    @Override
    protected boolean isUseBrocast() {
        return true;
    }

    /**
     * Marker spot as fractions of the displayed image, 0 at the left and top and 1 at the right
     * and bottom; values can fall outside that range and are clamped only when placed.
     */
    class RelativePosition {
        public RelativePosition(float relX, float relY) {
            this.relX = relX;
            this.relY = relY;
        }

        float relY;
        float relX;
    }
}
