/*
 * Reads and writes named settings parameters through a settings-parameter database adapter. Every
 * method creates a fresh adapter, opens it, makes one call and closes it, so no connection is held
 * between calls. When open returns null, each getter falls back to a fixed value: an empty string,
 * a MIN_VALUE sentinel, false, null or 0. The typed getters all go through
 * getSettingsParameterByName and differ only in which value of the found parameter they return.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.bean.SettingsParameter;
import de.meltadex.mobilegastrolite.dbadapter.SettingsParameterDBAdapter;

import java.util.HashMap;
import java.util.Vector;

public class SettingsParameterModul {
	private static final String LOG_TAG = "SettingsParameterModul";
	private static final boolean PRINT_LOG = false;

	
	/**
	 * Returns the empty string when the parameter is missing or the database cannot be opened, so
	 * a stored empty value looks the same as a missing one.
	 */
	public static String getSettingsParameterValueByName(String parameterName) {
		
		SettingsParameter settingsParameter = 
			getSettingsParameterByName(parameterName);
		if( settingsParameter == null )
			return "";
		else
			return settingsParameter.getSettingsValue();
	}

	
	/**
	 * Float.MIN_VALUE is the smallest positive float, not a negative number, so callers cannot
	 * detect a missing parameter by checking for a negative value.
	 */
	public static float getSettingsParameterFloatValueByName(String parameterName) {
		
		SettingsParameter settingsParameter = 
			getSettingsParameterByName(parameterName);
		if( settingsParameter == null )
			return Float.MIN_VALUE;
		else
			return settingsParameter.getSettingsFloatValue();
	}
	
	
	/**
	 * Integer.MIN_VALUE marks a missing parameter or a database that could not be opened.
	 */
	public static int getSettingsParameterIntValueByName(String parameterName) {
		
		SettingsParameter settingsParameter = 
			getSettingsParameterByName(parameterName);
		if( settingsParameter == null )
			return Integer.MIN_VALUE;
		else
			return settingsParameter.getSettingsIntValue();
	}
	
	
	/**
	 * Byte.MIN_VALUE, which is -128, marks a missing parameter or a database that could not be
	 * opened.
	 */
	public static byte getSettingsParameterByteValueByName(String parameterName) {
		
		SettingsParameter settingsParameter = 
			getSettingsParameterByName(parameterName);
		if( settingsParameter == null )
			return Byte.MIN_VALUE;
		else
			return settingsParameter.getSettingsByteValue();
	}

	
	/**
	 * A missing parameter gives false, the same as a stored false; use isSettingsParameterByName
	 * to tell them apart.
	 */
	public static boolean getSettingsParameterBooleanValueByName(String parameterName) {
		
		SettingsParameter settingsParameter = 
			getSettingsParameterByName(parameterName);
		if( settingsParameter == null )
			return false;
		else
			return settingsParameter.getSettingsBooleanValue();
	}
	
	
	public static boolean isSettingsParameterByName(String parameterName) {
		
		SettingsParameter settingsParameter = 
			getSettingsParameterByName(parameterName);
		if( settingsParameter == null )
			return false;
		else
			return true;
	}

	
	/**
	 * The default value is passed only to the parameter's own conversion. When the parameter
	 * itself is missing, the result is null and the default is not used.
	 */
	public static byte[] getSettingsParameterByteArrayValueByName(
								String parameterName, String defaultValue ) {
		
		SettingsParameter settingsParameter = 
			getSettingsParameterByName(parameterName);
		if( settingsParameter == null )
			return null;
		else
			return settingsParameter.getSettingsByteArrayValues( defaultValue );
	}
	
	
	/**
	 * As with the byte array getter, a missing parameter returns null, and the default value only
	 * reaches the found parameter.
	 */
	public static String[] getSettingsParameterStringArrayValueByName(
			String parameterName, String defaultValue ) {

		SettingsParameter settingsParameter = 
			getSettingsParameterByName(parameterName);
		if( settingsParameter == null )
			return null;
		else
			return settingsParameter.getSettingsStringArrayValues( defaultValue );
	}	
	
	
	/**
	 * Returns null both when the name is not stored and when the database cannot be opened.
	 */
	public static SettingsParameter getSettingsParameterByName(String parameterName) {

		SettingsParameterDBAdapter db = new SettingsParameterDBAdapter();
		
		SettingsParameter settingsParameter = null;
	
		if( db.open() != null ) {
			settingsParameter = db.getSettingsParameterByName(parameterName);
			db.close();		
		} 
		
		return settingsParameter;
	}
	
	
	public static Vector<SettingsParameter> getAllSettingsParameters() {

		SettingsParameterDBAdapter db = new SettingsParameterDBAdapter();

		Vector<SettingsParameter> allSettingsParameters = null;
		
		if( db.open() != null ) {
			allSettingsParameters = db.getAllSettingsParameters();
			db.close();		
		} else {
			allSettingsParameters = null;
		}
		
		if (allSettingsParameters == null)
			return null;
		else
			return allSettingsParameters;		
	}
	
	
	/**
	 * Returns the adapter's insert result, or 0 when the database cannot be opened.
	 */
	public static long insertSettingsParameter(SettingsParameter settingsParameter) {
		
		SettingsParameterDBAdapter db = new SettingsParameterDBAdapter();
		
		long retValue = 0;
	
		if( db.open() != null ) {
			retValue = db.insertSettingsParameter(settingsParameter);
			db.close();		
		} else {
			retValue = 0;
		}
		
		return retValue;		
	}

	
	public static long updateSettingsParameter(SettingsParameter settingsParameter) {
		
		SettingsParameterDBAdapter db = new SettingsParameterDBAdapter();
		
		long retValue = 0;
	
		if( db.open() != null ) {
			retValue = db.updateSettingsParameter(settingsParameter);
			db.close();		
		} else {
			retValue = 0;
		}
		
		return retValue;		
	}
	
	
	/**
	 * Acts as an upsert by name. The existing row is looked up on the same open adapter: the
	 * parameter is inserted when no row exists and updated otherwise. Returns the adapter's
	 * result, or 0 when the database cannot be opened.
	 */
	public static long saveSettingsParameter(SettingsParameter settingsParameter) {
		
		SettingsParameterDBAdapter db = new SettingsParameterDBAdapter();
		
		long retValue = 0;
	
		if( db.open() != null ) {
			
			SettingsParameter previousSettingsParameter =
					db.getSettingsParameterByName(settingsParameter.getSettingsName());
	
			if( previousSettingsParameter == null ) {
				retValue = db.insertSettingsParameter(settingsParameter);
			} else {
				retValue = db.updateSettingsParameter(settingsParameter);			
			}

			db.close();		
		} else {
			retValue = 0;
		}
		
		return retValue;		
	}

	
	/**
	 * Never returns null: when loading fails the map is empty. If two parameters share a name, the
	 * one read later replaces the earlier one.
	 */
	public static HashMap<String,SettingsParameter> getAllSettingsParametersAsHashMap() {

		HashMap<String,SettingsParameter> allSettingsParametersAsHashMap = 
			new HashMap<String,SettingsParameter>();
		
		Vector<SettingsParameter> allSettingsParameters = 
			getAllSettingsParameters();
		
		if( allSettingsParameters == null )
			return allSettingsParametersAsHashMap;

		for( int i=0; i < allSettingsParameters.size(); i++ ) {
			
			SettingsParameter settingsParameter = allSettingsParameters.get( i );
			if( settingsParameter == null )
				continue;
			
			allSettingsParametersAsHashMap.put( 
					settingsParameter.getSettingsName(), settingsParameter );			
		}
		
		return allSettingsParametersAsHashMap;
	}
	
	
	public static int getSettingsParameterCount() {
		
		SettingsParameterDBAdapter db = new SettingsParameterDBAdapter();
		
		int rowCount = 0;
		
		if( db.open() != null ) {
			
			rowCount = db.getRowCount();
			db.close();		
		} else {
			rowCount = 0;
		}
		
		return rowCount;
	}


	/**
	 * Returns the adapter's structure check for the settings-parameter table, or false when the
	 * database cannot be opened.
	 */
	public static boolean checkCategoriesTableStructur() {

		SettingsParameterDBAdapter db = new SettingsParameterDBAdapter();
		
		boolean isTableStructureCorrect = false;
		
		if( db.open() != null ) {
			
			isTableStructureCorrect = db.checkTableStructurFromSettingsParameters();
			db.close();		
		} else {
			isTableStructureCorrect = false;
		}
		
		return isTableStructureCorrect;
	}
	
}
