{"code":0,"data":{"videoUrls":[],"urls":["http://video.example/fanhe/101.mp4"]}}
