/*
 * Shows the agreement dialog with body text and a cancel label chosen by degree. Two ranges of the
 * agreement hint become links that open AgreementWebActivity on the user agreement and the privacy
 * policy. Confirm records agreement through MyApplication.agreeIsTrue and cancel records nothing;
 * both dismiss the dialog and then notify the optional OnClickBtnListener.
 */
package com.privalix.shapi.widget;

import a.a.a.MyApplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privalix.shapi.R;
import com.privalix.shapi.activity.AgreementWebActivity;

public class AgreementConfigDialog extends CenterDialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private TextView textAgreement;
    private TextView textCancel;
    private TextView textConfirm;
    private TextView tvAgreementTitle;
    private TextView tvAgreementText;
    private OnClickBtnListener onClickBtnListener;
    /**
     * Picks the wording in initView and is read only during construction.
     */
    private int degree;
    /**
     * initView runs inside the constructor, so degree must be assigned before that call, and the
     * listener can only be set afterwards.
     */
    public AgreementConfigDialog(Context context, int degree) {
        super(context);
        this.context = context;
        this.degree=degree;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null, false);
        setContentView(rootView);
        initView();
    }

    private void initView() {
        setKeyListener(false);
        textAgreement = rootView.findViewById(R.id.text_agreement);
        textCancel = rootView.findViewById(R.id.text_cancel);
        textConfirm = rootView.findViewById(R.id.text_confirm);
        tvAgreementTitle = rootView.findViewById(R.id.tv_agreement_title);
        tvAgreementText = rootView.findViewById(R.id.tv_agreement_text);

        tvAgreementTitle.setText("温馨提示");
        // Example: degree 1 shows the must-agree text with the still-disagree label; degree 0
        // shows the cannot-serve text with the disagree-and-exit label.
        if(degree>0){
            tvAgreementText.setText("您需要同意本隐私政策才能继续使用本应用");
            textCancel.setText("仍不同意");
        }else{
            tvAgreementText.setText("若仍不同意，我们将无法为您提供服务");
            textCancel.setText("不同意并退出");
        }

        String hintAgreement = context.getString(R.string.agreement_hint);
        SpannableString spannableString = new SpannableString(hintAgreement);
        // Opens the user agreement page, passing its URL and title as intent extras under these
        // keys.
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AgreementWebActivity.class);
                intent.putExtra("INTENT_H5_AGREEMENT","https://docs.example/user_agreement.txt");
                intent.putExtra("intent_title_agreement", context.getString(R.string.agreement_title_user));
                context.startActivity(intent);
            }

            // Draws the link blue with no underline; without this override the span would use the
            // TextPaint's link color and underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanPrivate = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AgreementWebActivity.class);
                intent.putExtra("INTENT_H5_AGREEMENT","https://docs.example/privacy_policy.txt");
                intent.putExtra("intent_title_agreement", context.getString(R.string.agreement_title_private));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        // These are character offsets into agreement_hint: 39 to 45 links the user agreement and
        // 45 to 51 the privacy policy. The string needs at least 51 characters, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpanUser,39,45, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanPrivate,45,51, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod delivers taps to the ClickableSpans; without it the ranges still
        // render but do nothing.
        textAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        textAgreement.setText(spannableString);

        textCancel.setOnClickListener(this);
        textConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            // Cancel only dismisses the dialog and notifies the listener; no agreement is
            // recorded.
            dismiss();
            if (onClickBtnListener != null) onClickBtnListener.onDismiss();
        } else if (id == R.id.text_confirm) {
            // Agreement is recorded before the dialog closes and before onConfirm runs, so the
            // listener already sees it.
            MyApplication.agreeIsTrue();
            dismiss();
            if (onClickBtnListener != null) onClickBtnListener.onConfirm();
        }
    }

    public interface OnClickBtnListener {
        void onConfirm();

        void onDismiss();
    }

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }
}
