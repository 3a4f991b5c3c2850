/*
 * Shows a category page as one three-column grid whose rows are MovieOnlyBean items, with each
 * item's type choosing the row layout: section titles, a horizontal hot strip, three kinds of ad
 * slots and single recommended movies. initData wires the adapter, then either fills it from
 * cached JSON or asks the presenter for data. showHot replaces the list with the hot section and
 * two ad rows, and showDayHot appends the day section with an image ad after its sixth movie. Ad
 * views are loaded once, kept in fields, and moved into whichever holder container next binds the
 * matching row.
 */
package com.privalix.shapi.fragment;

import a.a.a.MyApplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.privalix.shapi.R;
import com.privalix.shapi.activity.CategoryActivity;
import com.privalix.shapi.activity.PlayNewActivity;
import com.privalix.shapi.base.BaseMvpFragment;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseItemsAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.MovieOnlyBean;
import com.privalix.shapi.contract.MovieListContract;
import com.privalix.shapi.presenter.MovieListPresenter;
import com.privalix.shapi.util.AdUtilManage;
import com.privalix.shapi.util.GlideUtil;
import com.privalix.shapi.util.LoggerUtil;
import com.privalix.shapi.util.StringUtil;
import com.privalix.shapi.util.UiUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's View. showHot builds the row list from scratch, while showDayHot builds
 * on the current rows; each ends with a full notifyDataSetChanged.
 */
public class MovieListOnlyFragment extends BaseMvpFragment<MovieListPresenter> implements MovieListContract.View {
    private RecyclerView rvSearchMovieList;
    /**
     * Optional listener. When it is set, showHot passes it the first hot movie's name; while it is
     * null, nothing is reported.
     */
    private MovieListFragment.OnSearchTextChange onSearchTextChange;
    private boolean firstLoad;
    /**
     * Category key read from the "type" argument. It is sent with both presenter requests and with
     * the show-more Intent.
     */
    private String pageType;
    /**
     * Sort key from the "sort" argument. It is the hot section's title text, and it goes into the
     * show-more Intent only from that title.
     */
    private String pageSort;
    /**
     * Main grid adapter. Every row type from 1 to 6 is created and bound here, and the span lookup
     * reads its view types.
     */
    private BaseItemsAdapter<MovieOnlyBean> adapter;
    /**
     * Adapter for the horizontal hot strip. It is built lazily on the first bind of a type 2 row
     * and reused by every later bind.
     */
    private BaseAdapter<MovieBean> hotAdapter;
    private AdUtilManage adUtilManage;
    // The image ad loaded by initShow, destroyed with the fragment.
    private TTNativeExpressAd imgAd;
    /**
     * Cached views of the text, video and image ads. Each is set on a successful load, after which
     * the load methods reuse it instead of sending a new request.
     */
    private View imgAdView;
    private View textAdView;
    private View videoAdView;
    /**
     * Day list parsed from cache during preload. It is handed to showDayHot once showHot has built
     * the top rows.
     */
    private List<MovieBean> dayList;
    /**
     * True only while initData fills the page from cache. showHot reads it to choose the cached
     * day data over a presenter request, and initData resets it to false afterwards.
     */
    private boolean isPreload;


