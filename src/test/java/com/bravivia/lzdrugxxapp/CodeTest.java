/*
 * Drives the product-code screen and the supervision-code screen under Robolectric, checking what
 * each shows for typed or scanned codes. Before each test `setUp` starts the server that
 * `TestSupport` controls. Codes reach a screen either through `lookUp`, which types and clicks, or
 * through `scan`. `scan` renders a real barcode with the ZXing writers, packs it into a camera
 * preview frame via `frame`, and sends the decoded text back through the activity-result path.
 * Form errors toast at once, but server replies arrive later, so those checks go through
 * `TestSupport.waitUntil` or `waitForToast`. The last test calls the reply parsers and the
 * `JsonPacket` readers directly with partial JSON.
 */
package com.bravivia.lzdrugxxapp;

import static com.bravivia.lzdrugxxapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;

import com.bravivia.lzdrugxxapp.activity.MipcaActivityCapture;
import com.bravivia.lzdrugxxapp.activity.SearchJgmActivity;
import com.bravivia.lzdrugxxapp.activity.SearchSpmActivity;
import com.bravivia.lzdrugxxapp.model.PIATSModel;
import com.bravivia.lzdrugxxapp.utils.json.JsonPacket;
import com.bravivia.lzdrugxxapp.utils.json.PIATSJsonNewUtils;
import com.bravivia.lzdrugxxapp.utils.json.SPMJsonUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.EAN13Writer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Product and supervision codes, typed or scanned. */
@RunWith(RobolectricTestRunner.class)
public class CodeTest {

    @Before
    public void setUp() {
        // The look-ups in every test below are answered by the server started here;
        // `serverUnreachable` switches it off and on again.
        TestSupport.startServer();
    }

    /**
     * Writes the code into the given field and clicks the search button that both screens share. A
     * rejected form toasts within the click, so the caller can assert straight away; an accepted
     * code needs a wait for the reply.
     */
    private static void lookUp(Activity a, int input, String code) {
        ((EditText) a.findViewById(input)).setText(code);
        a.findViewById(R.id.searchbutton).performClick();
    }

    @Test
    public void productCodeFillsBothTablesAndRefusesOtherInput() {
        SearchSpmActivity spm = Robolectric.buildActivity(SearchSpmActivity.class).setup().get();
        // The empty field and then a 12-digit code are both refused before any request, so reading
        // the latest toast needs no wait.
        lookUp(spm, R.id.spmCode, "");
        assertEquals("请输入或扫描13位商品码", ShadowToast.getTextOfLatestToast());
        lookUp(spm, R.id.spmCode, "690123456789");
        assertEquals("商品码应为13位，请确认", ShadowToast.getTextOfLatestToast());

        // A 13-digit code the server knows. The content table turns visible only when the reply
        // has been applied, so the wait comes before the fields are read.
        lookUp(spm, R.id.spmCode, "6901234567892");
        TestSupport.waitUntil(() -> spm.findViewById(R.id.id_spmcontent).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, spm.findViewById(R.id.id_spmalert).getVisibility());
        assertEquals("阿莫西林胶囊", text(spm, R.id.id_spmgoodsName));
        assertEquals("Amoxicillin", text(spm, R.id.id_spmdrugEname));
        assertEquals("盒", text(spm, R.id.id_spmpackUom));

        // an unknown code answers an empty array
        lookUp(spm, R.id.spmCode, "6900000000000");
        // The not-found notice comes with the reply, hence the wait. After it, the table filled
        // for the previous code is hidden again.
        TestSupport.waitForToast("查询的码不存在");
        assertEquals(View.INVISIBLE, spm.findViewById(R.id.id_spmcontent).getVisibility());
    }

