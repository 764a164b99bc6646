#!/usr/bin/env python3
"""Writes the event script files res/drawable/evt00_data.bin and evt01_data.bin (HpLib_Event's format).

File: u8 N, N names (SJIS + LF), N x {u32 offset, u16 size}, bodies. Offsets are counted as if the
names were absent (the first body starts at 1 + 6N). Body: u16 B, B x s16 block addresses, code.
Master tables go to GMain.SetAppData through EV_APP_START (202): u16 rows, u8 cols, rows x cols s32,
u8 texts, rows x texts str. Run: python3 src/main/evt/make_evt.py
"""
import os, struct

def u8(v): return struct.pack('>B', v & 0xff)
def u16(v): return struct.pack('>H', v & 0xffff)
def s16(v): return struct.pack('>h', v)
def s32(v): return struct.pack('>i', v)
def s(text):
    b = text.encode('shift_jis')
    return u16(len(b)) + b

# ---- instructions (HpLib_Event / HpExLib_Adventure / GEvent)
def FINISH(): return u16(1)
def JUMP(block, flag=0): return u16(2) + u8(block) + s16(flag)
def CALL(block, flag=0): return u16(3) + u8(block) + s16(flag)
def BACK(): return u16(4)
def CHECK_NUMBER(*blocks): return u16(5) + u16(len(blocks)) + b''.join(u8(b) for b in blocks)
def START_EVENT(name, file='', flag=0): return u16(6) + s(file) + s(name) + s16(flag)
def START_SUB_EVENT(name, file='', flag=0): return u16(8) + s(file) + s(name) + s16(flag)
def WAIT(frames): return u16(9) + u16(frames)
def EF_ON(n): return u16(10) + s16(n)
def EF_OFF(n): return u16(11) + s16(n)
def SET_INT(i, v): return u16(12) + u16(i) + s32(v)
def SET_PLAYER(i, v): return u16(13) + u16(i) + s32(v)
def CHECK_INT(i, lo, hi, block): return u16(14) + u16(i) + s32(lo) + s32(hi) + u8(block)
def CHECK_PLAYER(i, lo, hi, block): return u16(15) + u16(i) + s32(lo) + s32(hi) + u8(block)
def ADD_INT(i, v, lo, hi): return u16(20) + u16(i) + s32(v) + s32(lo) + s32(hi)
def TALK(name, msg): return u16(22) + s(name) + s(msg)
def SELECT(*items): return u16(23) + u16(len(items)) + b''.join(s(i) for i in items)
def PLAY_BGM(name, time): return u16(505) + s(name) + u16(time)
def CHANGE_HAIKEI(): return u16(200)
def SHOP(kind): return u16(201) + u16(kind)
def SET_LOAD_MAP(map_no, loading): return u16(203) + u16(map_no) + u16(loading)
def LOAD_MAP(): return u16(204)
def CHANGE_GAME_ID(n): return u16(205) + u16(n)
def BLACK(kind, time, alpha): return u16(207) + u8(kind) + s16(time) + s16(alpha)
def TELOP(text, y, vy, live): return u16(212) + s(text) + s16(y) + s16(vy) + s16(live)
def SYS_MESSAGE(text): return u16(214) + s(text)
def SAVE(): return u16(221)
def GOLD(n): return u16(223) + s16(n)
def TYUTO_PICTURE(x, y, scale, img): return u16(225) + s16(x) + s16(y) + s16(scale) + s16(img)
def TYUTO_PICTURE_END(): return u16(226)
def TYUTO_MESSAGE(text): return u16(227) + s(text)
def PLLG_END(): return u16(230)
def TELOP_SKIP(block): return u16(231) + u8(block)
def PLOLO_OFF(n): return u16(232) + u16(n)
def PLOLO_ZOOM(add, mx): return u16(233) + u16(add) + u16(mx)

def APP(kind, rows, cols, texts=()):
    """EV_APP_START: rows are lists (or {column: value} dicts) of numbers; texts one list per row."""
    out = u16(202) + u16(kind) + u16(len(rows)) + u8(cols)
    for r in rows:
        if isinstance(r, dict):
            r = [r.get(c, 0) for c in range(cols)]
        out += b''.join(s32(v) for v in r + [0] * (cols - len(r)))
    n = len(texts[0]) if texts else 0
    out += u8(n)
    for t in texts:
        out += b''.join(s(x) for x in t)
    return out

def event(*blocks):
    """Each block is a list of instructions; block 0 is where the event starts."""
    code, addr = b'', []
    for b in blocks:
        addr.append(len(code))
        code += b''.join(b)
    return u16(len(blocks)) + b''.join(s16(a) for a in addr) + code

def write(path, events):
    names = b''.join(n.encode('shift_jis') + b'\n' for n in events)
    table, bodies, off = b'', b'', 1 + 6 * len(events)
    for body in events.values():
        table += struct.pack('>IH', off, len(body))
        bodies += body
        off += len(body)
    with open(path, 'wb') as f:
        f.write(u8(len(events)) + names + table + bodies)

