/*
 * Run-time method annotation holding a string array; Combiner tags it AND, unlike Pre, which is
 * OR.
 */
package tdg.contract.semanticAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Combiner(LogicalCombiner.AND)
public @interface Pos {
	
	public abstract String[] value();	

}
