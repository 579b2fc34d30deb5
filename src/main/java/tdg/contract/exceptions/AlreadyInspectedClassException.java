/*
 * Unchecked exception that carries only a caller-supplied message string, passed straight to
 * RuntimeException.
 */
package tdg.contract.exceptions;

public class AlreadyInspectedClassException extends RuntimeException {

	private static final long serialVersionUID = 5642058664598993077L;

	public AlreadyInspectedClassException(String reason){
		super(reason);
	}
}
