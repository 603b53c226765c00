package com.zalvatec.bloomingtalk.chat

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

class TTSInputStream(input: InputStream) : DataInputStream(input) {
    // Reads up to len bytes, stopping early at end of stream; returns the number of bytes read.
    @JvmOverloads
    @Throws(IOException::class)
    fun readFullyUntilEof(b: ByteArray, off: Int = 0, len: Int = b.size): Int {
        if (len < 0) throw IndexOutOfBoundsException()
        var n = 0
        while (n < len) {
            // read may return fewer bytes than asked, so the loop continues. Example: with len 100
            // and 60 bytes left, it returns 60 instead of throwing EOFException.
            val count = `in`.read(b, off + n, len - n)
            if (count < 0) return n
            n += count
        }
        return n
    }
}
