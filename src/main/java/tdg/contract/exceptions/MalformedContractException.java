/*
 * Unchecked exception that carries only a caller-supplied message string, passed straight to
 * RuntimeException.
 */
package tdg.contract.exceptions;

public class MalformedContractException extends RuntimeException {

	private static final long serialVersionUID = -2218173679931603395L;
	
	public MalformedContractException(String reason){
		super(reason);
	}

}
