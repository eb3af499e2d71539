/*
 * Checks the binary body that two online monitor beans build from their dimension and measure
 * maps. Dimensions come first as length-prefixed UTF-8 strings, then measures as 8-byte doubles,
 * each in a fixed slot order. The helper reads one string at a time, so the assertions must follow
 * the body's order.
 */
package com.ali.telescope.internal.plugins.onlinemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ali.telescope.internal.report.ProtocolConstants;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class OnlineReportBeanTest {

    /**
     * Reads a big-endian int length and then that many bytes, advancing the buffer; an empty slot
     * is length 0 and yields "".
     */
    private static String dimension(ByteBuffer body) {
        byte[] text = new byte[body.getInt()];
        body.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    @Test
    public void memoryLeakBodyHoldsActivityChainAndSize() {
        OnlineMemoryLeak leak = new OnlineMemoryLeak();
        leak.dimensionValues = new HashMap<String, String>();
        leak.dimensionValues.put("activityName", "MainActivity");
        leak.dimensionValues.put("chain", "App.sInstance->MainActivity");
        leak.measureValues = new HashMap<String, Double>();
        leak.measureValues.put("leakSize", 2048.0);

        ByteBuffer body = ByteBuffer.wrap(leak.getBody());
        assertEquals("MainActivity", dimension(body));
        assertEquals("App.sInstance->MainActivity", dimension(body));
        assertEquals(2048.0, body.getDouble(), 0);
        assertEquals(0, body.remaining());
        assertEquals(ProtocolConstants.EVENT_ONLINE_MEMORY_LEAK, leak.getType());
    }

    @Test
    public void cleanerBodyKeepsEverySlotAndNeedsBothMaps() {
        OnlineCleanerStatic cleaner = new OnlineCleanerStatic();
        cleaner.dimensionValues = new HashMap<String, String>();
        // With measureValues still null the cleaner produces no body at all.
        assertNull(cleaner.getBody());

        cleaner.dimensionValues.put("activityName", "Settings");
        Map<String, Double> measures = new HashMap<String, Double>();
        measures.put("JavaHeapSize", 64.5);
        cleaner.measureValues = measures;
        ByteBuffer body = ByteBuffer.wrap(cleaner.getBody());
        // The cleaner writes four dimension slots whatever is set; only the second, activityName,
        // is filled here, the rest come out as empty strings.
        assertEquals("", dimension(body));
        assertEquals("Settings", dimension(body));
        assertEquals("", dimension(body));
        assertEquals("", dimension(body));
        // Measures also keep fixed slots: six absent ones are written as 0.0, then JavaHeapSize
        // lands in the seventh.
        for (int i = 0; i < 6; i++) {
            assertEquals(0.0, body.getDouble(), 0);
        }
        assertEquals(64.5, body.getDouble(), 0);
        // Four more measure slots follow, 4 × 8 = 32 bytes, so the cleaner writes eleven doubles
        // in all.
        assertEquals(4 * 8, body.remaining());
        assertEquals(ProtocolConstants.EVENT_ONLINE_RESOURCE_CLEANER, cleaner.getType());
    }
}
