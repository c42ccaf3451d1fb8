// Stand-in for ExoPlayer 1.x's DataSource (not served): reads bytes from somewhere.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {

    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
