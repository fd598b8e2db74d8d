{"code":0,"data":{"aid":301}}
