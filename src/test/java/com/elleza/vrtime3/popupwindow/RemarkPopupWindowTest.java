/*
 * Checks the remark popup's OK control. Whitespace-only text shows a toast, keeps the popup open
 * and hands nothing on. Real text goes to the listener once and closes the popup.
 */
package com.elleza.vrtime3.popupwindow;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import com.milavo.vrtime.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemarkPopupWindowTest {
    @Test
    public void blankRemarkToastsElseTextIsHandedOnAndPopupCloses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RemarkPopupWindow p = new RemarkPopupWindow(a);
        List<String> got = new ArrayList<>();
        p.setOnRemarkPopupWindow(got::add);
        p.showPopup(a.findViewById(android.R.id.content));
        // OK is the topmenu_tv_right view inside the popup's own content view.
        View ok = p.getContentView().findViewById(R.id.topmenu_tv_right);
        // Two spaces count as blank.
        p.setRemarkName("  ");
        ok.performClick();
        assertEquals("请说点什么吧!", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isShowing());
        assertTrue(got.isEmpty());
        p.setRemarkName("nice");
        ok.performClick();
        assertEquals(List.of("nice"), got);
        assertFalse(p.isShowing());
    }
}
