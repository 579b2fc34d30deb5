package tdg.contract.info;

import java.util.List;

/**
 * Annotation for attributes (Own annotation), local variables (Use annotation), method parameters (Use annotation) and relation annotation (methods or 
 * attribute to multiple attributes)
 *
 */
public class ContextSemanticAnnotation {
	/**
	 * Context interface that triggered this annotation
	 */
	private String contextInterface;
	/**
	 * Names of the annotation
	 */
	private List<String> annotation;

	/**
	 * The list is stored as given, not copied, so later changes by the caller show through
	 * getAnnotations.
	 */
	public ContextSemanticAnnotation(List<String> annotation, String contextInterface){
		this.annotation = annotation;
		this.contextInterface = contextInterface;
	}


	public List<String> getAnnotations(){
		return this.annotation;
	}

	public String getContextInterface(){
		return this.contextInterface;
	}

}
