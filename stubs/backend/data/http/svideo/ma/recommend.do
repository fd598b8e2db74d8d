{"code":0,"data":{"categories":[{"cid":1,"name":"Game videos","mediaAccounts":[
{"uid":2001,"name":"Mid lane daily","img":"http://img.example/fanhe/u2001.png","text":"A play a day","articleCount":120,"fansCount":3400},
{"uid":2002,"name":"Replay room","img":"http://img.example/fanhe/u2002.png","text":"Best replays","articleCount":80,"fansCount":2100}
]}]}}
