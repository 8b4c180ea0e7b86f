package com.seltemex.cfgdb;

import java.io.IOException;

/**
 * Byte reader/writer that cfgdb reads schemas and saved configurations from and dumps into.
 */
public abstract class dbIO {

	/** @return the next character (a byte for streams), or -1 at the end */
	public abstract int read() throws IOException;

	public abstract void write(byte[] data) throws IOException;

	public abstract void close_noex();
}
