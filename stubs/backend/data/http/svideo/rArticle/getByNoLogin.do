{"code":0,"data":{"next":1,"timeline":1001,"articles":[
{"id":101,"title":"Baron steal at 30 minutes","cover":"http://img.example/fanhe/101.jpg","width":1280,"height":720,"len":95,"playCount":1200,"mAccount":{"uid":2001,"name":"Mid lane daily","img":"http://img.example/fanhe/u2001.png"}},
{"id":102,"title":"Five-man ace in the jungle","cover":"http://img.example/fanhe/102.jpg","width":1280,"height":720,"len":60,"playCount":860,"mAccount":{"uid":2002,"name":"Replay room","img":"http://img.example/fanhe/u2002.png"}}
]}}
