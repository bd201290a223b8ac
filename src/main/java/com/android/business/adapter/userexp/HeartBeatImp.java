package com.android.business.adapter.userexp;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserKeepAliveParam;

import apihelper.ApiResponseHelper;

import exception.BusinessException;

import logger.Logger;

/**
 * Heartbeat of a login session: every `duration` seconds (from the login answer) it sends the
 * token to the platform's keep-alive path. A refused or failed keep-alive is told to the observer,
 * and so is the first one that succeeds after it.
 * Platforms that report no protocol version have no keep-alive request, and nothing is sent; a
 * manual stop (app in background) pauses the requests without ending the thread.
 */
public class HeartBeatImp implements HeartBeatInterface {
    private static final String TAG = "HeartBeatImp";
    protected String ACCOUNT_USER_KEEPALIVE = "/admin/API/accounts/keepalive";// 保活
    private static final int DEFAULT_DURATION = 30;

    private volatile int duration = DEFAULT_DURATION;
    private volatile int tokenRate;
    private volatile String token;
    private volatile KeepLiveNotifyObserver observer;
    private volatile boolean hasKeepAliveRequest = true;
    private volatile boolean stopManually = false;
    private Thread worker;

    public static HeartBeatImp getInstance() {
        return Instance.instance;
    }

    @Override
    public void setDuration(int duration, int tokenRate) {
        this.duration = duration > 0 ? duration : DEFAULT_DURATION;
        this.tokenRate = tokenRate;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void setObserver(KeepLiveNotifyObserver observer) {
        this.observer = observer;
    }

    @Override
    public void setHasKeepAliveRequest(boolean hasKeepAliveRequest) {
        this.hasKeepAliveRequest = hasKeepAliveRequest;
    }

    @Override
    public void setStopManually(boolean stopManually) {
        this.stopManually = stopManually;
    }

    @Override
    public synchronized void start() {
        stop();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop(Thread.currentThread());
            }
        }, TAG);
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public synchronized void stop() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private void loop(Thread self) {
        boolean lost = false;
        while (!self.isInterrupted()) {
            try {
                Thread.sleep(duration * 1000L);
            } catch (InterruptedException e) {
                return;
            }
            if (!hasKeepAliveRequest || stopManually) {
                continue;
            }
            boolean alive = keepAlive();
            if (self.isInterrupted() || observer == null) {
                continue;
            }
            if (!alive) {
                observer.disconnectNotify();
            } else if (lost) {
                observer.reconnectNotify();
            }
            lost = !alive;
        }
    }

    /** One keep-alive request; false when the platform refused it or could not be reached. */
    boolean keepAlive() {
        AccountUserKeepAliveParam param = new AccountUserKeepAliveParam();
        param.setToken(token);
        try {
            ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApiTimeout().accountUserKeepAlive(ACCOUNT_USER_KEEPALIVE, param));
            return true;
        } catch (BusinessException e) {
            Logger.e(TAG, "keep-alive failed: " + e.errorCode + " " + e.errorDesc);
            return false;
        }
    }

    static class Instance {
        static HeartBeatImp instance = new HeartBeatImp();
    }
}
