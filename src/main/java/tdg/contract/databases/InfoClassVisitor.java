/*
 * Reads one class with ASM and records its non-private methods, grouped by name, and its
 * non-private fields in ReflectionDatabase under the given class name. When the class is generic
 * it also records the formal type variable names and the signature. Each database entry is the
 * visitor's own list or map, put once on the first matching member, so members visited afterwards
 * appear in it without another put. A class with no non-private methods or fields gets no entry in
 * methodDB or attributeDB. Returning null from the member and annotation hooks makes ASM skip
 * method code, field annotations and class annotations.
 */
package tdg.contract.databases;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.Method;
import org.objectweb.asm.signature.SignatureReader;

import tdg.contract.info.AttributeInfo;
import tdg.contract.info.MethodInfo;
import tdg.contract.info.SignaturedAttribute;
import tdg.contract.info.SignaturedMethod;

public class InfoClassVisitor extends ClassVisitor {

	/**
	 * Name of the class
	 */
	String className;
	
	/**
	 * true if the MethodDB was already inserted, false otherwise
	 */
	boolean methodDBinserted = false;
	
	/**
	 * true if the AttributeDB was already inserted, false otherwise
	 */
	boolean attributeDBinserted = false;
	
	/**
	 * true if the DB was already inserted, false otherwise
	 */
	boolean DBinserted = false;
	
	/**
	 * The method DB content
	 */
	protected Map<String,List<Method>> methodDBEntry = new HashMap<String,List<Method>>();
	
	/**
	 * The list of methods in the class.
	 */
	protected List<Method> methodList = new ArrayList<Method>();
	
	/**
	 * The list of attributes inside the class.
	 */
	protected List<AttributeInfo> attributeDBEntry = new ArrayList<AttributeInfo>();
	
	public InfoClassVisitor(String name)
	{
		super(Opcodes.ASM9);
		className = name;
	}
	
	@Override
	public void visit(int version, int access, String name, String signature,
			String superName, String[] interfaces) {
		// Only generic classes carry a signature; the type variable names are stored under the
		// name from the class file, while the signature goes under the name given to the
		// constructor.
		if(signature!=null)
		{
			SignatureReader sr = new SignatureReader(signature);
			InterfaceFVNameSignatureVisitor sv = new InterfaceFVNameSignatureVisitor(name);
			sr.accept(sv);
			String[] fvNames = sv.getFVNames();
			// A signature that only parameterises its supertypes declares no variables, so no
			// names are stored.
			if(fvNames != null && fvNames.length != 0)
				ReflectionDatabase.cacheInterfaceFVName.put(name,fvNames);
		
		ReflectionDatabase.signatureDB.put(className, signature);
		}
	}

	@Override
	public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
		return null;
	}

	@Override
	public void visitAttribute(Attribute attribute) {

	}

	@Override
	public void visitEnd() {
	}

	@Override
	public FieldVisitor visitField(int access, String name, String desc,
			String signature, Object value) {
		AttributeInfo attribute;
		if(signature != null)
		{
			attribute = new SignaturedAttribute(access, desc, name, signature);
		}
		else
		{
			attribute = new AttributeInfo(access, desc, name);
		}
		// Private fields are built but never listed.
		if((access & Opcodes.ACC_PRIVATE) != Opcodes.ACC_PRIVATE)
		{
			attributeDBEntry.add(attribute);
			if(!attributeDBinserted)
			{
				ReflectionDatabase.attributeDB.put(className, attributeDBEntry);
				attributeDBinserted = true;
			}
				
		}
		return null;
	}

	@Override
	public void visitInnerClass(String name, String outerName,
			String innerName, int access) {

	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String desc,
			String signature, String[] exceptions) {
		Method method = newMethod(access, name, desc, signature, exceptions);
		if((access & Opcodes.ACC_PRIVATE) != Opcodes.ACC_PRIVATE)
		{
			List<Method> methods ;
			// Overloads share one list per name, kept in visit order.
			if(methodDBEntry.containsKey(name))
			{
				methods = methodDBEntry.get(name);
			}
			else
			{
				methods = new ArrayList<Method>();
				methodDBEntry.put(name, methods);
			}
			methods.add(method);
			if(!methodDBinserted)
			{
				ReflectionDatabase.methodDB.put(className, methodDBEntry);
				methodDBinserted = true;
			}
		}
		return null;
	}

	/**
	 * Builds a method as every visitor of this package keys it: a SignaturedMethod when there is a
	 * generic signature, a MethodInfo otherwise.
	 */
	static Method newMethod(int access, String name, String desc,
			String signature, String[] exceptions) {
		if(signature != null)
		{
			return new SignaturedMethod(name, desc, signature, access, exceptions);
		}
		return new MethodInfo(name, desc,access, exceptions);
	}

	@Override
	public void visitOuterClass(String owner, String name, String desc) {

	}

	@Override
	public void visitSource(String source, String debug) {

	}

}
