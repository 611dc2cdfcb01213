[({ALIGN_CENTER})][({FONT_APB})]Kassenprotokoll<br>
[({FONT_AP})][({ALIGN_LEFT})]
