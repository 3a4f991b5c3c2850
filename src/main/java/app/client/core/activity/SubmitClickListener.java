/*
 * Gates the agreement screen's submit button on the activity's public isChecked flag, which
 * CheckBoxClickListener flips. This listener only reads the flag.
 */
package app.client.core.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.privalix.shapi.activity.AgreementActivity;

/**
 * Submit needs the ticked box. It then asks for the storage permissions (request 1000, answered in
 * AgreementActivity.onRequestPermissionsResult), or enters home when they are already granted.
 */
public class SubmitClickListener implements View.OnClickListener {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final AgreementActivity activity;

    public SubmitClickListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tick check comes first, so an unticked box never brings up a permission prompt.
        if (!activity.isChecked) {
            Toast.makeText(activity, "请先阅读并勾选同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
            return;
        }
        // One missing permission is enough to ask for both together. Home is entered only when the
        // loop finds none missing.
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Returns right after asking, because the permission answer, not this click,
                // decides what comes next.
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 1000);
                return;
            }
        }
        activity.enterHome();
    }
}
