/*
 * Formats a timestamp string in seconds since the epoch with the caller's date pattern,
 * multiplying by 1000 because Date takes milliseconds.
 */
package com.lanlelix.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DzhHelper {

	public static String TimeStamp2Date(String timestampString,String formats){   
		Long timestamp = Long.parseLong(timestampString)*1000;   
		String date = new SimpleDateFormat(formats).format(new Date(timestamp));   
		return date;   
	} 

}
