/*
 * Shows UserDBInfo rows in a list view, reusing recycled row views. The screen sets the list with
 * updateData and the current account with setSelectedKey, and both redraw the list; getView
 * rebuilds each row's key the same way and marks the row whose key matches.
 */
package accountadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.business.entity.UserDBInfo;
import com.mm.dss.vims.R;

import java.util.List;

/**
 * The rows of the account list, in the list's order: user name and platform address, the current
 * account (its key is address + user name + user type) marked. A row with an empty address is the
 * add-account row and shows its text only.
 */
public class AccountAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied; the caller's edits to it appear after updateData or another
     * redraw.
     */
    private List<UserDBInfo> accounts;
    private String selectedKey;

    public AccountAdapter(Context context, List<UserDBInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    /**
     * The key must be built as in getView: address, user name and user type joined without
     * separators, so "host", "admin" and 1 give "hostadmin1".
     */
    public void setSelectedKey(String key) {
        selectedKey = key;
        notifyDataSetChanged();
    }

    public void updateData(List<UserDBInfo> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public UserDBInfo getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_switch_account, parent, false);
        UserDBInfo item = accounts.get(position);
        TextView nameText = view.findViewById(R.id.tx_account_name);
        TextView addressText = view.findViewById(R.id.tx_account_address);
        View checkView = view.findViewById(R.id.img_account_check);
        nameText.setText(item.getUsername());
        // Both branches set every visibility because a recycled view may come from the other kind
        // of row.
        if (TextUtils.isEmpty(item.getAddress())) {
            addressText.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);
        } else {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(item.getAddress() + ":" + item.getPort());
            String key = item.getAddress() + item.getUsername() + item.getUserType();
            // INVISIBLE keeps the check's space, so marked and unmarked rows line up.
            checkView.setVisibility(key.equals(selectedKey) ? View.VISIBLE : View.INVISIBLE);
        }
        return view;
    }
}
