/*
 * Hosts the main screen, where up to five bottom tabs switch between fragments stacked in one
 * container. Each fragment is created on the first visit to its tab and afterwards shown or hidden
 * rather than replaced. A tab click goes through onClick to showFragmentByIndex, which first calls
 * refreshBar to recolor the tab bar, navigation bar and status bar, then shows only the chosen
 * fragment. UpdatePresenter can deliver an update offer to showUpdateDialog. After that,
 * DownloadService reports progress through the listener methods, which set downloadSuccess and
 * drive the UpdateDialog. Touches outside a focused text field also hide the soft keyboard.
 */
package com.privalix.shapi.activity;

import a.a.a.MyApplication;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.novel.pangolin.NovelSDK;
import com.bytedance.sdk.dp.IDPWidget;
import com.umeng.analytics.MobclickAgent;
import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseMvpActivity;
import com.privalix.shapi.bean.UpdateBean;
import com.privalix.shapi.contract.UpdateContract;
import com.privalix.shapi.fragment.HomeFragment;
import com.privalix.shapi.fragment.MovieFragment;
import com.privalix.shapi.fragment.NavigationFragment;
import com.privalix.shapi.fragment.VideoFragment;
import com.privalix.shapi.presenter.UpdatePresenter;
import com.privalix.shapi.util.AppUtil;
import com.privalix.shapi.util.DownloadService;
import com.privalix.shapi.util.GeneralUtil;
import com.privalix.shapi.util.UiUtil;
import com.privalix.shapi.widget.TabLinearLayout;
import com.privalix.shapi.widget.UpdateDialog;

import java.util.Arrays;
import java.util.List;

public class HomeActivity extends BaseMvpActivity<UpdatePresenter> implements UpdateContract.View, View.OnClickListener, DownloadService.OnReceiveMessageListener {

    /**
     * The tab bar container. Its background turns black on the video tab and white elsewhere,
     * animating only when the video tab is entered or left.
     */
    private LinearLayout clTab;

    private FrameLayout flFragmentBox;
    private TabLinearLayout llHomeTab;
    private TabLinearLayout llMovieTab;
    private TabLinearLayout llNavigationTab;
    private TabLinearLayout llBookTab;
    private TabLinearLayout llVideoTab;

    private IDPWidget mIDPWidget;
    /**
     * Five slots indexed by the position constants; a null slot means that tab's fragment has not
     * been created yet. The list comes from Arrays.asList, so set works but add and remove throw,
     * and the size stays at five.
     */
    private List<Fragment> fragments;
    /**
     * Path of the finished download. endDownload sets it only when downloadSuccess is true, and
     * the update dialog's confirm uses it to build the install intent.
     */
    private String downloadPath;
    /**
     * The tab shown before the current switch. refreshBar reads it to decide whether to animate
     * and then overwrites it with the new position.
     */
    private int selectPosition;
    private UpdateDialog updateDialog;
    /**
     * Requested with request code 1000 when the update is confirmed without these permissions.
     */
    protected String[] needInstallPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Becomes true only after a progress report of 100 or more; any lower report, or a call to
     * error, sets it back to false.
     */
    private boolean downloadSuccess;
    private Handler mainHandler;
    /**
     * Kept in a field so the runnable can post itself again while it waits for the book fragment's
     * view.
     */
    private Runnable bookChangePaddingRunnable;

    /**
     * These values are indexes into fragments.
     */
    private final int HOME_POSITION = 0;
    private final int MOVIE_POSITION = 1;
    private final int NAVIGATION_POSITION = 2;
    private final int BOOK_POSITION = 3;
    private final int VIDEO_POSITION = 4;

