/*
 * Packs one resource-cleaner sample into a report body: callers set the two public maps and time,
 * then getBody looks up four text dimensions and eleven numeric measures by fixed keys and encodes
 * each through OnlineHelper.
 */
package com.ali.telescope.internal.plugins.onlinemonitor;

import com.ali.telescope.base.report.IReportRawByteBean;
import com.ali.telescope.internal.report.ProtocolConstants;
import com.ali.telescope.util.ByteEncoder;

import java.util.Map;

public class OnlineCleanerStatic implements IReportRawByteBean{
	public Map<String, String> dimensionValues;
	public Map<String, Double> measureValues;
	public long time;
    
    @Override
    public byte[] getBody() {
    	// If either map is unset there is no body; a key missing from a set map still encodes, as
    	// empty text or 0.0.
    	if(dimensionValues==null||measureValues==null)  return null;
		// Argument order fixes the body's field layout, so reordering keys changes what readers of
		// this event decode.
		return ByteEncoder.encode(
				OnlineHelper.getDimension(dimensionValues.get("APILevel")),
				OnlineHelper.getDimension(dimensionValues.get("activityName")),
				OnlineHelper.getDimension(dimensionValues.get("Info")),
				OnlineHelper.getDimension(dimensionValues.get("ClassName")),
				OnlineHelper.getMeasure(measureValues.get("DeviceMem")),
				OnlineHelper.getMeasure(measureValues.get("DeviceTotalAvailMem")),
				OnlineHelper.getMeasure(measureValues.get("DeviceAvailMem")),
				OnlineHelper.getMeasure(measureValues.get("TotalUsedMem")),
				OnlineHelper.getMeasure(measureValues.get("RemainMem")),
				OnlineHelper.getMeasure(measureValues.get("NativeHeapSize")),
				OnlineHelper.getMeasure(measureValues.get("JavaHeapSize")),
				OnlineHelper.getMeasure(measureValues.get("DeviceScore")),
				OnlineHelper.getMeasure(measureValues.get("SysScore")),
				OnlineHelper.getMeasure(measureValues.get("PidScore")),
				OnlineHelper.getMeasure(measureValues.get("ClassCount")));
    }
    
    @Override
    public long getTime() {
        return time;
    }

    @Override
    public short getType() {
        return ProtocolConstants.EVENT_ONLINE_RESOURCE_CLEANER;
    }
}
