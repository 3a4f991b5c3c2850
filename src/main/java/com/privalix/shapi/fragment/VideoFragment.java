/*
 * Shows a four-tab video screen whose pages are fragments supplied by the DPSdk and KsAdSDK
 * content SDKs. initView finds the title bar, tab strip and ViewPager; initData then creates one
 * DPSdk draw widget and three KsAdSDK pages and hands them to a FragmentPagerAdapter. getItem
 * returns each cached fragment, building it when its field is still null; for pages 1 and 2 it
 * also posts a Runnable on mainHandler that pads the SDK page below the status bar and tabs. A
 * page listener toggles the DP fragment's visibility hint, and onHiddenChanged moves the pager to
 * page 0 while hidden.
 */
package com.privalix.shapi.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPBannerListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.flyco.tablayout.SlidingTabLayout;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsTubePage;
import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutFragment;
import com.privalix.shapi.util.LoggerUtil;
import com.privalix.shapi.util.UiUtil;

import java.util.Map;

public class VideoFragment extends BaseLayoutFragment {

    private SlidingTabLayout tlTitleBox;
    private ViewPager vpVideoBox;
    /**
     * Page 0. It is built in initData when KsAdSDK returns a load manager, and otherwise built
     * later in getItem.
     */
    private Fragment ksFragment;
    /**
     * Page 2, taken from a tube page that is loaded with the mini window turned off.
     */
    private Fragment ksVideoFragment;
    /**
     * Page 1, taken from a feed page.
     */
    private Fragment ksVideoListFragment;
    /**
     * Fragment of the DPSdk draw widget. It is page 3, and it is also what page 0 shows when
     * KsAdSDK has no load manager.
     */
    private Fragment ttFragment;
    /**
     * Title bar; initData pushes it down by the status bar height.
     */
    private LinearLayout llTopTitle;

