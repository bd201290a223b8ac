package model;

/**
 * Process-wide holder read by Position. Nothing in this class assigns value, so it stays at the
 * int default of 0.
 */
public class Settings2 {
    private static final Settings2 instance = new Settings2();
    private int value;

    public static Settings2 getInstance() {
        return instance;
    }

    public int getValue() {
        return value;
    }
}
