{"code":0,"data":{"uid":900001,"token":"guest-token"}}
