/*
 * Checks that getRandomPic only yields pic_001 to pic_063, and that getPicResId maps a name to its
 * sticker drawable.
 */
package com.soldator.main.util;

import static org.junit.Assert.*;

import com.milavo.vrtime.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifPicLoaderTest {
    @Test
    public void randomNamesArePic001To063() {
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 5000; i++) {
            String name = GifPicLoader.getRandomPic();
            assertTrue(name, name.matches("pic_0\\d\\d"));
            int k = Integer.parseInt(name.substring(4));
            assertTrue(name, k >= 1 && k <= 63);
            seen.add(name);
        }
        // In 5000 draws, all 63 names must turn up at least once.
        assertEquals(63, seen.size());
    }

    @Test
    public void nameMapsToItsStickerFirstContainedWinsUnknownIsPic001() {
        assertEquals(R.drawable.pic_012, GifPicLoader.getPicResId("xx_pic_012"));
        assertEquals(R.drawable.pic_063, GifPicLoader.getPicResId("pic_063"));
        // The name contains both pic_003 and pic_002, and the expected sticker is pic_002.
        assertEquals(R.drawable.pic_002, GifPicLoader.getPicResId("pic_003pic_002"));
        // pic_100 is not a sticker, so the result is pic_001.
        assertEquals(R.drawable.pic_001, GifPicLoader.getPicResId("pic_100"));
    }
}
