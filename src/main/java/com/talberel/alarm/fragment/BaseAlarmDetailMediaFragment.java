/*
 * Shared base for alarm-detail screens that gathers and shows an alarm's media: linked live
 * channels, alarm pictures and recordings. The linked videos, recordings, picture URLs and decoded
 * pictures sit in list fields that setupAdapters hands to the two adapters, and the loaders then
 * refill or replace them. loadLinkVideos and loadAlarmMedia call into the adapters, so
 * setupAdapters has to run before them. For FTP pictures, loadPictureUrls sets ftpServerInfo and
 * connects the bitmap cache with this fragment as listener, playFirstPicture requests the first
 * thumbnail, and each onImageDownloaded call requests the next one by advancing downloadIndex.
 * Taps from both lists arrive in onItemClick2, which chooses live play, record playback or picture
 * preview.
 */
package com.talberel.alarm.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.common.ErrorCodeParser;
import com.android.business.device.ChannelModuleImpl;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ActiveSafetyAlarmInfo;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.record.RecordModuleImpl;
import com.talberel.alarm.R;
import com.talberel.alarm.ability.AlarmComponentAbilityIndex;
import com.talberel.base.AnimatedRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import cache.BitmapCache;
import imagedownload.ImageDownloadListener;
import alarm.ui.LinkVideoAdapter;
import alarm.ui.MediaListAdapter;
import ftpconfig.FtpConfig;
import alarm.AlarmHelper;
import task.AsyncTaskRunner;
import exception.BusinessException;
import photopreview.PhotoPreviewDialog;
import logger.Logger;

/**
 * 报警媒体信息基类
 */
public abstract class BaseAlarmDetailMediaFragment extends BaseAlarmDetailFragment implements ImageDownloadListener, AnimatedRecyclerAdapter.OnItemClickListener {
    // 报警联动视频
    protected RecyclerView linkVideoView;
    // 关联视频列表
    protected List<AlarmSchemeLinkVideo> linkVideos = new ArrayList<>();
    // 关联视频适配器
    protected LinkVideoAdapter linkVideoAdapter;

    // 媒体列表视图
    protected RecyclerView mediaView;
    // 报警图片地址列表
    protected List<String> picUrls = new ArrayList<>();
    // 报警图片列表
    protected List<Bitmap> pictures = new ArrayList<>();
    // 视频录像列表
    protected List<RecordInfo> records = new ArrayList<>();
    // 报警图片FTP服务器信息
    protected FtpServerInfo ftpServerInfo;
    /**
     * Built in setupAdapters over records, picUrls and pictures, and given the ftpServerInfo value
     * held at that moment.
     */
    protected MediaListAdapter mediaAdapter;
    // 当前下载图片索引
    protected int downloadIndex = 0;

