// Stand-in for telescope's report protocol constants: the event types.
package com.ali.telescope.internal.report;

public class ProtocolConstants {
    public static final short EVENT_ONLINE_RESOURCE_CLEANER = 0x0201;
    public static final short EVENT_ONLINE_MEMORY_LEAK = 0x0202;
}
