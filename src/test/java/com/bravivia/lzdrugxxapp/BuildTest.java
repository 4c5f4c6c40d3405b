/*
 * Robolectric tests that drive activities through their lifecycle. One checks the start screen's
 * offline path and its delayed jump to MainActivity. The other opens every listed screen and
 * checks that none finishes itself during setup.
 */
package com.bravivia.lzdrugxxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.bravivia.lzdrugxxapp.activity.*;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void withoutNetworkTheStartShowsTheNoticeAndOpensHomeAfterFourSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        // Setting no active network makes the device offline for the start screen.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        GuideStartActivity start = Robolectric.buildActivity(GuideStartActivity.class).setup().get();
        assertEquals(context.getString(R.string.httpisNull), ShadowToast.getTextOfLatestToast());

        // Idling 3900 ms and then 200 ms more bounds the jump: it must come after 3.9 s and by 4.1
        // s.
        ShadowLooper.idleMainLooper(3900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        TestSupport.next(start, MainActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void everyDeclaredScreenOpens() {
        TestSupport.startServer();
        Class<?>[] plain = {GuideStartActivity.class, MainActivity.class, LoginActivity.class, AboutUsActivity.class,
                SearchPzActivity.class, SearchPzActivityTemp.class, SearchQyActivity.class, SearchSpmActivity.class,
                SearchJgmActivity.class, MipcaActivityCapture.class, CheckQueryActivity.class,
                CheckReportedQueryActivity.class, TestWebViewActivity.class};
        for (Class<?> cls : plain) {
            open(cls, new Intent());
        }
        // This second group of screens is opened with both the articleType and id extras set.
        Intent typed = new Intent().putExtra("articleType", "1").putExtra("id", "zl1");
        for (Class<?> cls : new Class<?>[]{SearchZlActivity.class, SearchGjzcActivity.class,
                ArticleDetailActivity.class, ArticleGjzcDetailActivity.class, SearchPzDetailActivity.class,
                SearchQyDetailActivity.class, CheckReportedListActivity.class, CheckReportedXiangQingActivity.class}) {
            open(cls, typed);
        }
    }

    /**
     * The cast is unchecked because buildActivity needs an Activity class; a class that is not an
     * Activity fails here.
     */
    @SuppressWarnings("unchecked")
    private static void open(Class<?> cls, Intent intent) {
        Activity a = Robolectric.buildActivity((Class<Activity>) cls,
                intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        // setup runs the activity through create, start and resume, and the class's simple name
        // labels any failure.
        assertFalse(cls.getSimpleName(), a.isFinishing());
    }
}
