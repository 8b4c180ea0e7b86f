package com.seltemex.cfgdb;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * dbIO over a file: fis when opened for reading, fos when opened for writing.
 */
public class dbFile extends dbIO {
	public FileInputStream fis;
	public FileOutputStream fos;
	private BufferedInputStream bis;

	@Override
	public int read() throws IOException {
		if (bis == null)
			bis = new BufferedInputStream(fis);
		return bis.read();
	}

	@Override
	public void write(byte[] data) throws IOException {
		fos.write(data);
	}

	@Override
	public void close_noex() {
		try {
			if (fis != null)
				fis.close();
			if (fos != null)
				fos.close();
		} catch (IOException e) {
		}
	}
}
