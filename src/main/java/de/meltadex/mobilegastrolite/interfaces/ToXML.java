/*
 * Implemented by types that can render themselves as XML text.
 */
package de.meltadex.mobilegastrolite.interfaces;

public interface ToXML {

	public String toXML();
}
