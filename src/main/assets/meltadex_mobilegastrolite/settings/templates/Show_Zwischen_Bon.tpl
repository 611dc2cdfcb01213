Zwischenrechnung<br>
Datum:       [DATE]<br>
Tisch:       [TABLENUMBER]<br>
Bedienung:   [USERNAME]<br>
[BONORDERMODE]<br>
[LINE]<br>
[BONPRODUCTS]
[LINE]<br>
Summe:       [TOTALSUMM] [CURRENCYSNAME]<br>
