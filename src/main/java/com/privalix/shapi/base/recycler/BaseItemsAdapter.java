/*
 * Adapts a list of items into RecyclerView rows whose layouts the subclass chooses, with an
 * optional header row at position 0. The final getItemViewType, onCreateViewHolder and
 * onBindViewHolder handle the header themselves. They hand data rows to getLayoutType, onCreate
 * and onBind, always with the list index rather than the adapter position. Staggered-grid managers
 * widen row 0.
 */
package com.privalix.shapi.base.recycler;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemsAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * While a header is set, subclass layout types must differ from 0, because onCreateViewHolder
     * and onBindViewHolder treat that value as the header.
     */
    public static final int TYPE_HEADER = 0;
    private List<T> dataList = new ArrayList<>();
    private View headerView;
    private BaseItemsAdapter.OnItemClickListener<T> itemListener;

    public abstract int getLayoutType(int position);

    @Override
    public final int getItemViewType(int position) {
        // getLayoutType receives a list index, so with a header, position 1 asks for item 0.
        if (headerView == null)
            return getLayoutType(position);
        if (position == 0)
            return TYPE_HEADER;
        else
            return getLayoutType(position - 1);
    }

    public abstract BaseViewHolder onCreate(@NonNull ViewGroup parent, int viewType);

    @Override
    public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the stored header is wrapped directly, and every other type is built by the
        // subclass.
        if (headerView != null && viewType == TYPE_HEADER)
            return new BaseViewHolder(headerView);
        return onCreate(parent, viewType);
    }

    public abstract void onBind(@NonNull BaseViewHolder holder
            , @SuppressLint("RecyclerView") int pos, T data);

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER)
            return;
        // The list index is the layout position minus one when a header is set, so position 3
        // gives item 2.
        int pos = getRealPosition(holder);
        T data = dataList.get(pos);
        onBind(holder, pos, data);
        // The click reports the index and item captured at this bind.
        if (itemListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(pos, data);
                }
            });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * 瀑布流占大空间
     * 使用StaggeredGridLayoutManager进行布局时，对于第一项需要充满一行的处理
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only layout position 0 is widened, whether or not it is the header.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0)
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so 4 items with a header give 5.
        if (headerView == null)
            return dataList.size();
        else
            return dataList.size() + 1;
    }

    public void setOnItemClickListener(BaseItemsAdapter.OnItemClickListener<T> itemListener) {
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

    public void addData(@NonNull List<T> list) {
        dataList.addAll(list);
        // Every row is rebound, including the header.
        notifyDataSetChanged();
    }

    public void setDataList(@NonNull List<T> list) {
        // This posts no change notification, unlike addData.
        dataList.clear();
        dataList.addAll(list);
    }

    public void clearList() {
        // This empties the list without notifying the RecyclerView.
        dataList.clear();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 获取真实的位置（索引）
     * 因为可能有添加header的操作，原先与数据List集合对应的项位置就错开了，需要计算
     * <p>
     * 例如position = 0代表的就是header的位置
     */
    public int getRealPosition(@NonNull RecyclerView.ViewHolder holder) {
        int pos = holder.getLayoutPosition();
        // With a header, layout position 1 maps to index 0.
        return headerView == null ? pos : pos - 1;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T object);
    }
}
