/*
 * Encodes report values as bytes, replacing null with empty text or 0.0.
 */
package com.ali.telescope.internal.plugins.onlinemonitor;

import com.ali.telescope.util.ByteEncoder;

public class OnlineHelper {
	
	public static byte[] getDimension(String dimension){
		if(dimension==null) dimension="";
		// The length prefix counts bytes, not characters, using the platform default charset.
		return ByteEncoder.encode(ByteEncoder.encodeInt(dimension.getBytes().length),dimension.getBytes());
	}
	
	public static byte[] getMeasure(Double measure){
		if(measure==null) measure = 0.0;
		return ByteEncoder.encodeDouble(measure);
	}
}
