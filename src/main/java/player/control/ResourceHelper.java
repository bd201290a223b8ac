/*
 * Plays a short beep for snapshots on the system stream at half the maximum tone volume. release
 * frees the tone generator and nulls it, so any later beep does nothing.
 */
package player.control;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 抓图提示音.
 */
public class ResourceHelper {
    private ToneGenerator toneGenerator;

    public ResourceHelper(Context context) {
        toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME / 2);
    }

    public void playSnapshotSound() {
        if (toneGenerator != null) {
            // Each beep lasts 100 ms.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
    }

    public void release() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
