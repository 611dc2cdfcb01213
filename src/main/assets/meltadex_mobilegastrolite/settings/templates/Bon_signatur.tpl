TSE-Signatur<br>
Seriennummer: [SERIANNUMBER]<br>
Transaktion:  [TRANSACTIONID]<br>
Signatur-Nr.: [SIGNATURCOUNTER]<br>
Zeit:         [LOGTIME]<br>
Vorgang:      [PROCESSDATA]<br>
[SIGNATURVALUE]<br>
[LINE]<br>
