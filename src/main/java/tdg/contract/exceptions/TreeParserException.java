/*
 * Reports a semantic error by appending the offending constraint to the reason and turning
 * slash-separated class names into dotted ones before stopping instrumentation.
 */
package tdg.contract.exceptions;

public class TreeParserException extends InstrumentStoppingException{

	private static final long serialVersionUID = -3868802270350006915L;

	public TreeParserException(String reason, String className, String constraint) {
		super(reason + "\nConstraint: " + constraint, "Semantic error", className.replace('/', '.'));
	}

}
