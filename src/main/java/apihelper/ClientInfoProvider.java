package apihelper;

import com.android.business.entity.EnvironmentInfo;

/**
 * What the data adapters send about the client with each call (mac, push id, type, project), the
 * session token, and the platform address: all read from the EnvironmentInfo that CommonModule
 * hands to the data adapter, so a host set at login ("ip:port") is used by the next call.
 */
public class ClientInfoProvider {
    private EnvironmentInfo envInfo = new EnvironmentInfo();
    private volatile String token = "";

    public static ClientInfoProvider getInstance() {
        return Instance.instance;
    }

    public void setEnvironmentInfo(EnvironmentInfo envInfo) {
        this.envInfo = envInfo;
    }

    public EnvironmentInfo getEnvironmentInfo() {
        return envInfo;
    }

    /**
     * "http://ip:port/" (https when the environment says so); null while no host is set.
     */
    public String getBaseUrl() {
        String host = envInfo.getHost();
        if (host == null || host.isEmpty()) {
            return null;
        }
        return (envInfo.isHttps() ? "https://" : "http://") + host + "/";
    }

    public String getClientMac() {
        return envInfo.getClientMac();
    }

    public String getMac() {
        return getClientMac();
    }

    public String getClientPushId() {
        return envInfo.getClientPushId();
    }

    public String getPushId() {
        return getClientPushId();
    }

    public String getClientType() {
        return envInfo.getClientType();
    }

    public String getType() {
        return getClientType();
    }

    public String getProject() {
        return envInfo.getProject();
    }

    /** ip of the platform the user logged in to */
    public String getRegion() {
        return envInfo.getServerIp();
    }

    public String getToken() {
        return token;
    }

    /** The session token; also kept in the environment, where image requests read it. */
    public void setToken(String token) {
        this.token = token == null ? "" : token;
        envInfo.setRestToken(this.token);
    }

    static class Instance {
        static ClientInfoProvider instance = new ClientInfoProvider();
    }
}
