/*
 * Encodes a text as a QR code with ZXing, hands it to the capture activity as one camera preview
 * frame, and checks what the scanner does with the decoded text. AppDriver.prepare runs before
 * each test. A shared AppDriver starts the scanner, settles pending work and records the last
 * intent it saw. A resource link either opens the matching screen with its id passed along, or,
 * when the scanner was started with isFromQualityCredit, comes back unchanged as the activity's
 * result.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priledor.qrcode.QRcodeCaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The scanner decodes a camera preview frame holding a QR code and acts on its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        AppDriver.prepare();
    }

    /** Shows the code to the camera: one NV21 preview frame of it. */
    private static void showCode(QRcodeCaptureActivity scanner, String text) throws Exception {
        // One size serves both the QR matrix and the camera's preview size, so the rows of the
        // frame line up with the width the camera reports.
        int size = 300;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // An NV21 frame holds width*height luma bytes followed by half as many chroma bytes:
        // 300*300*3/2 = 135000. Only the first 90000 luma bytes are written, and the chroma stays
        // zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major luma: a dark module becomes 0 and a light one becomes 255, which is -1
                // once cast to byte.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // The camera passed with the frame carries the 300x300 preview size set here. It is
        // released once the frame has been handled.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        scanner.onPreviewFrame(frame, camera);
        camera.release();
    }

    @Test
    public void aScannedResourceLinkOpensItsScreen() throws Exception {
        QRcodeCaptureActivity scanner = (QRcodeCaptureActivity) driver.start(new Intent(AppDriver.app(), QRcodeCaptureActivity.class));
        showCode(scanner, "accessresource://gotopage?type=groupbuying&id=A1B2C3");
        driver.settle();
        // The type groupbuying leads to the group-buy result screen, and the link's id arrives
        // there as verifyCode.
        assertEquals("com.zc.hsxy.phaset.deals.GroupBuyQRcodeResultActivity", driver.lastIntent.getComponent().getClassName());
        assertEquals("A1B2C3", driver.lastIntent.getStringExtra("verifyCode"));
    }

    @Test
    public void startedForACodeItHandsTheTextBack() throws Exception {
        Intent intent = new Intent(AppDriver.app(), QRcodeCaptureActivity.class).putExtra("isFromQualityCredit", true);
        QRcodeCaptureActivity scanner = (QRcodeCaptureActivity) driver.start(intent);
        showCode(scanner, "accessresource://gotopage?type=50&id=777");
        // No settle is needed here, because the result code and intent are read straight off the
        // scanner activity.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("accessresource://gotopage?type=50&id=777", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }
}
