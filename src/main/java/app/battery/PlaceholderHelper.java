/*
 * Holds one static method that does nothing.
 */
package app.battery;

public abstract class PlaceholderHelper {

	public static void noop() {
	}
}
