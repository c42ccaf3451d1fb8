// Stand-in for ExoPlayer 1.x's ParserException (not served): media that could not be parsed.
package com.google.android.exoplayer;

import java.io.IOException;

public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }
}