    /**
     * Base64字符串解码为Bitmap图片
     *
     * @param base64Str 需要解码的Base64字符串
     * @return 解码后的Bitmap图片
     */
    private Bitmap decodeBase64Bitmap(String base64Str) {
        // Expects a "header,payload" string and decodes only the part after the first comma; the
        // result is null whenever decoding fails.
        Bitmap bitmap = null;
        try {
            // A string without a comma throws ArrayIndexOutOfBoundsException here, which the catch
            // turns into a null result.
            String photo = base64Str.split(",")[1];
            byte[] bitmapArray = Base64.decode(photo, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not a known image format, so callers
            // must check for null, as loadAlarmMedia does.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onDownloadFinished() {
    }

    @Override
    public void onImageDownloaded(final String imageUrl, final Object imageObj, boolean fromCache) {
        // The callback can arrive after the fragment is detached, when getActivity would be null.
        if (!isAdded()) return;
        // Adapter refreshes must run on the main thread.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed download is logged but still falls through to the next request, so one
                // bad picture does not end the chain.
                if (imageObj == null) {
                    Logger.log("AlarmDetailFragment---AlarmPhoto", "downloadResult---下载失败---url" + imageUrl);
                } else {
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyDataSetChanged();
                    }
                }
                // Pre-increment: with 3 URLs, finishing index 0 requests index 1, finishing 1
                // requests 2, and finishing 2 makes the index 3, which is not below 3, so the
                // chain stops.
                if ((++downloadIndex) >= picUrls.size() || ftpServerInfo == null)
                    return;
                // Thumbnails are 100 by 75 density units, for example 200 by 150 pixels at density
                // 2.0.
                BitmapCache.getInstance().downloadBitmap(AlarmHelper.buildAlarmUrl(ftpServerInfo.url, picUrls.get(downloadIndex)), true,
                        (int) (baseUiProxy.getDensity() * 100), (int) (baseUiProxy.getDensity() * 75));
            }
        });

    }

    /**
     * viewId is the RecyclerView id that setupAdapters registered with each adapter, so it tells
     * which list the position indexes.
     */
    @Override
    public void onItemClick2(int position, int viewId) {
        if (viewId == linkVideoView.getId()) {
            playChannel(position);
        } else {
            MediaListAdapter.MediaItem item = mediaAdapter.getItem(position);
            // Media items carrying a record are videos, and the rest are pictures.
            if (item.record instanceof RecordInfo) {
                // 联动视频
                String activeSafetyAlarmUrl = item.record.getVideoUrl();
                // Records with a direct video URL, such as the one loadAlarmMedia builds for
                // active-safety alarms, open the component video view; other records go to
                // playback as a one-item list.
                if (!TextUtils.isEmpty(activeSafetyAlarmUrl)) {
                    // 进入组件回看界面
                    try {
                        AlarmComponentAbilityIndex.startVideoViewActivity(requireActivity(), activeSafetyAlarmUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 联动视频
                    List<RecordInfo> videoList = new ArrayList<>();
                    videoList.add(item.record);
                    // 播放联动录像
                    try {
                        AlarmComponentAbilityIndex.startPlayBackActivityByRecord(getActivity(), videoList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // 报警图片
                List<Bitmap> photoList = new ArrayList<>();// 图片预览列表
                // Pictures decoded from Base64 already hold a bitmap and are previewed directly.
                if (null != item.bitmap) {
                    // 解析后的bitmap预览
                    photoList.add(item.bitmap);
                    // 预览图片
                    new PhotoPreviewDialog(getActivity(), R.style.photo_full_alpha_dialog, photoList, 0).show();
                } else {
                    String path = item.path;
                    // A relative path is joined to the FTP server URL, and without FTP info there
                    // is nothing to build, so the tap is ignored.
                    if (!path.startsWith("http") && !path.startsWith("https")) {
                        if (ftpServerInfo == null)
                            return;
                        // The full preview is fetched at screen size, not at thumbnail size.
                        Bitmap bitmap = BitmapCache.getInstance().getBitmap(AlarmHelper.buildAlarmUrl(ftpServerInfo.url, path), false,
                                baseUiProxy.getScreenWidth(), baseUiProxy.getScreenHeight());
                        photoList.add(bitmap);
                        // 预览图片
                        new PhotoPreviewDialog(getActivity(), R.style.photo_full_alpha_dialog, photoList, 0).show();
                    } else {
                        // Web URLs go to the dialog constructor that takes a URL list and loads
                        // the images itself.
                        List<String> urlList = new ArrayList<>();
                        urlList.add(path);
                        // 预览图片
                        new PhotoPreviewDialog(getActivity(), urlList, R.style.photo_full_alpha_dialog, 0, true).show();
                    }
                }
            }
        }
    }


    /**
     * 优先下载第一张报警图
     */
    @Override
    public void playFirstPicture() {
        // Starts the download chain that onImageDownloaded continues; ftpServerInfo is set by
        // loadPictureUrls only in its non-http branch.
        if (!isAdded() || ftpServerInfo == null) return;
        BitmapCache.getInstance().downloadBitmap(AlarmHelper.buildAlarmUrl(ftpServerInfo.url, picUrls.get(0)), true,
                (int) (baseUiProxy.getDensity() * 100), (int) (baseUiProxy.getDensity() * 75));
    }

    /**
     * Each adapter registers this fragment as click listener under its own RecyclerView id, which
     * onItemClick2 uses to route taps.
     */
    protected void setupAdapters() {
        // 初始化联动视频适配器
        linkVideoAdapter = new LinkVideoAdapter(getActivity(), linkVideos);// 联动视频
        linkVideoView.setAdapter(linkVideoAdapter);
        linkVideoAdapter.setOnItemClickListener(linkVideoView.getId(), this);

        // 媒体列表
        mediaAdapter = new MediaListAdapter(getActivity(), records, ftpServerInfo, picUrls, pictures);
        mediaView.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(mediaView.getId(), this);
    }

    /**
     * 加载联动视频
     */
    protected void loadLinkVideos() {
        // The existing list is refilled rather than replaced, because linkVideoAdapter was built
        // on this list object.
        List<AlarmSchemeLinkVideo> linkVideo = alarmInfo.getLinkVideos();
        linkVideos.clear();
        if (linkVideo != null)
            linkVideos.addAll(linkVideo);
        // 循环判断该联动视频是否有效，无效的移除
        if (linkVideos.size() > 0) {
            // Walking backwards keeps remove(i) from shifting entries that have not been checked
            // yet.
            for (int i = linkVideos.size() - 1; i >= 0; i--) {
                try {
                    // Both lookups serve only as a validity check; their results are discarded,
                    // and a BusinessException from either one drops the entry.
                    ChannelModuleProxy.getInstance().getDevicByChnlID(linkVideos.get(i).codeChannelId);
                    ChannelModuleProxy.getInstance().getChannel(linkVideos.get(i).codeChannelId);
                } catch (BusinessException e) {
                    linkVideos.remove(i);
                    e.printStackTrace();
                }
            }
        }
        linkVideoAdapter.notifyDataSetChanged();
    }

    /**
     * 加载图片和视频
     */
    protected void loadAlarmMedia() {
        // Active-safety alarms load pictures and a video URL by alarm code; other alarms query
        // recordings by alarm id.
        if (alarmCode.equals("alarm_group_adas")) {// 主动安全相关处理
            AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<ActiveSafetyAlarmInfo>() {
                @Override
                public ActiveSafetyAlarmInfo call() throws Exception {
                    return RecordModuleImpl.getInstance().getActiveSafetyAlarmRecord(alarmInfo.getAlarmCode());
                }
            }).execute(this, new AsyncTaskRunner.ResultCallback<ActiveSafetyAlarmInfo>() {
                @Override
                public void onSuccess(ActiveSafetyAlarmInfo data) {
                    // 主动安全报警图片
                    pictures.clear();
                    // Pictures arrive as Base64 strings; any that fail to decode are skipped, and
                    // the adapter is replaced only when a list was returned.
                    List<String> pictureListTemp = data.pictureList;
                    if (pictureListTemp != null) {
                        for (String s : pictureListTemp) {
                            Bitmap bitmap = decodeBase64Bitmap(s);
                            if (bitmap != null) {
                                pictures.add(bitmap);
                            }
                        }
                        mediaAdapter.replacePictures(pictures);
                    }
                    // 主动安全报警视频
                    records.clear();
                    // A lone video URL is wrapped in a RecordInfo so it uses the same list and the
                    // URL branch of onItemClick2.
                    if (!TextUtils.isEmpty(data.videoUrl)) {
                        RecordInfo recordTemp = new RecordInfo();
                        recordTemp.setVideoUrl(data.videoUrl);
                        records.add(recordTemp);
                        mediaAdapter.replaceRecords(records);
                    }
                }

                // Errors are ignored, which leaves the lists as they were.
                @Override
                public void onError(@NonNull BusinessException e) {
                }
            });
        } else {
            // 录像
            AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<List<RecordInfo>>() {
                @Override
                public List<RecordInfo> call() throws Exception {
                    return RecordModuleImpl.getInstance().queryAlarmRecord(alarmInfo.getAlarmId());
                }
            }).execute(this, new AsyncTaskRunner.ResultCallback<List<RecordInfo>>() {
                @Override
                public void onSuccess(List<RecordInfo> data) {
                    records.clear();
                    // The query result must be non-null, since addAll would throw on null.
                    records.addAll(data);
                    mediaAdapter.replaceRecords(records);
                }

                @Override
                public void onError(BusinessException e) {
                }
            });
        }
    }

    /**
     * 处理图片地址
     */
    protected void loadPictureUrls() {
        List<String> tempPicurlArray = alarmInfo.getPicurlArray();
        // The field now points at the alarm's own list, which may be null or empty, and then
        // nothing more is done.
        picUrls = tempPicurlArray;
        if (picUrls == null || picUrls.size() <= 0) {
            return;
        }
        // The first entry decides the mode for the whole list: an http prefix means cloud URLs,
        // and anything else is treated as an FTP path.
        if (picUrls.get(0).startsWith("http") || picUrls.get(0).startsWith("https")) {
            // 云图片时仍需从分布式服务器的多个IP中选择当前服务器IP
            for (int i = 0; i < picUrls.size(); i++) {
                // An entry with '|' holds alternatives, and the first one containing the current
                // server IP replaces it. With no match, or on an exception, the entry is left as
                // it was.
                if (picUrls.get(i).contains("|")) {// 尝试对分布式服务器IP进行处理
                    String[] split = picUrls.get(i).split("\\|");
                    try {
                        String serverIp = CommonModuleProxy.getInstance().getEnvironmentInfo().getServerIp();
                        for (String value : split) {
                            if (value.contains(serverIp)) {
                                picUrls.set(i, value);
                                break;
                            }
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                //通过公共module加载报警图片FTP服务器信息
                FtpServerInfo ftpServerInfo2 = CommonModuleProxy.getInstance().getAlarmImgFtpInfo();
                // With no FTP info or an empty URL, the method returns without connecting, so FTP
                // thumbnails are never requested.
                if (ftpServerInfo2 == null || TextUtils.isEmpty(ftpServerInfo2.url)) {
                    return;
                }
                ftpServerInfo = AlarmHelper.parseFtpServerInfo(ftpServerInfo2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // ftpServerInfo stays null here if parsing threw before it was first set.
            if (ftpServerInfo != null) {
                // 连接FTP服务器
                FtpConfig ftp = new FtpConfig.Builder().setIp(ftpServerInfo.ip)
                        .setPort(ftpServerInfo.port).setUserName(ftpServerInfo.userName)
                        .setPassword(ftpServerInfo.password).setFtps(ftpServerInfo.isFtps).build();
                // Connecting registers this fragment as the ImageDownloadListener that receives
                // onImageDownloaded.
                BitmapCache.getInstance().connect(ftp, BaseAlarmDetailMediaFragment.this);
            }
        }
    }

    /**
     * 播放点击的关联视频
     *
     * @param index 当前关联视频索引
     */
    protected void playChannel(final int index) {
        // The progress dialog is dismissed in both onSuccess and onError.
        baseUiProxy.showProgressDialog();
        AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<ChannelInfo>() {
            @Override
            public ChannelInfo call() throws Exception {
                // index is the clicked position in linkVideos, so the list must not change between
                // the tap and this call.
                return ChannelModuleImpl.getInstance().loadChannel(linkVideos.get(index).codeChannelId);
            }
        }).execute(this, new AsyncTaskRunner.ResultCallback<ChannelInfo>() {
            @Override
            public void onSuccess(ChannelInfo data) {
                // 关闭加载动画
                baseUiProxy.dismissProgressDialog();
                // Only an Online channel opens live view; any other state shows a toast.
                if (data.getState() != ChannelInfo.ChannelState.Online) {
                    //离线状态
                    baseUiProxy.showToastRes(R.string.common_channel_not_online);
                } else {
                    List<ChannelInfo> videoChannelList = new ArrayList<>();
                    videoChannelList.add(data);
                    // 在线时直接跳转预览界面
                    try {
                        AlarmComponentAbilityIndex.startPlayOnlineActivity(getActivity(), videoChannelList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(BusinessException e) {
                baseUiProxy.dismissProgressDialog();
                // The error code from the exception is mapped to a readable message.
                baseUiProxy.showToast(ErrorCodeParser.getErrorDesc(e.errorCode));
            }
        });
    }
}
