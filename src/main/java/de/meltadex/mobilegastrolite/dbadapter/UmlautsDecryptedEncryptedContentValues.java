package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;

import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Set;

/**
 * Wraps a ContentValues so that String values pass through StringsUtil.setSpicialChars before they
 * are stored. All other types are stored unchanged.
 */
public class UmlautsDecryptedEncryptedContentValues {
	
	
	private ContentValues contentValues;
	 
	public UmlautsDecryptedEncryptedContentValues(){
		contentValues = new ContentValues();
	}
	
	
	/**
	* Add a new String value to the ContentValues.
	*
	* @param key the name of the value to put
	* @param value the data for the value to put
	*/
	public void put(String key, String value) {
				
		// Only this overload converts. Strings added through putAll bypass the conversion.
		String saveValue = StringsUtil.setSpicialChars(value);
		contentValues.put(key, saveValue);
	}
	
	/**
	* Adds all values from the passed in ContentValues.
	*
	* @param other the ContentValues from which to copy
	*/
	public void putAll(ContentValues other){
		// Copies values as they are, with no StringsUtil.setSpicialChars step.
		contentValues.putAll(other);
	}
	
	/**
	* Add a new Byte value to the ContentValues.
	*
	* @param key the name of the value to put
	* @param value the data for the value to put
	*/
	public void put(String key, Byte value){
		contentValues.put(key, value);
	}
	
	/**
	* Add a new Short value to the ContentValues.
	*
	* @param key the name of the value to put
	* @param value the data for the value to put
	*/
	public void put(String key, Short value){
		contentValues.put(key, value);
	}

	/**
	* Add a new Integer value to the ContentValues.
	*
	* @param key the name of the value to put
	* @param value the data for the value to put
	*/
	public void put(String key, Integer value){
		contentValues.put(key, value);
	}
	
	/**
	* Add a new Long value to the ContentValues.
	*
	* @param key the name of the value to put
	* @param value the data for the value to put
	*/
	public void put(String key, Long value){
		contentValues.put(key, value);
	}
	
	/**
	* Add a new Float value to the ContentValues.
	*
	* @param key the name of the value to put
	* @param value the data for the value to put
	*/
	public void put(String key, Float value){
		contentValues.put(key, value);
	}
	
	/**
	* Add a new Double value to the ContentValues.
	*
	* @param key the name of the value to put
	* @param value the data for the value to put
	*/
	public void put(String key, Double value){
		contentValues.put(key, value);
	}
	
	/**
	* Add a new Boolean value to the ContentValues.
	*
	* @param key the name of the value to put
	* @param value the data for the value to put
	*/
	public void put(String key, Boolean value){
		contentValues.put(key, value);
	}
	
	/**
	* Add a new byte[] value to the ContentValues.
	*
	* @param key the name of the value to put
	* @param value the data for the value to put
	*/
	public void put(String key, byte[] value){
		contentValues.put(key, value);
	}
	
	/**
	* Adds a null value to the ContentValues.
	*
	* @param key the name of the value to make null
	*/
	public void putNull(String key){
		contentValues.putNull(key);
	}
	
	/**
	* Returns a set of all of the keys
	*
	* @return a set of all of the keys
	*/
	public Set<String> keySet(){
		return contentValues.keySet();
	}
	
	/**
	 * Returns the wrapped instance itself, not a copy. Later puts on this wrapper also show up in
	 * the returned object.
	 */
	public ContentValues getContentValues(){
		return contentValues;
	}
}
