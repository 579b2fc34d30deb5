/*
 * Run-time annotation on a type that carries an array of strings, with no Combiner tag attached.
 */
package tdg.contract.semanticAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ImportClass {
    public abstract String[] value();       
}
