/*
 * Writes WebSocket frames to a buffered sink using okhttp's protocol helpers. Control frames
 * (close, ping, pong) go straight into the sink's buffer and are flushed. Message frames are first
 * staged in messageBuffer and deflated when enabled. Then the header is written, client frames are
 * masked with a fresh random key, and the frame is emitted. After writeClose every later write
 * throws, and close() releases the lazily created deflater, which is shared across messages.
 */
package app.socket

import okio.Buffer
import okio.BufferedSink
import okio.ByteString
import okhttp3.internal.ws.MessageDeflater
import okhttp3.internal.ws.WebSocketProtocol as FrameProtocol
import java.io.Closeable
import java.io.IOException
import java.util.Random

internal class FrameWriter(
    private val isClient: Boolean,
    private val sink: BufferedSink,
    private val random: Random,
    private val perMessageDeflate: Boolean,
    private val noContextTakeover: Boolean,
    private val minimumDeflateSize: Long,
) : Closeable {
    private var closed = false

    private val messageBuffer = Buffer()
    /**
     * Bytes written here reach the underlying stream only on flush or emit.
     */
    private val sinkBuffer = sink.buffer
    private var deflater: MessageDeflater? = null

    // Only clients mask their frames.
    private val maskKey = if (isClient) ByteArray(4) else null
    /**
     * Shared by every masked frame, so each use must end with close() before the next.
     */
    private val maskCursor = if (isClient) Buffer.UnsafeCursor() else null

    private fun writeControlFrame(
        opcode: Int,
        payload: ByteString,
    ) {
        if (closed) throw IOException("closed")

        val length = payload.size
        // The 125-byte limit lets the length fit the 7-bit field in the second byte.
        require(length <= 125) { "Payload size must be less than or equal to 125" }

        // 0x80 is the FIN bit, because control frames are never fragmented.
        sinkBuffer.writeByte(opcode or 0b10000000)

        if (isClient) {
            sinkBuffer.writeByte(length or 0b10000000)

            val maskKey = maskKey!!
            random.nextBytes(maskKey)
            sinkBuffer.write(maskKey)

            if (length > 0) {
                // Mask the payload in place, starting where it was appended.
                val start = sinkBuffer.size
                sinkBuffer.write(payload)
                val maskCursor = maskCursor!!
                // Seeking to start toggles only the payload and leaves the header and key bytes
                // already buffered untouched.
                sinkBuffer.readAndWriteUnsafe(maskCursor)
                maskCursor.seek(start)
                FrameProtocol.toggleMask(maskCursor, maskKey)
                maskCursor.close()
            }
        } else {
            sinkBuffer.writeByte(length)
            sinkBuffer.write(payload)
        }

        sink.flush()
    }

    /**
     * Releases only the deflater. The sink and the closed flag are left unchanged.
     */
    override fun close() {
        if (deflater != null) {
            deflater!!.close()
        }
    }

    fun writeClose(
        code: Int,
        reason: ByteString?,
    ) {
        var payload = ByteString.EMPTY
        // Code 0 with no reason sends an empty payload. A reason without a code is written after a
        // zero code.
        if (code != 0 || reason != null) {
            if (code != 0) {
                FrameProtocol.validateCloseCode(code)
            }
            val buffer = Buffer()
            // Big-endian two bytes, e.g. 1000 becomes 0x03 0xE8, followed by the raw reason bytes.
            buffer.writeShort(code)
            if (reason != null) {
                buffer.write(reason)
            }
            payload = buffer.readByteString()
        }

        try {
            writeControlFrame(8, payload)
        } finally {
            // Set even if the write throws, so no frame can follow a close attempt.
            closed = true
        }
    }

    fun writeMessageFrame(
        opcode: Int,
        data: ByteString,
    ) {
        if (closed) throw IOException("closed")

        // messageBuffer is empty on entry because the final write drains exactly dataSize bytes.
        messageBuffer.write(data)

        var b0 = opcode or 0x80

        // The size check uses the uncompressed length, and deflation replaces messageBuffer's
        // contents in place.
        if (perMessageDeflate && data.size >= minimumDeflateSize) {
            val currentDeflater = deflater ?: MessageDeflater(noContextTakeover).also { deflater = it }
            currentDeflater.deflate(messageBuffer)
            // Mark the frame as compressed.
            b0 = b0 or 0x40
        }

        // Taken after deflation, so the header gives the bytes actually sent.
        val dataSize = messageBuffer.size

        sinkBuffer.writeByte(b0)

        val maskBit = if (isClient) 128 else 0

        // Length is encoded inline, as a 16-bit or as a 64-bit value.
        if (dataSize <= 125L) {
            // For example, 300 bytes gives 126 followed by 0x012C, and 70000 bytes gives 127
            // followed by an 8-byte length.
            sinkBuffer.writeByte(maskBit or dataSize.toInt())
        } else if (dataSize <= 65535L) {
            sinkBuffer.writeByte(maskBit or 126)
            sinkBuffer.writeShort(dataSize.toInt())
        } else {
            sinkBuffer.writeByte(maskBit or 127)
            sinkBuffer.writeLong(dataSize)
        }

        if (isClient) {
            val key = maskKey!!
            random.nextBytes(key)
            sinkBuffer.write(key)

            if (dataSize > 0) {
                val maskCursor = maskCursor!!
                messageBuffer.readAndWriteUnsafe(maskCursor)
                // messageBuffer holds only this message, so masking starts at offset 0.
                maskCursor.seek(0L)
                FrameProtocol.toggleMask(maskCursor, key)
                maskCursor.close()
            }
        }

        sinkBuffer.write(messageBuffer, dataSize)
        // emit pushes completed segments without forcing a full flush, unlike control frames.
        sink.emit()
    }

    fun writePing(payload: ByteString) {
        writeControlFrame(9, payload)
    }

    fun writePong(payload: ByteString) {
        writeControlFrame(10, payload)
    }
}
