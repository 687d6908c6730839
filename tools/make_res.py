#!/usr/bin/env python3
"""Makes the placeholder resources of the game: blank art (flat-colour PNGs), plain data (maps,
actor records, mission_info, pic_info) and a silent MIDI, all in src/main/resources/res/.
Run it from anywhere:  python3 tools/make_res.py   (standard library only; the output is
deterministic). The build does not run it; the generated files are committed. Layouts follow
the readers and offset tables in GameRenderer; every table below is copied from the Java code."""
import os, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources', 'res')
SCENES = [list(range(0, 5)), list(range(5, 11)), list(range(11, 20)), list(range(20, 26)),
          list(range(26, 32)), list(range(32, 40))]                        # GameRenderer.sceneTable
MAP_OFF = [[0, 1429, 2885, 3472, 5029, 6319], [0, 801, 2105, 2891, 4536, 6231, 7121],
           [0, 757, 2147, 2866, 3586, 4316, 5660, 6305, 7022, 7672], [0, 670, 1721, 3094, 4567, 7286, 8621],
           [0, 662, 4111, 6457, 8341, 10819, 13503], [0, 371, 1433, 2041, 3268, 4131, 4731, 5854, 7307]]
OFFS = {'enemy': [0, 68, 104, 140, 224, 260, 328, 396, 448, 500, 536, 604, 640, 644, 664, 700, 736, 740, 776, 812,
            816, 820, 856, 908, 960, 1044, 1064, 1068, 1168, 1220, 1272, 1372, 1440, 1444, 1448, 1468, 1552, 1572,
            1592, 1644],
        'npc': [0, 44, 88, 102, 126, 140, 144, 158, 172, 216, 260, 284, 288, 302, 306, 320, 324, 348, 352, 376, 400,
            404, 428, 432, 456, 540, 564, 568, 602, 626, 640, 674, 688, 692, 696, 710, 724, 728, 742, 756],
        'remora': [0, 40, 86, 102, 154, 176, 276, 334, 338, 396, 460, 578, 582, 586, 644, 684, 688, 692, 750, 808,
            812, 822, 844, 902, 984, 1018, 1022, 1062, 1150, 1262, 1368, 1474, 1616, 1620, 1624, 1670, 1770, 1774,
            1832, 1962],
        'supply': [0, 4, 14, 24, 34, 44, 48, 52, 62, 66, 76, 80, 84, 88, 98, 102, 112, 116, 126, 130, 134, 138, 148,
            158, 174, 178, 182, 186, 202, 212, 222, 232, 242, 246, 250, 260, 270, 286, 290, 306],
        'trap': [0, 2, 84, 86, 98, 130, 132, 134, 136, 168, 180, 182, 204, 206, 208, 250, 282, 284, 286, 288, 320,
            322, 324, 356, 398, 410, 442, 444, 516, 548, 590, 632, 694, 696, 738, 740, 772, 834, 856, 908],
        'door': [0, 20, 56, 92, 128, 148, 168, 204, 240, 276, 312, 332, 352, 420, 440, 460, 496, 564, 584, 604, 624,
            644, 680, 716, 752, 788, 808, 828, 864, 900, 936, 972, 992, 1012, 1064, 1084, 1136, 1172, 1192, 1212]}
