package tdg.contract.info;

import org.objectweb.asm.Type;

/**
 * A method parameter: the name read from the LocalVariableTable and its type.
 */
public class ParameterInfo {

	String name;
	Type type;

	public ParameterInfo(String name, Type type){
		this.name = name;
		this.type = type;
	}

	public String getName(){
		return name;
	}

	public Type getType(){
		return type;
	}

}
