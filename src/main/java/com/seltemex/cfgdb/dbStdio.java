package com.seltemex.cfgdb;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * dbIO over a stream pair: a class path resource ("prop:") or stdin/stdout ("std:", "-").
 */
public class dbStdio extends dbIO {
	public InputStream is;
	public OutputStream os;
	private InputStream bis;

	@Override
	public int read() throws IOException {
		if (bis == null)
			bis = new BufferedInputStream(is);
		return bis.read();
	}

	@Override
	public void write(byte[] data) throws IOException {
		os.write(data);
	}

	@Override
	public void close_noex() {
		try {
			if (os != null)
				os.flush();
			if (is != null && is != System.in)
				is.close();
		} catch (IOException e) {
		}
	}
}
