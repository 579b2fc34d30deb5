/*
 * Pairs a method with a string held as interf; both are set once and only read afterwards.
 */
package tdg.contract.databases;

import org.objectweb.asm.commons.Method;

public class MethodEntry {

	private String interf;
	
	private Method m;
	
	public MethodEntry(String i, Method met)
	{
		interf = i;
		m = met;
	}

	public String getInterf() {
		return interf;
	}

	public Method getM() {
		return m;
	}
}
