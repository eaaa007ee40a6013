/*
 * Exercises FaceActivity's picture check with a replacement camera shadow and the Backend. setUp
 * registers a back camera at id 0 and a front one at id 1 and grants the camera permission. open()
 * starts the activity with LoginActivity's extras and fires a surface change, which opens camera
 * 1. The tests cover an accepted picture leading to MainActivity, leaving while an answer is
 * pending, and three refusals with intent_check 1 that disable the button and reveal the SMS
 * route. They also cover three network failures with intent_check 0 that fall through to
 * MainActivity. CameraPlayer.shots is reset in setUp because it is static across tests.
 */
package com.peldenix.ruipin;

import static com.peldenix.ruipin.TestSupport.click;
import static com.peldenix.ruipin.TestSupport.clickForToast;
import static com.peldenix.ruipin.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.peldenix.ruipin.ui.face.FaceActivity;
import com.peldenix.ruipin.ui.login.SMSActivity;
import com.peldenix.ruipin.ui.main.MainActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceCheckTest.CameraPlayer.class)
// real bitmaps: the legacy (default) graphics drop the pixels of a rotated bitmap, and the re-compressed picture
// would then stay under the app's 10 KB
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCheckTest {

    /**
     * Plays the camera: Robolectric's own ShadowCamera hands an empty picture to the jpeg callback; this one hands
     * a JPEG of noise at the picture size of the camera's parameters (the 320x480 FaceActivity sets).
     */
    @Implements(Camera.class)
    public static class CameraPlayer extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instances; it counts pictures and seeds
         * each one's noise.
         */
        static int shots;
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            shots++;
            // The size is read at call time, so the JPEG follows whatever parameters the activity
            // set before shooting.
            Camera.Size size = getParameters().getPictureSize();
            BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            // Seeding with the shot number makes every picture in a test differ while repeating
            // exactly across runs.
            Random random = new Random(shots);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // nextInt(0x1000000) yields any 24-bit RGB value; noise compresses poorly,
                    // which keeps the JPEG large.
                    image.setRGB(x, y, random.nextInt(0x1000000));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // The write goes to an in-memory stream, and takePicture cannot declare
                // IOException, so one is rethrown unchecked.
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Only the jpeg callback fires; shutter and raw are ignored. The picture is delivered
            // before takePicture returns.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /**
     * Set to null by a test that destroyed the activity itself, so tearDown skips it.
     */
    private ActivityController<FaceActivity> controller;

    @Before
    public void setUp() {
        Backend.start();
        CameraPlayer.shots = 0;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Ids 0 and 1 are the camera ids the activity sees; only id 1 is front-facing.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Granted up front so the activity can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts FaceActivity as LoginActivity does and lets the surface come up, which opens the front camera. */
    private FaceActivity open(String check) {
        // The same three extras LoginActivity sends; check selects what happens after the last
        // failed attempt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceActivity.class)
                .putExtra("intent_Identity_num", "110101199001010011")
                .putExtra("intent_phone", "13800000001")
                .putExtra("intent_check", check);
        controller = Robolectric.buildActivity(FaceActivity.class, intent).setup();
        SurfaceView surface = controller.get().findViewById(R.id.image_surface);
        // Arguments are format 0, width 480, height 480. The camera opens in the surface callback,
        // and last opened id 1 proves the front camera was chosen.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 480);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        return controller.get();
    }

    @Test
    public void pictureAcceptedOpensMain() throws Exception {
        RoomSupport.login("13800000001", "110101199001010011");
        FaceActivity face = open("0");
        // the surface changes again: the open camera is released before the front camera is opened anew
        Camera first = (Camera) RoomSupport.field(face, FaceActivity.class, "camera");
        shadowOf((SurfaceView) face.findViewById(R.id.image_surface)).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 480);
        assertTrue(shadowOf(first).isReleased());
        click(face.findViewById(R.id.tv_face_start));
        // Exactly one picture is taken per press of start.
        assertEquals(1, CameraPlayer.shots);
        assertEquals(MainActivity.class.getName(), nextStarted(face).getComponent().getClassName());
        assertTrue(face.isFinishing());
        // The Backend must have logged an ok face check for user 101.
        assertTrue(Backend.lines().stream().anyMatch(l -> l.startsWith("[backend] face check for user 101") && l.endsWith(": ok")));
    }

    @Test
    public void leavingDuringTheCheckDropsItsAnswer() throws Exception {
        RoomSupport.login("13800000001", "110101199001010011");
        FaceActivity face = open("0");
        List<Throwable> errors = new ArrayList<>();
        // RxJava sends errors it cannot deliver, for example to a disposed subscriber, to this
        // handler. The list printing as [] shows none occurred, and reset restores the default
        // handler for later tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        TestSupport.press(face.findViewById(R.id.tv_face_start));
        // an answer waits on the main looper until the screen is gone
        controller.pause().stop().destroy();
        // Nulling the controller stops tearDown from destroying the activity a second time.
        controller = null;
        // The sleep gives the answer time to arrive; idling then runs whatever was posted to the
        // main looper after the destroy.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
        assertEquals("[]", errors.toString());
        // No activity may be started from the dropped answer.
        assertTrue(shadowOf(face).peekNextStartedActivity() == null);
    }

    @Test
    public void threeRefusalsWithCheck1DisableStartAndOfferSms() {
        // no token stored: the face API refuses with its message
        FaceActivity face = open("1");
        Button start = face.findViewById(R.id.tv_face_start);
        View sms = face.findViewById(R.id.tv_face_sms);
        // left runs 2, 1, 0. Each refusal toasts the message and shows the remaining tries. The
        // button stays enabled only while left > 0, so it is disabled after the third refusal.
        for (int left = 2; left >= 0; left--) {
            assertEquals("登录已失效，请重新登录", clickForToast(start));
            // A final copy so the lambda can capture this round's expected label.
            final String text = "开始验证 (剩余次数" + left + ")";
            TestSupport.waitUntil(() -> text.contentEquals(start.getText()));
            assertEquals(left > 0, start.isEnabled());
        }
        // The SMS route appears only after all three attempts fail.
        assertEquals(View.VISIBLE, sms.getVisibility());
        assertTrue(shadowOf(face).peekNextStartedActivity() == null);

        click(sms);
        Intent next = nextStarted(face);
        assertEquals(SMSActivity.class.getName(), next.getComponent().getClassName());
        // The phone extra is passed on to SMSActivity.
        assertEquals("13800000001", next.getStringExtra("intent_phone"));
    }

    @Test
    public void noNetworkCountsDownAndWithCheck0OpensMain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi reported as DISCONNECTED makes each press fail before any picture is taken.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        FaceActivity face = open("0");
        Button start = face.findViewById(R.id.tv_face_start);
        // Only two rounds: with check 0 the third failure opens MainActivity instead of updating
        // the label.
        for (int left = 2; left >= 1; left--) {
            assertEquals("您当前网络不佳", clickForToast(start));
            assertEquals("开始验证 (剩余次数" + left + ")", start.getText().toString());
        }
        assertFalse(face.isFinishing());
        assertEquals("您当前网络不佳", clickForToast(start));
        // No picture was taken during any of the three failures.
        assertEquals(0, CameraPlayer.shots);
        assertEquals(MainActivity.class.getName(), nextStarted(face).getComponent().getClassName());
        assertTrue(face.isFinishing());
    }
}
