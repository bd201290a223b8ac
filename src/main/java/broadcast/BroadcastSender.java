/*
 * Wraps an action and its optional extras in an Intent and sends it through LocalBroadcastManager,
 * so only receivers registered in this process get it.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import exception.BusinessException;

/**
 * Sends an action with its extras to the app's local receivers.
 */
public class BroadcastSender {
    public static void send(String action, Bundle extras, Context context) throws BusinessException {
        // A null context fails with business error code 1 before any intent is built.
        if (context == null) {
            throw new BusinessException(1);
        }
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
