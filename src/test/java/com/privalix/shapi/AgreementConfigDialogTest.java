/*
 * Runs under Robolectric with a plain AppCompatActivity as host and checks AgreementConfigDialog
 * directly. show builds a dialog for a given degree, shows it and returns the latest dialog
 * Robolectric recorded. The test reads the dialog's texts and clickable spans by view id and then
 * confirms it.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import a.a.a.MyApplication;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.privalix.shapi.widget.AgreementConfigDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J19: AgreementConfigDialog, which no screen shows yet: its two wordings, its two links, and consent on confirm. */
@RunWith(RobolectricTestRunner.class)
public class AgreementConfigDialogTest {
    private AppCompatActivity host;

    @Before
    public void setUp() {
        Host.start(0);
        // Each test gets a fresh host activity, built after Host.start(0) has run.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private Dialog show(int degree) {
        new AgreementConfigDialog(host, degree).show();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aDegreeAboveZeroAsksAgainAndZeroOffersToLeave() {
        Dialog again = show(1);
        assertEquals("温馨提示", text(again, R.id.tv_agreement_title));
        assertEquals("您需要同意本隐私政策才能继续使用本应用", text(again, R.id.tv_agreement_text));
        assertEquals("仍不同意", text(again, R.id.text_cancel));
        Spanned hint = (Spanned) ((TextView) again.findViewById(R.id.text_agreement)).getText();
        // The test expects the first span found to cover the user-agreement title and the second
        // to cover the privacy-policy title.
        ClickableSpan[] links = hint.getSpans(0, hint.length(), ClickableSpan.class);
        assertEquals("《用户协议》", hint.subSequence(hint.getSpanStart(links[0]), hint.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", hint.subSequence(hint.getSpanStart(links[1]), hint.getSpanEnd(links[1])).toString());

        Dialog leave = show(0);
        assertEquals("若仍不同意，我们将无法为您提供服务", text(leave, R.id.tv_agreement_text));
        assertEquals("不同意并退出", text(leave, R.id.text_cancel));
        // The consent key is cleared first, so the "1" read afterwards can only have been written
        // by this confirm.
        MyApplication.aCache.remove("cache_key_agree_agreement_usu");
        leave.findViewById(R.id.text_confirm).performClick();
        assertEquals("1", MyApplication.aCache.getAsString("cache_key_agree_agreement_usu"));
        // With degree 0, confirming also closes the dialog.
        assertFalse(leave.isShowing());
    }
}
