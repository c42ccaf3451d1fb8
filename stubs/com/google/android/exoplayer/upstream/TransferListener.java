// Stand-in for ExoPlayer 1.x's TransferListener (not served): told about data transfers.
package com.google.android.exoplayer.upstream;

public interface TransferListener {

    void onTransferStart();

    void onBytesTransferred(int bytesTransferred);

    void onTransferEnd();
}
