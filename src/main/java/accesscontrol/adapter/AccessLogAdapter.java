/*
 * Shows access-control log records as rows in an Android ListView. setLogs swaps in the records
 * and refreshes the list. getView inflates or reuses a row through its holder, then fills in the
 * time, the device and channel name, an event icon and a loaded capture picture. Tapping the
 * picture calls previewImage, which asks for storage permission and opens the full-screen preview
 * only after permission is granted. All rows share one date formatter, built in the constructor.
 */
package accesscontrol.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.entity.AccessControlLogInfo;
import com.talberel.ui.widget.CornerImageView;
import com.mm.dss.accesscontrol.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import decode.ImageDecodeOptions;
import dialog.PermissionDialog;
import imageloader.ImageLoader;
import permission.PermissionRequest;
import photopreview.PhotoPreviewDialog;
import store.DoorStatusStore;
import utils.PermissionUtils;

public class AccessLogAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list so getCount works before setLogs is called; setLogs may store null,
	 * which getCount reports as zero rows.
	 */
	private List<AccessControlLogInfo> logs = new ArrayList<AccessControlLogInfo>();
	/**
	 * No time zone is set, so times are shown in the device's default zone.
	 */
	private SimpleDateFormat dateFormat;

	public AccessLogAdapter(Context context) {
		this.context = context;
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	}

	public void setLogs(List<AccessControlLogInfo> list) {
		// Keeps the caller's list itself rather than a copy, so later changes to that list appear
		// on the next refresh.
		this.logs = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return logs != null ? logs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LogViewHolder vh = null;
		// A new row is inflated and its holder stored as the view tag, so recycled rows skip the
		// findViewById lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_access_userdetail, null);
			vh = new LogViewHolder(view);
			view.setTag(vh);
		} else {
			vh = (LogViewHolder) view.getTag();
		}
		final AccessControlLogInfo log = logs.get(position);
        try{
            // The stored time is in seconds and Date wants milliseconds: a value of "60" becomes
            // 60000 ms. A null or non-numeric value throws and is only printed, so the rest of the
            // row is still bound.
            vh.timeText.setText(dateFormat.format(new Date(Long.valueOf(log.getTime()) * 1000)));
        } catch (Exception e){
            e.printStackTrace();
        }
		// Both parts are joined with an underscore; a null part is written as the text "null" by
		// string concatenation.
		vh.nameText.setText(log.getDeviceName() + "_" + log.getChannelName());
        String subeventType = log.getSubeventType();
        String eventType = log.getEventType();
        // Clears the icon left by a recycled row, so rows that match no branch below show no icon.
        vh.typeImage.setImageDrawable(null);
        if (!TextUtils.isEmpty(subeventType)) {
            // Stays 0 if the sub-event text is not a number; with event type "5" that falls
            // through to the lock icon.
            int eventCode = 0;
            try{
                eventCode = Integer.valueOf(subeventType);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            // Only event type "5" gets an icon; the sub-event code then picks the fingerprint,
            // card, face or lock group, with lock as the catch-all.
            if (TextUtils.equals(eventType, "5")) {
                if (eventCode == 13124 || eventCode == 45 || eventCode == 700000 || eventCode == 700003) {
                    // The first row uses the _p variant of each icon and every other row uses the
                    // _n variant.
                    if (position == 0) {
                        vh.typeImage.setImageResource(R.mipmap.door_record_fingerprint_p);
                    } else {
                        vh.typeImage.setImageResource(R.mipmap.door_record_fingerprint_n);
                    }
                } else if (eventCode == 13123 || eventCode == 51) {
                    if (position == 0) {
                        vh.typeImage.setImageResource(R.mipmap.door_record_card_p);
                    } else {
                        vh.typeImage.setImageResource(R.mipmap.door_record_card_n);
                    }
                } else if (eventCode == 700001 || eventCode == 700002 || eventCode == 700004 || eventCode == 700005
                        || eventCode == 700006 || eventCode == 700007 || eventCode == 600005 || eventCode == 600013) {
                    if (position == 0) {
                        vh.typeImage.setImageResource(R.mipmap.door_record_face_p);
                    } else {
                        vh.typeImage.setImageResource(R.mipmap.door_record_face_n);
                    }
                } else {
                    if (position == 0) {
                        vh.typeImage.setImageResource(R.mipmap.door_record_lock_p);
                    } else {
                        vh.typeImage.setImageResource(R.mipmap.door_record_lock_n);
                    }
                }
            }
        }
        // The capture URL is passed through DoorStatusStore.getImageUrl before loading; the same
        // drawable serves as placeholder and error image.
        ImageLoader.with(context).load(DoorStatusStore.getImageUrl(log.getCaptureImageUrl()))
                .withOptions(ImageDecodeOptions.DEFAULT)
                .placeholder(R.drawable.icon_default_photo_bg)
                .error(R.drawable.icon_default_photo_bg)
                .into(vh.picImage);
        // The listener is reset on every bind so that a recycled row previews its current record,
        // not the one it was first built for.
        vh.picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(log.getCaptureImageUrl())){
                    previewImage(log.getCaptureImageUrl());
                }
            }
        });
		return view;
	}

    private void previewImage(final String url){
        // The preview only happens inside onGranted; denial and the permission result callback do
        // nothing.
        PermissionRequest request = new PermissionRequest(new PermissionRequest.PermissionCallback() {
            @Override
            public void onGranted() {
                //已获取到权限   做需要权限后的操作
                List<String> list = new ArrayList<>();
                list.add(url);
                // The dialog takes a list, so the single URL is wrapped in a one-item list and
                // shown starting at index 0.
                PhotoPreviewDialog alertDialog = new PhotoPreviewDialog(context, list, R.style.photo_full_alpha_dialog, 0, true);
                alertDialog.show();
                // Sets the save folder to DCIM/Door under external storage; this runs after
                // show().
                alertDialog.setSavePath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Door" + File.separator);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void onPermissionResult(boolean isNotRemind) {

            }
        });
        // Asks for the storage permission set, passing the storage request code and a label for
        // the storage function.
        request.request(context, PermissionUtils.getStoragePermissions(), PermissionDialog.STORAGE_REQUEST, context.getString(R.string.function_storage));
    }

	/**
	 * Caches the four child views of a row so getView can fill them without looking them up again.
	 */
	private class LogViewHolder {
		private TextView timeText;
		private ImageView typeImage;
		private CornerImageView picImage;
		private TextView nameText;

		public LogViewHolder(View view) {
			timeText = (TextView) view.findViewById(R.id.txt_time);
			typeImage = (ImageView) view.findViewById(R.id.iv_type);
			picImage = (CornerImageView) view.findViewById(R.id.iv_pic);
			nameText = (TextView) view.findViewById(R.id.txt_name);
		}
	}
}
