[({ALIGN_CENTER})][({FONT_APB})]Bestandsbericht<br>
[({FONT_AP})][({ALIGN_LEFT})]
