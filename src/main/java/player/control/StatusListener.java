package player.control;

/**
 * 对讲状态监听: result 0 when the talk of the window opened.
 */
public interface StatusListener {
    void onTalkResult(int winIndex, int result);
}
