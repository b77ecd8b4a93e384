/*
 * Checks how NoteContent splits a content string into text, [pic] path and [audio] path, and how
 * two entities turn GPS positions into map coordinates.
 */
package com.soldator.entity;

import static org.junit.Assert.*;

import com.baidu.mapapi.model.LatLng;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueTypesTest {
    @Test
    public void noteContentSplitsPicAndAudioMarks() {
        NoteContent n = new NoteContent();
        // "hi[pic]a.jpg[/pic]" gives text "hi", picture "a.jpg" and an empty audio path.
        n.setContent("hi[pic]a.jpg[/pic]");
        assertEquals("hi", n.getTextContent());
        assertEquals("a.jpg", n.getPicPath());
        assertEquals("", n.getAudioPath());
        // The audio path is the text before [audio], and the text part is then empty.
        n.setContent("x.amr[audio]5[/audio]");
        assertEquals("x.amr", n.getAudioPath());
        assertEquals("", n.getPicPath());
        assertEquals("", n.getTextContent());
        // A [pic] mark without its closing tag still leaves "hi" as the text.
        n.setContent("hi[pic]a.jpg");
        assertEquals("hi", n.getTextContent());
        // Content of a single space leaves all three parts empty.
        n.setContent(" ");
        assertEquals("", n.getPicPath() + n.getTextContent() + n.getAudioPath());
    }

    @Test
    public void gpsPositionsConvertToMapCoordinatesLatitudeFirst() {
        DeviceGetGpsDataEntity d = new DeviceGetGpsDataEntity();
        // The hemisphere letter follows the number. Both entities must convert 39.915, 116.404 to
        // about 39.9227, 116.4166.
        d.setLatitude("39.915N");
        d.setLongitude("116.404E");
        assertNear(d.getConverterLatLon());
        MessageDataEntity m = new MessageDataEntity();
        m.setPositionx(39.915);
        m.setPositiony(116.404);
        assertNear(m.getConverterLatLon());
        // A latitude that is not a number reads as 0.
        d.setLatitude("north");
        assertEquals(0, d.getLatitude_ex(), 0);
    }

    private static void assertNear(LatLng p) {
        assertEquals(39.9227, p.latitude, 1e-4);
        assertEquals(116.4166, p.longitude, 1e-4);
    }
}
