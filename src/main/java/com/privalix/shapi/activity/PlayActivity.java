/*
 * Plays the episodes of one movie taken from the launching intent, with portrait and landscape
 * control sets, a slide-up panel for info, episode and source pickers, casting, pause ads and a
 * saved watch history. Setup runs initData (handler and history from the app cache), initView,
 * initViewData (listeners and adapters) and loadViewData, which restores the saved part and
 * position and makes two presenter requests for the movie. The play list arrives through
 * playListSuccess, and playVideo then picks the entry at typeIndex and partIndex and either hands
 * its URL straight to PlayLayout or has the presenter resolve it, with the result coming back
 * through getPlayAddress. PlayLayout callbacks feed progress, state and completion back, and
 * completion moves on to the next part. typeIndex, partIndex, playTime and isInitPlay are the
 * shared state these paths read and reset, and addHistory writes the current part and position
 * back whenever the activity pauses.
 */
package com.privalix.shapi.activity;

import a.a.a.MyApplication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.brsya.aliplayview.PlayLayout;
import com.brsya.videoprogressbar.VideoProgressBar;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.easycast.IEasyCastListener;
import com.hpplay.sdk.source.easycast.bean.EasyCastBean;
import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseMvpActivity;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.base.recycler.BaseViewHolder;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.PlayHistoryBean;
import com.privalix.shapi.bean.PlayListBean;
import com.privalix.shapi.contract.PlayContract;
import com.privalix.shapi.fragment.PlayInfoFragment;
import com.privalix.shapi.fragment.PlayPartFragment;
import com.privalix.shapi.fragment.PlayTypeFragment;
import com.privalix.shapi.presenter.PlayPresenter;
import com.privalix.shapi.util.AdUtilManage;
import com.privalix.shapi.util.AppUtil;
import com.privalix.shapi.util.GlideUtil;
import com.privalix.shapi.util.LoggerUtil;
import com.privalix.shapi.util.StringUtil;
import com.privalix.shapi.util.UiUtil;
import com.privalix.shapi.widget.ItemPartView;
import com.privalix.shapi.widget.LoadingHintDialog;
import com.privalix.shapi.widget.PlayLoadView;
import com.privalix.shapi.widget.PlaySpeedPopupWindow;
import com.privalix.shapi.widget.PlayTypeDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the view side of PlayContract, so presenter results arrive through the overridden
 * view methods near the end, and it is the click listener for every control registered in
 * initViewData.
 */
public class PlayActivity extends BaseMvpActivity<PlayPresenter> implements PlayContract.View, View.OnClickListener {

    /**
     * The movie on screen. It is replaced only when an incoming intent carries a MovieBean extra,
     * so an intent without one keeps the previous movie.
     */
    private MovieBean movieBean;
    private IConnectListener connectListener;
    private IBrowseListener iBrowseListener;
    private Handler handler;
    /**
     * True from the moment the bottom panel starts sliding in until the hide animation has
     * finished; onBackPressed checks it to close the panel before anything else.
     */
    private boolean fragmentShow;


    private LinearLayout llPlayTitleBox;
    private PlayLayout svPlayBox;
    private RelativeLayout rlTitleBack, rlTitlePull, rlTitleBarrage;
    private LinearLayout llControlBox;
    private RelativeLayout rlControlPlay, rlControlFull;
    private View vPlayPause;
    private TextView tvPlayTime;
    private TextView tvPlayAllTime;
    private VideoProgressBar pbPlay;
    private TextView tvMovieName, tvMovieFraction, tvMovieLabel;
    private TextView tvBtnMovieInfo, tvMoviePartBtn, tvMovieTypeBtn;
    private RecyclerView rvPartList;

    private RelativeLayout rlAdBox;

    private TextView tvShowMoreDay;
    private RecyclerView rlRecommendList;

    private FrameLayout flFragmentBox;

    private LoadingHintDialog loadingHintDialog;

    private LinearLayout llLikeBox;

    /**
     * Most-recent-first list, loaded in initData and rewritten to the cache by addHistory, which
     * trims it to at most 19 entries on each write.
     */
    private List<PlayHistoryBean> playHistories;// 历史记录

    private TextView tvPlayBigPart;
    private RecyclerView rlBigPartBox;

    // 播放相关
    private boolean isPause = false;
    private AliPlayer aliPlayer;
    private List<PlayListBean.PlayerListDTO> playerList;
    /**
     * Video type from the play list, handed to the part panel when that panel is first created.
     */
    private String videoType;
    /**
     * Index into playerList of the selected source; switchSource and isChangeType in playVideo
     * change it.
     */
    private int typeIndex;
    /**
     * Index of the playing part within the selected source's info list. It is restored from
     * history, moved by picks and completion, and clamped by playVideo.
     */
    private int partIndex;
    /**
     * Raw value from onStateChanged; playOrPause and the player tap handler branch on these
     * numbers directly.
     */
    private int playStatus;// 播放器状态
    private PlayInfoFragment playInfoFragment;
    private PlayPartFragment partFragment;
    private PlayTypeFragment playTypeFragment;
    private BaseAdapter<PlayListBean.PlayerListDTO.InfoListDTO> partAdapter;
    private BaseAdapter<PlayListBean.PlayerListDTO.InfoListDTO> partBigAdapter;
    private BaseAdapter<MovieBean> likeAdapter;
    /**
     * Delay before hideTitleRunnable hides the controls: 5 * 1000 = 5000 ms.
     */
    private long hideTitleTime = 5 * 1000;
    /**
     * Zero means no first tap is pending, so the next tap cannot count as the second half of a
     * double tap.
     */
    private long playClickTime = 0; // 播放器点击时间

    private PlaySpeedPopupWindow playSpeedPopupWindow;

    private RelativeLayout rlPlayAdBox;
    private AdUtilManage adUtilManage, adUtilManageBig;

    private PlayLoadView lbvLoad;

    // 全屏相关
    private LinearLayout llControlBoxBig;
    private RelativeLayout rlControlPlayBig, rlControlNextBig, rlControlFullBig;
    private View vPlayPauseBig, vPlayNextBig;
    private TextView tvPlayTimeBig, tvPlayAllTimeBig;
    private VideoProgressBar pbPlayBig;
    private TextView tvPlayBigSpeedBig;

    private LinearLayout llPlayLock;
    private View vLock;
    /**
     * While true, PlayLayout is locked and a tap on the player only toggles the lock button.
     */
    private boolean isLock = false;
    private LinearLayout rlVideoPlayError;
    private TextView tvVideoPlayError;

    private TextView tvPlayTitle;

    private LinearLayout llPlayTypeBox;

    private TextView tvPlayType;
    private TextView tvPlayDetail;
    /**
     * onResume restarts the player only while this is true. Opening a recommendation clears it.
     */
    private boolean isAutoPlay = true;
    /**
     * Last known play position. It is restored from history, follows CurrentPosition updates, is
     * saved by addHistory and serves as the resume point for the first play of a list.
     */
    private long playTime = -1;

    private RelativeLayout rlLbPull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        UiUtil.setStatusDark(this, false);

