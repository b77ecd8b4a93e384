/*
 * Robolectric tests for the recorder file and the crash log, both under UPATH_DIR. The recorder
 * writes its imei and device header once, however often it is initialised, and appends one path
 * entry per put. The crash handler appends a report and kills the process only when it is reached
 * through instance.
 */
package com.elleza.vrtime3.recordup;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import com.elleza.vrtime3.tools.Constant;
import com.elleza.vrtime3.tools.Tools;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecordupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Constant's paths and these statics outlive a test (the sandbox is shared by classes).
    @Before
    public void card() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Constant.UPATH_DIR).mkdirs();
        ReflectionHelpers.setStaticField(Recorder.class, "NEED_WRITE", true);
        ReflectionHelpers.setStaticField(MyCrashHandler.class, "crashHandler", null);
        Tools.InitializationTools(app);
    }

    @Test
    public void recorderWritesItsHeaderOnceAndAppendsPaths() throws Exception {
        File f = new File(Constant.UPATH_DIR, "recorder.txt");
        f.delete();
        Recorder.InitializationRecorder(app);
        Recorder.InitializationRecorder(app);
        Recorder.put("circle");
        String s = Files.readString(f.toPath());
        // The header appears once after two initialisations, and put adds a blank line, then a
        // path line and a time line.
        assertEquals(s.indexOf("imei:"), s.lastIndexOf("imei:"));
        assertTrue(s, s.startsWith("imei:"));
        assertTrue(s, s.contains("\r\ndevice:" + Build.MODEL + "\r\n\r\npath:circle\r\ntime:"));
    }

    @Test
    public void crashReportIsAppendedToLogOnlyThroughTheInstance() throws Exception {
        File log = new File(Constant.UPATH_DIR, "log.txt");
        log.delete();
        // A handler made with the constructor neither writes log.txt nor kills the process.
        new MyCrashHandler(app).uncaughtException(new RuntimeException("dropped"));
        assertFalse(log.exists());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        MyCrashHandler h = MyCrashHandler.instance(app);
        h.uncaughtException(new IllegalStateException("first", new IOException("disk")));
        h.uncaughtException(new RuntimeException("second"));
        String s = Files.readString(log.toPath());
        // Reports are appended in order; each holds its message and trace, plus the cause's text
        // and stack when there is a cause.
        assertTrue(s, s.startsWith("exception : \r\nfirst\r\ntrace : \r\n"));
        assertTrue(s, s.contains("cause : java.io.IOException: disk\r\ncause stack : "));
        assertTrue(s, s.indexOf("exception : \r\nsecond") > s.indexOf("first"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
