[({ALIGN_CENTER})]Vielen Dank<br>
und auf Wiedersehen![({ALIGN_LEFT})]
