/*
 * Adds a fixed action sentence saying the named class will not be instrumented, then leaves the
 * message layout to TDGException.
 */
package tdg.contract.exceptions;

public class InstrumentStoppingException extends TDGException {

	private static final long serialVersionUID = -418406093357575438L;
	
	public InstrumentStoppingException(String reason, String type, String className){
		super(reason, type, "The class " + className + " will not be instrumented.");
	}


}