# ---- master tables
# creatures: seibutu_data_moto columns (GSeibutuData): 2 power, 4/5 W/H, 9 stamina, 18 heart rate, 19 love rate,
# 20 held item, 22 mana interval, 23 favourite food, 24 max fullness, 25 hunger interval, 42 lifespan (min),
# 43 initial death %, 44 death % step, 45 unlock flag, 47 image, 48 anime, 55 scale %, 56/57 offset,
# 64..81 routes (place, target, rate%), 82 route mode, 83..88 facility, 89..94 targets, 95..100 rates
SEIBUTU_COLS = 110
SEIBUTU = [
    {2: 10, 4: 80, 5: 80, 9: 100, 18: 10, 19: 10, 22: 60, 23: 0, 24: 100, 25: 60, 42: 43200, 43: 0, 44: 1, 47: 0, 48: -1, 55: 100,
     64: 0, 65: 1, 66: 100},
    {2: 20, 4: 96, 5: 96, 9: 120, 18: 20, 19: 10, 22: 60, 23: 1, 24: 120, 25: 60, 42: 43200, 43: 0, 44: 1, 47: 1, 48: -1, 55: 100,
     64: -1},
    {2: 15, 4: 80, 5: 80, 9: 100, 18: 15, 19: 10, 22: 60, 23: 0, 24: 100, 25: 60, 42: 43200, 43: 0, 44: 1, 47: 2, 48: -1, 55: 100,
     64: -1},
]
SEIBUTU_TEXT = [['ポッコ', 'まるい生物'], ['ポッコリン', 'ポッコが育った姿'], ['フワリ', 'ふわふわ浮かぶ生物']]
# facilities: 1/2 size, 17/18 image W/H
SISETU_COLS = 30
SISETU = [{1: 120, 2: 100, 17: 120, 18: 100}, {1: 160, 2: 120, 17: 160, 18: 120}]
SISETU_TEXT = [['ベッド', '生物が眠る'], ['エサ台', 'エサを置いておける']]
# food: 1 price (hearts)
ESA = [[0, 10], [1, 30]]
ESA_TEXT = [['リンゴ', '生物の好物'], ['ケーキ', 'とても満腹になる']]
# backgrounds: 1 mark image (-1 none)
HAIKEI = [[0, -1], [1, -1]]
HAIKEI_TEXT = [['草原', 'はじめの星'], ['夜空', '星の夜']]
# prologue pictures: one row each, 0 image number
PLL = [[0], [1], [2]]
# story step cleared (analytics, sent when the script reaches it): 0 story number 1..12 (12 = chapter000, the prologue)
STORY_PROLOGUE = [[12]]

def tables():
    return [APP(0, SEIBUTU, SEIBUTU_COLS, SEIBUTU_TEXT), APP(1, SISETU, SISETU_COLS, SISETU_TEXT),
            APP(2, ESA, 2, ESA_TEXT), APP(3, HAIKEI, 2, HAIKEI_TEXT), APP(10, PLL, 1), FINISH()]

EVT00 = {
    'START': event(tables()),
    'PROLOGUE': event(
        [PLAY_BGM('bgm_prologue', 30), TELOP('遠い宇宙のどこかで', 600, 1, 120), TELOP_SKIP(1), WAIT(120)],
        [EF_OFF(45), PLOLO_ZOOM(20, 12000), TALK('？？？', 'ようこそ、小さな惑星へ。%rあなたがこの星の主です。'),
         PLOLO_OFF(0), TALK('？？？', 'この星で生き物を育てますか？'), SELECT('はい', 'もう少し聞く'), CHECK_NUMBER(3, 2)],
        [TALK('？？？', '生き物はマナとハートを生みます。%rハートで新しい仲間を迎えましょう。'), JUMP(3)],
        [PLOLO_OFF(1), TALK('？？？', 'それでは、はじめましょう！'), APP(15, STORY_PROLOGUE, 1), PLLG_END(), FINISH()]),
    'GAME_START': event([SET_LOAD_MAP(0, 0), LOAD_MAP(), FINISH()]),
    'TYUTORIAL_10': event([TYUTO_MESSAGE('雲をタッチするとハートがもらえます'), FINISH()]),
    'TYUTORIAL_KOUKAN': event([TYUTO_MESSAGE('他の惑星の生物と交換できます'), FINISH()]),
}
EVT01 = {
    'CHANGE_HAIKEI': event([BLACK(0, 10, 255), WAIT(10), CHANGE_HAIKEI(), BLACK(1, 10, 255), FINISH()]),
}

if __name__ == '__main__':
    res = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'res', 'drawable')
    write(os.path.join(res, 'evt00_data.bin'), EVT00)
    write(os.path.join(res, 'evt01_data.bin'), EVT01)