    /**
     * Builds the fragment without the isPreload flag, so initData reads it as false and always
     * requests data from the presenter.
     */
    public static MovieListOnlyFragment newInstance(String type, String sort) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("sort", sort);
        MovieListOnlyFragment fragment = new MovieListOnlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments plus isPreload; passing true makes initData try the cached JSON first.
     */
    public static MovieListOnlyFragment newInstance(String type, String sort, boolean isPreload) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("sort", sort);
        args.putBoolean("isPreload", isPreload);
        MovieListOnlyFragment fragment = new MovieListOnlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        setContentViewId(R.layout.fragment_search_movie);
        rvSearchMovieList = findViewById(R.id.rv_search_movie_list);
    }

    @Override
    protected void initData() {
        // Without arguments, pageType and pageSort stay null and isPreload stays false.
        if (getArguments() != null) {
            pageType = getArguments().getString("type");
            pageSort = getArguments().getString("sort");
            isPreload = getArguments().getBoolean("isPreload", false);
        }
        // Three spans per row. Example: the first six day movies are type 6 with span 1 each, so
        // they fill two rows of three, while titles, strips and ad rows take span 3 and sit alone.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // The lookup reads the adapter field, which is assigned just below; it only runs once
        // layout starts, which is after that assignment.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //推荐条目占一列，其余占满整行
                return adapter.getItemViewType(position) != 6 ? 3 : 1;
            }
        });
        rvSearchMovieList.setLayoutManager(layoutManager);
        // View types follow MovieOnlyBean.getType: 1 title, 2 hot strip, 3 text ad, 4 video card,
        // 5 image ad, 6 single movie. Unknown types fall back to the title layout.
        adapter = new BaseItemsAdapter<MovieOnlyBean>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View itemView;
                switch (viewType) {
                    case 1:
                        itemView = inflater.inflate(R.layout.item_only_movie_title, parent, false);
                        break;
                    case 2:
                        itemView = inflater.inflate(R.layout.item_only_movie_h_recycle, parent, false);
                        break;
                    case 3:
                        itemView = inflater.inflate(R.layout.item_only_movie_ad_text, parent, false);
                        break;
                    case 4:
                        itemView = inflater.inflate(R.layout.item_only_movie_ad_video, parent, false);
                        break;
                    case 5:
                        itemView = inflater.inflate(R.layout.item_only_movie_ad_img, parent, false);
                        break;
                    case 6:
                        itemView = inflater.inflate(R.layout.item_movie, parent, false);
                        break;
                    default:
                        itemView = inflater.inflate(R.layout.item_only_movie_title, parent, false);
                        break;
                }
                return new BaseViewHolder(itemView);
            }

            @Override
            public int getLayoutType(int position) {
                return adapter.getDataList().get(position).getType();
            }

            @Override
            public void onBind(BaseViewHolder holder, int pos, MovieOnlyBean data) {
                switch (data.getType()) {
                    case 1:
                        //标题
                        TextView tvSortTitle = holder.findViewById(R.id.tv_sort_title);
                        TextView tvShowMore = holder.findViewById(R.id.tv_show_more);
                        tvSortTitle.setText(data.getTitle());
                        // The listener is reset on each bind and captures this row's data, so
                        // isHot decides per title whether the sort goes into the Intent. The day
                        // title has isHot false and sends only the type.
                        tvShowMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                                intent.putExtra("intent_movie_type", pageType);
                                if (data.isHot()) {
                                    intent.putExtra("intent_movie_sort", pageSort);
                                }
                                startActivity(intent);
                            }
                        });
                        break;
                    case 2:
                        //热门List
                        RecyclerView rvHotList = holder.findViewById(R.id.rv_movie_list);
                        // Only the first bind creates the strip adapter and gives it that row's
                        // movie list. Later binds reuse the same adapter and its list.
                        if (hotAdapter == null) {
                            hotAdapter = new BaseAdapter<MovieBean>() {
                                @Override
                                public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                                    LayoutInflater inflater = LayoutInflater.from(getContext());
                                    View itemView = inflater.inflate(R.layout.item_movie_line, parent, false);
                                    return new BaseViewHolder(itemView);
                                }

                                @Override
                                public void onBind(BaseViewHolder holder, int pos, MovieBean data) {
                                    ImageView ivMovieImg = holder.findViewById(R.id.iv_movie_img);
                                    TextView tvMovieTitle = holder.findViewById(R.id.tv_movie_title);
                                    View svScoreBox = holder.findViewById(R.id.sv_score_box);
                                    svScoreBox.setVisibility(View.GONE);
                                    tvMovieTitle.setText(data.getName());
                                    GlideUtil.loadRound(ivMovieImg, data.getCoverUrl(), 4);
                                }

                            };
                            hotAdapter.setOnItemClickListener((position, bean) -> {
                                Intent intent = new Intent(getActivity(), PlayNewActivity.class);
                                intent.putExtra("intent_movie_detail", bean);
                                startActivity(intent);
                            });
                            hotAdapter.setDataList(data.getMovieBeans());
                        }
                        // Set on every bind, so each holder created for a type 2 row is attached
                        // to the shared strip adapter.
                        rvHotList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        rvHotList.setAdapter(hotAdapter);
                        break;
                    case 3:
                        //巨量文字广告
                        RelativeLayout rlMovieAdText = holder.findViewById(R.id.rl_movie_ad_text);
                        // Loads when no text ad exists yet, or when this holder's container is
                        // empty, as with a newly created holder. loadTextAd then either moves the
                        // cached view here or starts a request.
                        if (textAdView == null || rlMovieAdText.getChildCount() == 0) {
                            loadTextAd(rlMovieAdText);
                        }
                        break;
                    case 4:
                        //巨量小视频
                        RelativeLayout rlMovieAdVideo = holder.findViewById(R.id.rl_movie_ad_video);
                        // Same rule for the video card: a missing cached view or an empty
                        // container triggers loadVideoAd.
                        if (videoAdView == null || rlMovieAdVideo.getChildCount() == 0) {
                            loadVideoAd(rlMovieAdVideo);
                        }
                        break;
                    case 5:
                        //巨量图片广告
                        RelativeLayout rlAdBoxImg = holder.findViewById(R.id.fl_ad_box);
                        // Same rule for the image ad. A container emptied by the dislike dialog
                        // also passes the child-count check, so the cached view is reattached.
                        if (imgAdView == null || rlAdBoxImg.getChildCount() == 0) {
                            loadImageAd(rlAdBoxImg);
                        }
                        break;
                    case 6:
                        //推荐
                        ImageView ivMovieImg = holder.findViewById(R.id.iv_movie_img);
                        TextView tvMovieTitle = holder.findViewById(R.id.tv_movie_title);
                        View svScoreBox = holder.findViewById(R.id.sv_score_box);
                        svScoreBox.setVisibility(View.GONE);
                        tvMovieTitle.setText(data.getMovieBean().getName());
                        GlideUtil.loadRound(ivMovieImg, data.getMovieBean().getCoverUrl(), 4);
                        break;
                }
            }
        };
        // Playback receives the row's MovieBean under intent_movie_detail, the same key the hot
        // strip uses.
        adapter.setOnItemClickListener((pos, data) -> {
            //推荐(仅播放推荐)
            if (!(data.getType() == 6)) return;
            Intent intent = new Intent(getActivity(), PlayNewActivity.class);
            intent.putExtra("intent_movie_detail", data.getMovieBean());
            startActivity(intent);
        });
        rvSearchMovieList.setAdapter(adapter);
        // Preload path: both cache entries are JSON arrays of MovieBean. Day data is only parsed
        // and stored here, while hot data drives showHot with isPreload still true, so showHot
        // uses dayList instead of calling the presenter.
        if (isPreload) {
            try {
                String dayStr = MyApplication.aCache.getAsString("cache_key_category_day");
                // An empty day cache is only logged. If hot data exists, the page then shows the
                // hot rows without a day section.
                if (!StringUtil.isEmpty(dayStr)) {
                    dayList = JSON.parseArray(dayStr, MovieBean.class);
                } else {
                    LoggerUtil.e("今日数据为空");
                }
                String hotStr = MyApplication.aCache.getAsString("cache_key_category_hot");
                if (!StringUtil.isEmpty(hotStr)) {
                    showHot(JSON.parseArray(hotStr, MovieBean.class));
                } else {
                    LoggerUtil.e("热门数据为空");
                    // Nothing cached to show, so the list is fetched as without preload.
                    isPreload = false;
                }
            } catch (Exception e) {
                // Any cache or parse failure falls back to the normal presenter load below.
                isPreload = false;
            }
        }
        // Reaching the else branch means cached hot rows were shown. Resetting the flag there lets
        // later showHot calls request day data from the presenter.
        if (!isPreload) {
            loadData();
        } else {
            isPreload = false;
        }

    }

    /**
     * Reattaches the cached image ad or, when none exists, requests one through initShow. A View
     * can have only one parent, so the old parent is emptied first; removeAllViews drops every
     * child of that parent, not just the ad.
     */
    private void loadImageAd(RelativeLayout rlAdBoxImg) {
        if (imgAdView != null) {
            //判断父容器不为空
            if (imgAdView.getParent() != null) {
                //判断父容器为布局控件
                if (imgAdView.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) imgAdView.getParent();
                    //移除当前view所在的父布局中的全部view
                    viewGroup.removeAllViews();
                }
            }
            rlAdBoxImg.addView(imgAdView);
            return;
        }
        // The string is the ad slot code id, passed on to AdSlot.setCodeId.
        initShow(getActivity(), rlAdBoxImg, "949697511");
    }

    //巨量图片广告
    public void initShow(Activity activity, final ViewGroup viewGroup, String id) {
        if (!MyApplication.isOpenAd()) return;
        //在显示广告的Activity中，获取TTAdNative对象
        float widthDp = UiUtil.getScreenWidthDp(activity);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, 0) //期望模板广告view的size
                .setAdloadSeq(1)
                .build();

        //请求广告
        viewGroup.removeAllViews();
        // On failure the container is hidden and the first type 5 row is removed from a copy of
        // the list, which then replaces the adapter's list so the grid closes the gap.
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LoggerUtil.i("穿山甲广告加载失败" + code + "--ss--" + message);
                viewGroup.setVisibility(View.GONE);
                // Works on a LinkedList copy, so the adapter's own list is not touched until
                // setDataList.
                List<MovieOnlyBean> adDataList = new LinkedList<>(adapter.getDataList());
                // Removing inside a for-each only works here because the loop breaks right after
                // the removal.
                for (MovieOnlyBean onlyBean : adDataList) {
                    if (onlyBean.getType() == 5) {
                        adDataList.remove(onlyBean);
                        break;
                    }
                }
                adapter.setDataList(adDataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LoggerUtil.e("广告加载成功");
                viewGroup.setVisibility(View.VISIBLE);
                // At most one ad is used because of the break below. Its view is cached in imgAdView
                // so later binds of the type 5 row move it rather than load again.
                for (TTNativeExpressAd ad : ads) {
                    viewGroup.removeAllViews();
                    View view = ad.getExpressAdView();
                    imgAdView = view;
                    imgAd = ad;
                    viewGroup.addView(view);
                    //渲染
                    ad.render();
                    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                            // Opening the dislike dialog clears and hides the container. The
                            // cached imgAdView is kept, so a rebind of this row can still reattach
                            // it.
                            if (viewGroup != null) {
                                viewGroup.removeAllViews();
                                viewGroup.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSelected(int i, String s, boolean b) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;
                }
            }
        });
    }

    /**
     * Reattaches the cached video card or loads a custom video card with card height 134 from the
     * content SDK. An error is only logged, leaving videoAdView null so the next bind tries again.
     */
    private void loadVideoAd(RelativeLayout rlMovieAdVideo) {
        // Same detach-then-add rule as loadImageAd, applied to the cached video card.
        if (videoAdView != null) {
            //判断父容器不为空
            if (videoAdView.getParent() != null) {
                //判断父容器为布局控件
                if (videoAdView.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) videoAdView.getParent();
                    //移除当前view所在的父布局中的全部view
                    viewGroup.removeAllViews();
                }
            }
            rlMovieAdVideo.addView(videoAdView);
            return;
        }
        //小视频show
        final DPWidgetVideoCardParams videoCardParams = DPWidgetVideoCardParams.obtain()
                .cardHeight(134)
                .listener(new IDPVideoCardListener() {
                    @Override
                    public void onDPItemClick(Map<String, Object> data) {
                        super.onDPItemClick(data);
                    }

                    @Override
                    public void onDPLSwipeEnter() {
                        super.onDPLSwipeEnter();
                    }
                })
                //原生广告回调
                .adListener(new IDPAdListener() {
                })
                //广告点击负反馈
                .dislikeListener(getActivity(), reason -> LoggerUtil.e("小视频onSelected: " + reason));
        //视频小卡片拉取
        DPSdk.factory().loadCustomVideoCard(videoCardParams, new IDPWidgetFactory.Callback() {
            @Override
            public void onError(int code, String msg) {
                LoggerUtil.e("小视频加载失败: " + code + " --- " + msg);
            }

            @Override
            public void onSuccess(IDPElement element) {
                // The result is stored before the null check, so a null view leaves videoAdView
                // null and allows a retry. The target is the container captured when the load
                // began.
                videoAdView = element.getView();
                if (videoAdView != null) {
                    if (rlMovieAdVideo != null) {
                        rlMovieAdVideo.removeAllViews();
                        rlMovieAdVideo.setVisibility(View.VISIBLE);
                        ViewGroup viewGroup = (ViewGroup) videoAdView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeAllViews();
                        }
                        rlMovieAdVideo.addView(videoAdView);
                    }
                }
            }
        });
    }

    /**
     * Reattaches the cached text chain, or loads one with animation duration 300, a 15 by 17 icon,
     * show duration 4000 and a visible watch count. A failure is only logged, leaving textAdView
     * null for a retry on the next bind.
     */
    private void loadTextAd(RelativeLayout rlMovieAdText) {
        // Same detach-then-add rule as loadImageAd, applied to the cached text chain.
        if (textAdView != null) {
            //判断父容器不为空
            if (textAdView.getParent() != null) {
                //判断父容器为布局控件
                if (textAdView.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) textAdView.getParent();
                    //移除当前view所在的父布局中的全部view
                    viewGroup.removeAllViews();
                }
            }
            rlMovieAdText.addView(textAdView);
            return;
        }
        //拉取气泡入口(并包裹广告)
        DPWidgetTextChainParams textChainParams = DPWidgetTextChainParams.obtain()
                .articleLevel(DPArticleLevel.LEVEL_2)
                .componentPosition(DPComponentPosition.TAB2)
                .animationDuration(300) //动画时间
                .iconDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_movie_home_hot, null)) //气泡icon图标资源
                .iconWidth(15) //宽度
                .iconHeight(17) //高度
                .showDuration(4000) //气泡停留时长
                .showWatch(true) //是否需要显示 观看数
                .titleTextSize(16) //标题文字大小
                .watchTextSize(16) //观看数文字大小
                //设置此监听
                .listener(new IDPTextChainListener() {
                })
                .adListener(new IDPAdListener() {
                });
        //加载气泡广告
        DPSdk.factory().loadTextChain(textChainParams, new IDPWidgetFactory.Callback() {
            @Override
            public void onError(int code, String msg) {
                LoggerUtil.e("气泡加载失败: " + code + " --- " + msg);
            }

            @Override
            public void onSuccess(IDPElement element) {
                //获取刷新数据回调view
                textAdView = element.getView();
                //成功加载气泡view
                if (textAdView != null) {
                    if (rlMovieAdText != null) {
                        rlMovieAdText.removeAllViews();
                        rlMovieAdText.setVisibility(View.VISIBLE);
                        ViewGroup viewGroup = (ViewGroup) textAdView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeAllViews();
                        }
                        // The chain view is fixed at full width and 32 dp high inside the
                        // RelativeLayout.
                        textAdView.setLayoutParams(new RelativeLayout.LayoutParams
                                (RelativeLayout.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(rlMovieAdText.getContext(), 32)));
                        rlMovieAdText.addView(textAdView);
                    }
                }
            }
        });
    }

    /**
     * Sets the navigation bar to white each time the page resumes; this is skipped while no
     * activity is attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * Returns early while the preload flag is set; otherwise asks the presenter for hot data of
     * pageType and pageSort.
     */
    private void loadData() {
        if (isPreload) {
            isPreload = false;
            return;
        }
        presenter.getHot(pageType, pageSort);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showNoMore() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdUtilManage.destroy(adUtilManage);
        if (imgAd != null) {
            imgAd.destroy();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MovieListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showHot(List<MovieBean> data) {
        // Only the first hot movie's name goes to the listener; a null or empty list skips this.
        if (onSearchTextChange != null && data != null && data.size() > 0) {
            onSearchTextChange.changeSearchText(data.get(0).getName());
        }
        List<MovieOnlyBean> onlyBeans = new ArrayList<>();

        MovieOnlyBean hotTitleBean = new MovieOnlyBean();
        hotTitleBean.setType(1);
        hotTitleBean.setHot(true);
        hotTitleBean.setTitle(pageSort);
        onlyBeans.add(hotTitleBean);

        MovieOnlyBean hotListBean = new MovieOnlyBean();
        hotListBean.setType(2);
        hotListBean.setMovieBeans(data);
        onlyBeans.add(hotListBean);

        MovieOnlyBean textAdBean = new MovieOnlyBean();
        textAdBean.setType(3);
        onlyBeans.add(textAdBean);

        MovieOnlyBean videoAdBean = new MovieOnlyBean();
        videoAdBean.setType(4);
        onlyBeans.add(videoAdBean);

        adapter.setDataList(onlyBeans);

        adapter.notifyDataSetChanged();
        if (!isPreload) {
            presenter.getDayHot(1, pageType);
        } else {
            if (dayList != null) {
                showDayHot(dayList);
            }
        }
    }

    @Override
    public void showDayHot(List<MovieBean> data) {
        if (data == null) return;
        List<MovieOnlyBean> onlyBeans = new ArrayList<>();
        onlyBeans.addAll(adapter.getDataList());
        MovieOnlyBean dayTitleBean = new MovieOnlyBean();
        dayTitleBean.setType(1);
        // isHot false keeps the sort out of this title's show-more Intent.
        dayTitleBean.setHot(false);
        dayTitleBean.setTitle("今日推荐");
        onlyBeans.add(dayTitleBean);
        for (int i = 0; i < data.size() && i < 6; i++) {
            MovieOnlyBean movieItemBean = new MovieOnlyBean();
            movieItemBean.setType(6);
            movieItemBean.setMovieBean(data.get(i));
            onlyBeans.add(movieItemBean);
        }

        MovieOnlyBean imgAdBean = new MovieOnlyBean();
        imgAdBean.setType(5);
        onlyBeans.add(imgAdBean);
        for (int i = 6; i < data.size(); i++) {
            MovieOnlyBean movieItemBean = new MovieOnlyBean();
            movieItemBean.setType(6);
            movieItemBean.setMovieBean(data.get(i));
            onlyBeans.add(movieItemBean);
        }
        adapter.setDataList(onlyBeans);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the listener that showHot reports to; passing null turns the report off.
     */
    public void setOnSearchTextChange(MovieListFragment.OnSearchTextChange onSearchTextChange) {
        this.onSearchTextChange = onSearchTextChange;
    }

    /**
     * Single-method callback taking a text. The stored listener is typed by MovieListFragment's
     * interface, not by this one.
     */
    public interface OnSearchTextChange {
        void changeSearchText(String text);
    }
}
