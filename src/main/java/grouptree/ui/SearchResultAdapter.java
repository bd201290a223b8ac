/*
 * Shows a compact block of search results. The block holds a title row with the keyword, at most
 * three matching nodes, and, when more matched, a count footer whose "more" link reports moreIndex
 * to the listener. Title and footer rows have their own view types and layouts, while node rows
 * fall through to the inherited tree binding and checking. The first non-null listener receives
 * item selections, "more" clicks and clear requests.
 */
package grouptree.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.business.entity.DataInfo;
import com.talberel.padgrouptreecomponent.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import treeadapter.AdapterChild;
import treemodel.SearchCountInfo;
import treemodel.SearchTitleInfo;
import treestate.TreeState;

public class SearchResultAdapter extends SearchTreeAdapter {

    /**
     * Opaque value handed back unchanged through onMoreClicked.
     */
    private final int moreIndex;
    private SearchResultListener listener;

    public SearchResultAdapter(Context context, String treeId, String rootCode, AdapterChild config, TreeState selectionStore, int i) {
        super(context, treeId, rootCode, config, selectionStore);
        this.moreIndex = i;
    }

    /**
     * Reports true whether or not a listener is set; onClear runs only when one is set.
     */
    @Override
    protected boolean handleClear() {
        SearchResultListener searchResultListener = this.listener;
        if (searchResultListener == null) {
            return true;
        }
        searchResultListener.onClear();
        return true;
    }

    /**
     * For example, 5 results give a title, the first 3 and a footer counting 5; 3 results give a
     * title and 3 rows; an empty list gives only the title.
     */
    public void showResults(String keyword, List<? extends DataInfo> list) {
        List arrayList = new ArrayList<>();
        arrayList.add(new SearchTitleInfo(keyword));
        int size = list.size();
        if (size > 3) {
            arrayList.addAll(list.subList(0, 3));
            arrayList.add(new SearchCountInfo(size, keyword));
        } else {
            arrayList.addAll(list);
        }
        setItems(arrayList);
    }

    /**
     * Only the first non-null listener is kept; later calls are ignored.
     */
    public void setListener(final SearchResultListener searchResultListener) {
        if (this.listener == null && searchResultListener != null) {
            this.listener = searchResultListener;

            setOnItemClickListener(-1, new OnItemClickListener() {
                @Override
                public void onItemClick2(int i, int i2) {
                    // Only node rows bound by the parent attach the item click, so title and
                    // footer rows never reach here.
                    DataInfo info = (DataInfo) SearchResultAdapter.this.items.get(i);
                    searchResultListener.onItemSelected(info);
                }
            });
        }
    }


    /**
     * Reuses the parent's type numbers 0 and 2 for the title and footer, so node rows here are
     * always type 1. A position past the end also gets 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.items.size() > position) {
            DataInfo dataInfo = this.items.get(position);
            if (dataInfo instanceof SearchTitleInfo) {
                return 0;
            } else if (dataInfo instanceof SearchCountInfo) {
                return 2;
            } else {
                return 1;
            }
        }

        return 1;
    }

    @Override
    protected void onBindItemView(CachedViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            SearchTitleInfo dataInfo = (SearchTitleInfo) this.items.get(position);
            ((TitleHolder) holder).titleView.setText(dataInfo.getName());
        } else if (holder instanceof CountFooterHolder) {
            SearchCountInfo searchTipsDataInfo = (SearchCountInfo) this.items.get(position);
            CountFooterHolder countFooterHolder = (CountFooterHolder) holder;
            // Fills the format with the total count and the lower-cased keyword.
            countFooterHolder.countView.setText(String.format(Locale.getDefault(), this.context.getString(R.string.search_result_count), searchTipsDataInfo.getCount(), searchTipsDataInfo.getName().toLowerCase()));
            countFooterHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClicked(moreIndex);
                    }
                }
            });
        } else {
            super.onBindItemView(holder, position);
        }
    }

    @Override
    protected CachedViewHolder onCreateItemView(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_title, parent, false);
            return new TitleHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_footer, parent, false);
            return new CountFooterHolder(view);
        } else {
            return super.onCreateItemView(parent, viewType);
        }

    }

    /**
     * Callbacks for a picked node, a "more" click carrying moreIndex, and a clear request.
     */
    public interface SearchResultListener {
        void onItemSelected(DataInfo dataInfo);
        void onMoreClicked(int i);
        void onClear();
    }

    static class TitleHolder extends CachedViewHolder {
        final TextView titleView;

        TitleHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_title);
        }
    }

    static class CountFooterHolder extends CachedViewHolder {
        final TextView countView;
        final TextView moreView;

        CountFooterHolder(View view) {
            super(view);
            this.countView = view.findViewById(R.id.tv_count);
            this.moreView = view.findViewById(R.id.tv_more);
        }
    }

}