REC = {'enemy': (8, 4), 'npc': (5, 4), 'remora': (3, 4), 'supply': (3, 4), 'trap': (5, 2), 'door': (8, 4)}
LAST = {'enemy': 3, 'npc': 1, 'remora': 6, 'supply': 2, 'trap': 2, 'door': 1}  # scene 39: sizes are ours
ROUTES = [(57, 118, 57, 222), (405, 106, 200, 106), (444, 265, 444, 192), (42, 363, 42, 259), (107, 432, 232, 432),
    (79, 366, 181, 368, 181, 279, 80, 279), (79, 247, 181, 247, 181, 157, 80, 157), (657, 113, 431, 113), (319, 149,
    175, 149, 175, 89, 314, 89), (117, 190, 117, 70, 201, 70, 201, 190), (277, 190, 279, 70, 362, 70, 362, 190),
    (432, 190, 436, 70, 520, 70, 521, 190), (33, 497, 125, 497, 126, 364, 36, 364), (481, 497, 574, 497, 574, 364,
    483, 364), (302, 339, 302, 105), (60, 267, 269, 267, 269, 88, 66, 88), (1121, 258, 1121, 94), (160, 506, 160,
    206), (61, 449, 264, 449), (271, 327, 61, 327), (59, 183, 263, 183), (97, 118, 97, 312), (163, 118, 166, 312),
    (152, 103, 152, 258, 27, 259), (192, 106, 192, 258, 286, 258, 258, 106), (388, 99, 388, 258, 480, 258, 480, 99),
    (278, 122, 499, 122), (391, 99, 392, 241), (24, 192, 163, 192, 163, 260, 24, 260), (153, 101, 154, 264), (162,
    209, 453, 209, 453, 296), (522, 101, 248, 101), (100, 174, 523, 174), (79, 417, 362, 417), (177, 440, 367, 440,
    367, 283, 398, 283, 398, 440, 529, 440), (274, 119, 274, 210, 149, 210, 149, 119), (443, 118, 443, 211, 575, 211,
    575, 119), (64, 384, 64, 199), (111, 164, 400, 164), (419, 243, 418, 341, 555, 341), (870, 286, 1051, 285), (56,
    263, 56, 382, 176, 382, 176, 224, 315, 224, 315, 220, 102, 220, 102, 263, 55, 263), (642, 252, 642, 446, 376,
    446, 376, 434, 512, 433, 512, 254, 642, 254), (759, 114, 759, 349), (1058, 135, 1299, 135), (1061, 166, 1300,
    166), (1083, 157, 1264, 157, 1265, 343, 1086, 342), (69, 208, 674, 208, 674, 136, 71, 136), (131, 121, 787, 121),
    (337, 341, 664, 341), (833, 375, 833, 234), (281, 126, 644, 127), (711, 190, 711, 313, 414, 313), (924, 113,
    1055, 113), (257, 98, 546, 98), (211, 132, 551, 132), (109, 251, 236, 324, 109, 338, 109, 435), (424, 472, 838,
    473), (62, 685, 113, 685, 113, 573, 161, 573, 161, 685, 214, 685), (224, 112, 528, 112), (281, 416, 93, 416),
    (61, 212, 61, 401), (178, 148, 409, 148), (64, 144, 432, 144)]  # Enemy.routes
MISSION = {s: m for m, row in enumerate(SCENES) for s in row}

def count(kind, s):                       # actors per scene, fixed by the offset table
    per, hdr = REC[kind]
    if s == 39: return LAST[kind]
    n = (OFFS[kind][s + 1] - OFFS[kind][s] - hdr) // 2
    assert n % per == 0 and n >= 0, (kind, s)
    return n // per

# ---- exits: (scene, exit, target scene, target exit); pairs are two-way, ONEWAY one-way only
PAIRS = [(a, 0 if a == row[0] else 1, a + 1, 0) for m in (0, 1, 3, 4) for row in [SCENES[m]] for a in row[:-1]]
PAIRS += [(11, 0, 12, 0), (12, 1, 13, 0), (12, 2, 14, 0), (12, 3, 15, 0), (15, 1, 16, 0), (16, 1, 17, 0),
          (16, 2, 18, 0), (16, 3, 19, 0), (32, 0, 33, 0), (33, 1, 34, 0), (33, 2, 35, 0), (35, 1, 36, 0),
          (35, 2, 37, 0), (38, 0, 39, 0)]
ONEWAY = [(36, 1, 38, 0)]   # 38's only exit leads on to 39: entering 38, the way back is sealed
LINK = {}
for a, i, b, j in PAIRS: LINK[a, i] = (b, j); LINK[b, j] = (a, i)
for a, i, b, j in ONEWAY: LINK[a, i] = (b, j)

