package tdg.contract.databases;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.Method;

import tdg.contract.semanticAnnotations.SemanticAnnotations;

/**
 * Reads an interface: its members and generic signature, as InfoClassVisitor does, and its
 * semantic annotations into ContractDatabase. Type annotations go to cacheIC and method
 * annotations to cacheIM. An interface without any semantic annotation gets no entry in either.
 */
public class InterfaceInfoClassVisitor extends InfoClassVisitor {

	Map<Class<?>, List<String>> classAnnotations = new HashMap<Class<?>, List<String>>();

	/**
	 * Every method of the interface, with the semantic annotations it carries (maybe none).
	 */
	Map<Method, Map<Class<?>, List<String>>> methodAnnotations = new HashMap<Method, Map<Class<?>, List<String>>>();

	boolean hasAnnotations = false;

	public InterfaceInfoClassVisitor(String interf)
	{
		super(interf);
	}

	/**
	 * Returns the collector of a semantic annotation, putting its list in annotations, or null for
	 * any other annotation.
	 */
	private AnnotationVisitor collect(String desc, Map<Class<?>, List<String>> annotations)
	{
		Class<?> annotation;
		try
		{
			annotation = Class.forName(Type.getType(desc).getClassName(), false, getClass().getClassLoader());
		}
		catch(ClassNotFoundException e)
		{
			return null;
		}
		if(!SemanticAnnotations.isSemanticAnnotation(annotation))
			return null;
		hasAnnotations = true;
		List<String> values = new LinkedList<String>();
		annotations.put(annotation, values);
		return new InterfaceInfoAnnotationVisitor(className, values);
	}

	@Override
	public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
		return collect(desc, classAnnotations);
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String desc,
			String signature, String[] exceptions) {
		super.visitMethod(access, name, desc, signature, exceptions);
		// A static initializer is no contract method.
		if(name.equals("<clinit>"))
			return null;
		final Map<Class<?>, List<String>> annotations = new HashMap<Class<?>, List<String>>();
		methodAnnotations.put(newMethod(access, name, desc, signature, exceptions), annotations);
		return new MethodVisitor(Opcodes.ASM9){
			@Override
			public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
				return collect(desc, annotations);
			}
		};
	}

	@Override
	public void visitEnd() {
		if(!hasAnnotations)
			return;
		if(!classAnnotations.isEmpty())
			ContractDatabase.cacheIC.put(className, classAnnotations);
		ContractDatabase.cacheIM.put(className, methodAnnotations);
	}

}
