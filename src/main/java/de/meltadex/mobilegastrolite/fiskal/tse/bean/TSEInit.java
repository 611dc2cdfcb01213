package de.meltadex.mobilegastrolite.fiskal.tse.bean;

import de.meltadex.mobilegastrolite.util.DateUtils;

import java.util.Arrays;

/**
 * Settings for initializing a TSE: PINs and PUKs, device path, client id, device date and TSE
 * type. All fields are public, so the getters and setters are only one way to reach the same
 * values.
 */
public class TSEInit {

  

	/*
	 * byte[] getAdminPin()
	    
	     * The admin PIN is used to manage the TSE (e.g. TSE initialization)
	     * 
	     * Byte array of ascii encoded digits
	     * 
	     */
	    public byte[] AdminPin = {};
	    
	/*
	    byte[] getAdminPuk()

	     * The admin puk is used to unblock the admin PIN
	     * 
	     * Byte array of ascii encoded digits
	     * 
	     */
	    public byte[] AdminPuk = {};
	    
	    /* byte[] getTimeAdminPin()

	     * The time admin PIN is used to manage the TSE time
	     * 
	     * Byte array of ascii encoded digits
	     * 
	     */
	    public byte[] TimeAdminPin = {};
	    
	    /* byte[] getTimeAdminPuk()

	     * The time admin puk is used to unblock the time admin PIN
	     * 
	     * Byte array of ascii encoded digits
	     * 
	     */
	    public byte[] TimeAdminPuk = {};
	    
	    /* java.lang.String getDevicePath()
	     * 
	     * The Java-virtual file system URI (such as "/media/externalhdd")
	     * 
	     */
	    public String DevicePath = "/media/usb";
	   
	    /* java.lang.String getClientId()
	     * A client identification to map log messages to clients
	     */
	    public String ClientId = "MeltaDex";

	    /* long getDate()
	     * 
	     * The device date (mSec since 1970)
	     */
	    public long Date = DateUtils.getNowTimeStamp();
	   
	    /* boolean Swissbit TSE

	     * If true, then this is a Swissbit TSE.
	     * 
	      */
	    public boolean SwissbitTSE = false;
	    
	    /**
	     * Returns the stored array itself, not a copy, so changing its bytes changes this object's
	     * PIN. The other byte[] getters and setters also share arrays this way.
	     */
	    public byte[] getAdminPin() {
			return AdminPin;
		}
		public void setAdminPin(byte[] adminPin) {
			AdminPin = adminPin;
		}
		public byte[] getAdminPuk() {
			return AdminPuk;
		}
		public void setAdminPuk(byte[] adminPuk) {
			AdminPuk = adminPuk;
		}
		public byte[] getTimeAdminPin() {
			return TimeAdminPin;
		}
		public void setTimeAdminPin(byte[] timeAdminPin) {
			TimeAdminPin = timeAdminPin;
		}
		public byte[] getTimeAdminPuk() {
			return TimeAdminPuk;
		}
		public void setTimeAdminPuk(byte[] timeAdminPuk) {
			TimeAdminPuk = timeAdminPuk;
		}
		public String getDevicePath() {
			return DevicePath;
		}
		public void setDevicePath(String devicePath) {
			DevicePath = devicePath;
		}
		public String getClientId() {
			return ClientId;
		}
		public void setClientId(String clientId) {
			ClientId = clientId;
		}
		/**
		 * Date is fixed once, when the object is built. A long-lived instance keeps its creation
		 * time until setDate is called.
		 */
		public long getDate() {
			return Date;
		}
		public void setDate(long date) {
			Date = date;
		}
		public boolean isSwissbitTSE() {
			return SwissbitTSE;
		}
		public void setSwissbitTSE(boolean swissbitTSE) {
			SwissbitTSE = swissbitTSE;
		}
		
		@Override
		public String toString() {
			// Arrays.toString prints PIN and PUK bytes as decimal codes ('1' becomes 49), so the
			// output shows all four PINs and PUKs in readable form.
			return "TSEInit [AdminPin=" + Arrays.toString(AdminPin) + ", AdminPuk=" + Arrays.toString(AdminPuk)
					+ ", TimeAdminPin=" + Arrays.toString(TimeAdminPin) + ", TimeAdminPuk=" + Arrays.toString(TimeAdminPuk)
					+ ", DevicePath=" + DevicePath + ", ClientId=" + ClientId + ", Date=" + Date + ", SwissbitTSE=" + SwissbitTSE + "]";
		}

		
	    
}
