/*
 * Checks QuickReplyPopupWindow. Buttons 1 to 3 get replies picked from fixed index ranges of its
 * quickReply array, and buttons 4 to 22 get the remaining replies in order. The fold image toggles
 * the folded row. A button click is reported and closes the popup, while a touch outside closes it
 * without reporting.
 */
package com.soldator.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.*;
import android.widget.Button;
import com.milavo.vrtime.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyPopupWindowTest {
    final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    Button button(QuickReplyPopupWindow p, int n) {
        // Finds button n by its resource name, popupmenu_button_n.
        return p.getContentView().findViewById(a.getResources().getIdentifier("popupmenu_button_" + n, "id", a.getPackageName()));
    }

    @Test
    public void firstThreeArePickedFromTheirRangesTheRestFollowInOrder() {
        Set<String> firsts = new HashSet<>();
        for (int k = 0; k < 100; k++) {
            QuickReplyPopupWindow p = new QuickReplyPopupWindow(a);
            // The private quickReply array is read by reflection; rest is a copy from which the
            // three picks are removed.
            List<String> all = Arrays.asList((String[]) ReflectionHelpers.getField(p, "quickReply")), rest = new ArrayList<>(all);
            // Inclusive index ranges for buttons 1, 2 and 3; the ranges for buttons 2 and 3
            // overlap at 9..14.
            int[][] ranges = {{0, 6}, {8, 14}, {9, 21}};
            for (int n = 1; n <= 3; n++) {
                String pick = button(p, n).getText().toString();
                int i = all.indexOf(pick);
                assertTrue(pick, i >= ranges[n - 1][0] && i <= ranges[n - 1][1]);
                rest.remove(pick);
            }
            // Buttons 4 to 22 are nineteen buttons that must show the remaining replies in array
            // order.
            for (int n = 4; n <= 22; n++) assertEquals(rest.get(n - 4), button(p, n).getText().toString());
            firsts.add(button(p, 1).getText().toString());
        }
        // Across 100 windows, the first button must show more than one distinct reply.
        assertTrue(firsts.size() > 1);
    }

    @Test
    public void foldTogglesAndAClickReportsItsButtonThenCloses() {
        QuickReplyPopupWindow p = new QuickReplyPopupWindow(a);
        List<View> got = new ArrayList<>();
        p.setOnQuickReplyPopupWindow(got::add);
        View root = p.getContentView(), fold = root.findViewById(R.id.linearlayout_fold);
        // The fold row starts GONE and each click on the fold image toggles it.
        for (int v : new int[] {View.GONE, View.VISIBLE, View.GONE}) {
            assertEquals(v, fold.getVisibility());
            root.findViewById(R.id.popupmenu_imageview_fold).performClick();
        }
        p.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        button(p, 9).performClick();
        assertEquals(List.of(button(p, 9)), got);
        assertFalse(p.isShowing());
        p.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // A touch at (-5, -5), outside the content, closes the popup without calling the listener,
        // so it still holds one view.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -5, -5, 0));
        assertFalse(p.isShowing());
        assertEquals(1, got.size());
    }
}
