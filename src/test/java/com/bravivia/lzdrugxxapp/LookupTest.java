/*
 * Covers the keyword searches for varieties, enterprises and the second variety screen with its
 * keyword suggestions. It also covers the article, notice and policy lists opened with an
 * "articleType" extra, their detail pages, and `XListView`'s pull-to-refresh and load-more.
 * `search` types a keyword, fires the keyboard search action and waits until the row count
 * matches. `cell` and `openRow` add 1 to skip the refresh header at adapter position 0, and
 * `loadMore` clicks the footer, which is the last adapter position. Failure tests toggle the
 * server's reachability inside try/finally.
 */
package com.bravivia.lzdrugxxapp;

import static com.bravivia.lzdrugxxapp.TestSupport.text;
import static com.bravivia.lzdrugxxapp.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.activity.*;
import com.bravivia.lzdrugxxapp.utils.views.XListView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The keyword look-ups, their paging and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static XListView list(Activity a) {
        // Every list screen here uses the same `XListView` id.
        return a.findViewById(R.id.id_xListView);
    }

    private static void search(Activity a, String keyword, int expectedRows) {
        EditText edit = a.findViewById(R.id.search_edit);
        edit.setText(keyword);
        // `IME_ACTION_SEARCH` stands for the keyboard's search key; no button is clicked.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An `expectedRows` of 0 waits until the list has been emptied.
        TestSupport.waitUntil(() -> rows(a) == expectedRows);
    }

    private static String cell(Activity a, int row, int id) {
        // Position 0 of the list's adapter is the refresh header, so data row r sits at r + 1.
        View view = list(a).getAdapter().getView(row + 1, null, list(a));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T openRow(Activity a, int row, Class<T> detail) {
        list(a).performItemClick(null, row + 1, 0);
        return TestSupport.next(a, detail);
    }

    private static void loadMore(Activity a) {
        // Clicking the footer, the adapter's last position, asks for the next page. Idling two
        // seconds lets delayed main-thread work run.
        View footer = list(a).getAdapter().getView(list(a).getAdapter().getCount() - 1, null, list(a));
        footer.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void varietiesPageLoadMoreRefreshAndOpenTheirDetail() {
        SearchPzActivity pz = Robolectric.buildActivity(SearchPzActivity.class).setup().get();
        // "制药" fills a first page of 10 rows; the second page adds 2, for 12 rows in all.
        search(pz, "制药", 10);
        assertEquals("1", cell(pz, 0, R.id.id_drugId));
        assertEquals("阿莫西林胶囊", cell(pz, 0, R.id.id_drugName));

        loadMore(pz);
        TestSupport.waitUntil(() -> rows(pz) == 12);
        assertEquals("12", cell(pz, 11, R.id.id_drugId));
        // Ending the load clears the footer's loading state, so the next tap is taken; with
        // nothing left, it only toasts.
        list(pz).stopLoadMore();
        loadMore(pz);
        assertEquals("没有可加载的数据!", ShadowToast.getTextOfLatestToast());

        // pulling down at the top refreshes from the first page
        assertEquals(1, list(pz).getHeaderViewsCount());
        // A 300 px pull from the top reloads page one, so the count falls back to 10.
        pull(list(pz), 300);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestSupport.waitUntil(() -> rows(pz) == 10);

        SearchPzDetailActivity detail = openRow(pz, 0, SearchPzDetailActivity.class);
        assertEquals("阿莫西林胶囊", text(detail, R.id.id_drugName));
        assertEquals("国药准字H62000001", text(detail, R.id.id_approvalNumber));
        // The detail fields come from the tapped row's record, here the first variety's.
        assertEquals("兰州第1制药厂", text(detail, R.id.id_corpName));
        assertEquals("甘肃省兰州市城关区1号", text(detail, R.id.id_mAddressCn));
        assertEquals("甘卫药准字(1998)001号", text(detail, R.id.id_yApprovalNumber));
        assertEquals("2015-01-05", text(detail, R.id.id_approvalDate));
        assertEquals("8690000001", text(detail, R.id.id_standardCode));
        // the second variety has no approval date
        assertEquals("", text(openRow(pz, 1, SearchPzDetailActivity.class), R.id.id_approvalDate));
    }

    /**
     * Sends down, move and up events with the move halfway. With dy = 300 the finger goes y 100 →
     * 250 → 400 over 20 ms; a negative dy pulls upward, as in the load-more check below.
     */
    static void pull(ListView list, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 100, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 10, 100 + dy / 2, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    @Test
    public void noMatchShowsTheNoticeAndTheTips() {
        SearchPzActivity pz = Robolectric.buildActivity(SearchPzActivity.class).setup().get();
        EditText edit = pz.findViewById(R.id.search_edit);
        edit.setText("不存在的药");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No match shows a notice, shows the tips view and hides the list.
        TestSupport.waitForToast("没有查到相关数据");
        assertEquals(View.VISIBLE, pz.findViewById(R.id.tips).getVisibility());
        assertEquals(View.INVISIBLE, list(pz).getVisibility());
    }

    @Test
    public void enterprisesOpenTheirDetailWithTheProductionCaptions() {
        SearchQyActivity qy = Robolectric.buildActivity(SearchQyActivity.class).setup().get();
        search(qy, "药业", 10);
        // Row 0 is a production licence and gets the production captions; row 1, a trading
        // licence, gets the trading ones. Row 2's end date appears as the literal text "null".
        SearchQyDetailActivity production = openRow(qy, 0, SearchQyDetailActivity.class);
        assertEquals("甘AA0000001", text(production, R.id.id_licenseNo));
        assertEquals("2016-03-01", text(production, R.id.id_licenseDate));
        assertEquals("生产范围", text(production, R.id.id_workingScope_name));
        assertEquals("生产地址", text(production, R.id.id_storeAddress_name));

        SearchQyDetailActivity trade = openRow(qy, 1, SearchQyDetailActivity.class);
        assertEquals("经营范围", text(trade, R.id.id_workingScope_name));
        assertEquals("仓库地址", text(trade, R.id.id_storeAddress_name));
        assertEquals("null", text(openRow(qy, 2, SearchQyDetailActivity.class), R.id.id_licenseEndDate));
    }

    /**
     * Sets "articleType" on the intent. Each "id" extra overwrites the one before, so only the
     * last id takes effect, and passing none leaves "id" unset.
     */
    private static <T extends Activity> T openTyped(Class<T> cls, String type, String... id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("articleType", type);
        for (String i : id) {
            intent.putExtra("id", i);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String page(Activity detail) {
        // Waits until the web view has been given data through `loadDataWithBaseURL`, then returns
        // that HTML.
        TestSupport.waitUntil(() -> shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView))
                .getLastLoadDataWithBaseURL() != null);
        return shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void articlesAndNoticesLoadOnOpenNarrowAndOpenTheirPage() {
        SearchZlActivity zl = openTyped(SearchZlActivity.class, "1");
        // This list loads on open, without a search. Type "1" sets the title, and the keyword "第1"
        // narrows the list to 4 rows.
        TestSupport.waitUntil(() -> rows(zl) == 10);
        assertEquals("资料信息", text(zl, R.id.ii_title_content));
        search(zl, "第1", 4);
        assertEquals("药品安全资料第1期", cell(zl, 0, R.id.id_title));
        assertEquals("2016-05-01", cell(zl, 0, R.id.id_sendDate));

        // the first article brings its own <BODY>, the tenth none: both get one
        String withBody = page(openRow(zl, 0, ArticleDetailActivity.class));
        String withoutBody = page(openRow(zl, 1, ArticleDetailActivity.class));
        for (String html : new String[]{withBody, withoutBody}) {
            // With limit −1, `split` keeps trailing empty parts, so length − 1 counts every
            // occurrence exactly; each page has one and only one body-and-script opening.
            assertEquals(1, html.split("<BODY><Script", -1).length - 1);
        }
        assertTrue(withBody.contains("药品安全资料第1期</center>") && withBody.contains("发布日期：2016-05-01")
                && withBody.contains("<p>资料正文1</p>"));
        // The tenth article brings no `<BODY>` of its own; it is wrapped and ends with closing
        // body and div tags.
        assertTrue(withoutBody.contains("<BODY><Script") && withoutBody.endsWith("<p>资料正文10</p></BODY></div>"));

        // Type "2" opens the notice list, which holds 3 rows.
        SearchZlActivity gg = openTyped(SearchZlActivity.class, "2");
        TestSupport.waitUntil(() -> rows(gg) == 3);
        assertEquals("公示公告", text(gg, R.id.ii_title_content));
    }

    @Test
    public void policiesOpenTheirPageWithPublishDateAndFileContent() {
        SearchGjzcActivity zc = openTyped(SearchGjzcActivity.class, "3");
        TestSupport.waitUntil(() -> rows(zc) == 10);
        String html = page(openRow(zc, 0, ArticleGjzcDetailActivity.class));
        assertTrue(html.contains("药品管理政策解读1") && html.contains("发布日期：2017-01-01") && html.contains("<p>政策正文1</p>"));
        // The fifth policy has no publish date, so its label is followed directly by the closing
        // div.
        assertTrue(page(openRow(zc, 4, ArticleGjzcDetailActivity.class)).contains("发布日期：</div>"));
    }

    @Test
    public void secondVarietyScreenSuggestsTheKeywordsSearchedThere() {
        SearchPzActivityTemp temp = Robolectric.buildActivity(SearchPzActivityTemp.class).setup().get();
        // Both keywords are recorded; typing "阿" then leaves the one suggestion that starts with
        // it.
        search(temp, "阿莫西林", 1);
        search(temp, "布洛芬", 1);
        TestSupport.waitUntil(() -> "布洛芬缓释胶囊".equals(cell(temp, 0, R.id.id_drugName)));
        EditText edit = temp.findViewById(R.id.search_edit);
        edit.setText("阿");
        ListView suggestions = temp.findViewById(R.id.auto_listview);
        assertEquals(1, suggestions.getAdapter().getCount());

        // Choosing a suggestion fills the field and searches at once. Searching the same keyword
        // again adds no second entry.
        suggestions.performItemClick(null, 0, 0);
        assertEquals("阿莫西林", edit.getText().toString());
        TestSupport.waitUntil(() -> "阿莫西林胶囊".equals(cell(temp, 0, R.id.id_drugName)));
        edit.setText("阿");
        assertEquals("a keyword is kept once", 1, suggestions.getAdapter().getCount());
    }

    @Test
    public void aNewKeywordAfterALoadMoreListsItsFirstPage() {
        SearchPzActivity pz = Robolectric.buildActivity(SearchPzActivity.class).setup().get();
        search(pz, "制药", 10);
        loadMore(pz);
        TestSupport.waitUntil(() -> rows(pz) == 12);
        // A new keyword after page two lists only its own 3 rows; the list is not appended to.
        search(pz, "胶囊", 3);
    }

    @Test
    public void aFailedRequestClosesTheDialogSaysSoAndLeavesNoRowToTap() {
        SearchPzActivity pz = Robolectric.buildActivity(SearchPzActivity.class).setup().get();
        pull(list(pz), 300);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // a pull before any search is no crash
        search(pz, "制药", 10);
        SearchQyActivity qy = Robolectric.buildActivity(SearchQyActivity.class).setup().get();
        search(qy, "药业", 10);
        SearchPzActivityTemp temp = Robolectric.buildActivity(SearchPzActivityTemp.class).setup().get();
        search(temp, "制药", 10);
        SearchZlActivity zl = openTyped(SearchZlActivity.class, "1");
        SearchGjzcActivity zc = openTyped(SearchGjzcActivity.class, "3");
        // Every screen holds rows before the server goes down, so the failed search visibly
        // empties each list.
        TestSupport.waitUntil(() -> rows(zl) == 10 && rows(zc) == 10);

        TestSupport.serverUnreachable(true);
        try {
            for (BaseActivity screen : new BaseActivity[]{pz, qy, temp, zl, zc}) {
                // Toasts are reset on each round, so the latest one comes from this screen.
                ShadowToast.reset();
                search(screen, "胶囊", 0);
                TestSupport.waitUntil(() -> !screen.progressDialog.isShowing());
                assertEquals("网络连接错误，请稍后重试", ShadowToast.getTextOfLatestToast());
            }
            for (Class<? extends BaseActivity> page : Arrays.asList(ArticleDetailActivity.class, ArticleGjzcDetailActivity.class)) {
                // Both detail pages with id "1" still close their progress dialog when the request
                // fails.
                BaseActivity unreachable = openTyped(page, "1", "1");
                TestSupport.waitUntil(() -> !unreachable.progressDialog.isShowing());
            }
        } finally {
            TestSupport.serverUnreachable(false);
        }
        // an article that is no longer there
        for (Class<? extends BaseActivity> page : Arrays.asList(ArticleDetailActivity.class, ArticleGjzcDetailActivity.class)) {
            // An unknown id, 999, reaches the server but must still close the dialog.
            BaseActivity gone = openTyped(page, "1", "999");
            TestSupport.waitUntil(() -> !gone.progressDialog.isShowing());
        }
    }

    @Test
    public void xListViewRefreshesOnALongPullDownAndLoadsMoreOnPullUpOrFooterTap() {
        SearchQyActivity host = Robolectric.buildActivity(SearchQyActivity.class).setup().get();
        XListView lv = list(host);
        lv.setAdapter(new android.widget.ArrayAdapter<>(host, R.layout.dialog_list_item, new String[]{"a", "b"}));
        // The view wraps the plain adapter, so its first data item sits at position 1.
        assertEquals("the refresh header comes first", "a", lv.getAdapter().getItem(1));
        // The item listener the screen installed is removed, so later touches open no screen.
        lv.setOnItemClickListener(null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int[] calls = new int[2];
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        // A 20 px pull is too short to refresh. A 300 px pull refreshes; a second one while that
        // refresh runs is ignored, and after `stopRefresh` a new pull counts again.
        pull(lv, 20);
        assertEquals(0, calls[0]);
        pull(lv, 300);
        pull(lv, 300);
        assertEquals("no second refresh while one runs", 1, calls[0]);
        lv.stopRefresh();
        pull(lv, 300);
        assertEquals(2, calls[0]);

        // A 300 px pull upward loads more. Once load-more is disabled a footer tap does nothing,
        // and enabling it again makes the tap count.
        pull(lv, -300);
        assertEquals(1, calls[1]);
        lv.stopLoadMore();
        lv.setPullLoadEnable(false);
        loadMore(host);
        assertEquals(1, calls[1]);
        lv.setPullLoadEnable(true);
        loadMore(host);
        assertEquals(2, calls[1]);
    }
}
