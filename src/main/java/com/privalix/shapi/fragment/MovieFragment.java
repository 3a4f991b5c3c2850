/*
 * Builds the film screen: three buttons open the search, play history and category screens, and a
 * tab pager holds one MovieListFragment per category. initData asks the presenter for categories
 * and play addresses; showCategory turns the categories into titles and fragments, then
 * initFragment attaches the adapter and enlarges the selected tab title. tabs and fragmentList are
 * filled in the same order, so pager position i uses title i and fragment i.
 */
package com.privalix.shapi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.privalix.shapi.R;
import com.privalix.shapi.activity.CategoryActivity;
import com.privalix.shapi.activity.MovieSearchActivity;
import com.privalix.shapi.activity.PlayHistoryActivity;
import com.privalix.shapi.base.BaseMvpFragment;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.contract.MovieContract;
import com.privalix.shapi.presenter.MoviePresenter;
import com.privalix.shapi.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影视
 *
 */
public class MovieFragment extends BaseMvpFragment<MoviePresenter> implements MovieContract.View, MovieListFragment.OnSearchTextChange, View.OnClickListener {



    private SlidingTabLayout tlMovieTitle;
    private ViewPager vpMovieBox;

    private LinearLayout llCategoryBox;
    private LinearLayout llCategoryBar;

    private LinearLayout llMovieSearch;
    private TextView tvSearchHot;
    private LinearLayout llHistoryBox;

    private FragmentPagerAdapter adapter;
    private List<String> tabs;
    private List<Fragment> fragmentList;

    /**
     * Code and name of the first child of the "sort" category; both stay null when that category
     * is missing or empty.
     */
    private String hotKey; //默认热门
    private String hotKeyName; //默认热门

    /**
     * Seven ad slot ids, handed out to the tabs in turn by index modulo the array length.
     */
    private final String[] adIds = new String[]{"949697517", "949697519", "949697520", "949697543", "949697559", "949697577", "949697595"};

    public static MovieFragment newInstance() {
        Bundle args = new Bundle();

        MovieFragment fragment = new MovieFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        setContentViewId(R.layout.fragment_movie);
        llMovieSearch = findViewById(R.id.ll_movie_search);
        tvSearchHot = findViewById(R.id.tv_search_hot);
        llCategoryBox = findViewById(R.id.ll_category_box);
        tlMovieTitle = findViewById(R.id.tl_movie_title);
        vpMovieBox = findViewById(R.id.vp_movie_box);
        llCategoryBar = findViewById(R.id.ll_category_bar);
        llHistoryBox = findViewById(R.id.ll_history_box);
    }

    /**
     * The lists are created here, before the presenter call, because showCategory appends to them.
     */
    @Override
    protected void initData() {
        tabs = new ArrayList<>();
        fragmentList = new ArrayList<>();

        UiUtil.setStatusPadding(getContext(), findViewById(R.id.cl_movie_page_box));

        presenter.getCategory();
        presenter.getPlayAddressNew();

        llMovieSearch.setOnClickListener(this);
        llCategoryBox.setOnClickListener(this);
        llHistoryBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_movie_search) {
            startActivity(new Intent(getActivity(), MovieSearchActivity.class));
        } else if (id == R.id.ll_history_box) {
            startActivity(new Intent(getActivity(), PlayHistoryActivity.class));
        } else if (id == R.id.ll_category_box) {
            startActivity(new Intent(getActivity(), CategoryActivity.class));
        }
    }

    private void initFragment() {
        // Replaces the limit showCategory set just before, so at most 10 pages on each side stay
        // alive.
        vpMovieBox.setOffscreenPageLimit(10);
        adapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position);
            }


        };
        vpMovieBox.setAdapter(adapter);

        vpMovieBox.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.size(); i++) {
                    if (position == i) {
                        tlMovieTitle.getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    } else {
                        tlMovieTitle.getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tlMovieTitle.setViewPager(vpMovieBox);
        // The first tab is enlarged here by hand because no page-selected event fires for the
        // initial page.
        tlMovieTitle.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    @Override
    protected void initPresenter() {
        this.presenter = new MoviePresenter();
        this.presenter.attachView(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void showCategory(List<CategoryBean> data) {
        Map<String, String> codeHashMap = new HashMap<>();
        for (CategoryBean datum : data) {
            boolean isType = "type".equals(datum.getCode());
            boolean isSort = "sort".equals(datum.getCode());

            if (isType) {
                for (CategoryBean.ChailDTO chailDTO : datum.getChail()) {
                    tabs.add(chailDTO.getCategoryName());
                    // 建立name和code的关系
                    codeHashMap.put(chailDTO.getCategoryName(), chailDTO.getCode());
                }
            } else if (isSort) {
                if (datum.getChail() != null && datum.getChail().size() > 0) {
                    hotKey = datum.getChail().get(0).getCode();
                    hotKeyName = datum.getChail().get(0).getCategoryName();
                }
            }
        }

        for (int i = 0; i < tabs.size(); i++) {
            // 广告位ID循环使用
            String adId = adIds[i % adIds.length];

            // Only the first tab is flagged as first and registered for search text changes.
            MovieListFragment movieListFragment = MovieListFragment.newInstance(codeHashMap.get(tabs.get(i)), hotKey, hotKeyName, i == 0, adId);

            if (i == 0) {
                movieListFragment.setOnSearchTextChange(this);
            }
            fragmentList.add(movieListFragment);
        }

        vpMovieBox.setOffscreenPageLimit(fragmentList.size());

        initFragment();
    }

    @Override
    public void changeSearchText(String searchText) {
    }
}
