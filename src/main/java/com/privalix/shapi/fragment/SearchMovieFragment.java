/*
 * Runs a search for a name and lists each result with its name, link and title, opening the link
 * in WebPageActivity on tap. loadData hands the name to the presenter, which reports back through
 * showLoading, hideLoading and showMovieList. Each result set replaces the whole list, with no
 * paging. A looping loading animation starts in initData and stops in onDestroyView, while
 * showLoading and hideLoading only change its visibility and the footer's text and size.
 */
package com.privalix.shapi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privalix.shapi.R;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.base.BaseMvpFragment;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.SearchMovieBean;
import com.privalix.shapi.contract.SearchMovieContract;
import com.privalix.shapi.presenter.SearchMoviePresenter;
import com.privalix.shapi.widget.LoopBackgroundView;

import java.util.List;

public class SearchMovieFragment extends BaseMvpFragment<SearchMoviePresenter> implements SearchMovieContract.View{
    /**
     * Read from the arguments in initData or given by setSearchName. While it is null, loadData
     * does nothing.
     */
    private String searchName;
    private RecyclerView rvSearchMovieList;
    private LoopBackgroundView lvLoading;
    private BaseAdapter<SearchMovieBean> adapter;

    private TextView bottomTextView;


    /**
     * Stores the search text under "name", which initData reads back.
     */
    public static SearchMovieFragment newInstance(String searchContent){
        Bundle bundle =new Bundle();
        bundle.putString("name",searchContent);
        SearchMovieFragment searchMovieFragment = new SearchMovieFragment();
        searchMovieFragment.setArguments(bundle);
        return searchMovieFragment;
    }


    @Override
    protected void initView() {
        setContentViewId(R.layout.fragment_search_movie);
        rvSearchMovieList = findViewById(R.id.rv_search_movie_list);
        lvLoading = findViewById(R.id.lv_loading);
    }

    @Override
    protected void initData() {
        if (getArguments() != null){
            searchName = getArguments().getString("name");
        }

        rvSearchMovieList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearchMovieList.setAdapter(adapter = new BaseAdapter<SearchMovieBean>(){
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_movie_result,parent,false);
               return new BaseViewHolder(view);
            }

            @Override
            public void onBind(BaseViewHolder baseViewHolder, int position, SearchMovieBean bean) {
                TextView tvMovieName = baseViewHolder.findViewById(R.id.tv_movie_name);
                TextView tvMovieUrl = baseViewHolder.findViewById(R.id.tv_movie_url);
                TextView tvMovieUrlType = baseViewHolder.findViewById(R.id.tv_movie_url_type);

                tvMovieName.setText(bean.getName());
                tvMovieUrl.setText(bean.getLinkUrl());
                tvMovieUrlType.setText(bean.getTitle());
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<SearchMovieBean>() {
            @Override
            public void onItemClick(int position, SearchMovieBean entity) {
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                // Only the link string is passed on, so the opened page receives nothing else from
                // the result.
                intent.putExtra("intent_h5_url",entity.getLinkUrl());
                startActivity(intent);
            }
        });
        // The footer is added once, and showLoading and hideLoading rewrite its text and size on
        // every search.
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_more_data,null,false);
        bottomTextView = bottomView.findViewById(R.id.tv_no_more_data_text);
        adapter.setBottomView(bottomView);

        // The animation loops from here for the whole life of the view. Only its visibility
        // follows the loading state.
        lvLoading.startLoop();
        loadData();
    }

    /**
     * Starts a new search whose results replace the ones shown. Null is ignored.
     */
    public void setSearchName(String searchName){
        if (searchName != null){
            this.searchName = searchName;
            loadData();
        }
    }

    @Override
    public void showLoading() {
        lvLoading.setVisibility(View.VISIBLE);
        // While a search runs, the footer shows a searching message in larger text. hideLoading
        // sets it back to the "no more data" text and size.
        bottomTextView.setText("正在搜索全网资源");
        bottomTextView.setTextSize(16);
    }

    @Override
    public void hideLoading() {
        lvLoading.setVisibility(View.GONE);
        bottomTextView.setText(R.string.list_no_more_data);
        // Back to the footer's own 13sp from item_no_more_data.
        bottomTextView.setTextSize(13);
    }

    /**
     * Both a name and a presenter are needed. Without either one, the call is dropped and not
     * retried.
     */
    private void loadData(){
        if (searchName == null) {
            return;
        }
        if (presenter == null){
            return;
        }
        presenter.getMovieList(searchName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the looping animation started in initData once the view is gone.
        lvLoading.stopLoop();
    }

    @Override
    protected void initPresenter() {
        presenter = new SearchMoviePresenter();
        presenter.attachView(this);
    }

    @Override
    public void showMovieList(List<SearchMovieBean> list) {
        // Each answer replaces the list, so the results of an earlier search disappear.
        adapter.setDataList(list);
        adapter.notifyDataSetChanged();
    }

}
