/*
 * Plays a movie's episodes in a PlayLayout backed by AliPlayer, with portrait and landscape
 * controls, episode and source pickers, recommendations, pause ads, screen casting and a watch
 * history. loadViewData takes the MovieBean from the intent and restores that movie's saved
 * episode and position, and playListSuccess stores the sources and calls playVideo. playVideo
 * picks source typeIndex and episode partIndex, then hands a URL to the PlayLayout either directly
 * or after getPlayAddress returns it. Player callbacks update the progress bars, icons and hide
 * timer, and move on after completion or error. addHistory saves progress on pause and before a
 * recommendation opens.
 */
package com.privalix.shapi.activity;

import a.a.a.MyApplication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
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
 * One onClick serves every control that initViewData registers with this listener and branches on
 * the view id. The presenter gets this activity as its PlayContract.View in initPresenter, so
 * results come back through the contract methods near the end of the class.
 */
public class PlayNewActivity extends BaseMvpActivity<PlayPresenter> implements PlayContract.View, View.OnClickListener {


    private LinearLayout llPlayTitleBox;
    private PlayLayout svPlayBox;
    private RelativeLayout rlTitleBack;
    private TextView tvPlayTitle;
    private RelativeLayout rlTitlePull;
    private RelativeLayout rlTitleBarrage;
    private LinearLayout llControlBox;
    private RelativeLayout rlControlPlay;
    private View vPlayPause;
    private TextView tvPlayTime;
    private TextView tvPlayAllTime;
    private RelativeLayout rlControlFull;
    private VideoProgressBar pbPlay;
    private TextView tvMovieName;
    private TextView tvBtnMovieInfo;
    private TextView tvMovieFraction;
    private TextView tvMovieLabel;
    private TextView tvMoviePartBtn;
    private TextView tvMovieTypeBtn;
    private RecyclerView rvPartList;
    private RelativeLayout rlAdBox;
    private TextView tvShowMoreDay;
    private RecyclerView rlRecommendList;
    private FrameLayout flFragmentBox;
    /**
     * True while a finger is down on either progress bar. onInfo then stops writing the live
     * position into the time labels, so the drag hint set by changeProgressHint is not
     * overwritten.
     */
    private boolean isTouch;
    // 播放的状态 是播放 还是 暂停 还是 加载中
    private int playStatus;
    /**
     * Created on the main looper in initData. It runs hideTitleRunnable after hideTitleTime and
     * the delayed layout refresh after rotation, so anything posted from player or SDK callbacks
     * runs on the UI thread.
     */
    private Handler handler;
    /**
     * Both episode adapters get the same infoList from initMovieViewData. The isPlay flags that
     * playVideo sets therefore mark the same episode in the horizontal strip and in the landscape
     * grid.
     */
    private BaseAdapter<PlayListBean.PlayerListDTO.InfoListDTO> partAdapter;
    private BaseAdapter<PlayListBean.PlayerListDTO.InfoListDTO> partBigAdapter;
    /**
     * Recommendations shown in a three-column grid. showDayHot fills it, and tapping an item opens
     * that movie in a new PlayNewActivity intent.
     */
    private BaseAdapter<MovieBean> likeAdapter;
    private LinearLayout llLikeBox;
    // 倍速展示
    private PlaySpeedPopupWindow playSpeedPopupWindow;
    private TextView tvPlayBigPart;
    // 大屏剧集列表
    private RecyclerView rlBigPartBox;
    // 播放页面的广告
    private RelativeLayout rlPlayAdBox;
    private AdUtilManage adUtilManage;
    private RelativeLayout rlLbPull;
    private PlayLoadView lbvLoad;

    private LinearLayout llControlBoxBig;
    private RelativeLayout rlControlPlayBig;
    private View vPlayPauseBig;
    private RelativeLayout rlControlNextBig;
    private View vPlayNextBig;
    private TextView tvPlayTimeBig;
    private VideoProgressBar pbPlayBig;
    private TextView tvPlayAllTimeBig;
    private TextView tvPlayBigSpeedBig;
    private RelativeLayout rlControlFullBig;
    private AdUtilManage adUtilManageBig;
    private TextView tvVideoPlayError;
    private TextView tvPlayType;
    private TextView tvPlayDetail;
    /**
     * The three panel fragments share fl_fragment_box. Each is created on first use, and each
     * click shows one and hides the other two in the same transaction, so only one panel is
     * visible at a time.
     */
    private PlayPartFragment partFragment;
    private PlayInfoFragment playInfoFragment;

    private LinearLayout llPlayLock;
    private View vLock;
    /**
     * While true, a tap on the player only toggles the lock button. The control bars stay hidden
     * and the auto-hide is not scheduled, and PlayLayout gets the same flag through setLock.
     */
    private boolean isLock = false;

    /**
     * Hides the controls. It is posted after hideTitleTime while playing, and removed while the
     * user drags a bar, has the speed popup open, or when playback leaves the playing state.
     */
    private Runnable hideTitleRunnable;
    // 延时隐藏标题
    private long hideTitleTime = 5 * 1000L;

    /**
     * Time of the last single tap on the player. A second tap within 400 ms toggles playback and
     * resets this to 0, so a third quick tap counts as a new first tap.
     */
    private long playClickTime = 0;
    private LinearLayout llPlayTypeBox;
    /**
     * True from the start of showFragmentBox until the hide animation ends. onBackPressed uses it
     * to close the panel instead of leaving the screen.
     */
    private boolean fragmentShow;
    private ValueAnimator showLayoutAnimator;
    private ValueAnimator hideLayoutAnimator;
    private PlayTypeFragment playTypeFragment;
    /**
     * Null until the first onPrepared. The paths that can run before any video is ready check it:
     * seeking, the speed popup, casting, onResume and onPause.
     */
    private AliPlayer aliPlayer;
    /**
     * onResume restarts playback only while this is true. showPlayAd clears it, but playOrPause
     * sets it back right after, so only the recommendation click leaves it false.
     */
    private boolean isAutoPlay = true;
    private LinearLayout rlVideoPlayError;
    /**
     * Watch history, newest first, read from the application cache in initData. loadViewData looks
     * the current movie up in it, and addHistory reorders, trims and writes it back.
     */
    private List<PlayHistoryBean> playHistories;

    // 获取到的影视数据
    private MovieBean movieBean;
    // 播放源获取出来的列表
    private List<PlayListBean.PlayerListDTO> playerList;
    // 当前播放的位置 集数
    private int partIndex;
    // 当前播放源的位置
    private int typeIndex;
    /**
     * Last position reported by the player, or the saved position waiting to be applied. It is -1
     * only until loadViewData runs, and it is the value addHistory stores.
     */
    private long playTime = -1;
    // 是否从头播放
    private boolean isInitPlay;
    /**
     * Video type from the play list. It is passed to PlayPartFragment only when that panel is
     * first created.
     */
    private String videoType;
    private IBrowseListener iBrowseListener;
    private IEasyCastListener iEasyCastListener;
    private IConnectListener connectListener;