    @Test
    public void supervisionCodeShowsExpiryAndEachReplyCode() {
        SearchJgmActivity jgm = Robolectric.buildActivity(SearchJgmActivity.class).setup().get();
        // A 20-digit code whose reply marks it expired. The title and batch come in the same
        // reply, so waiting on the expiry text covers them too.
        lookUp(jgm, R.id.piatsCode, "81234567890123456789");
        TestSupport.waitUntil(() -> "已过期".equals(text(jgm, R.id.id_expired)));
        assertEquals("布洛芬缓释胶囊", text(jgm, R.id.id_jgm_title));
        assertEquals("160501", text(jgm, R.id.id_production_batch));
        assertEquals(View.VISIBLE, jgm.findViewById(R.id.id_jgmcontent).getVisibility());
        // A 17-digit code with another prefix comes back not expired, so the expiry label is
        // rewritten on each reply.
        lookUp(jgm, R.id.piatsCode, "88123456789012345");
        TestSupport.waitUntil(() -> "未过期".equals(text(jgm, R.id.id_expired)));

        // A 15-digit code answered as not found, then a 17-digit one answered with the
        // system-error notice: each reply code has its own toast.
        lookUp(jgm, R.id.piatsCode, "890000000000000");
        TestSupport.waitForToast("查询的码不存在");
        assertEquals("the last code's tables go", View.INVISIBLE, jgm.findViewById(R.id.id_jgmcontent).getVisibility());
        lookUp(jgm, R.id.piatsCode, "10987654321098765");
        TestSupport.waitForToast("查询系统出错，请稍后重试");
    }

    @Test
    public void codeLookUpsCloseTheirDialogWhenTheServerCannotBeReached() {
        SearchSpmActivity spm = Robolectric.buildActivity(SearchSpmActivity.class).setup().get();
        SearchJgmActivity jgm = Robolectric.buildActivity(SearchJgmActivity.class).setup().get();
        // Unreachability is switched back in `finally`, so a failed wait cannot leave the server
        // down for later tests.
        TestSupport.serverUnreachable(true);
        try {
            lookUp(spm, R.id.spmCode, "6901234567892");
            lookUp(jgm, R.id.piatsCode, "81234567890123456789");
            // Both look-ups are in flight together; the wait ends only when both progress dialogs
            // have closed, and the toast is checked after the server is restored.
            TestSupport.waitUntil(() -> !spm.progressDialog.isShowing() && !jgm.progressDialog.isShowing());
        } finally {
            TestSupport.serverUnreachable(false);
        }
        assertEquals("网络连接错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supervisionCodeFormIsCheckedBeforeAsking() {
        SearchJgmActivity jgm = Robolectric.buildActivity(SearchJgmActivity.class).setup().get();
        // An empty field gets its own prompt, distinct from the format error below.
        lookUp(jgm, R.id.piatsCode, "");
        assertEquals("请输入或扫描药品监管码", ShadowToast.getTextOfLatestToast());
        // 14 characters, 21 characters, and a prefix not on the list
        for (String wrong : new String[]{"88123456789012", "881234567890123456789", "12345678901234567"}) {
            lookUp(jgm, R.id.piatsCode, wrong);
            // The code is passed as the assertion message, so a failure names the input that
            // slipped through.
            assertEquals(wrong, "监管码格式不正确，请确认", ShadowToast.getTextOfLatestToast());
        }
        // No rejected input started any other screen.
        assertEquals(null, shadowOf(jgm).getNextStartedActivity());
    }

    /** Opens the scanner from the screen, shows the camera a frame holding the barcode, hands the result back. */
    private static void scan(Activity screen, BitMatrix barcode) {
        // The barcode button starts the scanner for a result. The same request intent both builds
        // the capture activity and returns its result, so the request code matches.
        screen.findViewById(R.id.barcode).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, request).setup().get();
        // The scanner's private camera field is read by reflection, and one 640×480 frame is
        // pushed through its preview callback.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokePreviewCallback(frame(barcode, 640, 480));
        // The capture screen must already have decoded the frame and set `RESULT_OK` before its
        // result intent is handed to the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
    }