# ---- story: npcs (kind, dialogue) listed per scene, the rest are kind 0 decorations
NPCS = {6: [(1, 17)], 8: [(1, 18)], 9: [(1, 21)], 10: [(1, 40)], 16: [(2, 28)], 21: [(1, 38)], 23: [(1, 35)],
        24: [(3, 41), (1, 36), (1, 40), (1, 17)], 25: [(1, 21)], 27: [(1, 38), (1, 40)], 28: [(1, 35), (1, 36)],
        29: [(1, 21)], 30: [(1, 38), (1, 40)], 31: [(1, 17)]}
TASK_TRAP = {0: 4, 1: 4, 2: 5, 3: None, 4: 4, 5: 5}       # type-4 bombs to defuse / type-5 bomb spots
DATA = [[0, 5, 8, 7, 12], [14, 22, 15, 20, 16, 22], [23, 24, 25, 27, 27, 26, 30, 31, 32], [46, 38, 22, 10, 39, 42],
        [44, 45, 20, 16, 12, 22], [10, 47, 11, 22, 48, 32, 31, 33]]   # dialogue shown when a scene opens
PROPS = [3, 0, 5, 7, 1, 8, 4]      # Door types used besides barrels (10); 11 = helicopter
CW, CH = [10, 12, 13, 15, 11, 11, 16, 16, 32], [14, 13, 13, 13, 13, 15, 18, 18, 18]   # MapCursor boxes

