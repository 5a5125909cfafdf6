// Stand-in for the payment provider's native module SDK: the error it raises when the gateway
// gives no usable reply.
package mobo.ndk;

import java.io.IOException;

public class MOpensslNetworkException extends IOException {

	private static final long serialVersionUID = 1L;

	public MOpensslNetworkException() {
		super();
	}
}
