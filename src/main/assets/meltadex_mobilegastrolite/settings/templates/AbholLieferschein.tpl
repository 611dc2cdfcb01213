[HEADER]<br>
[LINE]<br>
[({ALIGN_CENTER})][({FONT_APB})]Abhol-/Lieferschein<br>
[({FONT_AP})][({ALIGN_LEFT})]Beleg-Nr.:   [BONNUMBER]<br>
Datum:       [DATE]<br>
Bedienung:   [USERNAME]<br>
[BONORDERMODE]<br>
[CUSTOMERINFO]
[SHIPPINGADRESS]<br>
[BONCOMMENT]<br>
[LINE]<br>
[BONPRODUCTS]
[LINE]<br>
[({FONT_APB})]Summe:       [TOTALSUMM] [CURRENCYSNAME]<br>
[({FONT_AP})]Zahlungsart: [PAYMENTTYPE]<br>
