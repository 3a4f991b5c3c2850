/*
 * Wraps an item view for both adapters and exposes it along with findViewById lookups cast to the
 * caller's expected view type.
 */
package com.privalix.shapi.base.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }
}
