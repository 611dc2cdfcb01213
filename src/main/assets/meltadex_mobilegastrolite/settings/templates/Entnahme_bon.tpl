[HEADER]<br>
[LINE]<br>
[({ALIGN_CENTER})][({FONT_APB})]Entnahme<br>
[({FONT_AP})][({ALIGN_LEFT})]Beleg-Nr.:   [BONNUMBER]<br>
Datum:       [DATE]<br>
Bedienung:   [USERNAME]<br>
[LINE]<br>
Betrag:    [OUTPUTMONEYCASH] [CURRENCYSNAME]<br>
Kommentar: [OUTPUTMONEYCOMMENT]<br>
[LINE]<br>
[TSESIGNATUR]
