/*
 * Declares encoding and decoding of a byte range, or a string, into an output stream, each
 * returning an int.
 */
package ft.otp.core.util.encoders;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {
	int encode(byte[] data, int off, int length, OutputStream out) throws IOException;
	int decode(byte[] data, int off, int length, OutputStream out) throws IOException;
	int decode(String data, OutputStream out) throws IOException;
}
