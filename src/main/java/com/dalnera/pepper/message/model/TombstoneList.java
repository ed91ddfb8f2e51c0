/*
 * Wraps a list of tombstones so TombstoneListJson can convert it to and from one JSON object.
 */
package com.dalnera.pepper.message.model;

import java.util.List;

public class TombstoneList {
	
	List<Tombstone> tombstones;
	
	TombstoneList() {}
	
	public TombstoneList(List<Tombstone> tombstones) {
		this.tombstones = tombstones;
	}
	
	public List<Tombstone> getTombstones() {
		return tombstones;
	}
}
