[HEADER]<br>
[LINE]<br>
[({ALIGN_CENTER})][({FONT_APB})]STORNO<br>
[({FONT_AP})][({ALIGN_LEFT})]Beleg-Nr.:   [BONNUMBER]<br>
Datum:       [DATE]<br>
Tisch:       [TABLENUMBER]<br>
Bedienung:   [USERNAME]<br>
[BONCOMMENT]<br>
[LINE]<br>
[BONPRODUCTS]
[LINE]<br>
[({FONT_APB})]Summe:       [TOTALSUMM] [CURRENCYSNAME]<br>
[({FONT_AP})]Zahlungsart: [PAYMENTTYPE] [ECPAYMENTTYPENAME]<br>
[LINE]<br>
MwSt       Netto  Steuer  Brutto<br>
[SUMMS_PRO_TAXTYPES]
[LINE]<br>
[TSESIGNATUR]
[FOOTER]<br>