    /**
     * The argument bundle is empty, so callers pass nothing in through it.
     */
    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // The layout is set first so that the three lookups below resolve against fragment_video.
        setContentViewId(R.layout.fragment_video);
        llTopTitle = findViewById(R.id.ll_top_title);
        tlTitleBox = findViewById(R.id.tl_title_box);
        vpVideoBox = findViewById(R.id.vp_video_box);
    }

    @Override
    protected void initData() {

        // Adds the status bar height to the layout's own top padding. For example, 8 px of padding
        // with a 24 px status bar gives 32 px.
        llTopTitle.setPadding(llTopTitle.getPaddingLeft(), llTopTitle.getPaddingTop() + UiUtil.getStatusBarHeight(getContext()), llTopTitle.getPaddingRight(), llTopTitle.getPaddingBottom());

        // Both padding Runnables in the adapter post to this handler, so it has to exist before
        // the pager asks for pages 1 or 2.
        mainHandler = new Handler(Looper.getMainLooper());

        //以下是用来显示抖音sdk的参数设置
        DPWidgetDrawParams drawParams = DPWidgetDrawParams.obtain();
        // The title margin below is in dp from getStatusBarHeightDp, while the title bar above was
        // padded with a pixel height.
        drawParams.mIsHideClose = true;
        LoggerUtil.i("状态栏高度:" + UiUtil.getStatusBarHeightDp(getContext()));
        drawParams.titleTopMargin(UiUtil.getStatusBarHeightDp(getContext()));
        drawParams.drawChannelType(2);
        drawParams.hideChannelName(true);
        drawParams.drawContentType(3);
        drawParams.hideFollow(true);
        // The screen stays on only while a DP video plays: play adds FLAG_KEEP_SCREEN_ON to the
        // host window and pause clears it.
        drawParams.listener(new IDPBannerListener() {
            @Override
            public void onDPVideoPause(Map<String, Object> extraValue) {
                super.onDPVideoPause(extraValue);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            @Override
            public void onDPVideoPlay(Map<String, Object> extraValue) {
                super.onDPVideoPlay(extraValue);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        // A null factory means the toast asks the user to accept the user agreement. Returning
        // here skips setAdapter, so the pager shows no tabs.
        if (DPSdk.factory() == null){
            Toast.makeText(getActivity(),"内容获取失败,请同意用户协议继续",Toast.LENGTH_SHORT).show();
            return;
        }
        // The widget is kept in mIDPWidget so getItem can read its fragment again if ttFragment is
        // unset.
        mIDPWidget = DPSdk.factory().createDraw(drawParams);
        ttFragment = mIDPWidget.getFragment();
        // The DP fragment starts out paused, hidden and not user-visible, so it does not play
        // while page 0 is shown. onPageSelected turns the hint on only for position 3.
        ttFragment.onPause();
        ttFragment.onHiddenChanged(true);
        ttFragment.setUserVisibleHint(false);


        //以下是用来显示快手sdk的参数设置
        KsScene contentScene = new KsScene.Builder(10739000043L).build();
        // When the load manager is null, ksFragment stays null and getItem tries again for page 0.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager != null) {
            KsContentPage contentPage = loadManager.loadContentPage(contentScene);
            ksFragment = contentPage.getFragment();
        }


        //以下是用来显示快手视频列表sdk的参数设置
        KsScene videoScene = new KsScene.Builder(10739000050L).build();
        KsFeedPage feedPage = KsAdSDK.getLoadManager().loadFeedPage(videoScene);
        ksVideoListFragment = feedPage.getFragment();

        //以下是用来显示快手视频sdk的参数设置
        KsScene videoShort = new KsScene.Builder(10739000036L).needShowMiniWindow(false).build();
        KsTubePage tubePage = loadManager.loadTubePage(videoShort, false);
        ksVideoFragment = tubePage.getFragment();

        // A limit of 10 is more than the four pages, so every page fragment stays attached once
        // created instead of being torn down off screen.
        vpVideoBox.setOffscreenPageLimit(10);
        // With this behavior only the current page is resumed and the others are held at STARTED.
        // The DP fragment also gets its visibility hint from the page listener.
        vpVideoBox.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the child FragmentManager has no
                // fragment for that position yet. Each branch therefore returns the cached field
                // when it is set and builds it otherwise.
                switch (position) {
                    case 0://热门
                        if (ksFragment == null) {
                            KsScene scene = new KsScene.Builder(10739000043L).build();
                            KsLoadManager loadManager = KsAdSDK.getLoadManager();
                            // Without a load manager, page 0 shows the DP fragment instead.
                            if (loadManager == null) {
                                LoggerUtil.e("快手短视频获取为空");
                                return ttFragment;
                            }
                            KsContentPage contentPage = loadManager.loadContentPage(scene);
                            ksFragment = contentPage.getFragment();
                        }
                        return ksFragment;
                    case 1://视频
                        // A freshly built feed fragment is returned without padding. Padding is
                        // scheduled only when the fragment already existed, as it does when
                        // initData created it.
                        if (ksVideoListFragment == null) {
                            KsScene videoScene = new KsScene.Builder(10739000050L).build();
                            KsFeedPage feedPage = KsAdSDK.getLoadManager().loadFeedPage(videoScene);
                            ksVideoListFragment = feedPage.getFragment();
                            return ksVideoListFragment;
                        } else {
                            // The Runnable is created once and reused. It reposts itself every 100
                            // ms until the fragment's view exists, then paints the view black and
                            // adds the status bar height plus the tab strip height to its top
                            // padding, for example 0 + 72 + 120 = 192 px.
                            if (videoListPaddingRunnable == null) {
                                videoListPaddingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        View pageView = ksVideoListFragment.getView();
                                        if (pageView == null) {
                                            mainHandler.postDelayed(videoListPaddingRunnable, 100);
                                            return;
                                        }
                                        pageView.setBackgroundColor(Color.BLACK);
                                        pageView.setPadding(pageView.getPaddingLeft(), pageView.getPaddingTop() + getStatusBarHeight() + tlTitleBox.getHeight(), pageView.getPaddingRight(), pageView.getPaddingBottom());
                                    }
                                };
                            }
                            // The first attempt waits 100 ms so the tab strip has been laid out;
                            // before layout its getHeight() returns 0.
                            mainHandler.postDelayed(videoListPaddingRunnable, 100);
                            return ksVideoListFragment;
                        }
                    case 2://短剧
                        if (ksVideoFragment == null) {
                            KsScene videoShort = new KsScene.Builder(10739000036L).needShowMiniWindow(false).build();
                            KsTubePage tubePage = loadManager.loadTubePage(videoShort, false);
                            ksVideoFragment = tubePage.getFragment();
                            return ksVideoFragment;
                        } else {
                            // Same scheme as page 1, but the background is left unchanged.
                            if (videoPaddingRunnable == null) {
                                videoPaddingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        View pageView = ksVideoFragment.getView();
                                        if (pageView == null) {
                                            mainHandler.postDelayed(videoPaddingRunnable, 100);
                                            return;
                                        }
                                        pageView.setPadding(pageView.getPaddingLeft(), pageView.getPaddingTop() + getStatusBarHeight() + tlTitleBox.getHeight(), pageView.getPaddingRight(), pageView.getPaddingBottom());
                                    }
                                };
                            }
                            mainHandler.postDelayed(videoPaddingRunnable, 100);
                            return ksVideoFragment;
                        }
                    default://3 今日头条更多
                        // Falls back to re-reading the fragment from the stored widget when the
                        // field is unset.
                        if (ttFragment == null) {
                            ttFragment = mIDPWidget.getFragment();
                        }
                        return ttFragment;
                }
            }

            @Override
            public int getCount() {
                // The count is fixed at four. In getItem position 3 reaches the default branch; in
                // getPageTitle position 0 and any unmatched position get the first tab's title.
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 1:
                        return "视频";
                    case 2:
                        return "短剧";
                    case 3:
                        return "更多";
                }
                return "热门";
            }
        });

        vpVideoBox.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 3) {//只有下标3的页面需要显示头条内容
                    ttFragment.setUserVisibleHint(true);
                } else {
                    ttFragment.setUserVisibleHint(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setViewPager reads the page titles from the adapter, so it has to come after setAdapter.
        tlTitleBox.setViewPager(vpVideoBox);

        KsAdSDK.setThemeMode(1);
    }

    /**
     * The tab that was current when this fragment was last hidden; it is 0 until then.
     */
    private int selectPosition;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, the pager remembers its tab and jumps to page 0 without animation. If the tab
        // was not already 0, this fires onPageSelected, which clears the DP fragment's visibility
        // hint.
        if (hidden) {//切换出去是马上设置显示热门
            selectPosition = vpVideoBox.getCurrentItem();
            vpVideoBox.setCurrentItem(0, false);
        } else {//切换回来的时候
            // On return, a remembered tab is only reselected when it was 0 and the fragment is
            // resumed. Any other remembered tab is not restored, so the pager stays on page 0.
            if (selectPosition == 0 && isResumed()) {
                vpVideoBox.setCurrentItem(0, false);
            }
        }
    }


    /**
     * Main-thread handler that runs the delayed padding retries.
     */
    private Handler mainHandler;
    /**
     * Built on first use and reused for every later padding pass on page 1.
     */
    private Runnable videoListPaddingRunnable;
    private Runnable videoPaddingRunnable;
    /**
     * Kept so getItem can read the widget's fragment again.
     */
    private IDPWidget mIDPWidget;

    /**
     * Reads the platform's status_bar_height dimension in pixels for the padding Runnables. If the
     * resource is missing, getIdentifier returns 0 and getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    public int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
