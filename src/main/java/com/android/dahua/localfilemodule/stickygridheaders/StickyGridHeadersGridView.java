/*
 * Lays out grouped items in a GridView, giving each group a full-width header row. A
 * HeadersAdapter handed to setAdapter is wrapped in Rows, which rebuilds a flat list of cells: a
 * header cell padded with empty cells to the end of its row, then the group's items, then empty
 * cells to finish the group's last row. The layout uses the column count recorded by setNumColumns
 * when the list is built, so setNumColumns has to be called before setAdapter. Rows rebuilds
 * whenever the wrapped adapter reports a change.
 */
package com.android.dahua.localfilemodule.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose items come in groups, each group under a header row of its own (the header spans
 * the row: the cells after it stay empty, and so do the cells after a group's last item).
 */
public class StickyGridHeadersGridView extends GridView {
    /** An adapter whose items fall into groups: equal header ids in a row make one group. */
    public interface HeadersAdapter extends ListAdapter {
        long getHeaderId(int position);

        View getHeaderView(int position, View convertView, ViewGroup parent);
    }

    /**
     * Stays 0 until setNumColumns runs; build then treats the grid as one column.
     */
    private int columns;
    private boolean areHeadersSticky;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        columns = numColumns;
        super.setNumColumns(numColumns);
    }

    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
    }

    public boolean areHeadersSticky() {
        return areHeadersSticky;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter is passed to the grid unchanged, with no headers.
        super.setAdapter(adapter instanceof HeadersAdapter ? new Rows((HeadersAdapter) adapter) : adapter);
    }

    /** The grid's cells: -1 a header of the item after it, -2 an empty cell, else an item. */
    private class Rows extends BaseAdapter {
        private final HeadersAdapter delegate;
        /**
         * One entry per grid cell: -1 is a header, -2 is an empty filler cell, and 0 or more is
         * the delegate position of an item.
         */
        private final List<Integer> cells = new ArrayList<>();
        /**
         * Parallel to cells. A header holds its group's first item position, an item holds its own
         * position, and a filler holds -1.
         */
        private final List<Integer> headerOf = new ArrayList<>();

        Rows(HeadersAdapter delegate) {
            this.delegate = delegate;
            // Rebuilds the cell list with the current column count before telling the grid, so the
            // grid never reads a stale layout.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    build();
                    notifyDataSetChanged();
                }
            });
            build();
        }

        private void build() {
            // A zero or negative column count falls back to one cell per row, which also keeps the
            // modulo in fill from dividing by zero.
            int perRow = Math.max(1, columns);
            cells.clear();
            headerOf.clear();
            for (int i = 0; i < delegate.getCount(); i++) {
                // Only neighbouring header ids are compared, so equal ids split by another id make
                // two groups. Example with 3 columns and ids A,A,A,A,B: H,-2,-2, 0,1,2, 3,-2,-2,
                // H,-2,-2, 4,-2,-2, which is 15 cells.
                if (i == 0 || delegate.getHeaderId(i) != delegate.getHeaderId(i - 1)) {
                    fill(perRow);
                    add(-1, i);
                    fill(perRow);
                }
                add(i, i);
            }
            // Pads the last group so the cell count is a whole number of rows.
            fill(perRow);
        }

        private void fill(int perRow) {
            // Does nothing when the last row is already full, so a group that ends exactly at a
            // row end gets no blank row.
            while (cells.size() % perRow != 0) {
                add(-2, -1);
            }
        }

        private void add(int cell, int item) {
            cells.add(cell);
            headerOf.add(item);
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            // Headers and fillers have no backing item and return null.
            return cells.get(position) >= 0 ? delegate.getItem(cells.get(position)) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps an item to type 0, a header (-1) to type 1 and a filler (-2) to type 2. All
            // three stay below getViewTypeCount, so recycled views only come back for the same
            // kind of cell.
            return cells.get(position) >= 0 ? 0 : -cells.get(position);
        }

        @Override
        public boolean isEnabled(int position) {
            // Headers and fillers cannot be clicked or selected.
            return cells.get(position) >= 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            if (cell == -1) {
                // The header is built from the position of its group's first item, which the
                // delegate can use to look up the group.
                return delegate.getHeaderView(headerOf.get(position), convertView, parent);
            }
            if (cell == -2) {
                // The view types guarantee that a recycled view here is a filler, so it can be
                // reused as it is.
                return convertView != null ? convertView : new View(parent.getContext());
            }
            return delegate.getView(cell, convertView, parent);
        }
    }
}
