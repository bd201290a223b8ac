package group;

import java.util.List;

/**
 * 组织路径文本: the names of a path from the root, joined by ">".
 */
public class GroupPathFormatter {

    public static String join(List<String> nodes) {
        StringBuilder builder = new StringBuilder();
        if (nodes == null) {
            return "";
        }
        for (String node : nodes) {
            if (builder.length() > 0) {
                builder.append('>');
            }
            builder.append(node);
        }
        return builder.toString();
    }
}