    /**
     * Zero makes the first back press always show the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setDarkStatus();
        mainHandler = new Handler(getMainLooper());
        initView();
        initListener();
    }

    @Override
    protected void initPresenter() {
        presenter = new UpdatePresenter();
        presenter.attachView(this);
    }

    private void initView(){
        flFragmentBox = findViewById(R.id.fl_fragment_box);
        clTab = findViewById(R.id.cl_tab);
        llHomeTab = findViewById(R.id.ll_home_tab);
        llMovieTab = findViewById(R.id.ll_movie_tab);
        llNavigationTab = findViewById(R.id.ll_navigation_tab);
        llBookTab = findViewById(R.id.ll_book_tab);
        llVideoTab = findViewById(R.id.ll_video_tab);

        // With ad content off, both the book and video tabs are hidden. With it on, only the video
        // tab is forced visible, and the book tab keeps its layout visibility.
        if(MyApplication.isOpenAdContent()){
            llVideoTab.setVisibility(View.VISIBLE);
        }else {
            llBookTab.setVisibility(View.GONE);
            llVideoTab.setVisibility(View.GONE);
        }

        if(MyApplication.isOpenMovie()){
            llMovieTab.setVisibility(View.VISIBLE);
        }else {
            llMovieTab.setVisibility(View.GONE);
        }

        llHomeTab.setImageResource(R.mipmap.icon_tab_home);
        llMovieTab.setImageResource(R.mipmap.icon_tab_movie);
        llNavigationTab.setImageResource(R.mipmap.icon_tab_navigation);
        llBookTab.setImageResource(R.mipmap.icon_tab_book);
        llVideoTab.setImageResource(R.mipmap.icon_tab_video);

        llHomeTab.setText(R.string.tab_home);
        llMovieTab.setText(R.string.tab_movie);
        llNavigationTab.setText(R.string.tab_navigation);
        llBookTab.setText(R.string.tab_book);
        llVideoTab.setText(R.string.tab_video);

        // Must come before showFragmentByIndex, which reads these slots. selectPosition starts at
        // home so refreshBar sees no move away from video and skips the color animation.
        fragments = Arrays.asList(null, null, null, null, null);
        selectPosition = HOME_POSITION;
        showFragmentByIndex(HOME_POSITION);

        // Both requests are sent at creation; an available update comes back through
        // showUpdateDialog.
        presenter.getUpdateLog();
        presenter.getCategory();
    }

    private void initListener(){
        llHomeTab.setOnClickListener(this);
        llMovieTab.setOnClickListener(this);
        llNavigationTab.setOnClickListener(this);
        llBookTab.setOnClickListener(this);
        llVideoTab.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Passes resume on to the widget's fragment; both the widget and its fragment are checked
        // because either may be null.
        if(mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back must be pressed twice within 2000 ms to leave. With presses at t and t+1500 ms, the
        // first shows the hint and the second exits. With presses at t and t+2500 ms, both only
        // show the hint. Before exiting, the analytics agent is told the process is ending.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, getResources().getString(R.string.back_hint), Toast.LENGTH_SHORT).show();
        } else {
            MobclickAgent.onKillProcess(getApplicationContext());
            super.onBackPressed();
        }
    }

    /**
     * Marks one tab with its checked icon and selected color but leaves the others alone, so
     * callers reset the other tabs first. Any other position changes nothing.
     */
    private void select(int position){
        switch (position) {
            case HOME_POSITION:
                llHomeTab.setImageResource(R.mipmap.icon_tab_home_checked);
                llHomeTab.setTextColor(getResources().getColor(R.color.tab_selected));

                break;
            case MOVIE_POSITION:
                llMovieTab.setImageResource(R.mipmap.icon_tab_movie_checked);
                llMovieTab.setTextColor(getResources().getColor(R.color.tab_selected));

                break;
            case NAVIGATION_POSITION:
                llNavigationTab.setImageResource(R.mipmap.icon_tab_navigation_checked);
                llNavigationTab.setTextColor(getResources().getColor(R.color.tab_selected));

                break;
            case BOOK_POSITION:
                llBookTab.setImageResource(R.mipmap.icon_tab_book_checked);
                llBookTab.setTextColor(getResources().getColor(R.color.tab_selected));

                break;
            case VIDEO_POSITION:
                llVideoTab.setImageResource(R.mipmap.icon_tab_video_checked);
                llVideoTab.setTextColor(getResources().getColor(R.color.tab_selected));
                break;
            default:
                break;
        }
    }

    /**
     * Resets icons only; text colors are reset separately through setTabTextColorAll.
     */
    private void unSelectAll(){
        llNavigationTab.setImageResource(R.mipmap.icon_tab_navigation);
        llMovieTab.setImageResource(R.mipmap.icon_tab_movie);
        llBookTab.setImageResource(R.mipmap.icon_tab_book);
        llVideoTab.setImageResource(R.mipmap.icon_tab_video);
        llHomeTab.setImageResource(R.mipmap.icon_tab_home);
    }

