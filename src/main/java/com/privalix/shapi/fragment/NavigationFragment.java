/*
 * Builds the navigation tab, which has a search box, a recent-link history strip, grouped link
 * grids and an ad area. The presenter fetches the search URL and the link groups, and its results
 * come back through the NavigationContract.View callbacks in this fragment. The history is a list
 * of at most five entries held in MyApplication.aCache as JSON. It is read once in initView and
 * written back on every refreshHistory. Clicking any link or searching opens WebPageActivity
 * through gotoWebPage, and a link click also moves that link to the front of the history.
 */
package com.privalix.shapi.fragment;

import a.a.a.MyApplication;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.privalix.shapi.R;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.base.BaseMvpFragment;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.NavigationBean;
import com.privalix.shapi.contract.NavigationContract;
import com.privalix.shapi.presenter.NavigationPresenter;
import com.privalix.shapi.util.AdUtilManage;
import com.privalix.shapi.util.AppUtil;
import com.privalix.shapi.util.GlideUtil;
import com.privalix.shapi.util.UiUtil;
import com.privalix.shapi.widget.AgreementDialog;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Link history, search URL and ad lifetime for the navigation page all live in this fragment's
 * fields.
 */
public class NavigationFragment extends BaseMvpFragment<NavigationPresenter>
        implements NavigationContract.View {
    private EditText etSearch;
    private RelativeLayout rlNaviAdBox;
    private LinearLayout llHistoryDelete;
    private LinearLayout llHistoryListBox;
    private LinearLayout llHistoryBox;
    private ImageView ivNaviAd;
    private LinearLayout agreementBox;
    private LinearLayout llSearchIcon;
    private LinearLayout llMoreList;

    private RelativeLayout rlSearchInputBox;
    private LinearLayout llFragmentPage;

    /**
     * Most recent link first, with no two entries sharing an id; addNavigationBean keeps it to at
     * most five entries.
     */
    private List<NavigationBean.LinkListDTO> historyList;

    /**
     * Search URL template passed to AppUtil.handleSearchText; it stays null until searchUrl
     * delivers one, and searchUrlEmpty sets it back to null.
     */
    private String searchUrl;
    private AgreementDialog dialog;

    /**
     * Full display height in pixels, used as the baseline for detecting the soft keyboard.
     */
    private int heightPixels;
    /**
     * Set when the keyboard is seen as open, so that focus is cleared only on the transition back
     * to closed and not on every layout pass.
     */
    private boolean keyboardShown;

    private AdUtilManage adUtilManage;
    /**
     * Time in milliseconds of the last ad load; onHiddenChanged compares against it to throttle
     * reloads.
     */
    private long loadAdTime = 0;

    public static NavigationFragment newInstance() {
        Bundle bundle = new Bundle();
        NavigationFragment fragment = new NavigationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        presenter = new NavigationPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initData() {
        // Both requests are asynchronous; results arrive later through searchUrl/searchUrlEmpty
        // and showNavigationList.
        presenter.getSearchUrl(null);
        presenter.getNavigationList();
        loadAdTime = System.currentTimeMillis();
        // Depends on rlNaviAdBox having been looked up in initView; the returned manager is kept
        // so it can be destroyed later.
        adUtilManage = AdUtilManage.initShow(getActivity(), rlNaviAdBox, "YOUR_AD_SLOT_ID");
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, or the lookups have nothing
        // to search.
        setContentViewId(R.layout.fragment_navigation);
        etSearch = findViewById(R.id.et_search);
        rlNaviAdBox = findViewById(R.id.rl_navi_ad_box);
        llHistoryDelete = findViewById(R.id.ll_history_delete);
        llHistoryListBox = findViewById(R.id.ll_history_list_box);
        llHistoryBox = findViewById(R.id.ll_history_box);
        ivNaviAd = findViewById(R.id.iv_navi_ad);
        llMoreList = findViewById(R.id.ll_more_list);
        llSearchIcon = findViewById(R.id.ll_search_icon);
        agreementBox = findViewById(R.id.agreement_box_na);
        rlSearchInputBox = findViewById(R.id.rl_search_input_box);
        llFragmentPage = findViewById(R.id.ll_fragment_page);
        // Adds the status bar height to the existing top padding so the page content starts below
        // the status bar.
        llFragmentPage.setPadding(llFragmentPage.getPaddingLeft(),
                llFragmentPage.getPaddingTop() + UiUtil.getStatusBarHeight(getContext()),
                llFragmentPage.getPaddingRight(),
                llFragmentPage.getPaddingBottom());
        if (MyApplication.isOpenSearch()) {
            // 开启搜索
            rlSearchInputBox.setVisibility(View.VISIBLE);
        }

        etSearch.setSelectAllOnFocus(true);
        // 检索点击事件
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Handles both the keyboard's search action and a hardware Enter key; only the
            // ACTION_DOWN event is handled, so one press searches once and not twice.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                //搜索操作
                handleSearchText(etSearch.getText().toString());
                return true;
            }
            return false;
        });
        // Clearing goes through refreshHistory, which also writes the empty list back to the cache
        // and hides the history box.
        llHistoryDelete.setOnClickListener(v -> {
            if (historyList != null) {
                historyList.clear();
                refreshHistory();
            }
        });
        llSearchIcon.setOnClickListener(v -> handleSearchText(etSearch.getText().toString()));
        // 历史记录初始化
        String historyStr = MyApplication.aCache.getAsString("cache_key_history_list");
        if (historyStr != null) {
            historyList = JSON.parseArray(historyStr, NavigationBean.LinkListDTO.class);
        }
        if (historyList == null) {
            historyList = new LinkedList<>();
        }
        refreshHistory();

        WindowManager wm = Objects.requireNonNull(getActivity()).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        heightPixels = outMetrics.heightPixels;
        // 软键盘收起时清除输入框焦点
        etSearch.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            etSearch.getWindowVisibleDisplayFrame(r);
            // The visible frame's bottom moves up when the keyboard opens. For example, with
            // heightPixels 2000 and r.bottom 1200, the 800 px gap exceeds 300 and the keyboard
            // counts as shown.
            if (heightPixels - r.bottom > 300) {
                keyboardShown = true;
            }
            // Focus is cleared only once the frame returns to full height after a shown state, so
            // an unfocused box is not touched again.
            if (heightPixels == r.bottom && keyboardShown) {
                keyboardShown = false;
                etSearch.clearFocus();
            }
        });
        agreementBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily and reused on later clicks.
                if (dialog == null) {
                    dialog = new AgreementDialog(getContext());
                }
                dialog.show();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // History is redrawn here because link clicks only change historyList and do not redraw
        // the strip. The ad is reloaded only if more than 30,000 ms have passed since the last
        // load; for example, a return 45 s after loading destroys the old ad and shows a new one.
        if (!hidden) {
            refreshHistory();
            if (System.currentTimeMillis() - loadAdTime > 30 * 1000) {
                loadAdTime = System.currentTimeMillis();
                if (adUtilManage != null) {
                    AdUtilManage.destroy(adUtilManage);
                }
                adUtilManage = AdUtilManage.initShow(getActivity(), rlNaviAdBox, "YOUR_AD_SLOT_ID");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the ad manager together with the view that hosts it.
        AdUtilManage.destroy(adUtilManage);
        super.onDestroyView();
    }

    /**
     * Persists historyList to the cache, hides or shows the history box, and rebuilds the strip
     * with at most five items.
     */
    private void refreshHistory() {
        MyApplication.aCache.put("cache_key_history_list", JSON.toJSONString(historyList));
        if (historyList == null || historyList.size() == 0) {
            llHistoryBox.setVisibility(View.GONE);
        } else {
            llHistoryBox.setVisibility(View.VISIBLE);
        }
        // Old item views are removed first so that repeated refreshes do not stack duplicates.
        llHistoryListBox.removeAllViews();
        for (int i = 0; i < historyList.size() && i < 5; i++) {
            addNavigation(llHistoryListBox, historyList.get(i));
        }
    }

    @Override
    public void searchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
        // Caches the URL under a fixed key; searchUrlEmpty writes an empty string under the same
        // key.
        MyApplication.aCache.put("cache_key_search_url", searchUrl);
    }

    @Override
    public void searchUrlEmpty() {
        this.searchUrl = null;
        MyApplication.aCache.put("cache_key_search_url", "");
    }

    @Override
    public void showNavigationList(List<NavigationBean> navigationBeans) {
        // Appends one titled grid per group, and addMore skips groups that are null or have no
        // link list.
        for (NavigationBean bean : navigationBeans) {
            addMore(llMoreList, bean);
        }
    }

    /**
     * Inflates one 64dp-wide history item with a circular icon and a name. Clicking it opens the
     * link and moves it to the front of the history.
     */
    private void addNavigation(LinearLayout box, NavigationBean.LinkListDTO navigationBean) {
        LinearLayout itemLayout = (LinearLayout) View.inflate(getContext(), R.layout.layout_navigation_box, null);
        ImageView ivNaviIcon = itemLayout.findViewById(R.id.iv_navi_icon);
        TextView tvNaviText = itemLayout.findViewById(R.id.tv_navi_text);
        GlideUtil.loadCircle(ivNaviIcon, navigationBean.getIconUrl());
        tvNaviText.setText(navigationBean.getName());
        itemLayout.setOnClickListener(v -> {
            gotoWebPage(navigationBean.getLinkUrl());
            addNavigationBean(navigationBean);
        });
        box.addView(itemLayout, new LinearLayout.LayoutParams(UiUtil.dpToPx(Objects.requireNonNull(getContext()), 64), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes any entries with the same id, drops the last entry if five remain, then inserts at
     * the front. For example, [A,B,C,D,E] plus C gives [C,A,B,D,E], and plus F gives [F,A,B,C,D].
     */
    private void addNavigationBean(NavigationBean.LinkListDTO navigationBean) {
        // Iterates backwards so that removing an index does not shift entries still to be checked.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if (navigationBean.getId().equals(historyList.get(i).getId())) {
                historyList.remove(i);
            }
        }
        if (historyList.size() >= 5) {
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, navigationBean);
    }

    /**
     * Builds one titled section whose four-column RecyclerView lists the group's links, sized to
     * show every row without scrolling.
     */
    private void addMore(LinearLayout box, NavigationBean navigationBean) {
        if (navigationBean == null || navigationBean.getLinkList() == null) {
            return;
        }
        LinearLayout itemLayout = (LinearLayout) View.inflate(getContext(), R.layout.layout_more_box, null);
        TextView tvMoreTitle = itemLayout.findViewById(R.id.tv_title);
        tvMoreTitle.setText(navigationBean.getName());

        RecyclerView rvMoreList = itemLayout.findViewById(R.id.rv_find_list);
        rvMoreList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        BaseAdapter<NavigationBean.LinkListDTO> moreAdapter = new BaseAdapter<NavigationBean.LinkListDTO>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_navigation_box, parent, false);
                // Forces each cell to fill its grid column's width, and creates params when the
                // inflated view has none.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Adds 15dp of bottom padding to each cell, on top of the layout's own padding, to
                // space out the rows.
                itemView.setPadding(itemView.getPaddingLeft(),
                        itemView.getPaddingTop(),
                        itemView.getPaddingRight(),
                        itemView.getPaddingBottom() + UiUtil.dpToPx(getContext(), 15));
                itemView.setLayoutParams(layoutParams);
                return new BaseViewHolder(itemView);
            }

            @Override
            public void onBind(BaseViewHolder holder, int position, NavigationBean.LinkListDTO item) {
                ImageView ivNaviIcon = holder.findViewById(R.id.iv_navi_icon);
                TextView tvNaviText = holder.findViewById(R.id.tv_navi_text);
                GlideUtil.loadCircle(ivNaviIcon, item.getIconUrl());
                tvNaviText.setText(item.getName());
            }
        };
        rvMoreList.setAdapter(moreAdapter);
        // Grid clicks behave the same as history clicks: they open the page and record the link in
        // the history.
        moreAdapter.setOnItemClickListener((position, item) -> {
            gotoWebPage(item.getLinkUrl());
            addNavigationBean(item);
        });
        moreAdapter.setDataList(navigationBean.getLinkList());

        // Number of rows is the link count divided by 4, rounded up. For example, 9 links give 9/4
        // = 2 plus 1 for the remainder, so 3 rows.
        int moreRowCount = navigationBean.getLinkList().size() % 4 == 0 ?
                navigationBean.getLinkList().size() / 4 :
                navigationBean.getLinkList().size() / 4 + 1;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvMoreList.getLayoutParams();
        // Each row is given a fixed 84dp, so 3 rows make the grid 252dp tall.
        layoutParams.height = UiUtil.dpToPx(Objects.requireNonNull(getContext()), 84 * moreRowCount);
        rvMoreList.setLayoutParams(layoutParams);
        box.addView(itemLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void handleSearchText(String input) {
        // A null result from AppUtil.handleSearchText means no page is opened.
        String url = AppUtil.handleSearchText(searchUrl, input);
        if (url == null) {
            return;
        }
        gotoWebPage(url);
    }

    private void gotoWebPage(String url) {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        // WebPageActivity receives the target under the intent_h5_url extra key.
        intent.putExtra("intent_h5_url", url);
        startActivity(intent);
    }
}
