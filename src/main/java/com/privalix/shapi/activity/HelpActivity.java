/*
 * Shows a help screen with four menu rows and a back row: each menu row opens one shared feedback
 * dialog tagged with that row's category string, and the back row closes the screen. initView
 * looks up the views and wires every click to this activity, while initPresenter attaches a
 * HelpPresenter to this view. When the dialog is confirmed, the category and the typed text go to
 * the presenter's submit. The presenter answers through submitSuccess, which closes the dialog and
 * shows a short toast.
 */
package com.privalix.shapi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseMvpActivity;
import com.privalix.shapi.contract.HelpContract;
import com.privalix.shapi.presenter.HelpPresenter;
import com.privalix.shapi.widget.FeedbackDialog;

public class HelpActivity extends BaseMvpActivity<HelpPresenter> implements HelpContract.View, View.OnClickListener {

    private RelativeLayout llPageTitleBox;
    private TextView tvPageTitle;
    private LinearLayout llTitleBackBox;

    private LinearLayout llHelpMenu;
    private LinearLayout llMenuAd;
    private LinearLayout llMenuNet;
    private LinearLayout llMenuMy;
    private LinearLayout llMenuProposal;

    /**
     * One dialog is reused for every category. It is created on the first menu click, and
     * submitSuccess relies on it already existing.
     */
    private FeedbackDialog feedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setDarkStatus();
        initView();
    }

    @Override
    protected void initPresenter() {
        presenter = new HelpPresenter();
        presenter.attachView(this);
    }

    private void initView(){
        llPageTitleBox = findViewById(R.id.ll_page_title_box);
        tvPageTitle = findViewById(R.id.tv_page_title);
        llTitleBackBox = findViewById(R.id.ll_title_back_box);

        llHelpMenu = findViewById(R.id.ll_help_menu);
        llMenuAd = findViewById(R.id.ll_menu_ad);
        llMenuNet = findViewById(R.id.ll_menu_net);
        llMenuMy = findViewById(R.id.ll_menu_my);
        llMenuProposal = findViewById(R.id.ll_menu_proposal);

        // Adds the status bar height to the title box's existing top padding so the title sits
        // below the status bar. The existing value is kept, so running this twice would add the
        // height twice.
        llPageTitleBox.setPadding(llPageTitleBox.getPaddingLeft(),
                llPageTitleBox.getPaddingTop() + getStatusBarHeight(),
                llPageTitleBox.getPaddingRight(),
                llPageTitleBox.getPaddingBottom());

        llTitleBackBox.setOnClickListener(this);
        llMenuAd.setOnClickListener(this);
        llMenuNet.setOnClickListener(this);
        llMenuMy.setOnClickListener(this);
        llMenuProposal.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the five listed ids do anything; a click from any other view is ignored.
        int id = view.getId();
        if(id == R.id.ll_title_back_box){
            finish();
        }else if(id == R.id.ll_menu_ad){
            showFeedbackDialog(getResources().getString(R.string.help_menu_ad));
        }else if(id == R.id.ll_menu_net){
            showFeedbackDialog(getResources().getString(R.string.help_menu_net));
        }else if(id == R.id.ll_menu_my){
            showFeedbackDialog(getResources().getString(R.string.help_menu_my));
        }else if(id == R.id.ll_menu_proposal){
            showFeedbackDialog(getResources().getString(R.string.help_menu_proposal));
        }
    }

    /**
     * The first call creates the dialog, and later calls dismiss the one already shown before
     * showing it again. The listener is replaced on every call so confirm submits the category of
     * the row just tapped. For example, tapping the network row after the ad row submits with the
     * network category.
     */
    private void showFeedbackDialog(String type){
        if(feedbackDialog == null){
            feedbackDialog = new FeedbackDialog(this);
        }else{
            feedbackDialog.dismiss();
        }
        feedbackDialog.setOnClickBtnListener(new FeedbackDialog.OnClickBtnListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm(String content) {
                presenter.submit(type, content);
            }
        });
        feedbackDialog.show();
    }

    /**
     * Called by the presenter after a successful submit. The dialog is non-null here because
     * submit is only reached from that dialog's confirm callback.
     */
    @Override
    public void submitSuccess() {
        feedbackDialog.dismiss();
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
    }
}
