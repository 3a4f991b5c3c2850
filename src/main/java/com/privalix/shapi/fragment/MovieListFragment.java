/*
 * Shows one movie category as a horizontal "hot" strip plus a "today" grid split across two
 * three-column lists, with ad slots above them. Data comes either from JSON cached by
 * MyApplication.aCache (when preloading) or from MovieListPresenter, which calls back into showHot
 * and showDayHot. The isLoad and isPreload flags together decide, on the first onResume or when
 * the fragment is shown, whether to hit the presenter or only load ads. Ads load in a fixed chain
 * through DPSdk: video card, then text chain, then an AdUtilManage image ad. Taps on any movie
 * open PlayNewActivity with the clicked MovieBean.
 */
package com.privalix.shapi.fragment;

import a.a.a.MyApplication;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.dp.DPArticleLevel;
import com.bytedance.sdk.dp.DPComponentPosition;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPTextChainListener;
import com.bytedance.sdk.dp.IDPVideoCardListener;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.privalix.shapi.R;
import com.privalix.shapi.activity.CategoryActivity;
import com.privalix.shapi.activity.PlayNewActivity;
import com.privalix.shapi.base.BaseMvpFragment;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.contract.MovieListContract;
import com.privalix.shapi.presenter.MovieListPresenter;
import com.privalix.shapi.util.AdUtilManage;
import com.privalix.shapi.util.GlideUtil;
import com.privalix.shapi.util.LoggerUtil;
import com.privalix.shapi.util.StringUtil;
import com.privalix.shapi.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MovieListFragment extends BaseMvpFragment<MovieListPresenter> implements MovieListContract.View {

    /**
     * True when initData showed cached lists, so the next load only fetches ads and skips the
     * presenter; any load clears it, so it is used at most once.
     */
    private boolean isPreload;

    /**
     * Builds arguments for the preloading case; adId selects the image ad slot used by
     * loadImageAd.
     */
    public static MovieListFragment newInstance(String type, String sort, String sortName, boolean isPreload, String adId) {
        Bundle args = new Bundle();
        args.putString("type",type);
        args.putString("sort",sort);
        args.putString("sortName",sortName);
        args.putBoolean("isPreload",isPreload);
        args.putString("adId",adId);
        MovieListFragment fragment = new MovieListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves sortName, adId and isPreload unset, so isPreload reads back as false and loadImageAd
     * falls back to its fixed slot id.
     */
    public static MovieListFragment newInstance(String type, String sort) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("sort", sort);
        MovieListFragment fragment = new MovieListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String type;
    private String sort;

    private TextView tvSortTitle;
    private TextView tvShowMore;
    private RecyclerView rlSortList;
    private RelativeLayout rlMovieAdVideo;
    private RecyclerView rlRecommendList2;
    private RelativeLayout rlMovieAdText;
    private RelativeLayout flAdBox;
    private RecyclerView rlRecommendList;
    private SwipeRefreshLayout srlRefresh;



    @Override
    protected void initView() {
        // Every view is looked up here, so initData, which uses tvSortTitle and the lists, must
        // run after this method.
        setContentViewId(R.layout.fragment_movie_list);
        tvSortTitle = findViewById(R.id.tv_sort_title);
        tvShowMore = findViewById(R.id.tv_show_more);
        rlSortList = findViewById(R.id.rl_sort_list);
        rlMovieAdVideo = findViewById(R.id.rl_movie_ad_video);
        rlRecommendList = findViewById(R.id.rl_recommend_list);
        rlMovieAdText = findViewById(R.id.rl_movie_ad_text);
        flAdBox = findViewById(R.id.fl_ad_box);
        rlRecommendList2 = findViewById(R.id.rl_recommend_list_2);
        srlRefresh = findViewById(R.id.srl_refresh);
        tvShowMoreDay = findViewById(R.id.tv_show_more_day);
    }

    private String adId;
    private BaseAdapter<MovieBean> sortAdapter;
    private BaseAdapter<MovieBean> dayHotAdapter;
    private BaseAdapter<MovieBean> dayHotAdapter2;
    private TextView tvShowMoreDay;
    @Override
    protected void initData() {
        // Without arguments, type and sort stay null and are passed on as null to the presenter
        // and CategoryActivity.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            sort = getArguments().getString("sort");
            String sortName = getArguments().getString("sortName");
            adId = getArguments().getString("adId");
            tvSortTitle.setText(sortName);
            // Read with default false, so fragments from the two-argument newInstance always fetch
            // from the presenter.
            isPreload = getArguments().getBoolean("isPreload",false);
        }
        // The top "more" link passes both type and sort, while tvShowMoreDay below passes only
        // type.
        tvShowMore.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            intent.putExtra("intent_movie_type", type);
            intent.putExtra("intent_movie_sort", sort);
            startActivity(intent);
        });

        rlSortList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rlSortList.setAdapter(sortAdapter = new BaseAdapter<MovieBean>() {


            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_movie_line, parent, false);
                return new BaseViewHolder(view);
            }


            @Override
            public void onBind(BaseViewHolder holder, int position, MovieBean data) {
                ImageView ivImage = holder.findViewById(R.id.iv_movie_img);
                TextView tvName = holder.findViewById(R.id.tv_movie_title);
                holder.findViewById(R.id.sv_score_box).setVisibility(View.GONE);
                tvName.setText(data.getName());
                GlideUtil.loadRound(ivImage, data.getCoverUrl(),4);
                // Holders are recycled, so the end padding must be hidden again on every other
                // row; with 5 items only position 4 shows it.
                if (position == getDataList().size()-1){
                    holder.findViewById(R.id.v_end_padding).setVisibility(View.VISIBLE);
                }else {
                    holder.findViewById(R.id.v_end_padding).setVisibility(View.GONE);
                }
            }
        });

        sortAdapter.setOnItemClickListener((position, data) -> {
            Intent intent = new Intent(getActivity(), PlayNewActivity.class);
            intent.putExtra("intent_movie_detail",data);
            startActivity(intent);
        });


        // Holds at most the first 9 day-hot items, which is three full rows of this 3-column grid
        // (see showDayHot).
        rlRecommendList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rlRecommendList.setAdapter(dayHotAdapter = new BaseAdapter<MovieBean>() {

            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_movie, parent, false);
                return new BaseViewHolder(view);
            }


            @Override
            public void onBind(BaseViewHolder holder, int position, MovieBean data) {
                ImageView ivImage = holder.findViewById(R.id.iv_movie_img);
                TextView tvName = holder.findViewById(R.id.tv_movie_title);
                holder.findViewById(R.id.sv_score_box).setVisibility(View.GONE);
                tvName.setText(data.getName());
                GlideUtil.loadRound(ivImage, data.getCoverUrl(),4);
            }
        });

        dayHotAdapter.setOnItemClickListener((position, data) -> {
            Intent intent = new Intent(getActivity(), PlayNewActivity.class);
            intent.putExtra("intent_movie_detail",data);
            startActivity(intent);
        });


        // Second grid for day-hot items from index 9 onward; hidden when there are 9 or fewer.
        rlRecommendList2.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rlRecommendList2.setAdapter(dayHotAdapter2 = new BaseAdapter<MovieBean>() {


            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_movie, parent, false);
                return new BaseViewHolder(view);
            }


            @Override
            public void onBind(BaseViewHolder holder, int position, MovieBean data) {
                ImageView ivImage = holder.findViewById(R.id.iv_movie_img);
                TextView tvName = holder.findViewById(R.id.tv_movie_title);
                holder.findViewById(R.id.sv_score_box).setVisibility(View.GONE);
                tvName.setText(data.getName());
                GlideUtil.loadRound(ivImage, data.getCoverUrl(),4);
            }
        });

        dayHotAdapter2.setOnItemClickListener((position, data) -> {
            Intent intent = new Intent(getActivity(), PlayNewActivity.class);
            intent.putExtra("intent_movie_detail",data);
            startActivity(intent);
        });
        // Pull-to-refresh reloads ads and lists; the spinner is stopped in hideLoading.
        srlRefresh.setOnRefreshListener(() -> {
            loadData();
        });
        tvShowMoreDay.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            intent.putExtra("intent_movie_type", type);
            startActivity(intent);
        });

        // Cached JSON fills the lists before the fragment is shown; a parse failure clears
        // isPreload so the next load goes to the presenter. If only the second parse fails, the
        // hot strip has already been filled.
        if (isPreload){
            try{
                // An empty or missing cache entry only logs, and isPreload stays true, so that
                // list stays empty until a refresh.
                String resultHot = MyApplication.aCache.getAsString("cache_key_category_hot");
                if (!StringUtil.isEmpty(resultHot)){
                    showHot(JSON.parseArray(resultHot, MovieBean.class));
                }else{
                    LoggerUtil.e("热门数据为空");
                }
                String resultDay = MyApplication.aCache.getAsString("cache_key_category_day");
                if (!StringUtil.isEmpty(resultDay)){
                    showDayHot(JSON.parseArray(resultDay, MovieBean.class));
                }else {
                    LoggerUtil.e("今日数据为空");
                }
            }catch (Exception e){
                isPreload = false;
            }
        }
    }

    private AdUtilManage adUtilManage;

    /**
     * Both guards must pass before any ad is requested; failing either skips the whole video, text
     * and image chain.
     */
    private void initTTAd() {
        //请求广告的接口之前先去检测穿山甲是否已经初始化
        if (!DPSdk.isInitSuccess()) {
            LoggerUtil.e("小视频加载失败: 穿山甲初始化失败");
            return;
        }
        if (!MyApplication.isOpenAd()){
            return;
        }
        loadVideoAd();
    }

    private void loadImageAd() {
        // When no adId argument was given, as with the two-argument newInstance, a fixed slot id
        // is used instead.
        // The ad shown before is released, as only the last one is released in onDestroy.
        AdUtilManage.destroy(adUtilManage);
        // The new AdUtilManage is kept in the field so a later call or onDestroy can release it.
        adUtilManage = AdUtilManage.initShow(getActivity(),flAdBox, StringUtil.isEmpty(adId)?"YOUR_AD_SLOT_ID":adId);
    }

    private void loadVideoAd() {
        // Ads load as a chain: video, then text chain, then image. Both the error and success
        // callbacks of the video move on to loadTextAd, so a failed video never blocks the other
        // slots.
        DPSdk.factory().loadCustomVideoCard(DPWidgetVideoCardParams.obtain()
                .cardHeight(134)
                        .listener(new IDPVideoCardListener() {
                            //item视频点击事件
                            @Override
                            public void onDPItemClick(Map<String, Object> map) {
                                super.onDPItemClick(map);
                            }

                            //滑动结束事件
                            @Override
                            public void onDPLSwipeEnter() {
                                super.onDPLSwipeEnter();
                            }
                        })
                        .adListener(new IDPAdListener() {})
                        // 执行【不感兴趣】的点击事件
                        .dislikeListener(getActivity(), data -> LoggerUtil.e("小视频onSelected: "+data))
                ,new IDPWidgetFactory.Callback() {
                    @Override
                    public void onError(int code, String msg) {
                        LoggerUtil.e("小视频加载失败: " + code + " --- " + msg);
                        loadTextAd();
                    }

                    @Override
                    public void onSuccess(IDPElement dpElement) {

                        View view = dpElement.getView();
                        // Returning here also ends the chain, so no text or image ad is requested
                        // after a null view.
                        if (view == null || rlMovieAdVideo == null) {
                            return;
                        }
                        rlMovieAdVideo.setVisibility(View.VISIBLE);
                        rlMovieAdVideo.removeAllViews();
                        // A View can have only one parent, and addView would throw if the SDK view
                        // were still attached elsewhere, so it is detached first.
                        ViewGroup parent = (ViewGroup)view.getParent();
                        if (parent!=null) parent.removeAllViews();
                        rlMovieAdVideo.addView(view);
                        loadTextAd();
                    }
                });
    }

    private void loadTextAd() {
        // Only reached from loadVideoAd; its error and success callbacks both move on to
        // loadImageAd, the last step of the chain.
        DPSdk.factory().loadTextChain(DPWidgetTextChainParams.obtain()
                        .articleLevel(DPArticleLevel.LEVEL_2)
                        .componentPosition(DPComponentPosition.TAB2)
                        .animationDuration(300)
                        .iconDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_movie_home_hot, null))
                        .iconWidth(15)
                        .iconHeight(17)
                        .showDuration(4000)
                        .showWatch(true)
                        .titleTextSize(16)
                        .watchTextSize(16)
                                .listener(new IDPTextChainListener() {})
                        .adListener(new IDPAdListener() {}),
                new IDPWidgetFactory.Callback() {
                    @Override
                    public void onError(int code, String msg) {
                        LoggerUtil.e("气泡加载失败: " + code + " --- " + msg);
                        loadImageAd();
                    }

                    @Override
                    public void onSuccess(IDPElement dpElement) {

                        View view = dpElement.getView();
                        // As with the video slot, a null view stops the chain here and no image ad
                        // is loaded.
                        if (view == null || rlMovieAdText == null) {
                            return;
                        }
                        rlMovieAdText.removeAllViews();
                        rlMovieAdText.setVisibility(View.VISIBLE);
                        ViewGroup parent = (ViewGroup)view.getParent();
                        if (parent!=null) parent.removeAllViews();
                        // The text chain gets full width and a fixed 32dp height, converted to
                        // pixels by UiUtil.
                        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(getActivity(),32)));
                        rlMovieAdText.addView(view);
                        loadImageAd();
                    }
                });
    }

    @Override
    public void showNoMore() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Cleared so a following onResume does not load a second time.
            isLoad = false;
            if (!isPreload){
                loadData();
            }else {
                initTTAd();
                isPreload = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().getWindow().setNavigationBarColor(Color.WHITE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // isLoad starts true, so only the first resume loads here; after that, loads come from
        // onHiddenChanged or pull-to-refresh.
        if (isLoad){
            isLoad = false;
            if (!isPreload){
                loadData();
            }else {
                initTTAd();
                isPreload = false;
            }
        }
    }

    /**
     * Set to false by every load path, so onResume loads at most once.
     */
    private boolean isLoad = true;


    /**
     * Ads are always requested; with isPreload set, the presenter is skipped once because the
     * cached lists are already on screen.
     */
    private void loadData() {
        isLoad = false;
        initTTAd();
        if (isPreload){
            isPreload = false;
            return;
        }
        presenter.getHot(type, sort);
        presenter.getDayHot(1, type);
    }

    @Override
    public void hideLoading() {
        // Also stops the pull-to-refresh spinner that loadData may have started.
        super.hideLoading();
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // Releases only the image ad that loadImageAd last created.
        super.onDestroy();
        AdUtilManage.destroy(adUtilManage);
    }

    @Override
    protected void initPresenter() {
        // Attaching this fragment as the view is what routes the presenter's showHot, showDayHot
        // and hideLoading calls back here.
        presenter = new MovieListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showHot(List<MovieBean> datas) {
        sortAdapter.setDataList(datas);
        sortAdapter.notifyDataSetChanged();
        if (onSearchTextChange!=null && datas!=null && datas.size()>0){
            onSearchTextChange.changeSearchText(datas.get(0).getName());
        }
    }

    @Override
    public void showDayHot(List<MovieBean> datas) {
        // A null list keeps whatever both grids showed before.
        if (datas==null){
            return;
        }
        // With 9 or fewer items, all of them go to the first grid and the second is hidden; an
        // empty list clears the first grid.
        if (datas.size() <= 9) {
            dayHotAdapter.setDataList(datas);
            dayHotAdapter.notifyDataSetChanged();
            rlRecommendList2.setVisibility(View.GONE);
            return;
        }
        // Splits at index 9: for 14 items, indexes 0 to 8 go to the first grid and indexes 9 to
        // 13, five items, to the second.
        List<MovieBean> data1 = new ArrayList<>();
        List<MovieBean> data2 = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (i < 9) {
                data1.add(datas.get(i));
            } else {
                data2.add(datas.get(i));
            }
        }
        dayHotAdapter.setDataList(data1);
        dayHotAdapter.notifyDataSetChanged();
        dayHotAdapter2.setDataList(data2);
        dayHotAdapter2.notifyDataSetChanged();
        rlRecommendList2.setVisibility(View.VISIBLE);
    }

    /**
     * Callback that receives the name of the first hot movie whenever showHot gets a non-empty
     * list.
     */
    public interface OnSearchTextChange{
        void changeSearchText(String text);
    }

    private OnSearchTextChange onSearchTextChange;

    /**
     * Only one listener is kept; a new one replaces the old, and null stops the updates.
     */
    public void setOnSearchTextChange(OnSearchTextChange onSearchTextChange) {
        this.onSearchTextChange = onSearchTextChange;
    }
}
