[({ALIGN_CENTER})][({FONT_APB})]Restaurant<br>
[({FONT_AP})]Musterstrasse 1<br>
12345 Musterstadt[({ALIGN_LEFT})]
