package media;

/**
 * 码流类型 of a live window.
 */
public enum StreamType {
    eMain(1),
    eAssist(2),
    eThird(3);

    private final int value;

    StreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
