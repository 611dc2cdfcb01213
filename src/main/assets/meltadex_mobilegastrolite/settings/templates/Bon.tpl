[HEADER]<br>
[LINE]<br>
Beleg-Nr.:   [BONNUMBER]<br>
Datum:       [DATE]<br>
Tisch:       [TABLENUMBER]<br>
Bedienung:   [USERNAME]<br>
[BONORDERMODE]<br>
[CUSTOMERINFO]
[LINE]<br>
[BONPRODUCTS]
[LINE]<br>
[({FONT_APB})]Summe:       [TOTALSUMM] [CURRENCYSNAME]<br>
[({FONT_AP})]Gegeben:     [GIVEMONEY] [CURRENCYSNAME]<br>
Wechselgeld: [BACKMONEY] [CURRENCYSNAME]<br>
Zahlungsart: [PAYMENTTYPE] [ECPAYMENTTYPENAME]<br>
[LINE]<br>
MwSt       Netto  Steuer  Brutto<br>
[SUMMS_PRO_TAXTYPES]
[LINE]<br>
[PAYMENTTYPEREMARK]<br>
[TSESIGNATUR]
[EXTRATEXT]
[FOOTER]<br>
