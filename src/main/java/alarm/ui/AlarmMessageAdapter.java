/*
 * Shows alarm messages as recycler rows with name, group icon, time, level badge, type name and an
 * unhandled marker. Every bind refills all of these from the message at that position, because
 * holders are reused between rows. Clicks and long presses are passed on to the listeners held by
 * the base adapter, along with the bound position. A read-only flag hides the unhandled marker on
 * every row.
 */
package alarm.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.entity.AlarmMessageInfo;
import com.talberel.alarm.R;
import com.talberel.base.AnimatedRecyclerAdapter;

import java.util.List;

import alarm.AlarmHelper;
import app.alarm.AlarmTypeCatalog;
import appcore.DateUtils;
import com.bumptech.glide.Glide;

public class AlarmMessageAdapter extends AnimatedRecyclerAdapter {

    List<AlarmMessageInfo> messages;
    /**
     * False unless the three-argument constructor sets it.
     */
    boolean readOnly;

    public AlarmMessageAdapter(Context context, List<AlarmMessageInfo> messages) {
        super(context);
        this.messages = messages;
    }

    public AlarmMessageAdapter(Context context, List<AlarmMessageInfo> messages, boolean readOnly) {
        super(context);
        this.messages = messages;
        this.readOnly = readOnly;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of an exception.
        if(messages==null) return 0;
        return messages.size();
    }

    @Override
    protected void onBindItemView(CachedViewHolder holder, int pos) {
        AlarmMessageHolder messageHolder = (AlarmMessageHolder) holder;

        AlarmMessageInfo messageInfo = messages.get(pos);

        // A null entry is skipped before any view or listener is set for that row.
        if(messageInfo == null) return;

        // Null or empty names fall back to the alarm_null string.
        if(TextUtils.isEmpty(messageInfo.getName())) {
            messageHolder.nameText.setText(context.getString(R.string.alarm_null));
        } else {
            messageHolder.nameText.setText(messageInfo.getName());
        }

        // The icon is chosen by the id of the message's group.
        if(messageInfo.getMsgGroupInfo() != null) {
            Glide.with(context).load(AlarmHelper.getInstance().getIconResource(messageInfo.getMsgGroupInfo().getId())).into(messageHolder.coverImage);
        } else {
            // Clearing stops a reused holder from showing the icon of the row it last held.
            Glide.with(context).clear(messageHolder.coverImage);
        }
        // Message time is in seconds; multiplying by 1000L gives the milliseconds formatListTime
        // takes, e.g. 90 becomes 90000.
        messageHolder.dateText.setText(DateUtils.formatListTime(messageInfo.getTime() * 1000L));


        // INVISIBLE hides the marker but keeps its space, so the layout does not shift between
        // handled and unhandled rows.
        messageHolder.handleStatusImage.setVisibility(readOnly || AlarmHelper.isDealt(messageInfo.getDealWith()) ? View.INVISIBLE : View.VISIBLE);

        messageHolder.levelText.setText(AlarmHelper.getLevelText(messageInfo.getLevel()));
        messageHolder.levelText.setBackgroundResource(AlarmHelper.getLevelBackground(messageInfo.getLevel()));

        messageHolder.typeText.setText(AlarmTypeCatalog.getAlarmName(context,messageInfo.getAlarmType()));

        // pos is captured at bind time, so the listener reports the position the row had when it
        // was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(pos, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemMoveListener != null) {
                    itemMoveListener.onItemMove(pos, position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    protected CachedViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_alarm_layout, parent, false);
        return new AlarmMessageHolder(view);
    }

    /**
     * Holds the six views of item_alarm_link_channel's sibling layout item_alarm_layout, found
     * once when the holder is created.
     */
    class AlarmMessageHolder extends CachedViewHolder {

        TextView nameText, levelText;
        ImageView handleStatusImage, coverImage;
        TextView typeText, dateText;

        public AlarmMessageHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.img_cover);
            levelText = view.findViewById(R.id.tx_level);

            nameText = view.findViewById(R.id.tx_name);
            typeText = view.findViewById(R.id.tx_type);
            dateText = view.findViewById(R.id.tx_date);
            handleStatusImage = view.findViewById(R.id.img_handle_status);
        }
    }

}
