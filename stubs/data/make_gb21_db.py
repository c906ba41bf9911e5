#!/usr/bin/env python3
# Builds src/main/assets/dialectial_gb21.db, the syndrome-name database the app ships as an asset.
# It replaces the app's original asset of that name, which is not in the repository. The app copies
# it to its databases dir (util.AssetsDatabaseManager) and searches it by name
# (database.gb21dialectial.GB21DialectialOptionalDao): one table
#   gb21_dialectial(id INTEGER PRIMARY KEY, name TEXT NOT NULL UNIQUE)
# holding a short list of common TCM syndrome names in the style of the GB/T 16751.2 classification,
# written by hand for this project. Usage: python3 stubs/data/make_gb21_db.py [output path]
import os
import sqlite3
import sys

NAMES = [
    "风寒束表证", "风热犯表证", "暑湿袭表证", "风寒袭肺证", "风热犯肺证",
    "燥邪犯肺证", "痰热壅肺证", "痰湿阻肺证", "肺气虚证", "肺阴虚证",
    "心气虚证", "心阳虚证", "心血虚证", "心阴虚证", "心脾两虚证",
    "心肾不交证", "心火亢盛证", "心血瘀阻证", "痰火扰心证", "痰蒙心窍证",
    "脾气虚证", "脾阳虚证", "脾虚气陷证", "脾不统血证", "寒湿困脾证",
    "湿热蕴脾证", "脾胃虚弱证", "脾胃湿热证", "胃阴虚证", "胃火炽盛证",
    "寒凝胃脘证", "食滞胃脘证", "肝郁气滞证", "肝郁脾虚证", "肝胃不和证",
    "肝火上炎证", "肝阳上亢证", "肝血虚证", "肝阴虚证", "肝胆湿热证",
    "肝风内动证", "肝肾阴虚证", "肾阳虚证", "肾阴虚证", "肾气不固证",
    "肾精不足证", "肾不纳气证", "脾肾阳虚证", "肺肾阴虚证", "心肺气虚证",
    "气滞血瘀证", "气血两虚证", "气阴两虚证", "气虚血瘀证", "阴虚火旺证",
    "阴虚阳亢证", "痰湿内阻证", "痰瘀互结证", "湿热下注证", "大肠湿热证",
    "膀胱湿热证", "寒湿痹阻证", "风湿热痹证", "瘀阻脑络证", "冲任虚寒证",
    "热入营血证",
]


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    default = os.path.join(here, "..", "..", "src", "main", "assets", "dialectial_gb21.db")
    out = os.path.normpath(sys.argv[1] if len(sys.argv) > 1 else default)
    if os.path.exists(out):
        os.remove(out)
    con = sqlite3.connect(out)
    con.execute("CREATE TABLE gb21_dialectial (id INTEGER PRIMARY KEY, name TEXT NOT NULL UNIQUE)")
    con.executemany("INSERT INTO gb21_dialectial (id, name) VALUES (?, ?)",
                    [(i + 1, n) for i, n in enumerate(NAMES)])
    con.commit()
    con.execute("VACUUM")
    con.close()
    print("%s: %d names" % (out, len(NAMES)))


if __name__ == "__main__":
    main()
