/*
 * A compound row view that inflates its own layout. Its title comes from the subscribeTitle XML
 * attribute or from setTitle, and a click anywhere on the row goes to the single listener set by
 * setItemClickListener.
 */
package com.talberel.alarm.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberel.alarm.R;

/**
 * One row of the subscription screen: an icon, a title and a check mark that shows whether the
 * row is selected. A tap goes to the item click listener, which decides the new state.
 */
public class AlarmSubscribeItem extends LinearLayout {
    private final ImageView iconImage;
    private final TextView titleText;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public AlarmSubscribeItem(Context context) {
        // Passes null attributes, so no title is read and the text stays empty until setTitle is
        // called.
        this(context, null);
    }

    public AlarmSubscribeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below must come after it.
        inflate(context, R.layout.item_alarm_subscribe, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconImage = findViewById(R.id.img_subscribe_icon);
        titleText = findViewById(R.id.tx_subscribe_title);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlarmSubscribeItem);
        titleText.setText(array.getString(R.styleable.AlarmSubscribeItem_subscribeTitle));
        // The TypedArray must be recycled once read; the title has already been copied into the
        // view.
        array.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing. The row itself is passed, not the inner
                // view that was touched, so one listener can serve several rows and tell them
                // apart.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(AlarmSubscribeItem.this);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setIcon(int iconRes) {
        iconImage.setImageResource(iconRes);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also gives the icon's space back to the row.
     */
    public void setIconVisible(int visibility) {
        iconImage.setVisibility(visibility);
    }

    /**
     * Replaces any earlier listener; null turns taps off.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
