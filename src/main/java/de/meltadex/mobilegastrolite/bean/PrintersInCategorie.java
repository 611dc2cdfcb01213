/*
 * Links one printer to one category by their ids and can also carry the matching Categorie and
 * PrinterDriver objects. All four start empty (0 or null), and each is set on its own.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

public class PrintersInCategorie implements Serializable  {

	private static final String LOG_TAG = "PrintersInCategorie";
	private static final long serialVersionUID = 54298935;	

	private int id;
	private int printerId;
	private int categorieId;
	/**
	 * Both object references start as null, and their setters do not update categorieId or
	 * printerId, so ids and objects stay consistent only if callers set both.
	 */
	private Categorie categorie;
	private PrinterDriver printerDriver;


	public PrintersInCategorie() {
		init();
	}

	private void init() {
		id = 0;
		printerId = 0;
		categorieId = 0;
		categorie = null;
		printerDriver = null;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}


	public int getPrinterId() {
		return printerId;
	}
	public void setPrinterId(int printerId) {
		this.printerId = printerId;
	}


	public int getCategorieId() {
		return categorieId;
	}
	public void setCategorieId(int categorieId) {
		this.categorieId = categorieId;
	}

	
	public Categorie getCategorie() {
		return categorie;
	}
	public void setCategorie(Categorie categorie) {
		this.categorie = categorie;
	}


	public PrinterDriver getPrinterDriver() {
		return printerDriver;
	}
	public void setPrinterDriver(PrinterDriver printerDriver) {
		this.printerDriver = printerDriver;
	}

	
	
	@Override
	public String toString() {
		return "PrintersInCategorie [id=" + id + ", printerId=" + printerId
				+ ", categorieId=" + categorieId + "]";
	}
	
}
