/*
 * Shows one movie's details (title, director, performers, year and description) in a panel. The
 * movie arrives as a Serializable argument, while the close callback is held only in a field set
 * by newInstance. Tapping the title row calls the close listener, and the text views are filled
 * only when a movie was supplied.
 */
package com.privalix.shapi.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutFragment;
import com.privalix.shapi.bean.MovieBean;

public class PlayInfoFragment extends BaseLayoutFragment {
    private LinearLayout llInfoTitle;
    private OnCloseListener onCloseListener;
    private TextView tvMovieTitle;
    private TextView tvMovieDirector;
    private TextView tvMoviePerformer;
    private TextView tvMovieDate;
    private TextView tvMovieInfo;

    private MovieBean movieBean;

    /**
     * The listener is assigned directly to the field rather than put into the bundle, so it is
     * absent on any instance created without this factory.
     */
    public static PlayInfoFragment newInstance(MovieBean movieBean, OnCloseListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_movie_detail", movieBean);
        PlayInfoFragment fragment = new PlayInfoFragment();
        fragment.onCloseListener = listener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        setContentViewId(R.layout.fragment_play_info);
        llInfoTitle = findViewById(R.id.ll_info_title);

        tvMovieTitle = findViewById(R.id.tv_movie_title);
        tvMovieDirector = findViewById(R.id.tv_movie_director);
        tvMoviePerformer = findViewById(R.id.tv_movie_performer);
        tvMovieDate = findViewById(R.id.tv_movie_date);
        tvMovieInfo = findViewById(R.id.tv_movie_info);
    }

    @Override
    protected void initData() {
        // 获取传入的影片信息
        if (getArguments() != null && getArguments().getSerializable("intent_movie_detail") instanceof MovieBean) {
            movieBean = (MovieBean) getArguments().getSerializable("intent_movie_detail");
        }
        // The close handler is attached before the null check, so the panel can still be closed
        // when no movie was passed.
        llInfoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });

        if (movieBean == null) {
            return;
        }
        tvMovieTitle.setText(movieBean.getName());
        // Each value is inserted into a formatted string resource rather than shown on its own.
        tvMovieDirector.setText(getResources().getString(R.string.play_movie_director,
                movieBean.getVideoDirector()));
        tvMoviePerformer.setText(getResources().getString(R.string.play_movie_performer,
                movieBean.getVideoPerformer()));
        tvMovieDate.setText(getResources().getString(R.string.play_movie_year,
                movieBean.getVideoYear()));
        tvMovieInfo.setText(movieBean.getVideoDescribe());
    }

    public interface OnCloseListener {
        /**
         * 关闭列表
         */
        void onClose();
    }
}
