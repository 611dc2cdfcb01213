[HEADER]<br>
[LINE]<br>
[({ALIGN_CENTER})][({FONT_APB})]Zwischenrechnung<br>
[({FONT_AP})][({ALIGN_LEFT})]Datum:       [DATE]<br>
Tisch:       [TABLENUMBER]<br>
Bedienung:   [USERNAME]<br>
[BONORDERMODE]<br>
[LINE]<br>
[BONPRODUCTS]
[LINE]<br>
[({FONT_APB})]Summe:       [TOTALSUMM] [CURRENCYSNAME]<br>
[({FONT_AP})][LINE]<br>
MwSt       Netto  Steuer  Brutto<br>
[SUMMS_PRO_TAXTYPES]
[LINE]<br>
