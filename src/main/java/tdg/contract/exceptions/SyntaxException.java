/*
 * Reports a syntax error by appending the offending constraint to the reason and turning
 * slash-separated class names into dotted ones, e.g. a/b/C becomes a.b.C.
 */
package tdg.contract.exceptions;

public class SyntaxException extends InstrumentStoppingException{

	private static final long serialVersionUID = -2773287700586083614L;

	public SyntaxException(String reason, String className, String constraint) {
		super(reason + "\nConstraint: " + constraint, "Syntax error", className.replace('/', '.'));
	}

}
