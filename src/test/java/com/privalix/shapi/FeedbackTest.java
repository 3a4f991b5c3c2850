/*
 * Drives the help screen's feedback dialog with Robolectric. Each test starts the local API
 * server, reaches help from settings, taps a menu row and checks what the dialog sends. The
 * server's recorded feedback list outlives a single test, so each test counts it first and checks
 * only the entries added after that count. Steps that wait on a background request run the main
 * looper through Host.waitFor until their sign appears.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import apistub.ApiServer;
import com.privalix.shapi.activity.HelpActivity;
import com.privalix.shapi.activity.SettingActivity;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: help's menu rows open the feedback dialog, whose text reaches /submit/feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Before
    public void setUp() {
        // Port 0 lets the server take a free port; Host.start also points the app's base URL and
        // cache at it, which every screen below reads.
        Host.start(0);
    }

    /** Opens help from settings and taps the menu row; returns the dialog it shows. */
    private static Dialog openDialog(int row) {
        // The help box click only records a started intent, and Host.follow turns that intent into
        // a built HelpActivity.
        SettingActivity settings = SettingsTest.open();
        settings.findViewById(R.id.ll_help_box).performClick();
        HelpActivity help = Host.follow(settings);
        help.findViewById(row).performClick();
        // getLatestDialog gives the last dialog created, so the assertion fails if the row click
        // showed nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void textReachesTheServerWithTheRowsType() {
        // Entries from earlier tests may already be on the server, so the new one is expected at
        // index before.
        int before = ApiServer.feedback().size();
        Dialog dialog = openDialog(R.id.ll_menu_net);
        EditText text = dialog.findViewById(R.id.et_feedback);
        text.setText("播放时经常卡顿");
        // Focus and a caret at the end make the typed key append to the text, which yields the
        // trailing 1 checked below.
        text.requestFocus();
        text.setSelection(text.length());
        // Runs posted focus work before any key is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // A hardware key reaches the text; back leaves the dialog open for its buttons.
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_BACK}) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertTrue(dialog.isShowing());
        // Confirm sends the text in the background; the success toast appears only after the
        // server answers, so waiting on it orders the checks that follow.
        dialog.findViewById(R.id.text_confirm).performClick();
        Host.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals(before + 1, ApiServer.feedback().size());
        Map<String, String> got = ApiServer.feedback().get(before);
        // The type comes from the row that opened the dialog, not from the text.
        assertEquals("网络问题", got.get("type"));
        assertEquals("播放时经常卡顿1", got.get("content"));
        assertFalse(dialog.isShowing());
    }

    /** Empty text: the dialog's toast, the dialog stays, nothing is sent. */
    @Test
    public void emptyTextSendsNothing() {
        int before = ApiServer.feedback().size();
        Dialog dialog = openDialog(R.id.ll_menu_proposal);
        // With nothing typed, confirm toasts at once without a request, so the toast is read
        // without waiting.
        dialog.findViewById(R.id.text_confirm).performClick();
        assertEquals("没有输入内容", ShadowToast.getTextOfLatestToast());
        // An already true condition makes waitFor run exactly one 50 ms looper step, so posted
        // work runs before the dialog and count are checked.
        Host.waitFor(() -> true, 1000);
        assertTrue(dialog.isShowing());
        assertEquals(before, ApiServer.feedback().size());
    }
}
