{"code":0,"data":{"serverTime":1781395200000,"isNewUrlMethod":0}}
