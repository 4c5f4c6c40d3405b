package com.bravivia.lzdrugxxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.bravivia.lzdrugxxapp.activity.*;
import com.bravivia.lzdrugxxapp.utils.ConnData;
import com.bravivia.lzdrugxxapp.utils.UpdateManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start with its update check, the update itself, and the home's entries. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private GuideStartActivity startAndWaitForUpdateOffer() {
        GuideStartActivity start = Robolectric.buildActivity(GuideStartActivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return start;
    }

    @Test
    public void withNetworkTheStartOffersTheServersNewerVersion() {
        startAndWaitForUpdateOffer();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本V2.0，是否更新？", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void updateDownloadsThePackageAndStartsTheInstaller() throws Exception {
        GuideStartActivity start = startAndWaitForUpdateOffer();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);

        TestSupport.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent install = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in package of version 2.0",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        assertEquals(100, ((ProgressDialog) progress).getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void laterGoesHomeAfterOneSecond() {
        GuideStartActivity start = startAndWaitForUpdateOffer();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(start).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestSupport.next(start, MainActivity.class);
    }

    @Test
    public void aFailedDownloadOffersRetryOrSkip() throws Exception {
        GuideStartActivity start = startAndWaitForUpdateOffer();
        // a folder where the package should be written makes the download fail
        File target = new File(start.getCacheDir(), "update.apk");
        target.delete();
        assertTrue(target.mkdirs());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && "下载失败，是否重试？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重新下载", failed.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        failed.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.next(start, MainActivity.class);
        target.delete();
    }

    @Test
    public void everyHomeEntryOpensItsScreen() {
        ConnData.setLoginState(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object[][] entries = {
                {R.id.home_pz, SearchPzActivity.class, null}, {R.id.home_qy, SearchQyActivity.class, null},
                {R.id.home_zl, SearchZlActivity.class, "1"}, {R.id.home_gg, SearchZlActivity.class, "2"},
                {R.id.home_gjzc, SearchGjzcActivity.class, "3"}, {R.id.home_spm, SearchSpmActivity.class, null},
                {R.id.home_jgm, SearchJgmActivity.class, null}, {R.id.home_spcy, LoginActivity.class, null},
                {R.id.home_about, AboutUsActivity.class, null}};
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getStringExtra("articleType"));
        }
        assertEquals(CheckQueryActivity.class, ConnData.getJumpClass());
    }

    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(UpdateManager.isNewer("2.0", "1.0"));
        assertTrue(UpdateManager.isNewer("1.10", "1.9"));
        assertTrue(UpdateManager.isNewer("1.0.1", "1.0"));
        assertFalse(UpdateManager.isNewer("1.0", "1.0.0"));
        assertFalse(UpdateManager.isNewer("1.2", "1.10"));
    }
}
