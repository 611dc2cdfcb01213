Karte:       [CARDTYPE] **** [CARDNUMBER]<br>
Transaktion: [TRANSACTIONID]<br>
Code:        [TRANSACTIONCODE]<br>
Haendler:    [MERCHANTCODE]
