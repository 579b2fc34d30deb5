/*
 * Stops instrumentation of the named class when a model contract is rejected, building a fixed
 * cause sentence around the contract name.
 */
package tdg.contract.exceptions;

public class BadModelException extends InstrumentStoppingException {

	private static final long serialVersionUID = 4662273954143304799L;

	public BadModelException(String contract, String className){
		super("The model contract " + contract + " has not all this methods declared as queries", 
				"Contract definition error", className);
	}
}
