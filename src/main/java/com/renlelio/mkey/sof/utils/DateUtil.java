/*
 * Converts timestamps of the form yyyyMMddHHmmss followed by Z into local display text shifted by
 * eight hours. It also tests whether a stored timestamp in that form is at least 24 hours old. The
 * last current time read is kept in a static field.
 */
package com.renlelio.mkey.sof.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	static long lastCheckMillis;
	
	/**
	 * 时区转换
	 * @param date 需要转换的时间
	 * @param formatStr 格式化的格式
	 * @return
	 */
	public static String convertTimeZone(String date,String formatStr) {
		if(DataUtils.isEmpty(formatStr)) {
			formatStr = "yyyy-MM-dd HH:mm:ss";
		}
		if(date.contains("Z")) {
			// Everything from the first Z onward is dropped before parsing. If parsing then fails,
			// that truncated string is what gets returned.
			date = date.substring(0, date.indexOf("Z"));
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");  
			try {
				Date date1 = formatter.parse(date);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(date1.getTime());
				// The value is parsed in the device's default zone and then moved forward eight
				// hours. For example, hour 16 becomes hour 0 of the next day.
				calendar.add(Calendar.HOUR, +8);
				SimpleDateFormat smp = new SimpleDateFormat(formatStr);
				date = smp.format(calendar.getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A string without Z is returned unchanged.
		return date;
	}
	
	/**
     * 检查当前时间是否已经距离保存时间一天
     * @param savedClickTime 要检查的时间
     * @return 是否超过24小时。如果大于24小时，返回true；否则返回false
     */
    public static boolean isOneDayElapsed(String savedClickTime) {
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");  
    	long clickTimeValue = 0;
		try {
			// If parsing fails, clickTimeValue stays 0, so the elapsed time equals the current
			// epoch milliseconds and the method returns true.
			clickTimeValue = formatter.parse(savedClickTime).getTime();
			LogUtil2.log("--时间转换->>","结果："+clickTimeValue);
		} catch (ParseException e) {
			LogUtil2.log("--时间转换->>","失败");
			e.printStackTrace();
		}
  
        lastCheckMillis = System.currentTimeMillis();
        LogUtil2.log("--当前时间->>","结果："+lastCheckMillis);

        long elapsedTime = lastCheckMillis - clickTimeValue;

        // 86400000 is 24 × 60 × 60 × 1000 milliseconds, so an age of exactly 24 hours already
        // returns true.
        return elapsedTime >= 86400000;
    }
	
}
