{"data":{"next":0,"timeline":1001,"articles":[
{"id":102,"title":"Five-man ace in the jungle","cover":"http://img.example/fanhe/102.jpg","len":60,"playCount":860,"mAccount":{"uid":2002,"name":"Replay room","img":"http://img.example/fanhe/u2002.png"}}
]}}
