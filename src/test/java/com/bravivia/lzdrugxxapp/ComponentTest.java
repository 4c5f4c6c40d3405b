/*
 * Exercises the About screen, the sample web page, `SpinnerView`, `NewAdapter`,
 * `MyViewPagerAdapter`, the `ActivityJump`/`ActivityManager` screen stack, the `BaseActivity`
 * helpers and `ConnData.clearData`. Each component runs inside a real activity built by `open`. No
 * server is started here. The screen stack and `ConnData` are static singletons that persist
 * between tests, so the stack test empties the stack before it starts.
 */
package com.bravivia.lzdrugxxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.activity.*;
import com.bravivia.lzdrugxxapp.adapter.MyViewPagerAdapter;
import com.bravivia.lzdrugxxapp.adapter.NewAdapter;
import com.bravivia.lzdrugxxapp.model.ZlDataModel;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;
import com.bravivia.lzdrugxxapp.utils.ActivityManager;
import com.bravivia.lzdrugxxapp.utils.ConnData;
import com.bravivia.lzdrugxxapp.utils.views.SpinnerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About, the sample page and the shared components, each inside an activity. */
@RunWith(RobolectricTestRunner.class)
public class ComponentTest {

    private static <T extends Activity> T open(Class<T> cls) {
        // `setup()` takes the activity through create, start and resume, so its views are laid out
        // before they are looked up.
        return Robolectric.buildActivity(cls).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aboutShowsTheManifestVersionAndTheRoundedLogoAndBackCloses() {
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("版本号：V1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        Bitmap logo = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.about_us_logo)).getDrawable()).getBitmap();
        // The logo is 48 px wide. The corner pixel's alpha, its top byte, is 0, because rounding
        // cut the corner away. The centre pixel at (24, 24) is opaque blue.
        assertEquals(48, logo.getWidth());
        assertEquals(0, logo.getPixel(0, 0) >>> 24);
        assertEquals(0xFF1E88E5, logo.getPixel(24, 24));
        about.findViewById(R.id.ii_title_goback).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void samplePageLoadsItsArticle() {
        TestWebViewActivity page = open(TestWebViewActivity.class);
        // The sample page goes through `loadDataWithBaseURL`; the shadow records the HTML that was
        // passed in.
        String html = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("盖茨基金会") && html.contains("<BODY><Script"));
    }

    @Test
    public void spinnerPicksFromItsListOrHandsTheTapOn() {
        Activity host = open(MainActivity.class);
        // The spinner is built from an empty attribute set and made the host's content, so its
        // dialog has a window to attach to.
        SpinnerView spinner = new SpinnerView(host, Robolectric.buildAttributeSet().build());
        host.setContentView(spinner);
        spinner.setData(new ArrayList<>(Arrays.asList("甲", "乙", "丙")));
        // One-element arrays act as mutable holders that the lambdas can write.
        int[] picked = {-1};
        spinner.setOnSpinnerItemClickListener(position -> picked[0] = position);
        View title = spinner.findViewById(R.id.spinner_title);

        title.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.list);
        assertEquals(3, items.getAdapter().getCount());
        // Clicking position 1 selects the second item. The spinner takes its text, becomes
        // selected, records index 1, calls the item listener and dismisses the dialog.
        items.performItemClick(null, 1, 1);
        assertEquals("乙", spinner.getText());
        assertTrue(spinner.getSelected());
        assertEquals(1, spinner.getSeletedItem());
        assertEquals(1, picked[0]);
        assertFalse(dialog.isShowing());

        boolean[] handed = {false};
        spinner.setOnSpinnerClickListener(() -> handed[0] = true);
        // With the popup handed off, a title click only calls the spinner click listener. No new
        // dialog opens, so the latest dialog is still the earlier one.
        spinner.setHandedPopup(true);
        title.performClick();
        assertTrue(handed[0]);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Builds articles from `from` to `to` inclusive, each with a bold-tagged title and the date
     * "2016-05-0" plus i % 10. For example, i = 1 gives "2016-05-01" and i = 10 gives
     * "2016-05-00".
     */
    private static List<ZlDataModel> articles(int from, int to) {
        List<ZlDataModel> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            ZlDataModel m = new ZlDataModel();
            m.setTitle("<b>标题" + i + "</b>");
            m.setSendDate("2016-05-0" + (i % 10));
            list.add(m);
        }
        return list;
    }

    private static String cell(NewAdapter adapter, int position, int id) {
        // With a null convert view and a null parent, the adapter has to inflate a fresh row for
        // every call.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void articleRowsAreNumberedAndTheListAppendsRemovesAndClears() {
        NewAdapter adapter = NewAdapter.getInstance(open(MainActivity.class));
        List<ZlDataModel> first = articles(1, 10);
        adapter.appendList(first);
        // The title is shown without its `<b>` tags. The position column is zero-padded to two
        // digits: row 0 shows "01", row 9 shows "10".
        assertEquals("标题1", cell(adapter, 0, R.id.new_title));
        assertEquals("2016-05-01", cell(adapter, 0, R.id.new_list_time));
        assertEquals("01", cell(adapter, 0, R.id.new_list_postion));
        assertEquals("09", cell(adapter, 8, R.id.new_list_postion));
        assertEquals("10", cell(adapter, 9, R.id.new_list_postion));

        // a batch already listed is skipped; of one with anything new only the new items go in
        adapter.appendList(first.subList(0, 3));
        assertEquals(10, adapter.getCount());
        List<ZlDataModel> mixed = new ArrayList<>(first.subList(0, 1));
        mixed.addAll(articles(11, 11));
        adapter.appendList(mixed);
        // One repeated item plus article 11 raises the count by exactly one.
        assertEquals(11, adapter.getCount());

        adapter.remove(0);
        // Removing row 0 moves the second article to the top.
        assertEquals("标题2", cell(adapter, 0, R.id.new_title));
        adapter.clear();
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void pagerPagesAreAddedAndRemovedFromTheContainer() {
        Activity host = open(MainActivity.class);
        FrameLayout container = new FrameLayout(host);
        View one = new TextView(host), two = new TextView(host);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter();
        adapter.appendList(Arrays.asList(one, two));
        assertEquals(2, adapter.getCount());
        // `instantiateItem` adds the page at that index to the container and returns the view
        // itself as the key. `destroyItem` takes it out again.
        assertSame(two, adapter.instantiateItem(container, 1));
        assertSame(container, two.getParent());
        assertTrue(adapter.isViewFromObject(two, two));
        adapter.destroyItem(container, 1, two);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void screenStackPushesLeftScreensAndPopsThem() {
        ActivityManager stack = ActivityManager.getScreenManager();
        // The stack is a singleton shared across tests, so it is emptied first.
        stack.popAllActivity();
        MainActivity home = open(MainActivity.class);
        SearchPzActivity a = open(SearchPzActivity.class);
        SearchQyActivity b = open(SearchQyActivity.class);
        SearchSpmActivity c = open(SearchSpmActivity.class);

        // Jumping from the home screen pushes nothing. Each jump from another screen pushes the
        // screen being left, so after a→Qy and b→Spm, b is on top.
        ActivityJump.NormalJump(home, SearchPzActivity.class);
        assertNull("the home is never pushed", stack.currentActivity());
        ActivityJump.NormalJump(a, SearchQyActivity.class);
        ActivityJump.NormalJump(b, SearchSpmActivity.class);
        assertSame(b, stack.currentActivity());

        // c was never pushed: `Back` finishes it and leaves the stack alone. `Back` on b, the top,
        // pops it as well, leaving a on top.
        ActivityJump.Back(c);
        assertTrue(c.isFinishing());
        assertSame("a screen not on top is only closed", b, stack.currentActivity());
        ActivityJump.Back(b);
        assertTrue(b.isFinishing());
        assertSame(a, stack.currentActivity());

        SearchJgmActivity d = open(SearchJgmActivity.class);
        // One step back from d, which is not on the stack, finishes only d; a stays on top.
        ActivityJump.BackByStep(d, 1);
        assertTrue(d.isFinishing());
        assertSame(a, stack.currentActivity());
        // `BackToHome` finishes the stacked screens and empties the stack; the home screen, never
        // pushed, keeps running.
        ActivityJump.BackToHome(open(AboutUsActivity.class));
        assertTrue(a.isFinishing());
        assertNull(stack.currentActivity());
        assertFalse(home.isFinishing());

        ActivityJump.NormalJump(a, SearchQyActivity.class);
        // `BackToLogin` empties the stack and starts the login screen from the given activity.
        ActivityJump.BackToLogin(home);
        assertNull(stack.currentActivity());
        TestSupport.next(home, LoginActivity.class);
    }

    /**
     * Searches the view tree depth-first for a `TextView` whose text matches exactly and returns
     * whether it is shown. A hidden match yields false, and the loop then goes on to later
     * siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void baseScreenHelpers() {
        BaseActivity screen = open(AboutUsActivity.class);
        screen.showProgressDialog("正在加载…");
        Dialog progress = screen.progressDialog;
        assertTrue(progress.isShowing());
        assertEquals("正在加载…", ((TextView) progress.findViewById(R.id.tipTextView)).getText().toString());
        // A second call reuses the same dialog instance and only replaces its tip text.
        screen.showProgressDialog("正在登录…");
        assertSame(progress, screen.progressDialog);
        assertEquals("正在登录…", ((TextView) progress.findViewById(R.id.tipTextView)).getText().toString());
        screen.dismissProgressDialog();
        assertFalse(progress.isShowing());

        screen.showShortToast("短提示");
        // The main looper is idled, then the text is looked for inside the screen's own decor
        // view, where the short notice is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(screen.getWindow().getDecorView(), "短提示"));

        screen.setCacheStr("k", "值");
        assertEquals("值", screen.getCacheStr("k"));
        // A key that was never stored reads back as `null`.
        assertNull(screen.getCacheStr("absent"));

        // A login timeout finishes the screen; its toast appears only after the main looper runs.
        screen.setloginTimeout();
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录超时请重新登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearDataKeepsTheLoginState() {
        ConnData.setData("a", "1");
        ConnData.currentAccount = 3;
        ConnData.setLoginState(true);
        ConnData.setEMP_SID("sid");
        // `clearData` empties the data map and resets `currentAccount` to 0, but it keeps the
        // login state and `EMP_SID`.
        ConnData.clearData();
        assertNull(ConnData.getData("a"));
        assertEquals(0, ConnData.currentAccount);
        assertTrue(ConnData.getLoginState());
        assertEquals("sid", ConnData.getEMP_SID());
    }
}
