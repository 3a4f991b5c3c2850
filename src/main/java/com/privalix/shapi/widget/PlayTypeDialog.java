/*
 * Shows a white vertical list inside a bottom dialog, one row per player source, each row showing
 * the source's player name in the item_play_type layout. setPlayerList feeds the adapter and
 * setOnSelectItemListener stores the callback. Both return the dialog, so the calls can be chained
 * before it is shown. Tapping a row dismisses the dialog first and then reports the row's position
 * and item.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privalix.shapi.R;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.PlayListBean;

import java.util.List;

/**
 * Bottom dialog listing a movie's sources. A pick closes the dialog and is reported with its
 * index.
 */
public class PlayTypeDialog extends BottomDialog {
    private final BaseAdapter<PlayListBean.PlayerListDTO> typeAdapter;
    private OnSelectItemListener onSelectItemListener;

    public interface OnSelectItemListener {
        void onSelect(int position, PlayListBean.PlayerListDTO playerListDTO);

        void onDismiss();
    }

    public PlayTypeDialog(@NonNull Context context) {
        super(context);
        // The adapter is created before the list view because the click listener has to be
        // attached to it, and setPlayerList later hands it its data.
        typeAdapter = new BaseAdapter<PlayListBean.PlayerListDTO>() {
            @Override
            public BaseViewHolder onCreate(@NonNull ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_type, parent, false));
            }

            @Override
            public void onBind(@NonNull BaseViewHolder holder, int pos, PlayListBean.PlayerListDTO data) {
                TextView tvMovieTypeName = holder.findViewById(R.id.tv_movie_type_name);
                tvMovieTypeName.setText(data.getPlayerName());
            }
        };
        typeAdapter.setOnItemClickListener((position, item) -> {
            // Dismissal comes before the callback, so the dialog closes on a tap even when no
            // listener is set.
            dismiss();
            if (onSelectItemListener != null) {
                onSelectItemListener.onSelect(position, item);
            }
        });
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(typeAdapter);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Wrap-content height lets the list's height follow its row count.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(recyclerView);
    }

    public PlayTypeDialog setPlayerList(List<PlayListBean.PlayerListDTO> playerList) {
        typeAdapter.setDataList(playerList);
        return this;
    }

    public PlayTypeDialog setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
        return this;
    }
}
