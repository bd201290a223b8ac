/*
 * Binds a list of alarm handling records into recycler rows, one row per record, through a holder
 * that looks up the five views of the item layout once. Each bind reads the record at the given
 * position and fills user, time, status and message text. The status text depends on whether the
 * dispatching user and the handling user are the same.
 */
package alarm.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmHandleInfo;
import com.talberel.alarm.R;
import com.talberel.base.AnimatedRecyclerAdapter;

import java.util.List;

import alarm.AlarmHelper;
import appcore.DateUtils;

public class AlarmHandleAdapter extends AnimatedRecyclerAdapter {


    /**
     * Kept by reference as passed in; a null list gives zero rows rather than failing.
     */
    private List<AlarmHandleInfo> handleInfos;

    public AlarmHandleAdapter(Context context, List<AlarmHandleInfo> handleInfos) {
        super(context);
        this.handleInfos = handleInfos;
    }

    @Override
    public int getItemCount() {
        return handleInfos == null ? 0 : handleInfos.size();
    }

    @Override
    protected void onBindItemView(CachedViewHolder holder, int pos) {

        HandleInfoHolder handleInfoHolder = (HandleInfoHolder) holder;

        // Only the first row gets the selected state on its sign image, so the top record is drawn
        // differently from the rest.
        handleInfoHolder.signImage.setSelected(pos == 0);
        handleInfoHolder.handleUserView.setText(handleInfos.get(pos).getDispatchUser());

        // The handle date is taken as seconds and scaled to milliseconds before formatting, e.g. a
        // value of 60 becomes 60000 ms.
        handleInfoHolder.handleTimeView.setText(DateUtils.formatDateTime(Long.valueOf(handleInfos.get(pos).getHandleDate()) * 1000L));


        // TextUtils.equals also counts two null users as the same, so that case shows the status
        // branch.
        if (TextUtils.equals(handleInfos.get(pos).getDispatchUser(), handleInfos.get(pos).getHandleUser())) {   //处理人与派发人相同时显示处理状态
            AlarmDealwithType dealwithType = AlarmDealwithType.getValue(handleInfos.get(pos).getHandleStatus());
            if (dealwithType == AlarmDealwithType.ALARM_DEALWITH_PENDING) {   //待处理状态显示认领
                handleInfoHolder.statusView.setText(R.string.alarm_claim);
            } else {
                handleInfoHolder.statusView.setText(AlarmHelper.getDealStatusText(dealwithType));
            }
        } else {
            // Users differ, so the row shows the dispatch-to text filled with the handling user.
            handleInfoHolder.statusView.setText(String.format(context.getString(R.string.alarm_handle_dispatch_to), handleInfos.get(pos).getHandleUser()));
        }

        handleInfoHolder.contentView.setText(handleInfos.get(pos).getHandleMessage());
    }

    @Override
    protected CachedViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_history_handle_info, parent, false);
        return new HandleInfoHolder(view);
    }

    /**
     * Caches the views of item_history_handle_info so binding does no lookups.
     */
    class HandleInfoHolder extends CachedViewHolder {

        ImageView signImage;
        TextView handleUserView;
        TextView handleTimeView;
        TextView statusView;
        TextView contentView;   //处理内容

        public HandleInfoHolder(View view) {
            super(view);
            signImage = (ImageView) findView(R.id.img_handle_info_sign);
            handleUserView = (TextView) findView(R.id.tx_handle_user);
            handleTimeView = (TextView) findView(R.id.tx_handle_time);
            statusView = (TextView) findView(R.id.tx_status);
            contentView = (TextView) findView(R.id.tx_content);
        }
    }

}
