package com.seltemex.cfgdb;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class cfgdbTest {
	static final String SCHEMA =
			"ENUMDEF;MODE.AP;DC;DC;DC;DC;\n"
			+ "ENUMDEF;MODE.STA;DC;DC;DC;DC;\n"
			+ "VARDEF;mode;MODE;DC;DC;AP;\n"
			+ "VARDEF;channel;INT;1;14;6;\n"
			+ "VARDEF;name;DISPLAYSTR;1;32;radio;\n"
			+ "VARDEF;br0_ip;IP4ADDR;DC;DC;192.168.1.1;\n";

	@Test
	public void schemaSetValidateDumpRestore() throws Exception {
		cfgdb.db_set_display_error(false);
		File f = File.createTempFile("cfgdbTest", ".schema");
		f.deleteOnExit();
		Files.write(f.toPath(), SCHEMA.getBytes("UTF-8"));

		cfgdb db = new cfgdb();
		db.db_create("t", false);
		dbStdio in = new dbStdio();
		in.is = new ByteArrayInputStream(SCHEMA.getBytes("UTF-8"));
		assertTrue(db.db_init("t", in, f.getPath()));
		assertEquals("6", db.db_get("t", "channel"));
		assertEquals("AP", db.db_get("t", "mode"));

		assertTrue(db.db_set("t", "channel", "11"));
		assertTrue(db.db_set("t", "mode", "STA"));
		assertTrue(db.db_set("t", "name", "yard 2"));
		assertTrue(db.db_set("t", "br0_ip", "10.0.0.5"));
		assertFalse(db.db_set("t", "channel", "99"));
		assertFalse(db.db_set("t", "mode", "MESH"));
		assertFalse(db.db_set("t", "br0_ip", "10.0.0"));
		assertEquals("11", db.db_get("t", "channel"));

		dbStringBuilder dsb = new dbStringBuilder();
		assertTrue(db.db_dump("t", dsb, false));
		assertTrue(dsb.sb.toString().contains("channel='11'\n"));

		// restore re-reads the schema (through dbFile), then applies the dump
		assertTrue(db.db_set("t", "channel", "3"));
		assertTrue(db.db_restore("t", dsb));
		assertEquals("11", db.db_get("t", "channel"));
		assertEquals("STA", db.db_get("t", "mode"));
		assertEquals("yard 2", db.db_get("t", "name"));

		db.db_create("u", false);
		assertTrue(db.db_init("u", f.getPath()));
		assertEquals("6", db.db_get("u", "channel"));
		dsb.reset();
		assertTrue(db.db_restore("u", dsb));
		assertTrue(db.db_compare_same("t", "u"));
		assertTrue(db.db_set("u", "name", "other"));
		assertTrue(db.db_compare_diff("t", "u"));
		assertEquals("10.0.0.5", db.db_get("u", "br0_ip"));

		// a quote and a backslash, escaped by the dump, come back as they were
		assertTrue(db.db_set("u", "name", "Bob's \\ 2"));
		dsb = new dbStringBuilder();
		assertTrue(db.db_dump("u", dsb, false));
		assertTrue(db.db_restore("t", dsb));
		assertEquals("Bob's \\ 2", db.db_get("t", "name"));
	}
}
