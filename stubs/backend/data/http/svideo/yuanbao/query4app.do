{"code":0,"data":{"count":320}}
