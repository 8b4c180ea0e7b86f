package com.seltemex.cfgdb;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * dbIO over a StringBuilder: writes append to sb, reads run from a read position that reset() rewinds.
 */
public class dbStringBuilder extends dbIO {
	public StringBuilder sb = new StringBuilder();
	private int pos = 0;

	@Override
	public int read() {
		if (pos >= sb.length())
			return -1;
		return sb.charAt(pos++);
	}

	@Override
	public void write(byte[] data) throws IOException {
		sb.append(new String(data, StandardCharsets.UTF_8));
	}

	public void reset() {
		pos = 0;
	}

	@Override
	public void close_noex() {
	}
}
