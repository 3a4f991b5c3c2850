package app.client.core.activity;

import android.view.View;

import com.privalix.shapi.R;
import com.privalix.shapi.activity.AgreementActivity;

/**
 * Ticks or unticks the agreement box; the box shows the accent colour while ticked.
 */
public class CheckBoxClickListener implements View.OnClickListener {
    private final AgreementActivity activity;

    public CheckBoxClickListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isChecked = !activity.isChecked;
        activity.checkBox.setBackgroundResource(activity.isChecked ? R.color.primary : R.color.text_hint);
    }
}
