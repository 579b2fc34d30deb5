package tdg.contract.exceptions;

/**
 * Exception thrown when a contractable object does not implement Serializable
 *
 */
public class SerializationException extends InstrumentStoppingException {

	private static final long serialVersionUID = -984266394914467958L;

	/**
	 * The class name appears in both the cause and the action line, and is not converted from
	 * slashes to dots.
	 */
	public SerializationException(String className){
		super(className + " is contractable. Contractable objects must implement Serializable", "Implementation Error", className);
	}
}
