[HEADER]<br>
[LINE]<br>
[({ALIGN_CENTER})][({FONT_APB})]X-Bericht<br>
[({FONT_AP})][({ALIGN_LEFT})]Kasse:     [DEVICEID]<br>
Bedienung: [USERNAME]<br>
Von:       [STARTDATE]<br>
Bis:       [ENDDATE]<br>
[LINE]<br>
Umsatz brutto:     [TOTALPRICE] [CURRENCYSNAME]<br>
Umsatz netto:      [TOTALPRICEWITHOUTTAX] [CURRENCYSNAME]<br>
Steuer:            [TOTALTAX] [CURRENCYSNAME]<br>
[LINE]<br>
Umsatz je Steuersatz:<br>
[TOTALSUMMSPROTAX]
Steuer je Steuersatz:<br>
[ABSOLUTEVALUESPROTAX]
[LINE]<br>
Bar:               [TOTALPRICECASHPAYMENT] [CURRENCYSNAME]<br>
Steuer Bar:        [TOTALTAXCASHPAYMENT] [CURRENCYSNAME]<br>
EC-Karte:          [TOTALPRICEECPAYMENT] [CURRENCYSNAME]<br>
Steuer EC-Karte:   [TOTALTAXECPAYMENT] [CURRENCYSNAME]<br>
Storno:            [TOTALPRICESTORNO] [CURRENCYSNAME]<br>
Steuer Storno:     [TOTALTAXPRICESTORNO] [CURRENCYSNAME]<br>
[LINE]<br>
Belege:            [TOTALINVOICESCOUNT]<br>
Verkaufte Artikel: [TOTALSOLDPRODUCTSCOUNT]<br>
Storno Artikel:    [TOTALSTORNOPRODUCTSCOUNT]<br>
Einlagen:          [TOTALINPUTMONEYCOUNT]<br>
Summe Einlagen:    [TOTALINPUTMONEY] [CURRENCYSNAME]<br>
Entnahmen:         [TOTALOUTPUTMONEYCOUNT]<br>
Summe Entnahmen:   [TOTALOUTPUTMONEY] [CURRENCYSNAME]<br>
[LINE]<br>
Anfangsbestand:    [STARTCASHINCASHBOX] [CURRENCYSNAME]<br>
Kassenbestand:     [CASHINCASHBOX] [CURRENCYSNAME]<br>
[LINE]<br>
[TOTALCATEGORIESSTATISTIC]<br>
