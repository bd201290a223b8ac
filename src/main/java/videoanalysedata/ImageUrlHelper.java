package videoanalysedata;

import android.text.TextUtils;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.EnvironmentInfo;

import exception.BusinessException;

/**
 * The address of a capture picture: the platform names it by its path on the server the user
 * logged in to; a full address is kept.
 */
public class ImageUrlHelper {

    public static String toUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host = "";
        boolean https = false;
        try {
            EnvironmentInfo environment = CommonModuleProxy.getInstance().getEnvironmentInfo();
            host = environment == null ? "" : environment.getHost();
            https = environment != null && environment.isHttps();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return (https ? "https://" : "http://") + host + (path.startsWith("/") ? "" : "/") + path;
    }

    /** The address of a thumbnail, as toUrl. */
    public static String toDisplayUrl(String path) {
        return toUrl(path);
    }
}
