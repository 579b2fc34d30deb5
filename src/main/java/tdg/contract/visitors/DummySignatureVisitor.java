/*
 * A SignatureVisitor at API level ASM9 that walks a generic signature and records nothing. Every
 * void callback is empty, and every callback that returns a visitor hands back a fresh
 * DummySignatureVisitor, so nested parts are accepted and ignored.
 */
package tdg.contract.visitors;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.signature.SignatureVisitor;

public class DummySignatureVisitor extends SignatureVisitor{

	public DummySignatureVisitor() {
		super(Opcodes.ASM9);
	}

	@Override
	public SignatureVisitor visitArrayType() {
		return new DummySignatureVisitor();
	}

	@Override
	public void visitBaseType(char descriptor) {		
	}

	@Override
	public SignatureVisitor visitClassBound() {
		return new DummySignatureVisitor();
	}

	@Override
	public void visitClassType(String name) {
		
	}

	@Override
	public void visitEnd() {
		
	}

	@Override
	public SignatureVisitor visitExceptionType() {
		return new DummySignatureVisitor();
	}

	@Override
	public void visitFormalTypeParameter(String name) {
		
	}

	@Override
	public void visitInnerClassType(String name) {
		
	}

	@Override
	public SignatureVisitor visitInterface() {
		return new DummySignatureVisitor();
	}

	@Override
	public SignatureVisitor visitInterfaceBound() {
		return new DummySignatureVisitor();
	}

	@Override
	public SignatureVisitor visitParameterType() {
		return new DummySignatureVisitor();
	}

	@Override
	public SignatureVisitor visitReturnType() {
		return new DummySignatureVisitor();
	}

	@Override
	public SignatureVisitor visitSuperclass() {
		return new DummySignatureVisitor();
	}

	/**
	 * The no-argument visitTypeArgument is the unbounded wildcard case, so there is no nested type
	 * to visit.
	 */
	@Override
	public void visitTypeArgument() {
		
	}

	/**
	 * The wildcard character gives the bound kind and is ignored here; the argument's type goes to
	 * the returned visitor.
	 */
	@Override
	public SignatureVisitor visitTypeArgument(char wildcard) {
		return new DummySignatureVisitor();
	}

	@Override
	public void visitTypeVariable(String name) {
		
	}

}
