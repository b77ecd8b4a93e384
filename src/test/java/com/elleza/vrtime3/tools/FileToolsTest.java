package com.elleza.vrtime3.tools;

import static org.junit.Assert.*;

import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileToolsTest {
    @Test
    public void mkdirNeedsAMountedCardAndMakesParents() {
        File dir = new File(Environment.getExternalStorageDirectory(), "a/b");
        ToolMessage m = FileTools.mkdir(dir.getPath());
        assertFalse(m.bool);
        assertEquals(Tools.MSG_SDCARD_NOT_FIND, m.msg);
        assertFalse(dir.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        m = FileTools.mkdir(dir.getPath());
        assertTrue(m.bool);
        assertEquals("", m.msg);
        assertTrue(dir.isDirectory());
    }
}
