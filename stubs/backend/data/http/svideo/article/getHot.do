{"code":0,"data":{"next":0,"timeline":1001,"articles":[
{"id":104,"title":"Dragon fight at 20 minutes","cover":"http://img.example/fanhe/104.jpg","width":1280,"height":720,"len":72,"playCount":4100,"mAccount":{"uid":2002,"name":"Replay room","img":"http://img.example/fanhe/u2002.png"}},
{"id":101,"title":"Baron steal at 30 minutes","cover":"http://img.example/fanhe/101.jpg","width":1280,"height":720,"len":95,"playCount":1200,"mAccount":{"uid":2001,"name":"Mid lane daily","img":"http://img.example/fanhe/u2001.png"}}
]}}
