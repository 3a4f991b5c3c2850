/*
 * Builds the home screen: a search box, a settings button, up to two rows of navigation shortcuts,
 * a banner ad area, a news widget placed in rl_tt_news_box and, when ad content is enabled, a
 * four-tab pager of feed fragments. initView wires the views, asks the presenter for the search
 * URL and builds the pager and news widget, while initData requests the home list and ad state,
 * shows the banner and may prompt for the user agreement. The presenter answers through searchUrl,
 * searchUrlEmpty and showHomeList. Search text, navigation taps and a result for request code 300
 * all end in gotoWebPage, which starts WebPageActivity with a URL and an ad flag.
 */
package com.privalix.shapi.fragment;

import a.a.a.MyApplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.flyco.tablayout.SlidingTabLayout;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsTubePage;
import com.umeng.commonsdk.UMConfigure;
import com.privalix.shapi.R;
import com.privalix.shapi.activity.SettingActivity;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.base.BaseMvpFragment;
import com.privalix.shapi.bean.HomeListBean;
import com.privalix.shapi.contract.HomeContract;
import com.privalix.shapi.presenter.HomePresenter;
import com.privalix.shapi.util.AdUtilManage;
import com.privalix.shapi.util.AppUtil;
import com.privalix.shapi.util.GlideUtil;
import com.privalix.shapi.util.LoggerUtil;
import com.privalix.shapi.util.TTAdManagerHolder;
import com.privalix.shapi.util.UiUtil;
import com.privalix.shapi.widget.AgreementDialog;
import com.privalix.shapi.widget.HintDialog;

