/*
 * Adapts a list of items into RecyclerView rows, with an optional header row before them and an
 * optional bottom row after them. getItemCount and getItemViewType work out the row layout from
 * the list size and from which of the two extra views are set. onCreateViewHolder wraps the stored
 * header or bottom view directly and passes normal rows to the subclass's onCreate.
 * onBindViewHolder maps a row back to a list index through getRealPosition before calling onBind.
 * Grid managers give the header and bottom rows the full width, and staggered grids widen row 0.
 */
package com.privalix.shapi.base.recycler;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_BOTTOM = 2;
    private List<T> dataList = new ArrayList<>();
    private View headerView;
    private View bottomView;
    private BaseAdapter.OnItemClickListener<T> itemListener;

    @Override
    public int getItemViewType(int position) {
        // With a header and 3 items, positions 0 to 4 map to the header, three normal rows, and
        // then the bottom row at 4, because 4 > 3. Without a header, the same 3 items put the
        // bottom row at position 3, because 3 > 2.
        if (headerView != null && position == 0)
            return TYPE_HEADER;
        if (headerView == null && position > dataList.size() - 1)
            return TYPE_BOTTOM;
        if (headerView != null && position > dataList.size())
            return TYPE_BOTTOM;
        return TYPE_NORMAL;
    }

    public abstract BaseViewHolder onCreate(@NonNull ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and bottom rows reuse the single stored view instead of inflating a new one, and
        // each check also requires that view to be set. Any other type goes to the subclass.
        if (headerView != null && viewType == TYPE_HEADER)
            return new BaseViewHolder(headerView);
        if (bottomView != null && viewType == TYPE_BOTTOM)
            return new BaseViewHolder(bottomView);
        return onCreate(parent, viewType);
    }

    public abstract void onBind(@NonNull BaseViewHolder holder
            , @SuppressLint("RecyclerView") int pos, T data);

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Header and bottom rows carry no data, so they return before any list lookup.
        if (getItemViewType(position) == TYPE_HEADER)
            return;
        if (getItemViewType(position) == TYPE_BOTTOM)
            return;
        // The list index comes from the holder's layout position minus the header offset, not from
        // the position argument.
        int pos = getRealPosition(holder);
        T data = dataList.get(pos);
        onBind(holder, pos, data);
        // The listener captures the index and item bound at this moment, so a click reports them
        // as they were at this bind.
        if (itemListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(pos, data);
                }
            });
    }

    /**
     * 瀑布流占大空间
     * 当RecyclerView采用GridLayoutManager当布局时需重写该方法
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // With a span count of 3, the header and bottom rows get size 3 and fill their line,
            // while each data row gets 1.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER
                            || getItemViewType(position) == TYPE_BOTTOM)
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 瀑布流占大空间
     * 使用StaggeredGridLayoutManager进行布局时，对于第一项需要充满一行的处理
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only the row at layout position 0 is widened, whether it is the header or the first
        // item.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0)
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
    }

    @Override
    public int getItemCount() {
        int size = dataList.size();
        // Each extra view that is set adds one row, so 3 items with both views give 5.
        if (headerView != null)
            size++;
        if (bottomView != null)
            size++;
        return size;
    }

    public void setOnItemClickListener(BaseAdapter.OnItemClickListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    public void setHeaderView(View headerView) {
        if (headerView == null)
            return;
        headerView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A replaced header keeps the count, so its row changes instead of being inserted.
        boolean replaced = this.headerView != null;
        this.headerView = headerView;
        if (replaced)
            notifyItemChanged(0);
        else
            notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setBottomView(View view) {
        if (view == null)
            return;
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        boolean replaced = bottomView != null;
        bottomView = view;
        // bottomView is already set at this point, so getItemCount() - 1 is the bottom row's
        // index. With a header and 3 items, that index is 4.
        if (replaced)
            notifyItemChanged(getItemCount() - 1);
        else
            notifyItemInserted(getItemCount() - 1);
    }

    public View getBottomView() {
        return bottomView;
    }

    public void addData(@NonNull List<T> list) {
        // notifyDataSetChanged makes every row rebind, including the header and bottom rows.
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setDataList(@NonNull List<T> list) {
        // This posts no change notification, unlike addData, so the RecyclerView sees the new
        // contents only after something notifies it.
        dataList.clear();
        dataList.addAll(list);
    }

    public List<T> getDataList() {
        // This returns the backing list itself, so changes made through it post no notification.
        return dataList;
    }

    /**
     * 获取真实的位置（索引）
     * 因为可能有添加header的操作，原先与数据List集合对应的项位置就错开了，需要计算
     * <p>
     * 例如position = 0代表的就是header的位置
     */
    public int getRealPosition(@NonNull RecyclerView.ViewHolder holder) {
        // With a header, layout position 3 yields index 2. Without a header, the position is
        // returned unchanged.
        int pos = holder.getLayoutPosition();
        return headerView == null ? pos : pos - 1;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T object);
    }
}
