/*
 * Base for push handlers: isAcceptMessageCmd filters by command code and accepts every code by
 * default, and notify handles the message and may throw BusinessException.
 */
package com.talberel.base.common;

import android.content.Context;
import android.content.Intent;

import exception.BusinessException;

/**表示push的消息中有自己关注的推送消息，再通过具体实现者消化
 * */
public abstract class PushWatcher {

    public boolean isAcceptMessageCmd(int cmd) {
        return true;
    }


    public abstract void notify(Context context, Intent intent, int cmd, String parseType, String parseType1)
            throws BusinessException;

}
