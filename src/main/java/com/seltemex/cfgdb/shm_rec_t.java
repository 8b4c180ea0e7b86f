package com.seltemex.cfgdb;

import java.util.Objects;

/**
 * One key/value record of a cfgdb database; records are equal when key and value are
 * (db_compare_same/db_compare_diff compare databases record by record).
 */
public class shm_rec_t {
	public String key;
	public String val;

	public shm_rec_t(String key, String val) {
		this.key = key;
		this.val = val;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof shm_rec_t))
			return false;
		final shm_rec_t r = (shm_rec_t) o;
		return Objects.equals(key, r.key) && Objects.equals(val, r.val);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, val);
	}
}
