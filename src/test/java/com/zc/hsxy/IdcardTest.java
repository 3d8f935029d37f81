/*
 * Drives the ID-card capture under Robolectric along four paths: a campus web page's take-photo
 * link starting the capture screen, the page's runtime camera-permission request, the capture
 * module's three camera modes fed with blank preview frames, and the module's own Application set
 * up by hand. Each test works through one AppDriver, and openWebPage has to run before
 * tapTakePhoto. startNext reads the start intents the shadow application recorded, after the main
 * looper has run only what is due. Several assertions read static ControlUtil fields and module
 * preferences that clicks and preview frames change.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.mpidfacerecog_gz.CameraActivity;
import com.example.mpidfacerecog_gz.MainActivity;
import com.example.mpidfacerecog_gz.util.ControlUtil;
import com.example.mpidfacerecog_gz.view.CameraView;
import com.ixlevia.micropattern.moduleidcard.activity.IdcardCameraActivity;
import com.ixlevia.micropattern.moduleidcard.activity.MainApp;
import com.ixlevia.micropattern.moduleidcard.data.IdcardConfig;
import com.ixlevia.micropattern.moduleidcard.data.IdcardPreferenceUtil;
import com.model.DataLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ID-card capture the web pages open, the capture module's own screens and its application.
 * The vendor engines are the stand-ins in com.zc.hsxy.engines: their licence check refuses and
 * they find no card in any frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdcardTest {

    /**
     * Passed straight to the page's WebViewClient, so no page has to load for the capture to be
     * requested.
     */
    private static final String TAKE_ID_PHOTO = "zxbank://direct.lorratia.com/carema/takePhoto/photoType/1";
    /**
     * JUnit builds a new instance for every test, so each test gets its own driver; static
     * ControlUtil state is not reset by this.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void phoneWithStorage() {
        // Runs before every test, so each screen started later sees mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Logs in, starts the app and opens a campus web page as the service dispatcher does. */
    private WebViewActivity openWebPage() throws Exception {
        // Logs in as 20230001 with type 1 and keeps the frame activity that the dispatcher call
        // below needs as its context.
        Activity frame = driver.launch("20230001", 1);
        // The entry carries a display name and a targetUrl built from the campus.server system
        // property; if the property is unset, Java string concatenation makes the URL begin with
        // "null".
        DataLoader.getInstance().openNativeOrThirdWeb(frame, new JSONObject().put("name", "实名认证")
                .put("targetUrl", System.getProperty("campus.server") + "realname.html"), false);
        // settle lets the started page come up; the cast on the next line throws
        // ClassCastException if another activity ends up on top.
        driver.settle();
        return (WebViewActivity) driver.current();
    }

    /**
     * The page navigates to the take-photo link, as its button does; a capture screen it starts is
     * created without running the clock on, since its refused licence ends the process 5 s later.
     */
    private Activity tapTakePhoto(WebViewActivity web) throws Exception {
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Calls the client's override hook directly, so the outcome depends only on how the client
        // handles this URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, TAKE_ID_PHOTO);
        return startNext();
    }

    private Activity startNext() throws Exception {
        // idle runs only messages already due and leaves delayed ones queued, which is why
        // assertLicenceRefused can still find the pending end of the process.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Drains the recorded start intents in order, skips implicit ones that have no component,
        // and starts the first explicit one through the driver; null means nothing explicit was
        // started, which the permission test asserts.
        while ((next = shadowOf(AppDriver.app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return driver.start(next);
            }
        }
        return null;
    }

    /** The licence check refused: the message shows and the end of the process waits on the handler. */
    private static void assertLicenceRefused(Object owner, String handlerField) throws Exception {
        // Compares with the latest toast of the whole test, so any toast shown after the refusal
        // would make this fail.
        assertEquals("非法授权，请联系示例科技解决", ShadowToast.getTextOfLatestToast());
        // getDeclaredField searches only the owner's own class, so the handler field must be
        // declared there and not inherited.
        Field field = owner.getClass().getDeclaredField(handlerField);
        field.setAccessible(true);
        // Calls hasMessagesOrCallbacks reflectively on the handler stored in the field; true means
        // the delayed work was posted and has not yet run.
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(field.get(owner), "hasMessagesOrCallbacks"));
    }

    private void grantCamera() {
        // Grants camera and both storage permissions; withoutCameraPermissionThePageAsksFirst
        // leaves this out so that the page must ask.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // no view has the id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Unlike the bare idle in startNext, this moves the looper clock forward and runs every
        // delayed message that falls due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void webPageOpensTheIdCardCameraWhoseLicenceCheckRefuses() throws Exception {
        WebViewActivity web = openWebPage();
        grantCamera();
        IdcardCameraActivity capture = (IdcardCameraActivity) tapTakePhoto(web);
        // The capture screen opens with its guide overlay visible.
        assertEquals(View.VISIBLE, capture.findViewById(R.id.rl_aidc_guide).getVisibility());
        // The capture screen keeps its handler in a field named handler; the module application's
        // field is named mHandler.
        assertLicenceRefused(capture, "handler");
    }

    @Test
    public void withoutCameraPermissionThePageAsksFirst() throws Exception {
        WebViewActivity web = openWebPage();
        // Without the permission the page starts nothing, so startNext returns null, and a
        // permission request is recorded instead.
        assertNull(tapTakePhoto(web));
        assertNotNull(shadowOf(web).getLastRequestedPermission());
        assertEquals(Manifest.permission.CAMERA, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);

        // Request code 1 with a denial: the page still starts nothing.
        web.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(startNext());
        // The same request code, now granted: the page goes on to start the capture screen.
        web.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(startNext() instanceof IdcardCameraActivity);
    }

    /** The system creates the preview surface of the capture screen. */
    private static Camera createSurface(CameraActivity screen) {
        CameraView view = (CameraView) screen.findViewById(R.id.camera_view);
        SurfaceHolder holder = view.getHolder();
        // Robolectric creates no surface by itself, so every registered callback gets
        // surfaceCreated and then surfaceChanged at 1080 by 1920; the CameraView's own callback is
        // expected to open the camera and start the preview here.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        }
        // Read only after the callbacks have run; it is null if the view opened no camera.
        return view.getCamera();
    }

    private static void feed(Camera device, int count) {
        // The buffer size follows 12 bits per pixel: a 640 by 480 preview gives 640 * 480 * 3 / 2
        // = 460800 bytes per frame.
        Camera.Size size = device.getParameters().getPreviewSize();
        for (int i = 0; i < count; i++) {
            // The frames are all zeros, so no face or card can be found in them.
            shadowOf(device).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        }
    }

    @Test
    public void captureModuleOpensItsThreeModes() throws Exception {
        // Started directly, so the module's main screen runs without a login.
        Activity main = driver.start(new Intent(AppDriver.app(), MainActivity.class));

        // face with ID card: guide first, no shutter
        main.findViewById(R.id.btn_start_camera0).performClick();
        driver.settle();
        CameraActivity face = (CameraActivity) driver.current();
        // detectWhat is the mode taken from the button: 0 here, 1 for the card front below, and 2
        // for the bank card, which is passed as the EXTRA_TAG_NAME extra.
        assertEquals(0, ControlUtil.detectWhat);
        assertEquals(View.VISIBLE, face.findViewById(R.id.rl_abcc_guide).getVisibility());
        assertEquals(View.GONE, face.findViewById(R.id.btn_shutter).getVisibility());
        assertNotNull(face.findViewById(R.id.img_person).getBackground());
        face.findViewById(R.id.btn_abcc_goon).performClick();
        assertEquals(View.INVISIBLE, face.findViewById(R.id.rl_abcc_guide).getVisibility());
        // The guide's continue button hides the guide and sets readyFaceId, and only then does the
        // surface setup below start the preview.
        assertTrue(ControlUtil.readyFaceId);
        Camera device = createSurface(face);
        assertTrue(shadowOf(device).isPreviewing());
        feed(device, 10);
        // Four seconds of clock let delayed detection work finish; afterwards the draw view stays
        // hidden and idfaceRet keeps -1.
        idle(4000);
        assertEquals(View.GONE, face.findViewById(R.id.draw_view).getVisibility());
        assertEquals(-1, ControlUtil.idfaceRet);
        face.findViewById(R.id.btn_cancel_back).performClick();
        assertTrue(face.isFinishing());

        // ID card front: no guide, no shutter, frames go to the detector
        main.findViewById(R.id.btn_start_camera).performClick();
        driver.settle();
        CameraActivity idFront = (CameraActivity) driver.current();
        assertEquals(1, ControlUtil.detectWhat);
        assertEquals(View.INVISIBLE, idFront.findViewById(R.id.rl_abcc_guide).getVisibility());
        assertEquals(View.GONE, idFront.findViewById(R.id.btn_shutter).getVisibility());
        // Blank frames leave IDFrontRet at -1.
        feed(createSurface(idFront), 10);
        assertEquals(-1, ControlUtil.IDFrontRet);
        idFront.findViewById(R.id.btn_abcc_back).performClick();
        assertTrue(idFront.isFinishing());

        // bank card: the button checks the camera permission of the module's own package
        main.findViewById(R.id.btn_start_camera1).performClick();
        driver.settle();
        // The button checks the camera permission of the module's package, which the test grants
        // do not cover, so it only shows the toast; the screen is then started directly with mode
        // 2.
        assertEquals("没有摄像头权限", ShadowToast.getTextOfLatestToast());
        CameraActivity bank = (CameraActivity) driver.start(new Intent(main, CameraActivity.class).putExtra(MainActivity.EXTRA_TAG_NAME, 2));
        assertEquals(2, ControlUtil.detectWhat);
        assertEquals(View.VISIBLE, bank.findViewById(R.id.btn_shutter).getVisibility());
        feed(createSurface(bank), 10);
        // None of the four edge flags is set by blank frames.
        assertFalse(ControlUtil.DetectBankCard_t || ControlUtil.DetectBankCard_b || ControlUtil.DetectBankCard_l || ControlUtil.DetectBankCard_r);
        assertEquals(-1, ControlUtil.BankcardRet);
        bank.onBackPressed();
        assertTrue(bank.isFinishing());
    }

    /**
     * The module's own Application, created and attached as the system does for the module's
     * process (its onTerminate ends the process, so it can't be the test run's application).
     */
    @Test
    public void moduleApplicationsLicenceCheckRefusesAndTheCaptureKeepsItsGuideFlag() throws Exception {
        // Constructed directly and attached through Application's attach with the test app's base
        // context, so that getFilesDir and preferences resolve to real directories.
        MainApp app = new MainApp();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, AppDriver.app().getBaseContext()));
        app.onCreate();
        // getInstance returns the object that onCreate ran on.
        assertSame(app, MainApp.getInstance());
        // onCreate leaves a licence file with content in the files directory.
        assertTrue(new File(app.getFilesDir(), "wms_license_so.lic").length() > 0);
        assertLicenceRefused(app, "mHandler");

        ActivityController<IdcardCameraActivity> controller = Robolectric.buildActivity(IdcardCameraActivity.class).setup();
        IdcardCameraActivity capture = controller.get();
        // The guide flag starts false, is set by the guide's continue button, and is cleared again
        // once the screen is destroyed.
        assertFalse(IdcardPreferenceUtil.readPreviewReadyAfterGuide(app));
        capture.findViewById(R.id.btn_aidc_goon).performClick();
        assertTrue(IdcardPreferenceUtil.readPreviewReadyAfterGuide(app));
        controller.pause().stop().destroy();
        assertFalse(IdcardPreferenceUtil.readPreviewReadyAfterGuide(app));

        // With nothing saved, the reads return the IdcardConfig defaults; the saves then replace
        // them, and the port is stored as a string.
        assertEquals(IdcardConfig.DEFAULT_IDCARD_OCR_IP, IdcardPreferenceUtil.readOcrIp(app));
        assertEquals(IdcardConfig.DEFAULT_IDCARD_OCR_PORT, IdcardPreferenceUtil.readOcrPort(app));
        IdcardPreferenceUtil.saveOcrIp(app, "ocr.campus.test");
        IdcardPreferenceUtil.saveOcrPort(app, "9000");
        assertEquals("ocr.campus.test", IdcardPreferenceUtil.readOcrIp(app));
        assertEquals("9000", IdcardPreferenceUtil.readOcrPort(app));
    }
}
