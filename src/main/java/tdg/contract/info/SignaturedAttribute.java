/*
 * Reads an attribute's generic signature to record which type variable it uses and how many array
 * dimensions wrap it, so the attribute's type can later be resolved against a map from
 * type-variable names to descriptors. The constructor runs an ASM SignatureReader with the inner
 * visitor, which writes both fields. instantiateAttribute then builds a descriptor from the map,
 * or falls back to the erased descriptor.
 */
package tdg.contract.info;

import java.util.Map;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.signature.SignatureReader;
import org.objectweb.asm.signature.SignatureVisitor;

import tdg.contract.visitors.DummySignatureVisitor;

/**
 * This objects contain all the information of an attribute with a signature needed for instantiation
 *
 */
public class SignaturedAttribute extends AttributeInfo {
	/**
	 * Name of the type variable seen by the visitor; stays null when there is no signature or it
	 * names no type variable.
	 */
	String fv;
	/**
	 * One '[' per array dimension seen before the element type, e.g. "[[" for T[][].
	 */
	String array = "";

	public SignaturedAttribute(int access, String desc, String name, String sig){
		super(access, desc, name);
		// With no signature nothing is parsed, so fv and array keep their initial values.
		if(sig != null){
			SignatureReader sr = new SignatureReader(sig);
			SignatureVisitor sv = new AttributeSignatureVisitor();
			sr.accept(sv);
		}
	}

	/**
	 * For T[] with m mapping T to Ljava/lang/String; the result is [Ljava/lang/String;; when fv is
	 * not a key, the erased descriptor desc is returned unchanged.
	 */
	public Type instantiateAttribute(Map<String, String> m){
		Type retType;
		if(m.containsKey(fv)){
			retType = Type.getType(array + m.get(fv));
		} else
			retType = Type.getType(desc);
		return retType;
	}

	private class AttributeSignatureVisitor extends SignatureVisitor {

		AttributeSignatureVisitor() {
			super(Opcodes.ASM9);
		}

		/**
		 * Returns this same visitor, so each dimension adds to the one shared prefix that the
		 * element type later uses.
		 */
		public SignatureVisitor visitArrayType() {
			array += "[";
			return this;
		}

		public void visitBaseType(char descriptor) {
		}

		/**
		 * Bounds, type arguments and other nested parts go to a separate DummySignatureVisitor, so
		 * their callbacks never reach this visitor or change fv.
		 */
		public SignatureVisitor visitClassBound() {
			return new DummySignatureVisitor();
		}

		public void visitClassType(String name) {
		}

		public void visitEnd() {

		}

		public SignatureVisitor visitExceptionType() {
			return new DummySignatureVisitor();
		}

		public void visitFormalTypeParameter(String name) {
		}

		public void visitInnerClassType(String name) {
		}

		public SignatureVisitor visitInterface() {
			return new DummySignatureVisitor();
		}

		public SignatureVisitor visitInterfaceBound() {
			return new DummySignatureVisitor();
		}

		public SignatureVisitor visitParameterType() {
			return new DummySignatureVisitor();
		}

		public SignatureVisitor visitReturnType() {
			return new DummySignatureVisitor();
		}

		public SignatureVisitor visitSuperclass() {
			return new DummySignatureVisitor();
		}

		public void visitTypeArgument() {
		}

		public SignatureVisitor visitTypeArgument(char wildcard) {
			return new DummySignatureVisitor();
		}

		/**
		 * The last type variable reaching this visitor overwrites any earlier one.
		 */
		public void visitTypeVariable(String name) {
			fv = name;
		}

	}
}
