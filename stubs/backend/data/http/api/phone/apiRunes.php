{
 "Red": [
  {
   "Name": "攻击印记",
   "Prop": "攻击力",
   "Units": "",
   "Img": "r1",
   "lev1": "+0.4",
   "iplev1": "1",
   "lev2": "+0.7",
   "iplev2": "2",
   "lev3": "+0.95",
   "iplev3": "410"
  },
  {
   "Name": "法穿印记",
   "Prop": "法术穿透",
   "Units": "",
   "Img": "r2",
   "lev1": "+0.4",
   "iplev1": "1",
   "lev2": "+0.7",
   "iplev2": "2",
   "lev3": "+0.95",
   "iplev3": "410"
  }
 ],
 "Yellow": [
  {
   "Name": "护甲符印",
   "Prop": "护甲",
   "Units": "",
   "Img": "y1",
   "lev1": "+0.4",
   "iplev1": "1",
   "lev2": "+0.7",
   "iplev2": "2",
   "lev3": "+0.95",
   "iplev3": "410"
  }
 ],
 "Blue": [
  {
   "Name": "法强雕纹",
   "Prop": "法术强度",
   "Units": "",
   "Img": "b1",
   "lev1": "+0.4",
   "iplev1": "1",
   "lev2": "+0.7",
   "iplev2": "2",
   "lev3": "+0.95",
   "iplev3": "410"
  }
 ],
 "Purple": [
  {
   "Name": "生命精华",
   "Prop": "生命值",
   "Units": "",
   "Img": "p1",
   "lev1": "+0.4",
   "iplev1": "1",
   "lev2": "+0.7",
   "iplev2": "2",
   "lev3": "+0.95",
   "iplev3": "410"
  }
 ]
}
