// Stand-in for ExoPlayer 1.x's HlsPlaylistParser (not served): checks the #EXTM3U header and tells
// a master playlist (#EXT-X-STREAM-INF) from a media playlist.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's parser, which builds master or media playlist objects with their variants
 * and segments, this stub keeps only the trimmed non-empty lines and a type.
 */
public final class HlsPlaylistParser implements UriLoadable.Parser<HlsPlaylist> {

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        List<String> lines = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw new ParserException("Input does not start with the #EXTM3U header.");
        }
        int type = HlsPlaylist.TYPE_MEDIA;
        for (String l : lines) {
            if (l.startsWith("#EXT-X-STREAM-INF")) {
                type = HlsPlaylist.TYPE_MASTER;
                break;
            }
        }
        return new HlsPlaylist(connectionUrl, type, Collections.unmodifiableList(lines));
    }
}
