/*
 * Stores cache entries on disk through a JournalCache, where each entry holds two files: index 0
 * for metadata and index 1 for data. Caller keys are hashed before every lookup or edit. Results
 * are wrapped in the CacheStore Snapshot and Editor interfaces. An editor's commit hands back a
 * new snapshot handle, and a snapshot's edit hands back an editor handle, so callers can move
 * between reading and writing without touching the journal directly.
 */
package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/**
 * [CacheStore] backed by a [JournalCache].
 */
class DiskCacheStore(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    microDispatcher: CoroutineDispatcher,
) : CacheStore {
    /**
     * valueCount of 2 must match the two file indexes (0 and 1) that the handles below read.
     */
    private val journal = JournalCache(
        directory = directory,
        appVersion = 1,
        valueCount = 2,
        maxSize = maxSize,
        microDispatcher = microDispatcher,
        fileSystem = fileSystem,
    )

    override fun openSnapshot(key: String): CacheStore.Snapshot? =
        journal.get(hashKey(key))?.let { SnapshotHandle(it) }

    override fun edit(key: String): CacheStore.Editor? =
        journal.edit(hashKey(key))?.let { EditorHandle(it) }

    /**
     * Any key, of any length or character set, becomes a 64-character lowercase hex SHA-256
     * digest, so entry names in the journal always have one fixed form.
     */
    private fun hashKey(key: String): String =
        key.encodeUtf8().sha256().hex()

    private class SnapshotHandle(
        private val snapshot: JournalCache.JournalSnapshot,
    ) : CacheStore.Snapshot {
        override val metadata: Path get() = snapshot.file(0)
        override val data: Path get() = snapshot.file(1)
        override fun edit(): CacheStore.Editor? =
            snapshot.edit()?.let { EditorHandle(it) }
        override fun close() = snapshot.close()
    }

    private class EditorHandle(
        private val editor: JournalCache.JournalEditor,
    ) : CacheStore.Editor {
        override val metadata: Path get() = editor.file(0)
        override val data: Path get() = editor.file(1)
        override fun commit(): CacheStore.Snapshot? =
            editor.commitAndGet()?.let { SnapshotHandle(it) }
        override fun abort() = editor.abort()
    }

    companion object
}
