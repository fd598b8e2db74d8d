[{"title":"法坦组合","des":"控制链","hero1":"Annie","hero2":"Alistar","hero3":"Ashe","hero4":"Amumu","hero5":"Ahri","des1":"a","des2":"b","des3":"c","des4":"d","des5":"e"}]
