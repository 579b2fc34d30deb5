/*
 * Meta-annotation that tags an annotation type with a LogicalCombiner value, kept at run time for
 * reflection.
 */
package tdg.contract.semanticAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Combiner {
	
	public LogicalCombiner value();

}