    private void setTabTextColorAll(int color){
        llNavigationTab.setTextColor(color);
        llMovieTab.setTextColor(color);
        llBookTab.setTextColor(color);
        llVideoTab.setTextColor(color);
        llHomeTab.setTextColor(color);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any id not matched below, including the home tab, falls through to the home branch.
        unSelectAll();
        if(id == R.id.ll_navigation_tab){
            select(NAVIGATION_POSITION);
            showFragmentByIndex(NAVIGATION_POSITION);
        }else if(id == R.id.ll_movie_tab){
            select(MOVIE_POSITION);
            showFragmentByIndex(MOVIE_POSITION);
        }else if(id == R.id.ll_book_tab){
            select(BOOK_POSITION);
            showFragmentByIndex(BOOK_POSITION);
        }else if(id == R.id.ll_video_tab){
            select(VIDEO_POSITION);
            showFragmentByIndex(VIDEO_POSITION);
        }else {
            select(HOME_POSITION);
            showFragmentByIndex(HOME_POSITION);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each finger-down, hides the soft keyboard when a text field has focus and the touch
        // lands outside it. The event is still passed on, so the touch reaches its target either
        // way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the touch against the field's window location using strict inequalities, so a touch
     * exactly on an edge counts as outside. For example, a field at (100,200) sized 300x50 spans x
     * 100–400 and y 200–250, so a touch at (50,220) returns true. A null or non-EditText view
     * returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = { 0, 0 };
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }

        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The bars are refreshed first. Then, if the chosen slot is still null, its fragment is
     * created and added in the same transaction that shows it. Every other fragment that exists is
     * hidden, so views stay alive across tab switches.
     */
    public void showFragmentByIndex(int position) {
        unSelectAll();
        refreshBar(position);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if(fragments.get(position) == null) {
            switch (position) {
                case VIDEO_POSITION:
                    llVideoTab.setTextColor(getResources().getColor(R.color.tab_selected));
                    fragments.set(VIDEO_POSITION, VideoFragment.newInstance());
                    fragmentTransaction.add(R.id.fl_fragment_box, fragments.get(VIDEO_POSITION));
                    break;
                case BOOK_POSITION:
                    llBookTab.setTextColor(getResources().getColor(R.color.tab_selected));
                    // The book tab's fragment comes from the novel SDK singleton rather than from
                    // a newInstance factory.
                    Fragment fragment = NovelSDK.INSTANCE.getNovelFragment();
                    // Retry until the novel fragment has a view, then push it below the status bar
                    bookChangePaddingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            View contentView = fragment.getView();
                            if(contentView == null){
                                // Posts itself again every 100 ms, with no limit, until the view
                                // exists. The padding is applied only once, when the book slot is
                                // first filled.
                                mainHandler.postDelayed(bookChangePaddingRunnable, 100);
                                return;
                            }
                            contentView.setPadding(contentView.getPaddingLeft(),
                                    contentView.getPaddingTop()+getStatusBarHeight(),
                                    contentView.getPaddingRight(),
                                    contentView.getPaddingBottom());
                        }
                    };
                    mainHandler.postDelayed(bookChangePaddingRunnable, 100);
                    fragments.set(BOOK_POSITION,fragment);
                    fragmentTransaction.add(R.id.fl_fragment_box, fragments.get(BOOK_POSITION));
                    break;
                case NAVIGATION_POSITION:
                    llNavigationTab.setTextColor(getResources().getColor(R.color.tab_selected));
                    fragments.set(NAVIGATION_POSITION, NavigationFragment.newInstance());
                    fragmentTransaction.add(R.id.fl_fragment_box, fragments.get(NAVIGATION_POSITION));
                    break;
                case MOVIE_POSITION:
                    llMovieTab.setTextColor(getResources().getColor(R.color.tab_selected));
                    fragments.set(MOVIE_POSITION, MovieFragment.newInstance());
                    fragmentTransaction.add(R.id.fl_fragment_box, fragments.get(MOVIE_POSITION));
                    break;
                case HOME_POSITION:
                default:
                    llHomeTab.setTextColor(getResources().getColor(R.color.tab_selected));
                    fragments.set(HOME_POSITION, HomeFragment.newInstance());
                    fragmentTransaction.add(R.id.fl_fragment_box, fragments.get(HOME_POSITION));
                    break;
            }
        }

