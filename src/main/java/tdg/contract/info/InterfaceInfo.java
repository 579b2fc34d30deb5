/*
 * Value holder pairing a name with a signature string, where equality requires both fields to
 * match.
 */
package tdg.contract.info;

import java.util.Set;

import org.objectweb.asm.Type;
import org.objectweb.asm.commons.Method;

public class InterfaceInfo {

	String signature;
	String name;

	public InterfaceInfo(String name, String signature){
		this.name = name;
		this.signature = signature;
	}

	public String getSignature(){
		return signature;
	}

	public String getName(){
		return name;
	}

	/**
	 * A null or non-InterfaceInfo argument fails the instanceof test and gives false before any
	 * field is read.
	 */
	public boolean equals(Object o){
		boolean b = o instanceof InterfaceInfo;
		if(b){
			InterfaceInfo i = (InterfaceInfo)o;
			b = b && i.getName().equals(this.getName());
			b = b && i.getSignature().equals(this.getSignature());
		}

		return b;
	}

	public Set<Method> instantiateMethods(Type[] types){
		return null;
	}
}
