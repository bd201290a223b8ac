package videoanalysedata;

import com.android.dahuatech.facehousecomponent.common.FaceDetectionCustomMatcherImpl;

/**
 * The video-analysis tree (VIDEOANALYSE): the video channels, whose captures the platform
 * analyses, and the devices that have one (the same channels as the face tree).
 */
public class TalkInfo extends FaceDetectionCustomMatcherImpl {
}
