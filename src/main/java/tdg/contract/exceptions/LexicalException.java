/*
 * Reports a lexical error by appending the offending constraint to the reason and turning
 * slash-separated class names into dotted ones, e.g. a/b/C becomes a.b.C.
 */
package tdg.contract.exceptions;

public class LexicalException extends InstrumentStoppingException{

	private static final long serialVersionUID = 3039488731031114493L;

	public LexicalException(String reason, String className, String constraint) {
		super(reason + "\nConstraint: " + constraint, "Lexical error", className.replace('/', '.'));
	}

}
