/*
 * Records a WebRTC call as an H.264 mp4 in portrait orientation. As a VideoSink, it receives each
 * frame on the callback thread. There it center-crops and scales the frame to WIDTH×height in
 * I420, then hands it to a single worker thread. The worker fills the encoder's input Images and
 * drains its output into a MediaMuxer. A tool-call clip can be decoded on a separate thread up to
 * its first frame, then played on the worker in place of call frames, crossfaded with the last
 * call frame kept as the avatar. The volatile flags isRecording and interludeActive, the pending
 * counter and the lock-guarded avatar are shared across threads; the codec state stays on the
 * worker. Call startRecording first; stopRecording shuts the executor down, so an instance records
 * once.
 */
package com.zalvatec.bloomingtalk.fancall

import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.SystemClock
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicInteger
import org.webrtc.JavaI420Buffer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import org.webrtc.YuvHelper

/**
 * 통화 영상 녹화기. WebRTC 비디오 싱크로 받은 프레임을 세로 포트레이트(540×[height])로 잘라
 * MediaCodec H.264로 실시간 인코딩하고, 종료 시 mp4 파일을 넘겨준다.
 *
 * 실시간 베스트에포트 정책: 인코더 워커에 쌓인 프레임이 [MAX_PENDING_FRAMES]개 이상이면
 * 새 프레임은 건너뛴다. 툴콜 영상(인터루드)이 재생되는 동안에는 통화 프레임 대신
 * 클립 프레임을 기록한다.
 */
