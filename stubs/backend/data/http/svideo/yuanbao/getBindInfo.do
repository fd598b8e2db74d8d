{"code":0,"data":{"phone":"13800000000","zfbAccount":""}}
