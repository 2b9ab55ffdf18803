/*
 * Drives the refuse-refund and rent-contract upload screens under Robolectric against the stub
 * server from AppTestCase, then checks what the stub backend recorded. Each screen is started by
 * calling its static open method on a bare host activity and building the target activity from the
 * intent that call recorded. Pictures enter through the gallery pick intent, which is answered
 * with a local PNG. The helpers wait for each asynchronous upload or submit before going on.
 * Afterwards the tests look up the refund service by id and count stored contract pictures by guid
 * in the backend.
 */
package com.quavozo.brokers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavozo.brokers.ui.BrokerRefuseRefundActivity;
import com.quavozo.brokers.ui.BrokerUploadRentContractActivity;
import com.quavozo.brokers.widget.UploadImageCustomView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.Main;

public class RefuseRefundAndRentContractTest extends AppTestCase {

    @Test
    public void refusingARefundNeedsAReasonAndAPictureThenRecordsTheRefusal() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The trailing 1 is passed as it stands; the second test uses an overload of open without
        // it.
        BrokerRefuseRefundActivity.open(host, "s3001", "u1002", 1);
        BrokerRefuseRefundActivity a = started(host, BrokerRefuseRefundActivity.class);
        // With an empty reason the submit is stopped first, before the picture check is reached.
        a.findViewById(R.id.submit_bt).performClick();
        assertEquals("请填写拒绝退款理由", ShadowToast.getTextOfLatestToast());

        EditText reason = (EditText) a.findViewById(R.id.remainEdit);
        // new char[120] holds 120 '\0' characters, each replaced by the same CJK character. The
        // field keeps only the first 100, and the counter then reports zero left.
        reason.setText(new String(new char[120]).replace('\0', '字'));
        assertEquals(100, reason.length());
        assertEquals("还可输入0字", ((TextView) a.findViewById(R.id.remainNum)).getText().toString());
        reason.setText("用户已入住，不符合退款条件");
        // Now that a reason is set, the missing contract picture is what stops the submit.
        a.findViewById(R.id.submit_bt).performClick();
        assertEquals("请上传租房合同照片", ShadowToast.getTextOfLatestToast());

