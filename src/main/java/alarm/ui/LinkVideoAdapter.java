/*
 * Lists the video channels linked to an alarm scheme, or a single empty-state row when there are
 * none. Each channel row looks up its channel, and sometimes its device, through the business
 * module proxies at bind time. It then shows an icon, the name and a group path, coloured by
 * online state. The empty state uses its own view type and layout, so both kinds of holder come
 * from onCreateItemView.
 */
package alarm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.group.GroupModuleProxy;
import com.talberel.alarm.R;
import com.talberel.base.AnimatedRecyclerAdapter;

import java.util.List;

import alarm.AlarmHelper;
import exception.BusinessException;
import group.GroupPathFormatter;

public class LinkVideoAdapter extends AnimatedRecyclerAdapter {

    private List<AlarmSchemeLinkVideo> linkVideos;
    /**
     * Own inflater built from the constructor context; onCreateItemView uses it for both layouts.
     */
    private LayoutInflater inflater2;

    public LinkVideoAdapter(Context context, List<AlarmSchemeLinkVideo> linkVideos) {
        super(context);
        this.linkVideos = linkVideos;
        inflater2 = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the placeholder can show, e.g. 0 links gives 1 row
        // and 3 links give 3 rows.
        return linkVideos.size() == 0 ? 1 : linkVideos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type: 0 while the list is empty, 1 otherwise, so the two kinds
        // never mix.
        return linkVideos.size() == 0 ? 0 : 1;
    }

    @Override
    protected void onBindItemView(CachedViewHolder holder, int pos) {

        if (holder instanceof LinkChannelHolder) {
            LinkChannelHolder channelHolder = (LinkChannelHolder) holder;
            AlarmSchemeLinkVideo linkVideo = linkVideos.get(pos);
            try {
                // Lookups by codeChannelId may throw BusinessException, handled in the catch
                // below.
                ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannel(linkVideo.codeChannelId);
                channelHolder.channelTypeImage.setImageResource(AlarmHelper.getChannelIcon(channelInfo));
                channelHolder.channelNameText.setText(channelInfo.getName());

                // With device nodes shown in the group tree, the path is the device's group path
                // followed by ">" and the device name; without them, it is the channel's group
                // path found by its serial code.
                if (CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode()) {
                    DeviceInfo deviceInfo = ChannelModuleProxy.getInstance().getDevicByChnlID(linkVideo.codeChannelId);
                    String parentName = GroupPathFormatter.join(GroupModuleProxy.getInstance().getDevChannelGroupNamePathes(deviceInfo));
                    channelHolder.rootNameText.setText(String.format("%s>%s", parentName, deviceInfo.getName()));
                } else {
                    String parentName = GroupPathFormatter.join(GroupModuleProxy.getInstance().getChannelGroupNamePathes(channelInfo.getChnSncode()));
                    channelHolder.rootNameText.setText(parentName);
                }
                // Online channels use colour C_T1 for both texts, any other state C_T2.
                channelHolder.channelNameText.setTextColor(ContextCompat.getColor(context, channelInfo.getState() == ChannelInfo.ChannelState.Online ? R.color.C_T1 : R.color.C_T2));
                channelHolder.rootNameText.setTextColor(ContextCompat.getColor(context, channelInfo.getState() == ChannelInfo.ChannelState.Online ? R.color.C_T1 : R.color.C_T2));
            } catch (BusinessException e) {
                // On a failed lookup the three views are blanked so a reused holder keeps no data
                // from another channel.
                e.printStackTrace();
                channelHolder.channelTypeImage.setImageDrawable(null);
                channelHolder.channelNameText.setText("");
                channelHolder.rootNameText.setText("");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is checked again at click time, so a tap does nothing once the list
                    // has become empty.
                    if (getItemViewType(pos) == 0) return;
                    itemClickListener.onItemClick2(pos, position);
                }
            });
        } else {
            LinkEmptyHolder emptyHolder = (LinkEmptyHolder) holder;
            emptyHolder.titleText.setText(R.string.alarm_link_video_empty);
            emptyHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_common_device_empty, 0, 0);
            // The placeholder collapses itself whenever the list is not empty.
            emptyHolder.setHolderVisible(linkVideos.size() == 0);
        }
    }

    @Override
    protected CachedViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        View view;
        // Type 0 is the empty state; any other type builds a channel row.
        if (viewType == 0) {
            view = inflater2.inflate(R.layout.item_empty_layout, parent, false);
            return new LinkEmptyHolder(view);
        }
        view = inflater2.inflate(R.layout.item_alarm_link_channel, parent, false);
        return new LinkChannelHolder(view);
    }

    class LinkEmptyHolder extends CachedViewHolder {

        public TextView titleText;

        public LinkEmptyHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tx_empty_title);
        }

        /**
         * Collapses the row to 0 by 0 and GONE, or restores wrap-content height, full width and
         * VISIBLE, then reapplies the params so the change takes effect. The cast holds because
         * the layout was inflated against the RecyclerView parent.
         */
        public void setHolderVisible(boolean isVisible) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            if (isVisible) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = 0;
                layoutParams.width = 0;
                itemView.setVisibility(View.GONE);
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holds name, group path and type icon views of item_alarm_link_channel.
     */
    class LinkChannelHolder extends CachedViewHolder {

        TextView channelNameText, rootNameText;
        ImageView channelTypeImage;

        public LinkChannelHolder(View view) {
            super(view);
            channelNameText = (TextView) findView(R.id.tx_link_channel_name);
            rootNameText = (TextView) findView(R.id.tx_link_root_name);
            channelTypeImage = (ImageView) findView(R.id.img_link_channel_type);
        }
    }

}
