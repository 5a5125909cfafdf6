// Stand-in for the Linphone VoIP app's main activity, reduced to what the app calls: instance() and
// exit(), which ends the VoIP side (here: forgets the last outgoing call).
package org.linphone;

public class LinphoneActivity {

	private static final LinphoneActivity instance = new LinphoneActivity();

	public static LinphoneActivity instance() {
		return instance;
	}

	public void exit() {
		LinphoneManager.getInstance().clear();
	}
}