        // Each pick waits for its own upload, so the picture count goes 0, 1, 2.
        pick(a);
        pick(a);
        submit(a);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // service returns null for an id the backend lacks, so a missing s3001 would fail on the
        // next line with a NullPointerException.
        Backend.RefundService service = service("s3001");
        assertEquals("用户已入住，不符合退款条件", service.reason);
        assertEquals(Backend.STATE_REFUND_REFUSED, service.state);
        // The guid held by the upload view must be the one stored on the refusal; this ties the
        // uploaded pictures to it.
        assertEquals(((UploadImageCustomView) a.findViewById(R.id.uploadView)).getGuid(), service.guid);
        // Only uploads with this guid, the BROKERPACT type and a stored picture are counted, so 2
        // means both picks reached the server.
        assertEquals(2, contractPictures(service.guid));
    }

    @Test
    public void refusingTheRefundOfAnUnknownServiceSaysItFailed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerRefuseRefundActivity.open(host, "s404", "u1002");
        final BrokerRefuseRefundActivity a = started(host, BrokerRefuseRefundActivity.class);
        ((EditText) a.findViewById(R.id.remainEdit)).setText("不符合退款条件");
        pick(a);
        a.findViewById(R.id.submit_bt).performClick();
        // The failure comes back asynchronously, so the test polls for the toast instead of
        // asserting at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "操作失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // On failure the dialog opened by the submit is dismissed, and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void uploadingAContractNeedsAPictureThenMarksTheContractUnderTheGivenGuid() throws Exception {
        BrokerUploadRentContractActivity a = openContract("g3002");
        a.findViewById(R.id.submit_bt).performClick();
        // No dialog at all shows that the submit with zero pictures was refused on the screen
        // itself.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());

        // Five picks fill the view, after which the add entry is hidden.
        for (int i = 0; i < 5; i++) {
            pick(a);
        }
        assertEquals("no entry past the maximum", View.GONE, a.findViewById(R.id.uploadAdd).getVisibility());
        submit(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // hasContract becomes 1 once the contract is recorded.
        assertEquals(1, service("s3002").hasContract);
        // The service keeps the guid passed to open rather than receiving a new one.
        assertEquals("g3002", service("s3002").guid);
        assertEquals(5, contractPictures("g3002"));
    }

    @Test
    public void aNetworkErrorOffersARetryThatSendsAgainOnceTheServerIsBack() throws Exception {
        BrokerUploadRentContractActivity a = openContract(null);
        pick(a);
        // The port is kept so the server can be restarted at the same address the app is already
        // using.
        int port = server.getPort();
        // Stopping the server after the pick makes only the submit fail, not the picture upload.
        server.stop();
        a.findViewById(R.id.submit_bt).performClick();
        // Captured right after the click; this same dialog later shows the network error and
        // carries the retry button.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "网络错误\n解决问题后点击重试".equals(((TextView) dialog.findViewById(R.id.text)).getText().toString());
            }
        });

        // Main.start loads a fresh backend from the data file. From here on, service reads that
        // new backend.
        server = Main.start("stubs/server/data.json", port);
        dialog.findViewById(R.id.btnOk).performClick();
        submitted(a);
        assertEquals(1, service("s3002").hasContract);
        // The retry dialog is closed once the resend succeeds.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPictureTheServerDidNotStoreIsNotCounted() throws Exception {
        final BrokerUploadRentContractActivity a = openContract(null);
        // Stopping the server before choosing a picture makes the picture upload itself fail.
        server.stop();
        // choose is used instead of pick because pick waits for a count that never grows here.
        choose(a);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "图片上传失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, ((UploadImageCustomView) a.findViewById(R.id.uploadView)).getPicsCount());
        a.findViewById(R.id.submit_bt).performClick();
        assertNull("nothing sent", ShadowDialog.getLatestDialog());
    }

    /**
     * Opens the contract screen for service s3002 with the given guid, which may be null. The
     * other arguments are fixed values.
     */
    private static BrokerUploadRentContractActivity openContract(String guid) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerUploadRentContractActivity.open(host, "s3002", guid, "u1002", 1, "c2002");
        return started(host, BrokerUploadRentContractActivity.class);
    }

    /**
     * Robolectric records a started intent instead of launching it. This takes the host's next
     * recorded intent and sets up the target screen from it, so each call consumes one intent.
     */
    private static <T extends Activity> T started(Activity host, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Picks the stand-in's picture in the gallery and waits until it is stored.
     */
    private static void pick(Activity a) throws Exception {
        final UploadImageCustomView view = (UploadImageCustomView) a.findViewById(R.id.uploadView);
        // The count before the pick is captured so the wait ends exactly when one more picture is
        // stored; a failed upload never satisfies it.
        final int count = view.getPicsCount();
        choose(a);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getPicsCount() == count + 1;
            }
        });
    }

    /**
     * Clicks the add entry, checks that a gallery pick was requested, and returns a local PNG as
     * its result. It does not wait for the upload.
     */
    private static void choose(Activity a) {
        a.findViewById(R.id.uploadAdd).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The path is resolved against the working directory and made absolute so the file URI is
        // complete.
        Uri picture = Uri.fromFile(new File("stubs/server/pictures/broker1.png").getAbsoluteFile());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static void submit(Activity a) throws Exception {
        a.findViewById(R.id.submit_bt).performClick();
        submitted(a);
    }

    /**
     * Waits until the screen finishes, then checks RESULT_OK. Used both after a direct submit and
     * after a retry.
     */
    private static void submitted(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /**
     * Linear search by id over the backend's refund services; returns null when nothing matches.
     */
    private Backend.RefundService service(String serviceId) {
        for (Backend.RefundService s : server.getBackend().refundServices) {
            if (s.serviceId.equals(serviceId)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Counts uploads that have the guid and the BROKERPACT type and whose picture lookup by name
     * is non-null. An upload entry without a stored picture is therefore not counted.
     */
    private int contractPictures(String guid) {
        int count = 0;
        for (Backend.PictureUpload upload : server.getBackend().uploads) {
            if (upload.guid.equals(guid) && "BROKERPACT".equals(upload.picType)
                    && server.getBackend().picture(upload.name) != null) {
                count++;
            }
        }
        return count;
    }
}
