#!/usr/bin/env python3
# Backend stand-in: writes the seed's placeholder images (served at <server>/files/media/<name>), one solid
# shape per kind on a light ground, 96 px: artist a violet circle, content a pink landscape block, moment a
# green upward triangle, reward an amber diamond, artwork a blue square. Run from this folder.
import struct, zlib

N, GROUND = 96, (0xEE, 0xF0, 0xF3)
SHAPES = {
    "artist": ((0x7F, 0x4F, 0xFF), lambda x, y: (x - 48) ** 2 + (y - 48) ** 2 < 36 ** 2),
    "content": ((0xEC, 0x48, 0x99), lambda x, y: 12 <= x < 84 and 24 <= y < 72),
    "moment": ((0x10, 0xB9, 0x81), lambda x, y: 16 <= y < 80 and abs(x - 48) <= (y - 16) // 2),
    "reward": ((0xF5, 0x9E, 0x0B), lambda x, y: abs(x - 48) + abs(y - 48) < 38),
    "artwork": ((0x3B, 0x82, 0xF6), lambda x, y: 16 <= x < 80 and 16 <= y < 80),
}

def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

for name, (colour, inside) in SHAPES.items():
    rows = b"".join(b"\0" + b"".join(bytes(colour if inside(x, y) else GROUND) for x in range(N)) for y in range(N))
    with open(name + ".png", "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", N, N, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))
