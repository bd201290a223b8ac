package dialog;

/**
 * Kinds of permission the app asks for; a request names its kind.
 */
public class PermissionDialog {
    public static final int STORAGE = 1;
    public static final int STORAGE_REQUEST = STORAGE;
    public static final int TYPE_STORAGE = STORAGE;
    public static final int LOCATION = 2;
}
