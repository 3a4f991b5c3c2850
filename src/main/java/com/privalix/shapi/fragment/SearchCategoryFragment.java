/*
 * Shows a paged list of movies for a search name in a pull-to-refresh list and opens a tapped
 * movie in PlayNewActivity. loadData sets pageNumber and asks the presenter for that page, and the
 * presenter answers through showLoading, hideLoading, showMovieList and showNoMore. showMovieList
 * replaces the list when pageNumber is 1 and appends otherwise, so pageNumber must still hold the
 * requested page when the answer arrives. Reaching the bottom of the list asks for the next page,
 * while a swipe, a new search name or the first initData asks for page 1 again.
 */
package com.privalix.shapi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privalix.shapi.R;
import com.privalix.shapi.activity.PlayNewActivity;
import com.privalix.shapi.base.BaseMvpFragment;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.contract.SearchCategoryContract;
import com.privalix.shapi.presenter.SearchCategoryPresenter;
import com.privalix.shapi.util.AppUtil;
import com.privalix.shapi.util.GlideUtil;
import com.privalix.shapi.util.LoggerUtil;
import com.privalix.shapi.util.UiUtil;
import com.privalix.shapi.widget.ScoreView;

import java.util.List;

public class SearchCategoryFragment extends BaseMvpFragment<SearchCategoryPresenter> implements SearchCategoryContract.View{
    private RecyclerView rvSearchCategory;
    private SwipeRefreshLayout srlRefresh;

    private BaseAdapter<MovieBean> adapter;
    private String searchName;

    /**
     * Page of the last request: 0 until the first refresh sets it to 1, then raised by one on each
     * load-more.
     */
    private int pageNumber = 0;
    // Set by showNoMore and cleared by a refresh, so no page is asked for past the last one.
    private boolean noMore;

    private TextView bottomTextView;

    /**
     * Stores the search name in the arguments under "name", which initData reads back. A null name
     * leaves loadData doing nothing until setSearchName supplies one.
     */
    public static SearchCategoryFragment newInstance(String searchName){
        Bundle bundle = new Bundle();
        bundle.putString("name",searchName);
        SearchCategoryFragment searchCategoryFragment = new SearchCategoryFragment();
        searchCategoryFragment.setArguments(bundle);
        return searchCategoryFragment;
    }

    /**
     * Only finds the two views. initData configures them, so they must be found first.
     */
    @Override
    protected void initView() {
        setContentViewId(R.layout.fragment_search_category);
        rvSearchCategory = findViewById(R.id.rv_search_category);
        srlRefresh = findViewById(R.id.srl_refresh);
    }

    @Override
    protected void initData() {
        if (getArguments() != null){
            searchName = getArguments().getString("name");
        }

        rvSearchCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearchCategory.setAdapter(adapter = new BaseAdapter<MovieBean>(){

            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_category,parent,false);
                return new BaseViewHolder(view);
            }

            @Override
            public void onBind(BaseViewHolder baseViewHolder, int position, MovieBean bean) {
                ImageView ivPicture = baseViewHolder.findViewById(R.id.iv_movie_img);
                TextView tvTitle = baseViewHolder.findViewById(R.id.tv_movie_title);
                TextView tvYear = baseViewHolder.findViewById(R.id.tv_movie_year);
                ScoreView scoreView = baseViewHolder.findViewById(R.id.sv_score_box);
                TextView tvMovieInfo = baseViewHolder.findViewById(R.id.tv_movie_info);

                GlideUtil.loadRound(ivPicture,bean.getCoverUrl(),4);
                tvTitle.setText(bean.getName());
                tvYear.setText(bean.getVideoYear());
                scoreView.setScore(bean.getDoubanScore());
                tvMovieInfo.setText(AppUtil.getMovieTagListStr(bean,false));
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<MovieBean>() {
            @Override
            public void onItemClick(int position, MovieBean entity) {
                Intent intent = new Intent(getActivity(), PlayNewActivity.class);
                // The whole MovieBean goes into the extra, so it must be a type an Intent can
                // carry (Parcelable or Serializable).
                intent.putExtra("intent_movie_detail",entity);
                startActivity(intent);
            }
        });

        // One footer view is kept for the life of the list. showLoading and showNoMore swap its
        // text between the loading and no-more messages.
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_more_data,null,false);
        bottomTextView = bottomView.findViewById(R.id.tv_no_more_data_text);
        adapter.setBottomView(bottomView);

        rvSearchCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll callback that finds the list at the bottom advances the page and requests
                // again, unless a request is still answered or the last page has come.
                if (UiUtil.isSlideToBottom(recyclerView) && !srlRefresh.isRefreshing() && !noMore){
                    loadData(false);
                }
            }
        });
        // A swipe reloads page 1 and clears noMore through loadData(true).
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        // The first request for page 1 comes only after the adapter exists, so showMovieList has a
        // list to fill.
        loadData(true);
    }

    /**
     * Replaces the search and restarts at page 1. A null name is ignored and the current list
     * stays.
     */
    public void setSearchName(String searchName){
        if (searchName != null){
            this.searchName = searchName;
            loadData(true);
        }
    }



    @Override
    public void showLoading() {
        // The spinning state also acts as the busy flag that the scroll listener checks, so no
        // load-more starts while a request is running.
        srlRefresh.setRefreshing(true);
        if (bottomTextView!= null){
            bottomTextView.setText(getString(R.string.list_load_more_data));
        }
    }

    @Override
    public void hideLoading() {
        srlRefresh.setRefreshing(false);
    }

    private void loadData(boolean isRefresh){
        if (searchName == null) {
            return;
        }

        // Refresh: after pages 1 to 3 have loaded, for example, pageNumber goes back to 1, so
        // showMovieList replaces the list rather than appending to it.
        if (isRefresh){
            pageNumber = 1;
            noMore = false;
        }else{
            // Load-more: pageNumber 1 becomes 2 before the request, and showMovieList later
            // appends because the value is no longer 1.
            pageNumber++;
        }
        if (presenter != null){
            LoggerUtil.e("加载数据:"+pageNumber);
            presenter.getMovieList(pageNumber,searchName);
        }
    }

    @Override
    protected void initPresenter() {
        // Attaching to this fragment routes the presenter's answers back through the View methods
        // below.
        presenter = new SearchCategoryPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showMovieList(List<MovieBean> list) {
        LoggerUtil.e("设置数据:"+pageNumber);
        if (pageNumber == 1){
            adapter.setDataList(list);
        }else{
            adapter.addData(list);
        }
        // The whole list is redrawn after both a replace and an append.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMore() {
        noMore = true;
        // showLoading puts the loading text back on the next request.
        bottomTextView.setText(getString(R.string.list_no_more_data));
    }
}
