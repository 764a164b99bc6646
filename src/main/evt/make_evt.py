#!/usr/bin/env python3
"""Writes the event script files res/drawable/evt00_data.bin and evt01_data.bin (HpLib_Event's format),
the map chips res/drawable/map_data.bin and the scripts' animation res/drawable/anime_data.bin.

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
def u32(v): return struct.pack('>I', v)
def s(text):
    b = text.encode('shift_jis')
    return u16(len(b)) + b

# ---- instructions (HpLib_Event / HpExLib_Adventure / GEvent)
def NULL(): return u16(0)  # stops the slot for this frame (after SELECT: GMain holds the script until a pick)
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
def LOAD_ANIME(n, data, number, image): return u16(518) + u8(n) + s(data) + u16(number) + s(image)
def ON_ANIME(n, x, y, action): return u16(519) + u8(n) + s16(x) + s16(y) + u8(action)
def DEL_ANIME(n): return u16(521) + u8(n)
def LOAD_FACE(n, name, base, eyes, mouths):
    """eyes, mouths: (image, frames, x, y, w, h) each; the frames lie one above the other in a w x h image"""
    out = u16(527) + u8(n) + s(name) + s(base) + u8(len(eyes)) + u8(len(mouths))
    for image, frames, x, y, w, h in eyes + mouths:
        out += s(image) + u8(frames) + s16(x) + s16(y) + u16(w) + u16(h)
    return out
def ON_FACE(n, x, y, fits): return u16(528) + u8(n) + s16(x) + s16(y) + u8(fits)  # fits: 1 centre, 4 right, 8 bottom
def DEL_FACE(n): return u16(530) + u8(n)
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
def TYUTO_HEART(): return u16(229)
def PLLG_END(): return u16(230)
def TELOP_SKIP(block): return u16(231) + u8(block)
def PLOLO_OFF(n): return u16(232) + u16(n)
def PLOLO_ZOOM(add, mx): return u16(233) + u16(add) + u16(mx)
def TYUTO_KUMO(): return u16(237)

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
# creatures: seibutu_data_moto columns (GSeibutuData): 1 species group (shop inventory / zukan list 20), 2 power, 4/5 W/H, 9 stamina, 18 heart rate, 19 love rate,
# 20 held item, 22 mana interval, 23 favourite food, 24 max fullness, 25 hunger interval, 42 lifespan (min),
# 43 initial death %, 44 death % step, 45 unlock flag, 46 kind (HpLib_Dialog.seibutuName: 11 spirit, 12 divine beast;
# spirits and divine beasts use no bed and are fed at their own feeding stations), 47 image, 48 anime, 55 scale %,
# 56/57 offset, 64..81 routes (place, target, rate%), 82 route mode, 83..88 facility, 89..94 targets, 95..100 rates
# (GMain): 26/27 sleep and wake minute of the day (the creature sleeps in between when it has a bed).
# A facility route (83..100) is tried when no place route succeeds: the target needs that facility on the planet
# (ポッコリン becomes the spirit ヒカリ where the spirit tree stands).
# A route's place is -1 (anywhere) or the background p[1] minus one; target -1 is no route.
# GMain keeps these rows as short: every value fits in -32768..32767 (lifespan 28800 min = 20 days).
SEIBUTU_COLS = 110
def seibutu(d):
    r = {i: -1 for i in list(range(64, 82)) + list(range(83, 95))}
    r.update(d)
    return r
SEIBUTU = [
    seibutu({1: 0, 2: 10, 4: 80, 5: 80, 9: 48, 18: 10, 19: 10, 20: -1, 22: 60, 23: 0, 24: 24, 25: 60, 26: 1320, 27: 360,
             42: 28800, 43: 0, 44: 10, 46: 10, 47: 0, 48: -1, 55: 100, 64: -1, 65: 1, 66: 100}),
    seibutu({1: 0, 2: 20, 4: 96, 5: 96, 9: 60, 18: 20, 19: 10, 20: 1, 22: 60, 23: 1, 24: 30, 25: 60, 26: 1380, 27: 420,
             42: 28800, 43: 0, 44: 10, 46: 10, 47: 1, 48: -1, 55: 100, 83: 2, 89: 4, 95: 100}),
    seibutu({1: 1, 2: 15, 4: 80, 5: 80, 9: 48, 18: 15, 19: 10, 20: -1, 22: 60, 23: 0, 24: 24, 25: 60, 26: 120, 27: 600,
             42: 28800, 43: 0, 44: 10, 46: 8, 47: 2, 48: -1, 55: 100, 64: 0, 65: 3, 66: 100}),
    seibutu({1: 1, 2: 25, 4: 96, 5: 96, 9: 60, 18: 25, 19: 10, 20: 2, 22: 30, 23: 1, 24: 30, 25: 90, 26: 180, 27: 660,
             42: 28800, 43: 0, 44: 10, 46: 8, 47: 3, 48: -1, 55: 100}),
    seibutu({1: 2, 2: 5, 4: 64, 5: 64, 9: 48, 18: 10, 19: 20, 20: -1, 22: 60, 23: 26, 24: 24, 25: 60, 26: 1320, 27: 360,
             42: 28800, 43: 0, 44: 10, 46: 11, 47: 4, 48: -1, 55: 100}),
    seibutu({1: 3, 2: 40, 4: 120, 5: 120, 9: 60, 18: 30, 19: 5, 20: -1, 22: 60, 23: 27, 24: 30, 25: 90, 26: 1320, 27: 360,
             42: 28800, 43: 0, 44: 10, 46: 12, 47: 5, 48: -1, 55: 100}),
]
SEIBUTU_TEXT = [['ポッコ', 'まるい生物'], ['ポッコリン', 'ポッコが育った姿'], ['フワリ', 'ふわふわ浮かぶ生物'],
                ['フワリン', '夜空の星で育ったフワリ'], ['ヒカリ', '光の精霊'], ['リュウ', '空を守る神獣']]
# 73 ドラード: the fever pack's creature (GProductShop places creature 73); rows 6..72 unused (species group -1)
SEIBUTU += [seibutu({1: -1})] * 67 + [
    seibutu({1: 4, 2: 30, 4: 96, 5: 96, 9: 60, 18: 30, 19: 10, 20: -1, 22: 60, 23: 1, 24: 30, 25: 60, 26: 1320, 27: 360,
             42: 28800, 43: 0, 44: 10, 46: 6, 47: 6, 48: -1, 55: 100})]
SEIBUTU_TEXT += [['', '']] * 67 + [['ドラード', 'フィーバーパックの生物']]
# facilities: 1/2 size, 3 action on a tap (GSisetuDousa type: 2 bed, 3 feeding station for creatures, 4 for divine
# beasts, 5 for spirits, 6 altar: offer a love-MAX spirit, 7 fountain: hearts for paid points; -1 none),
# 4 scale % (GMain.returnSisetuScale), 17 image (sisetu_N, sized by GImage.sisetu_W/H), 18 second image (-1 none)
SISETU_COLS = 30
SISETU = [{1: 200, 2: 154, 3: 2, 4: 100, 17: 0, 18: -1}, {1: 300, 2: 231, 3: 3, 4: 100, 17: 1, 18: -1},
          {1: 163, 2: 192, 3: -1, 4: 100, 17: 6, 18: -1}, {1: 300, 2: 231, 3: 4, 4: 100, 17: 4, 18: -1},
          {1: 296, 2: 187, 3: 5, 4: 100, 17: 7, 18: -1}, {1: 168, 2: 251, 3: 6, 4: 100, 17: 8, 18: -1},
          {1: 203, 2: 234, 3: 7, 4: 100, 17: 15, 18: -1}]
SISETU_TEXT = [['ベッド', '生物が眠る'], ['エサ台', 'エサを置いておける'], ['精霊の木', '精霊が集まる木'],
               ['神獣のエサ台', '神獣にリブを渡す'], ['精霊のエサ台', '精霊にマナを渡す'], ['精霊の祭壇', '愛情MAXの精霊を捧げる'],
               ['虹の泉', 'リブを虹リブに替える']]
# food: 1 price (hearts), 2 fullness one unit gives when fed from the shop / inventory or a feeding station.
# 26 Mana and 27 Ribu are the fixed foods of the divine beast / spirit stations (bought there); 3..25 unused
ESA = [[0, 10, 8], [1, 30, 24], [2, 20, 12]] + [[i, 0, 0] for i in range(3, 26)] + [[26, 5, 12], [27, 5, 12]]
ESA_TEXT = ([['リンゴ', '生物の好物'], ['ケーキ', 'とても満腹になる'], ['ミルク', 'やさしい味']] + [['', '']] * 23
            + [['マナ', '精霊の食べ物'], ['リブ', '神獣の食べ物']])
# backgrounds: 1 mark image (-1 none)
HAIKEI = [[0, -1], [1, -1]]
HAIKEI_TEXT = [['草原', 'はじめの星'], ['夜空', '星の夜']]
# shop (EVID_WELCOME_SHOP_DATA, kind 4): one row per item on sale; the row is GShop.shop_pshort[id] of its category
# (creature rows also GMain.shop_info_seibutu[id]). 0 category (0 creature, 1 facility, 2 food, 3 background),
# 1 id in that category's table, 2 units per purchase (food), 3 currency (0 hearts, 1 paid points, 2 vouchers),
# 4 price per purchase, 5 event flag needed before it is on sale (0 none), 7 event flag set when bought (0 none),
# 8 picture scale % in the cell (0 fit), 9/10 picture offset x/y. Texts: three short lines drawn on the cell.
SHOP_COLS = 11
SHOP = [
    {0: 0, 1: 0, 2: 1, 3: 0, 4: 100, 7: 1001}, {0: 0, 1: 1, 2: 1, 3: 2, 4: 3}, {0: 0, 1: 2, 2: 1, 3: 1, 4: 5},
    {0: 0, 1: 3, 2: 1, 3: 0, 4: 400, 5: 1001},
    {0: 1, 1: 0, 2: 1, 3: 0, 4: 200}, {0: 1, 1: 1, 2: 1, 3: 2, 4: 2}, {0: 1, 1: 2, 2: 1, 3: 0, 4: 150},
    {0: 1, 1: 3, 2: 1, 3: 0, 4: 300}, {0: 1, 1: 4, 2: 1, 3: 2, 4: 3}, {0: 1, 1: 5, 2: 1, 3: 0, 4: 100},
    {0: 1, 1: 6, 2: 1, 3: 1, 4: 10},
    {0: 2, 1: 0, 2: 5, 3: 0, 4: 10}, {0: 2, 1: 1, 2: 3, 3: 1, 4: 2}, {0: 2, 1: 2, 2: 2, 3: 2, 4: 1},
    {0: 3, 1: 0, 2: 1, 3: 1, 4: 10}, {0: 3, 1: 1, 2: 1, 3: 0, 4: 300},
]
SHOP_TEXT = [['パワー10', '満腹24', ''], ['パワー20', '満腹30', ''], ['パワー15', '満腹24', ''], ['パワー25', '満腹30', ''],
             ['眠れる', '', ''], ['エサを置ける', '', ''], ['精霊が集まる', '', ''],
             ['神獣にリブを', '', ''], ['精霊にマナを', '', ''], ['精霊を捧げる', '', ''], ['リブを虹リブに', '', ''],
             ['満腹+8', '5個入り', ''], ['満腹+24', '3個入り', ''], ['満腹+12', '2個入り', ''],
             ['はじめの星', '', ''], ['星の夜', '', '']]
# prologue pictures: one row each, 0 image number
PLL = [[0], [1], [2]]
# ad dialog (GMain.SetDialogKoukoku(type), row = type; also the kinds of the ad object on the map):
# 0 reward (0 rainbow Ribu, 1 login ticket), 1 amount, 2 colour of the map object (0xRRGGBB);
# texts: 0 question, 1 reward name
KOUKOKU = [[0, 1, 0xE04040], [1, 1, 0x40C040], [0, 2, 0x60A0F0], [1, 2, 0xC080E0], [0, 1, 0xE0C040], [1, 1, 0x808080],
           [0, 1, 0x404040]]
KOUKOKU_TEXT = [['赤い風船が飛んできた！%r広告を見て虹リブをもらいますか？', '虹リブ'],
                ['緑の風船が飛んできた！%r広告を見てログインチケットをもらいますか？', 'ログインチケット'],
                ['スカイクレイドルが来た！%r広告を見て虹リブをもらいますか？', '虹リブ'],
                ['ヌウランソが来た！%r広告を見てログインチケットをもらいますか？', 'ログインチケット'],
                ['ムドシが来た！%r広告を見て虹リブをもらいますか？', '虹リブ'],
                ['ビンランが来た！%r広告を見てログインチケットをもらいますか？', 'ログインチケット'],
                ['バイクが来た！%r広告を見て虹リブをもらいますか？', '虹リブ']]

# clouds (GMain reads it into GKumo): row 0 0..2 most clouds per planet size p[3], 3 minutes per new cloud,
# 4 hearts of a normal cloud, 5 % of gold clouds; each further row a gold cloud reward:
# 0 kind (1 facility, 2 food, 4 paid points), 1 facility/food id, 2 weight %, 3 count
KUMO = [[3, 5, 8, 20, 5, 10], [1, 2, 30, 1], [2, 1, 30, 2], [4, 0, 40, 3], [2, 0, 0, 5]]
# background animation (GbgAnimeImage.load): type (0 frames side by side), frames, frame W, H, wait, map x, y,
# loop (1 back and forth), scale %, image name, image number (bg_anime_N), background p[1] it plays on
BGANIME = [(0, 3, 64, 256, 8, 520, 820, 1, 100, 'bg_anime_0', 0, 0), (0, 3, 64, 256, 12, 300, 500, 0, 100, 'bg_anime_2', 2, 1)]

def BG_ANIME(entries):
    out = u16(202) + u16(8) + u8(len(entries))
    for e in entries:
        out += b''.join(s16(v) for v in e[:9]) + s(e[9]) + s16(e[10]) + s16(e[11])
    return out

# story step cleared (analytics, sent when the script reaches it): 0 story number 1..12 (12 = chapter000, the prologue)
STORY_PROLOGUE = [[12]]
STORY_FIRST_VISIT = [[10]]  # the first-visit tutorial's end (GAnalyticsData sends the options with it)

def tables():
    return [APP(0, SEIBUTU, SEIBUTU_COLS, SEIBUTU_TEXT), APP(1, SISETU, SISETU_COLS, SISETU_TEXT),
            APP(2, ESA, 3, ESA_TEXT), APP(3, HAIKEI, 2, HAIKEI_TEXT), APP(4, SHOP, SHOP_COLS, SHOP_TEXT),
            APP(5, KUMO, 6), BG_ANIME(BGANIME),
            APP(10, PLL, 1),
            APP(14, KOUKOKU, 3, KOUKOKU_TEXT), FINISH()]

# the prologue's speaker: base face_0, eyes face_eye_0/1, mouths face_mouth_0/1 (one frame each); %fcFACE,EYE,MOUTH in a talk
FACE = LOAD_FACE(0, '？？？', 'face_0', [('face_eye_0', 1, 30, 50, 100, 24), ('face_eye_1', 1, 30, 56, 100, 10)],
                 [('face_mouth_0', 1, 50, 110, 60, 12), ('face_mouth_1', 1, 50, 100, 60, 36)])

EVT00 = {
    'START': event(tables()),
    'PROLOGUE': event(
        [PLAY_BGM('bgm_prologue', 30), FACE, LOAD_ANIME(0, 'anime_data', 0, 'anime_0'), ON_ANIME(0, 540, 120, 0),
         TELOP('遠い宇宙のどこかで', 600, 1, 120), TELOP_SKIP(1), WAIT(120)],
        [EF_OFF(45), PLOLO_ZOOM(20, 12000), ON_FACE(0, 16, 650, 8),
         TALK('？？？', 'ようこそ、小さな惑星へ。%fc0,1,1%rあなたがこの星の主です。'),
         PLOLO_OFF(0), TALK('？？？', 'この星で生き物を育てますか？'), SELECT('はい', 'もう少し聞く'), NULL(), CHECK_NUMBER(3, 2)],
        [TALK('？？？', '生き物はマナとハートを生みます。%rハートで新しい仲間を迎えましょう。'), JUMP(3)],
        [PLOLO_OFF(1), TALK('？？？', 'それでは、はじめましょう！'), DEL_FACE(0), DEL_ANIME(0), APP(15, STORY_PROLOGUE, 1), PLLG_END(),
         FINISH()]),
    # flag 89 (TYUTORIAL_FLAG_ALLCOMP): the first visit's explanation is done
    'GAME_START': event(
        [PLAY_BGM('bgm_map', 30), SET_LOAD_MAP(0, 0), LOAD_MAP(), JUMP(1, 89), TYUTO_HEART(), TYUTO_KUMO(),
         TYUTO_PICTURE(212, 300, 10, 0), TYUTO_MESSAGE('生物をタッチすると%rたまったハートとマナを集められます'), TYUTO_PICTURE_END(),
         TYUTO_PICTURE(250, 300, 10, 1), TYUTO_MESSAGE('雲をタッチしてもハートがもらえます'), TYUTO_PICTURE_END(),
         EF_ON(89), APP(15, STORY_FIRST_VISIT, 1), SAVE(), FINISH()],
        [FINISH()]),
    'TYUTORIAL_10': event([TYUTO_MESSAGE('雲をタッチするとハートがもらえます'), FINISH()]),
    # flag 93 (TYUTORIAL_FLAG_KOUKAN): the trade explanation was shown
    'TYUTORIAL_KOUKAN': event([TYUTO_MESSAGE('他の惑星の生物と交換できます'), EF_ON(93), FINISH()]),
}
EVT01 = {
    'CHANGE_HAIKEI': event([BLACK(0, 10, 255), WAIT(10), CHANGE_HAIKEI(), BLACK(1, 10, 255), FINISH()]),
}

# ---- map chips (GMapChip.loadMhpData, pair 0) as a resource pack (HpLib_GSystem.setResourceData): entry 0 the chips
# (u16 count, count x {u16 chip, u8 hit, u8 frames}), entry 1 the grid (u16 w, u16 h, w x h u16 chip), 80 px cells.
# Hits: 0 ground, 3 water, 4 rock (nothing is placed on water or rock).
MAP_W, MAP_H = 16, 24
def map_data():
    chips = u16(3) + u16(0) + u8(0) + u8(0) + u16(1) + u8(3) + u8(0) + u16(2) + u8(4) + u8(0)
    grid = [[0] * MAP_W for _ in range(MAP_H)]
    for y in range(15, 18):
        for x in range(3, 6):
            grid[y][x] = 1
    for x in range(10, 12):
        grid[6][x] = 2
    body = u16(MAP_W) + u16(MAP_H) + b''.join(u16(c) for row in grid for c in row)
    return u32(len(chips + body)) + u16(2) + u32(0) + u32(len(chips)) + u32(len(chips)) + u32(len(body)) + chips + body

# ---- the scripts' animation (HpLib_Animation.load, pack entry 0) as a resource pack holding one HpLib_AnimeData block:
# module 0 is all of anime_0.png (32 x 32); frame 0 shows it, frame 1 shows it 8 px higher; action 0 loops 8 + 8 steps
def anime_data():
    block = (u8(1) + u8(0) + u8(0) + u8(32) + u8(32) + u8(0)
             + u8(2) + u16(0) + u16(1) + u16(0) * 8 + u16(1) + u16(1) + u16(0) * 8
             + u16(2) + s16(0) + s16(-16) + s16(-16) + s16(0) + s16(0) + s16(-16) + s16(-24) + s16(0)
             + u8(1) + u16(0) + u8(16) + u16(0) * 4
             + u16(16) + u8(0) + u8(8) + u8(1) + u8(8))
    return u32(len(block)) + u16(1) + u32(0) + u32(len(block)) + block

if __name__ == '__main__':
    res = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'res', 'drawable')
    write(os.path.join(res, 'evt00_data.bin'), EVT00)
    write(os.path.join(res, 'evt01_data.bin'), EVT01)
    with open(os.path.join(res, 'map_data.bin'), 'wb') as f:
        f.write(map_data())
    with open(os.path.join(res, 'anime_data.bin'), 'wb') as f:
        f.write(anime_data())
