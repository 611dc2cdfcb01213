/*
 * Implemented by types that can render themselves as CSV text.
 */
package de.meltadex.mobilegastrolite.interfaces;

public interface ToCSV {

	public String toCSV();
}
