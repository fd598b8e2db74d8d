{"Faker": {"icon": "1", "zdl": "9000", "tier": "3", "rank": "1", "league_points": "60", "sn": "电信一", "pn": "Faker", "level": "30", "snFullName": "艾欧尼亚"}}
