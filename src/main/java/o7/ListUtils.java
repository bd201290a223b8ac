package o7;

import java.util.Collection;

/**
 * Null-safe checks on lists.
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * True for a null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
