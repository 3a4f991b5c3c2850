/*
 * Shows the episode list of one source as a grid and reports which episode the user picks. The
 * episodes, video type and listener are handed over by newInstance and held in fields. initData
 * builds the adapter, grid and click handling, then initPartList loads the data and scrolls to the
 * episode currently playing. setInfoList swaps in a new list through the same path, so it relies
 * on initData having already created the adapter.
 */
package com.privalix.shapi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutFragment;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.PlayListBean;
import com.privalix.shapi.util.UiUtil;

import java.util.List;

import me.jessyan.autosize.AutoSize;

public class PlayPartFragment extends BaseLayoutFragment {

    public interface OnSelectPartListener {
        /**
         * 关闭列表
         */
        void onClose();

        /**
         * 选择第几集的回调
         *
         * @param position 第几集 0开始
         * @param infoBean 集详情
         */
        void onSelectPart(int position, PlayListBean.PlayerListDTO.InfoListDTO infoBean);
    }

    private LinearLayout llInfoTitle;
    private RecyclerView rlMoviePart;
    private BaseAdapter<PlayListBean.PlayerListDTO.InfoListDTO> partAdapter;
    private List<PlayListBean.PlayerListDTO.InfoListDTO> infoList;

    private String videoType;
    /**
     * Holds 5dp in pixels, computed in initData.
     */
    private int dpMargin;
    private OnSelectPartListener onSelectPartListener;

    public static PlayPartFragment newInstance(List<PlayListBean.PlayerListDTO.InfoListDTO> infoList,
                                               String videoType,
                                               OnSelectPartListener listener) {
        Bundle bundle = new Bundle();
        PlayPartFragment fragment = new PlayPartFragment();
        fragment.setArguments(bundle);
        fragment.infoList = infoList;
        fragment.onSelectPartListener = listener;
        fragment.videoType = videoType;
        return fragment;
    }

    @Override
    protected void initView() {
        setContentViewId(R.layout.fragment_play_part);
        llInfoTitle = findViewById(R.id.ll_info_title);
        rlMoviePart = findViewById(R.id.ll_movie_part);
    }

    @Override
    protected void initData() {
        // Applies AndroidAutoSize density scaling based on a 360dp design width; onHiddenChanged
        // applies it again when the panel is shown.
        AutoSize.autoConvertDensity(getActivity(), 360.0F, true);

        llInfoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectPartListener != null) {
                    onSelectPartListener.onClose();
                }
            }
        });
        dpMargin = UiUtil.dpToPx(getContext(), 5);

        partAdapter = new BaseAdapter<PlayListBean.PlayerListDTO.InfoListDTO>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_part_fragment,
                        parent,
                        false);
                return new BaseViewHolder(itemView);
            }

            @Override
            public void onBind(BaseViewHolder holder, int position, PlayListBean.PlayerListDTO.InfoListDTO item) {
                ConstraintLayout constraintLayout = holder.findViewById(R.id.cl_part_box);
                TextView tvPartText = holder.findViewById(R.id.tv_part_text);
                View ivPlayIcon = holder.findViewById(R.id.v_play_icon);
                tvPartText.setText(item.getInfoName());
                // The episode whose isPlay is true gets a play icon, the selected background and
                // blue text; every other episode gets the default look.
                if (item.isPlay()) {
                    ivPlayIcon.setVisibility(View.VISIBLE);
                    constraintLayout.setBackgroundResource(R.drawable.bg_part_select);
                    tvPartText.setTextColor(0xFF2363CA);
                } else {
                    ivPlayIcon.setVisibility(View.GONE);
                    constraintLayout.setBackgroundResource(R.drawable.bg_part_default);
                    tvPartText.setTextColor(0xFF6A6B6C);
                }
            }
        };
        // The position passed on is the adapter index, counted from 0, into infoList.
        partAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<PlayListBean.PlayerListDTO.InfoListDTO>() {
            @Override
            public void onItemClick(int position, PlayListBean.PlayerListDTO.InfoListDTO item) {
                if (onSelectPartListener != null) {
                    onSelectPartListener.onSelectPart(position, item);
                }
            }
        });
        // The 综艺 type shows one episode per row, and every other type uses a five-column grid.
        if ("综艺".equals(videoType)) {
            rlMoviePart.setLayoutManager(new GridLayoutManager(getContext(), 1));
        } else {
            rlMoviePart.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }
        rlMoviePart.setAdapter(partAdapter);
        initPartList();
    }

    /**
     * Loads infoList into the adapter and scrolls to the first episode marked as playing; the loop
     * needs infoList to be non-null.
     */
    private void initPartList() {
        partAdapter.setDataList(infoList);
        partAdapter.notifyDataSetChanged();
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).isPlay()) {
                rlMoviePart.scrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only the reshow case re-applies the density scaling, because hiding needs no layout.
            AutoSize.autoConvertDensityBaseOnWidth(getActivity(), 360.0F);
        }
    }

    /**
     * Replaces the list and re-renders at once, so it must be called after initData has created
     * partAdapter.
     */
    public void setInfoList(List<PlayListBean.PlayerListDTO.InfoListDTO> infoList) {
        this.infoList = infoList;
        initPartList();
    }
}
