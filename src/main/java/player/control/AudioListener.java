/*
 * Callbacks that report, by window index, when recording, audio and talk start and stop in the
 * play windows.
 */
package player.control;

/**
 * 录像、音频、对讲状态监听 of the play windows.
 */
public interface AudioListener {
    void onRecordStarted(int winIndex);

    void onRecordStopped(int winIndex);

    void onAudioStarted(int winIndex);

    void onAudioStopped(int winIndex);

    void onTalkStarted(int winIndex);

    void onTalkStopped(int winIndex);
}
