/*
 * Collects annotation element values as strings into a list the caller owns. Array elements go
 * through a new visitor that shares the same list, so all values end up flat in visit order; enum
 * values and nested annotations add nothing.
 */
package tdg.contract.databases;

import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Opcodes;

public class InterfaceInfoAnnotationVisitor extends AnnotationVisitor {

	Class<?> type;
	List<String> valueList ;
	String interfName;
	public InterfaceInfoAnnotationVisitor(String interfName, List<String> v) {
		super(Opcodes.ASM9);
		this.interfName = interfName;
		valueList = v;
		
	}

	@Override
	public void visit(String name, Object value) {
		valueList.add(value.toString());
		
	}

	@Override
	public AnnotationVisitor visitAnnotation(String name, String desc) {
		return null;
	}

	@Override
	public AnnotationVisitor visitArray(String name) {
		return new InterfaceInfoAnnotationVisitor(interfName,valueList);
	}

	@Override
	public void visitEnd() {
		
	}

	@Override
	public void visitEnum(String name, String desc, String value) {
		
	}

}
