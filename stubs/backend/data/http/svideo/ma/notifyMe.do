{"code":0,"data":{}}
