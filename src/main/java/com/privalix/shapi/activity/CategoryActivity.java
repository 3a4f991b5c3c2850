/*
 * Shows a three-column grid of movies filtered by five tab rows: type, tag, area, year and sort.
 * After onCreate wires the views, initData calls presenter.getCategory(). The presenter answers
 * through showCategory, which builds each row with initCheckedData and starts the first load
 * through getMovieList. Later pages arrive through showMovieList, and showNoMore marks the end.
 * Tab listeners, pull-to-refresh and the scroll listener all share the filter codes, pageNumber
 * and noMore. The refresh spinner, driven by showLoading and hideLoading, also acts as the
 * in-flight flag that stops a second page request.
 */
package com.privalix.shapi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseMvpActivity;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.contract.CategoryContract;
import com.privalix.shapi.presenter.CategoryPresenter;
import com.privalix.shapi.util.GlideUtil;
import com.privalix.shapi.util.StringUtil;
import com.privalix.shapi.util.UiUtil;
import com.privalix.shapi.widget.ScoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分类
 */
public class CategoryActivity extends BaseMvpActivity<CategoryPresenter> implements CategoryContract.View {

    /**
     * Holds every page loaded so far: showMovieList replaces its data for page 1 and appends it
     * for later pages.
     */
    private BaseAdapter<MovieBean> adapter;

    private RelativeLayout llPageTitleBox;
    private LinearLayout llTitleBackBox;
    private TextView tvPageTitle;
    private RecyclerView rvMovieList;
    private AppBarLayout ablCategoryBox;
    private TextView tvCategoryText;
    private CommonTabLayout stlCheckedType;
    private CommonTabLayout stlCheckedTags;
    private CommonTabLayout stlCheckedArea;
    private CommonTabLayout stlCheckedYear;
    private CommonTabLayout stlCheckedSort;
    private SwipeRefreshLayout srlRefresh;
    private TextView bottomTextView;

    /**
     * Stays 0 until the first request. A refresh sets it to 1 and each load-more adds one, and
     * showMovieList reads it to choose between replacing and appending.
     */
    private int pageNumber = 0;
    // Set by showNoMore and cleared by a refresh, so no page is asked for past the last one.
    private boolean noMore;
    /**
     * Filter codes sent to the presenter. An empty string comes from a "全部" tab, and null means
     * the code was never set by the intent or by a tab.
     */
    private String movieType;
    private String movieSort;
    private String movieTags;
    private String movieArea;
    private String movieYear;

