/*
 * Exercises the update flow of HomeActivity: the update dialog shown on start, the download that
 * confirming launches through DownloadService, the install intent after a finished download, the
 * error state of a failed download, and the version rule in UpdatePresenter. setUp grants storage
 * permissions and points the public external folders into external storage, so the downloaded file
 * lands where the install intent expects it. Dialogs are found through ShadowDialog and tied to
 * the home screen by their context. confirm taps the button and runs any service the tap started,
 * because Robolectric only records a started service.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;
import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.ScopeProvider;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.UpdateBean;
import com.privalix.shapi.contract.UpdateContract;
import com.privalix.shapi.presenter.UpdatePresenter;
import com.privalix.shapi.util.DownloadService;
import io.reactivex.rxjava3.core.Observable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J17: the update check HomeActivity makes at start, the dialog, the download and the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Expected download target: updateApp.apk in the public Downloads folder. The tests check its
     * length and whether it exists.
     */
    private File saved;

    @Before
    public void setUp() {
        Host.start(0);
        // The permissions are granted on the application's shadow, so permission checks made
        // through the app context succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On a device the public folders lie in external storage, the FileProvider's external-path; the host keeps them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // This is computed after the redirect above, so it names the file inside external storage.
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "updateApp.apk");
    }

    /** The update dialog that home shows. */
    private static Dialog updateDialog(HomeActivity home) {
        // Walks every dialog shown so far. A dialog's context may be a wrapper such as a themed
        // context, so the loop unwraps the base-context chain until it reaches home or a
        // non-wrapper.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context != home && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
            // Only a showing dialog whose layout has the update-log view counts, so other dialogs
            // are skipped. The method returns null while none matches, which the waits rely on.
            if (dialog.isShowing() && context == home && dialog.findViewById(R.id.tv_update_log_value) != null) return dialog;
        }
        return null;
    }

    /** Taps confirm; if that started the download service, runs it as Android would and returns true. */
    private static boolean confirm(Dialog dialog) {
        dialog.findViewById(R.id.text_confirm).performClick();
        // getNextStartedService removes the intent it returns, so each started service is seen
        // once. A tap that starts nothing gives null here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service == null) return false;
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // The service is built with the captured intent and given onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        return true;
    }

    private static String button(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.text_confirm)).getText().toString();
    }

    @Test
    public void confirmDownloadsTheNewVersionThenInstallsIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.waitFor(() -> updateDialog(home) != null, 15000);
        Dialog dialog = updateDialog(home);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_log_value)).getText().toString().startsWith("1. 新增分类筛选"));

        assertTrue(confirm(dialog));
        // The download runs on another thread. The wait ends once the button reads "安装" and the
        // file holds data.
        Host.waitFor(() -> "安装".equals(button(dialog)) && saved.length() > 0, 15000);
        // The file must be exactly 4096 bytes plus the length of that text line, the size the test
        // expects the served package to have.
        assertEquals(4096 + ("Placeholder update package, version 31\n").length(), saved.length());

        // With the file in place, a second confirm starts no service; it starts the install
        // activity checked below instead.
        assertFalse(confirm(dialog));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI's authority must match the FileProvider authority the app declares.
        assertEquals("com.huaye.usu.fileProvider", install.getData().getAuthority());
    }

    /** A download that fails shows the error state, and confirm then downloads again (and fails again). */
    @Test
    public void aFailedDownloadShowsTheErrorState() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.waitFor(() -> updateDialog(home) != null, 15000);
        // The dialog shown on start is dismissed, so updateDialog finds only the one for the bean
        // built below.
        updateDialog(home).dismiss();
        UpdateBean missing = new UpdateBean();
        missing.setVersionNumber(31);
        // The download points at /download/missing.apk, an address this test expects to fail.
        missing.setDownloadAddress(Contents.BASE_URL + "/download/missing.apk");
        home.showUpdateDialog(missing);
        Dialog dialog = updateDialog(home);

        assertTrue(confirm(dialog));
        Host.waitFor(() -> "下载失败，请重试".equals(button(dialog)), 15000);
        assertTrue(dialog.findViewById(R.id.text_confirm).isClickable());
        // A failed download leaves no file at saved.
        assertFalse(saved.exists());
        ((TextView) dialog.findViewById(R.id.text_confirm)).setText("");
        assertTrue(confirm(dialog));
        Host.waitFor(() -> "下载失败，请重试".equals(button(dialog)), 15000);
    }

    /** A sticky restart hands the service no intent, and it starts nothing. */
    @Test
    public void aRestartWithoutAnIntentStartsNothing() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // onStartCommand is called directly with a null intent, and the service must still return
        // START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }

    /** UpdatePresenter prompts only for an answer whose versionNumber is above 30 (data null: no prompt). */
    @Test
    public void onlyAVersionAbove30Prompts() throws Exception {
        List<String> calls = new ArrayList<>();
        // A recording view: a prompt adds "prompt N" and hideLoading adds "answered"; the other
        // callbacks do nothing. bindAutoDispose uses the unbound scope, so no lifecycle disposes
        // the subscription.
        UpdateContract.View view = new UpdateContract.View() {
            @Override public void showUpdateDialog(UpdateBean result) { calls.add("prompt " + result.getVersionNumber()); }
            @Override public void showLoading() { }
            @Override public void hideLoading() { calls.add("answered"); }
            @Override public void onError(String errMessage) { }
            @Override public void onFail(int code, String msg) { }
            @Override public <T> AutoDisposeConverter<T> bindAutoDispose() { return AutoDispose.autoDisposable(ScopeProvider.UNBOUND); }
        };
        // The presenter's model field is replaced by reflection with a model whose Observable
        // answers at once. This way each answer comes from the loop below rather than from the
        // server.
        Field model = UpdatePresenter.class.getDeclaredField("model");
        model.setAccessible(true);
        // The loop feeds three answers in order, each with the success code: version 30 (not above
        // 30), no data, and 31.
        for (Integer number : new Integer[]{30, null, 31}) {
            BaseObjectBean<UpdateBean> answer = new BaseObjectBean<>();
            answer.setCode(Contents.NET_SUCCESS_CODE);
            if (number != null) {
                answer.setData(new UpdateBean());
                answer.getData().setVersionNumber(number);
            }
            UpdatePresenter presenter = new UpdatePresenter();
            presenter.attachView(view);
            model.set(presenter, (UpdateContract.Model) map -> Observable.just(answer));
            presenter.getUpdateLog();
            int answered = calls.size() + 1;
            Host.waitFor(() -> calls.size() >= answered, 5000);
        }
        // Trace: 30 gives only "answered", null gives only "answered", and 31 gives "answered"
        // then "prompt 31". So hideLoading comes before the prompt.
        assertEquals(Arrays.asList("answered", "answered", "answered", "prompt 31"), calls);
    }
}