def dims(slot):
    n = 60
    while n * (n + 1) + 9 > slot: n -= 1
    return (n, n) if n >= 21 else (21, min(127, (slot - 9) // 21 - 1))

def lines(n): return [n // 2] if n < 30 else [n // 3, 2 * n // 3]

def build_map(rows, cols):
    g = [[2 if r in (0, rows - 1) or c in (0, cols - 1) else 1 for c in range(cols)] for r in range(rows)]
    vc, hr = lines(cols), lines(rows)
    for c in vc:
        for r in range(1, rows - 1): g[r][c] = 2
    for r in hr:
        for c in range(1, cols - 1): g[r][c] = 2
    for c in vc:                                   # a 2-tile gap in every wall segment
        for a, b in zip([0] + hr, hr + [rows - 1]): g[(a + b) // 2][c] = g[(a + b) // 2 + 1][c] = 1
    for r in hr:
        for a, b in zip([0] + vc, vc + [cols - 1]): g[r][(a + b) // 2] = g[r][(a + b) // 2 + 1] = 1
    return g, vc, hr

def flood_ok(g):
    free = [(c, r) for r, row in enumerate(g) for c, v in enumerate(row) if v == 1]
    seen, todo = {free[0]}, [free[0]]
    while todo:
        c, r = todo.pop()
        for n in ((c + 1, r), (c - 1, r), (c, r + 1), (c, r - 1)):
            if g[n[1]][n[0]] == 1 and n not in seen: seen.add(n); todo.append(n)
    return len(seen) == len(free)

INWARD = {0: (0, 1), 1: (0, -1), 2: (1, 0), 3: (-1, 0)}
def scene(s):
    m = MISSION[s]; k = SCENES[m].index(s)
    slot = MAP_OFF[m][k + 1] - MAP_OFF[m][k]
    rows, cols = dims(slot)
    g, vc, hr = build_map(rows, cols)
    assert 21 <= rows <= 127 and 16 <= cols <= 127 and rows * (cols + 1) + 9 <= slot and flood_ok(g), s
    sc = dict(s=s, m=m, rows=rows, cols=cols, g=g, occ=set(), res=set(), exits=[])
    n = count('door', s)
    fwd = sorted(i for i in range(n) if LINK[s, i][0] > s)
    spare = [0, 1]
    for i in range(n):
        side = 2 if LINK[s, i][0] < s else 3 if i == fwd[-1] else spare.pop(0)
        c, r = {0: (cols // 4, 1), 1: (3 * cols // 4, rows - 2), 2: (1, 3 * rows // 4), 3: (cols - 2, rows // 4)}[side]
        dc, dr = INWARD[side]
        line = [(c + dc * t, r + dr * t) for t in range(4)]
        assert all(g[y][x] == 1 for x, y in line) and g[r - dr][c - dc] == 2, (s, i)   # free way in, border behind
        ac, ar = line[3]
        sc['res'] |= set(line) | {(ac + x, ar + y) for x in (-1, 0, 1) for y in (-1, 0, 1)}
        sc['exits'].append([c, r, side])
    key = lambda t: ((t[1] * 73 + t[0] * 151 + s * 31) * 2654435761 & 0xffffffff, t)   # a fixed shuffle
    sc['order'] = sorted(((c, r) for r in range(rows) for c in range(cols)), key=key)
    sc['vc'], sc['hr'] = vc, hr
    return sc

def free(sc, c, r):      # free floor, not reserved for arrivals, >= 3 tiles from every exit
    return (0 < c < sc['cols'] - 1 and 0 < r < sc['rows'] - 1 and sc['g'][r][c] == 1 and (c, r) not in sc['res']
            and all(max(abs(c - x), abs(r - y)) >= 3 for x, y, _ in sc['exits']))

def ok(sc, c, r):        # a placement tile: also unoccupied, off the wall lines (gaps stay clear), row >= 3
    return free(sc, c, r) and (c, r) not in sc['occ'] and c not in sc['vc'] and r not in sc['hr'] and r >= 3

def take(sc, cover=lambda c, r: [(c, r)]):
    for c, r in sc['order']:
        tiles = cover(c, r)
        if all(ok(sc, *t) for t in tiles):
            sc['occ'] |= set(tiles)
            return c * 16 + 8, r * 16 + 8
    raise AssertionError('no room in scene %d' % sc['s'])

def route_fits(sc, ri):
    p = ROUTES[ri]
    return all(free(sc, p[i] // 16, p[i + 1] // 16) for i in range(0, len(p), 2))

def populate(sc):
    s, m = sc['s'], sc['m']
    rec = {}
    ne = count('enemy', s); used = set(); en = []
    for i in range(ne):
        route = -1
        if i < max(1, ne // 2):
            for ri in [(s * 7 + t) % len(ROUTES) for t in range(len(ROUTES))]:
                p = ROUTES[ri]
                if ri not in used and route_fits(sc, ri) and ok(sc, p[0] // 16, p[1] // 16):
                    route = ri; used.add(ri); break
        if route >= 0:
            p = ROUTES[route]; c, r = p[0] // 16, p[1] // 16
            sc['occ'] |= {(p[j] // 16, p[j + 1] // 16) for j in range(0, len(p), 2)}
            x, y = c * 16 + 8, r * 16 + 8
        else:
            x, y = take(sc)
        en += [(s + i) % 3, -1 if (s + i) % 2 == 0 else (s + i) % 4, x, y, (s + 2 * i) % 3, (3 * s + i) % 8, route,
               1 + (s + i) % 5]
    rec['enemy'] = en
    kinds = NPCS.get(s, []) + [(0, -1)] * count('npc', s)
    rec['npc'] = sum(([kinds[i][0], *take(sc), (s + i) % 8, kinds[i][1]] for i in range(count('npc', s))), [])
    tr, task = [], TASK_TRAP[m]
    nt = count('trap', s); ntask = (nt + 1) // 2 if task else 0
    for i in range(nt):                         # task traps first, then wires (3) and mines (2)
        if i < ntask: t, w, h = (task, 19, 16) if task == 5 else (task, 15, 20)
        else: t, w, h = ((3, 82, 2), (2, 22, 23), (3, 2, 64), (2, 22, 23))[(i - ntask) % 4]
        cov = ((lambda c, r: [(c + d, r) for d in range(-3, 4)]) if w == 82 else   # wire x-41..x+41
               (lambda c, r: [(c, r - d) for d in range(5)]) if h == 64 else    # wire y-64..y
               (lambda c, r: [(c, r)]))
        tr += [t, *take(sc, cov), w, h]
    rec['trap'] = tr
    rec['supply'] = sum(([(s + i) % 3, *take(sc)] for i in range(count('supply', s))), [])
    rm = []
    for i in range(count('remora', s)):
        if s in (4, 39) and i == 0:            # helicopter: starts at x = 40, slides right to x = 92
            r = next(r for r in range(3, sc['rows'] - 1) if all(ok(sc, c, r) for c in range(1, 7)))
            sc['occ'] |= {(c, r) for c in range(1, 7)}
            rm += [11, 40, r * 16 + 8]
        else:
            rm += [10 if i % 3 != 2 else PROPS[(s + i) % len(PROPS)], *take(sc)]
    rec['remora'] = rm
    tasks = task_hint(rec, m)
    dr = []
    for i, (c, r, side) in enumerate(sc['exits']):
        b, j = LINK[s, i]
        dr += [1 if tasks >= 0 and b > s else 0, c * 16 + 8, r * 16 + 8, 16, 16, b, j, side]
    rec['door'] = dr
    sc['rec'], sc['hint'] = rec, tasks
    return sc

def task_hint(rec, m):   # the locked-exit line for the scene's task, -1 if it has none
    kinds, traps = rec['npc'][0::5], rec['trap'][0::5]
    if 1 in kinds or 3 in kinds: return 19
    if 2 in kinds: return 51
    if 5 in traps: return 49
    if 4 in traps: return 7 if m == 0 else 44
    return -1

def map_bytes(sc):
    b = bytes([3, 0, 0, 1, sc['rows']])
    for row in sc['g']: b += bytes([sc['cols']] + row)
    return b + bytes([0, 1, 2])
def sh(v): return struct.pack('>%dh' % len(v), *v)

def pic_info():          # images 0 "cursor", 1..12 "R0".."R11"; 10 frame banks, 10 animation banks
    rects, banks = [[] for _ in range(13)], [([], []) for _ in range(10)]
    def rect(img, w, h):
        if (0, 0, w, h) not in rects[img]: rects[img].append((0, 0, w, h))
        return rects[img].index((0, 0, w, h)) + 1
    def frame(b, parts): banks[b][0].append([v for p in parts for v in p]); return len(banks[b][0]) - 1
    def solid(b, img, w, h): return frame(b, [(img, rect(img, w, h), -(w >> 1), -h)])   # centred, bottom at y
    def hollow(b, img, w, h, t):       # four bars: top, bottom, left, right
        x, hb, vb = -(w >> 1), rect(img, w, t), rect(img, t, h)
        return frame(b, [(img, hb, x, -h), (img, hb, x, -t), (img, vb, x, -h), (img, vb, x + w - t, -h)])
    def row(b, fids): banks[b][1].append(fids)
    for st in range(9): row(0, [hollow(0, 0, CW[st], CH[st], 1), hollow(0, 0, CW[st], CH[st], 2)])
    for t in range(3): row(8, [hollow(8, 0, 176, 208, 2)])
    for n, z in ((2, 4), (3, 6), (3, 8), (3, 6)): row(5, [solid(5, 5, z, z) for _ in range(n)])
    props = {0: (6, 50, 50), 3: (2, 15, 20), 4: (2, 22, 23), 6: (2, 19, 16), 7: (2, 79, 31), 8: (1, 60, 45),
             1: (2, 16, 16), 2: (2, 16, 16), 5: (2, 16, 16), 19: (2, 19, 16)}
    for r in range(20):
        n, w, h = props.get(r, (1, 16, 16)); row(6, [solid(6, 6, w, h) for _ in range(n)])
    order, dw, dh = [5, 7, 1, 4, 3, 9, 0, 8, 6, 2, 10], [96, 96, 49, 32, 64, 35, 64, 96, 8, 8, 28], \
        [16, 47, 128, 45, 45, 50, 128, 30, 64, 128, 32]                      # Door.frameOrder/widths/heights
    for r in range(11): t = order.index(r); row(7, [solid(7, 7, dw[t], dh[t])])
    for r in range(4): row(9, [solid(9, 9, 16, 16)])
    for w, h in ((16, 16), (25, 45), (16, 16), (12, 38)): row(1, [solid(1, 11, w, h) for _ in range(2)])
    out = sh([13]) + b''.join(sh([4 * len(r)] + [v for t in r for v in t]) for r in rects)
    out += sh([10]) + b''.join(sh([len(f)]) + b''.join(sh([len(x)] + x) for x in f) for f, _ in banks)
    out += sh([10]) + b''.join(sh([len(rw)]) + b''.join(sh([len(x)] + x) for x in rw) for _, rw in banks)
    for b, (fr, rw) in enumerate(banks):                 # every frame id and rect number exists
        assert all(0 <= i < len(fr) for x in rw for i in x), b
        assert all(0 < abs(f[i + 1]) <= len(rects[f[i]]) for f in fr for i in range(0, len(f), 4)), b
    return out, [(max([w for _, _, w, _ in r] + [1]), max([h for _, _, _, h in r] + [1])) for r in rects]

def png(w, h, cells):    # cells: colours of equal-width vertical strips (one strip = one flat colour)
    line = b''.join(bytes(c) * (w // len(cells)) for c in cells)
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(b''.join(b'\0' + line for _ in range(h)), 9)) + chunk(b'IEND', b''))

def images(need):
    # minimum sizes from the code's own tables: R0 Player2.regions (200x203), R1..R3 Enemy.regions
    # rows 1..3 (154x170, 158x161, 182x174), R7 digits (>= 202x68), R9 GameRenderer.frameRects (65x61)
    fixed = {1: (200, 203), 2: (154, 170), 3: (158, 161), 4: (182, 174), 8: (240, 100), 10: (65, 61), 12: (32, 32)}
    col = [(255, 230, 0), (40, 90, 230), (220, 40, 40), (170, 20, 20), (240, 90, 110), (255, 140, 0),
           (140, 90, 40), (110, 110, 50), (200, 200, 200), (40, 190, 70), (90, 110, 150), (245, 245, 245),
           (160, 60, 200)]
    names = ['cursor'] + ['R%d' % i for i in range(12)]
    out = {}
    for i, n in enumerate(names):
        w, h = fixed.get(i, need[i])
        assert w >= need[i][0] and h >= need[i][1], n
        out[n + '.png'] = png(w, h, [col[i]])
    grey = lambda i, k: (30 + 23 * i % 160, 40 + 37 * i % 150, 60 + k * 40)   # distinct dull colours
    out.update({'logo/%d.png' % i: png(240, 320, [grey(i, 0)]) for i in range(4)})
    out.update({'logonew/logo%d.png' % i: png(240, 320, [grey(i + 4, 1)]) for i in range(8)})
    out.update({'M%d.png' % i: png(32, 32, [grey(i, 2)]) for i in range(12)})
    out.update({'P%d.png' % i: png(240, 320, [grey(i + 1, 3)]) for i in range(3)})
    out.update({'L%d.png' % i: png(200, 100, [grey(i, 4)]) for i in range(1, 7)})
    out.update({'E%d.png' % i: png(240, 120, [grey(i + 7, 2)]) for i in range(6)})
    for i, fl in enumerate([(200, 190, 150), (170, 200, 170), (190, 180, 210)]):   # cell 0 floor, cell 1 wall
        out['map%d.png' % i] = png(32, 16, [fl, (60, 60, 80)])
    return out

MIDI = (b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', 12) +
        bytes([0, 0xFF, 0x51, 3, 0x07, 0xA1, 0x20, 0x83, 0x00, 0xFF, 0x2F, 0]))   # tempo, 4 silent beats, end

def check(SC):
    for sc in SC:
        s, rec, seen = sc['s'], sc['rec'], set()
        for kind, per, xi in (('enemy', 8, 2), ('npc', 5, 1), ('remora', 3, 1), ('supply', 3, 1), ('trap', 5, 1)):
            v = rec[kind]; assert len(v) == per * count(kind, s), (s, kind)
            for i in range(0, len(v), per):
                x, y = v[i + xi], v[i + xi + 1]; t = (x // 16, y // 16)
                assert x % 16 == 8 and y % 16 == 8 and free(sc, *t) and t not in seen, (s, kind, i)
                seen.add(t)
        for i in range(0, len(rec['enemy']), 8):
            e = rec['enemy'][i:i + 8]
            assert 0 <= e[0] <= 2 and -1 <= e[1] <= 3 and e[4] in (0, 1, 2) and 1 <= e[7] <= 5
            assert e[6] == -1 or route_fits(sc, e[6]), (s, 'route')
        for i in range(0, len(rec['door']), 8):
            d = rec['door'][i:i + 8]; b, j = d[5], d[6]
            assert (b, j) == LINK[s, i // 8] and MISSION[b] == MISSION[s] and j < count('door', b)
            assert SC[b]['rec']['door'][8 * j + 5:8 * j + 7] == [s, i // 8] or (s, i // 8, b, j) in ONEWAY
        assert all(-1 <= v <= 51 for v in rec['npc'][4::5] + DATA[sc['m']] + [sc['hint']])   # 52 dialogues
    for row in SCENES:                                   # every scene reachable from the mission's first
        seen, todo = {row[0]}, [row[0]]
        while todo:
            a = todo.pop()
            for b in SC[a]['rec']['door'][5::8]:
                if b not in seen: seen.add(b); todo.append(b)
        assert seen == set(row), row

def main():
    SC = [populate(scene(s)) for s in range(40)]
    check(SC)
    files = {'music.mid': MIDI}
    for m, row in enumerate(SCENES):
        buf = b''
        for k, s in enumerate(row):
            assert len(buf) == MAP_OFF[m][k]
            b = map_bytes(SC[s]); assert len(b) <= MAP_OFF[m][k + 1] - MAP_OFF[m][k]
            buf += b + bytes(MAP_OFF[m][k + 1] - MAP_OFF[m][k] - len(b))
        files['map%d' % m] = buf
    for kind, (per, hdr) in REC.items():
        buf = b''
        for sc in SC:
            assert len(buf) == OFFS[kind][sc['s']]
            v = sc['rec'][kind]
            buf += struct.pack('>h' if hdr == 2 else '>i', len(v)) + sh(v)
        files[kind] = buf
    mi = struct.pack('>i', 6)
    for m, row in enumerate(SCENES):
        npc = [v for s in row for v in SC[s]['rec']['npc'][0::5]]
        trp = [v for s in row for v in SC[s]['rec']['trap'][0::5]]
        host, bombs, spots = npc.count(1), trp.count(4), trp.count(5)
        flags = [[0, 0, 0, 0], [1, host, 4, bombs], [2, npc.count(2), 5, spots], [3, npc.count(3), 1, host],
                 [4, bombs, 1, host], [5, spots, 0, 0]][m]
        assert all((k == 0) == (n == 0) for k, n in zip(flags[0::2], flags[1::2])) and len(DATA[m]) == len(row)
        assert m != 2 or npc.count(2) == 1; assert m != 3 or npc.count(3) == 1
        assert (m == 3 or 3 not in npc) and (m == 2 or 2 not in npc) and (m in (1, 3, 4) or 1 not in npc)
        for blk in (DATA[m], [SC[s]['hint'] for s in row], flags):
            mi += struct.pack('>i%db' % len(blk), len(blk), *blk)
    files['mission_info'] = mi
    files['pic_info'], need = pic_info()
    files.update(images(need))
    for name, data in sorted(files.items()):
        path = os.path.join(OUT, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f: f.write(data)
    print('wrote %d files to %s' % (len(files), os.path.normpath(OUT)))

if __name__ == '__main__':
    main()
