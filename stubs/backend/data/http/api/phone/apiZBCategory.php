[
 {
  "text": "法术",
  "tag": "magic"
 },
 {
  "text": "攻击",
  "tag": "attack"
 },
 {
  "text": "防御",
  "tag": "defense"
 }
]
