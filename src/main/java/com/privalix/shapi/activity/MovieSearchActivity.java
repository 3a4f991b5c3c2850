/*
 * Runs one query, typed into the search box, across six result pages at once: a category page, a
 * direct movie search and four web-search pages, each under a matching tab. Pressing the
 * keyboard's search key or Enter sends the text to every page through setSearchName, then drops
 * focus and hides the keyboard. A global-layout listener works out whether the soft keyboard is
 * open from the visible window height, and clears the box's focus once the keyboard closes. The
 * clear button is visible only while the box holds text.
 */
package com.privalix.shapi.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;
import com.privalix.shapi.fragment.SearchCategoryFragment;
import com.privalix.shapi.fragment.SearchMovieFragment;
import com.privalix.shapi.fragment.SearchWebFragment;
import com.privalix.shapi.util.StringUtil;
import com.privalix.shapi.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>影片搜索界面</p>
 */
public class MovieSearchActivity extends BaseLayoutActivity implements View.OnClickListener {
    private LinearLayout llTopTitle;
    private RelativeLayout rlSearchInputBox;
    private EditText etSearch;
    private LinearLayout llSearchIcon;
    private LinearLayout llSearchClear;
    private TextView tvTitleBack;
    private LinearLayout llSearchResult;
    private SlidingTabLayout tlMovieSearchTitle;
    private ViewPager vpMovieSearchResultBox;
    /**
     * Titles for the pager. getCount uses this length, so the array must match the six fragments
     * built in initListener, in the same order.
     */
    private String[] tabs = {"影视", "直搜", "必应", "神马", "百度", "头条"};
    private List<Fragment> fragments;
    /**
     * Full screen height in pixels. The keyboard check compares the visible frame's bottom edge
     * against this value.
     */
    private int heightPixels;
    /**
     * Set when the keyboard is seen open. It lets the close handling below run once per close.
     */
    private boolean keyboardShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_search);
        setDarkStatus();
        initView();
        initListener();
    }

    private void initView() {
        llTopTitle = findViewById(R.id.ll_top_title);
        rlSearchInputBox = findViewById(R.id.rl_search_input_box);
        etSearch = findViewById(R.id.et_search);
        llSearchIcon = findViewById(R.id.ll_search_icon);
        llSearchClear = findViewById(R.id.ll_search_clear);
        tvTitleBack = findViewById(R.id.tv_title_back);
        llSearchResult = findViewById(R.id.ll_search_result);
        tlMovieSearchTitle = findViewById(R.id.tl_movie_search_title);
        vpMovieSearchResultBox = findViewById(R.id.vp_movie_search_result_box);
        UiUtil.setStatusPadding(this, llTopTitle);
    }

    private void initListener() {
        llSearchClear.setOnClickListener(this);
        tvTitleBack.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the empty setText from the clear button, which
                // hides the button again.
                llSearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        heightPixels = metrics.heightPixels;

        /**
         * 监听软键盘是否关闭
         */
        etSearch.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            // 获取当前页面窗口的显示范围，并将其复制到Rect中。如果当前窗口没有附加到wm中，返回零。
            etSearch.getWindowVisibleDisplayFrame(r);
            // A gap of more than 300 px between the screen height and the visible bottom counts as
            // an open keyboard. For example, a height of 2000 and a bottom of 1200 give 800, so
            // the flag is set; a 100 px gap is ignored.
            if (heightPixels - r.bottom > 300) {
                keyboardShown = true;
            }
            // r.bottom是指可见窗口底部的Y坐标，当该值和屏幕高度一样时，说明键盘已隐藏
            if (heightPixels == r.bottom && keyboardShown) {
                // 当键盘隐藏后，对EdiText失去焦点
                keyboardShown = false;
                // keyboardShown makes focus clear once per keyboard close, not on every later layout
                // pass with the keyboard already hidden.
                etSearch.clearFocus();
            }
        });

        // Focus starts in the search box, so typing can begin at once.
        etSearch.requestFocus();
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Handles both the IME search action and a hardware Enter key. The event can be null
            // for IME actions, hence the null check. Only the key-down half of Enter is taken, so
            // one press searches once. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                //处理事件
                handleSearchText(etSearch.getText().toString());
                return true;
            }
            return false;
        });

        fragments = new ArrayList<>();
        // These pages start without a query and receive it later in handleSearchText. The web
        // pages get the arguments 2 to 5, lining up with tab positions 2 to 5.
        fragments.add(SearchCategoryFragment.newInstance(null));
        fragments.add(SearchMovieFragment.newInstance(null));
        fragments.add(SearchWebFragment.newInstance(2));
        fragments.add(SearchWebFragment.newInstance(3));
        fragments.add(SearchWebFragment.newInstance(4));
        fragments.add(SearchWebFragment.newInstance(5));

        // A limit of 5 with six pages keeps all six attached once created, so none is torn down
        // when the user switches tabs.
        vpMovieSearchResultBox.setOffscreenPageLimit(5);
        vpMovieSearchResultBox.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After a recreation the pager reuses the restored page without calling getItem,
                // so the list takes the page that is shown and the query reaches it.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });

        tlMovieSearchTitle.setViewPager(vpMovieSearchResultBox);
    }

    /**
     * 触发搜索
     *
     * @param text 搜索内容
     */
    private void handleSearchText(String text) {
        // Empty input is ignored, so every page keeps its last results.
        if (StringUtil.isEmpty(text)) return;
        // Dispatch goes by type because the three page classes are each cast to call their own
        // setSearchName. A page of any other type would be skipped.
        for (Fragment fragment : fragments) {
            if (fragment instanceof SearchCategoryFragment) {
                ((SearchCategoryFragment) fragment).setSearchName(text);
            } else if (fragment instanceof SearchMovieFragment) {
                ((SearchMovieFragment) fragment).setSearchName(text);
            } else if (fragment instanceof SearchWebFragment) {
                ((SearchWebFragment) fragment).setSearchName(text);
            }
        }

        // The layout listener clears focus only after it has seen the keyboard open; an explicit
        // search clears focus and hides the keyboard directly, through the box's window token.
        etSearch.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_search_clear) {
            etSearch.setText("");
        } else if (id == R.id.tv_title_back) {
            finish();
        }
    }
}
