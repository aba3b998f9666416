/*
 * Wraps an input stream and, when logging is on, copies every byte read into a memory buffer. When
 * the underlying stream reports end of data, the whole buffer is written as one UTF-8 debug log
 * with tag <<. After that single flush the buffer is dropped, so any later reads are not logged.
 */
package com.lannedor.kit;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class LoggingInputStream extends FilterInputStream {
	private ByteArrayOutputStream	buffer;
	private boolean					logEnabled	= true;

	public LoggingInputStream(final InputStream in, boolean enabled) {
		super(in);
		logEnabled = enabled;
		if (logEnabled) {
			// The buffer starts at 1 KB and grows with the data, so the entire body stays in
			// memory until end of stream.
			buffer = new ByteArrayOutputStream(1024);
		}
	}


	void flushLog() {
		if (logEnabled && buffer != null) {
			try {
				Logger.debugWithTag("<<", buffer.toString("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			buffer = null;
		}
	}

	@Override
	public int read() throws IOException {
		int r = super.read();
		if (r >= 0) {
			if (logEnabled && buffer != null)
				buffer.write(r);

		} else {
			flushLog();
		}
		return r;
	}

	@Override
	public int read(byte[] b) throws IOException {
		// Delegates to the three-argument read so the bytes are recorded in exactly one place.
		return (read(b, 0, b.length));
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = super.read(b, off, len);
		if (n >= 0) {
			if (logEnabled && buffer != null)
				buffer.write(b, off, n);
		} else {
			flushLog();

		}
		return n;
	}


}
