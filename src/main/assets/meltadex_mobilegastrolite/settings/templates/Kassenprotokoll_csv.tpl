PLU;Artikel;Menge;Preis;Summe;MwSt<br>
