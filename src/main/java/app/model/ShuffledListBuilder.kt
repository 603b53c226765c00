/*
 * Builds the display order of artist DM rooms from one page: whitelist rooms first, then a top
 * window of normal rooms with free-trial rooms placed at random, then the remaining normal rooms.
 * A single set of channel names is shared across the three passes, so only the first occurrence
 * survives and pass order decides precedence. Rooms with an empty name are filtered before they
 * can claim a channel name. Passing a seeded Random makes insert positions reproducible.
 */
package app.model

import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

/**
 * 一覧の合成ロジック。
 *
 *  1. `whitelist` から、channelName で重複除去しつつ `kind=Whitelist` で収集
 *  2. `freeTrial` のうち未出の channelName は `kind=FreeTrial` で追加し、
 *     既出で whitelist 側にあるものはその kind を FreeTrial に上書き
 *  3. 通常 room = `rooms` の順を保ったまま、先頭 (TOP_WINDOW から whitelist と無料お試しの件数を
 *     差し引いた件数まで) のランダム位置へ無料お試しを挿入
 */
private const val TOP_WINDOW = 50

fun mergeAndShuffle(
    page: ArtistDmPage,
    random: Random = Random.Default
): List<ArtistDmRoom> {
    val seen = HashSet<String>()

    // 1. ホワイトリスト
    val whitelistKept = page.whitelist
        .asSequence()
        .filter { it.name.isNotEmpty() && seen.add(it.channelName) }
        .map { it.copy(kind = ArtistDmRoom.RoomKind.Whitelist) }
        .toMutableList()

    // 2. 無料お試し
    val freePicked = page.freeTrial
        .filter { it.name.isNotEmpty() }
        .mapNotNull { f ->
            if (seen.add(f.channelName)) {
                // 未出 → 無料お試しとして追加
                f.copy(kind = ArtistDmRoom.RoomKind.FreeTrial)
            } else {
                // 既出 → ホワイトリスト側にあれば kind を FreeTrial に上書き
                val idx = whitelistKept.indexOfFirst { it.channelName == f.channelName }
                // The duplicate free-trial room is dropped and the whitelist copy keeps its
                // position; a repeat within freeTrial matches nothing here and is ignored.
                if (idx >= 0) {
                    whitelistKept[idx] = whitelistKept[idx].copy(kind = ArtistDmRoom.RoomKind.FreeTrial)
                }
                null
            }
        }

    // 3. 通常 room = rooms の順を保持し、先頭のランダム位置へ無料お試しを挿入
    val candidates = page.rooms
        .asSequence()
        .filter { it.name.isNotEmpty() && seen.add(it.channelName) }
        .map { it.copy(kind = ArtistDmRoom.RoomKind.Normal) }
        .toList()
    // Window size is what remains of TOP_WINDOW, floored at zero: 3 whitelist and 2 free rooms
    // with 100 candidates give min(100, 45) = 45.
    val shareCount = min(candidates.size, max(TOP_WINDOW - whitelistKept.size - freePicked.size, 0))
    val shares = candidates.take(shareCount)
    // 挿入位置は 0..shares.size (末尾を含む)
    val randomSlots = if (shares.isEmpty()) {
        // With no shares, nothing is drawn and the trailing loop appends every free-trial room
        // right after the whitelist.
        emptyList<Int>()
    } else {
        (0..shares.size).shuffled(random).take(freePicked.size).sorted()
    }
    val shareUnit = ArrayList<ArtistDmRoom>()
    var slot = 0
    var shareCursor = 0
    // Slots are sorted, so one cursor suffices; shares A,B,C with slots [1,3] yield A, F1, B, C,
    // since slot 3 never matches an index.
    shares.forEachIndexed { index, artist ->
        if (slot < randomSlots.size && randomSlots[slot] == index) {
            shareUnit += freePicked[shareCursor]
            slot += 1
            shareCursor += 1
        }
        shareUnit += artist
    }
    // Appends free-trial rooms whose slot was the end position or that got no slot, giving A, F1,
    // B, C, F2.
    while (shareCursor < freePicked.size) {
        shareUnit += freePicked[shareCursor]
        shareCursor += 1
    }

    // Normal rooms past the window follow in their original order.
    return whitelistKept + shareUnit + candidates.drop(shareCount)
}