    /**
     * Each list starts with a "全部" entry whose code is empty, so tab position i matches server
     * item i - 1.
     */
    private ArrayList<CustomTabEntity> typeDataList;
    private ArrayList<CustomTabEntity> tagsDataList;
    private ArrayList<CustomTabEntity> areaDataList;
    private ArrayList<CustomTabEntity> yearDataList;
    private ArrayList<CustomTabEntity> sortDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setDarkStatus();
        initView();
        initData();
    }

    private void initView() {
        llPageTitleBox = findViewById(R.id.ll_page_title_box);
        tvPageTitle = findViewById(R.id.tv_page_title);
        llTitleBackBox = findViewById(R.id.ll_title_back_box);
        rvMovieList = findViewById(R.id.rv_movie_list);
        ablCategoryBox = findViewById(R.id.abl_category_box);
        tvCategoryText = findViewById(R.id.tv_category_text);
        stlCheckedType = findViewById(R.id.stl_checked_type);
        stlCheckedTags = findViewById(R.id.stl_checked_tags);
        stlCheckedArea = findViewById(R.id.stl_checked_area);
        stlCheckedYear = findViewById(R.id.stl_checked_year);
        stlCheckedSort = findViewById(R.id.stl_checked_sort);
        srlRefresh = findViewById(R.id.srl_refresh);
    }

    private void initData() {
        UiUtil.setStatusPadding(this, llPageTitleBox);

        // Three columns per row.
        rvMovieList.setLayoutManager(new GridLayoutManager(this, 3));
        rvMovieList.setAdapter(adapter = new BaseAdapter<MovieBean>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(CategoryActivity.this).inflate(R.layout.item_movie, parent, false));
            }

            @Override
            public void onBind(BaseViewHolder holder, int position, MovieBean item) {
                ImageView ivMovieImg = holder.findViewById(R.id.iv_movie_img);
                TextView tvMovieTitle = holder.findViewById(R.id.tv_movie_title);
                ScoreView svScoreBox = holder.findViewById(R.id.sv_score_box);
                tvMovieTitle.setText(item.getName());
                GlideUtil.loadRound(ivMovieImg, item.getCoverUrl(), 4);
                svScoreBox.setScore(item.getDoubanScore());
            }
        });
        // The tapped movie goes to the player as an intent extra, so MovieBean must be
        // Serializable or Parcelable to fit a putExtra overload.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<MovieBean>() {
            @Override
            public void onItemClick(int position, MovieBean movieBean) {
                Intent intent = new Intent(CategoryActivity.this, PlayNewActivity.class);
                intent.putExtra("intent_movie_detail", movieBean);

                startActivity(intent);
            }
        });
        rvMovieList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll callback that finds the list at the bottom requests the next page, unless
                // a request is still answered or the last page has come.
                if (UiUtil.isSlideToBottom(recyclerView) && !srlRefresh.isRefreshing() && !noMore) {
                    // Passing false moves pageNumber up by one and keeps the current filters.
                    getMovieList(false);
                }
            }
        });


        // The footer is inflated without a parent and set as the adapter's bottom view.
        // showLoading and showNoMore later change its text.
        View emptyBox = LayoutInflater.from(this).inflate(R.layout.item_no_more_data, null, false);
        bottomTextView = emptyBox.findViewById(R.id.tv_no_more_data_text);
        adapter.setBottomView(emptyBox);



        // Pull-to-refresh reloads page 1 with the current filters.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMovieList();
            }
        });


        // 获取上一个页面传递的参数
        if (null != getIntent()) {
            // These codes become the preselected tabs once showCategory matches them in
            // initCheckedData.
            if (null != getIntent().getStringExtra("intent_movie_type")) {
                movieType = getIntent().getStringExtra("intent_movie_type");
            }
            if (null != getIntent().getStringExtra("intent_movie_sort")) {
                movieSort = getIntent().getStringExtra("intent_movie_sort");
            }
        }

        // 实现 一行文本吸顶悬浮
        ablCategoryBox.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed. For example, with a range of 300 and an offset of -300 the remainder
                // is 0, so the summary line appears only when the filter rows are fully collapsed.
                int range = appBarLayout.getTotalScrollRange();
                int remainingRange = range + verticalOffset;
                if (remainingRange == 0) {
                    tvCategoryText.setVisibility(View.VISIBLE);
                } else {
                    tvCategoryText.setVisibility(View.GONE);
                }
            }
        });

        // These lists are empty until showCategory fills them. The tab listeners index them by tab
        // position, so each list must stay in step with its row's tab data.
        typeDataList = new ArrayList<>();
        tagsDataList = new ArrayList<>();
        areaDataList = new ArrayList<>();
        yearDataList = new ArrayList<>();
        sortDataList = new ArrayList<>();


        stlCheckedType.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 is the "全部" entry, whose code is empty, so choosing it clears the
                // type filter.
                CustomTabEntity tabEntity = typeDataList.get(position);
                if (tabEntity instanceof CategoryBean.ChailDTO) {
                    movieType = ((CategoryBean.ChailDTO) tabEntity).getCode();
                    movieTypeName = ((CategoryBean.ChailDTO) tabEntity).getCategoryName();
                }
                // The tag row is rebuilt from categoryBeans, which showCategory stores. Choosing
                // "全部" for the type gathers the tags of every type. Any other position p takes the
                // children of type p - 1, which skips the leading "全部": position 2, for example,
                // reads getChail().get(1).
                tagsDataList.clear();
                for (CategoryBean categoryBean : categoryBeans) {
                    if ("type".equals(categoryBean.getCode())) {
                        CategoryBean.ChailDTO chailDTO = new CategoryBean.ChailDTO();
                        chailDTO.setCategoryName("全部");
                        chailDTO.setCode("");
                        tagsDataList.add(chailDTO);
                        if (position == 0) {
                            for (int i = 0; i < categoryBean.getChail().size(); i++) {
                                tagsDataList.addAll(categoryBean.getChail().get(i).getChail());
                            }

                        } else {
                            tagsDataList.addAll(categoryBean.getChail().get(position - 1).getChail());
                        }
                    }
                }

                // A new type makes the chosen tag stale, so the tag code and name are cleared and
                // the tag row is rebuilt from its "全部" entry before the list reloads.
                movieTags = "";
                // The tag name is cleared along with its code, so the summary line shows "全部" for
                // tags.
                movieTagsName = "";
                stlCheckedTags.setCurrentTab(0);
                stlCheckedTags.setTabData(tagsDataList);
                stlCheckedTags.notifyDataSetChanged();
                // A type change always restarts from page 1.
                getMovieList();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        stlCheckedTags.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tag row's data here is the list just rebuilt by the type listener, or the
                // full tag list set up by showCategory.
                CustomTabEntity tabEntity = tagsDataList.get(position);
                if (tabEntity instanceof CategoryBean.ChailDTO) {
                    movieTags = ((CategoryBean.ChailDTO) tabEntity).getCode();
                    movieTagsName = ((CategoryBean.ChailDTO) tabEntity).getCategoryName();
                }
                getMovieList();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        stlCheckedArea.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Area, year and sort follow the same pattern: store the code and the name, then
                // reload page 1.
                CustomTabEntity tabEntity = areaDataList.get(position);
                if (tabEntity instanceof CategoryBean.ChailDTO) {
                    movieArea = ((CategoryBean.ChailDTO) tabEntity).getCode();
                    movieAreaName = ((CategoryBean.ChailDTO) tabEntity).getCategoryName();
                }
                getMovieList();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        stlCheckedYear.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CustomTabEntity tabEntity = yearDataList.get(position);
                if (tabEntity instanceof CategoryBean.ChailDTO) {
                    movieYear = ((CategoryBean.ChailDTO) tabEntity).getCode();
                    movieYearName = ((CategoryBean.ChailDTO) tabEntity).getCategoryName();
                }
                getMovieList();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        stlCheckedSort.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CustomTabEntity tabEntity = sortDataList.get(position);
                if (tabEntity instanceof CategoryBean.ChailDTO) {
                    movieSort = ((CategoryBean.ChailDTO) tabEntity).getCode();
                    movieSortName = ((CategoryBean.ChailDTO) tabEntity).getCategoryName();
                }
                getMovieList();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });



        // The back button closes the screen.
        llTitleBackBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 数据请求
        presenter.getCategory();
    }

    /**
     * While the spinner is on, isRefreshing() is true and the scroll listener asks for no further
     * page. The footer text goes back to the load-more message, which also replaces a no-more
     * message on a refresh.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        srlRefresh.setRefreshing(true);
        bottomTextView.setText(getString(R.string.list_load_more_data));
    }

    /**
     * Stopping the spinner is what lets the next scroll to the bottom request another page.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        srlRefresh.setRefreshing(false);
    }

    /**
     * Display names, used only for the summary line; a null or empty name prints as "全部".
     */
    private String movieTypeName;
    private String movieSortName;
    private String movieTagsName;
    private String movieAreaName;
    private String movieYearName;

    /**
     * The no-argument form is a refresh: it resets to page 1 and clears noMore.
     */
    private void getMovieList() {
        getMovieList(true);
    }

    /**
     * Rebuilds the summary line from the five names, then sets the page and sends the request.
     */
    private void getMovieList(boolean refresh) {
        // Each segment is a name or "全部" followed by " - ". With nothing chosen the result is "全部
        // - 全部 - 全部 - 全部 - 全部 - ".
        StringBuffer titleBuffer = new StringBuffer();
        if(StringUtil.isEmpty(movieTypeName)) {
            titleBuffer.append("全部");
        } else {
            titleBuffer.append(movieTypeName);
        }
        titleBuffer.append(" - ");
        if(StringUtil.isEmpty(movieTagsName)) {
            titleBuffer.append("全部");
        } else {
            titleBuffer.append(movieTagsName);
        }
        titleBuffer.append(" - ");
        if(StringUtil.isEmpty(movieAreaName)) {
            titleBuffer.append("全部");
        } else {
            titleBuffer.append(movieAreaName);
        }
        titleBuffer.append(" - ");
        if(StringUtil.isEmpty(movieYearName)) {
            titleBuffer.append("全部");
        } else {
            titleBuffer.append(movieYearName);
        }
        titleBuffer.append(" - ");
        if(StringUtil.isEmpty(movieSortName)) {
            titleBuffer.append("全部");
        } else {
            titleBuffer.append(movieSortName);
        }
        titleBuffer.append(" - ");

        if(titleBuffer.length() > 2) {
            // Removes the last three characters, which are the trailing " - " separator.
            titleBuffer.delete(titleBuffer.length() - 3, titleBuffer.length());
            tvCategoryText.setText(titleBuffer);
        } else {
            tvCategoryText.setText("-");
        }

        // A refresh sets the page to 1 and allows paging again. Load-more counts up, so one
        // refresh followed by two scroll loads requests page 3.
        if (refresh) {
            pageNumber = 1;
            noMore = false;
        } else {
            pageNumber++;
        }
        presenter.getMovieList(pageNumber, movieType, movieTags, movieArea, movieYear, movieSort);
    }

    /**
     * attachView gives the presenter this view, so it can call showCategory, showMovieList,
     * showNoMore and the loading hooks.
     */
    @Override
    protected void initPresenter() {
        presenter = new CategoryPresenter();
        presenter.attachView(this);
    }

    /**
     * Kept so the type listener can rebuild the tag row later.
     */
    private List<CategoryBean> categoryBeans;

    /**
     * Sorts each server group by its code. "type" fills both the type row and the tag row, and the
     * tag row starts out with the tags of every type. The "tags" group is skipped because tags
     * come from the type group's children. Area, year and sort each fill their own row. A code
     * passed in the intent decides which tab starts selected.
     */
    @Override
    public void showCategory(List<CategoryBean> categoryBeans) {
        this.categoryBeans = categoryBeans;
        for (CategoryBean categoryBean : categoryBeans) {
            switch (categoryBean.getCode()) {
                case "type":
                    movieType = initCheckedData(stlCheckedType, typeDataList, categoryBean.getChail(), movieType);
                    // A type passed by the caller is named in the summary line too.
                    movieTypeName = typeDataList.get(stlCheckedType.getCurrentTab()).getTabTitle();

                    // Starting tags are gathered from every type's children, whatever type is
                    // preselected.
                    List<CategoryBean.ChailDTO> tags = new ArrayList<>();
                    for (CategoryBean.ChailDTO chailDTO : categoryBean.getChail()) {
                        tags.addAll(chailDTO.getChail());
                    }
                    movieTags = initCheckedData(stlCheckedTags, tagsDataList, tags, movieTags);
                    break;
                case "tags":
                    break;
                case "area":
                    movieArea = initCheckedData(stlCheckedArea, areaDataList, categoryBean.getChail(), movieArea);
                    break;
                case "year":
                    movieYear = initCheckedData(stlCheckedYear, yearDataList, categoryBean.getChail(), movieYear);
                    break;
                case "sort":
                    movieSort = initCheckedData(stlCheckedSort, sortDataList, categoryBean.getChail(), movieSort);
                    // A sort passed in the intent is named in the summary line too.
                    movieSortName = sortDataList.get(stlCheckedSort.getCurrentTab()).getTabTitle();
                    break;
                default:
                    break;
            }
        }
        // The filter header stays hidden until the categories have arrived.
        ablCategoryBox.setVisibility(View.VISIBLE);

        // The first movie request goes out only after every row has its starting code.
        getMovieList();
    }

    /**
     * Adds a "全部" entry with an empty code to dataList, then appends every server item. It selects
     * the item whose code equals code and returns that selected item's code. For example, a code
     * that matches chail index 2 selects tab 3 and returns that code. A null or unmatched code
     * selects tab 0 and returns "".
     */
    private String initCheckedData(CommonTabLayout ctlTabBox, ArrayList<CustomTabEntity> dataList, List<CategoryBean.ChailDTO> chail, String code) {
        CategoryBean.ChailDTO item;
        int defaultCheckedIndex = 0;

        CategoryBean.ChailDTO chailDTO = new CategoryBean.ChailDTO();
        chailDTO.setCategoryName("全部");
        chailDTO.setCode("");
        dataList.add(chailDTO);

        if (null != code) {
            for (int i = 0; i < chail.size(); i++) {
                item = chail.get(i);
                // The loop does not stop at a match, so if codes repeat the last matching item
                // wins.
                if (code.equals(item.getCode())) {
                    defaultCheckedIndex = i + 1;
                }
                dataList.add(item);
            }
        } else {
            for (int i = 0; i < chail.size(); i++) {
                item = chail.get(i);
                dataList.add(item);
            }
        }

        if (dataList.size() > 0) {
            ctlTabBox.setTabData(dataList);
            ctlTabBox.setCurrentTab(defaultCheckedIndex);
            if (dataList.get(defaultCheckedIndex) instanceof CategoryBean.ChailDTO) {
                return ((CategoryBean.ChailDTO) dataList.get(defaultCheckedIndex)).getCode();
            }
        }
        ctlTabBox.setVisibility(View.GONE);

        return code;
    }

    /**
     * pageNumber still holds the page that was requested, because a new request is blocked while
     * the spinner runs. Page 1 replaces the grid, and any later page is appended.
     */
    @Override
    public void showMovieList(List<MovieBean> movieList) {
        if (pageNumber == 1) {
            adapter.setDataList(movieList);
        } else {
            adapter.addData(movieList);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * noMore stops the scroll listener from asking for more pages until a refresh clears it, and
     * the footer switches to the no-more message.
     */
    @Override
    public void showNoMore() {
        noMore = true;
        bottomTextView.setText(getString(R.string.list_no_more_data));
    }
}
