[HEADER]<br>
[LINE]<br>
[({ALIGN_CENTER})][({FONT_APB})]Einlage<br>
[({FONT_AP})][({ALIGN_LEFT})]Beleg-Nr.:   [BONNUMBER]<br>
Datum:       [DATE]<br>
Bedienung:   [USERNAME]<br>
[LINE]<br>
Betrag:    [INPUTMONEYCASH] [CURRENCYSNAME]<br>
Kommentar: [INPUTMONEYCOMMENT]<br>
[LINE]<br>
[TSESIGNATUR]
