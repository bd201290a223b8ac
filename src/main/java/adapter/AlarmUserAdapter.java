/*
 * Binds a list of user names into a RecyclerView built on AnimatedRecyclerAdapter, marking the row
 * equal to the selected name and passing taps to the base class's item click listener.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talberel.alarm.R;
import com.talberel.base.AnimatedRecyclerAdapter;

import java.util.List;

/**
 * The users an alarm can be forwarded to: one row per user name, the chosen one marked; a tap
 * reports the row's position to the item click listener.
 */
public class AlarmUserAdapter extends AnimatedRecyclerAdapter {
    private final boolean animated;
    private final List<String> users;
    /**
     * Compared with TextUtils.equals, so a null value marks no row that has a non-null name.
     */
    private final String selectedUser;

    public AlarmUserAdapter(Context context, boolean animated, List<String> users, String selectedUser) {
        super(context);
        this.animated = animated;
        this.users = users;
        this.selectedUser = selectedUser;
    }

    @Override
    protected boolean isAnimationEnabled() {
        return animated;
    }

    @Override
    public int getItemCount() {
        // A null user list shows no rows.
        return users == null ? 0 : users.size();
    }

    @Override
    protected CachedViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        return new CachedViewHolder(inflater.inflate(R.layout.item_alarm_user, parent, false));
    }

    @Override
    protected void onBindItemView(CachedViewHolder holder, final int pos) {
        TextView name = (TextView) holder.itemView.findViewById(R.id.tx_user_name);
        name.setText(users.get(pos));
        name.setSelected(TextUtils.equals(users.get(pos), selectedUser));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The listener is looked up at tap time, so it may be set after binding; pos
                    // is the position the row had when bound.
                    itemClickListener.onItemClick2(pos, position);
                }
            }
        });
    }
}
