/*
 * Shows the agreement dialog with the layout's own title and body, and turns two ranges of the
 * agreement hint into links to the user agreement and privacy policy pages. Confirm records
 * agreement through MyApplication.agreeIsTrue and cancel records nothing; both dismiss the dialog
 * and then notify the optional OnClickBtnListener.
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

public class AgreementDialog extends CenterDialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private TextView textAgreement;
    private TextView textCancel;
    private TextView textConfirm;
    private OnClickBtnListener onClickBtnListener;

    /**
     * The views are inflated and wired in the constructor, so only the listener is left to set
     * afterwards.
     */
    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null, false);
        setContentView(rootView);
        initView();
    }

    private void initView() {
        setKeyListener(false);
        textAgreement = rootView.findViewById(R.id.text_agreement);
        textCancel = rootView.findViewById(R.id.text_cancel);
        textConfirm = rootView.findViewById(R.id.text_confirm);
        String hintAgreement = context.getString(R.string.agreement_hint);
        SpannableString spannableString = new SpannableString(hintAgreement);
        // A tap opens AgreementWebActivity with the user agreement URL and its title string as
        // extras.
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AgreementWebActivity.class);
                intent.putExtra("INTENT_H5_AGREEMENT","https://docs.example/user_agreement.txt");
                intent.putExtra("intent_title_agreement", context.getString(R.string.agreement_title_user));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        // Works like the user span, but with the privacy policy URL and title.
        ClickableSpan clickableSpanPrivate = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AgreementWebActivity.class);
                intent.putExtra("INTENT_H5_AGREEMENT","https://docs.example/privacy_policy.txt");
                intent.putExtra("intent_title_agreement", context.getString(R.string.agreement_title_private));
                context.startActivity(intent);
            }

            // Keeps the link blue and plain instead of the default link color with underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        // Offsets 39 to 45 and 45 to 51 index into agreement_hint and meet at 45. The string needs
        // at least 51 characters, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpanUser,39,45, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanPrivate,45,51, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The spans receive taps only with this movement method set.
        textAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        textAgreement.setText(spannableString);

        textCancel.setOnClickListener(this);
        textConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            dismiss();
            if (onClickBtnListener != null) onClickBtnListener.onDismiss();
        } else if (id == R.id.text_confirm) {
            // Agreement is stored before the dialog is dismissed, so onConfirm runs after it has
            // been set.
            MyApplication.agreeIsTrue();
            dismiss();
            if (onClickBtnListener != null) onClickBtnListener.onConfirm();
        }
    }

    /**
     * Lets the caller react after the dialog closes: onConfirm after agreement, onDismiss after
     * refusal.
     */
    public interface OnClickBtnListener {
        void onConfirm();

        void onDismiss();
    }

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }
}
