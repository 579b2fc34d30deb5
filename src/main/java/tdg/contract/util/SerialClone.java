package tdg.contract.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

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
			// The copy's classes come first from the loader of the object's own class, so an object
			// whose class a custom loader defined is copied as that same class.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())){
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					try{
						return Class.forName(desc.getName(), false, o.getClass().getClassLoader());
					}
					catch(ClassNotFoundException e){
						return super.resolveClass(desc);
					}
				}
			};
			return in.readObject();
		}
		catch(Exception e){
			throw new SerializationException(o.getClass().getName());
		}
	}

}
