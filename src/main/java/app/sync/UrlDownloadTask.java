/*
 * Runnable that downloads the whole resource at one URL into memory and reports the outcome to a
 * CallStore, tagged with the request id given at construction. The stream is read in 1024-byte
 * chunks into a growing buffer and closed in a finally block, and the bytes go to onDownloaded. A
 * malformed URL, an I/O error or a SecurityException each lead to a log entry and
 * onDownloadFailed; other runtime exceptions escape run without a callback.
 */
package app.sync;

import app.contacts.CallStore;

import logging.Logger2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class UrlDownloadTask implements Runnable {

    private static final String TAG = "SyncHelper";

    public final String url;
    public final CallStore listener;
    public final long requestId;

    @Override
    public final void run() {
        String urlString = this.url;
        CallStore listener = this.listener;
        long id = this.requestId;

        try {
            URL url = new URL(urlString);
            InputStream inputStream = new BufferedInputStream(url.openStream());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n = 0;
            try {
                while (-1 != (n = inputStream.read(buf))) {
                    outputStream.write(buf, 0, n);
                }
            } finally {
                inputStream.close();
            }
            // Closing a ByteArrayOutputStream has no effect; its bytes stay readable through
            // toByteArray.
            outputStream.close();

            byte[] response = outputStream.toByteArray();
            listener.onDownloaded(id, response);
        } catch (MalformedURLException e) {
            Logger2.log(TAG,"malformed url error: " + urlString);
            listener.onDownloadFailed(id);
        } catch (IOException e) {
            Logger2.log(TAG,"io error");
            listener.onDownloadFailed(id);
        } catch (SecurityException e) {
            Logger2.log(TAG,"security error");
            listener.onDownloadFailed(id);
        }
    }

    public UrlDownloadTask(String url, CallStore handler, long requestId) {
        this.url = url;
        this.listener = handler;
        this.requestId = requestId;
    }
}
