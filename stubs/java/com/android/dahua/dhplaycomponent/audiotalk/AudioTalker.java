/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.audiotalk;

import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;

/** A talk session: opens when the talk names a camera; sampling and sound follow its state. */
public class AudioTalker {
    private final AudioBaseTalk talk;
    private IAudioTalkerListener listener;
    private boolean talking;
    private boolean sampling;
    private boolean sound;

    public AudioTalker(AudioBaseTalk talk) { this.talk = talk; }

    public void setListener(IAudioTalkerListener listener) { this.listener = listener; }

    public int startTalk() {
        talking = talk != null && !TextUtils.isEmpty(talk.getCameraID());
        if (listener != null) {
            listener.onTalkResult(talking ? 0 : 1);
        }
        return talking ? 0 : 1;
    }

    public int startSampleAudio() {
        sampling = talking;
        return sampling ? 0 : 1;
    }

    public void playSound() { sound = talking; }
    public void stopSampleAudio() { sampling = false; }
    public void stopSound() { sound = false; }
    public void stopTalk() { talking = false; }
    public void destroy() { talking = sampling = sound = false; listener = null; }
}
