/*
 * Lists the movies the user has played. The list comes from a JSON string that
 * MyApplication.aCache holds under cache_key_history, parsed into PlayHistoryBean items. Each row
 * shows the cover, name, score, save time and how far playback got. Tapping a row starts
 * PlayNewActivity with that entry's MovieBean under the intent_movie_detail extra. A no-more-data
 * footer view is given to the adapter, the back box finishes the activity, and the history is read
 * once, when the page is created.
 */
package com.privalix.shapi.activity;

import a.a.a.MyApplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.PlayHistoryBean;
import com.privalix.shapi.util.GlideUtil;
import com.privalix.shapi.util.StringUtil;
import com.privalix.shapi.util.UiUtil;
import com.privalix.shapi.widget.ScoreView;

import java.util.List;

/**
 * <p>播放历史页</p>
 */
public class PlayHistoryActivity extends BaseLayoutActivity {
    private RelativeLayout llPageTitleBox;
    private TextView tvPageTitle;
    private LinearLayout llTitleBackBox;
    private RecyclerView rlPlayHistory;

    /**
     * Parsed history entries, in the order stored in the cache. The field stays null when the
     * cache holds nothing.
     */
    private List<PlayHistoryBean> playHistories;

    private BaseAdapter<PlayHistoryBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history);
        setDarkStatus();
        initView();
        initViewData();
    }

    private void initView() {
        llPageTitleBox = findViewById(R.id.ll_page_title_box);
        tvPageTitle = findViewById(R.id.tv_page_title);
        llTitleBackBox = findViewById(R.id.ll_title_back_box);
        rlPlayHistory = findViewById(R.id.rl_play_history);
    }

    private void initViewData() {
        UiUtil.setStatusPadding(this, llPageTitleBox);
        llTitleBackBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Rows are inflated from item_play_history and filled in onBind. Rows are recycled, so
        // each bind must set every field, including in the empty case below.
        adapter = new BaseAdapter<PlayHistoryBean>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(PlayHistoryActivity.this).inflate(R.layout.item_play_history, parent, false));
            }

            @Override
            public void onBind(BaseViewHolder baseViewHolder, int position, PlayHistoryBean playHistoryBean) {
                ImageView ivMovieImg = baseViewHolder.findViewById(R.id.iv_movie_img);
                TextView tvMovieTitle = baseViewHolder.findViewById(R.id.tv_movie_title);
                ScoreView svScoreBox = baseViewHolder.findViewById(R.id.sv_score_box);
                TextView tvMoviePlayTime = baseViewHolder.findViewById(R.id.tv_movie_play_time);
                TextView tvMoviePlayProgress = baseViewHolder.findViewById(R.id.tv_movie_play_progress);

                MovieBean movieBean = playHistoryBean.getMovieBean();
                // An entry without a movie bean clears the row, which may still show an earlier
                // entry.
                if (movieBean == null) {
                    Glide.with(ivMovieImg).clear(ivMovieImg);
                    tvMovieTitle.setText("");
                    svScoreBox.setScore(null);
                    tvMoviePlayTime.setText("");
                    tvMoviePlayProgress.setText("");
                    return;
                }
                GlideUtil.loadRound(ivMovieImg, movieBean.getCoverUrl(), 4);
                tvMovieTitle.setText(movieBean.getName());
                svScoreBox.setScore(movieBean.getDoubanScore());
                // StringUtil formats the save time and the play position, and the results fill the
                // placeholders of the string resources.
                tvMoviePlayTime.setText(getResources().getString(R.string.play_history_time, StringUtil.generateDateOrTime(playHistoryBean.getSaveTime())));
                // An entry without a part name shows only the play position. An entry with a part
                // name shows it before the position, using a different string resource.
                if (playHistoryBean.getPartName() == null) {
                    tvMoviePlayProgress.setText(getResources().getString(R.string.play_history_progress, StringUtil.generateTime(playHistoryBean.getPlayTime())));
                } else {
                    tvMoviePlayProgress.setText(getResources().getString(R.string.play_history_progress_part, playHistoryBean.getPartName(), StringUtil.generateTime(playHistoryBean.getPlayTime())));
                }
            }
        };

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<PlayHistoryBean>() {
            @Override
            public void onItemClick(int position, PlayHistoryBean playHistoryBean) {
                Intent intent = new Intent(PlayHistoryActivity.this, PlayNewActivity.class);
                // Uses the same intent_movie_detail key that MovieDetailActivity reads its
                // MovieBean from.
                intent.putExtra("intent_movie_detail", playHistoryBean.getMovieBean());
                startActivity(intent);
            }
        });

        adapter.setBottomView(LayoutInflater.from(this).inflate(R.layout.item_no_more_data, null, false));

        rlPlayHistory.setLayoutManager(new LinearLayoutManager(this));
        rlPlayHistory.setAdapter(adapter);

        // When nothing is cached, the adapter is never given a data list.
        String cacheAsString = MyApplication.aCache.getAsString("cache_key_history");
        if (!StringUtil.isEmpty(cacheAsString)) {
            // fastjson maps the JSON array to PlayHistoryBean objects. The list then goes to the
            // adapter, and a full refresh redraws every row.
            playHistories = JSON.parseArray(cacheAsString, PlayHistoryBean.class);
            adapter.setDataList(playHistories);
            adapter.notifyDataSetChanged();
        }
    }
}
