/*
 * Run-time method annotation holding a string array, the only annotation here that Combiner tags
 * OR.
 */
package tdg.contract.semanticAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Combiner(LogicalCombiner.OR)
public @interface Pre{
	public abstract String[] value();		
}
