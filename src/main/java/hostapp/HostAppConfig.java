package hostapp;

/**
 * The package of the app that started the local-file pages, when another app hosts them.
 */
public class HostAppConfig {
    private static final HostAppConfig instance = new HostAppConfig();
    private String hostPackageName;

    public static HostAppConfig getInstance() {
        return instance;
    }

    public String getHostPackageName() {
        return hostPackageName;
    }

    public void setHostPackageName(String hostPackageName) {
        this.hostPackageName = hostPackageName;
    }
}
