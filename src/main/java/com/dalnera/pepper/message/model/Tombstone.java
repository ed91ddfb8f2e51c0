/*
 * Marks a deleted entry by id for sync, with an optional expiry time; equality and hashing use
 * only the id.
 */
package com.dalnera.pepper.message.model;

public class Tombstone implements com.dalnera.pepper.message.sync.Tombstone<String> {
	
	String id;
	long expiration;
	
	Tombstone() {}
	
	public Tombstone(String id) {
		this.id = id;
		// -1 means no expiry, so isExpired stays false until setExpiry is called. With an expiry
		// of 100 at time 101, the tombstone counts as expired.
		expiration = -1L;
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public void setExpiry(long expirationTime) {
		this.expiration = expirationTime;
	}
	
	@Override
	public boolean isExpired(long currentTime) {
		return expiration != -1 && expiration < currentTime;
	}
	
	@Override
	public int hashCode() {
		return id.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		return o instanceof Tombstone ? id.equals(((Tombstone) o).id) : false;
	}
}
