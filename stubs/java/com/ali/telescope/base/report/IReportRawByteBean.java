// Stand-in for telescope's raw report bean: an event type, its time and its encoded body.
package com.ali.telescope.base.report;

public interface IReportRawByteBean {
    byte[] getBody();

    long getTime();

    short getType();
}
