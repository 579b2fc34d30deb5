/*
 * Tests whether a class is one of the seven annotation types listed in annotationsArray.
 */
package tdg.contract.semanticAnnotations;

public class SemanticAnnotations {

	static Class<?>[] annotationsArray = { Pre.class, Pos.class, Inv.class,
			Query.class, Init.class, Model.class, ImportClass.class };

	public static boolean isSemanticAnnotation(Class<?> annotation) {
		boolean found = false;
		for (Class<?> annotationClass : annotationsArray) {
			// A null argument fails here with NullPointerException.
			found = found || annotation.equals(annotationClass);
		}
		return found;
	}

}
