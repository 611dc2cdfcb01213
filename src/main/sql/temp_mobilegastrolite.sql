-- Temp database of the open orders (assets: meltadex_mobilegastrolite/settings/temp_mobilegastrolite.db).
-- Build: sqlite3 temp_mobilegastrolite.db < temp_mobilegastrolite.sql
--
-- One table, tbl_temp, with the columns CompositeOrderItemsDBAdapter reads and writes (its
-- checkTableStructurFromCompositeOrderItems lists them). Shipped empty: CheckModul.checkDatabase
-- copies this file again whenever tbl_temp is empty or missing.
-- Booleans are INTEGER 0/1, tpDate and tpLastUpdate are ms timestamps.

BEGIN TRANSACTION;

CREATE TABLE tbl_temp (
	ID INTEGER PRIMARY KEY,
	tpOrderItemIdName TEXT DEFAULT '',
	tpTableID INTEGER DEFAULT 0,
	tpTableName TEXT DEFAULT '',
	tpProdID INTEGER DEFAULT 0,
	tpPLU TEXT DEFAULT '',
	tpKellnerID INTEGER DEFAULT 0,
	tpKellnerName TEXT DEFAULT '',
	tpProdName TEXT DEFAULT '',
	tpProdVol INTEGER DEFAULT 0,
	tpProdPrice REAL DEFAULT 0,
	tpProdDiscount REAL DEFAULT 0,
	tpProdTax REAL DEFAULT 0,
	tpDate INTEGER DEFAULT 0,
	tpBonID TEXT DEFAULT '',
	tpCatID INTEGER DEFAULT 0,
	tpRabatt INTEGER DEFAULT 0,
	tpHappyHour INTEGER DEFAULT 0,
	tpMode INTEGER DEFAULT 0,
	tpKeyID INTEGER DEFAULT 0,
	tpStorno INTEGER DEFAULT 0,
	tpSaldo INTEGER DEFAULT 0,
	tpBestellMode INTEGER DEFAULT 0,
	tpBestellPrint INTEGER DEFAULT 0,
	tpKundenNr TEXT DEFAULT '',
	tpBestellTalonPrint INTEGER DEFAULT 0,
	tpKundenRabatt REAL DEFAULT 0,
	tpZutaten TEXT DEFAULT '',
	tpBeilage TEXT DEFAULT '',
	tpComment TEXT DEFAULT '',
	tpSitzplatz INTEGER DEFAULT 0,
	tpGang INTEGER DEFAULT 0,
	tpStatus INTEGER DEFAULT 0,
	tpLastUpdate INTEGER DEFAULT 0,
	tpServerReadSuccesfull INTEGER DEFAULT 0
);

COMMIT;
