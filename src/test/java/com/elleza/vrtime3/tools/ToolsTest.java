/*
 * Robolectric tests for the static tool classes: behaviour without a context, exception logging,
 * staged preference writes, network state and type, vibration, message language and default
 * folders. Tools.InitializationTools stores the context and the language-dependent messages that
 * the other tools read, so tests call it first and the After method restores it.
 */
package com.elleza.vrtime3.tools;

import static android.net.ConnectivityManager.*;
import static com.elleza.vrtime3.tools.Constant.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.*;
import android.os.*;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowVibrator vib = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

    @After
    public void init() { Tools.InitializationTools(app); }

    /**
     * Sets the active network: a negative type means none; otherwise it is a connected network of
     * that type, with up as the flag that checkNetworkdIsWork depends on.
     */
    void net(int type, boolean up) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, 0, up, State.CONNECTED));
    }

    @Test
    public void withoutContextNoNetworkNoShockAndTheLogNamesTheCaller() {
        // With no context, the network calls give false and null even on Wi-Fi, shock does not
        // vibrate, and a log line names NetTools.java, its line and the calling method.
        Tools.myMainContext = null;
        net(TYPE_WIFI, true);
        assertFalse(NetTools.checkNetworkdIsWork());
        assertNull(NetTools.checkNetworkType());
        VibratorTools.shock();
        assertFalse(vib.isVibrating());
        assertTrue(ShadowLog.getLogsForTag(MyLog.tag).stream().anyMatch(l -> l.msg.matches(
                "@tavi@ \\[ .+: NetTools\\.java:\\d+ checkNetworkdIsWork \\] - myMainContext is null!")));
    }

    @Test
    public void recordLogLogsTheExceptionEvenWithoutAMessage() {
        Exception ex = new IllegalStateException();
        // An exception with no message is still logged, with the exception attached.
        MyLog.kLog().recordLog(ex);
        assertTrue(ShadowLog.getLogsForTag(MyLog.tag).stream().anyMatch(l -> l.throwable == ex));
    }

    @Test
    public void valuesStagedTogetherAreAllSavedByOneCommit() {
        Tools.InitializationTools(app);
        SPTools.putValue("staged", "text", "a");
        SPTools.putValue("staged", "flag", true);
        SPTools.commit();
        assertEquals("a", SPTools.getValue("staged", "text", ""));
        assertTrue(SPTools.getValue("staged", "flag", false));
    }

    @Test
    public void networkUpDownAndTypeThenShockVibrates() {
        Tools.InitializationTools(app);
        // No network gives false and null; Wi-Fi up gives true and WIFI; mobile not up gives false
        // yet still GPRS; Ethernet has no name, so the type is null.
        net(-1, false);
        assertFalse(NetTools.checkNetworkdIsWork());
        assertNull(NetTools.checkNetworkType());
        net(TYPE_WIFI, true);
        assertTrue(NetTools.checkNetworkdIsWork());
        assertEquals("WIFI", NetTools.checkNetworkType());
        net(TYPE_MOBILE, false);
        assertFalse(NetTools.checkNetworkdIsWork());
        assertEquals("GPRS", NetTools.checkNetworkType());
        net(TYPE_ETHERNET, true);
        assertNull(NetTools.checkNetworkType());
        // shock vibrates for 40 ms.
        VibratorTools.shock();
        assertEquals(40, vib.getMilliseconds());
    }

    @Test
    public void toolMessagesFollowTheSystemLanguage() {
        Locale old = Locale.getDefault();
        for (Locale l : new Locale[] {Locale.FRANCE, Locale.CHINA}) {
            // The messages are fixed when InitializationTools runs: the locale is put back right
            // afterwards, yet the text stays Chinese for CHINA and English for FRANCE.
            Locale.setDefault(l);
            Tools.InitializationTools(app);
            Locale.setDefault(old);
            assertEquals(l == Locale.CHINA ? "SD卡不存在|没有网络" : "Can not find SDCard|No network",
                    Tools.MSG_SDCARD_NOT_FIND + "|" + Tools.MSG_NO_NETWORK);
        }
    }

    @Test
    public void defaultFoldersOnlyOnAWritableCard() throws Exception {
        String[] dirs = {ADIMG_DIR, ICON_DIR, TEXTURE_DIR, UIMG_DIR, UVOI_DIR, UVIDEO_DIR, XML_DIR, SYSCACHE_DIR};
        // Leftovers are deleted deepest first, in reverse path order, so each folder is empty when
        // it is removed.
        for (String d : dirs) if (new File(d).exists())
            try (var s = Files.walk(Paths.get(d))) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
        // A read-only card gets none of the eight folders, and a writable one gets all of them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        CostomTools.createDefaultDirIfNotExist();
        for (String d : dirs) assertFalse(d, new File(d).exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CostomTools.createDefaultDirIfNotExist();
        for (String d : dirs) assertTrue(d, new File(d).isDirectory());
    }
}
