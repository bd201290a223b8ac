package tree;

import android.view.View;
import android.widget.TextView;

/**
 * The views of a tree row as a TreeAdapter child binds them: the path line under the name is the
 * row's description.
 */
public class TreeViewHolder {
    public final TextView tvName;
    public final TextView tvPath;
    public final View extraView;

    public TreeViewHolder(TreeNodeViewHolder row) {
        tvName = row.nameView;
        tvPath = row.descView;
        extraView = row.extraView;
    }
}
