/* Stand-in for the Umeng share SDK's ShareAction (not served by any registry): open() lists the
   platforms in a dialog; a tap reports onStart then onCancel, since nothing can be shared. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Unlike the Umeng class, which hands the link to the chosen platform and reports onResult or
 * onError, this stub never calls either of those; it ignores the link's URL and description and
 * shows only its title.
 */
public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].getDisplayName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(web != null && web.getTitle() != null ? web.getTitle() : "分享")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA platform = displayList[which];
                        if (callback != null) {
                            callback.onStart(platform);
                            callback.onCancel(platform);
                        }
                    }
                })
                .show();
    }
}
