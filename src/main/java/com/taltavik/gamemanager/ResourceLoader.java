package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceLoader {

	/**
	 * Reads a comma separated grid of shorts into a [1][height][width] array.
	 */
	public static short[][][] loadShortMap(String level, int width, int height) throws IOException {
		if(level.startsWith("/"))
			level = level.substring(1);

		Logger.log("Loading...".concat(level),(short)1);

		// Only the first index is used; a row-major grid of height rows by width columns.
		final short[][][] s = new short[1][height][width];
		String in = "";
		char ch;
		InputStream is = null;
		byte[] data = null;
		int offset = 0;
		int x = 0;
		int y = 0;

		is = Gdx.files.internal(level).read();

		try {
			data = readChunk(is);

			for (y = 0; y < height; y ++)
				for (x = 0; x < width; x ++) {
					while (true) {
						// Every value, the last one included, must end with a comma, or reading
						// runs past the end of the data.
						ch = (char)data[offset++];
						// The next chunk is loaded once the current one is used up; a null chunk
						// at end of stream fails on the next read.
						if (offset >= data.length) {
							data = readChunk(is);
							offset = 0;
						}
						if (ch == ',')
							break;
						in += ch;
					}
                    // A token longer than five characters becomes 0 instead of going to
                    // parseShort.
                    if (in.length() > 5) {
                        in = "0";
                    }
					s[0][y][x] = Short.parseShort(in);
					in = "";
				}
		} finally {
			is.close();
		}

        return s;
		}

	/**
	 * Reads the whole resource as a string.
	 */
	public static String loadText(String path) throws IOException {
		if(path.startsWith("/"))
			path = path.substring(1);

		Logger.log("Loading...".concat(path),(short)1);

		InputStream is = Gdx.files.internal(path).read();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try {
			while (true) {
				byte[] data = readChunk(is);
				if (data == null)
					return text.toString();
				// The chunks are decoded together with the default charset, so a multibyte
				// character split across 1000-byte chunks stays whole.
				text.write(data);
			}
		} finally {
			is.close();
		}
	}

	// Returns the next chunk of up to 1000 bytes, or null at the end of the stream
	private static byte[] readChunk(InputStream is) {
		try {
			byte[] data = null;
			int l;
			byte[] tempCachedResource = new byte[1000];
			// The loop body always returns, so this reads at most once; a read of 0 or -1 bytes
			// returns null.
			while ((l = is.read(tempCachedResource, 0, 1000)) != 0 && l != -1) {
				byte[] copy = new byte[l];
				System.arraycopy(tempCachedResource, 0, copy, 0, l);
				return copy;
			}
	        tempCachedResource = null;
			return data;
		} catch (Throwable t) {
			// Checked IOExceptions are rethrown without wrapping or declaring them.
			throw ResourceLoader.<RuntimeException>rethrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	}
