[ECCARDNAME]<br>
Terminal-ID:   [ECTERMINALID]<br>
Datum:         [TRANSACTIONDATE]<br>
Trace-Nr.:     [TRANSACTIONNUMBER]<br>
Beleg-Nr.:     [RECEIPTNUMBER]<br>
Karte:         [PAN]<br>
Folge-Nr.:     [CARDSEQUENCENUMBER]<br>
Ablaufdatum:   [EXPIREDATE]<br>
Zahlart:       [PAYMENTTYP]<br>
VU-Nr.:        [VUNUMBER]<br>
Autorisierung: [AUTORISATIONNUMBER]
