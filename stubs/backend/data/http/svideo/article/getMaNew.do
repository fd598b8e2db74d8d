{"code":0,"data":{"next":0,"timeline":1001,"articles":[
{"id":101,"title":"Baron steal at 30 minutes","audit":1,"cover":"http://img.example/fanhe/101.jpg","width":1280,"height":720,"len":95,"playCount":1200,"mAccount":{"uid":2001,"name":"Mid lane daily","img":"http://img.example/fanhe/u2001.png"}},
{"id":103,"title":"Tower dive gone right","audit":1,"cover":"http://img.example/fanhe/103.jpg","width":1280,"height":720,"len":48,"playCount":530,"mAccount":{"uid":2001,"name":"Mid lane daily","img":"http://img.example/fanhe/u2001.png"}}
]}}
