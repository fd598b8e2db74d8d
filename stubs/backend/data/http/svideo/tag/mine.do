{"code":0,"data":{"roots":[{"id":5,"name":"Mid lane"}],"customIds":[5]}}
