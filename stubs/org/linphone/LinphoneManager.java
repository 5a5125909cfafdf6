// Stand-in for the Linphone VoIP engine's call manager: no call is placed; it keeps the address and
// displayed name of the last outgoing call so that they can be read back.
package org.linphone;

import org.linphone.ui.AddressText;

public class LinphoneManager {

	private static final LinphoneManager instance = new LinphoneManager();

	private String lastAddress;
	private String lastDisplayedName;

	public static LinphoneManager getInstance() {
		return instance;
	}

	/** Takes the number from the field's text and the name from its displayed name. */
	public void newOutgoingCall(AddressText address) {
		// Unlike Linphone, which starts the call through its core here, this stub only records
		// number and name.
		lastAddress = address.getText().toString();
		lastDisplayedName = address.getDisplayedName();
	}

	/** The number of the last outgoing call, or null when none was placed. */
	public String getLastAddress() {
		return lastAddress;
	}

	/** The displayed name of the last outgoing call, or null when none was placed. */
	public String getLastDisplayedName() {
		return lastDisplayedName;
	}

	/** Forgets the last outgoing call. */
	public void clear() {
		lastAddress = null;
		lastDisplayedName = null;
	}
}
