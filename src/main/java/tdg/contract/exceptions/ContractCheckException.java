/*
 * Unchecked exception that carries only a caller-supplied message string, passed straight to
 * RuntimeException.
 */
package tdg.contract.exceptions;

public class ContractCheckException extends RuntimeException {

	private static final long serialVersionUID = -1475480288561562969L;

	public ContractCheckException(String reason){
		super(reason);
	}
}
