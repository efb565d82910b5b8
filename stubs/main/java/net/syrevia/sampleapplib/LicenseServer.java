package net.syrevia.sampleapplib;

/**
 * Stand-in for the licence server that checks premium codes. No such server can be had here, so
 * this stand-in refuses every code.
 *
 */
public final class LicenseServer {

	private LicenseServer() {
	}

	/**
	 * Asks the licence server whether a premium code unlocks the app. Blocks, so call it off the
	 * main thread.
	 * @param code Premium code typed by the user.
	 * @return Returns true if the server accepts the code; this stand-in always returns false.
	 */
	public static boolean isCodeAccepted(final String code) {
		return false;
	}
}
