package tdg.contract.databases;

import java.util.HashMap;
import java.util.Map;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.Method;

import tdg.contract.info.ParameterInfo;

/**
 * Records the parameter names of every method a class declares into
 * ReflectionDatabase.cacheParameterName. The names come from the LocalVariableTable, so they are
 * known only for classes compiled with -g; without it they stay null.
 */
public class ParameterNameClassVisitor extends ClassVisitor {

	/**
	 * The parameter map of the class, keyed as InfoClassVisitor keys its methods.
	 */
	Map<Method, ParameterInfo[]> parameterMap = new HashMap<Method, ParameterInfo[]>();

	public ParameterNameClassVisitor(String className)
	{
		super(Opcodes.ASM9);
		ReflectionDatabase.cacheParameterName.put(className, parameterMap);
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String desc,
			String signature, String[] exceptions) {
		Method method = InfoClassVisitor.newMethod(access, name, desc, signature, exceptions);
		Type[] types = method.getArgumentTypes();
		final ParameterInfo[] params = new ParameterInfo[types.length];
		// slots[i] is the local variable slot of parameter i: "this" takes slot 0 of an instance
		// method, and long and double take two slots each.
		final int[] slots = new int[types.length];
		int slot = (access & Opcodes.ACC_STATIC) == Opcodes.ACC_STATIC ? 0 : 1;
		for(int i = 0; i < types.length; i++)
		{
			params[i] = new ParameterInfo(null, types[i]);
			slots[i] = slot;
			slot += types[i].getSize();
		}
		parameterMap.put(method, params);
		return new MethodVisitor(Opcodes.ASM9){
			@Override
			public void visitLocalVariable(String name, String desc, String signature,
					Label start, Label end, int index) {
				for(int i = 0; i < slots.length; i++)
				{
					if(slots[i] == index && params[i].getName() == null)
						params[i] = new ParameterInfo(name, params[i].getType());
				}
			}
		};
	}

}
