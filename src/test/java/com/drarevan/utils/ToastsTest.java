/*
 * Robolectric tests for Toasts. Pushed banners are views added to the window manager, one at a
 * time, and each is hidden six seconds after its own start, even after another banner has replaced
 * it. Cancel removes a banner at once without running the callback, a text tap runs it once, and
 * either tap also drops that banner's pending hide. Plain toasts are checked for text, duration,
 * gravity and icon.
 */
package com.drarevan.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.milavo.vrtime.R;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ToastsTest {
    final Context app = RuntimeEnvironment.getApplication();
    final Handler h = new Handler(Looper.getMainLooper());
    int taps;

    /**
     * Window views holding a toast_cancel child are the push banners; other window views are left
     * out.
     */
    List<View> banners() {
        List<View> l = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (v.findViewById(R.id.toast_cancel) != null) l.add(v);
        return l;
    }

    String text(View v) { return ((TextView) v.findViewById(R.id.toast_text)).getText().toString(); }

    /**
     * Advances the main looper's clock, running the hides and any other posts that fall due.
     */
    void after(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    @Test
    public void oneBannerAtATimeHidingSixSecondsAfterItsOwnStartEvenWithToastsBetween() {
        // Timeline: a at 0 ms, b replaces it at 4000, a's hide at 6000 leaves b alone, and b's own
        // hide at 10000 removes it.
        Toasts.toastPush(app, "a", h, () -> taps++);
        after(4000);
        Toasts.toastPush(app, "b", h, () -> taps++);
        assertEquals(1, banners().size());
        assertEquals("b", text(banners().get(0)));
        Toasts.toast(app, "t");
        after(5900);
        assertEquals("a's hide took b", 1, banners().size());
        after(200);
        assertTrue(banners().isEmpty());
        // Cancel removes c at once, and its callback still has not run six seconds later.
        Toasts.toastPush(app, "c", h, () -> taps++);
        banners().get(0).findViewById(R.id.toast_cancel).performClick();
        assertTrue(banners().isEmpty());
        after(6000);
        assertEquals(0, taps);
    }

    @Test
    public void aTappedBannerTakesItsHideAlong() {
        for (int id : new int[] {R.id.toast_cancel, R.id.toast_text}) {
            // c is tapped at 0 and d is pushed at 2500. At 8400 d is still shown because c's hide
            // went with c, and at 8500 d's own hide removes it.
            Toasts.toastPush(app, "c", h, () -> taps++);
            banners().get(0).findViewById(id).performClick();
            after(2500);
            Toasts.toastPush(app, "d", h, () -> taps++);
            after(5900);
            assertEquals("c's hide took d", 1, banners().size());
            after(100);
            assertTrue(banners().isEmpty());
        }
        // Only the text tap runs the callback, so the two rounds give one tap.
        assertEquals(1, taps);
    }

    @Test
    public void toastsShowTextShortOrGivenDurationAndIcon() {
        Toasts.toast(app, "s");
        Toasts.toastEx(app, "l", Toast.LENGTH_LONG);
        Toasts.toast(app, R.drawable.icon_nv_hm, "i");
        String got = "";
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            got += text(t.getView()) + t.getDuration() + t.getGravity() + " ";
        assertEquals("s0" + (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL) + " l1" + (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL) + " i0" + Gravity.CENTER + " ", got);
        View img = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_img);
        assertEquals(R.drawable.icon_nv_hm, shadowOf(img.getBackground()).getCreatedFromResId());
    }
}
