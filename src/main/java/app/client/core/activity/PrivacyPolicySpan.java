package app.client.core.activity;

import android.content.Context;

import com.privalix.shapi.R;

/**
 * The privacy policy's title in the hint text: blue, and a tap opens the policy.
 */
public class PrivacyPolicySpan extends UserAgreementSpan {

    public PrivacyPolicySpan(Context context) {
        super(context, "https://docs.example/privacy_policy.txt", R.string.agreement_title_private);
    }
}
