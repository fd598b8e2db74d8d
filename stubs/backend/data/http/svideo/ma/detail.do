{"code":0,"data":{"uid":2001,"name":"Mid lane daily","img":"http://img.example/fanhe/u2001.png","text":"A play a day","articleCount":120,"fansCount":3400,"followType":0}}
