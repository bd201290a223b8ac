/*
 * Searches the channel points held in MapCache by name. Each text change re-filters the whole
 * cached list into results and refreshes the list. Tapping a row returns that point's channel id
 * as "Key_Map_Channel_ID" with RESULT_OK and closes the screen. Cancel closes it with no result
 * set here.
 */
package com.android.dahua.map.grating;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.emap.EMapChannelPoint;
import com.android.dahua.map.R;
import com.talberel.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import cache.MapCache;

/**
 * Search of the channels on the raster map shown (MapCache holds them): the names that contain
 * the text typed are listed, and the one tapped goes back as "Key_Map_Channel_ID".
 */
public class GratingMapSearchActivity extends BaseActivity {
    private EditText input;
    private RecyclerView resultList;
    /**
     * The filtered points, rebuilt by search; the adapter reads from this list.
     */
    private final List<EMapChannelPoint> results = new ArrayList<>();

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_grating_map_search);
    }

    @Override
    protected void initView() {
        input = findViewById(R.id.edit_input);
        resultList = findViewById(R.id.search_lv_tips);
    }

    @Override
    protected void initData() {
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the plain text row.
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // final so the click lambda can capture the point bound to this row.
                final EMapChannelPoint point = results.get(position);
                ((TextView) holder.itemView).setText(point.getName());
                // The listener is set again on every bind, so a recycled row returns the point it
                // shows now.
                holder.itemView.setOnClickListener(v -> {
                    setResult(RESULT_OK, new Intent().putExtra("Key_Map_Channel_ID", point.getChannelId()));
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                return results.size();
            }
        });
        // An empty key matches every point, so the screen opens with the full list.
        search("");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tx_cancel).setOnClickListener(v -> finish());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so typing only spaces shows the full list again.
                search(s.toString().trim());
            }
        });
    }

    private void search(String key) {
        // Cleared first so a search over a null cache leaves the list empty.
        results.clear();
        List<EMapChannelPoint> points = MapCache.getInstance().getChannelPoints();
        if (points != null) {
            for (EMapChannelPoint point : points) {
                // contains is case-sensitive: "Gate" matches "North Gate 1" but not "north gate".
                // Points with no name show only when the key is empty.
                if (TextUtils.isEmpty(key) || (point.getName() != null && point.getName().contains(key))) {
                    results.add(point);
                }
            }
        }
        // The whole list is redrawn after every keystroke.
        resultList.getAdapter().notifyDataSetChanged();
    }
}