import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeContract.View {
    private LinearLayout llNavigationBox1;
    private LinearLayout llNavigationBox2;
    private LinearLayout llSearchIcon;
    private EditText etSearch;
    /**
     * Base URL handed to AppUtil.handleSearchText together with the typed text.
     */
    private String searchUrl;
    private RelativeLayout rlTtNewsBox;
    /**
     * News widget fragment inside rl_tt_news_box; once it is non-null, onResume does not add a
     * second one.
     */
    private Fragment csjFragment;
    private LinearLayout llSettingBox;
    private CoordinatorLayout clFragmentPage;
    private RelativeLayout rlSearchInputBox;
    private RelativeLayout flAdBox;

    private SlidingTabLayout tlFragmentTitle;
    private ViewPager vpFragmentBox;

    /**
     * Four slots indexed by the *_POSITION constants, in the same order as the tabs titles; they
     * stay null unless addKsContent fills them.
     */
    private List<Fragment> tabFragmentList;

    /**
     * Pager slot indexes; they must match the order of the titles in tabs at the end of the class.
     */
    private final int RECOMMEND_POSITION = 0;
    private final int HOT_POSITION = 1;
    private final int VIDEO_POSITION = 2;
    private final int DRAMA_POSITION = 3;

    /**
     * Display height read once in initView, and whether the layout listener has seen the visible
     * frame shrink by more than 300 px since it was last full height.
     */
    private int heightPixels;
    private boolean keyboardShown;

    private AdUtilManage adUtilManage;
    /**
     * Time in ms of the last banner load; onHiddenChanged reloads only after more than 30000 ms.
     */
    private long loadAdTime=0;


    private KsLoadManager loadManager;


    /**
     * Arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        setContentViewId(R.layout.fragment_home);

        clFragmentPage = findViewById(R.id.cl_fragment_page);

        llSettingBox = findViewById(R.id.ll_setting_box);
        flAdBox = findViewById(R.id.fl_ad_box);

        etSearch = findViewById(R.id.et_search);
        llNavigationBox1 = findViewById(R.id.ll_navigation_box1);
        llNavigationBox2 = findViewById(R.id.ll_navigation_box2);
        llSearchIcon = findViewById(R.id.ll_search_icon);
        rlSearchInputBox = findViewById(R.id.rl_search_input_box);
        tlFragmentTitle = findViewById(R.id.tl_fragment_title);
        vpFragmentBox = findViewById(R.id.vp_fragment_box);
        rlTtNewsBox = findViewById(R.id.rl_tt_news_box);


        // Adds the status bar height to the top padding so the content starts below the status
        // bar; each run of initView adds it again on top of the current padding.
        clFragmentPage.setPadding(clFragmentPage.getPaddingLeft(), clFragmentPage.getPaddingTop() + UiUtil.getStatusBarHeight(getContext()), clFragmentPage.getPaddingRight(), clFragmentPage.getPaddingBottom());

        // Without the flag the search box keeps whatever visibility the layout gives it.
        if (MyApplication.isOpenSearch()) {
            rlSearchInputBox.setVisibility(View.VISIBLE);
        }

        // Selecting all on focus means new typing replaces the previous query.
        etSearch.setSelectAllOnFocus(true);

        // The search icon is only visible while the box has focus, so clearing focus also hides
        // it.
        etSearch.setOnFocusChangeListener((view, hasFocus) -> {
            llSearchIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });

        etSearch.setOnEditorActionListener((view, actionId, event) -> {
            // Accepts either the keyboard's search action or a hardware Enter key press; the event
            // can be null for keyboard actions, hence the null check, and returning true consumes
            // the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                handleSearchText(etSearch.getText().toString());
                return true;
            }
            return false;
        });

        llSearchIcon.setOnClickListener(v -> {
            handleSearchText(etSearch.getText().toString());
        });

        llSettingBox.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        });

        // The URL arrives later through searchUrl() or searchUrlEmpty(). Until then searchUrl is
        // null when handleSearchText builds a URL.
        presenter.getSearchUrl(null);

        // Height is read once here; the layout listener below compares every visible frame against
        // this value.
        WindowManager wm = this.requireActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        heightPixels = dm.heightPixels;

        // 根据可见区域判断软键盘是否弹出，收起后清除焦点
        etSearch.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Example: with heightPixels 2000, an open keyboard gives r.bottom 1200, a difference
            // of 800 > 300, so keyboardShown is set; closing it brings r.bottom back to 2000,
            // which clears the flag and the focus and thereby hides the search icon.
            Rect r = new Rect();
            etSearch.getWindowVisibleDisplayFrame(r);
            int heightDifference = heightPixels - r.bottom;
            if (heightDifference > 300) {
                keyboardShown = true;
            }

            if (heightPixels == r.bottom) {
                if (keyboardShown) {
                    keyboardShown = false;
                    etSearch.clearFocus();
                }
            }
        });

        // Arrays.asList gives a fixed-size list, so set works on these four slots but adding a
        // fifth would throw UnsupportedOperationException.
        tabFragmentList = Arrays.asList(null, null, null, null);
        addKsContent();

        // When no factory is available csjFragment stays null, and onResume tries again.
        if (DPSdk.factory() != null) {
            IDPWidget widget = DPSdk.factory().createNewsOneTab(DPWidgetNewsParams.obtain()
                    .listener(new IDPNewsListener() {}));

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            csjFragment = widget.getFragment();
            fragmentTransaction.add(R.id.rl_tt_news_box, csjFragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume until a factory is available; this path uses createNewsTabs, where
        // initView uses createNewsOneTab.
        if (csjFragment == null && DPSdk.factory() != null) {
            IDPWidget widget = DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain()
                    .listener(new IDPNewsListener() {}));

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            csjFragment = widget.getFragment();
            fragmentTransaction.add(R.id.rl_tt_news_box, csjFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Returns at once if the agreement was accepted; dismissing the hint does nothing, so it
     * appears again the next time initData runs.
     */
    private void showHintDialog() {
        if (MyApplication.isAgree()) {
            return;
        }
        HintDialog hintDialog = new HintDialog(getActivity());
        hintDialog.setTitle("同意用户协议未同意").setText("同意用户协议可以为您提供更优质、安全的个性化服务内容，请在点击确定后选择同意。")
                .setOnClickBtnListener(new HintDialog.OnClickBtnListener() {
                    @Override
                    public void onConfirm() {
                        showAgreement();
                    }

                    @Override
                    public void onDismiss() {}
                }).show();
    }

    /**
     * Only the confirm button triggers the ad-state request and the SDK initialization calls;
     * dismissing leaves them undone.
     */
    private void showAgreement() {
        AgreementDialog agreementDialog = new AgreementDialog(getActivity());
        agreementDialog.setOnClickBtnListener(new AgreementDialog.OnClickBtnListener() {
            @Override
            public void onConfirm() {
                // 获取广告状态
                presenter.getAdState();

                UMConfigure.init(getActivity().getApplicationContext(), "YOUR_UMENG_APP_KEY", "other_channel", UMConfigure.DEVICE_TYPE_PHONE, "");
                // Both callbacks only log a fixed message; the failure code and msg are not
                // logged.
                TTAdManagerHolder.get().init(getActivity().getApplicationContext(), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        LoggerUtil.i("穿山甲SDK初始化成功");
                    }

                    @Override
                    public void fail(int code, String msg) {
                        LoggerUtil.i("穿山甲SDK初始化失败");
                    }
                });

                MyApplication.initDpSdk();
                MyApplication.initBookDpSdk();
            }

            @Override
            public void onDismiss() {

            }
        });
        agreementDialog.show();
    }

    /**
     * When ad content is off or there is no load manager, it returns with all four slots null and
     * the pager left without an adapter; otherwise it fills the slots in order with a feed page,
     * HotFragment, a DPSdk news widget and a tube page, then attaches the pager.
     */
    private void addKsContent()
    {
        //判断是否需要广告
        if( !MyApplication.isOpenAdContent() ) return;

        loadManager = KsAdSDK.getLoadManager();
        if( loadManager==null ) return;

        KsScene firstPageScene = new KsScene.Builder(10739000022L)
                .build(); //建造者创建场景

        tabFragmentList.set(RECOMMEND_POSITION,loadManager.loadHorizontalNewsFeedPage(firstPageScene).getFragment());

        tabFragmentList.set(HOT_POSITION, HotFragment.newInstance());

        IDPWidget widget = DPSdk.factory().createNewsOneTab(DPWidgetNewsParams.obtain()
                .setDisableLuckView(false)
                .listener(new IDPNewsListener() {

                }));
        tabFragmentList.set(VIDEO_POSITION, widget.getFragment());



        //创建场景实体类，填入对应的场景id
        KsScene scene = new KsScene.Builder(10739000036L)
                .needShowMiniWindow(false)                     // 退出详情页或评论页时不显示小窗
                .build();

        KsTubePage page = loadManager.loadTubePage(scene, false);

        tabFragmentList.set(DRAMA_POSITION, page.getFragment());// 短剧分页



        // With four pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate the SDK fragments.
        vpFragmentBox.setOffscreenPageLimit(3);
        // Only the visible tab is resumed; the others are held at STARTED. The count comes from
        // tabs.length, which equals the four list slots.
        vpFragmentBox.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabFragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });

        // Bound after the adapter is set so the tab strip takes its titles from getPageTitle.
        tlFragmentTitle.setViewPager(vpFragmentBox);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            if (System.currentTimeMillis() - loadAdTime > 30000) {
                loadAdTime = System.currentTimeMillis();
                if (adUtilManage != null) {
                    AdUtilManage.destroy(adUtilManage);
                }
                adUtilManage = AdUtilManage.initShow(getActivity(), flAdBox, "949697506");
            }
        }

    }

    /**
     * A null URL from AppUtil means there is nothing to open, so no page starts.
     */
    private void handleSearchText(String searchText) {
        String url = AppUtil.handleSearchText(this.searchUrl, searchText);
        if (url == null) {
            return;
        }

        gotoWebPage(url);
    }

    /**
     * Releases the banner created in initData or onHiddenChanged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdUtilManage.destroy(adUtilManage);
    }

    @Override
    protected void initPresenter() {
        this.presenter = new HomePresenter();
        this.presenter.attachView(this);
    }

    @Override
    protected void initData() {
        presenter.getHomeList();

        // 获取广告状态
        presenter.getAdState();
        loadAdTime = System.currentTimeMillis();
        adUtilManage = AdUtilManage.initShow(getActivity(), flAdBox, "949697509");
        showHintDialog();
    }

    @Override
    public void searchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
        MyApplication.aCache.put("cache_key_search_url", searchUrl);
    }

    @Override
    public void searchUrlEmpty() {
        this.searchUrl = null;
        MyApplication.aCache.put("cache_key_search_url", "");
    }

    @Override
    public void showHomeList(List<HomeListBean> data) {
        if (data == null || data.size() == 0) {
            llNavigationBox1.setVisibility(View.GONE);
            llNavigationBox2.setVisibility(View.GONE);
            return;
        }

        // With five entries or fewer, the second row stays hidden.
        if (data.size() <= 5) {
            llNavigationBox2.setVisibility(View.GONE);
        }

        for (int i = 0; i < data.size() && i < 10; i++) {
            HomeListBean homeListBean = data.get(i);
            if (i < 5) {
                addNavigationBox(llNavigationBox1, homeListBean);
            } else {
                addNavigationBox(llNavigationBox2, homeListBean);
            }
        }
    }

    /**
     * Each box is inflated fresh, 70 dp wide and as tall as its row.
     */
    private void addNavigationBox(LinearLayout linearLayout, HomeListBean homeListBean) {
        LinearLayout naviBox = (LinearLayout) View.inflate(getContext(), R.layout.layout_navigation_box, null);
        ImageView ivNaviIcon = naviBox.findViewById(R.id.iv_navi_icon);
        TextView tvNaviText = naviBox.findViewById(R.id.tv_navi_text);

        GlideUtil.loadCircle(ivNaviIcon, homeListBean.getIconUrl());
        tvNaviText.setText(homeListBean.getName());
        naviBox.setOnClickListener(view -> {


            // A tap opens with an ad only if the interval is positive, the last ad tap is older
            // than it, the limit is positive and not yet reached. Example with timeout 60000 and
            // limit 2: the first tap shows an ad because clickTime starts at -1, a tap 10 s later
            // does not, a tap after 60 s does and reaches the limit, and later taps never do.
            long timeout = MyApplication.getHomeClickTimeout(); // 点击间隔
            String usuClickNumber = MyApplication.aCache.getAsString("cache_key_home_click_number");
            int clickLimit = -1;
            try {
                // Integer.parseInt throws NumberFormatException on null or non-numeric text.
                // clickLimit then stays -1, and no click opens with an ad.
                clickLimit = Integer.parseInt(usuClickNumber);
            } catch (NumberFormatException e) {
                LoggerUtil.e("点击次数限制转换int错误：" + usuClickNumber);
            }

            if (timeout > 0 && System.currentTimeMillis() - this.clickTime > timeout && clickLimit > 0 && adClickCount < clickLimit) {
                adClickCount++;
                clickTime = System.currentTimeMillis();
                gotoWebPage(homeListBean.getLinkUrl(), true);
            } else {
                gotoWebPage(homeListBean.getLinkUrl());
            }

        });
        linearLayout.addView(naviBox, new LinearLayout.LayoutParams(UiUtil.dpToPx(this.requireContext(), 70), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shared by every navigation box, so the interval and limit count taps across all shortcuts;
     * they reset only with a new fragment instance.
     */
    private long clickTime = -1;
    private int adClickCount = 0;

    // 跳转
    private void gotoWebPage(String url) {
        gotoWebPage(url, false);
    }

    /**
     * Passes the URL and the ad flag as the extras intent_h5_url and intent_h5_show_ad.
     */
    private void gotoWebPage(String url, boolean showAd) {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("intent_h5_url", url);
        intent.putExtra("intent_h5_show_ad", showAd);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }

                String url = data.getStringExtra("intent_h5_url");
                if (url == null) {
                    return;
                }

                gotoWebPage(url);
            }
        }
    }

    /**
     * Titles in slot order; the array length sets the pager's page count.
     */
    private final String[] tabs = new String[]{"推荐", "热榜", "视频", "短剧"};

}
