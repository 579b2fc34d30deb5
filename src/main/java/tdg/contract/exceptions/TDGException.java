/*
 * Builds a multi-line message from a fixed header followed by Type, Cause and Action lines, so
 * subclasses supply only those three strings and share one layout.
 */
package tdg.contract.exceptions;

/**
 * Represents a generic error in TDG
 *
 */
public class TDGException extends RuntimeException {

	private static final long serialVersionUID = -9174965100336397394L;

	public TDGException(String reason, String type, String action) {
		super("\n[TDG-Contract 3 Error]\n" +
				"Type: " + type + "\n" 
				+ "Cause: " + reason  + "\n" +
				"Action: " + action + "\n");
	}
}
