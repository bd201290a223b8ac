/*
 * Feeds a dropdown list with one row per saved user name, inflating item_user_dropdown and putting
 * the name into its tv_user_name text view. The adapter keeps the caller's list itself, so the
 * rows follow that list.
 */
package userdropdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.dss.vims.R;

import java.util.List;

/**
 * The user names saved for an address, listed under the user name field.
 */
public class UserDropDownAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given, not copied. Positions index straight into this list.
     */
    private final List<String> userNames;

    public UserDropDownAdapter(Context context, List<String> userNames) {
        this.context = context;
        this.userNames = userNames;
    }

    @Override
    public int getCount() {
        return userNames.size();
    }

    @Override
    public Object getItem(int position) {
        return userNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the list passes no recycled one. A recycled row just gets new
        // text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_dropdown, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(userNames.get(position));
        return convertView;
    }
}
