/*
 * Batches broadcasts. Each send call queues an action with its bundle and context. A worker thread
 * started by init waits for the first queued item, sleeps for the delay, drains everything else
 * that is queued, merges items that share action and check key, and sends each merged item once
 * through BroadcastSender. The queue is static, so every instance feeds and drains the same deque,
 * and each init call starts one more worker on it. Nothing queued is sent until some instance has
 * called init.
 */
package com.android.business.message;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import broadcast.BroadcastSender;

import exception.BusinessException;

public class ActionDelayBroadCast {
    /**
     * Static and unbounded, so it is shared by all instances and by every worker thread they
     * start.
     */
    private static LinkedBlockingDeque<BroadcastInfo> sendQueue = new LinkedBlockingDeque();
    /**
     * Batching window in milliseconds; it stays 0 until one of the init methods sets it.
     */
    int delayMilliSec = 0;
    Thread thread;

    public void init() {
        delayMilliSec = 300;
        startThread();
    }

    public void init(int delayMilliSec) {
        this.delayMilliSec = delayMilliSec;
        startThread();
    }

    private void addNewBroadcastToQueue(BroadcastInfo broadcastInfo ){
        sendQueue.add(broadcastInfo);
    }
    public void send(String action, Bundle data, Context context) throws BusinessException {
        BroadcastInfo broadcastInfo = new BroadcastInfo();
        broadcastInfo.action = action;
        broadcastInfo.bundle = data;
        broadcastInfo.context = context;
        addNewBroadcastToQueue(broadcastInfo);
    }
    public void send(String action, String checkKey, Bundle data, Context context) throws BusinessException {
        BroadcastInfo broadcastInfo = new BroadcastInfo();
        broadcastInfo.action = action;
        broadcastInfo.bundle = data;
        broadcastInfo.context = context;
        broadcastInfo.extend = checkKey;
        addNewBroadcastToQueue(broadcastInfo);
    }

    private void startThread() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while(true) {
                        // Blocks until at least one item is queued; items that arrive during the
                        // sleep after it join the same batch.
                        BroadcastInfo broadcastInfo = sendQueue.take();
                        Thread.sleep(delayMilliSec);
                        ArrayList<BroadcastInfo> msgList = new ArrayList<>();
                        msgList.add(broadcastInfo);
                        sendQueue.drainTo(msgList);
                        // 合并相同 action + extend 的广播，只发送一次
                        Map<String, BroadcastInfo> mapMsg = new HashMap<>();
                        // For example, two items with the same action, no check key, group ids "a"
                        // and "b" and alarm codes "1" and "2" leave one item whose bundle holds
                        // msgGroupIds "a;b" and msgIds "1;2", and the second item is not sent. The
                        // key joins action and extend as strings, so a null extend becomes "null".
                        for (BroadcastInfo info : msgList) {
                            BroadcastInfo existInfo = mapMsg.get(info.action + info.extend);
                            if (existInfo == null) {
                                info.bundle.putString("msgGroupIds", info.bundle.getString("msgGroupId"));
                                info.bundle.putString("msgIds", info.bundle.getString("Key_ALARM_CODE"));

                                mapMsg.put(info.action + info.extend, info);
                            } else {
                                String msgGroupIds = existInfo.bundle.getString("msgGroupIds");
                                String gid = info.bundle.getString("msgGroupId");
                                existInfo.bundle.putString("msgGroupIds", msgGroupIds + ";" + gid);
                                String msgIds = existInfo.bundle.getString("msgIds");
                                String msgId = info.bundle.getString("Key_ALARM_CODE");
                                existInfo.bundle.putString("msgIds", msgIds + ";" + msgId);
                                mapMsg.put(info.action + info.extend, existInfo);
                            }
                        }
                        // The map is a HashMap, so merged items are not sent in arrival order; a
                        // failing send is printed and the remaining items are still sent.
                        for (BroadcastInfo info : mapMsg.values()) {
                            try {
                                BroadcastSender.send(info.action, info.bundle, info.context);
                            } catch (BusinessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    // Runs whenever the loop ends, by interruption or by any other exception, so a
                    // new worker replaces the one that stopped.
                    startThread();
                }
            }

        });
        thread.start();
    }

    /**
     * Holder for one queued broadcast; extend carries the check key and stays null for the
     * three-argument send.
     */
    private static class BroadcastInfo {
        String action;
        Bundle bundle;
        Context context;
        String extend;
    }
}
