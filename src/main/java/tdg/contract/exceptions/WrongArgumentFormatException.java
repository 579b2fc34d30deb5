/*
 * Reports bad input arguments through TDGException, using a fixed type label and a fixed action
 * saying the program will exit.
 */
package tdg.contract.exceptions;

public class WrongArgumentFormatException extends TDGException {

	private static final long serialVersionUID = 7983649535368407473L;

	public WrongArgumentFormatException(String reason) {
		super(reason, "Bad input arguments", "The program will exit");
	}

}
