{"code":0,"data":[{"id":"1","title":"Season opens","cover":"http://img.example/banner/1.png","type":3,"value":"http://box.example/season"}]}
