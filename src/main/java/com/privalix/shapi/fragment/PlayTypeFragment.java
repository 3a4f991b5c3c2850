/*
 * Lists the available playback sources in a vertical list and reports which one the user picks.
 * The source list and listener are set by newInstance, while the current source name is supplied
 * separately through setSelectType. initData wires the close row and item clicks, and initList
 * fills the header and the list.
 */
package com.privalix.shapi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutFragment;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.PlayListBean;

import java.util.List;

public class PlayTypeFragment extends BaseLayoutFragment {

    public interface OnSelectTypeListener {
        /**
         * 关闭列表
         */
        void onClose();

        /**
         * 选择源的回调
         *
         * @param position 哪个源
         * @param typeBean 源信息
         */
        void onSelectType(int position, PlayListBean.PlayerListDTO typeBean);
    }

    private LinearLayout llInfoTitle;
    private TextView tvNowType;
    private RecyclerView rlMovieType;
    private BaseAdapter<PlayListBean.PlayerListDTO> typeAdapter;
    private List<PlayListBean.PlayerListDTO> typeList;
    /**
     * Name shown in the header as the current source; initList reads it once, so a value set after
     * that does not change the header text.
     */
    private String selectType;

    private OnSelectTypeListener onSelectTypeListener;

    public static PlayTypeFragment newInstance(List<PlayListBean.PlayerListDTO> typeBeans,
                                               OnSelectTypeListener listener) {
        Bundle bundle = new Bundle();
        PlayTypeFragment fragment = new PlayTypeFragment();
        fragment.setArguments(bundle);
        fragment.typeList = typeBeans;
        fragment.onSelectTypeListener = listener;
        return fragment;
    }

    @Override
    protected void initView() {
        setContentViewId(R.layout.fragment_play_type);
        llInfoTitle = findViewById(R.id.ll_info_title);
        tvNowType = findViewById(R.id.tv_now_type);
        rlMovieType = findViewById(R.id.rl_movie_type);
    }

    @Override
    protected void initData() {
        llInfoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onClose();
                }
            }
        });
        typeAdapter = new BaseAdapter<PlayListBean.PlayerListDTO>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_play_type, parent, false);
                return new BaseViewHolder(itemView);
            }

            @Override
            public void onBind(BaseViewHolder holder, int position, PlayListBean.PlayerListDTO item) {
                TextView tvMovieTypeName = holder.findViewById(R.id.tv_movie_type_name);
                tvMovieTypeName.setText(item.getPlayerName());
            }
        };

        // position is the adapter position, which is the index into typeList.
        typeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<PlayListBean.PlayerListDTO>() {
            @Override
            public void onItemClick(int position, PlayListBean.PlayerListDTO item) {
                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelectType(position, item);
                }
            }
        });

        rlMovieType.setLayoutManager(new LinearLayoutManager(getContext()));
        rlMovieType.setAdapter(typeAdapter);

        initList();
    }

    private void initList() {
        // Setting null text clears the header when no current source has been set.
        tvNowType.setText(selectType);
        typeAdapter.setDataList(typeList);
    }

    public String getSelectType() {
        return selectType;
    }

    /**
     * Only stores the value; the header reads it in initList.
     */
    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }
}
