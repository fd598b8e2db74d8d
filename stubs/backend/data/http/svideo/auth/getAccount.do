{"code":0,"data":{"uid":1000001,"token":"local-token","user":{"id":1000001,"guest":0,"nick":"Local user","head":"http://img.example/u/avatar.jpg","gender":1,"inCity":"Shanghai"}}}
