/*
 * Static helpers for a program that handles network devices: they detect the host OS, print hex
 * dumps, and convert IPv4 and MAC addresses between dotted or colon strings, byte arrays and
 * longs. The byte-packing methods write big-endian values (little-endian where the name says swap
 * or le) into a caller's buffer and return the next write offset, so calls chain through one
 * position variable. Serial numbers and MACs are mapped to each other through the shared
 * base_serial and base_mac anchors. Timestamps made by getTimestamp use the same dateFormatString
 * that getLastTimestamp parses back out of file names in the working directory.
 */
package com.seltemex.estUtils;

import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class estUtils {
	
	static final Object lock = new Object();
	
	/**
	 * Anchor of the serial/MAC mapping: serial 13424 pairs with base_mac, and each later serial
	 * moves four MAC values further (see serial2Mac and mac2Serial).
	 */
	static Long base_serial = Long.valueOf("13424", 10);
	static Long base_mac = Long.valueOf("00043F000000", 16);
	
	/**
	 * Shared by getTimestamp and getLastTimestamp, so a file name built from a timestamp parses
	 * back to the same minute.
	 */
	static String dateFormatString = "yyyy.MM.dd.HH.mm";
	
	/**
	 * Read and lower-cased once at class load; each isX check below is a substring test on this
	 * value.
	 */
	private static final String OS = System.getProperty("os.name").toLowerCase();

	static {
		System.out.println("Operating System: " + OS);
	}

	public static boolean isWindows() {
		return (OS.contains("win"));
 
	}
 	/**
 	 * Matches only when the lower-cased name contains "windows 10", so other Windows releases
 	 * return false here while isWindows returns true.
 	 */
 	public static boolean isWindows10() {
		return (OS.contains("windows 10"));
	}

	public static boolean isMac() {
		return (OS.contains("mac"));
	}

	public static boolean isUnix() {
		return (OS.contains("nix") || OS.contains("nux") || OS.indexOf("aix") > 0);
	}

	public static boolean isSolaris() {
		return (OS.contains("sunos"));
	}

	/**
	 * Printable ASCII is 32 (space) through 126; 127 and all negative bytes count as
	 * non-printable.
	 */
	public static boolean isAsciiPrintable(byte ch) {
		return ch >= 32 && ch < 127;
	}

	/**
	 * Prints len bytes from src[pos] as rows of line_width bytes: an address labelled from rva
	 * rather than pos, hex digits with a space before every group bytes, then an ASCII column with
	 * '.' for non-printables. Both widths must be positive: a zero group divides by zero and a
	 * zero line_width never advances i.
	 */
	public static void memdump(byte[] src, int pos, int rva, int len, int line_width, int group) {
		int i, j;
		for (i = 0; i < len; i += line_width) {
			// print the address
			System.out.printf("0x%08X:", rva + i);
			// print the hex digits
			for (j = 0; j < line_width; j++) {
				if (j % group == 0)
					System.out.printf(" ");

				// Cells past len on the last row are padded with two spaces so the ASCII column
				// still lines up.
				if ((i + j) < len)
					System.out.printf("%02x", src[pos + i + j]);
				else
					System.out.printf("  ");
			}
			// print ascii little version
			System.out.printf(" ");
			for (j = 0; j < line_width; j++) {
				if ((i + j) < len) {
					byte c = src[pos + i + j];
					c = (isAsciiPrintable(c)) ? c : (byte) '.';
					System.out.printf("%c", c);
				} else
					System.out.printf(" ");
			}
			System.out.printf("\n");
		}
	}

	/**
	 * Returns the value 0 to 15 of one hex digit in either case; any other character returns -1.
	 */
	static byte char2hex(char c) {
		switch (c) {
		case '0':
			return 0x0;
		case '1':
			return 0x1;
		case '2':
			return 0x2;
		case '3':
			return 0x3;
		case '4':
			return 0x4;
		case '5':
			return 0x5;
		case '6':
			return 0x6;
		case '7':
			return 0x7;
		case '8':
			return 0x8;
		case '9':
			return 0x9;
		case 'a':
		case 'A':
			return 0xa;
		case 'b':
		case 'B':
			return 0xb;
		case 'c':
		case 'C':
			return 0xc;
		case 'd':
		case 'D':
			return 0xd;
		case 'e':
		case 'E':
			return 0xe;
		case 'f':
		case 'F':
			return 0xf;
		}
		return -1;
	}

	/**
	 * Accepts the same 22 characters that char2hex maps: digits plus a to f in either case.
	 */
	static boolean ishex(char c) {
		switch (c) {
		case '0':
			return true;
		case '1':
			return true;
		case '2':
			return true;
		case '3':
			return true;
		case '4':
			return true;
		case '5':
			return true;
		case '6':
			return true;
		case '7':
			return true;
		case '8':
			return true;
		case '9':
			return true;
		case 'a':
		case 'A':
			return true;
		case 'b':
		case 'B':
			return true;
		case 'c':
		case 'C':
			return true;
		case 'd':
		case 'D':
			return true;
		case 'e':
		case 'E':
			return true;
		case 'f':
		case 'F':
			return true;
		}
		return false;
	}

	/**
	 * Same layout as the array version; it reads with absolute get calls, so the buffer's position
	 * is left unchanged.
	 */
	public static void memdump(ByteBuffer src, int pos, int rva, int len, int line_width, int group) {
		int i, j;
		for (i = 0; i < len; i += line_width) {
			// print the address
			System.out.printf("0x%08X:", rva + i);
			// print the hex digits
			for (j = 0; j < line_width; j++) {
				if (j % group == 0)
					System.out.printf(" ");

				if ((i + j) < len)
					System.out.printf("%02x", src.get(pos + i + j));
				else
					System.out.printf("  ");
			}
			// print ascii little version
			System.out.printf(" ");
			for (j = 0; j < line_width; j++) {
				if ((i + j) < len) {
					byte c = src.get(pos + i + j);
					c = (isAsciiPrintable(c)) ? c : (byte) '.';
					System.out.printf("%c", c);
				} else
					System.out.printf(" ");
			}
			System.out.printf("\n");
		}
	}

	/**
	 * Fixed layout shared by both printd overloads: 16 bytes per row in 2-byte groups, addressed
	 * from voffset.
	 */
	public static void printd(ByteBuffer data, int offset, int voffset, int len) {
		memdump(data, offset, voffset, len, 16, 2);
	}

	public static void printd(byte[] data, int offset, int voffset, int len) {
		memdump(data, offset, voffset, len, 16, 2);
	}

	/**
	 * null gives false, but an empty string gives true because the loop finds no failing
	 * character; isStringAlphaNumeric behaves the same way.
	 */
	public static boolean isStringAlpha(String str) {
		if (str == null)
			return false;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isLetter(str.charAt(i)))
				return false;
		}
		return true;
	}

	public static boolean isStringAlphaNumeric(String str) {
		if (str == null)
			return false;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isLetterOrDigit(str.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * Joins sa[start] up to but not including sa[end], with sep only between items; start >= end
	 * yields "". Example: {"a","b","c"}, "-", 0, 3 gives "a-b-c".
	 */
	public static String StringArrayToString(String sa[], String sep, int start, int end) {
		StringBuilder sb = new StringBuilder();
		for (int i = start; i < end; i++) {
			sb.append(sa[i]);
			if (i + 1 < end)
				sb.append(sep);
		}
		return sb.toString();
	}

	/**
	 * Reads the first four dot-separated decimal tokens, each masked to its low 8 bits, so "256"
	 * becomes 0; extra tokens are ignored and fewer than four throw NoSuchElementException.
	 */
	public static byte[] atoip(String aip) {
		byte[] ip = new byte[4];
		StringTokenizer st = new StringTokenizer(aip, ".");
		ip[0] = (byte) (Integer.valueOf(st.nextToken()) & 0xff);
		ip[1] = (byte) (Integer.valueOf(st.nextToken()) & 0xff);
		ip[2] = (byte) (Integer.valueOf(st.nextToken()) & 0xff);
		ip[3] = (byte) (Integer.valueOf(st.nextToken()) & 0xff);

		return ip;
	}

	public static long atoipLong(String aip) {
		byte[] ip = new byte[4];
		long s = 0;
		int pos = 0;
		StringTokenizer st = new StringTokenizer(aip, ".");
		ip[0] = (byte) (Integer.valueOf(st.nextToken()) & 0xff);
		ip[1] = (byte) (Integer.valueOf(st.nextToken()) & 0xff);
		ip[2] = (byte) (Integer.valueOf(st.nextToken()) & 0xff);
		ip[3] = (byte) (Integer.valueOf(st.nextToken()) & 0xff);
		s |= ip[pos++] << 24 & 0xff000000L;
		s |= ip[pos++] << 16 & 0x00ff0000;
		s |= ip[pos++] << 8 & 0x0000ff00;
		s |= ip[pos++] & 0x000000ff;

		ip = null;
		return s;
	}

	/**
	 * Splits the low 32 bits big-endian, so 0x0A000001 gives {10, 0, 0, 1}; higher bits are
	 * ignored.
	 */
	public static byte[] longtoip(long value) {
		byte[] ba = new byte[4];
		ba[3] = (byte) (value & 0xff);
		ba[2] = (byte) ((value >> 8) & 0xff);
		ba[1] = (byte) ((value >> 16) & 0xff);
		ba[0] = (byte) ((value >> 24) & 0xff);

		return ba;
	}

	/**
	 * Reverses the four low bytes, e.g. 0x11223344 becomes 0x44332211, and drops bits above 32.
	 * The reversal is its own inverse, which is why ntohl just calls this.
	 */
	public static long htonl(long value) {
		long ret = 0;
		ret |= (value & 0x000000ff) << 24;
		ret |= (value & 0x0000ff00) << 8;
		ret |= (value & 0x00ff0000) >> 8;
		ret |= (value & 0xff000000L) >> 24;
		return ret;
	}

	public static long ntohl(long value) {
		return htonl(value);
	}

	/**
	 * Swaps the two low bytes, 0x1234 to 0x3412, dropping all higher bits; ntohs relies on this
	 * being its own inverse.
	 */
	public static long htons(long value) {
		long ret = 0;
		ret |= (value & 0x000000ff) << 8;
		ret |= (value & 0x0000ff00) >> 8;
		return ret;
	}

	public static long ntohs(long value) {
		return htons(value);
	}

	public static String longIptoa(long value) {
		return iptoa(longtoip(value));
	}

	/**
	 * Counts non-overlapping occurrences by jumping past each match, so "aaaa" with "aa" gives 2,
	 * not 3.
	 */
	public static int countMatches(String src, String match) {
		int matches = 0;
		int prev = -1;
		int curr = -1;
		for (int i = 0; i < src.length();) { // NB: no i++
			curr = src.indexOf(match, i);
			if (curr == -1 || curr == prev)
				break;
			i = curr + match.length();
			matches++;
		}
		return matches;
	}

	/**
	 * Parses six colon-separated hex fields, masking each to one byte; fewer than six throw
	 * NoSuchElementException.
	 */
	public static byte[] string2bmac(String amac) {
		byte[] mac = new byte[6];
		StringTokenizer st = new StringTokenizer(amac, ":");
		mac[0] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		mac[1] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		mac[2] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		mac[3] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		mac[4] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		mac[5] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		return mac;
	}

	/**
	 * Same parsing as string2bmac, then packs the six bytes big-endian into the low 48 bits of a
	 * Long.
	 */
	public static Long string2mac(String amac) {
		byte[] mac = new byte[6];
		StringTokenizer st = new StringTokenizer(amac, ":");
		mac[0] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		mac[1] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		mac[2] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		mac[3] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		mac[4] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		mac[5] = (byte) (Integer.valueOf(st.nextToken(), 16) & 0xff);
		return array2mac(mac);
	}

	/**
	 * Inverse of string2mac, always six lowercase two-digit fields: 0x00043F000008 gives
	 * "00:04:3f:00:00:08".
	 */
	public static String mac2string(Long mac) {
		byte[] bmac = mac2array(mac);
		return String.format("%02x:%02x:%02x:%02x:%02x:%02x", bmac[0] & 0xff, bmac[1] & 0xff, bmac[2] & 0xff,
				bmac[3] & 0xff, bmac[4] & 0xff, bmac[5] & 0xff);
	}

	/**
	 * A null array yields the text "null" rather than an exception; pos must leave four bytes in
	 * the array.
	 */
	public static String iptoa(byte[] ip, int pos) {
		if (ip == null)
			return "null";
		return String.format("%d.%d.%d.%d", ip[pos + 0] & 0xff, ip[pos + 1] & 0xff, ip[pos + 2] & 0xff,
				ip[pos + 3] & 0xff);
	}

	public static String iptoa(byte[] ip) {
		return iptoa(ip, 0);
	}

	public static String mac2string(byte[] mac, int pos) {
		return String.format("%02x:%02x:%02x:%02x:%02x:%02x", mac[pos + 0] & 0xff, mac[pos + 1] & 0xff,
				mac[pos + 2] & 0xff, mac[pos + 3] & 0xff, mac[pos + 4] & 0xff, mac[pos + 5] & 0xff);
	}

	public static String mac2string(byte[] mac) {
		return mac2string(mac, 0);
	}

	/**
	 * Replaces any existing file, writes all of data, then sets permissions through
	 * SetFileAttributes. Returns false when the file cannot be created, opened or written; a
	 * failed close is only printed and the result is still true.
	 */
	public static boolean writeFile(String filename, byte[] data) {
		File f = new File(filename);
		if (f.exists())
			f.delete();
		try {
			f.createNewFile();
		} catch (IOException e) {
			return false;
		}
		FileOutputStream fio;
		try {
			fio = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());
			return false;
		}
		try {
			fio.write(data, 0, data.length);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;
		}
		try {
			fio.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		SetFileAttributes(filename);
		return true;
	}

	/**
	 * Tests the raw, not lower-cased, os.name: a name starting with "Windows" gets read, write and
	 * execute set through File, exactly "Linux" gets rwxrwxrwx, and other systems are left
	 * unchanged. Errors are printed, not thrown.
	 */
	public static void SetFileAttributes(String filename) {
		String os = System.getProperty("os.name");

		if (os.startsWith("Windows")) {
			File f = new File(filename);
			f.setExecutable(true);
			f.setReadable(true);
			f.setWritable(true);
		} else if (os.equals("Linux")) {
			Path target = Paths.get(filename);
			Set<PosixFilePermission> perms = PosixFilePermissions.fromString("rwxrwxrwx");
			PosixFilePermissions.asFileAttribute(perms);
			try {
				Files.setPosixFilePermissions(target, perms);
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
		}
	}

	/**
	 * Loads through the system class loader, so imageloc is a classpath resource path; any
	 * exception is printed and the frame keeps its current icons.
	 */
	public static void setSysIcon(JFrame jf, String imageloc) {
		try {
			ArrayList<Image> icons = new ArrayList<Image>();
			ImageIcon icon = new ImageIcon(ClassLoader.getSystemResource(imageloc));
			Image image = icon.getImage();
			if (image != null) {
				icons.add(image);
				jf.setIconImages(icons);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats the first length bytes as two lowercase unsigned hex digits each, e.g. {0x0a,
	 * (byte)0xff} with ":" gives "0a:ff". The trailing separator is cut only when something was
	 * appended, so length 0 returns "".
	 */
	public static String bytetoa(byte[] bytes, int length, String seperator) {
		StringBuilder sb = new StringBuilder(length * (2 + seperator.length()) + 1);

		for (int i = 0; i < length; i++) {
			sb.append(String.format("%02x%s", bytes[i], seperator));
		}
		if (sb.length() > 0)
			sb.delete(sb.length() - seperator.length(), sb.length());

		return sb.toString();
	}

	public static String bytetoa(byte[] bytes, String seperator) {
		return bytetoa(bytes, bytes.length, seperator);
	}

	/**
	 * Copies element references one level only: nested arrays or objects stay shared with the
	 * source. Null or non-array input returns null.
	 */
	public static Object array_deep_copy(Object value) {
		Object ret = null;
		if (value != null && value.getClass().isArray()) {
			int len = Array.getLength(value);
			ret = Array.newInstance(value.getClass().getComponentType(), len);
			System.arraycopy(value, 0, ret, 0, len);
		}
		return ret;
	}

	public static String stripDevName(String str) {
		Pattern p = Pattern.compile("eth.?:|wlan.?:|br.?:");
		String ret = str.replaceAll(p.toString(), "").replaceAll(",", "");
		return ret;
	}

	/**
	 * len 0 returns true; both offsets must leave len bytes in their arrays.
	 */
	public static boolean bincmp(byte data[], int doffset, byte other[], int ooffset, int len) {
		for (int i = 0; i < len; i++) {
			if (data[i + doffset] != other[i + ooffset])
				return false;
		}
		return true;
	}

	public static byte[] byte2array(byte value) {
		byte ba[] = new byte[1];
		ba[0] = value;
		return ba;
	}

	/**
	 * Big-endian: the high byte goes to index 0, so (short)0x1234 becomes {0x12, 0x34}; int2array
	 * and long2array follow the same order.
	 */
	public static byte[] short2array(short value) {
		byte ba[] = new byte[2];
		ba[1] = (byte) ((value) & 0xFF);
		ba[0] = (byte) ((value >> 8) & 0xFF);
		return ba;
	}

	public static byte[] int2array(int value) {
		byte ba[] = new byte[4];
		ba[3] = (byte) ((value) & 0xFF);
		ba[2] = (byte) ((value >> 8) & 0xFF);
		ba[1] = (byte) ((value >> 16) & 0xFF);
		ba[0] = (byte) ((value >> 24) & 0xFF);
		return ba;
	}

	/**
	 * Little-endian counterpart of int2array: 0x11223344 gives {0x44, 0x33, 0x22, 0x11}.
	 */
	public static byte[] int2arrayswap(int value) {
		byte ba[] = new byte[4];
		ba[0] = (byte) ((value) & 0xFF);
		ba[1] = (byte) ((value >> 8) & 0xFF);
		ba[2] = (byte) ((value >> 16) & 0xFF);
		ba[3] = (byte) ((value >> 24) & 0xFF);
		return ba;
	}

	public static byte[] long2array(long value) {
		byte ba[] = new byte[8];
		ba[7] = (byte) ((value) & 0xFF);
		ba[6] = (byte) ((value >> 8) & 0xFF);
		ba[5] = (byte) ((value >> 16) & 0xFF);
		ba[4] = (byte) ((value >> 24) & 0xFF);
		ba[3] = (byte) ((value >> 32) & 0xFF);
		ba[2] = (byte) ((value >> 40) & 0xFF);
		ba[1] = (byte) ((value >> 48) & 0xFF);
		ba[0] = (byte) ((value >> 56) & 0xFF);
		return ba;
	}

	public static byte[] long2array_le(long value) {
		byte ba[] = new byte[8];
		ba[0] = (byte) ((value) & 0xFF);
		ba[1] = (byte) ((value >> 8) & 0xFF);
		ba[2] = (byte) ((value >> 16) & 0xFF);
		ba[3] = (byte) ((value >> 24) & 0xFF);
		ba[4] = (byte) ((value >> 32) & 0xFF);
		ba[5] = (byte) ((value >> 40) & 0xFF);
		ba[6] = (byte) ((value >> 48) & 0xFF);
		ba[7] = (byte) ((value >> 56) & 0xFF);
		return ba;
	}

	/**
	 * Reverses long2array_le, reading eight bytes from pos; masking each with 0xffL stops a byte
	 * with its high bit set from sign-extending over the others.
	 */
	public static long array_le2long(byte[] ba, int pos) {
		return (ba[pos + 0] & 0xffL) | (ba[pos + 1] & 0xffL) << 8 | (ba[pos + 2] & 0xffL) << 16
				| (ba[pos + 3] & 0xffL) << 24 | (ba[pos + 4] & 0xffL) << 32 | (ba[pos + 5] & 0xffL) << 40
				| (ba[pos + 6] & 0xffL) << 48 | (ba[pos + 7] & 0xffL) << 56;
	}

	/**
	 * Each copy method writes at pos and returns pos plus the bytes written, so a packet is built
	 * as pos = copyInt(buf, pos, v); pos = copyShort(buf, pos, s); and so on.
	 */
	public static int copyByte(byte dest[], int pos, byte data) {
		byte _data[] = byte2array(data);
		System.arraycopy(_data, 0, dest, pos, _data.length);
		pos += _data.length;
		return pos;
	}

	public static int copyShort(byte dest[], int pos, short data) {
		byte _data[] = short2array(data);
		System.arraycopy(_data, 0, dest, pos, _data.length);
		pos += _data.length;
		return pos;
	}

	public static int copyInt(byte dest[], int pos, int data) {
		byte _data[] = int2array(data);
		System.arraycopy(_data, 0, dest, pos, _data.length);
		pos += _data.length;
		return pos;
	}

	public static int copyIntSwap(byte dest[], int pos, int data) {
		byte _data[] = int2arrayswap(data);
		System.arraycopy(_data, 0, dest, pos, _data.length);
		pos += _data.length;
		return pos;
	}

	public static int copyLong(byte dest[], int pos, long data) {
		byte _data[] = long2array(data);
		System.arraycopy(_data, 0, dest, pos, _data.length);
		pos += _data.length;
		return pos;
	}

	/**
	 * Current time in milliseconds since the epoch as eight little-endian bytes;
	 * array2IcmpTimeStampV2 reads it back.
	 */
	public static byte[] icmpTimeStampArrayV2() {
		Calendar cal = Calendar.getInstance();
		byte ba[] = long2array_le(cal.getTimeInMillis());
		cal = null;
		return ba;
	}

	public static int copyIcmpTimeStampV2(byte dest[], int pos) {
		byte _data[] = icmpTimeStampArrayV2();
		System.arraycopy(_data, 0, dest, pos, _data.length);
		pos += _data.length;
		return pos;
	}

	public static long array2IcmpTimeStampV2(byte data[], int pos) {
		return array_le2long(data, pos);
	}

	/**
	 * Whole seconds since the epoch, keeping only the first four little-endian bytes, which are
	 * the low 32 bits of the seconds count.
	 */
	public static byte[] icmpTimeStampArray() {
		byte ts[] = new byte[4];
		Calendar cal = Calendar.getInstance();
		byte ba[] = long2array_le(cal.getTimeInMillis() / 1000L);
		System.arraycopy(ba, 0, ts, 0, ts.length);
		ba = null;
		cal = null;
		return ts;
	}

	public static int copyIcmpTimeStamp(byte dest[], int pos) {
		byte _data[] = icmpTimeStampArray();
		System.arraycopy(_data, 0, dest, pos, _data.length);
		pos += _data.length;
		return pos;
	}

	/**
	 * Reads the four bytes written by icmpTimeStampArray as an unsigned little-endian count and
	 * scales it to milliseconds, so sub-second precision is lost: a time of 1700 ms comes back as
	 * 1000.
	 */
	public static long array2IcmpTimeStamp(byte data[], int pos) {
		return ((data[pos + 0] & 0xffL) | (data[pos + 1] & 0xffL) << 8 | (data[pos + 2] & 0xffL) << 16
				| (data[pos + 3] & 0xffL) << 24) * 1000L;
	}

	public static byte array2Byte(byte a[], int pos) {
		byte s = 0;
		s |= a[pos++] & 0x000000ff;

		return s;
	}

	/**
	 * Big-endian read; the compound |= narrows to short, so {0xFF, 0xFE} gives -2.
	 */
	public static short array2Short(byte a[], int pos) {
		short s = 0;
		s |= a[pos++] << 8 & 0x0000ff00;
		s |= a[pos++] & 0x000000ff;

		return s;
	}

	/**
	 * Big-endian read, the inverse of int2array.
	 */
	public static int array2Int(byte a[], int pos) {
		int s = 0;
		s |= a[pos++] << 24 & 0xff000000;
		s |= a[pos++] << 16 & 0x00ff0000;
		s |= a[pos++] << 8 & 0x0000ff00;
		s |= a[pos++] & 0x000000ff;

		return s;
	}

	/**
	 * Sizes in bytes that match how far copyByte, copyShort and copyInt advance pos.
	 */
	public static int byteLen() {
		return 1;
	}

	public static int shortLen() {
		return 2;
	}

	public static int intLen() {
		return 4;
	}

	/**
	 * With a dash, returns the second dash-separated field, e.g. "AB-13426-X" gives "13426";
	 * otherwise the whole string. "AB-" throws ArrayIndexOutOfBoundsException because split drops
	 * the trailing empty field.
	 */
	public static String stripSerial(String serial) {
		String ret;
		if (serial.contains("-")) {
			ret = serial.split("\\-")[1];
		} else {
			ret = serial;
		}
		return ret;
	}

	/**
	 * Text that is not a decimal number after stripping throws NumberFormatException.
	 */
	public static Long serial2Long(String serial) {
		return Long.valueOf(stripSerial(serial));
	}

	public static String stripMac(String mac) {
		return mac.replaceAll("\\:", "");
	}

	/**
	 * Casting to long sign-extends negative bytes, so each shifted value is masked back into its
	 * own 8-bit slot.
	 */
	public static Long array2mac(byte mac[]) {
		Long ret = 0L;
		ret |= (long) mac[0] << 40 & 0x0000ff0000000000L;
		ret |= (long) mac[1] << 32 & 0x000000ff00000000L;
		ret |= (long) mac[2] << 24 & 0x00000000ff000000L;
		ret |= (long) mac[3] << 16 & 0x0000000000ff0000L;
		ret |= (long) mac[4] << 8 & 0x000000000000ff00L;
		ret |= mac[5] & 0x00000000000000ffL;
		return ret;
	}

	public static byte[] mac2array(Long mac) {
		byte bmac[] = new byte[6];
		bmac[5] = (byte) ((mac) & 0xFF);
		bmac[4] = (byte) ((mac >> 8) & 0xFF);
		bmac[3] = (byte) ((mac >> 16) & 0xFF);
		bmac[2] = (byte) ((mac >> 24) & 0xFF);
		bmac[1] = (byte) ((mac >> 32) & 0xFF);
		bmac[0] = (byte) ((mac >> 40) & 0xFF);
		return bmac;
	}

	public static Long mac2Long(String mac) {
		return Long.valueOf(stripMac(mac), 16);
	}

	/**
	 * %012x left-pads to 12 hex digits, then a colon is inserted after every pair except the last.
	 */
	public static String long2Mac(Long lmac) {
		String smac = "";
		String mac = String.format("%012x", lmac);
		for (int i = 0; i < 6; i++) {
			smac += mac.substring(i * 2, i * 2 + 2);
			if (i + 1 < 6)
				smac += ":";
		}
		return smac;
	}

	/**
	 * Each serial step moves four MAC values: serial "13426" is 2 past base_serial, so the MAC is
	 * base_mac + 8, "00:04:3f:00:00:08". A serial below 13424 gives a MAC below base_mac.
	 */
	public static String serial2Mac(String str) {
		Long serial = serial2Long(str);
		Long diff = serial - base_serial;
		Long firstMac = base_mac + diff * 4;
		return long2Mac(firstMac);
	}

	/**
	 * Integer division maps all four MACs of one serial back to it: base_mac + 8 through base_mac
	 * + 11 each give "13426". %05d pads to five digits.
	 */
	public static String mac2Serial(Long mac) {
		Long diff = mac - base_mac;
		String padded_sn = String.format("%05d", base_serial + (diff / 4));
		return padded_sn;
	}

	public static String mac2Serial(String str) {
		Long mac = mac2Long(str);
		return mac2Serial(mac);
	}

	public static String mac2Serial(byte[] bmac) {
		Long mac = array2mac(bmac);
		return mac2Serial(mac);
	}

	/**
	 * Minute-resolution local time in dateFormatString, suitable inside a file name that
	 * getLastTimestamp later parses.
	 */
	public static String getTimestamp() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormatString);
		return (sdf.format(cal.getTime()));
	}

	public static String truncateMac(String mac) {
		String mac_start = "00:04:3";
		if (!mac.startsWith(mac_start)) {

		}
		// A 17-character "xx:xx:xx:xx:xx:xx" loses its first three fields, so "00:04:3f:12:34:56"
		// gives "12:34:56"; any other length is returned unchanged.
		if (mac.length() != 17)
			return mac;
		return mac.substring(9);
	}

	/**
	 * Sorts the caller's list in place, then returns the earliest date when ascending is true and
	 * the latest otherwise. An empty list or a null ascending ends in the caught exception and
	 * returns null.
	 */
	public static Date getMinMaxDate(List<Date> l, Boolean ascending) {
		Collections.sort(l, new Comparator<Date>() {
			public int compare(Date d1, Date d2) {
				return d1.compareTo(d2);
			}
		});

		try {
			if (ascending)
				return l.get(0);
			else
				return l.get(l.size() - 1);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Orders dates chronologically, the same ordering as the comparator in getMinMaxDate.
	 */
	Comparator<Date> DateComparator = new Comparator<Date>(){
		public int compare(Date arg0, Date arg1) {
			return arg0.compareTo(arg1);
		}
	};

	/**
	 * Finds working-directory files named prefix + timestamp + suffix and returns the name with
	 * the latest timestamp, or prefix + suffix when none parses. Names that fail to parse are
	 * printed and skipped.
	 */
	public static String getLastTimestamp(String filePrefix, String fileSuffix) {
		DateFormat sdf = new SimpleDateFormat(dateFormatString);
		List<Date> fileDates =  new LinkedList<Date>();
		for (String file : getSaveFiles(filePrefix, fileSuffix)) {
			try {
				StringBuilder strB = new StringBuilder(file);
				// The suffix is cut from its first occurrence, then the prefix length from the
				// front, leaving only the text between them.
				strB = strB.delete(strB.indexOf(fileSuffix), strB.length());
				strB = strB.delete(0, filePrefix.length());
				// A file named exactly prefix + suffix leaves nothing to parse and is skipped.
				if(strB.toString()!=null && !strB.toString().equals(""))				
					fileDates.add(sdf.parse(strB.toString()));
			} catch (ParseException ex) {
				System.out.println(ex.getMessage());
			}
		}
		if (!fileDates.isEmpty()) {
			String result = sdf.format(getMinMaxDate(fileDates, false));
			return filePrefix + result + fileSuffix;
		}
		else
			return filePrefix + fileSuffix;
	}
	/**
	 * Searches only "." (the process working directory), not subfolders; a match must be a regular
	 * file whose name starts with baseFileName and ends with baseFileSuffix.
	 */
	public static List<String> getSaveFiles(String baseFileName, String baseFileSuffix) {
		String path = ".";
		List<String> ret = new LinkedList<String>();
		File dir = new File(path);
		File[] fileList = dir.listFiles();
		for (File file : fileList) {
			if (file.isFile()) {
				String name = file.getName();
				if (name.startsWith(baseFileName) && name.endsWith(baseFileSuffix)) {
					ret.add(name);
				}
			}
		}
		return ret;
	}

	/**
	 * Divides by growing powers of 1000 until the whole part is at most 1000, counting steps to
	 * pick the unit. For "2450000000": step 1 leaves 2450000, step 2 leaves 2450, step 3 leaves 2
	 * with remainder 450000000, giving "2.450000000" and "2.4500GHz". A value under 1000 Hz still
	 * takes one step and is shown in KHz.
	 */
	public static String convertHertzToOther(String tmpFreq){
		Long tf =  Long.parseLong(tmpFreq);
		Long i = 0L;
		Long f = 0L;
		int cnt = 0;
		Long div = 1000L;
		do{
			f = tf % div;
			i = tf / div;
			div = div * 1000;
			cnt++;
		}while(i > 1000);
		
		// the fractional part has three digits per unit step and must keep its leading zeros
		Double d = Double.parseDouble(i + "." + String.format("%0" + (cnt * 3) + "d", f));

		// Rounds to four decimals: 1234567 Hz becomes 1.234567 and then "1.2346MHz".
		String ret = String.format("%.4f", d);

		// More than three steps leaves the number with no unit suffix.
		switch (cnt) {
		case 1:
			ret += "KHz";
			break;
		case 2:
			ret += "MHz";
			break;
		case 3:
			ret += "GHz";
			break;
		default:
			break;
		}
		
		return ret;
	}

	/**
	 * Uses only the text before any '@', strips one unit word, and moves the decimal point by
	 * printing 3, 6 or 9 decimals and deleting the first '.'. "2.45GHz" prints "2.450000000" and
	 * becomes "2450000000"; text with no unit is rounded to a whole number.
	 */
	public static String convertOtherToHertz(String tmpFreq) {
		String sf[] = tmpFreq.split("@");
		Long mult = 0L;
		if (sf[0].contains("KHz")){
			sf[0] = sf[0].replaceAll("KHz", "");
			mult = 3L;
		}else if (sf[0].contains("MHz")){
			sf[0] = sf[0].replaceAll("MHz", "");
			mult = 6L;
		}
		else if (sf[0].contains("GHz")){
			sf[0] = sf[0].replaceAll("GHz", "");
			mult = 9L;
		}
		Double d = Double.parseDouble(sf[0]);
		return String.format("%." + mult + "f", d).replaceFirst("\\.", "");
	}
	
	/**
	 * Sums 16-bit words read big-endian, or little-endian when swapbytes is true, folds carries
	 * back into the low 16 bits and returns the complement. Only whole pairs are summed, so an odd
	 * final byte is not included. Example: words 0x0001 and 0xFFFF sum to 0x10000, fold to 0x0001,
	 * giving 0xFFFE.
	 */
	public static int OnesComp_checksum16(byte src[], int pos, int len, boolean swapbytes) {
		int csum = 0;
		int val;
		for (int i = 0; i + 1 < len; i += 2) {
			if (!swapbytes)
				val = ((((int) src[pos + i]) & 0xff) << 8 | ((int) src[pos + i + 1]) & 0xff) & 0xffff;
			else
				val = ((((int) src[pos + i + 1]) & 0xff) << 8 | ((int) src[pos + i]) & 0xff) & 0xffff;
			csum += val;
		}
		while ((csum & 0xffff0000) != 0)
			csum = (csum & 0x0000ffff) + (csum >> 16 & 0x0000ffff);

		return (~csum & 0xffff);
	}
	
	public static int GetNumberOfProcessors(){
		return Runtime.getRuntime().availableProcessors();
	}
	
	/**
	 * Uppercase with no separators; negative bytes print unsigned, so (byte)0xAB gives "AB".
	 */
	public static String bytesToHexString(byte[] hex){
		Formatter ret = new Formatter();
	    for (byte b : hex)
	    	ret.format("%02X", b);
	    return ret.toString();
	}

	/**
	 * Two characters per byte, high nibble first, so "0aff" gives {0x0a, (byte)0xff}; an odd last
	 * character is ignored. Characters are not checked, so a non-hex one contributes char2hex's
	 * -1.
	 */
	public static byte[] hexStringToBytes(String s) {
		byte[] ret = new byte[s.length() / 2];
		int j = 0;
		for (int i = 0; i < s.length() / 2; i++) {
			ret[i] = (byte) (estUtils.char2hex(s.charAt(j++)) << 4);
			ret[i] |= estUtils.char2hex(s.charAt(j++));
		}
		return ret;
	}
	
	/**
	 * Places the component on the screen that holds the mouse pointer, centred or at that screen's
	 * top-left corner. Centring uses the component's current size, so it must be sized first.
	 */
	public static void showOnScreenOfMouse(Component frame, boolean center) {
		GraphicsDevice mp_gd = MouseInfo.getPointerInfo().getDevice();
		Rectangle bounds = mp_gd.getDefaultConfiguration().getBounds();

		if (center) {
			frame.setLocation(bounds.x + ((bounds.width / 2) - (frame.getWidth() / 2)),
					bounds.y + ((bounds.height / 2) - (frame.getHeight() / 2)));
		} else {
			frame.setLocation(bounds.x, bounds.y);
		}
	}

	/**
	 * Function to parse an IPv4 address represented as a string.
	 * 
	 * @param v
	 *            IP address to parse
	 * @param netmask
	 *            True if the IP address passed in is a netmask IP value.
	 * @return Four byte (octet) IP address in a long value. -1 if error occurred.
	 */
	public static long atoip(String v, boolean netmask) {
		long ret = 0;
		// Trimmed, then split on dots; "1.2.3" and "1.2.3.4.5" fail the length check.
		String[] vs = v.trim().split("\\.");
		if (vs.length != 4)
			return -1;
		long o1;
		try {
			o1 = Long.parseLong(vs[0]);
		} catch (NumberFormatException | NullPointerException e) {
			return -1;
		}
		long o2;
		try {
			o2 = Long.parseLong(vs[1]);
		} catch (NumberFormatException | NullPointerException e) {
			return -1;
		}
		long o3;
		try {
			o3 = Long.parseLong(vs[2]);
		} catch (NumberFormatException | NullPointerException e) {
			return -1;
		}
		long o4;
		try {
			o4 = Long.parseLong(vs[3]);
		} catch (NumberFormatException | NullPointerException e) {
			return -1;
		}
		// if any octet is negative then error occurred
		if (o1 < 0 || o2 < 0 || o3 < 0 || o4 < 0)
			return -1;
        // if netmask = false and octet 4 is 255, the whole IP is invalid.
		if (o1 > 255 || o2 > 255 || o3 > 255 || (netmask ? o4 > 255 : o4 > 254))
			return -1;
		ret |= o1 << 24;
		ret |= o2 << 16;
		ret |= o3 << 8;
		ret |= o4;
		if (!netmask && ret == 0)
			return -1;
		return ret;
	}

	public static boolean is_valid_ip(String ip, boolean is_netmask) {
		if (ip == null || ip.equals(""))
			return false;
		// The -1 limit keeps empty fields, so "1.2.3." splits into four with an empty last field,
		// which fails to parse and returns false.
		String octs[] = ip.split("\\.", -1);
		if (octs.length != 4)
			return false;
		for (int i = 0; i < octs.length; i++ ) {
			try {
				int v = Integer.valueOf(octs[i]);
				if (v < 0 || v > 255)
					return false;
				// if not netmask and the last octet is 255 return error
				if (!is_netmask && i == 3 && v == 255)
					return false;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}

	public static boolean is_valid_mac(String mac) {
		if (mac == null || mac.equals(""))
			return false;
		// Same -1 split, so a trailing colon leaves an empty seventh field and fails the count.
		String octs[] =  mac.split(":", -1);
		if (octs.length !=6)
			return false;
		for (String oct : octs) {
			// Each field must be exactly two hex digits, so a field written as "4" instead of "04"
			// is rejected.
			if (oct.length() != 2)
				return false;
			if (!ishex(oct.charAt(0)) || !ishex(oct.charAt(1)))
				return false;
		}
		return true;
	}
}