    /**
     * pullScreen creates and registers the browse listener only while this is false. The cast
     * listener is created once and then reused on every call.
     */
    private boolean isInitPullScreen = false;
    /**
     * True between onPause and onResume. onPrepared and onCastStart check it, so a video that
     * becomes ready, or a cast that starts, does not start local playback while the activity is
     * paused.
     */
    private boolean isPause = false;
    private LoadingHintDialog loadingHintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        UiUtil.setStatusDark(this, false);
        // The order matters. initData creates the handler and the history list that loadViewData
        // loops over, initView binds the views, and initViewData attaches listeners and adapters
        // that loadViewData and playVideo then use.
        try {
            initData();
            initView();
            initViewData();
            loadViewData(null);
        } catch (Exception e) {
        }
        // initView runs again outside the try, so the view fields are bound even if a step inside
        // threw. It only looks views up, so a second call rebinds the same views.
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this instance is reused for another movie, it reloads from the new intent.
        // loadViewData resets the source, the episode and the progress. The info panel was built
        // for the previous movie, so the next open builds it anew.
        if (playInfoFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(playInfoFragment).commit();
            playInfoFragment = null;
        }
        loadViewData(intent);
    }

    private void loadViewData(Intent intent) {
        // A null argument means the activity's own intent. onNewIntent passes the new intent
        // instead.
        if (intent == null) {
            intent = getIntent();
        }
        if (intent != null) {
            // Only a MovieBean extra replaces movieBean. A missing or differently typed extra
            // keeps the previous movie, which is how a reload without data still has something to
            // play.
            if (intent.getSerializableExtra("intent_movie_detail") != null) {
                if (intent.getSerializableExtra("intent_movie_detail") instanceof MovieBean) {
                    // 如果存在数据则进行赋值操作
                    movieBean = (MovieBean) intent.getSerializableExtra("intent_movie_detail");
                }
            }
        }
        // Every load starts at source 0, episode 0 and position 0, with isInitPlay true, so only a
        // history entry can move the start point.
        typeIndex = 0;
        partIndex = 0;
        playTime = 0;
        isInitPlay = true;
        // The error text stays visible until onPrepared hides it. Both bars and time labels are
        // zeroed so nothing from an earlier movie remains.
        tvVideoPlayError.setVisibility(View.VISIBLE);
        pbPlay.setProgressValue(0);
        pbPlayBig.setProgressValue(0);
        tvPlayTime.setText("00:00");
        tvPlayTimeBig.setText("00:00");
        // Without a movie only the toast is shown. No history lookup and no request follow.
        if (movieBean == null) {
            Toast.makeText(this, "数据错误,请退出重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // movieBean不为空 找播放历史查看上一次的节点
        for (PlayHistoryBean playHistoryBean : playHistories) {
            if (playHistoryBean.getMovieId() == movieBean.getId()) {
                partIndex = playHistoryBean.getPartIndex();
                playTime = playHistoryBean.getPlayTime();
            }
        }
        initMovieData();
        // The movie id is sent to the presenter. This method returns at once, and answers arrive
        // later through the contract methods.
        presenter.getHot(movieBean.getId());
    }

    /**
     * Fills the title bar and the info texts from movieBean. It runs from loadViewData and again
     * from playListSuccess after the fetched fields are copied in.
     */
    private void initMovieData() {
        if (movieBean == null) {
            return;
        }
        tvPlayTitle.setText(movieBean.getName());
        tvMovieName.setText(movieBean.getName());
        // The score uses a formatted string resource only when a score exists. Otherwise the text
        // is cleared so a previous movie's score does not remain.
        if (!StringUtil.isEmpty(movieBean.getDoubanScore())) {
            tvMovieFraction.setText(getResources().getString(R.string.play_movie_fraction, movieBean.getDoubanScore()));
        } else {
            tvMovieFraction.setText("");
        }
        tvMovieLabel.setText(AppUtil.getMovieTagListStr(movieBean));
    }

    @Override
    protected void onDestroy() {
        // Releases the landscape pause ad through the static AdUtilManage.destroy and pauses the
        // player before the activity is torn down.
        AdUtilManage.destroy(adUtilManageBig);
        if (aliPlayer != null) {
            aliPlayer.pause();
        }
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {
        presenter = new PlayPresenter();
        // attachView gives the presenter this activity as the view that receives its results.
        presenter.attachView(this);
    }

    private void initData() {
        handler = new Handler(Looper.getMainLooper());
        // History is stored as one JSON array string under cache_key_history. When that is empty
        // or missing, an empty LinkedList is used, and addHistory inserts at its head.
        String history = MyApplication.aCache.getAsString("cache_key_history");
        if (!StringUtil.isEmpty(history)) {
            playHistories = JSON.parseArray(history, PlayHistoryBean.class);
        } else {
            playHistories = new LinkedList<>();
        }
    }

    private void initView() {
        // Only looks views up. It sets no listeners or data, which is why running it twice in
        // onCreate is harmless.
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
        // Each registered view id leads to one branch. Ids without a branch body do nothing when
        // clicked.
        int id = v.getId();
        if (id == R.id.rl_title_back) {
            onBackPressed();
        } else if (id == R.id.tv_movie_name) {
        } else if (id == R.id.tv_play_detail) {
            Intent intent = new Intent(this, MovieDetailActivity.class);
            intent.putExtra("intent_movie_detail", movieBean);
            startActivity(intent);
        } else if (id == R.id.ll_play_lock) {
            changeLock(!isLock);
        } else if (id == R.id.rl_control_next_big) {
            // The landscape next button takes the same path as completion. The episode advances
            // and starts at position 0.
            playVideo(false, true);
        } else if (id == R.id.tv_play_big_speed_big) {
            // The speed popup is built once. Picking a speed sets it on the player, closes the
            // popup and restarts the hide timer, which is cancelled while the popup is open.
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
            handler.removeCallbacks(hideTitleRunnable);
        } else if (id == R.id.rl_title_pull) {
            // Casting needs a prepared player because the pushed URL comes from the PlayLayout.
            // Local playback is paused and the controls stay visible while the picker is open.
            if (aliPlayer == null) {
                return;
            }
            handler.removeCallbacks(hideTitleRunnable);
            controlVisibility(true);
            aliPlayer.pause();
            pullScreen();
        } else if (id == R.id.rl_title_barrage) {
        } else if (id == R.id.rl_control_play || id == R.id.rl_control_play_big) {
            playOrPause();
        } else if (id == R.id.tv_play_big_part) {
            showBigPart();
        } else if (id == R.id.tv_btn_movie_info) {
            // The info panel is added on first use and only shown afterwards. The other two panels
            // are hidden in the same commit before the box slides up.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (playInfoFragment == null) {
                playInfoFragment = PlayInfoFragment.newInstance(movieBean, new PlayInfoFragment.OnCloseListener() {
                    @Override
                    public void onClose() {
                        PlayNewActivity.this.onBackPressed();
                    }
                });
                fragmentTransaction.add(R.id.fl_fragment_box, playInfoFragment);
            } else {
                fragmentTransaction.show(playInfoFragment);
            }
            if (partFragment != null) {
                fragmentTransaction.hide(partFragment);
            }
            if (playTypeFragment != null) {
                fragmentTransaction.hide(playTypeFragment);
            }
            fragmentTransaction.commit();
            showFragmentBox();
        } else if (id == R.id.tv_movie_part_btn) {
            // The episode panel needs the play list.
            if (playerList == null) {
                // playerList is null until playListSuccess, so the button does nothing before the
                // sources arrive.
                return;
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (partFragment == null) {
                // The panel is built from the current source's episodes. Later source switches
                // reach it through partFragment.setInfoList in initMovieViewData.
                partFragment = PlayPartFragment.newInstance(playerList.get(typeIndex).getInfoList(), videoType, new PlayPartFragment.OnSelectPartListener() {
                    @Override
                    public void onSelectPart(int position, PlayListBean.PlayerListDTO.InfoListDTO infoListDTO) {
                        // A picked episode plays from its start because isInitPlay is false. The
                        // recommendations are requested again for the current movie.
                        partIndex = position;
                        isInitPlay = false;
                        playVideo();
                        presenter.getLike(movieBean.getId(), movieBean.getVideoTag());
                    }

                    @Override
                    public void onClose() {
                        PlayNewActivity.this.onBackPressed();
                    }
                });
                fragmentTransaction.add(R.id.fl_fragment_box, partFragment);
            } else {
                fragmentTransaction.show(partFragment);
            }
            if (playInfoFragment != null) {
                fragmentTransaction.hide(playInfoFragment);
            }
            if (playTypeFragment != null) {
                fragmentTransaction.hide(playTypeFragment);
            }
            fragmentTransaction.commit();
            // 点击了选择剧集
            showFragmentBox();

        } else if (id == R.id.tv_movie_type_btn) {
            // The source panel, built like the episode panel. It needs the play list too.
            if (playerList == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (playTypeFragment == null) {
                // Built like the episode panel. Both the panel and the dialog below lead to
                // switchSource.
                playTypeFragment = PlayTypeFragment.newInstance(playerList, new PlayTypeFragment.OnSelectTypeListener() {
                    @Override
                    public void onSelectType(int position, PlayListBean.PlayerListDTO typeBean) {
                        switchSource(position);
                    }

                    @Override
                    public void onClose() {
                        PlayNewActivity.this.onBackPressed();
                    }
                });
                // The preselected source is taken from the button text, which playVideo sets to
                // the name of the source at typeIndex.
                playTypeFragment.setSelectType(tvMovieTypeBtn.getText().toString());
                fragmentTransaction.add(R.id.fl_fragment_box, playTypeFragment);
            } else {
                fragmentTransaction.show(playTypeFragment);
            }
            if (playInfoFragment != null) {
                fragmentTransaction.hide(playInfoFragment);
            }
            if (partFragment != null) {
                fragmentTransaction.hide(partFragment);
            }
            fragmentTransaction.commit();
            showFragmentBox();
        } else if (id == R.id.ll_play_type_box || id == R.id.tv_play_type) {
            if (playerList == null) {
                return;
            }
            // A new dialog is built on every click. Picking a source goes through switchSource,
            // and dismissing it changes nothing.
            PlayTypeDialog playTypeDialog = new PlayTypeDialog(this);
            playTypeDialog.setPlayerList(playerList);
            playTypeDialog.setOnSelectItemListener(new PlayTypeDialog.OnSelectItemListener() {
                @Override
                public void onSelect(int position, PlayListBean.PlayerListDTO bean) {
                    switchSource(position);
                }

                @Override
                public void onDismiss() {
                }
            }).show();
        } else if (id == R.id.rl_control_full || id == R.id.rl_control_full_big) {
            changeScreen();
        }
    }

    private void changeLock(boolean isLock) {
        // Locking hides all controls and cancels the auto-hide. Unlocking shows them and schedules
        // the hide again, and backClick unlocks when it leaves landscape.
        this.isLock = isLock;
        svPlayBox.setLock(isLock);
        if (isLock) {
            controlVisibility(false);
            handler.removeCallbacks(hideTitleRunnable);
        } else {
            controlVisibility(true);
            handler.postDelayed(hideTitleRunnable, hideTitleTime);
        }
    }

    private void showBigPart() {
        // The landscape episode grid opens here. A tap on the player, back, or the next
        // initMovieViewData closes it.
        rlBigPartBox.setVisibility(View.VISIBLE);
    }

    private void showFragmentBox() {
        // The panel slides up from below the player into place. The animator is built once, so the
        // distance uses the display height and player bottom measured on first use.
        if (showLayoutAnimator == null) {
            WindowManager wm = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            showLayoutAnimator = new ValueAnimator();
            // Example: a 2000 px display with the player bottom at 700 px slides translationY from
            // 1300 to 0 over 300 ms.
            showLayoutAnimator.setIntValues(height - svPlayBox.getBottom(), 0);
            showLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    flFragmentBox.setTranslationY((int) animation.getAnimatedValue());
                }
            });
            showLayoutAnimator.setDuration(300);
        }
        // The flag is set before the animation starts, so a back press during the slide already
        // closes the panel.
        fragmentShow = true;
        flFragmentBox.setVisibility(View.VISIBLE);
        showLayoutAnimator.start();
    }

    private void hideFragmentBox() {
        // The reverse slide, also built once with the same distance. The box becomes GONE only in
        // onAnimationEnd, so it stays drawn while it moves.
        if (hideLayoutAnimator == null) {
            WindowManager wm = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            hideLayoutAnimator = new ValueAnimator();
            hideLayoutAnimator.setIntValues(0, height - svPlayBox.getBottom());
            hideLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    flFragmentBox.setTranslationY((int) animation.getAnimatedValue());
                }
            });
            hideLayoutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    flFragmentBox.setVisibility(View.GONE);
                    fragmentShow = false;
                    // The fragments are hidden after the slide, not before, so their content stays
                    // visible until the box is gone.
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (playTypeFragment != null) {
                        fragmentTransaction.hide(playTypeFragment);
                    }
                    if (playInfoFragment != null) {
                        fragmentTransaction.hide(playInfoFragment);
                    }
                    if (partFragment != null) {
                        fragmentTransaction.hide(partFragment);
                    }
                    try {
                        // 页面状态已保存时提交会抛出异常
                        fragmentTransaction.commit();
                    } catch (IllegalStateException e) {
                    }
                }
            });
            hideLayoutAnimator.setDuration(300);
        }

        hideLayoutAnimator.start();
    }

    private void pullScreen() {
        // The cast flow registers the listeners, checks that this SDK supports easy push, then
        // opens the picker inside rlLbPull.
        LoggerUtil.e("点击投屏 ");
        // 投放
        if (!isInitPullScreen) {
            // onCast returns the PlayLayout's current URL at the moment a device is chosen. If
            // another episode has been loaded by then, that episode is the one sent.
            if (iEasyCastListener == null) {
                iEasyCastListener = new IEasyCastListener() {
                    /**
                     * 投屏回调，返回要推送的播放信息
                     */
                    @Override
                    public EasyCastBean onCast(LelinkServiceInfo lelinkServiceInfo) {
                        EasyCastBean easyCastBean = new EasyCastBean();
                        // 播放地址
                        easyCastBean.url = svPlayBox.getVideoUrl();
                        LoggerUtil.e("如果没有触发此回调，则表示此次未搜索到设备或用户未投屏");
                        return easyCastBean;
                    }

                    @Override
                    public void onCastError(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean, int errorCode, int errorArgs) {
                        LoggerUtil.e("如果投屏失败，在搜索页面关闭的时候，会触发回调");
                    }

                    /**
                     * 此回调在点击投屏之后触发
                     *
                     * @param lelinkServiceInfo
                     * @param easyCastBean
                     */
                    @Override
                    public void onCastLoading(final LelinkServiceInfo lelinkServiceInfo, final EasyCastBean easyCastBean) {
                        // Local playback is paused once the push starts, so the phone and the
                        // receiver do not both play.
                        if (aliPlayer != null) {
                            aliPlayer.pause();
                        }

                        // 投屏成功的提示
                        LoggerUtil.e("推送成功 ");
                    }

                    /**
                     * 此回调在投屏状态更改为暂停时触发
                     * @param lelinkServiceInfo
                     * @param easyCastBean
                     */
                    @Override
                    public void onCastPause(final LelinkServiceInfo lelinkServiceInfo, final EasyCastBean easyCastBean) {
                        // 暂停
                        LoggerUtil.e("暂停 ");
                    }

                    /**
                     * 此回调在投屏状态更改为播放时触发
                     * @param lelinkServiceInfo
                     * @param easyCastBean
                     */
                    @Override
                    public void onCastStart(final LelinkServiceInfo lelinkServiceInfo, final EasyCastBean easyCastBean) {
                        // 开始播放
                        if (aliPlayer != null) {
                            // Local playback restarts when the receiver reports start, unless the
                            // activity is paused.
                            if (!isPause) {
                                aliPlayer.start();
                            }
                        }
                        LoggerUtil.e("起播 ");
                    }


                    /**
                     * 收端播放完成时触发
                     * @param lelinkServiceInfo
                     * @param easyCastBean
                     */
                    @Override
                    public void onCastCompletion(final LelinkServiceInfo lelinkServiceInfo, final EasyCastBean easyCastBean) {
                        // 播放完成
                        LoggerUtil.e("收端播放结束 ");
                    }

                    /**
                     * 当前进度更新回调
                     * @param lelinkServiceInfo
                     * @param easyCastBean
                     * @param position
                     * @param duration
                     */
                    @Override
                    public void onCastPositionUpdate(LelinkServiceInfo lelinkServiceInfo, EasyCastBean easyCastBean, long position, long duration) {
                        LoggerUtil.e("onCastPositionUpdate ");
                    }

                    /**
                     * 此回调在投屏状态更改为停止时触发
                     * @param lelinkServiceInfo
                     * @param easyCastBean
                     */
                    @Override
                    public void onCastStop(final LelinkServiceInfo lelinkServiceInfo, final EasyCastBean easyCastBean) {
                        // 搜索界面退出了播放
                        LoggerUtil.e("搜索退出播放 ");
                    }

                    /**
                     * 投屏操作界面关闭时回调
                     */
                    @Override
                    public void onDismiss() {
                        // 搜索的界面隐藏掉了
                        LoggerUtil.e("onDismiss ");
                        // Closing the picker hides its container, the same step onBackPressed
                        // takes when it dismisses the picker itself.
                        rlLbPull.setVisibility(View.GONE);
                    }
                };
            }

            if (iBrowseListener == null) {
                iBrowseListener = new IBrowseListener() {
                    @Override
                    public void onBrowse(int state, List<LelinkServiceInfo> result) {
                        // Each known browse state shows a toast and writes a log line. Any other
                        // state is ignored.
                        switch (state) {
                            case 1:
                                Toast.makeText(PlayNewActivity.this, "搜索成功", Toast.LENGTH_SHORT).show();
                                LoggerUtil.e("搜索成功: " + JSON.toJSONString(result));
                                break;
                            case -1:
                                Toast.makeText(PlayNewActivity.this, "搜索超时", Toast.LENGTH_SHORT).show();
                                LoggerUtil.e("搜索超时");
                                break;
                            case 2:
                                Toast.makeText(PlayNewActivity.this, "认证失败", Toast.LENGTH_SHORT).show();
                                LoggerUtil.e("认证失败");
                                break;
                            case 3:
                                Toast.makeText(PlayNewActivity.this, "停止搜索", Toast.LENGTH_SHORT).show();
                                LoggerUtil.e("停止搜索");
                                break;
                            default:
                        }
                    }
                };
            }
            LelinkSourceSDK.getInstance().setBrowseResultListener(iBrowseListener);
        }
        // A non-zero result means this SDK build does not support easy cast. The picker is then
        // not opened and rlLbPull stays hidden.
        if (LelinkSourceSDK.getInstance().setEasyCastListener(iEasyCastListener) != 0) {
            Toast.makeText(this, "此sdk包不支持该接入模式", Toast.LENGTH_SHORT).show();
            LoggerUtil.e("此sdk包不支持该接入模式");
            return;
        }
        // 开启搜索界面
        LelinkSourceSDK.getInstance()
                .setSdkInitInfo(this, "YOUR_LELINK_APP_ID",
                        "YOUR_LELINK_APP_SECRET")
                .easyPush(rlLbPull);
        // The container becomes visible after easyPush has been given it.
        rlLbPull.setVisibility(View.VISIBLE);
    }

    private void initViewData() {
        // The title bar and the cast container get status-bar padding at the top. The landscape
        // control bar gets the status-bar height added to its existing left padding.
        UiUtil.setStatusPadding(this, llPlayTitleBox);
        UiUtil.setStatusPadding(this, rlLbPull);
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
        tvMovieName.setOnClickListener(this);
        // Created here, so calls to removeCallbacks or postDelayed that run before this line
        // receive null.
        hideTitleRunnable = new Runnable() {
            @Override
            public void run() {
                controlVisibility(false);
            }
        };

        // Both progress bars get identical listeners, so either bar seeks the player and updates
        // both time labels.
        pbPlay.setOnProgressChangeListener(new VideoProgressBar.OnProgressChangeListener() {
            @Override
            public void changeProgress(long progress) {
                // 在停止拖拽时跳转进度
                // Before the first video is prepared there is no player to seek.
                if (aliPlayer != null) {
                    // The seek happens only when the finger is released. While dragging,
                    // changeProgressHint just shows the time.
                    aliPlayer.seekTo(progress);
                }
                if (handler != null) {
                    // 松开手指后再次延时隐藏
                    handler.removeCallbacks(hideTitleRunnable);
                    handler.postDelayed(hideTitleRunnable, hideTitleTime);
                }
            }

            @Override
            public void changeProgressHint(long progress) {
                // While dragging, both labels follow the thumb and the auto-hide is cancelled.
                // changeProgress schedules it again on release.
                tvPlayTime.setText(StringUtil.generateTime(progress));
                tvPlayTimeBig.setText(StringUtil.generateTime(progress));
                handler.removeCallbacks(hideTitleRunnable);
            }
        });
        pbPlayBig.setOnProgressChangeListener(new VideoProgressBar.OnProgressChangeListener() {
            @Override
            public void changeProgress(long progress) {
                // 在停止拖拽时跳转进度
                // Before the first video is prepared there is no player to seek.
                if (aliPlayer != null) {
                    aliPlayer.seekTo(progress);
                }
                if (handler != null) {
                    // 松开手指后再次延时隐藏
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
        });
        pbPlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // isTouch is set on ACTION_DOWN and cleared on ACTION_UP. Returning false leaves
                // the event to the bar's own drag handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouch = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouch = false;
                        break;

                }
                return false;
            }
        });
        pbPlayBig.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouch = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouch = false;
                        break;

                }
                return false;
            }
        });
        svPlayBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLock) {
                    // Locked: a tap only shows or hides the lock button, and the other controls
                    // stay hidden.
                    llPlayLock.setVisibility(llPlayLock.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    // An open landscape episode grid takes the tap, so closing it does not also
                    // toggle the controls.
                    if (rlBigPartBox.getVisibility() == View.VISIBLE) {
                        // 点击播放之后就隐藏剧集
                        rlBigPartBox.setVisibility(View.GONE);
                        return;
                    }
                    // Example: taps at 1000 and 1300 ms are 300 ms apart, under 400, so the second
                    // toggles play or pause and resets playClickTime. A tap at 1500 after one at
                    // 1000 only toggles the controls.
                    long timeMillis = System.currentTimeMillis();
                    if (timeMillis - playClickTime < 400L) {
                        playOrPause();
                        playClickTime = 0;
                    } else {
                        playClickTime = timeMillis;
                        if (llPlayTitleBox != null) {
                            if (llPlayTitleBox.getVisibility() == View.VISIBLE) {
                                controlVisibility(false);
                            } else {
                                controlVisibility(true);
                                if (handler != null) {
                                    // 3: 正在播放
                                    if (playStatus == 3) {
                                        handler.removeCallbacks(hideTitleRunnable);
                                        handler.postDelayed(hideTitleRunnable, hideTitleTime);
                                    }
                                }
                            }
                        }
                    }


                }

            }
        });
        svPlayBox.setTraceId("TestId");
        svPlayBox.setPlayListener(new PlayLayout.PlayListener() {
            /**
             * 播放器的各种返回状态,目前只需要两个就行
             * @param infoBean
             */
            @Override
            public void onInfo(InfoBean infoBean) {
                // Only the current and buffered positions are handled. The maximum is refreshed
                // from the player's duration on each position update, and the long values are cast
                // to int for the bars.
                switch (infoBean.getCode()) {
                    case CurrentPosition:
                        // playTime follows the live position, which is why addHistory and a source
                        // switch after an error can use it.
                        playTime = infoBean.getExtraValue();
                        pbPlay.setProgressValue((int) playTime);
                        pbPlayBig.setProgressValue((int) playTime);
                        long duration = svPlayBox.getAliPlayer().getDuration();
                        pbPlay.setMaxProgressValue((int) duration);
                        pbPlayBig.setMaxProgressValue((int) duration);
                        if (!isTouch) {
                            tvPlayTime.setText(StringUtil.generateTime(playTime));
                            tvPlayTimeBig.setText(StringUtil.generateTime(playTime));
                        }
                        break;
                    case BufferedPosition:
                        pbPlay.setProgressSecondaryValue((int) infoBean.getExtraValue());
                        pbPlayBig.setProgressSecondaryValue((int) infoBean.getExtraValue());
                        break;
                }
            }

            /**
             * 播放的状态(是否播放,是否暂停,是否正在播放)
             * @param status
             */
            @Override
            public void onStateChanged(int status) {
                // playStatus is what playOrPause and the tap handler read. Per the note on
                // playOrPause, 3 is playing.
                playStatus = status;
                // 3: 正在播放
                if (status == 3) {
                    // Playing shows the pause icons on both bars, schedules the hide and removes
                    // any pause ad. Every other state shows the play icons and cancels the hide.
                    UiUtil.openScreen(PlayNewActivity.this, true);
                    vPlayPause.setBackgroundResource(R.mipmap.icon_play_pause);
                    vPlayPauseBig.setBackgroundResource(R.mipmap.icon_play_pause);
                    // 延时隐藏
                    handler.postDelayed(hideTitleRunnable, hideTitleTime);
                    hidePlayAd();
                } else {
                    UiUtil.openScreen(PlayNewActivity.this, false);
                    vPlayPause.setBackgroundResource(R.mipmap.icon_play_play);
                    vPlayPauseBig.setBackgroundResource(R.mipmap.icon_play_play);
                    handler.removeCallbacks(hideTitleRunnable);
                }
            }

            /**
             * 缓存定位任务 开始
             */
            @Override
            public void onLoadingBegin() {
                LoggerUtil.e("开始缓存");
            }

            /**
             * 缓存定位任务 进度 和 网速
             * @param percent
             * @param netSpeed
             */
            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
                LoggerUtil.e("缓存进度: " + percent + " , 网速: " + netSpeed);
                // Below 100 percent the shared loading view shows; at 100 it hides. This is the
                // same view playVideo uses.
                if (percent < 100) {
                    showCacheLoading();
                } else {
                    hideCacheLoading();
                }
            }

            /**
             * 结束加载
             */
            @Override
            public void onLoadingEnd() {
                LoggerUtil.e("结束缓存");
                hideCacheLoading();
            }

            @Override
            public void onPrepared() {
                // A video that becomes ready while the activity is paused is not started. onResume
                // starts it later if isAutoPlay is true.
                if (!isPause) {
                    svPlayBox.getAliPlayer().start();
                }
                // aliPlayer is only assigned here, so it stays null until the first video is
                // prepared.
                aliPlayer = svPlayBox.getAliPlayer();
                LoggerUtil.e("开始播放");
                // A prepared video hides both error views, sets the bars' maximum and the
                // total-time labels from the duration, and removes the loading view.
                tvVideoPlayError.setVisibility(View.GONE);
                rlVideoPlayError.setVisibility(View.GONE);
                long duration = svPlayBox.getAliPlayer().getDuration();
                pbPlay.setMaxProgressValue((int) duration);
                pbPlayBig.setMaxProgressValue((int) duration);
                tvPlayAllTime.setText(StringUtil.generateTime(duration));
                tvPlayAllTimeBig.setText(StringUtil.generateTime(duration));
                hideLoading();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                LoggerUtil.e("播放失败" + errorInfo.getMsg());
                hideLoading();
                // Any error tries the next source at the same episode index. Once the sources run
                // out, playVideo shows the error box instead.
                playVideo(true, false);
            }

            /**
             * 播放完毕
             */
            @Override
            public void onCompletion() {
                LoggerUtil.e("播放完成");
                // Completion plays the next episode of the same source. After the last episode
                // playVideo stops and keeps the last index.
                playVideo(false, true);
            }
        });

        // Each strip item is an ItemPartView given the episode name, its playing flag and its
        // position.
        partAdapter = new BaseAdapter<PlayListBean.PlayerListDTO.InfoListDTO>() {

            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                ItemPartView itemPartView = new ItemPartView(PlayNewActivity.this);
                return new BaseViewHolder(itemPartView);
            }

            @Override
            public void onBind(BaseViewHolder holder, int position, PlayListBean.PlayerListDTO.InfoListDTO infoListDTO) {
                ItemPartView itemView = (ItemPartView) holder.getItemView();
                itemView.setText(infoListDTO.getInfoName());
                itemView.setPlayStatus(infoListDTO.isPlay());
                itemView.setIndex(position);
            }
        };
        // A tap in the strip plays that episode from the start. Unlike the panel, it does not
        // request the recommendations again.
        partAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<PlayListBean.PlayerListDTO.InfoListDTO>() {
            @Override
            public void onItemClick(int position, PlayListBean.PlayerListDTO.InfoListDTO bean) {
                partIndex = position;
                isInitPlay = false;
                playVideo();
            }

        });
        rvPartList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvPartList.setAdapter(partAdapter);

        partBigAdapter = new BaseAdapter<PlayListBean.PlayerListDTO.InfoListDTO>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                View itemPartBigView = LayoutInflater.from(PlayNewActivity.this).inflate(R.layout.item_part_big, parent, false);
                return new BaseViewHolder(itemPartBigView);
            }

            @Override
            public void onBind(BaseViewHolder holder, int position, PlayListBean.PlayerListDTO.InfoListDTO bean) {
                ConstraintLayout clPartBoxBig = holder.findViewById(R.id.cl_part_box_big);
                TextView tvPartTextBig = holder.findViewById(R.id.tv_part_text_big);
                View vPlayIconBig = holder.findViewById(R.id.v_play_icon_big);
                tvPartTextBig.setText(bean.getInfoName());
                // The playing episode shows the play icon, the selected background and the
                // selected text colour. All others get the default background and colour.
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
            public void onItemClick(int position, PlayListBean.PlayerListDTO.InfoListDTO infoListDTO) {
                partIndex = position;
                isInitPlay = false;
                playVideo();
            }
        });

        // Four columns in the landscape grid. playListSuccess replaces this with one column for
        // one video type.
        rlBigPartBox.setLayoutManager(new GridLayoutManager(this, 4));
        rlBigPartBox.setAdapter(partBigAdapter);

        rlRecommendList.setLayoutManager(new GridLayoutManager(this, 3));
        likeAdapter = new BaseAdapter<MovieBean>() {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                // 创建控件
                View viewLike = LayoutInflater.from(PlayNewActivity.this).inflate(R.layout.item_movie, parent, false);
                return new BaseViewHolder(viewLike);
            }

            @Override
            public void onBind(BaseViewHolder holder, int position, MovieBean bean) {
                ImageView ivMovieImg = holder.findViewById(R.id.iv_movie_img);
                TextView tvMovieTitle = holder.findViewById(R.id.tv_movie_title);
                View svScoreBox = holder.findViewById(R.id.sv_score_box);
                ConstraintLayout clMovieItemBox = holder.findViewById(R.id.cl_movie_item_box);
                svScoreBox.setVisibility(View.GONE);
                // position % 3 gives the column in the three-column grid. The left item pads 6 dp
                // on its right, the middle 3 dp on each side, and the right 6 dp on its left, so
                // every item gives up 6 dp. Example: position 4 is column 1.
                switch (position % 3) {
                    case 0:
                        clMovieItemBox.setPadding(0, 0, UiUtil.dpToPx(PlayNewActivity.this, 6f), 0);
                        break;
                    case 1:
                        clMovieItemBox.setPadding(UiUtil.dpToPx(PlayNewActivity.this, 3f), 0, UiUtil.dpToPx(PlayNewActivity.this, 3f), 0);
                        break;
                    case 2:
                        clMovieItemBox.setPadding(UiUtil.dpToPx(PlayNewActivity.this, 6f), 0, 0, 0);
                        break;
                }
                tvMovieTitle.setText(bean.getName());
                GlideUtil.loadRound(ivMovieImg, bean.getCoverUrl(), 4);
            }
        };
        // The current movie's progress is saved and playback paused first. isAutoPlay is cleared
        // so returning here does not restart the old video on its own, and the chosen movie
        // travels as the intent extra loadViewData reads.
        likeAdapter.setOnItemClickListener((position, bean) -> {
            isInitPlay = false;
            isAutoPlay = false;
            if (aliPlayer != null) {
                aliPlayer.pause();
            }
            // 添加历史记录
            addHistory(movieBean);
            Intent intent = new Intent(PlayNewActivity.this, PlayNewActivity.class);
            intent.putExtra("intent_movie_detail", bean);
            startActivity(intent);
        });

        // A no-more-data footer is added below the recommendations.
        View likeFooter = LayoutInflater.from(PlayNewActivity.this).inflate(R.layout.item_no_more_data, null, false);
        likeAdapter.setBottomView(likeFooter);
        rlRecommendList.setAdapter(likeAdapter);

    }


    // 显示播放暂停时的广告
    private void showPlayAd() {
        isAutoPlay = false;
        // Landscape replaces any earlier big-video ad and keeps the portrait box hidden. Portrait
        // empties the box and loads a new ad into it, which hides again on dismiss, click or
        // render failure.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (adUtilManageBig != null) {
                AdUtilManage.destroy(adUtilManageBig);
            }
            rlPlayAdBox.setVisibility(View.GONE);
            adUtilManageBig = AdUtilManage.initBigVideo(this, "YOUR_AD_CODE_ID_BIG_VIDEO");

        } else {
            if (adUtilManage != null) {
                AdUtilManage.destroy(adUtilManage);
            }
            rlPlayAdBox.removeAllViews();
            adUtilManage = AdUtilManage.initShow(this, rlPlayAdBox, "YOUR_AD_CODE_ID_PAUSE", 0f, new TTNativeExpressAd.AdInteractionListener() {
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
                public void onRenderSuccess(View view, float width, float height) {

                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    rlPlayAdBox.setVisibility(View.GONE);
                }
            });


        }
    }


    /**
     * 隐藏播放暂停时的广告
     */
    private void hidePlayAd() {
        // Called when playback starts, after playOrPause resumes, and on every configuration
        // change.
        rlPlayAdBox.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: the cast picker, then the landscape episode grid, then
        // the slide-up panel. Only after that does backClick run, which leaves landscape before it
        // finishes.
        if (LelinkSourceSDK.getInstance().isBrowseShowing()) {
            LelinkSourceSDK.getInstance().dismissBrowserUI();
            rlLbPull.setVisibility(View.GONE);
            return;
        }
        if (rlBigPartBox.getVisibility() == View.VISIBLE) {
            rlBigPartBox.setVisibility(View.GONE);
            return;
        }
        if (fragmentShow) {
            hideFragmentBox();
        } else {
            backClick();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isPause is cleared first so later player callbacks may start playback. The player
        // restarts here only if it exists and isAutoPlay is true.
        isPause = false;
        if (aliPlayer != null) {
            if (isAutoPlay) {
                aliPlayer.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPause is set before saving, and the history is written each time the activity leaves
        // the foreground, so the last position is kept.
        isPause = true;
        if (aliPlayer != null) {
            aliPlayer.pause();
        }
        // 保存播放记录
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
        // After the source change the recommendations are requested again with the current movie's
        // id and tag.
        presenter.getLike(movieBean.getId(), movieBean.getVideoTag());
    }

    private void playVideo() {
        playVideo(false, false);
    }

    /**
     * isChangeType moves to the next source and isPlayNext to the next episode. The source index is
     * advanced and checked before its list is read.
     */
    private void playVideo(boolean isChangeType, boolean isPlayNext) {
        // The loading view shows first, and every early return below hides it again. On the normal
        // path onPrepared or onError ends it.
        showLoading();
        rlVideoPlayError.setVisibility(View.GONE);
        if (isChangeType) {
            LoggerUtil.e("下一播放源");
            typeIndex++;
        }
        // Example with two sources: an error at typeIndex 1 raises it to 2, which is at least 2,
        // so the error box shows and nothing plays.
        if (typeIndex >= playerList.size()) {
            tvVideoPlayError.setVisibility(View.GONE);
            rlVideoPlayError.setVisibility(View.VISIBLE);
            hideLoading();
            return;
        }
        if (isChangeType) {
            Toast.makeText(this, "正在播放", Toast.LENGTH_SHORT).show();
        }
        PlayListBean.PlayerListDTO playerListDTO = playerList.get(typeIndex);
        List<PlayListBean.PlayerListDTO.InfoListDTO> infoList = playerListDTO.getInfoList();
        // The episode index advances only after the source has been checked, so an index past the
        // end is caught by the range check below.
        if (isPlayNext) {
            partIndex++;
        }
        // An episode reached by completion or picked by the user starts at its beginning; only
        // the first play of a list resumes the saved position.
        if (isPlayNext || !isInitPlay) {
            playTime = 0;
        }
        // The source button follows typeIndex, and the source panel reads its selection from this
        // text.
        tvMovieTypeBtn.setText(playerListDTO.getPlayerName());
        // Past the last episode nothing more plays: loading ends and the index stays on the last
        // episode.
        if (partIndex >= infoList.size()) {
            if (isInitPlay && !infoList.isEmpty()) {
                infoList.get(0);
            }
            // Example: with 12 episodes a partIndex of 12 becomes 11; an empty list gives 0.
            // Playback stays on whatever was loading, and loading ends.
            partIndex = Math.max(0, infoList.size() - 1);
            hideLoading();
            return;
        }
        // 遍历,选择出来播放的某一集
        for (int i = 0; i < infoList.size(); i++) {
            PlayListBean.PlayerListDTO.InfoListDTO infoListDTO = infoList.get(i);
            if (i == partIndex) {
                String infoUrl = infoListDTO.getInfoUrl();
                // For this source type the episode URL goes straight to the PlayLayout, with a
                // pending position applied first and then cleared. Other types ask the presenter
                // to resolve infoUrl through the app's parse address, and playback continues in
                // getPlayAddress.
                if (playerListDTO.getPlayerType() == 20) {
                    if (playTime > 0) {
                        svPlayBox.setPlayTime(playTime);
                        playTime = 0;
                    }
                    svPlayBox.setVideoUrl(infoUrl);
                } else {
                    // Without a parse address the method shows the error and returns here, before
                    // any episode is marked as playing and before the list is refreshed.
                    if (MyApplication.playAddressBean == null) {
                        // 没有获取到解析地址
                        hideLoading();
                        getPlayAddressError();
                        return;
                    }
                    presenter.getPlayAddressNew(MyApplication.playAddressBean.getUrl(), MyApplication.playAddressBean.getMethod(), infoUrl);
                }
                // Exactly one entry, the one at partIndex, ends with isPlay true, and both
                // adapters draw their state from these flags.
                infoListDTO.setPlay(true);
            } else {
                infoListDTO.setPlay(false);
            }
        }
        // 刷新剧集列表
        initMovieViewData(infoList);
    }

    private void initMovieViewData(List<PlayListBean.PlayerListDTO.InfoListDTO> infoList) {
        // Both adapters and, if it exists, the episode panel get the same list and scroll to the
        // playing index. The landscape grid is closed so a pick does not leave it covering the
        // video.
        partAdapter.setDataList(infoList);
        partAdapter.notifyDataSetChanged();
        rvPartList.scrollToPosition(partIndex);
        partBigAdapter.setDataList(infoList);
        partBigAdapter.notifyDataSetChanged();
        rlBigPartBox.scrollToPosition(partIndex);
        rlBigPartBox.setVisibility(View.GONE);
        if (partFragment != null) {
            partFragment.setInfoList(infoList);
        }
    }

    /**
     * 播放或者暂停
     * 2: 准备完成 3: 正在播放 4: 暂停 5: 停止 6: 播放完成
     */
    private void playOrPause() {
        // The cases fall through in order. Stopped (5) prepares, rewinds and starts; completed (6)
        // rewinds and starts; ready (2) or paused (4) just start. Any other status, such as
        // loading, does nothing, and a null player is not checked here.
        switch (playStatus) {
            case 3:
                aliPlayer.pause();
                showPlayAd();
                // showPlayAd has just cleared isAutoPlay. Setting it back means a user pause still
                // lets onResume restart playback.
                isAutoPlay = true;
                break;
            case 5:
                aliPlayer.prepare();
                // fall through
            case 6:
                aliPlayer.seekTo(0);
                // fall through
            case 2:
            case 4:
                aliPlayer.start();
                hidePlayAd();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
        // Whatever the new orientation, the pause ad box is hidden.
        hidePlayAd();
    }

    private void changeScreen() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) svPlayBox.getLayoutParams();
        // The branch follows the requested orientation, not the current one, so it toggles even
        // before the rotation has finished.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 竖屏 先改变这个状态再去设置大小, 画面应该就会跟随屏幕的宽度尺寸变换
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            // With height MATCH_CONSTRAINT the ratio sets the height from the width. Example: 1080
            // px wide gives 1080 × 23 / 36 = 690 px.
            layoutParams.dimensionRatio = "36:23";
            llControlBoxBig.setVisibility(View.GONE);
            llPlayLock.setVisibility(View.GONE);
            rvPartList.setVisibility(View.VISIBLE);
            llControlBox.setVisibility(View.VISIBLE);
            // 强制刷新
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvPartList.requestLayout();
                }
            }, 2000);
        } else {
            // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            llControlBoxBig.setVisibility(View.VISIBLE);
            llPlayLock.setVisibility(View.VISIBLE);
            rvPartList.setVisibility(View.GONE);
            llControlBox.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);
        }
        // Both branches then show the controls for the new layout, apply the player size and slide
        // away any open panel.
        controlVisibility(true);
        svPlayBox.setLayoutParams(layoutParams);
        hideFragmentBox();
    }

    private void backClick() {
        // In landscape, back only returns to portrait and unlocks. A second back then finishes the
        // activity.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 横屏的情况下退出去处理竖屏的情况
            changeScreen();
            changeLock(false);
            return;
        }
        UiUtil.openScreen(PlayNewActivity.this, false);
        finish();
    }


    /**
     * 控件的展示/隐藏,横屏/竖屏展示也在这里进行
     *
     * @param show
     */
    private void controlVisibility(boolean show) {
        // Portrait and landscape use separate control bars. The choice reads the requested
        // orientation, so it follows changeScreen immediately.
        llPlayTitleBox.setVisibility(show ? View.VISIBLE : View.GONE);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Fullscreen is only added when hiding in landscape. Showing in landscape leaves it as
            // it is, and portrait always clears it.
            if (!show) {
                // 加上全屏标志
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            UiUtil.navigationOrStatusVisibility(this, show);
            llControlBoxBig.setVisibility(show ? View.VISIBLE : View.GONE);
            llPlayLock.setVisibility(show ? View.VISIBLE : View.GONE);
            llControlBox.setVisibility(View.GONE);
        } else {
            // 竖屏
            // 去除全屏标志
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            llControlBoxBig.setVisibility(View.GONE);
            llPlayLock.setVisibility(View.GONE);
            llControlBox.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (lbvLoad.getVisibility() == View.VISIBLE) {
            // 如果已经开始动画了则返回
            return;
        }
        // The loop animation starts only when the view changes from hidden to visible. hideLoading
        // only hides the view.
        lbvLoad.setVisibility(View.VISIBLE);
        lbvLoad.startLoop();
    }

    @Override
    public void hideLoading() {
        lbvLoad.setVisibility(View.GONE);
    }

    public void showCacheLoading() {
        // Buffering uses the same loading view, so a buffer end can also hide loading that
        // playVideo showed.
        this.showLoading();
    }

    public void hideCacheLoading() {
        this.hideLoading();
    }

    @Override
    public void goDetail() {
        // Replaces this screen with the detail screen for the same movie. finish takes the player
        // off the back stack.
        Intent intent = new Intent(PlayNewActivity.this, MovieDetailActivity.class);
        intent.putExtra("intent_movie_detail", movieBean);
        startActivity(intent);
        finish();
    }

    @Override
    public void playListSuccess(PlayListBean result) {
        // The fetched fields are copied into movieBean, the header is refreshed and the
        // recommendations are requested. The sources then replace playerList, and the first play
        // starts with isInitPlay true so a saved position resumes.
        if (playerList == null) {
            playerList = new ArrayList<>();
        }
        if (movieBean != null && result != null) {
            // 补充数据
            movieBean.setName(result.getName());
            movieBean.setCoverUrl(result.getCoverUrl());
            movieBean.setUpState(result.getUpState());
            movieBean.setDoubanScore(result.getDoubanScore());
            movieBean.setVideoArea(result.getVideoArea());
            movieBean.setVideoYear(result.getVideoYear());
            movieBean.setVideoTag(result.getVideoTag());
            initMovieData();
            presenter.getLike(movieBean.getId(), movieBean.getVideoTag());
        }
        isInitPlay = true;
        playerList = result.getPlayerList();
        playVideo();
        // 设置tag
        videoType = result.getVideoType();
        // For this one video type the landscape episode grid drops to a single column.
        if ("综艺".equals(result.getVideoType())) {
            rlBigPartBox.setLayoutManager(new GridLayoutManager(this, 1));
        }
    }

    @Override
    public void getPlayAddress(String playUrl) {
        // The position is set before the URL so the new stream starts at the saved point. An
        // episode the user picked starts at its beginning, whatever position the episode still
        // playing has reported meanwhile.
        svPlayBox.setPlayTime(isInitPlay ? playTime : 0);
        try {
            // If setting the URL throws, the error box replaces the loading view and the plain
            // error text is hidden.
            svPlayBox.setVideoUrl(playUrl);
        } catch (Exception e) {
            LoggerUtil.e("播放失败: " + playUrl + " ------ " + e.getMessage());
            tvVideoPlayError.setVisibility(View.GONE);
            rlVideoPlayError.setVisibility(View.VISIBLE);
            hideLoading();
            return;
        }
        rlVideoPlayError.setVisibility(View.GONE);
    }

    @Override
    public void getPlayAddressError() {
        // Only shows the error box. playVideo hides the loading view before calling this.
        rlVideoPlayError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDayHot(List<MovieBean> list) {
        // Showing the list also loads a feed ad into rlAdBox, so each call requests a new ad.
        llLikeBox.setVisibility(View.VISIBLE);
        likeAdapter.setDataList(list);
        likeAdapter.notifyDataSetChanged();
        loadAd();
    }

    private void loadAd() {
        // The ad is requested at the screen width in dp, with 0 as the height in
        // setExpressViewAcceptedSize, and a count of 1.
        float screenWidthDp = UiUtil.getScreenWidthDp(this);
        // 创建信息流广告加载器
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);

        // 请求广告，对请求回调的广告作渲染处理
        ttAdNative.loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID_FEED")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(screenWidthDp, 0)//用于控制模板广告的大小
                .setAdloadSeq(1)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LoggerUtil.i("穿山甲广告加载失败" + code + "--ss--" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                LoggerUtil.i("穿山甲广告加载成功");
                // Earlier ads are removed first. Each loaded view is added and then rendered.
                rlAdBox.removeAllViews();
                for (TTNativeExpressAd ttNativeExpressAd : ttNativeExpressAds) {
                    rlAdBox.addView(ttNativeExpressAd.getExpressAdView());
                    ttNativeExpressAd.render();
                    ttNativeExpressAd.setDislikeCallback(PlayNewActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                            // Opening the dislike prompt clears and hides the ad box right away.
                            if (rlAdBox != null) {
                                rlAdBox.removeAllViews();
                                rlAdBox.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSelected(int i, String s, boolean b) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void showNoMore() {
        // Hides the whole recommendation block, title included.
        llLikeBox.setVisibility(View.GONE);
    }

    private void addHistory(MovieBean movieBean) {
        // With no movie nothing is saved. Otherwise this movie's entry moves to the head with the
        // current episode, position and save time.
        if (movieBean == null) {
            return;
        }
        PlayHistoryBean historyBean = null;
        // Only the first matching entry is removed and reused, so any fields not set below keep
        // their old values.
        for (int i = 0; i < playHistories.size(); i++) {
            PlayHistoryBean playHistoryBean = playHistories.get(i);
            if (playHistoryBean.getMovieId() == movieBean.getId()) {
                playHistories.remove(i);
                historyBean = playHistoryBean;
                break;
            }
        }
        if (historyBean == null) {
            historyBean = new PlayHistoryBean();
        }

        historyBean.setMovieId(movieBean.getId());
        historyBean.setPartIndex(partIndex);
        historyBean.setPlayTime(playTime);
        historyBean.setSaveTime(System.currentTimeMillis());
        historyBean.setMovieBean(movieBean);
        try {
            // The episode name comes from the strip adapter's list. If that list is not set or
            // partIndex is out of range, the exception is caught and the name keeps its old value.
            historyBean.setPartName(partAdapter.getDataList().get(partIndex).getInfoName());
        } catch (Exception e) {
            LoggerUtil.e("记录集数名称失败");
        }
        // 添加到头部
        playHistories.add(0, historyBean);
        // Example: 20 entries after the insert drop index 19 and leave 19, so the list always ends
        // below 20 entries.
        while (playHistories.size() >= 20) {
            playHistories.remove(19);
        }
        // The whole list is written back as JSON under the key initData reads.
        MyApplication.aCache.put("cache_key_history", JSON.toJSONString(playHistories));

    }
}
