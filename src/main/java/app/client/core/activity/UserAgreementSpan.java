/*
 * A ClickableSpan that holds a document address and a title resource, and on a tap hands both to
 * AgreementWebActivity as extras. The public constructor fixes the user agreement's values, and
 * subclasses pass their own through the protected one.
 */
package app.client.core.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.privalix.shapi.R;
import com.privalix.shapi.activity.AgreementWebActivity;

/**
 * The user agreement's title in the hint text: blue, and a tap opens the agreement.
 */
public class UserAgreementSpan extends ClickableSpan {
    private final Context context;
    private final String url;
    private final int titleId;

    public UserAgreementSpan(Context context) {
        this(context, "https://docs.example/user_agreement.txt", R.string.agreement_title_user);
    }

    protected UserAgreementSpan(Context context, String url, int titleId) {
        this.context = context;
        this.url = url;
        this.titleId = titleId;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(context, AgreementWebActivity.class);
        intent.putExtra("INTENT_H5_AGREEMENT", url);
        // The title resource is resolved at tap time, from the stored context, not when the span
        // is built.
        intent.putExtra("intent_title_agreement", context.getString(titleId));
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.BLUE);
        // Without this line ClickableSpan's default drawing would underline the link, so here it
        // differs from the plain text by colour alone.
        ds.setUnderlineText(false);
    }
}
