Angaben zur Bewirtung<br>
<br>
Bewirtete Personen:<br>
<br>
[LINE]<br>
<br>
[LINE]<br>
Anlass der Bewirtung:<br>
<br>
[LINE]<br>
Trinkgeld:<br>
<br>
[LINE]<br>
Ort, Datum:<br>
<br>
[LINE]<br>
Unterschrift:<br>
<br>
[LINE]<br>
