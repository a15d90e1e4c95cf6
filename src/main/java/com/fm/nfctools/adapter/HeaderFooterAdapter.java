/*
 * RecyclerView adapter base that puts an optional header view before and an optional footer view
 * after a list of data rows supplied by subclasses. Subclasses provide the row count, row layout,
 * holder and binding through the abstract methods. This class converts adapter positions to data
 * indexes by removing the header offset before calling bindData. Header and footer are single
 * stored views that are reused and never bound. If a GridLayoutManager is present at attach time,
 * they span the full row width.
 */
package com.fm.nfctools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter {
    /**
     * Shared row list for subclasses that count from it; setItems replaces this reference.
     */
    public List<T> items = new ArrayList<>();
    private View headerView;
    private View footerView;
    private OnItemClickListener itemClickListener;
    public Context context;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One position is added for each of header and footer that is set; for example, 5 data
        // rows with both views give 7 positions.
        if (headerView == null && footerView == null) {
            return getDataCount();
        } else if (headerView == null && footerView != null) {
            return getDataCount() + 1;
        } else if (headerView != null && footerView == null) {
            return getDataCount() + 1;
        } else {
            return getDataCount() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null && footerView == null) {
            return TYPE.ITEM;
        }

        // Whenever either view is set, position 0 reports HEADER_VIEW when there is a header, and
        // the last position reports FOOTER_VIEW, even if the footer is null. onCreateViewHolder and
        // onBindViewHolder check the views themselves.
        if (position == 0 && headerView != null) {
            return TYPE.HEADER_VIEW;
        }

        if (position == getItemCount() - 1) {
            return TYPE.FOOTER_VIEW;
        }

        return TYPE.ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // With a grid, this installs a span lookup so the header (position 0) and footer (last
        // position) fill a whole row while data cells take one span each. For example, with 3
        // spans, a header, a footer and 4 data rows, positions 0 and 5 span 3. It replaces any
        // lookup set earlier on that manager.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (headerView != null && footerView != null) {
                        if (position == 0) {
                            return ((GridLayoutManager) layoutManager).getSpanCount();
                        }

                        if (position == getItemCount() - 1) {
                            return ((GridLayoutManager) layoutManager).getSpanCount();
                        }

                        return 1;
                    } else if (headerView != null) {
                        return position == 0 ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                    } else if (footerView != null) {
                        return position == getItemCount() - 1 ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Number of data rows, not counting header or footer; getItemCount adds those.
     */
    public abstract int getDataCount();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer positions return without binding because their views are fixed. With a
        // header, the data index is position minus one. For example, with both views and 3 data
        // rows, positions 1 to 3 bind indexes 0 to 2, and positions 0 and 4 are skipped.
        if (headerView != null && footerView != null) {
            if (position == 0) {
                return;
            }

            if (position == getItemCount() - 1) {
                return;
            }

            bindItem(holder, position - 1);
        } else if (headerView != null && footerView == null) {
            if (position == 0) {
                return;
            }

            bindItem(holder, position - 1);
        } else if (headerView == null && footerView != null) {
            if (position == getItemCount() - 1) {
                return;
            }

            bindItem(holder, position);
        } else {
            bindItem(holder, position);
        }
    }

    /**
     * Binds the row, then attaches handlers that capture this data index. The listener fields are
     * read on each tap, so listeners set after binding still apply to rows already shown.
     */
    public void bindItem(RecyclerView.ViewHolder holder, final int position) {
        bindData(holder, position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(position);
                }
                // The long click is reported as handled even when no listener is set.
                return true;
            }
        });

    }

    /**
     * Fills a holder created by createViewHolder for the given zero-based data index.
     */
    public abstract void bindData(RecyclerView.ViewHolder holder, final int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the one stored view. Any other type inflates getLayoutId
        // with attachToRoot false, because RecyclerView adds the item view itself.
        if (headerView != null && viewType == TYPE.HEADER_VIEW) {
            return new HeaderViewHolder(headerView);
        }

        if (footerView != null && viewType == TYPE.FOOTER_VIEW) {
            return new FooterViewHolder(footerView);
        }

        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    /**
     * Layout inflated for each data row before it is passed to createViewHolder.
     */
    public abstract int getLayoutId();
    public abstract RecyclerView.ViewHolder createViewHolder(View itemView);

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private HeaderFooterAdapter.OnItemLongClickListener itemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(HeaderFooterAdapter.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; the three
     * values only need to differ.
     */
    public static class TYPE {
        public static final int HEADER_VIEW = 0;
        public static final int FOOTER_VIEW = 1;
        public static final int ITEM = 2;
    }
}