    /** An NV21 preview frame: the barcode black on white, the colour planes neutral. */
    private static byte[] frame(BitMatrix m, int w, int h) {
        // NV21 holds w·h luma bytes followed by w·h/2 interleaved chroma bytes: 640·480·3/2 =
        // 460800. Filling everything with 128 leaves the chroma neutral; the loop below overwrites
        // only the luma part.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        // Each module is drawn 3 pixels wide and the bars are centred. For example, a matrix 95
        // modules wide spans 285 px, so `left` = (640 − 285) / 2 = 177.
        int scale = 3, left = (w - m.getWidth() * scale) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Integer division truncates toward zero, so x = left − 2 and left − 1 would also
                // give `mx` 0; the `x >= left` test below keeps them white.
                int mx = (x - left) / scale;
                // Bars cover only rows strictly between h/4 and 3h/4 (120 to 360 here). Only
                // matrix row 0 is read, because the writers were asked for a height of 1 and a 1-D
                // code has one row.
                boolean black = x >= left && mx < m.getWidth() && y > h / 4 && y < 3 * h / 4 && m.get(mx, 0);
                // Luma 0 is black and 255 is white.
                nv21[y * w + x] = (byte) (black ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void scannedCodesAreFilledInAndLookedUp() {
        SearchSpmActivity spm = Robolectric.buildActivity(SearchSpmActivity.class).setup().get();
        // A scanned EAN-13 code fills the product field and starts the look-up without a click on
        // search.
        scan(spm, new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 0, 1));
        assertEquals("6901234567892", text(spm, R.id.spmCode));
        TestSupport.waitUntil(() -> "阿莫西林胶囊".equals(text(spm, R.id.id_spmgoodsName)));

        SearchJgmActivity jgm = Robolectric.buildActivity(SearchJgmActivity.class).setup().get();
        // The supervision code is encoded as Code 128, which can carry its 20 digits.
        scan(jgm, new Code128Writer().encode("81234567890123456789", BarcodeFormat.CODE_128, 0, 1));
        TestSupport.waitUntil(() -> "布洛芬缓释胶囊".equals(text(jgm, R.id.id_jgm_title)));

        // a product barcode is not a supervision code
        scan(jgm, new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 0, 1));
        // The scanned text is still written into the field, then refused by the same format check
        // as typed input. The table filled by the previous scan ends hidden.
        assertEquals("6901234567892", text(jgm, R.id.piatsCode));
        assertEquals("监管码格式不正确，请确认", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, jgm.findViewById(R.id.id_jgmcontent).getVisibility());
    }

    @Test
    public void replyParsersHandleMissingParts() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // A top-level array, and an object with no usable content, both give `null` instead of a
        // model.
        assertEquals(null, new SPMJsonUtils(context).readJsonObject("[]"));
        assertEquals(null, new SPMJsonUtils(context).readJsonObject("{\"barCode\":\"1\"}"));
        // without "info" there is no model; inside it, absent fields are empty and retcode is -1
        assertEquals(null, new PIATSJsonNewUtils(context).readJsonObject("{\"retcode\":1}"));
        // A partial `info` object still yields a model; the fields it lacks take the defaults.
        PIATSModel partial = new PIATSJsonNewUtils(context).readJsonObject("{\"info\":{\"title\":\"t\"}}");
        assertEquals("", partial.getCode());
        assertEquals(-1, partial.getRetcode());

        org.json.JSONObject json = new org.json.JSONObject("{\"b\":false,\"s\":\"x\"}");
        // On a missing key the `JsonPacket` readers return "" for strings, `true` for booleans, −1
        // for ints and 0.0 for doubles; keys that are present are read as they stand.
        assertEquals("", JsonPacket.getString("none", json));
        assertEquals("x", JsonPacket.getString("s", json));
        assertEquals(true, JsonPacket.getBoolean("none", json));
        assertEquals(false, JsonPacket.getBoolean("b", json));
        assertEquals(-1, JsonPacket.getInt("none", json));
        assertEquals(0.0, JsonPacket.getDouble("none", json), 0);
    }
}
