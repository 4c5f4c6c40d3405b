package com.bravivia.lzdrugxxapp;

import static com.bravivia.lzdrugxxapp.TestSupport.text;
import static com.bravivia.lzdrugxxapp.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.activity.*;
import com.bravivia.lzdrugxxapp.domain.CheckReportedLogic;
import com.bravivia.lzdrugxxapp.utils.ConnData;
import com.bravivia.lzdrugxxapp.utils.calender.CalendarView;
import com.bravivia.lzdrugxxapp.utils.http.CustomHttpClient;
import com.bravivia.lzdrugxxapp.utils.views.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The food sampling system behind the login. */
@RunWith(RobolectricTestRunner.class)
public class SamplingTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        ConnData.setLoginState(false);
    }

    /** Logs in as the user with access, the way the home's entry leads there. */
    private static MainActivity logIn() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_spcy).performClick();
        LoginActivity login = TestSupport.next(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_name)).setText("admin");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.remember_pwd)).setChecked(false);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitForToast("登录成功");
        return TestSupport.next(login, MainActivity.class);
    }

    private static void pickDate(CheckReportedQueryActivity query, int field, int year, int month, int day) {
        query.findViewById(field).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        CalendarView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar);
        // what a tap on a day does inside the framework's calendar
        android.widget.CalendarView.OnDateChangeListener tap =
                ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        tap.onSelectedDayChange(calendar, year, month, day);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    private static CheckReportedListActivity list(String field, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckReportedListActivity.class);
        for (String f : new String[]{"sampleName", "bcydwName", "bcydwAddress", "scdwName", "scdwAddress", "bgsCode",
                "beginDate", "endDate"}) {
            intent.putExtra(f, f.equals(field) ? value : "");
        }
        return Robolectric.buildActivity(CheckReportedListActivity.class, intent).setup().get();
    }

    @Test
    public void queryFormWithCalendarDatesListsTheMatchingReportsAndTheirDetail() {
        MainActivity home = logIn();
        home.findViewById(R.id.home_spcy).performClick();
        CheckQueryActivity check = TestSupport.next(home, CheckQueryActivity.class);
        check.findViewById(R.id.id_check_reported_query).performClick();
        CheckReportedQueryActivity query = TestSupport.next(check, CheckReportedQueryActivity.class);

        pickDate(query, R.id.id_beginDate, 2016, 2, 1);
        pickDate(query, R.id.id_endDate, 2016, 11, 31);
        assertEquals("2016-03-01", text(query, R.id.id_beginDate));
        assertEquals("2016-12-31", text(query, R.id.id_endDate));
        ((EditText) query.findViewById(R.id.id_sampleName)).setText("纯牛奶");
        query.findViewById(R.id.id_button_query).performClick();

        CheckReportedListActivity list = TestSupport.next(query, CheckReportedListActivity.class);
        TestSupport.waitUntil(() -> rows(list) == 2);
        XListView lv = list.findViewById(R.id.id_xListView);
        assertEquals("2016-05-10", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.id_sampleDate)).getText().toString());

        lv.performItemClick(null, 2, 0);
        CheckReportedXiangQingActivity detail = TestSupport.next(list, CheckReportedXiangQingActivity.class);
        assertEquals("BGS2016009", text(detail, R.id.id_bgsCode));
        assertEquals("兰州东超市", text(detail, R.id.id_bcydwName));
        assertEquals("2016-09-10", text(detail, R.id.id_sampleDate));
        assertEquals("2016-09-20", text(detail, R.id.id_syjOrgCheckDate));
        assertEquals("菌落总数", text(detail, R.id.id_bhgItems));
    }

    @Test
    public void reportListPagesThroughAllMatches() {
        logIn();
        CheckReportedListActivity list = list("bcydwAddress", "兰州市");
        TestSupport.waitUntil(() -> rows(list) == 10);
        ((XListView) list.findViewById(R.id.id_xListView)).getAdapter().getView(11, null, null).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestSupport.waitUntil(() -> rows(list) == 12);

        // after the last page the footer can be tapped again
        TextView footer = (TextView) ((XListView) list.findViewById(R.id.id_xListView)).getAdapter().getView(13, null, null);
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            footer.performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals("没有可加载的数据!", ShadowToast.getTextOfLatestToast());
            assertEquals("查看更多", footer.getText().toString());
        }
    }

    @Test
    public void withoutASessionTheListShowsTheLoginError() {
        logIn();
        CustomHttpClient.getCookieStore().clear();
        list("", "");
        TestSupport.waitForToast("用户名或密码错误");
    }

    @Test
    public void aSubmittedReportArrivesOnTheMainThreadAndThenShowsInTheList() {
        MainActivity home = logIn();
        RequestParams params = new RequestParams();
        String[][] fields = {{"sampleName", "荞麦挂面"}, {"bgsCode", "BGS2016999"}, {"bcydwName", "天水秦州超市"},
                {"bcydwAddress", "天水市秦州区"}, {"scdwName", "甘肃陇南食品有限公司"}, {"scdwAddress", "甘肃省陇南市"},
                {"sampleNorms", "1kg"}, {"sampleDate", "2016-11-11"}, {"syjOrgCheckDate", ""}, {"bhgItems", "铅"},
                {"cyCode", "CY20169999"}, {"spTypeNo", "02"}};
        for (String[] f : fields) {
            params.addBodyParameter(f[0], f[1]);
        }
        String[] reply = new String[1];
        boolean[] onMain = new boolean[1];
        CheckReportedLogic.Instance(home).saveCheckInfo(home, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                reply[0] = responseInfo.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                reply[0] = "failed: " + msg;
            }
        });
        TestSupport.waitUntil(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("\"success\":true"));
        assertTrue(onMain[0]);

        CheckReportedListActivity list = list("bgsCode", "BGS2016999");
        TestSupport.waitUntil(() -> rows(list) == 1);
        XListView lv = list.findViewById(R.id.id_xListView);
        lv.performItemClick(null, 1, 0);
        CheckReportedXiangQingActivity detail = TestSupport.next(list, CheckReportedXiangQingActivity.class);
        assertEquals("荞麦挂面", text(detail, R.id.id_sampleName));
        assertEquals("2016-11-11", text(detail, R.id.id_sampleDate));
        assertEquals("", text(detail, R.id.id_syjOrgCheckDate));
    }
}
