/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.camera.inner.CameraParam;

/** Live stream of the express platform: server address and the REST token it asks for. */
public class ExpressRTCameraParam extends CameraParam {
    private String server;
    private int port;
    private String dpRestToken;
    private boolean useHttps;

    public String getServer() { return server; }
    public void setServer(String server) { this.server = server; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getDpRestToken() { return dpRestToken; }
    public void setDpRestToken(String dpRestToken) { this.dpRestToken = dpRestToken; }
    public boolean isUseHttps() { return useHttps; }
    public void setUseHttps(boolean useHttps) { this.useHttps = useHttps; }

    @Override
    public String checkPlayable() {
        if (TextUtils.isEmpty(server) || port <= 0) {
            return "no server";
        }
        return TextUtils.isEmpty(dpRestToken) ? "no token" : null;
    }
}
