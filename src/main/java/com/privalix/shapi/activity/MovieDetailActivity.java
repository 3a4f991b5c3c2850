/*
 * Shows one movie passed in by the launching intent: its cover, name, score, tags and description
 * fill a collapsing header, and a tabbed pager below searches for the movie's name. GlideUtil
 * delivers the cover's color asynchronously, and that color tints the header with a left-to-right
 * gradient. As the header collapses, an app-bar offset listener swaps the top title between the
 * video type and the movie name. The back box finishes the activity. initView must run before
 * initData, because initData writes into the views that initView looks up.
 */
package com.privalix.shapi.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.fragment.SearchMovieFragment;
import com.privalix.shapi.fragment.SearchWebFragment;
import com.privalix.shapi.util.AppUtil;
import com.privalix.shapi.util.GlideUtil;
import com.privalix.shapi.util.UiUtil;
import com.privalix.shapi.widget.ScoreView;

import java.util.ArrayList;

/**
 * <p>影片详情页</p>
 */
public class MovieDetailActivity extends BaseLayoutActivity {
    private LinearLayout pageBox;
    private RelativeLayout llPageTitleBox;
    private TextView tvPageTitle;
    private LinearLayout llTitleBackBox;
    private ImageView ivMovieImg;
    private TextView tvMovieTitle;
    private ScoreView slScoreBox;
    private TextView tvMovieType;
    private TextView tvMovieInfo;
    private SlidingTabLayout tlMovieDetailSearchTitle;
    private ViewPager vpDetailSearchBox;
    private CoordinatorLayout clContentPage;
    private AppBarLayout appBarLayout;
    private MovieBean movieBean;
    private ArrayList<Fragment> fragments;

    private int totalScrollRange;
    /**
     * Tab titles for the pager. getCount uses this length, so the array must keep the same length
     * and order as the fragments list built in initData.
     */
    private String[] tabs = {"直搜", "必应", "神马", "百度", "头条"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        initView();
        initData();
    }

    private void initView() {
        llPageTitleBox = findViewById(R.id.ll_page_title_box);
        tvPageTitle = findViewById(R.id.tv_page_title);
        llTitleBackBox = findViewById(R.id.ll_title_back_box);
        ivMovieImg = findViewById(R.id.iv_movie_img);
        tvMovieTitle = findViewById(R.id.tv_movie_title);
        slScoreBox = findViewById(R.id.ll_score_box);
        tvMovieType = findViewById(R.id.tv_movie_type);
        tvMovieInfo = findViewById(R.id.tv_movie_info);

        tlMovieDetailSearchTitle = findViewById(R.id.tl_movie_detail_search_title);
        vpDetailSearchBox = findViewById(R.id.vp_detail_search_box);
        pageBox = findViewById(R.id.page_box);
        appBarLayout = findViewById(R.id.app_bar_layout);

        UiUtil.setStatusPadding(this, pageBox);
        UiUtil.setStatusDark(this, false);
        clContentPage = findViewById(R.id.cl_content_page);
    }

    private void initData() {
        // The extra is read under the key intent_movie_detail and is kept only when it is a
        // MovieBean. Every later step in this method reads movieBean.
        if (getIntent() != null && getIntent().getSerializableExtra("intent_movie_detail") != null && getIntent().getSerializableExtra("intent_movie_detail") instanceof MovieBean) {
            movieBean = (MovieBean) getIntent().getSerializableExtra("intent_movie_detail");
        }

        GlideUtil.loadBitmapColor(this, movieBean.getCoverUrl(), new GlideUtil.OnBitmapColorListener() {
            @Override
            public void onBitmapColor(int color) {
                // Masking with ~0x999999 clears those bits in each RGB channel, keeps the alpha
                // byte and darkens the color. For example, 0xFF336699 becomes 0xFF226600.
                color = color & ~0x999999;
                // Both gradient stops share the masked RGB. The left stop also ANDs its alpha with
                // 0xaa, so 0xFF226600 gives 0xAA226600 on the left and 0xFF226600 on the right.
                int topColor = 0xaaffffff & color;
                int bottomColor = 0xffffffff & color;
                int[] colors = new int[]{topColor, bottomColor};
                pageBox.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
            }
        });

        tvPageTitle.setText(movieBean.getVideoType());
        GlideUtil.loadRound(ivMovieImg, movieBean.getCoverUrl(), 4);
        tvMovieTitle.setText(movieBean.getName());
        slScoreBox.setScore(movieBean.getDoubanScore());
        tvMovieType.setText(AppUtil.getMovieTagListStr(movieBean));
        tvMovieInfo.setText(movieBean.getVideoDescribe());

        fragments = new ArrayList<>();
        // Tab 0 searches by the movie name directly. Tabs 1 to 4 pass the arguments 2 to 5 plus
        // the name to SearchWebFragment, in the same order as the tabs array.
        fragments.add(SearchMovieFragment.newInstance(movieBean.getName()));
        fragments.add(SearchWebFragment.newInstance(2, movieBean.getName()));
        fragments.add(SearchWebFragment.newInstance(3, movieBean.getName()));
        fragments.add(SearchWebFragment.newInstance(4, movieBean.getName()));
        fragments.add(SearchWebFragment.newInstance(5, movieBean.getName()));

        // A limit of 4 with five pages keeps every page attached, so switching tabs does not
        // rebuild a page. Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is
        // resumed.
        vpDetailSearchBox.setOffscreenPageLimit(4);
        vpDetailSearchBox.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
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

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 获取总长度
                totalScrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset is 0 when the header is fully expanded and reaches minus the
                // total scroll range when it is collapsed. Within 10 px of collapse, the title
                // shows the name. For example, with a range of 600, an offset of -595 gives 595 >=
                // 590 and shows the name, while -500 shows the video type.
                if (Math.abs(verticalOffset) >= (totalScrollRange - 10)) {
                    tvPageTitle.setText(movieBean.getName());
                } else {
                    tvPageTitle.setText(movieBean.getVideoType());
                }
            }
        });

        // The listener reads the range again on every callback, so this value is refreshed there
        // as the layout changes.
        totalScrollRange = appBarLayout.getTotalScrollRange();
        // The tab strip builds its tabs from the pager adapter's page titles, so it is attached
        // only after setAdapter.
        tlMovieDetailSearchTitle.setViewPager(vpDetailSearchBox);
        llTitleBackBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