        // Runs over all five slots. The chosen slot is non-null after the creation step above, and
        // hide is only called on slots whose fragment exists.
        for (int i = 0; i < fragments.size(); i++) {
            if(i == position) {
                fragmentTransaction.show(fragments.get(i));
            } else if(fragments.get(i) != null) {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        // commit schedules the transaction, so the fragment change takes effect on a later pass of
        // the main loop.
        fragmentTransaction.commit();
    }

    /**
     * Video uses a black bar and window and the other tabs use white. The 200 ms color animation
     * runs only when moving into or out of video, judged by selectPosition before it is updated.
     * For example, home→video animates white to black, while movie→home does not animate.
     * setStatusDark receives false for video and movie and true for the rest.
     */
    private void refreshBar(int position){
        if(position == VIDEO_POSITION){
            clTab.setBackgroundColor(Color.BLACK);
            if(selectPosition != VIDEO_POSITION) {
                AppUtil.backgroundAnimation(clTab, Color.WHITE, Color.BLACK, 200);
            }
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setBackgroundDrawableResource(R.color.black);
        }else {
            clTab.setBackgroundColor(Color.WHITE);
            if(selectPosition == VIDEO_POSITION) {
                AppUtil.backgroundAnimation(clTab, Color.BLACK, Color.WHITE, 200);
            }
            getWindow().setNavigationBarColor(Color.WHITE);
            getWindow().setBackgroundDrawable(null);
        }
        if (position == VIDEO_POSITION || position == MOVIE_POSITION) {
            UiUtil.setStatusDark(this, false);
        } else {
            UiUtil.setStatusDark(this, true);
        }

        // Every tab's text is set to the unselected color before select recolors the chosen tab.
        setTabTextColorAll(getResources().getColor(R.color.tab_un_selected));
        selectPosition = position;
        select(position);
    }

    @Override
    public void showUpdateDialog(UpdateBean updateBean) {
        // Each offer creates a new dialog and replaces the field, so later progress callbacks
        // update the newest dialog.
        updateDialog = new UpdateDialog(this, updateBean);
        updateDialog.setOnClickBtnListener(new UpdateDialog.OnClickBtnListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm(UpdateBean updateBean) {
                // Without storage permission, confirm only requests it, and the user must press
                // confirm again. With permission and a finished download, it opens the installer
                // for downloadPath. Otherwise it registers this activity for progress reports and
                // starts the service with the update's address in the downloadUrl extra.
                if (permissionInstall()) {
                    if(downloadSuccess){
                        startActivity(GeneralUtil.getInstallAppIntent(HomeActivity.this, downloadPath));
                    }else {
                        DownloadService.addOnReceiveMessageListener(HomeActivity.this);
                        Intent intent = new Intent(HomeActivity.this, DownloadService.class);
                        intent.putExtra("downloadUrl", updateBean.getDownloadAddress());
                        startService(intent);
                    }
                } else {
                    ActivityCompat.requestPermissions(HomeActivity.this, needInstallPermissions, 1000);
                }
            }
        });
        updateDialog.show();
    }

    @Override
    public void startDownload(String id) {
        // The id is not used; the dialog's progress is reset to zero.
        updateDialog.updateProgress(0);
    }

    @Override
    public void setDownloadProgress(int progress) {
        // For example, 99 leaves the flag false and 100 sets it; the value is still passed to the
        // dialog unchanged.
        if(progress >= 100){
            downloadSuccess = true;
        }else{
            downloadSuccess = false;
        }
        updateDialog.updateProgress(progress);
    }

    @Override
    public void endDownload(String path) {
        // The path is kept only when the last progress reached 100. Otherwise the failure goes
        // through error, which clears the flag and puts the dialog into its error state.
        if(downloadSuccess) {
            downloadPath = path;
            updateDialog.updateProgress(100);
            GeneralUtil.getInstallAppIntent(this, path);
        }else {
            error("未下载完成");
        }
    }

    @Override
    public void error(String error) {
        downloadSuccess = false;
        updateDialog.downloadError();
    }

    private boolean permissionInstall(){
        // Both read and write storage must be granted; if either is missing, this returns false.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

}
