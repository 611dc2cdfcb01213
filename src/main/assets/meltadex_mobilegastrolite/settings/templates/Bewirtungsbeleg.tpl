[HEADER]<br>
[BBHEADER]<br>
[LINE]<br>
Beleg-Nr.:   [BONNUMBER]<br>
Datum:       [DATE]<br>
Tisch:       [TABLENUMBER]<br>
Bedienung:   [USERNAME]<br>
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
[BBFOOTER]<br>
