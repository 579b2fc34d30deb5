package tdg.contract.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import tdg.contract.exceptions.SerializationException;

/**
 * Deep copy of an object through Java serialization. The woven code keeps such a copy of this
 * before the method body runs, so @pre values can be read from it afterwards.
 */
public class SerialClone {

	public static Object clone(Object o){
		try{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return in.readObject();
		}
		catch(Exception e){
			throw new SerializationException(o.getClass().getName());
		}
	}

}
