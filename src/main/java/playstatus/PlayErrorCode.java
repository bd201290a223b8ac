package playstatus;

/**
 * 播放状态码, reported for a window by its play window.
 */
public enum PlayErrorCode {
    eStreamPlayed,
    ePlayEnd,
    ePlayOver,
    ePlayFailed,
    eNetworkaAbort,
    eBadFile,
    eStatusUnknow,
    eStatusTimeOut,
    ePlayNoPermission
}
