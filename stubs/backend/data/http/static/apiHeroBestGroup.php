[{"title":"法坦组合","des":"控制链","hero1":"Annie","hero2":"Alistar","hero3":"Ashe","hero4":"Amumu","hero5":"Ahri","des1":"a","des2":"b","des3":"c","des4":"d","des5":"e"},
{"title":"冲锋陷阵","des":"前排推进","hero1":"Garen","hero2":"Malphite","hero3":"Olaf","hero4":"Kassadin","hero5":"Teemo","des1":"上单","des2":"开团","des3":"打野","des4":"中单","des5":"辅助"}]
