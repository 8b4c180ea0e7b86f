/*
 * Packs a timestamp into five bytes: seconds of the day in 17 bits, day of the year in 10 bits and
 * year in 13 bits. The byte array and the three int fields are kept in step. A setter masks its
 * value, stores it and rewrites only that field's bits, while parsing reads all three fields from
 * an array. Static helpers test whether two dates are within 60 seconds, and rebuild a date by
 * adding the difference between two dates to the current clock.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

import java.util.Arrays;

import org.joda.time.DateTime;

public class encDate {
	private byte[] date;	//Packed secs, days and year
	private int secs;	//17-bits - seconds in a day
	private int days;	//10-bits - days in year
	private int year;	//13-bits - year
	/**
	 * Uses the current local time from Joda's clock.
	 */
	public encDate() {
		date = new byte[5];
		
		DateTime dt=DateTime.now();
		
		convertToDate(dt.secondOfDay().get(), dt.dayOfYear().get(), dt.year().get());
	}
	/**
	 * The caller's array is kept, not copied, so later setters write into it.
	 */
	public encDate(byte[] date) {
		parseDate(date);
	}
	public encDate(byte[] data, int pos, int len) {
		if (data == null)
			throw new ExceptionInInitializerError("Data is null");
		// len may be more than 5, and all len bytes are copied, but only the leading bytes are
		// parsed.
		if (pos < 0 || len < 5 || len > data.length - pos)
			throw new ExceptionInInitializerError("Data is not the correct size");
		byte[] _date = new byte[len];
		System.arraycopy(data, pos, _date, 0, len);
		parseDate(_date);
	}
	/**
	 * No checks here other than the bounds checks of arraycopy itself.
	 */
	public encDate(byte[] data, int pos) {
		byte[] _date = new byte[5];
		System.arraycopy(data, pos, _date, 0, _date.length);
		parseDate(_date);
	}
	
	public encDate(int secs, int days, int year) {
		date = new byte[5];
		convertToDate(secs, days, year);
	}
	/**
	 * Stores the values as given, with no masking and no check that they match the array.
	 */
	public encDate(byte[] date, int secs, int days, int year) {
		this.date=date;
		this.secs=secs;
		this.days=days;
		this.year=year;
	}
	
	public byte[] date() {
		return date;
	}
	public void date(byte[] date) {
		this.date=date;
		parseDate(date);
	}
	
	public int secs() {
		return secs;
	}
	public void secs(int secs) {
		// Masking drops the high bits, so secs(131072) stores 0. The array must be non-null.
		this.secs = secs&((1<<17)-1);
		convertToSecs(date, secs);
	}
	
	public int days() {
		return days;
	}
	public void days(int days) {
		this.days = days&((1<<10)-1);
		convertToDays(date, days);
	}
	
	public int year() {
		return year;
	}
	public void year(int year) {
		this.year = year&((1<<13)-1);
		convertToYear(date, year);
	}
	
	//Helper functions
	private static int parseSecs(byte[] date) {
		// The seconds are bits 15 to 31 of the int read at offset 0, and the days are bits 5 to
		// 14.
		return (estUtils.array2Int(date, 0)>>15)&((1<<17)-1);
	}
	private static int parseDays(byte[] date) {
		return (estUtils.array2Int(date, 0)>>5)&((1<<10)-1);
	}
	private static int parseYear(byte[] date) {
		return estUtils.array2Short(date, 3)&((1<<13)-1);
	}
	
	private void parseDate(byte[] date) {
		this.date=date;
		secs=parseSecs(date);
		days=parseDays(date);
		year=parseYear(date);
	}
	
	private void convertToSecs(byte[] date, int secs) {
		int val = (estUtils.array2Int(date, 0)&((1<<15)-1))
					|((secs&((1<<17)-1))<<15);
		System.arraycopy(estUtils.int2array(val), 0, date, 0, estUtils.intLen());
	}
	private void convertToDays(byte[] date, int days) {
		int val = (estUtils.array2Int(date, 0) & ~(((1<<10)-1)<<5))
					|((days&((1<<10)-1))<<5);
		System.arraycopy(estUtils.int2array(val), 0, date, 0, estUtils.intLen());
	}
	private void convertToYear(byte[] date, int year) {
		// Keeps the bits of the short above its low 13 bits, so the bytes it shares with other
		// fields are left as they were.
		short val = (short)((estUtils.array2Short(date, 3)&((short)(~((1<<13)-1))))
					|((year&((1<<13)-1))));
		System.arraycopy(estUtils.short2array(val), 0, date, 3, estUtils.shortLen());
	}
	
	private void convertToDate(int secs, int days, int year) {
		// Zeroing first leaves every bit outside the three fields at 0.
		Arrays.fill(date, (byte) 0x00);
		
		this.secs=secs&((1<<17)-1);
		this.days=days&((1<<10)-1);
		this.year=year&((1<<13)-1);
		
		convertToSecs(date, secs);
		convertToDays(date, days);
		convertToYear(date, year);
	}
	
	public int length() {
		return date!=null?date.length:0;
	}
	
	public String toString() {
		return String.format("%d %d %d", secs, days, year);
	}
	
	public void printHex() {
		for(int i=0; i<date.length; i++) {
			System.out.printf("%02X ", date[i]);
		}
		System.out.printf("\n");
	}
	
	static public boolean encCheckDate(encDate cdate, encDate ddate) {

		// Dates must match on year and day. Across midnight, 86399 on one day and 0 on the next
		// gives false even though they are 1 second apart.
		if (cdate.year != ddate.year)
			return false;
		
		if (cdate.days != ddate.days)
			return false;
		
		int seconds_diff=0;
		if (ddate.secs < cdate.secs) {
			seconds_diff = cdate.secs - ddate.secs;
		} else {
			seconds_diff = ddate.secs - cdate.secs;
		}
		
		// The limit includes 60, so 100 and 160 pass but 100 and 161 do not.
		return seconds_diff<=60;
	}
	
	static public encDate getDate(encDate mdate, encDate ddate) {
		
		// Each field difference is added to the current time. Seconds wrap at 86400 and move the
		// day by one: a difference of 100 at 86350 gives 50 on the next day. Days do not carry
		// into the year, and the constructor masks them to 10 bits.
		int secs = mdate.secs()-ddate.secs();
		int days = mdate.days()-ddate.days();
		int year = mdate.year()-ddate.year();
		
		DateTime dt=new DateTime();
		
		int s = secs+dt.secondOfDay().get();
		int d = days+dt.dayOfYear().get();
		if (s >= 86400) {
			s -= 86400;
			d++;
		} else if (s < 0) {
			s += 86400;
			d--;
		}
		
		return new encDate(s, 
							d, 
							year+dt.year().get());
	}
	static public encDate getDate(encDate mdate) {
		DateTime dt=new DateTime();
		// The reference is the current time, so when both clock reads fall in the same second the
		// result has mdate's own fields.
		encDate ddate = new encDate(dt.secondOfDay().get(), dt.dayOfYear().get(), dt.year().get());
		
		return getDate(mdate, ddate);	
	}

	
	/*
	 * Parses "secs days year secs days year" and shifts the current
	 * time by the difference between the two dates
	 */
	static public encDate String2encDate(String dateinfo) {
		// Needs six space-separated integers: fewer throw ArrayIndexOutOfBoundsException, and
		// non-numbers throw NumberFormatException.
		String[] sdate = dateinfo.split(" ");
		encDate tdate = new encDate(new Integer(sdate[0])
			, new Integer(sdate[1])
			, new Integer(sdate[2]));
		
		encDate ddate = new encDate(  new Integer(sdate[3])
									, new Integer(sdate[4])
									, new Integer(sdate[5]));
		
		return getDate(tdate, ddate);
	}
}
