package picker;

/**
 * A picker that can be shown.
 */
public interface Picker {
    void show();
}
