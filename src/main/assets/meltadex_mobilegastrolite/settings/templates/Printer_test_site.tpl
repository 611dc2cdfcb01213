[({ALIGN_CENTER})][({FONT_APB})]Druckertest<br>
[({FONT_AP})][({ALIGN_LEFT})]ABCDEFGHIJKLMNOPQRSTUVWXYZ<br>
abcdefghijklmnopqrstuvwxyz<br>
0123456789 .,:;-+*/()%<br>