class CallVideoRecorder(
    private val output: File,
    private val height: Int,
    private val ptsProvider: () -> Long,
) : VideoSink {

    // 인코더 워커에 넘겼지만 아직 처리되지 않은 통화 프레임 수.
    private val pending = AtomicInteger(0)

    // 툴콜 영상을 재생 중이면 true. 그동안 통화 프레임은 인코딩하지 않는다.
    @Volatile
    private var interludeActive = false

    // 코덱/먹서/출력 PTS는 이 단일 워커 스레드에서만 다룬다.
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, TAG)
    }
    /**
     * Holds the generation of the clip currently being prepared. The preparing thread and
     * recordInterludeClip compare it with their own gen, so stopping or a newer request silently
     * invalidates older work.
     */
    private val pendingInterludeGen = AtomicInteger(0)  // 준비 중인 클립 세대, 0이면 없음
    /**
     * Only ever incremented, so each startInterlude gets a distinct non-zero generation starting
     * at 1, never colliding with the "none" value 0.
     */
    private val interludeGenCounter = AtomicInteger(0)
    /**
     * Sized for a Y plane plus one interleaved UV plane, e.g. 540*960*3/2 = 777,600 bytes at the
     * default height. It is allocated only the first time the encoder asks for interleaved chroma
     * and is reused for every frame on the worker.
     */
    private val nv12Scratch: ByteBuffer by lazy {
        ByteBuffer.allocateDirect(height * WIDTH * 3 / 2)
    }
    /**
     * Row scratch arrays for deinterleaveChroma; they only grow and are reused across decoded clip
     * frames on the worker thread.
     */
    private var chromaRow = ByteArray(0)
    private var chromaRowU = ByteArray(0)
    private var chromaRowV = ByteArray(0)
    /**
     * Planar U/V output buffers reused while the chroma size stays the same. Each call overwrites
     * them, which is why convertImageToI420 releases its wrap right after cropping.
     */
    private var chromaScratchU: ByteBuffer? = null
    private var chromaScratchV: ByteBuffer? = null

    /**
     * Read from the WebRTC callback thread, the clip-preparation thread and the worker. Cleared by
     * stopRecording, by a failed encoder setup, or by a codec that gives no input Image.
     */
    @Volatile
    private var isRecording = false

    private var encoder: MediaCodec? = null
    private var muxer: MediaMuxer? = null
    /**
     * Stays -1 until drainEncoder sees the first output format and adds the track; encoded samples
     * arriving before that are not written.
     */
    private var trackIndex = -1
    private var muxerStarted = false

    /**
     * frameCount counts frames queued into the encoder. lastPtsUs is the PTS of the last one;
     * starting at -1 lets a first PTS of 0 pass the strictly-increasing check.
     */
    private var frameCount = 0
    private var lastPtsUs = -1L
    /**
     * Reused by drainEncoder for every output dequeue; only the worker touches it.
     */
    private val bufferInfo = MediaCodec.BufferInfo()

    /** 녹화 시작. 인코더/먹서 생성은 전용 스레드에서 비동기로 처리된다. */
    fun startRecording() {
        // Ignores a second start while running.
        if (isRecording) return
        // Set before the setup task runs so early frames are accepted. They queue behind
        // startEncoder on the same single-thread executor, so the encoder exists by the time they
        // are encoded, or is null if setup failed.
        isRecording = true
        executor.execute { startEncoder() }
    }

    private fun startEncoder() {
        try {
            // Removes a file left by an earlier run so a failed start cannot leave stale video at
            // this path.
            output.delete()
            val format = MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC, WIDTH, height,
            ).apply {
                // Flexible YUV420 is what lets getInputImage hand back plane-based Images, which
                // fillEncoderImage writes into.
                setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
                )
                setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
                setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL_SEC)
            }
            val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
            // 인코더가 지원하는 경우에만 고정 비트레이트(CBR)를 지정한다.
            val encoderCaps = runCatching {
                codec.codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
                    .encoderCapabilities
            }.getOrNull()
            if (encoderCaps != null && encoderCaps.isBitrateModeSupported(
                    MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR,
                )
            ) {
                format.setInteger(
                    MediaFormat.KEY_BITRATE_MODE,
                    MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR,
                )
            }
            // The codec is configured only after every key, including the optional CBR mode, is on
            // the format. The muxer track is added later, once the encoder reports its real output
            // format.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            codec.start()
            encoder = codec
            muxer = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            Log.i(TAG, "녹화 시작 — ${WIDTH}x${height} ${BIT_RATE / 1000}kbps → ${output.name}")
        } catch (t: Throwable) {
            // After a failure no frames are accepted. The partial codec and muxer are released, so
            // a later stopRecording sees encoder == null and reports null at once.
            SentryLogcatAdapter.e(TAG, "인코더 준비 실패 — 영상 녹화 없이 진행", t)
            isRecording = false
            releaseEncoderAndMuxer()
            releaseLatestAvatar()
        }
    }

    /** WebRTC 비디오 프레임 콜백. */
    override fun onFrame(frame: VideoFrame) {
        // The three cases: no interlude and fewer than MAX_PENDING_FRAMES queued means the frame
        // is encoded; no interlude and the queue is full means it is dropped before any
        // conversion; interlude active means it is converted only to refresh the avatar.
        if (!isRecording) return
        val wasInterlude = interludeActive
        // 툴콜 영상 재생 중엔 통화 프레임을 인코딩하지 않고, 크로스페이드용 아바타 프레임으로만 보관한다.
        val canCaptureCallFrame = !wasInterlude && pending.get() < MAX_PENDING_FRAMES
        if (!canCaptureCallFrame && !wasInterlude) return  // 백프레셔 드롭
        // 자르기/변환은 콜백 스레드에서 하고, 인코더 입력은 전용 워커가 맡는다.
        val cropped = try {
            // A conversion failure drops just this frame; recording continues with the next
            // callback.
            cropScaleToI420(frame.buffer)
        } catch (t: Exception) {
            SentryLogcatAdapter.w(TAG, "프레임 변환 실패", t)
            return
        }
        // setLatestAvatar takes its own reference, so the avatar outlives the release of cropped
        // on either path below.
        setLatestAvatar(cropped)
        if (canCaptureCallFrame.not()) {
            cropped.release()
            return
        }
        // The timestamp is taken at callback time, so worker delay does not shift the frame in the
        // recording timeline.
        val pts = ptsProvider()
        val rotation = frame.rotation
        // Incremented before submission so the next callback already sees the slot taken. The
        // finally block below frees the slot and the buffer even if encoding throws or recording
        // has stopped.
        pending.incrementAndGet()
        try {
            executor.execute {
                try {
                    // Rechecked because stopRecording may have run between submission and execution.
                    if (isRecording) encodeFrame(cropped, rotation, pts)
                } catch (t: Exception) {
                    SentryLogcatAdapter.w(TAG, "프레임 인코딩 실패", t)
                } finally {
                    cropped.release()
                    pending.decrementAndGet()
                }
            }
        } catch (e: RejectedExecutionException) {
            // The worker has already shut down; the frame is dropped and its slot freed here.
            cropped.release()
            pending.decrementAndGet()
        }
    }

    /**
     * 툴콜 영상 [source]를 별도 스레드에서 준비한 뒤 녹화 워커에서 재생해 통화 영상 대신 기록한다.
     * 준비 중 새 요청이 오거나 녹화가 끝나면 이전 준비는 버린다.
     */
    fun startInterlude(source: String) {
        if (!isRecording) return
        // A new generation supersedes any clip still preparing; that thread sees the mismatch and
        // releases its clip.
        val gen = interludeGenCounter.incrementAndGet()
        pendingInterludeGen.set(gen)
        // Preparation can take up to INTERLUDE_PREPARE_TIMEOUT_MS. Doing it off the worker keeps
        // call frames being encoded meanwhile.
        Thread({
            val clip = openInterludeClip(source, gen)
            if (clip == null) {
                // Clears the marker only if no newer request replaced it.
                clearInterludeGen(gen)
            } else if (isRecording && pendingInterludeGen.get() == gen) {
                try {
                    executor.execute { recordInterludeClip(clip, gen) }
                } catch (e: RejectedExecutionException) {
                    clip.release()
                }
            } else {
                clip.release()
            }
        }, "$TAG-tool").start()
    }

    /** 녹화 종료 → mp4 핸드오프. 프레임이 없으면 null. */
    fun stopRecording(onDone: (File?) -> Unit) {
        // Never started, or setup already failed: nothing is queued and onDone runs synchronously
        // on the caller's thread. Otherwise it runs on the worker.
        if (!isRecording && encoder == null) {
            releaseLatestAvatar()
            onDone(null)
            return
        }
        // These flags are flipped before the stop task is queued. A clip loop currently occupying
        // the worker sees them, exits, and lets the stop task run.
        isRecording = false
        pendingInterludeGen.set(0)  // 준비 중 클립은 체크포인트에서 폐기된다
        interludeActive = false     // 재생 중인 클립 루프를 멈춘다
        executor.execute {
            var hasOutput = false
            try {
                try {
                    val codec = encoder
                    // EOS is sent only if at least one frame went in; with none, the muxer may
                    // never have started.
                    if (codec != null && frameCount > 0) {
                        // If no input buffer frees up within 10 ms, the EOS drain is skipped.
                        // hasOutput can still be true and the muxer is still stopped on release.
                        val inIndex = codec.dequeueInputBuffer(10_000)
                        if (inIndex >= 0) {
                            codec.queueInputBuffer(
                                inIndex, 0, 0,
                                lastPtsUs + 1, MediaCodec.BUFFER_FLAG_END_OF_STREAM,
                            )
                            drainEncoder(endOfStream = true)
                        }
                    }
                    // Output counts only if a track was added and at least one frame was queued.
                    if (muxerStarted && frameCount > 0) hasOutput = true
                } catch (t: Exception) {
                    SentryLogcatAdapter.w(TAG, "녹화 종료 처리 실패", t)
                }
            } finally {
                // Release runs even if EOS handling threw; a release failure is only logged so
                // onDone is still reached.
                runCatching { releaseEncoderAndMuxer() }.exceptionOrNull()?.let {
                    SentryLogcatAdapter.w(TAG, "코덱 해제 실패", it)
                }
                releaseLatestAvatar()
            }
            val result = if (hasOutput) {
                Log.i(TAG, "녹화 종료 — ${frameCount}프레임, ${lastPtsUs / 1000}ms, ${output.length()}B")
                output
            } else {
                // Without output the partial or empty mp4 is deleted and the caller gets null.
                output.delete()
                null
            }
            onDone(result)
        }
        // The stop task queued above still runs, but no new work is accepted, so this recorder
        // cannot record again.
        executor.shutdown()
    }

    /** 준비 중이거나 재생 중인 툴콜 영상을 멈추고 통화 프레임 녹화로 돌아간다. */
    fun stopInterlude() {
        // A generation of 0 cancels a clip still preparing. Clearing interludeActive breaks a
        // running clip loop, and onFrame resumes encoding call frames on its next callback.
        pendingInterludeGen.set(0)
        interludeActive = false
    }

    /**
     * 준비된 클립을 녹화 PTS에 맞춰 재생하며 인코딩한다. 뒤처진 프레임은 건너뛰고,
     * 시작과 끝 [INTERLUDE_FADE_US] 구간은 아바타 프레임과 크로스페이드한다.
     * 실패하면 로그만 남기고 아바타 프레임으로 계속한다.
     */
    private fun recordInterludeClip(clip: ClipDecoder, gen: Int) {
        // The gen is re-checked on the worker, since stop or a newer request may have landed after
        // submission.
        if (!isRecording || pendingInterludeGen.get() != gen) {
            clip.release()
            return
        }
        // Set only now, not in startInterlude, so call frames keep being recorded while the clip
        // prepares. From here, onFrame queues nothing, and encodeFrame drops call frames already
        // queued.
        interludeActive = true
        // The clip has been taken, so the marker is cleared; from now on stopping relies on
        // interludeActive alone.
        clearInterludeGen(gen)
        val codec = clip.decoder
        val extractor = clip.extractor
        // 크로스페이드 배경용 아바타 프레임 사본. 끝나면 해제한다.
        var avatar: VideoFrame.I420Buffer? = null
        try {
            // Clip PTS values are offsets from base. The max keeps the first clip frame after the
            // last encoded frame, e.g. provider 5,000,000 with lastPtsUs 5,010,000 gives base
            // 5,010,001.
            val base = maxOf(ptsProvider(), lastPtsUs + 1)
            val durationUs = clip.clipDurationUs
            // Snapshot used as the fade-in background; it is released in the finally block.
            avatar = copyLatestAvatar()
            // Copies the primed buffer's info so the first output is consumed before the loop
            // reuses info for further dequeues.
            val info = MediaCodec.BufferInfo().also {
                it.set(clip.firstInfo.offset, clip.firstInfo.size, clip.firstInfo.presentationTimeUs, clip.firstInfo.flags)
            }
            // A value of 0 or more means an output buffer is held; every path below releases it
            // and resets this to -1.
            var pendingOutputIndex = clip.firstOutIdx
            var inputDone = clip.inputDone
            var eos = false
            var rendered = 0
            var skipped = 0
            Log.i(TAG, "툴콜 영상 녹화 시작 — base=${base / 1000}ms ${clip.source}")
            // Ends on decoder EOS, on recording stop, or, via the break below, when the interlude
            // is stopped.
            while (!eos && isRecording) {
                if (interludeActive.not()) {
                    // 재생 중단 요청
                    break
                }
                if (pendingOutputIndex < 0) {
                    if (!inputDone) {
                        // Feeds at most one sample per iteration, then tries the output side.
                        val inIndex = codec.dequeueInputBuffer(10_000)
                        if (inIndex >= 0) {
                            val inputBuffer = codec.getInputBuffer(inIndex)
                                ?: throw IllegalStateException("입력 버퍼 없음")
                            val size = extractor.readSampleData(inputBuffer, 0)
                            if (size < 0) {
                                // An empty EOS input marks the clip's end; the decoder then emits
                                // an EOS-flagged output.
                                codec.queueInputBuffer(
                                    inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM,
                                )
                                inputDone = true
                            } else {
                                codec.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    pendingOutputIndex = codec.dequeueOutputBuffer(info, 10_000)
                    // Negative codes (try-again, format or buffer changes) simply retry the loop.
                    if (pendingOutputIndex < 0) continue
                }
                val outIndex = pendingOutputIndex
                // The EOS flag is recorded before the size check, so an empty EOS buffer still
                // ends the loop after it is released.
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) eos = true
                if (info.size <= 0) {
                    codec.releaseOutputBuffer(outIndex, false)
                    pendingOutputIndex = -1
                    continue
                }
                // Example: base 5,010,001 and clip time 1,000,000 map to recording PTS 6,010,001.
                val pts = base + info.presentationTimeUs
                // 녹화 PTS보다 많이 뒤처진 프레임은 건너뛴다. 마지막(EOS) 프레임은 항상 기록한다.
                if (ptsProvider() - pts > INTERLUDE_LATE_TOLERANCE_US && !eos) {
                    // Example: provider at 6,060,002 against pts 6,010,001 is 50,001 µs late, over
                    // 40,000, so the frame is dropped.
                    skipped++
                    codec.releaseOutputBuffer(outIndex, false)
                    pendingOutputIndex = -1
                    continue
                }
                // 녹화 PTS가 이 프레임 시각에 도달할 때까지 대기한다. 중단되면 바로 빠진다.
                while (interludeActive && isRecording && ptsProvider() < pts) {
                    // This blocks the worker, pacing clip frames in real time; the stop task waits
                    // behind it until a flag check exits the loop.
                    Thread.sleep(5)
                }
                // Stopped while waiting: the held frame is dropped, and the loop condition or the
                // break ends the clip.
                if (interludeActive.not() || isRecording.not()) {
                    codec.releaseOutputBuffer(outIndex, false)
                    pendingOutputIndex = -1
                    continue
                }
                // A null Image drops only this frame.
                val image = codec.getOutputImage(outIndex)
                if (image == null) {
                    codec.releaseOutputBuffer(outIndex, false)
                    pendingOutputIndex = -1
                    continue
                }
                try {
                    val cropped = convertImageToI420(image)
                    try {
                        // 클립 시작과 끝 페이드 구간에서만 아바타와 섞는다.
                        // remainingUs = 클립 끝까지 남은 시간.
                        val sourceUs = info.presentationTimeUs
                        // An unknown duration (0) disables the fade-out.
                        val remainingUs = if (durationUs > 0) durationUs - sourceUs else Long.MAX_VALUE
                        // Example with a 280,000 µs fade: sourceUs 70,000 gives 0.25. For a
                        // 10,000,000 µs clip, sourceUs 9,860,000 leaves 140,000, giving 0.5. The
                        // first frame at 0 gives 0, showing only the avatar.
                        val alpha = when {
                            sourceUs < INTERLUDE_FADE_US -> sourceUs.toFloat() / INTERLUDE_FADE_US
                            remainingUs < INTERLUDE_FADE_US -> remainingUs.toFloat() / INTERLUDE_FADE_US
                            else -> 1f
                        }
                        // 시작 페이드는 재생 시작 시점의 아바타를, 끝 페이드는 최신 아바타를 배경으로 쓴다.
                        val bg = when {
                            // At full alpha there is no background, and the cropped clip frame is
                            // queued directly.
                            alpha >= 1f -> null
                            sourceUs >= INTERLUDE_FADE_US -> copyLatestAvatar() ?: avatar
                            else -> avatar
                        }
                        val blended = bg?.let { blendFrames(it, cropped, alpha) }
                        try {
                            // queueEncoderFrame rejects a pts not above lastPtsUs, so the clip
                            // cannot write backwards in time.
                            queueEncoderFrame(blended ?: cropped, pts)
                        } finally {
                            blended?.release()
                            // A fresh avatar copy is released per frame; the start snapshot is
                            // kept for the whole clip.
                            if (bg != null && bg !== avatar) bg.release()
                        }
                        rendered++
                    } finally {
                        cropped.release()
                    }
                } finally {
                    image.close()
                }
                // The output buffer goes back to the decoder only after its Image is closed.
                codec.releaseOutputBuffer(outIndex, false)
                pendingOutputIndex = -1
            }
            Log.i(TAG, "툴콜 영상 녹화 종료 — ${rendered}프레임 기록, ${skipped}프레임 건너뜀, 타임라인 ${(lastPtsUs - base) / 1000}ms (finished=$eos)")
        } catch (e: Exception) {
            // 이 클립만 건너뛰고 녹화는 이어 간다.
            SentryLogcatAdapter.w(TAG, "툴콜 영상 녹화 실패 — 아바타 프레임으로 계속", e)
        } finally {
            // Whatever ended the loop, call frames resume, and the avatar snapshot, decoder and
            // extractor are freed.
            interludeActive = false
            avatar?.release()
            clip.release()
        }
    }

    private fun encodeFrame(buffer: VideoFrame.I420Buffer, rotation: Int, ptsUs: Long) {
        // Call frames queued before the clip began are dropped here, so they cannot interleave
        // with clip frames.
        if (interludeActive) return
        if (ptsUs <= lastPtsUs) return
        // 회전 힌트는 첫 프레임 전에만 기록한다.
        if (frameCount == 0 && rotation != 0) {
            muxer?.setOrientationHint(rotation)
        }
        queueEncoderFrame(buffer, ptsUs)
    }

    private fun queueEncoderFrame(buffer: VideoFrame.I420Buffer, ptsUs: Long) {
        val codec = encoder ?: return
        // MediaMuxer는 트랙 샘플 PTS가 엄격히 증가해야 한다.
        if (ptsUs <= lastPtsUs) return
        // Output is drained first so encoder slots free up before asking for input.
        drainEncoder(endOfStream = false)
        // A zero timeout keeps the worker from blocking on a busy encoder.
        val inIndex = codec.dequeueInputBuffer(0)
        if (inIndex < 0) return  // 입력 버퍼가 없으면 프레임 건너뜀 (실시간 정책)
        val image = codec.getInputImage(inIndex)
        if (image == null) {
            // 입력 Image를 주지 않는 코덱이면 스트림을 닫고 영상 녹화를 멈춘다.
            SentryLogcatAdapter.w(TAG, "getInputImage 미지원 코덱 — 영상 녹화 중단")
            // EOS is queued so the stream ends cleanly. Because encoder stays non-null,
            // stopRecording still drains and finalizes the file.
            codec.queueInputBuffer(inIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            isRecording = false
            return
        }
        try {
            fillEncoderImage(image, buffer)
        } finally {
            image.close()
        }
        // The full I420 frame size, e.g. 540*960*3/2 = 777,600 bytes.
        codec.queueInputBuffer(inIndex, 0, height * WIDTH * 3 / 2, ptsUs, 0)
        // Advanced only after a successful queue, so dropped frames do not move the monotonic PTS
        // floor.
        lastPtsUs = ptsUs
        frameCount++
    }

    private fun fillEncoderImage(image: Image, buffer: VideoFrame.I420Buffer) {
        val planes = image.planes
        val chromaHeight = height / 2
        // Planar input: each plane is copied directly, with chroma half the width and half the
        // height.
        if (planes[1].pixelStride == 1 && planes[2].pixelStride == 1) {
            copyPlane(buffer.dataY, buffer.strideY, planes[0].buffer, planes[0].rowStride, WIDTH, height, 0)
            copyPlane(buffer.dataU, buffer.strideU, planes[1].buffer, planes[1].rowStride, WIDTH / 2, chromaHeight, 0)
            copyPlane(buffer.dataV, buffer.strideV, planes[2].buffer, planes[2].rowStride, WIDTH / 2, chromaHeight, 0)
            return
        }

        // 색 평면이 interleaved인 인코더 입력은 NV12로 변환해 Y 평면과 UV 평면을 채운다.
        val nv12 = nv12Scratch
        nv12.clear()
        YuvHelper.I420ToNV12(
            buffer.dataY, buffer.strideY,
            buffer.dataU, buffer.strideU,
            buffer.dataV, buffer.strideV,
            nv12, WIDTH, height,
        )
        copyPlane(nv12, WIDTH, planes[0].buffer, planes[0].rowStride, WIDTH, height, 0)
        copyPlane(nv12, WIDTH, planes[1].buffer, planes[1].rowStride, WIDTH, chromaHeight, height * WIDTH)
    }

    /**
     * Copies rows between buffers with different strides. It works on a duplicate so the source's
     * own position and limit stay untouched; only dst's position moves. Rows starting beyond dst
     * capacity are skipped, and the last row is truncated to fit.
     */
    private fun copyPlane(
        src: ByteBuffer, srcStride: Int, dst: ByteBuffer, dstStride: Int,
        width: Int, rows: Int, srcBase: Int,
    ) {
        val srcRow = src.duplicate()
        for (y in 0 until rows) {
            val dstOffset = y * dstStride
            if (dstOffset >= dst.capacity()) break
            val copyWidth = minOf(width, dst.capacity() - dstOffset)
            val srcOffset = y * srcStride + srcBase
            srcRow.limit(srcOffset + copyWidth)
            srcRow.position(srcOffset)
            dst.position(dstOffset)
            dst.put(srcRow)
        }
    }

    /**
     * Holds one reference to the most recent cropped call frame. It serves as the crossfade
     * background and is replaced on every onFrame.
     */
    private var latestAvatar: VideoFrame.I420Buffer? = null
    private val latestAvatarLock = Any()

    /**
     * Takes a reference before publishing, swaps under the lock, and drops the old reference
     * outside it.
     */
    private fun setLatestAvatar(avatar: VideoFrame.I420Buffer) {
        avatar.retain()
        val previous = synchronized(latestAvatarLock) {
            latestAvatar.also { latestAvatar = avatar }
        }
        previous?.release()
    }

    /**
     * Retaining under the lock stops a concurrent setLatestAvatar from freeing the source
     * mid-copy. The returned buffer belongs to the caller, who must release it; null means no call
     * frame has arrived yet.
     */
    private fun copyLatestAvatar(): VideoFrame.I420Buffer? {
        val source = synchronized(latestAvatarLock) {
            latestAvatar?.also { it.retain() }
        } ?: return null
        return try {
            val copy = source.cropAndScale(0, 0, source.width, source.height, source.width, source.height)
            try {
                copy.toI420()
            } finally {
                copy.release()
            }
        } finally {
            source.release()
        }
    }

    /**
     * Clears the field and drops its reference; called on stop and after a failed setup.
     */
    private fun releaseLatestAvatar() {
        val previous = synchronized(latestAvatarLock) {
            latestAvatar.also { latestAvatar = null }
        }
        previous?.release()
    }

    private fun clearInterludeGen(gen: Int) {
        // A compare-and-set, so a generation set meanwhile by a newer startInterlude is left in
        // place.
        pendingInterludeGen.compareAndSet(gen, 0)
    }

    /**
     * 툴콜 영상을 열고(MediaExtractor/MediaCodec 생성·시작) 첫 출력 프레임이 나올 때까지 디코드해 둔다.
     * 실패하거나 취소되면 자원을 닫고 null을 돌려준다.
     */
    private fun openInterludeClip(source: String, gen: Int): ClipDecoder? {
        // Works in two phases: open and start the decoder, then prime it until the first output.
        // Each phase cleans up everything on failure.
        val extractor = MediaExtractor()
        var decoder: MediaCodec? = null
        var clipDurationUs = 0L
        val prepared = try {
            extractor.setDataSource(source)
            // Only the first track with a video/ MIME type is decoded.
            val videoTrack = (0 until extractor.trackCount).firstOrNull { index ->
                extractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
            } ?: throw IllegalStateException("영상 트랙 없음: $source")
            extractor.selectTrack(videoTrack)
            val format = extractor.getTrackFormat(videoTrack).apply {
                // Flexible YUV on the decoder is what lets getOutputImage return plane-based
                // Images.
                setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
                )
            }
            val mime = format.getString(MediaFormat.KEY_MIME)
                ?: throw IllegalStateException("MIME 없음")
            // Stays 0 when the container has no duration, which turns off the fade-out later.
            clipDurationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) {
                format.getLong(MediaFormat.KEY_DURATION)
            } else {
                0L
            }
            decoder = MediaCodec.createDecoderByType(mime).also { codec ->
                codec.configure(format, null, null, 0)
                codec.start()
            }
            true
        } catch (e: Exception) {
            SentryLogcatAdapter.w(TAG, "툴콜 영상 준비 실패 — 아바타 프레임으로 계속", e)
            runCatching { decoder?.stop() }
            runCatching { decoder?.release() }
            extractor.release()
            false
        }
        if (prepared.not()) return null

        // 첫 출력 프레임까지 디코드한다. [INTERLUDE_PREPARE_TIMEOUT_MS]를 넘기거나
        // 녹화 종료·새 세대로 취소되면 포기한다.
        val pending = try {
            val codec = decoder ?: return null
            val info = MediaCodec.BufferInfo()
            val deadline = SystemClock.elapsedRealtime() + INTERLUDE_PREPARE_TIMEOUT_MS
            var pendingIndex = -1
            var inputDone = false
            while (pendingIndex < 0) {
                // Cancellation is turned into an exception so it shares the cleanup path below.
                if (isRecording.not() || pendingInterludeGen.get() != gen) {
                    throw IllegalStateException("툴콜 영상 준비 중 취소: $source")
                }
                if (SystemClock.elapsedRealtime() > deadline) {
                    throw IllegalStateException("첫 프레임 디코드 지연: $source")
                }
                if (inputDone.not()) {
                    val inIndex = codec.dequeueInputBuffer(DRAIN_TIMEOUT_US)
                    if (inIndex >= 0) {
                        val inputBuffer = codec.getInputBuffer(inIndex)
                            ?: throw IllegalStateException("입력 버퍼 없음")
                        val size = extractor.readSampleData(inputBuffer, 0)
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val outIndex = codec.dequeueOutputBuffer(info, DRAIN_TIMEOUT_US)
                if (outIndex >= 0) {
                    if (info.size > 0 || info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                        pendingIndex = outIndex
                    } else {
                        codec.releaseOutputBuffer(outIndex, false)
                    }
                }
            }
            // Ownership of the extractor and decoder moves to the caller, who must call release.
            ClipDecoder(source, extractor, codec, clipDurationUs, pendingIndex, info, inputDone)
        } catch (e: Exception) {
            SentryLogcatAdapter.w(TAG, "툴콜 영상 준비 실패 — 아바타 프레임으로 계속", e)
            runCatching { decoder?.stop() }
            runCatching { decoder?.release() }
            extractor.release()
            null
        }
        return pending
    }

    /**
     * 디코더 출력 Image를 I420으로 감싸 세로 포트레이트로 자른다. 색 평면이 interleaved
     * (pixel stride가 1이 아님)면 U/V 평면을 펼쳐서 쓴다.
     */
    private fun convertImageToI420(image: android.media.Image): VideoFrame.I420Buffer {
        // This local height is the decoded image's height and shadows the recorder's output
        // height.
        val width = image.width
        val height = image.height
        val planes = image.planes
        val yPlane = planes[0]
        val uPlane = planes[1]
        val vPlane = planes[2]
        val i420 = if (uPlane.pixelStride == 1 && vPlane.pixelStride == 1) {
            // The plane buffers are wrapped without a release callback, so the Image must stay
            // open until cropping finishes.
            JavaI420Buffer.wrap(
                width,
                height,
                yPlane.buffer,
                yPlane.rowStride,
                uPlane.buffer,
                uPlane.rowStride,
                vPlane.buffer,
                vPlane.rowStride,
                null,
            )
        } else {
            // Rounded up for odd sizes, e.g. width 721 gives 361.
            val chromaWidth = (width + 1) / 2
            val chromaHeight = (height + 1) / 2
            // With interleaved chroma, the U plane's buffer is read as alternating U,V bytes.
            val (deinterleavedU, deinterleavedV) = deinterleaveChroma(uPlane, chromaWidth, chromaHeight)
            JavaI420Buffer.wrap(
                width,
                height,
                yPlane.buffer,
                yPlane.rowStride,
                deinterleavedU,
                chromaWidth,
                deinterleavedV,
                chromaWidth,
                null,
            )
        }
        // The wrapper is released once cropped; the caller owns the returned buffer.
        return try {
            cropScaleToI420(i420)
        } finally {
            i420.release()
        }
    }

    /** interleaved U/V 평면을 스크래치 버퍼 둘로 펼쳐 planar U, V 버퍼 쌍을 돌려준다. */
    private fun deinterleaveChroma(
        plane: android.media.Image.Plane,
        chromaWidth: Int,
        chromaHeight: Int,
    ): Pair<ByteBuffer, ByteBuffer> {
        // Scratch buffers are reallocated only when the chroma size changes.
        val i420Size = chromaWidth * chromaHeight
        val dstU = chromaScratchU?.takeIf { it.capacity() == i420Size }
            ?: ByteBuffer.allocateDirect(i420Size).also { chromaScratchU = it }
        val dstV = chromaScratchV?.takeIf { it.capacity() == i420Size }
            ?: ByteBuffer.allocateDirect(i420Size).also { chromaScratchV = it }
        // Each chroma position takes two bytes, U then V.
        val rowBytes = chromaWidth * 2
        if (chromaRow.size < rowBytes) {
            chromaRow = ByteArray(rowBytes)
            chromaRowU = ByteArray(chromaWidth)
            chromaRowV = ByteArray(chromaWidth)
        }
        val src = plane.buffer
        dstU.clear()
        dstV.clear()
        for (row in 0 until chromaHeight) {
            val offset = row * plane.rowStride
            // The last row can be shorter than rowStride, so the copy is clipped to the buffer's
            // capacity.
            val copyBytes = minOf(rowBytes, src.capacity() - offset)
            src.position(offset)
            src.get(chromaRow, 0, copyBytes)
            var writeIndex = 0
            var offsetBytes = 0
            // Example: row bytes U0 V0 U1 V1 give U = [U0, U1] and V = [V0, V1]; a trailing odd
            // byte is used for both.
            while (offsetBytes < copyBytes) {
                chromaRowU[writeIndex] = chromaRow[offsetBytes]
                val nextOffset = offsetBytes + 1
                chromaRowV[writeIndex] = if (nextOffset < copyBytes) {
                    chromaRow[nextOffset]
                } else {
                    chromaRow[offsetBytes]
                }
                writeIndex += 1
                offsetBytes += 2
            }
            dstU.put(chromaRowU, 0, chromaWidth)
            dstV.put(chromaRowV, 0, chromaWidth)
        }
        // Rewound so the wrapper reads each plane from its start.
        dstU.rewind()
        dstV.rewind()
        return dstU to dstV
    }

    /**
     * 두 프레임을 alpha(0=배경만…1=전경만) 비율로 섞는다. I420 평면을 정수 연산으로 lerp한다.
     */
    private fun blendFrames(
        background: VideoFrame.I420Buffer,
        foreground: VideoFrame.I420Buffer,
        alpha: Float,
    ): VideoFrame.I420Buffer {
        val out = JavaI420Buffer.allocate(WIDTH, height)
        // Example: alpha 0.25 gives a256 = 64 and inv = 192. A background byte of 200 and a
        // foreground byte of 40 blend to (200*192 + 40*64) >> 8 = 160.
        val a256 = (alpha.coerceIn(0f, 1f) * 256).toInt()
        blendPlane(background.dataY, background.strideY, foreground.dataY, foreground.strideY,
            out.dataY, out.strideY, WIDTH, height, a256)
        blendPlane(background.dataU, background.strideU, foreground.dataU, foreground.strideU,
            out.dataU, out.strideU, WIDTH / 2, height / 2, a256)
        blendPlane(background.dataV, background.strideV, foreground.dataV, foreground.strideV,
            out.dataV, out.strideV, WIDTH / 2, height / 2, a256)
        return out
    }

    /**
     * Works on duplicates so the callers' buffer positions stay unchanged. The row arrays are
     * allocated once per plane per call.
     */
    private fun blendPlane(
        bg: ByteBuffer, bgStride: Int, fg: ByteBuffer, fgStride: Int,
        dst: ByteBuffer, dstStride: Int, width: Int, rows: Int, a256: Int,
    ) {
        val inv = 256 - a256
        val bgDup = bg.duplicate()
        val fgDup = fg.duplicate()
        val dstDup = dst.duplicate()
        val bgRow = ByteArray(width)
        val fgRow = ByteArray(width)
        val dstRow = ByteArray(width)
        for (y in 0 until rows) {
            bgDup.position(y * bgStride); bgDup.get(bgRow, 0, width)
            fgDup.position(y * fgStride); fgDup.get(fgRow, 0, width)
            for (x in 0 until width) {
                val b = bgRow[x].toInt() and 0xFF
                val f = fgRow[x].toInt() and 0xFF
                dstRow[x] = ((b * inv + f * a256) shr 8).toByte()
            }
            dstDup.position(y * dstStride); dstDup.put(dstRow, 0, width)
        }
    }

    /** 첫 출력 버퍼까지 디코드해 둔 툴콜 영상 디코더 상태. */
    private class ClipDecoder(
        val source: String,
        val extractor: MediaExtractor,
        val decoder: MediaCodec,
        val clipDurationUs: Long,
        val firstOutIdx: Int,
        val firstInfo: MediaCodec.BufferInfo,
        val inputDone: Boolean,
    ) {
        /**
         * Failures to stop or release the decoder are swallowed, so the extractor is always
         * released.
         */
        fun release() {
            runCatching { decoder.stop() }
            runCatching { decoder.release() }
            extractor.release()
        }
    }

    /**
     * Picks the largest centered crop with the output aspect, then scales it to WIDTH×height.
     * Example: 1280×720 against 540/960 = 0.5625 is wider, so the crop is 405×720 at x = 437. A
     * 720×1600 source is taller, so the crop is 720×1280 at y = 160.
     */
    private fun cropScaleToI420(source: VideoFrame.Buffer): VideoFrame.I420Buffer {
        val sourceW = source.width
        val sourceH = source.height
        val targetAspect = WIDTH.toFloat() / height
        val (cropW, cropH) = if (sourceW.toFloat() / sourceH > targetAspect) {
            val w = (sourceH * targetAspect).toInt().coerceAtMost(sourceW)
            w to sourceH
        } else {
            val h = (sourceW / targetAspect).toInt().coerceAtMost(sourceH)
            sourceW to h
        }
        val x = (sourceW - cropW) / 2
        val y = (sourceH - cropH) / 2
        val scaled = source.cropAndScale(x, y, cropW, cropH, WIDTH, height)
        return try {
            scaled.toI420()!!
        } finally {
            scaled.release()
        }
    }

    /**
     * In normal mode it polls with no wait and returns at the first try-again. In EOS mode it
     * waits DRAIN_TIMEOUT_US per poll until the EOS buffer arrives or EOS_DRAIN_TIMEOUT_MS passes.
     */
    private fun drainEncoder(endOfStream: Boolean) {
        val codec = encoder ?: return
        val mux = muxer ?: return
        // EOS 드레인은 [EOS_DRAIN_TIMEOUT_MS] 상한까지 출력을 기다리며 끝까지 소진한다.
        val deadlineMs =
            if (endOfStream) SystemClock.elapsedRealtime() + EOS_DRAIN_TIMEOUT_MS else 0L
        // The deadline is only consulted in EOS mode.
        while (!endOfStream || SystemClock.elapsedRealtime() <= deadlineMs) {
            val outIndex = codec.dequeueOutputBuffer(
                bufferInfo,
                if (endOfStream) DRAIN_TIMEOUT_US else 0,
            )
            when {
                outIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                    if (endOfStream) continue
                    return
                }
                outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    // The track is added and the muxer started on the first format report; later
                    // format changes are ignored.
                    if (!muxerStarted) {
                        trackIndex = mux.addTrack(codec.outputFormat)
                        mux.start()
                        muxerStarted = true
                    }
                }
                outIndex >= 0 -> {
                    val buffer = codec.getOutputBuffer(outIndex)
                    val isConfig = bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                    // Codec-config buffers are skipped because the track format added above
                    // already carries them. Samples arriving before the muxer starts are
                    // discarded.
                    if (buffer != null && bufferInfo.size > 0 && !isConfig && muxerStarted) {
                        buffer.position(bufferInfo.offset)
                        buffer.limit(bufferInfo.offset + bufferInfo.size)
                        mux.writeSampleData(trackIndex, buffer, bufferInfo)
                    }
                    codec.releaseOutputBuffer(outIndex, false)
                    // Returning at EOS skips the timeout warning below.
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
            }
        }
        // 상한 안에 EOS가 나오지 않았다 — 지금까지 쓴 프레임으로 마감한다.
        SentryLogcatAdapter.w(TAG, "EOS 드레인 상한(${EOS_DRAIN_TIMEOUT_MS}ms) 초과 — 여기까지 쓴 프레임으로 마감")
    }

    private fun releaseEncoderAndMuxer() {
        runCatching { encoder?.stop() }
        runCatching { encoder?.release() }
        encoder = null
        // The muxer is stopped only if it started, since stop is valid only after start. Each step
        // is guarded so one failure does not block the rest.
        runCatching { if (muxerStarted) muxer?.stop() }
        runCatching { muxer?.release() }
        muxer = null
        muxerStarted = false
    }

    companion object {
        private const val TAG = "CallVideoRecorder"
        // 녹화 프레임 크기. 기본은 세로 포트레이트 540x960(9:16).
        const val WIDTH = 540
        /**
         * DEFAULT_HEIGHT is a value callers can pass as height; WIDTH is fixed for every
         * recording.
         */
        const val DEFAULT_HEIGHT = 960
        private const val BIT_RATE = 1_500_000
        private const val FRAME_RATE = 30
        private const val I_FRAME_INTERVAL_SEC = 2
        /**
         * At most this many call frames wait on the worker; more are dropped in onFrame before any
         * conversion.
         */
        private const val MAX_PENDING_FRAMES = 2
        // 코덱 버퍼 dequeue 대기 시간.
        private const val DRAIN_TIMEOUT_US = 10_000L
        // 클립 첫 출력을 기다릴 상한. 초과하면 클립을 포기하고 아바타 프레임으로 계속한다.
        private const val INTERLUDE_PREPARE_TIMEOUT_MS = 3_000L
        // 녹화 PTS가 이만큼 넘게 클립 프레임을 앞서가면 그 프레임은 건너뛴다.
        private const val INTERLUDE_LATE_TOLERANCE_US = 40_000L
        /**
         * Upper bound on the final drain in stopRecording; when it passes, the file closes with
         * the frames written so far.
         */
        private const val EOS_DRAIN_TIMEOUT_MS = 3_000L
        // 클립 시작/끝 크로스페이드 길이.
        private const val INTERLUDE_FADE_US = 280_000L
    }
}
