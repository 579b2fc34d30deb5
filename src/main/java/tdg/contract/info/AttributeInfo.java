package tdg.contract.info;

import org.objectweb.asm.Type;

/**
 * A field as read from a class file: its access flags, descriptor and name.
 */
public class AttributeInfo {

	int access;
	String desc;
	String name;

	public AttributeInfo(int access, String desc, String name){
		this.access = access;
		this.desc = desc;
		this.name = name;
	}

	public int getAccess(){
		return access;
	}

	public String getDesc(){
		return desc;
	}

	public String getName(){
		return name;
	}

	public Type getType(){
		return Type.getType(desc);
	}

}
