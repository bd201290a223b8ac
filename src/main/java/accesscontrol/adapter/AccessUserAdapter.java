/*
 * Shows a list of door persons in a RecyclerView through AnimatedRecyclerAdapter. onCreateItemView
 * inflates a row into a UserViewHolder. onBindItemView fills in the name, id, avatar, gender,
 * fingerprint and card markers, level badge and selection check. Selection is stored on each
 * DoorPersonInfo, so selectAll, getSelectedUsers and isAllSelected read and write the same list
 * the rows are drawn from. setSelectMode and selectAll rebind every row through
 * notifyDataSetChanged.
 */
package accesscontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.entity.DoorPersonInfo;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.ui.widget.RoundImageView;
import com.mm.dss.accesscontrol.R;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;
import store.DoorStatusStore;

public class AccessUserAdapter extends AnimatedRecyclerAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept as given; adding or removing people in it needs a notify from
	 * outside before the rows change.
	 */
	private List<DoorPersonInfo> users;
	/**
	 * Level names are looked up by card type as an index into this resource array.
	 */
	private String[] userLevels;
	/**
	 * When true, each row shows its check mark; it is read during binding.
	 */
	private boolean selectMode;
	
	public AccessUserAdapter(Context ctx, List<DoorPersonInfo> us){
		super(ctx);
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		users = us;
		userLevels = context.getResources().getStringArray(R.array.userlevel);
	}
	
	@Override
	public int getItemCount() {
		return users.size();
	}
	
	class UserViewHolder extends CachedViewHolder {
		TextView nameText;
		TextView idText;
		ImageView checkImage;
		ImageView arrowImage;
		RoundImageView avatarImage;
        ImageView sexImage;
        ImageView fingerprintImage;
        ImageView cardImage;
        TextView levelText;
		
		public UserViewHolder(View view) {
			super(view);
			nameText = (TextView)findView(R.id.tx_user_name);
			idText = (TextView)findView(R.id.tx_user_id);
			checkImage = (ImageView)findView(R.id.img_user_check);
			arrowImage = (ImageView)findView(R.id.img_right_arrow);
			avatarImage = (RoundImageView)findView(R.id.image_user_icon);
			sexImage = (ImageView)findView(R.id.iv_sex);
            fingerprintImage = (ImageView)findView(R.id.iv_fingerprint);
            cardImage = (ImageView)findView(R.id.iv_card);
            levelText = (TextView)findView(R.id.txt_level);
		}
	}

	@Override
	protected void onBindItemView(final CachedViewHolder holder, final int position) {
		UserViewHolder vh = (UserViewHolder) holder;
		DoorPersonInfo user = users.get(position);
		// Trimming drops the joining space when either name part is empty, e.g. "Ann" plus ""
		// shows "Ann".
		vh.nameText.setText((user.getFirstName() + " " + user.getLastName()).trim());
		vh.idText.setText(user.getPersonId());
        String headPicUrl = user.getHeadPicUrl();
        // An empty avatar URL uses the default icon directly instead of loading.
        if (!TextUtils.isEmpty(headPicUrl)) {
            ImageLoader.with(context).asBitmap()
                    .load(DoorStatusStore.getImageUrl(headPicUrl))
                    .placeholder(R.mipmap.icon_default_user).error(R.mipmap.icon_default_user)
                    .into(vh.avatarImage);
        } else {
            vh.avatarImage.setImageResource(R.mipmap.icon_default_user);
        }
        // Gender 0 shows the female icon, 1 the male icon, and 2 hides the icon.
        if(user.getGender() == 0){
            vh.sexImage.setVisibility(View.VISIBLE);
            vh.sexImage.setImageResource(R.mipmap.list_female);
        }else if(user.getGender() == 1){
            vh.sexImage.setVisibility(View.VISIBLE);
            vh.sexImage.setImageResource(R.mipmap.list_male);
        }else if(user.getGender() == 2){
            vh.sexImage.setVisibility(View.GONE);
        }
        // The fingerprint marker is shown only when the flag is exactly "1".
        if(TextUtils.isEmpty(user.getHasFinger()) == false && user.getHasFinger().equals("1")){
            vh.fingerprintImage.setVisibility(View.VISIBLE);
        }else{
            vh.fingerprintImage.setVisibility(View.GONE);
        }
        if(user.getCardNos()!=null && user.getCardNos().size()>0){
            vh.cardImage.setVisibility(View.VISIBLE);
        }else{
            vh.cardImage.setVisibility(View.GONE);
        }
        try{
            // The bound check keeps large card types out of the array: with five level names, type
            // 4 is shown and type 5 leaves the badge as it was. A negative type throws and is
            // caught below.
            if (user.getCardType() < userLevels.length) {
                String typeName = userLevels[user.getCardType()];
                vh.levelText.setText(typeName);
                // Types 4 and 1 get white text on their own badge shapes, type 0 the common badge,
                // and any other in-range type the second common badge.
                if(user.getCardType() == 4) {//VIP
                    vh.levelText.setTextColor(context.getResources().getColor(R.color.text_color_ffffff));
                    vh.levelText.setBackgroundResource(R.drawable.shape_listuserlevel_vip);
                }else if(user.getCardType() == 1) {//黑名单
                    vh.levelText.setTextColor(context.getResources().getColor(R.color.text_color_ffffff));
                    vh.levelText.setBackgroundResource(R.drawable.shape_listuserlevel_black);
                }else if(user.getCardType() == 0) {//普通用户
                    vh.levelText.setTextColor(context.getResources().getColor(R.color.C_T1));
                    vh.levelText.setBackgroundResource(R.drawable.shape_listuserlevel_common);
                }else{
                    vh.levelText.setTextColor(context.getResources().getColor(R.color.C_T1));
                    vh.levelText.setBackgroundResource(R.drawable.shape_listuserlevel_common2);
                }
			}
        }catch (Exception e){
            e.printStackTrace();
        }
        // The alpha animation fades the check mark, while visibility removes it from layout when
        // select mode is off.
        vh.checkImage.animate().alpha(selectMode ? 1 : 0);
        vh.checkImage.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        vh.checkImage.setSelected(user.isSelect());
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports both the row position and the adapter's own position field to the
                    // listener.
                    itemClickListener.onItemClick2(position, AccessUserAdapter.this.position);
                }
            }
        });
    }

	@Override
	protected CachedViewHolder onCreateItemView(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_access_user, parent, false);
		CachedViewHolder holder = new UserViewHolder(view);
		return holder;
	}

	/**
	 * Collects selected people in list order; it returns an empty list when nobody is selected.
	 */
	public List<DoorPersonInfo> getSelectedUsers() {
		List<DoorPersonInfo> selected = new ArrayList<DoorPersonInfo>();
		for (DoorPersonInfo user : users) {
			if (user.isSelect()) {
				selected.add(user);
			}
		}
		return selected;
	}

	/**
	 * Returns true for an empty list, because no person fails the check.
	 */
	public boolean isAllSelected() {
		for (DoorPersonInfo user : users) {
			if (!user.isSelect()) {
				return false;
			}
		}
		return true;
	}

	public void setSelectMode(boolean mode) {
		selectMode = mode;
		notifyDataSetChanged();
	}

	/**
	 * Sets every person's flag, then rebinds so each check mark shows the new state.
	 */
	public void selectAll(boolean select) {
		for (DoorPersonInfo user : users) {
			user.setSelect(select);
		}
		notifyDataSetChanged();
	}
}
