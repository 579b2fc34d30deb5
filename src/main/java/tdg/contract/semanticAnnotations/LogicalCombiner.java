/*
 * The two values a Combiner meta-annotation can carry: AND or OR.
 */
package tdg.contract.semanticAnnotations;

public enum LogicalCombiner {

	AND,
	OR
}
