package filteritem;

/**
 * A choice of a video-analysis filter menu: the dictionary code (id), its place in its group
 * (index) and the name shown.
 */
public class FilterItem {
    private final String id;
    private final int index;
    private final String name;

    public FilterItem(String id, int index, String name) {
        this.id = id;
        this.index = index;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
