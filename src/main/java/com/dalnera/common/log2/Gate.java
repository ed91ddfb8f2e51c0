/*
 * Single-method check reporting whether something is currently enabled.
 */
package com.dalnera.common.log2;

public interface Gate {

	public boolean isEnabled();

}
