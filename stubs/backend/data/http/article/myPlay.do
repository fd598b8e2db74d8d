{"data":{"next":0,"timeline":1001,"articles":[
{"id":101,"title":"Baron steal at 30 minutes","cover":"http://img.example/fanhe/101.jpg","len":95,"playCount":1200,"mAccount":{"uid":2001,"name":"Mid lane daily","img":"http://img.example/fanhe/u2001.png"}}
]}}
