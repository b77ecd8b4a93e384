/*
 * Tests the drawing screen end to end with native graphics, so pixel colours can be read from
 * rendered views and from the saved PNG. slide opens a settings popup with its button, sets one
 * seek bar and closes the popup with a second click. tap sends a down and an up touch to the
 * drawing view. The test sets size and colour, draws, erases, draws again, then presses OK and
 * checks the SendPreviewActivity intent and the PNG file it points to.
 */
package com.milavo.vrtime.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.SeekBar;
import com.drarevan.utils.MACRO;
import com.elleza.vrtime3.tools.Constant;
import com.milavo.vrtime.R;
import java.nio.file.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraffitiActivityTest {
    private GraffitiActivity act;

    private static Bitmap shown(View v) {
        // Renders the view into a new bitmap of the view's own size. A view with a zero width or
        // height would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private void tap(int x, int y) {
        View gv = act.findViewById(R.id.gv);
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            gv.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0));
    }

    /** Opens a popup with its button and drags one of its bars. */
    private void slide(int button, int bar, int value) {
        act.findViewById(button).performClick();
        // Reads the latest popup from the application shadow, so each call finds the popup just
        // opened.
        SeekBar sb = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(bar);
        sb.setProgress(value);
        act.findViewById(button).performClick();
    }

    @Test
    public void penRubberSizeAndColourThenOkSendsThePng() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        act = Robolectric.buildActivity(GraffitiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GraffitiActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shown(act.getWindow().getDecorView());
        slide(R.id.btn_size, R.id.sb_size, 30);
        slide(R.id.btn_color, R.id.sb_r, 10);
        slide(R.id.btn_color, R.id.sb_g, 200);
        slide(R.id.btn_color, R.id.sb_b, 60);
        // The bars set to 10, 200 and 60 give the pen colour rgb(10, 200, 60).
        int colour = Color.rgb(10, 200, 60);
        Bitmap dot = shown(act.findViewById(R.id.gsv));
        // The gsv preview dot is checked with width/2 as its centre on both axes. At size 30, a
        // pixel 12 from the centre is coloured and one 17 away is transparent.
        int c = dot.getWidth() / 2;
        assertEquals(colour, dot.getPixel(c + 12, c));
        assertEquals(0, dot.getPixel(c + 17, c));
        // A dot drawn at 50,50 is then erased by the rubber at the same spot. The pen is selected
        // again and a dot is drawn at 150,50.
        tap(50, 50);
        act.findViewById(R.id.btn_rubber).performClick();
        tap(50, 50);
        act.findViewById(R.id.btn_pen).performClick();
        tap(150, 50);
        act.findViewById(R.id.btn_ok).performClick();
        Intent send = shadowOf(act).getNextStartedActivity();
        assertEquals(SendPreviewActivity.class.getName(), send.getComponent().getClassName());
        String path = send.getStringExtra(MACRO.NORMAL_PARAM_1);
        assertTrue(path, path.startsWith(Constant.GRA_DIR + "/") && path.endsWith(".png"));
        byte[] png = Files.readAllBytes(Paths.get(path));
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // In the saved PNG, the erased spot reads white. The second dot keeps its colour and shows
        // the same 12-in, 17-out edge.
        assertEquals(Color.WHITE, saved.getPixel(50 + 12, 50));
        assertEquals(colour, saved.getPixel(150 + 12, 50));
        assertEquals(Color.WHITE, saved.getPixel(150 + 17, 50));
        assertEquals("PICTURE", send.getStringExtra(MACRO.NORMAL_PARAM_2));
        assertEquals("2", send.getStringExtra(MACRO.NORMAL_PARAM_3));
        // Besides the path, the intent carries PICTURE and "2", and param 4 is a second path in
        // the same GRA_DIR folder.
        assertTrue(send.getStringExtra(MACRO.NORMAL_PARAM_4).startsWith(Constant.GRA_DIR + "/"));
    }
}
