package tdg.contract.info;

import org.objectweb.asm.Type;
import org.objectweb.asm.commons.Method;

/**
 * MethodInfo methods have a name, a descriptor, a return type, an array of argument types and their access type two extra field with the access modifiers and the exceptions that could be raise.
 *
 */
public class MethodInfo extends Method {

	int access;
	String[] exceptions;


	/**
	 * Access flags and exception names are kept alongside the name and descriptor held by Method.
	 */
	public MethodInfo(String name, String descriptor, int access, String[] exceptions){
		super(name, descriptor);
		this.access = access;
		this.exceptions = exceptions;
	}

	public MethodInfo(String name, Type returnType, Type[] argumentTypes, int access, String[] excps) {
		super(name, returnType, argumentTypes);
		this.access = access;
		exceptions = excps;

	}


	public String[] getExceptions(){ return this.exceptions;}

	public int getAccess(){
		return this.access;
	}

	/**
	 * Delegates to Method, so access and exceptions play no part: two methods differing only in
	 * them are equal.
	 */
	public boolean equals(Object o){
		return super.equals(o);
	}

}
