[({ALIGN_CENTER})][({FONT_APB})]Bewirtungsbeleg[({FONT_AP})][({ALIGN_LEFT})]
