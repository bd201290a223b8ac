package tree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talberel.padgrouptreecomponent.R;

/**
 * The door row of a tree (AlarmDoorAdapterChild): the row's address line and a state label
 * ("always open", "always closed") placed before the row's extra view, made once per row.
 */
public class StateInfo {
    public final TextView statusText;
    public final TextView addressText;

    private StateInfo(TextView statusText, TextView addressText) {
        this.statusText = statusText;
        this.addressText = addressText;
    }

    public static StateInfo of(TreeNodeViewHolder row) {
        Object tag = row.itemView.getTag(R.id.tree_item_extra);
        if (tag instanceof StateInfo) {
            return (StateInfo) tag;
        }
        TextView status = new TextView(row.itemView.getContext());
        status.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) row.extraView.getParent();
        parent.addView(status, parent.indexOfChild(row.extraView));
        StateInfo info = new StateInfo(status, row.descView);
        row.itemView.setTag(R.id.tree_item_extra, info);
        return info;
    }
}
