{"code":0,"data":{"title":"Pentakill in ranked"}}