        // Order matters: initData must run before loadViewData, which walks playHistories, and
        // initView before initViewData and loadViewData, which use the found views. An exception
        // anywhere in the block is caught and ignored, so the remaining steps are skipped.
        try {
            initData();
            initView();
            initViewData();
            loadViewData(null);

            // The page ad is created once per activity instance; onDestroy releases it.
            if (adUtilManagePage == null) {
                adUtilManagePage = AdUtilManage.initShow(this, rlAdBox, "YOUR_PAGE_AD_CODE_ID");
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The info panel was built for the previous movie, so the next open builds it anew.
        if (playInfoFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(playInfoFragment).commit();
            playInfoFragment = null;
        }
        // Views, adapters and history are reused; only the movie and the play position state are
        // reset by loadViewData.
        loadViewData(intent);
    }

    private void loadViewData(Intent intent) {
        // A null argument means the starting intent, which is the onCreate path; onNewIntent
        // passes the new intent.
        if (intent == null) {
            intent = getIntent();
        }
        // A missing extra, or one that is not a MovieBean, leaves movieBean as it was.
        if (intent != null && intent.getSerializableExtra("intent_movie_detail") != null && intent.getSerializableExtra("intent_movie_detail") instanceof MovieBean) {
            movieBean = (MovieBean) intent.getSerializableExtra("intent_movie_detail");
        }

        // 初始化播放
        typeIndex = 0;
        partIndex = 0;
        playTime = 0;
        // Marks the next play as the first one, so playVideo keeps the restored playTime and may
        // open the web page fallback when the list has no part at partIndex.
        isInitPlay = true;
        // The small error text stays visible until onPrepared or onError hides it.
        tvVideoPlayError.setVisibility(View.VISIBLE);
        pbPlay.setProgressValue(0);
        pbPlayBig.setProgressValue(0);
        tvPlayTime.setText("00:00");
        tvPlayTimeBig.setText("00:00");
        if (movieBean != null) {
            // The loop has no break, so if several entries carry this id the last one wins and
            // sets both the part and the position.
            for (PlayHistoryBean playHistoryBean : playHistories) {
                if (playHistoryBean.getMovieId() == movieBean.getId()) {
                    partIndex = playHistoryBean.getPartIndex();
                    playTime = playHistoryBean.getPlayTime();
                }
            }

            tvPlayTitle.setText(movieBean.getName());
            tvMovieName.setText(movieBean.getName());
            if (!StringUtil.isEmpty(movieBean.getDoubanScore())) {
                tvMovieFraction.setText(getResources().getString(R.string.play_movie_fraction, movieBean.getDoubanScore()));
            } else {
                tvMovieFraction.setText("");
            }
            tvMovieLabel.setText(AppUtil.getMovieTagListStr(movieBean));

            // Both requests return asynchronously through the view callbacks; nothing here waits
            // for them.
            presenter.getHot(movieBean.getId());
            presenter.getLike(movieBean.getId(), movieBean.getVideoTag());
        } else {
            Toast.makeText(PlayActivity.this, "数据错误,请退出重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        AdUtilManage.destroy(adUtilManagePage);
        AdUtilManage.destroy(adUtilManage);
        AdUtilManage.destroy(adUtilManageBig);
        if (aliPlayer != null) {
            aliPlayer.pause();
        }
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {
        presenter = new PlayPresenter();
        presenter.attachView(this);
    }

    private void initData() {
        // Bound to the main looper so the posted auto-hide task touches views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // Same cache key that addHistory writes, holding the list as a JSON string.
        String history = MyApplication.aCache.getAsString("cache_key_history");

        // An empty or missing entry starts an empty LinkedList; otherwise fastjson builds the
        // list. addHistory inserts at index 0 into either kind.
        if (StringUtil.isEmpty(history)) {
            playHistories = new LinkedList<>();
        } else {
            playHistories = JSON.parseArray(history, PlayHistoryBean.class);
        }
    }

    private void initView() {
        // Only looks views up; listeners and adapters are attached later in initViewData, which
        // relies on every field set here.
        llPlayTitleBox = findViewById(R.id.ll_play_title_box);
        svPlayBox = findViewById(R.id.sv_play_box);
        rlTitleBack = findViewById(R.id.rl_title_back);
        tvPlayTitle = findViewById(R.id.tv_play_title);
        rlTitlePull = findViewById(R.id.rl_title_pull);
        rlTitleBarrage = findViewById(R.id.rl_title_barrage);
        llControlBox = findViewById(R.id.ll_control_box);
        rlControlPlay = findViewById(R.id.rl_control_play);
        vPlayPause = findViewById(R.id.v_play_pause);
        tvPlayTime = findViewById(R.id.tv_play_time);
        tvPlayAllTime = findViewById(R.id.tv_play_all_time);
        rlControlFull = findViewById(R.id.rl_control_full);
        pbPlay = findViewById(R.id.pb_play);
        tvMovieName = findViewById(R.id.tv_movie_name);
        tvBtnMovieInfo = findViewById(R.id.tv_btn_movie_info);
        tvMovieFraction = findViewById(R.id.tv_movie_fraction);
        tvMovieLabel = findViewById(R.id.tv_movie_label);
        tvMoviePartBtn = findViewById(R.id.tv_movie_part_btn);
        tvMovieTypeBtn = findViewById(R.id.tv_movie_type_btn);
        rvPartList = findViewById(R.id.rv_part_list);

        rlAdBox = findViewById(R.id.rl_ad_box);

        tvShowMoreDay = findViewById(R.id.tv_show_more_day);
        rlRecommendList = findViewById(R.id.rl_recommend_list);

        flFragmentBox = findViewById(R.id.fl_fragment_box);

        llLikeBox = findViewById(R.id.ll_like_box);

        tvPlayBigPart = findViewById(R.id.tv_play_big_part);
        rlBigPartBox = findViewById(R.id.rl_big_part_box);

        rlPlayAdBox = findViewById(R.id.rl_play_ad_box);

        rlLbPull = findViewById(R.id.rl_lb_pull);

        lbvLoad = findViewById(R.id.lbv_load);

        llControlBoxBig = findViewById(R.id.ll_control_box_big);
        rlControlPlayBig = findViewById(R.id.rl_control_play_big);
        vPlayPauseBig = findViewById(R.id.v_play_pause_big);
        rlControlNextBig = findViewById(R.id.rl_control_next_big);
        vPlayNextBig = findViewById(R.id.v_play_next_big);
        tvPlayTimeBig = findViewById(R.id.tv_play_time_big);
        pbPlayBig = findViewById(R.id.pb_play_big);
        tvPlayAllTimeBig = findViewById(R.id.tv_play_all_time_big);
        tvPlayBigSpeedBig = findViewById(R.id.tv_play_big_speed_big);
        rlControlFullBig = findViewById(R.id.rl_control_full_big);

        llPlayLock = findViewById(R.id.ll_play_lock);
        vLock = findViewById(R.id.v_lock);
        llPlayTypeBox = findViewById(R.id.ll_play_type_box);

        tvVideoPlayError = findViewById(R.id.tv_video_play_error);
        rlVideoPlayError = findViewById(R.id.rl_video_play_error);

        tvPlayType = findViewById(R.id.tv_play_type);
        tvPlayDetail = findViewById(R.id.tv_play_detail);
    }

    @Override
    public void onClick(View v) {
        // Dispatch for the controls registered in initViewData; any other id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.rl_title_back:// 标题返回
                onBackPressed();
                break;
            case R.id.tv_play_detail:
                // Opens the detail page on top without finishing; goDetail, by contrast, also
                // finishes this page.
                Intent intent = new Intent(PlayActivity.this, MovieDetailActivity.class);
                intent.putExtra("intent_movie_detail", movieBean);
                startActivity(intent);
                break;
            case R.id.ll_play_lock:
                changeLock(!isLock);
                break;
            case R.id.rl_control_next_big:
                // Same path as a finished video: advance one part within the current source,
                // starting at 0.
                playVideo(false, true);
                break;
            case R.id.tv_play_big_speed_big:
                // The popup is built once and reused. Picking a speed applies it, closes the popup
                // and re-arms the auto-hide timer that was cancelled when the popup opened.
                if (playSpeedPopupWindow == null) {
                    playSpeedPopupWindow = new PlaySpeedPopupWindow(this);
                    playSpeedPopupWindow.setOnSpeedChangeListener(new PlaySpeedPopupWindow.OnSpeedChangeListener() {
                        @Override
                        public void onSpeedChange(float speed) {
                            if (aliPlayer == null) {
                                return;
                            }
                            aliPlayer.setSpeed(speed);
                            playSpeedPopupWindow.dismiss();
                            handler.postDelayed(hideTitleRunnable, hideTitleTime);
                        }
                    });
                }
                playSpeedPopupWindow.showUp(tvPlayBigSpeedBig);
                // The controls stay visible for as long as the speed popup is open.
                handler.removeCallbacks(hideTitleRunnable);
                break;
            case R.id.rl_title_pull:// 投屏
                // Casting needs a prepared player; before the first onPrepared, aliPlayer is null
                // and the click is ignored.
                if (aliPlayer == null) {
                    return;
                }
                handler.removeCallbacks(hideTitleRunnable);
                // Controls are shown and the auto-hide timer cancelled so the title bar stays up
                // while the cast picker is open.
                controlVisibility(true);
                aliPlayer.pause();
                pullScreen();
                break;
            case R.id.rl_title_barrage:// 弹幕

                break;
            case R.id.rl_control_play:// 播放状态控制
            case R.id.rl_control_play_big:
                playOrPause();
                break;
            case R.id.tv_play_big_part:// 展示选集展示
                showBigPart();
                break;
            case R.id.tv_btn_movie_info:
                // At most one of the three panels is visible: the chosen one is added on its first
                // use and shown afterwards, and the other two are hidden in the same transaction
                // before the box slides up.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (playInfoFragment == null) {
                    // Closing from inside the panel goes through onBackPressed, which slides the
                    // box down because fragmentShow is true.
                    playInfoFragment = PlayInfoFragment.newInstance(movieBean, new PlayInfoFragment.OnCloseListener() {
                        @Override
                        public void onClose() {
                            onBackPressed();
                        }
                    });
                    transaction.add(R.id.fl_fragment_box, playInfoFragment);
                } else {
                    transaction.show(playInfoFragment);
                }
                if (partFragment != null) {
                    transaction.hide(partFragment);
                }
                if (playTypeFragment != null) {
                    transaction.hide(playTypeFragment);
                }
                transaction.commit();
                showFragmentBox();
                break;
            case R.id.tv_movie_part_btn:
                // The part panel needs the play list.
                if (playerList == null) {
                    return;
                }
                FragmentTransaction partTransaction = getSupportFragmentManager().beginTransaction();
                if (partFragment == null) {
                    // The part list passed here is from the type selected at first creation. Later
                    // changes reach the fragment through initMovieViewData(). playerList must
                    // already be loaded.
                    partFragment = PlayPartFragment.newInstance(playerList.get(typeIndex).getInfoList(), videoType, new PlayPartFragment.OnSelectPartListener() {
                        @Override
                        public void onSelectPart(int index, PlayListBean.PlayerListDTO.InfoListDTO bean) {
                            // A pick from the panel is a manual selection, so isInitPlay false
                            // makes playVideo start the part at 0 instead of the saved position.
                            partIndex = index;
                            isInitPlay = false;
                            playVideo();
                            presenter.getLike(movieBean.getId(), movieBean.getVideoTag());// 播放后 推荐区展示
                        }

                        @Override
                        public void onClose() {
                            onBackPressed();
                        }
                    });
                    partTransaction.add(R.id.fl_fragment_box, partFragment);
                } else {
                    partTransaction.show(partFragment);
                }
                if (playInfoFragment != null) {
                    partTransaction.hide(playInfoFragment);
                }
                if (playTypeFragment != null) {
                    partTransaction.hide(playTypeFragment);
                }
                partTransaction.commit();
                showFragmentBox();
                break;
            case R.id.tv_movie_type_btn:
                // The source panel, built like the part panel. It needs the play list too.
                if (playerList == null) {
                    return;
                }
                FragmentTransaction typeTransaction = getSupportFragmentManager().beginTransaction();
                if (playTypeFragment == null) {
                    // Source panel; a pick goes through switchSource, which restarts at part 0 and
                    // closes the panel.
                    playTypeFragment = PlayTypeFragment.newInstance(playerList, new PlayTypeFragment.OnSelectTypeListener() {
                        @Override
                        public void onSelectType(int index, PlayListBean.PlayerListDTO bean) {
                            switchSource(index);
                        }

                        @Override
                        public void onClose() {
                            onBackPressed();
                        }
                    });
                    // Marks the current source by the name on the button, which playVideo sets
                    // from getPlayerName.
                    playTypeFragment.setSelectType(tvMovieTypeBtn.getText().toString());
                    typeTransaction.add(R.id.fl_fragment_box, playTypeFragment);
                } else {
                    typeTransaction.show(playTypeFragment);
                }
                if (playInfoFragment != null) {
                    typeTransaction.hide(playInfoFragment);
                }
                if (partFragment != null) {
                    typeTransaction.hide(partFragment);
                }
                typeTransaction.commit();
                showFragmentBox();
                break;

            case R.id.ll_play_type_box:
            case R.id.tv_play_type:
                if (playerList == null) {
                    return;
                }
                // Unlike the panels, the dialog is built anew on each click; its pick goes through
                // the same switchSource path.
                new PlayTypeDialog(this).setPlayerList(playerList).setOnSelectItemListener(new PlayTypeDialog.OnSelectItemListener() {
                    @Override
                    public void onSelect(int index, PlayListBean.PlayerListDTO bean) {
                        switchSource(index);
                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show();

                break;

            case R.id.rl_control_full:
            case R.id.rl_control_full_big:
                changeScreen();
                break;
        }
    }

    private void changeLock(boolean isLock) {
        // Locking hides every control and stops the auto-hide timer; unlocking shows them and
        // schedules the hide. PlayLayout also receives the lock state through setLock.
        this.isLock = isLock;
        svPlayBox.setLock(isLock);
        vLock.setBackgroundResource(isLock ? R.mipmap.icon_lock : R.mipmap.icon_un_lock);
        if (isLock) {
            controlVisibility(false);
            handler.removeCallbacks(hideTitleRunnable);
        } else {
            controlVisibility(true);
            handler.postDelayed(hideTitleRunnable, hideTitleTime);
        }
    }

    // 全屏底部选集相关------------------------------------------------------------------------------------------------------------------------
    private void showBigPart() {
        // The fullscreen part grid opens over the player; a tap on the player or a back press
        // closes it.
        rlBigPartBox.setVisibility(View.VISIBLE);
    }

    // 底部弹窗相关，电影信息等-----------------------------------------------------------------------------------------------------------------------
    private ValueAnimator showLayoutAnimator;
    private ValueAnimator hideLayoutAnimator;

    private void showFragmentBox() {
        if (showLayoutAnimator == null) {
            WindowManager wm = this.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // The box starts below its place by the screen height minus the player's bottom edge
            // and slides to 0; for example, on a 2400 px screen with the player ending at 700 px
            // it starts 1700 px down.
            int height = outMetrics.heightPixels;
            showLayoutAnimator = new ValueAnimator();
            showLayoutAnimator.setIntValues(height - svPlayBox.getBottom(), 0);
            showLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    flFragmentBox.setTranslationY((int) animation.getAnimatedValue());
                }
            });
            showLayoutAnimator.setDuration(300);
        }
        // Set before the slide starts, so a back press during the 300 ms animation already closes
        // the panel.
        fragmentShow = true;
        flFragmentBox.setVisibility(View.VISIBLE);
        showLayoutAnimator.start();
    }

    private void hideFragmentBox() {
        if (hideLayoutAnimator == null) {
            WindowManager wm = this.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int height = outMetrics.heightPixels;
            hideLayoutAnimator = new ValueAnimator();
            // Reverse of the show offsets: from 0 down to the screen height minus the player's
            // bottom edge.
            hideLayoutAnimator.setIntValues(0, height - svPlayBox.getBottom());
            hideLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    flFragmentBox.setTranslationY((int) animation.getAnimatedValue());
                }
            });
            // Only when the slide ends does the box become GONE, fragmentShow clear and all three
            // panels get hidden; until then fragmentShow stays true.
            hideLayoutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    flFragmentBox.setVisibility(View.GONE);
                    fragmentShow = false;
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (playTypeFragment != null) {
                        transaction.hide(playTypeFragment);
                    }
                    if (playInfoFragment != null) {
                        transaction.hide(playInfoFragment);
                    }
                    if (partFragment != null) {
                        transaction.hide(partFragment);
                    }
                    transaction.commit();
                }
            });
            hideLayoutAnimator.setDuration(300);
        }
        // Runs even when the box is already hidden, because changeScreen and switchSource call it
        // unconditionally; the end listener then simply reapplies the hidden state.
        hideLayoutAnimator.start();
    }

    private IEasyCastListener iEasyCastListener;
    private boolean isInitPullScreen = false;

    private void pullScreen() {
        LoggerUtil.e("点击投屏 ");
        // 初始化投屏相关
        if (!isInitPullScreen) {
            // The cast and browse listeners are created on the first call and reused on later ones
            // through these null checks.
            if (iEasyCastListener == null) {
                iEasyCastListener = new IEasyCastListener() {
                    @Override
                    public EasyCastBean onCast(LelinkServiceInfo lelinkServiceInfo) {
                        EasyCastBean easyCastBean = new EasyCastBean();
                        // The cast receives the URL PlayLayout is currently playing, so the
                        // receiver starts the same part the local player shows.
                        easyCastBean.url = svPlayBox.getVideoUrl();// 设置默认投屏视频链接
                        LoggerUtil.e("如果没有触发此回调，则表示此次未搜索到设备或用户未投屏");
                        return easyCastBean;
                    }

                    @Override
                    public void onCastLoading(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean) {
                        // 如果推送成功，则会触发此方法
                        if (aliPlayer != null) {
                            aliPlayer.pause();
                        }
                        LoggerUtil.e("推送成功 ");
                    }

                    @Override
                    public void onCastPause(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean) {
                        LoggerUtil.e("暂停 ");
                    }

                    @Override
                    public void onCastStart(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean) {
                        // 触发此方法时，可以启动当前程序的播放
                        if (aliPlayer != null && !isPause) {
                            aliPlayer.start();
                        }
                        LoggerUtil.e("起播 ");
                    }

                    @Override
                    public void onCastCompletion(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean) {
                        // 接收端播放完成此方法会被触发
                        LoggerUtil.e("收端播放结束 ");
                    }

                    @Override
                    public void onCastPositionUpdate(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean, long position, long duration) {
                        LoggerUtil.e("onCastPositionUpdate ");
                    }

                    @Override
                    public void onCastStop(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean) {
                        // 当前投屏结束的方法
                        LoggerUtil.e("搜索退出播放 ");
                    }

                    @Override
                    public void onCastError(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean, int errorCode, int errorArgs) {
                        // 如果投屏失败，在搜索页面关闭的时候，会触发回调
                        LoggerUtil.e("如果投屏失败，在搜索页面关闭的时候，会触发回调");
                    }

                    @Override
                    public void onDismiss() {
                        // SDK的UI关闭的时候，回调此方法
                        LoggerUtil.e("onDismiss ");
                        // Hides the host layout the SDK filled in easyPush; onBackPressed does the
                        // same when it dismisses the picker.
                        rlLbPull.setVisibility(View.GONE);
                    }
                };
            }
            if (iBrowseListener == null) {
                iBrowseListener = new IBrowseListener() {
                    @Override
                    public void onBrowse(int state, List<LelinkServiceInfo> result) {
                        // Each known browse state shows a toast and logs; any other state value is
                        // ignored.
                        switch (state) {
                            case 1:
                                Toast.makeText(PlayActivity.this, "搜索成功", Toast.LENGTH_SHORT).show();
                                LoggerUtil.e("搜索成功: " + JSON.toJSONString(result));
                                break;
                            case 2:
                                Toast.makeText(PlayActivity.this, "认证失败", Toast.LENGTH_SHORT).show();
                                LoggerUtil.e("认证失败");
                                break;
                            case -1:
                                Toast.makeText(PlayActivity.this, "搜索超时", Toast.LENGTH_SHORT).show();
                                LoggerUtil.e("搜索超时");
                                break;
                            case 3:
                                Toast.makeText(PlayActivity.this, "停止搜索", Toast.LENGTH_SHORT).show();
                                LoggerUtil.e("停止搜索");
                                break;
                        }

                    }
                };
            }
            LelinkSourceSDK.getInstance().setBrowseResultListener(iBrowseListener);
        }


        // A non-zero result makes this method stop with a toast, so the device picker is not
        // shown.
        if (LelinkSourceSDK.getInstance().setEasyCastListener(iEasyCastListener) != 0) {
            Toast.makeText(PlayActivity.this, "此sdk包不支持该接入模式", Toast.LENGTH_SHORT).show();
            LoggerUtil.e("此sdk包不支持该接入模式");
            return;
        }

        // Registers the app credentials and lets the SDK draw its device picker inside rlLbPull,
        // which is made visible here.
        LelinkSourceSDK.getInstance().setSdkInitInfo(PlayActivity.this, "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET").easyPush(rlLbPull);
        rlLbPull.setVisibility(View.VISIBLE);
    }

    private Runnable hideTitleRunnable;

    private void initViewData() {
        UiUtil.setStatusPadding(this, llPlayTitleBox);
        UiUtil.setStatusPadding(this, rlLbPull);
        // Adds the status bar height to the existing left padding of the landscape control bar,
        // keeping its other paddings.
        llControlBoxBig.setPadding(llControlBoxBig.getPaddingLeft() + UiUtil.getStatusBarHeightPx(this), llControlBoxBig.getPaddingTop(), llControlBoxBig.getPaddingRight(), llControlBoxBig.getPaddingBottom());
        rlTitleBack.setOnClickListener(this);
        rlTitlePull.setOnClickListener(this);
        rlTitleBarrage.setOnClickListener(this);
        rlControlPlay.setOnClickListener(this);
        rlControlFull.setOnClickListener(this);

        tvBtnMovieInfo.setOnClickListener(this);
        tvMoviePartBtn.setOnClickListener(this);
        tvMovieTypeBtn.setOnClickListener(this);
        llPlayTypeBox.setOnClickListener(this);

        tvPlayBigPart.setOnClickListener(this);
        rlControlPlayBig.setOnClickListener(this);
        rlControlNextBig.setOnClickListener(this);
        rlControlFullBig.setOnClickListener(this);
        tvPlayBigSpeedBig.setOnClickListener(this);

        llPlayLock.setOnClickListener(this);
        tvPlayType.setOnClickListener(this);
        tvPlayDetail.setOnClickListener(this);

        // One shared auto-hide task; every place that schedules or cancels the hide uses this
        // instance, so removeCallbacks can cancel a pending hide.
        hideTitleRunnable = new Runnable() {
            @Override
            public void run() {
                controlVisibility(false);
            }
        };

        // Shared by the portrait and fullscreen bars, so a seek from either one moves the same
        // player and both time labels.
        VideoProgressBar.OnProgressChangeListener progressChangeListener = new VideoProgressBar.OnProgressChangeListener() {
            @Override
            public void changeProgress(long progress) {
                // Before the first video is prepared there is no player to seek.
                if (aliPlayer != null) {
                    aliPlayer.seekTo(progress);
                }
                // After a seek the auto-hide timer is restarted, giving another 5000 ms before the
                // controls disappear.
                if (handler != null) {
                    handler.removeCallbacks(hideTitleRunnable);
                    handler.postDelayed(hideTitleRunnable, hideTitleTime);
                }
            }

            @Override
            public void changeProgressHint(long progress) {
                tvPlayTime.setText(StringUtil.generateTime(progress));
                tvPlayTimeBig.setText(StringUtil.generateTime(progress));
                handler.removeCallbacks(hideTitleRunnable);
            }
        };

        pbPlay.setOnProgressChangeListener(progressChangeListener);
        pbPlayBig.setOnProgressChangeListener(progressChangeListener);

        // isTouch is true between finger down and finger up on a bar, which stops CurrentPosition
        // updates from overwriting the time the drag is showing. Returning false lets the bar
        // handle the touch itself.
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        isTouch = true;
                        break;
                    case MotionEvent.ACTION_UP://弹起
                        isTouch = false;
                        break;
                }
                return false;
            }
        };
        pbPlay.setOnTouchListener(touchListener);
        pbPlayBig.setOnTouchListener(touchListener);
        svPlayBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When locked, a tap only toggles the lock button and nothing else responds.
                if (isLock) {
                    llPlayLock.setVisibility(llPlayLock.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    return;
                }
                // An open fullscreen part grid takes the tap and closes, without toggling the
                // controls.
                if (rlBigPartBox.getVisibility() == View.VISIBLE) {
                    rlBigPartBox.setVisibility(View.GONE);
                    return;
                }

                // 400ms 内两次点击视为双击
                long time = System.currentTimeMillis();
                if (time - playClickTime < 400) {
                    playOrPause();
                    // Reset so a third quick tap starts a new pair instead of toggling play again.
                    playClickTime = 0;
                    return;
                }

                playClickTime = time;
                if (llPlayTitleBox != null) {
                    if (llPlayTitleBox.getVisibility() == View.VISIBLE) {
                        controlVisibility(false);
                    } else {
                        controlVisibility(true);
                        // Auto-hide is scheduled only while the state is 3; in any other state the
                        // controls stay up once shown.
                        if (handler != null && playStatus == 3) {
                            handler.removeCallbacks(hideTitleRunnable);
                            handler.postDelayed(hideTitleRunnable, hideTitleTime);
                        }
                    }
                }
            }
        });

        svPlayBox.setTraceId("TestId");
        svPlayBox.setPlayListener(new PlayLayout.PlayListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                switch (infoBean.getCode()) {
                    case CurrentPosition:
                        // playTime follows playback, so onPause and addHistory save the live
                        // position.
                        playTime = infoBean.getExtraValue();
                        pbPlay.setProgressValue((int) playTime);
                        pbPlayBig.setProgressValue((int) playTime);
                        // The maximum is refreshed from the player's duration on every position
                        // tick as well as in onPrepared.
                        long max = svPlayBox.getAliPlayer().getDuration();
                        pbPlay.setMaxProgressValue((int) max);
                        pbPlayBig.setMaxProgressValue((int) max);
                        if (!isTouch) {
                            tvPlayTime.setText(StringUtil.generateTime(playTime));
                            tvPlayTimeBig.setText(StringUtil.generateTime(playTime));
                        }
                        break;
                    case BufferedPosition:
                        long bufferValue = infoBean.getExtraValue();
                        pbPlay.setProgressSecondaryValue((int) bufferValue);
                        pbPlayBig.setProgressSecondaryValue((int) bufferValue);
                        break;
                }
            }

            @Override
            public void onStateChanged(int newState) {
                // State 3 keeps the screen on, shows the pause icon, schedules auto-hide and hides
                // the pause ad; every other state turns screen-on off, shows the play icon and
                // cancels auto-hide.
                playStatus = newState;
                if (newState == 3) {
                    UiUtil.openScreen(PlayActivity.this, true);
                    vPlayPause.setBackgroundResource(R.mipmap.icon_play_pause);
                    vPlayPauseBig.setBackgroundResource(R.mipmap.icon_play_pause);
                    handler.postDelayed(hideTitleRunnable, hideTitleTime);
                    hidePlayAd();
                } else {
                    UiUtil.openScreen(PlayActivity.this, false);
                    vPlayPause.setBackgroundResource(R.mipmap.icon_play_play);
                    vPlayPauseBig.setBackgroundResource(R.mipmap.icon_play_play);
                    handler.removeCallbacks(hideTitleRunnable);
                }
            }

            @Override
            public void onLoadingBegin() {
                LoggerUtil.e("开始缓存");
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                LoggerUtil.e("缓存进度: " + percent + " , 网速: " + kbps);
                // Any percent below 100 shows the loader; 100 hides it, as does onLoadingEnd.
                if (percent < 100) {
                    showCacheLoading();
                } else {
                    hideCacheLoading();
                }
            }

            @Override
            public void onLoadingEnd() {
                LoggerUtil.e("结束缓存");
                hideCacheLoading();
            }

            @Override
            public void onPrepared() {
                // aliPlayer is assigned here, so it stays null until the first video is ready.
                // While the activity is paused, the video is prepared but not started.
                if (!isPause) {
                    svPlayBox.getAliPlayer().start();
                }
                aliPlayer = svPlayBox.getAliPlayer();
                LoggerUtil.e("开始播放");
                tvVideoPlayError.setVisibility(View.GONE);
                rlVideoPlayError.setVisibility(View.GONE);
                // The duration sets both bars' maximum and both total-time labels.
                long max = svPlayBox.getAliPlayer().getDuration();
                pbPlay.setMaxProgressValue((int) max);
                pbPlayBig.setMaxProgressValue((int) max);
                tvPlayAllTime.setText(StringUtil.generateTime(max));
                tvPlayAllTimeBig.setText(StringUtil.generateTime(max));
                hideLoading();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                LoggerUtil.e("播放失败" + errorInfo.getMsg());
                tvVideoPlayError.setVisibility(View.GONE);
                rlVideoPlayError.setVisibility(View.VISIBLE);
                hideLoading();
            }

            @Override
            public void onCompletion() {
                LoggerUtil.e("播放完成");
                // Moves to the next part of the same source; after the last part, playVideo clamps
                // partIndex and stops.
                playVideo(false, true);
            }
        });

        // Horizontal strip in portrait mode; ItemPartView marks the playing entry from the isPlay
        // flag that playVideo sets on each item.
        partAdapter = new BaseAdapter<PlayListBean.PlayerListDTO.InfoListDTO>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                ItemPartView itemPartView = new ItemPartView(PlayActivity.this);
                return new BaseViewHolder(itemPartView);
            }

            @Override
            public void onBind(BaseViewHolder holder, int position, PlayListBean.PlayerListDTO.InfoListDTO bean) {
                ItemPartView itemPartView = (ItemPartView) holder.getItemView();
                itemPartView.setText(bean.getInfoName());
                itemPartView.setPlayStatus(bean.isPlay());
                itemPartView.setIndex(position);
            }
        };
        partAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<PlayListBean.PlayerListDTO.InfoListDTO>() {
            @Override
            public void onItemClick(int position, PlayListBean.PlayerListDTO.InfoListDTO bean) {
                // A tap on the strip is a manual pick: the part starts at 0 and the index moves
                // without changing source.
                partIndex = position;
                isInitPlay = false;
                playVideo();
            }
        });
        rvPartList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvPartList.setAdapter(partAdapter);
        rvPartList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 10 dp of right padding and only the first also 10 dp on the
                // left, giving equal gaps; for example, at density 3 that is 30 px. The padding is
                // set on the view itself and outRect stays empty.
                int pad = UiUtil.dpToPx(PlayActivity.this, 10);
                int left = parent.getChildAdapterPosition(view) == 0 ? pad : 0;
                view.setPadding(left, 0, pad, 0);
            }
        });

        partBigAdapter = new BaseAdapter<PlayListBean.PlayerListDTO.InfoListDTO>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View bigView = LayoutInflater.from(PlayActivity.this).inflate(R.layout.item_part_big, parent, false);
                return new BaseViewHolder(bigView);
            }

            @Override
            public void onBind(BaseViewHolder holder, int position, PlayListBean.PlayerListDTO.InfoListDTO bean) {
                ConstraintLayout clPartBoxBig = holder.findViewById(R.id.cl_part_box_big);
                TextView tvPartTextBig = holder.findViewById(R.id.tv_part_text_big);
                View vPlayIconBig = holder.findViewById(R.id.v_play_icon_big);
                tvPartTextBig.setText(bean.getInfoName());
                // Only the item flagged by playVideo gets the play icon and the selected
                // background and text color.
                if (bean.isPlay()) {
                    vPlayIconBig.setVisibility(View.VISIBLE);
                    clPartBoxBig.setBackgroundResource(R.drawable.bg_part_big_select);
                    tvPartTextBig.setTextColor(0xFF2363CA);
                } else {
                    vPlayIconBig.setVisibility(View.GONE);
                    clPartBoxBig.setBackgroundResource(R.drawable.bg_part_big_default);
                    tvPartTextBig.setTextColor(0xFF6A6B6C);
                }
            }
        };
        partBigAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<PlayListBean.PlayerListDTO.InfoListDTO>() {
            @Override
            public void onItemClick(int position, PlayListBean.PlayerListDTO.InfoListDTO bean) {
                partIndex = position;
                isInitPlay = false;
                playVideo();
            }
        });
        // Four columns by default; playListSuccess switches to one column for one video type.
        rlBigPartBox.setLayoutManager(new GridLayoutManager(this, 4));
        rlBigPartBox.setAdapter(partBigAdapter);

        // Recommendations in three columns, fed by showDayHot and hidden by showNoMore.
        rlRecommendList.setLayoutManager(new GridLayoutManager(this, 3));
        likeAdapter = new BaseAdapter<MovieBean>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View viewLike = LayoutInflater.from(PlayActivity.this).inflate(R.layout.item_movie, parent, false);
                return new BaseViewHolder(viewLike);
            }

            @Override
            public void onBind(BaseViewHolder holder, int position, MovieBean bean) {
                ImageView ivMovieImg = holder.findViewById(R.id.iv_movie_img);
                TextView tvMovieTitle = holder.findViewById(R.id.tv_movie_title);
                holder.findViewById(R.id.sv_score_box).setVisibility(View.GONE);
                tvMovieTitle.setText(bean.getName());
                GlideUtil.loadRound(ivMovieImg, bean.getCoverUrl(), 4);
            }
        };
        likeAdapter.setOnItemClickListener((position, bean) -> {
            // 点击播放
            isInitPlay = false;
            isAutoPlay = false;
            if (aliPlayer != null) {
                aliPlayer.pause();
            }
            addHistory(movieBean);
            Intent intent = new Intent(PlayActivity.this, PlayActivity.class);
            intent.putExtra("intent_movie_detail", bean);
            startActivity(intent);
        });

        // Footer row shown after the recommendations.
        View likeFooter = LayoutInflater.from(PlayActivity.this).inflate(R.layout.item_no_more_data, null, false);
        likeAdapter.setBottomView(likeFooter);

        rlRecommendList.setAdapter(likeAdapter);
    }

    /**
     * Page-level ad in rlAdBox, created once in onCreate and released in onDestroy.
     */
    private AdUtilManage adUtilManagePage;

    private void showPlayAd() {
        isAutoPlay = false;
        // In landscape a separate fullscreen video ad is used and the portrait box is hidden; in
        // portrait the ad is rendered into rlPlayAdBox. Either way, any earlier manager of the
        // same kind is destroyed first.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 全屏
            if (adUtilManageBig != null) {
                AdUtilManage.destroy(adUtilManageBig);
            }
            rlPlayAdBox.setVisibility(View.GONE);
            adUtilManageBig = AdUtilManage.initBigVideo(this, "YOUR_FULL_VIDEO_AD_CODE_ID");
        } else {
            // 竖屏
            if (adUtilManage != null) {
                AdUtilManage.destroy(adUtilManage);
            }
            // Old ad views are removed before the new ad renders into the same box.
            rlPlayAdBox.removeAllViews();
            adUtilManage = AdUtilManage.initShow(this, rlPlayAdBox, "YOUR_PLAY_AD_CODE_ID", 0, new TTNativeExpressAd.AdInteractionListener() {
                // Dismissing, clicking and a failed render all hide the ad box; hidePlayAd also
                // hides it once playback resumes.
                @Override
                public void onAdDismiss() {
                    rlPlayAdBox.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(View view, int i) {
                    rlPlayAdBox.setVisibility(View.GONE);
                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    rlPlayAdBox.setVisibility(View.GONE);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {

                }
            });
        }
    }

    private void hidePlayAd() {
        // Only hides the portrait ad box; the fullscreen ad manager is not touched here.
        rlPlayAdBox.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        if (LelinkSourceSDK.getInstance().isBrowseShowing()) {
            LelinkSourceSDK.getInstance().dismissBrowserUI();
            rlLbPull.setVisibility(View.GONE);
        } else if (rlBigPartBox.getVisibility() == View.VISIBLE) {
            rlBigPartBox.setVisibility(View.GONE);
        } else if (fragmentShow) {
            hideFragmentBox();
        } else {
            backClick();
        }
    }

    // 播放-------------------------------------------------------------------------
    private boolean isTouch;
    /**
     * True for the first play after a list loads or the movie changes, and cleared by any manual
     * pick, so later plays start at 0 and getPlayAddress ignores playTime.
     */
    private boolean isInitPlay;

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // The player restarts only if it was prepared and isAutoPlay is still set.
        if (aliPlayer != null && isAutoPlay) {
            aliPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (aliPlayer != null) {
            aliPlayer.pause();
        }
        // History is written on every pause, including when another activity covers this one, so
        // the latest part and position survive.
        addHistory(movieBean);
    }

    /**
     * Switching source restarts at its first episode, closes the panel and refreshes the
     * recommendations. The source dialog and the source panel both pick through here.
     */
    private void switchSource(int index) {
        typeIndex = index;
        partIndex = 0;
        isInitPlay = false;
        playVideo();
        hideFragmentBox();
        presenter.getLike(movieBean.getId(), movieBean.getVideoTag());
    }

    private void playVideo() {
        playVideo(false, false);
    }

    private void playVideo(boolean isChangeType, boolean isPlayNext) {
        // Loading stays visible until onPrepared or onError, or until the past-the-end branch
        // below hides it.
        showLoading();
        rlVideoPlayError.setVisibility(View.GONE);
        // isChangeType advances to the next source before the range check; a source index at or
        // past the list size stops here.
        if (isChangeType) {
            typeIndex++;
        }
        if (typeIndex >= playerList.size()) {
            return;
        }
        PlayListBean.PlayerListDTO playerListDTO = playerList.get(typeIndex);
        List<PlayListBean.PlayerListDTO.InfoListDTO> infoList = playerListDTO.getInfoList();
        // isPlayNext advances one part; for example, partIndex 2 becomes 3, and if the source has
        // three parts the check below clamps it back to 2.
        if (isPlayNext) {
            partIndex++;
        }
        // A part reached by completion or picked by the user starts at its beginning; only the
        // first play of a list resumes the saved position.
        if (isPlayNext || !isInitPlay) {
            playTime = 0;
        }
        // The source name on this button is also what the source panel reads to mark its current
        // choice.
        tvMovieTypeBtn.setText(playerListDTO.getPlayerName());
        // Past the end of the part list nothing is played: loading ends and the index stays on the
        // last part. Only on the initial play (isInitPlay) is the first part's URL opened in
        // WebPageActivity. A later manual selection just returns.
        if (partIndex >= infoList.size()) {
            if (isInitPlay && !infoList.isEmpty() && infoList.get(0) != null) {
                Intent intent = new Intent(PlayActivity.this, WebPageActivity.class);
                intent.putExtra("intent_h5_url", infoList.get(0).getInfoUrl());
                startActivity(intent);
            }
            // For an empty list Math.max keeps the index at 0 instead of -1.
            partIndex = Math.max(0, infoList.size() - 1);
            hideLoading();
            return;
        }

        // Every item's isPlay flag is rewritten, so only the item at partIndex is marked as
        // playing in all three part lists.
        for (int i = 0; i < infoList.size(); i++) {
            PlayListBean.PlayerListDTO.InfoListDTO infoListDTO = infoList.get(i);
            if (i == partIndex) {
                String playUrl = infoListDTO.getInfoUrl();
                // Type 20 URLs go straight to PlayLayout. A pending playTime becomes the start
                // position once and is then zeroed so it is not applied again.
                if (playerListDTO.getPlayerType() == 20) {
                    if (playTime > 0) {
                        svPlayBox.setPlayTime(playTime);
                        playTime = 0;
                    }
                    svPlayBox.setVideoUrl(playUrl);
                } else {
                    // Other types need the app-wide play address to resolve the URL. Without it
                    // the server's /videos/getPlayerUrl resolves it. The resolved link arrives in
                    // getPlayAddress().
                    if (MyApplication.playAddressBean == null) {
                        presenter.getPlayAddress(playUrl);
                    } else {
                        presenter.getPlayAddressNew(MyApplication.playAddressBean.getUrl(), MyApplication.playAddressBean.getMethod(), playUrl);
                    }
                }
                infoListDTO.setPlay(true);
            } else {
                infoListDTO.setPlay(false);
            }
        }

        // The lists refresh at once, even while the URL of a non-direct type is still being
        // resolved.
        initMovieViewData(infoList);
    }

    private void initMovieViewData(List<PlayListBean.PlayerListDTO.InfoListDTO> infoList) {
        // 初始化电影展示相关
        partAdapter.setDataList(infoList);
        partAdapter.notifyDataSetChanged();
        // Scrolls both lists so the playing part is on screen.
        rvPartList.scrollToPosition(partIndex);

        // 全屏
        partBigAdapter.setDataList(infoList);
        partBigAdapter.notifyDataSetChanged();
        rlBigPartBox.scrollToPosition(partIndex);
        // The fullscreen part grid closes after each change of part.
        rlBigPartBox.setVisibility(View.GONE);

        // 选集
        if (partFragment != null) {
            // The part panel, if created, gets the new source's list, since it was built with the
            // list of its first source.
            partFragment.setInfoList(infoList);
        }
    }

    private void playOrPause() {
        // Switches on the raw state from onStateChanged. Every case uses aliPlayer, which is
        // assigned in onPrepared. State 5 prepares again and falls through to seek 0 and start,
        // state 6 falls through to seek 0 and start, 2 and 4 only start, and any other state does
        // nothing.
        switch (playStatus) {
            case 3:
                aliPlayer.pause();
                showPlayAd();
                // Set after showPlayAd has cleared it, so it ends true and onResume will start the
                // player again.
                isAutoPlay = true;
                break;
            case 5:
                aliPlayer.prepare();
            case 6:
                aliPlayer.seekTo(0);
            case 2:
            case 4:
                aliPlayer.start();
                hidePlayAd();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any portrait pause ad is hidden whenever the configuration changes.
        hidePlayAd();
    }

    private void changeScreen() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) svPlayBox.getLayoutParams();
        // The orientation this activity last requested decides the direction, not how the device
        // is physically held.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 变换为竖屏
            // Unspecified hands orientation back to the system, and the player returns to a
            // constrained height with a 36:23 ratio.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            layoutParams.dimensionRatio = "36:23";
            llControlBoxBig.setVisibility(View.GONE);
            llPlayLock.setVisibility(View.GONE);
            llControlBox.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1000);
        } else {// 变化为全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            llControlBoxBig.setVisibility(View.VISIBLE);
            llPlayLock.setVisibility(View.VISIBLE);
            llControlBox.setVisibility(View.GONE);
        }
        // Controls are shown for the new orientation, then the bottom panel is closed.
        controlVisibility(true);
        svPlayBox.setLayoutParams(layoutParams);
        hideFragmentBox();
    }

    private void backClick() {
        // In fullscreen, back returns to portrait and unlocks; otherwise screen-on is released and
        // the activity finishes.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 当前全屏需要切换为竖屏
            changeScreen();
            changeLock(false);
        } else {
            UiUtil.openScreen(this, false);
            finish();
        }
    }

    private void controlVisibility(boolean show) {
        // Shows or hides the title bar and the control set for the requested orientation; the
        // other orientation's controls are set to GONE.
        llPlayTitleBox.setVisibility(!show ? View.GONE : View.VISIBLE);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (!show) {
                // In landscape, hiding also sets FLAG_FULLSCREEN; showing leaves that flag as it
                // is and only asks UiUtil to show the system bars.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            UiUtil.navigationOrStatusVisibility(this, show);
            llControlBoxBig.setVisibility(!show ? View.GONE : View.VISIBLE);
            llPlayLock.setVisibility(!show ? View.GONE : View.VISIBLE);
            llControlBox.setVisibility(View.GONE);
        } else {
            UiUtil.statusVisibility(this, show);
            llControlBoxBig.setVisibility(View.GONE);
            llPlayLock.setVisibility(View.GONE);
            llControlBox.setVisibility(!show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // This guard keeps startLoop from running again while the loader is already visible.
        if (lbvLoad.getVisibility() == View.VISIBLE) {
            return;
        }
        lbvLoad.setVisibility(View.VISIBLE);
        lbvLoad.startLoop();
    }

    @Override
    public void hideLoading() {
        lbvLoad.setVisibility(View.GONE);
    }

    public void showCacheLoading() {
        // Buffering shares the loader used for initial loading, so the end of buffering also hides
        // a load still in progress.
        showLoading();
    }

    public void hideCacheLoading() {
        hideLoading();
    }

    @Override
    public void goDetail() {
        // Unlike the detail button in onClick, this path also finishes the play page.
        Intent intent = new Intent(PlayActivity.this, MovieDetailActivity.class);
        intent.putExtra("intent_movie_detail", movieBean);
        startActivity(intent);
        finish();
    }

    @Override
    public void playListSuccess(PlayListBean playListBean) {
        if (playerList == null) {
            playerList = new ArrayList<>();
        }
        // A fresh list counts as a first play, so playVideo may resume the restored part and
        // position.
        isInitPlay = true;
        playerList = playListBean.getPlayerList();
        playVideo();
        this.videoType = playListBean.getVideoType();
        // For this one video type, the fullscreen part grid drops to a single column.
        if ("综艺".equals(playListBean.getVideoType())) {
            rlBigPartBox.setLayoutManager(new GridLayoutManager(this, 1));
        }
    }

    @Override
    public void getPlayAddress(String url) {
        // 成功解析直链地址
        // A part the user picked starts at its beginning, whatever position the part still
        // playing has reported meanwhile.
        svPlayBox.setPlayTime(isInitPlay ? playTime : 0);
        // rlVideoPlayError is hidden once a resolved URL is handed to PlayLayout.
        svPlayBox.setVideoUrl(url);
        rlVideoPlayError.setVisibility(View.GONE);
    }

    @Override
    public void getPlayAddressError() {
        // Resolution failed, so the error layout is shown; the loader is left to onError or a
        // later play.
        rlVideoPlayError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDayHot(List<MovieBean> movieBeans) {
        // Shows the recommendation section and replaces its contents with the new list.
        llLikeBox.setVisibility(View.VISIBLE);
        likeAdapter.setDataList(movieBeans);
        likeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMore() {
        // No recommendations, so the whole section is hidden.
        llLikeBox.setVisibility(View.GONE);
    }

    private void addHistory(MovieBean movieBean) {
        // Nothing to save before a movie is known, for example when loadViewData found no valid
        // extra.
        if (movieBean == null) {
            return;
        }

        PlayHistoryBean playHistoryBean = null;

        // The existing entry for this movie is taken out and its object reused, so the movie is
        // reinserted at the front without leaving a duplicate.
        for (int i = 0; i < playHistories.size(); i++) {
            PlayHistoryBean history = playHistories.get(i);
            if (history.getMovieId() == movieBean.getId()) {
                playHistoryBean = history;
                playHistories.remove(i);
                break;
            }
        }

        if (playHistoryBean == null) {
            playHistoryBean = new PlayHistoryBean();
        }

        playHistoryBean.setMovieId(movieBean.getId());
        playHistoryBean.setPartIndex(partIndex);
        playHistoryBean.setPlayTime(playTime);
        playHistoryBean.setSaveTime(System.currentTimeMillis());
        playHistoryBean.setMovieBean(movieBean);
        try {
            // Before a list loads, partAdapter has no entry at partIndex; the failed lookup is
            // caught and logged, and the part name keeps its previous value.
            playHistoryBean.setPartName(partAdapter.getDataList().get(partIndex).getInfoName());
        } catch (Exception e) {
            LoggerUtil.e("记录集数名称失败");
        }
        playHistories.add(0, playHistoryBean);
        // Trims the list after the insert: at 20 entries, index 19, the oldest, is removed,
        // leaving 19.
        while (playHistories.size() >= 20) {
            playHistories.remove(19);
        }
        // The whole list is stored again as JSON under the key initData reads.
        MyApplication.aCache.put("cache_key_history", JSON.toJSONString(playHistories));
    }
}
