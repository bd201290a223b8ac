package treemodel;

import com.android.business.entity.DataInfo;

/**
 * The last row of a block of search results that shows only some of them: how many there are.
 */
public class SearchCountInfo extends DataInfo {
    private final int count;
    private final String name;

    public SearchCountInfo(int count, String name) {
        this.count = count;
        this.name = name;
        setUuid("search_count_" + name);
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
