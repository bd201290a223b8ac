/*
 * One eagerly created shared instance exposing an integer coordinate type that Position reads.
 */
package model;

public class CoordTypeSetting {
    private static final CoordTypeSetting instance = new CoordTypeSetting();
    private int value;

    public static CoordTypeSetting getInstance() {
        return instance;
    }

    public int getValue() {
        return value;
    }
}
