/*
 * Builds the report payload for one online memory-leak event: the body encodes the activity name,
 * the reference chain and the leak size as three segments, stamped with the caller-set time and a
 * fixed event type.
 */
package com.ali.telescope.internal.plugins.onlinemonitor;

import com.ali.telescope.base.report.IReportRawByteBean;
import com.ali.telescope.internal.report.ProtocolConstants;
import com.ali.telescope.util.ByteEncoder;

import java.util.Map;

public class OnlineMemoryLeak implements IReportRawByteBean{
    public Map<String, String> dimensionValues;
    public Map<String, Double> measureValues;
    public long time;

    @Override
    public byte[] getBody() {
        // If either map is missing, the body is null instead of a partial payload.
        if(dimensionValues==null || measureValues==null){
            return null;
        }

        byte[][] segments = new byte[3][];

        //维度:
        //1. Activity名字
        //2. 引用链
        //度量: 泄漏大小
        segments[0] = OnlineHelper.getDimension(dimensionValues.get("activityName"));
        segments[1] = OnlineHelper.getDimension(dimensionValues.get("chain"));
        segments[2] = OnlineHelper.getMeasure(measureValues.get("leakSize"));

        // Segments are passed in index order, so reordering them changes the encoded body.
        return ByteEncoder.encode(segments);
    }

    @Override
    public long getTime() {
        return this.time;
    }

    @Override
    public short getType() {
        return ProtocolConstants.EVENT_ONLINE_MEMORY_LEAK;
    }
}
