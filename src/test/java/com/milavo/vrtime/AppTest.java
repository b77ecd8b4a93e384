/*
 * Checks the App class directly under Robolectric: sound codes, copying model files from assets to
 * the card, the fallback user name, and the shared HTTP client and event bus. Each test works on
 * the running App instance, and private members such as mSoundPool and copyBigDataToSD are reached
 * through ReflectionHelpers. The HTTP test routes the client through FakeServer, which sets the
 * JVM proxy properties, so the request's Cookie header can be read back.
 */
package com.milavo.vrtime;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.*;
import android.os.*;
import android.provider.Settings;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.*;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void soundCodesOneToSixPlayTheirSoundAtMusicVolumeOthersNothing() {
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(app, "mSoundPool"));
        AudioManager am = app.getSystemService(AudioManager.class);
        // The expected playback volume is 3 divided by the stream maximum. For example, a maximum
        // of 15 gives 0.2.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        float ratio = 3f / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The array is ordered so that code n maps to raw[n - 1]. The loop checks that only that
        // one resource plays for each code.
        int[] raw = {R.raw.fasongtupai, R.raw.kuaijiehuifu, R.raw.paizhao, R.raw.shanchuxiaohuineirong,
                R.raw.shuaxinjiazai, R.raw.tanchutongzhi};
        for (int code = 1; code <= 6; code++) {
            // Clearing the shadow's record lets each code be checked on its own.
            pool.clearPlayed();
            app.playSounds(code);
            for (int i = 0; i < raw.length; i++) assertEquals("code " + code, i == code - 1, pool.wasResourcePlayed(raw[i]));
            assertEquals(ratio, pool.getResourcePlaybacks(raw[code - 1]).get(0).leftVolume, 1e-6);
        }
        pool.clearPlayed();
        // 0 and 7 lie just outside the range 1 to 6 and must play nothing.
        app.playSounds(0);
        app.playSounds(7);
        for (int r : raw) assertFalse(pool.wasResourcePlayed(r));
    }

    @Test
    public void modelFilesAreCopiedToTheCardOnlyWhenMissingAFailedCopyLeavesNoFile() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File data = new File(tmp.getRoot(), "vrtimedata");
        // Before the vrtimedata directory exists, CopyAssetsFinish reports false.
        assertFalse(app.CopyAssetsFinish());
        data.mkdir();
        // A file already on the card with different content shows that onCreate keeps an existing
        // file instead of overwriting it.
        Files.writeString(new File(data, "katong.3ds").toPath(), "mine");
        app.onCreate();
        assertTrue(app.CopyAssetsFinish());
        assertEquals("mine", Files.readString(new File(data, "katong.3ds").toPath()));
        assertArrayEquals(app.getAssets().open("ogro.md2").readAllBytes(), Files.readAllBytes(new File(data, "ogro.md2").toPath()));
        File part = new File(data, "none.bin");
        // An asset name that is not in the assets makes copyBigDataToSD throw, and the target file
        // must not be left behind.
        assertThrows(Exception.class, () -> ReflectionHelpers.callInstanceMethod(app, "copyBigDataToSD",
                ReflectionHelpers.ClassParameter.from(String.class, "none.bin"), ReflectionHelpers.ClassParameter.from(String.class, part.getPath())));
        assertFalse("a failed copy leaves its file", part.exists());
    }

    @Test
    public void userNameFallsBackToTheDeviceIdAndKeepsIt() {
        String id = app.getUserName();
        // The first name comes from the device id: 35, then 13 digits, then at least one more
        // character.
        assertTrue(id, id.matches("35\\d{13}.+"));
        ShadowBuild.setModel("ab");
        assertEquals(id, app.getUserName());
        // A blank name drops the stored one, and the rebuilt name differs once the model has
        // changed.
        app.setUserName(" ");
        assertNotEquals(id, app.getUserName());
        // With the serial unknown, only ANDROID_ID tells two phones of the same model apart, so
        // two ids must give two names.
        ShadowBuild.setSerial(Build.UNKNOWN);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9a1");
        app.setUserName(" ");
        id = app.getUserName();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9b2");
        app.setUserName(" ");
        assertNotEquals("same model, other phone", id, app.getUserName());
    }

    @Test
    public void httpCarriesTheFixedCookieAndEventBusIsTheDefault() throws Exception {
        // getmBus must return the process-wide default EventBus, not a separate instance.
        assertSame(de.greenrobot.event.EventBus.getDefault(), app.getmBus());
        try (FakeServer server = new FakeServer()) {
            app.getHttp().send(HttpRequest.HttpMethod.POST, "http://192.168.10.102/data.aspx", new RequestParams(),
                    new RequestCallBack<String>() {
                        @Override public void onSuccess(ResponseInfo<String> info) {}
                        @Override public void onFailure(HttpException e, String msg) {}
                    });
            // poll waits up to 10 seconds for the asynchronous send. The value test=hello is set
            // by the App's client, not by this request.
            assertEquals("test=hello", server.requests.poll(10, TimeUnit.SECONDS).get("Cookie"));
        }
    }
}
