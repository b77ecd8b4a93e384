/*
 * Checks that FileTools.mkdir and both bitmap savers need a mounted card. Unmounted, mkdir fails
 * with MSG_SDCARD_NOT_FIND and creates nothing; mounted, it succeeds with an empty message and
 * both savers write. Saving where no room is left gives false instead of an exception.
 */
package com.elleza.vrtime3.tools;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileToolsTest {
    @Test
    public void foldersAndPicturesNeedAMountedCardWithRoom() {
        File dir = new File(Environment.getExternalStorageDirectory(), "a/b");
        // The card is not mounted yet, so mkdir reports failure.
        ToolMessage m = FileTools.mkdir(dir.getPath());
        assertFalse(m.bool);
        assertEquals(Tools.MSG_SDCARD_NOT_FIND, m.msg);
        assertFalse(dir.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        m = FileTools.mkdir(dir.getPath());
        assertTrue(m.bool);
        assertEquals("", m.msg);
        assertTrue(dir.isDirectory());
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertTrue(FileTools.saveBitmap2(b, dir.getPath(), "a.png"));
        assertTrue(FileTools.saveBitmap(b, dir.getPath(), "b.png").bool);
        assertFalse(FileTools.saveBitmap2(b, "/dev", "full")); // a full card
        assertFalse(FileTools.saveBitmap(b, "/dev", "full").bool);
    }
}
