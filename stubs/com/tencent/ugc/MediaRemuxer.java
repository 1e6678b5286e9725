// Part of the Tencent LiteAV UGC stand-in (see TXVideoEditer): copies the compressed samples of local
// videos into one MP4 with MediaExtractor + MediaMuxer (no re-encoding, so no effects are drawn in).
package com.tencent.ugc;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;

final class MediaRemuxer {
    private static final long GAP_US = 10_000;

    interface ProgressListener {
        void onProgress(float progress);
    }

    private MediaRemuxer() {
    }

    /**
     * Writes the sources one after another to outPath, each cut to [startMs, endMs) (endMs <= 0: to its
     * end), from the key frame at or before startMs. The first source decides the tracks. Throws when a source has no audio or video track.
     */
    static void remux(List<String> sources, long startMs, long endMs, String outPath, ProgressListener listener)
            throws IOException {
        long startUs = startMs * 1000;
        long endUs = endMs > 0 ? endMs * 1000 : Long.MAX_VALUE;
        long totalUs = 0;
        for (String path : sources) {
            totalUs += Math.max(0, Math.min(endUs, durationUs(path)) - startUs);
        }
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int muxVideo = -1;
        int muxAudio = -1;
        boolean started = false;
        long offsetUs = 0;
        long doneUs = 0;
        float reported = 0;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            for (String path : sources) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(path);
                    int videoIn = -1;
                    int audioIn = -1;
                    int maxInput = 1 << 20;
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        if (mime == null) {
                            continue;
                        }
                        if (mime.startsWith("video/") && videoIn < 0) {
                            videoIn = i;
                        } else if (mime.startsWith("audio/") && audioIn < 0) {
                            audioIn = i;
                        } else {
                            continue;
                        }
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                        }
                    }
                    if (videoIn < 0 && audioIn < 0) {
                        throw new IOException("no audio or video track in " + path);
                    }
                    if (!started) {
                        if (videoIn >= 0) {
                            muxVideo = muxer.addTrack(extractor.getTrackFormat(videoIn));
                        }
                        if (audioIn >= 0) {
                            muxAudio = muxer.addTrack(extractor.getTrackFormat(audioIn));
                        }
                        muxer.start();
                        started = true;
                    }
                    if (videoIn >= 0) {
                        extractor.selectTrack(videoIn);
                    }
                    if (audioIn >= 0) {
                        extractor.selectTrack(audioIn);
                    }
                    extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    ByteBuffer buffer = ByteBuffer.allocate(maxInput);
                    // the cut starts at the key frame at or before startMs
                    long baseUs = -1;
                    long lastUs = 0;
                    while (true) {
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            break;
                        }
                        long timeUs = extractor.getSampleTime();
                        int track = extractor.getSampleTrackIndex();
                        int muxTrack = track == videoIn ? muxVideo : track == audioIn ? muxAudio : -1;
                        if (timeUs >= endUs) {
                            break;
                        }
                        if (baseUs < 0) {
                            baseUs = timeUs;
                        }
                        if (muxTrack >= 0) {
                            long outUs = offsetUs + Math.max(0, timeUs - baseUs);
                            int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                            info.set(0, size, outUs, flags);
                            muxer.writeSampleData(muxTrack, buffer, info);
                            lastUs = Math.max(lastUs, timeUs - baseUs);
                            if (listener != null && totalUs > 0) {
                                float progress = Math.min(1f, (doneUs + lastUs) / (float) totalUs);
                                if (progress - reported >= 0.01f) {
                                    reported = progress;
                                    listener.onProgress(progress);
                                }
                            }
                        }
                        extractor.advance();
                    }
                    offsetUs += lastUs + GAP_US;
                    doneUs += lastUs;
                } finally {
                    extractor.release();
                }
            }
            muxer.stop();
        } finally {
            muxer.release();
        }
    }

    static void copy(String from, String to) throws IOException {
        File out = new File(to);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }

    private static long durationUs(String path) {
        MediaExtractor extractor = new MediaExtractor();
        long max = 0;
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    max = Math.max(max, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            extractor.release();
        }
        return max;
    }
}
