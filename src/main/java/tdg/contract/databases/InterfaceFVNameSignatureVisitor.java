/*
 * Parses a class signature, collecting its formal type variable names in declaration order and
 * recording which type arguments the class passes to each direct superclass or interface. Each
 * supertype is handed to an inner visitor that writes its name and argument list into
 * intFVHierarchyNames. That map is registered in ReflectionDatabase.cacheInstHierarchy under
 * interfName when the first supertype is reached, and it fills as the rest are read. Bounds,
 * method parts and anything nested deeper than one argument level go to DummySignatureVisitor and
 * are ignored.
 */
package tdg.contract.databases;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.signature.SignatureVisitor;

import tdg.contract.visitors.DummySignatureVisitor;

public class InterfaceFVNameSignatureVisitor extends SignatureVisitor {
    
    String interfName;
    ArrayList<String> fvNames;
    /**
     * Maps a supertype's internal name to its encoded type arguments; it is put in the shared
     * cache as a live reference unless a map is already there for interfName.
     */
    Map<String,String[]> intFVHierarchyNames;
    
    public InterfaceFVNameSignatureVisitor(String interf)
    {
    	super(Opcodes.ASM9);
    	interfName = interf;
        fvNames = new ArrayList<String>();
    	intFVHierarchyNames = new HashMap<String,String[]>();
    }
    
    public String[] getFVNames()
    {
        return fvNames.toArray(new String[0]);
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
        fvNames.add(name);
    }

    @Override
    public void visitInnerClassType(String name) {    
    }

    @Override
    public SignatureVisitor visitInterface() {
    	// Registered before the supertype's visitor runs, so its entries land in the cached map as
    	// they are written.
    	if(!ReflectionDatabase.cacheInstHierarchy.containsKey(interfName))
    		ReflectionDatabase.cacheInstHierarchy.put(interfName,intFVHierarchyNames);
        return new InterfaceFVHierarchySignatureVisitor();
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
    	if(!ReflectionDatabase.cacheInstHierarchy.containsKey(interfName))
    		ReflectionDatabase.cacheInstHierarchy.put(interfName,intFVHierarchyNames);

        return new InterfaceFVHierarchySignatureVisitor();
    }

    @Override
    public void visitTypeArgument() {    
    }

    @Override
    public SignatureVisitor visitTypeArgument(char wildcard) {
        return new DummySignatureVisitor();
    }

    @Override
    public void visitTypeVariable(String name) {    
    }
    
    /**
     * Encodes one supertype reference. Example: for class Foo<T> implements Map<String,T[]>, the
     * first class type sets name to java/util/Map, String becomes Ljava/lang/String; and T[]
     * becomes [$GENERIC][T; visitEnd then stores both under java/util/Map. A non-generic supertype
     * such as java/lang/Object leaves values empty and stores nothing.
     */
    private class InterfaceFVHierarchySignatureVisitor extends SignatureVisitor {
        
        ArrayList<String> values; 
        String name;
        String array;
        /**
         * Set by the first class type, which is the supertype itself; later class types are its
         * arguments.
         */
        Boolean mainClassVisited;
        /**
         * True on visitors for a single type argument, which share values with the supertype's
         * visitor but never store an entry themselves.
         */
        Boolean typeVariableVisited;
        
        public InterfaceFVHierarchySignatureVisitor()
        {
            super(Opcodes.ASM9);
            values = new ArrayList<String>();
            array = "";
            mainClassVisited = false;
            typeVariableVisited = false;
        }
        
        public InterfaceFVHierarchySignatureVisitor(Boolean mainClassVisited, Boolean typeVariableVisited, String array, ArrayList<String> values, String name)
        {
        	super(Opcodes.ASM9);
        	this.mainClassVisited = mainClassVisited;
        	this.typeVariableVisited = typeVariableVisited;
        	this.array = array;
        	this.values = values;
        	this.name = name;
		}

		@Override
        public SignatureVisitor visitArrayType() {
            // Each array dimension adds one [ prefix to whatever element the returned visitor
            // records.
            return new InterfaceFVHierarchySignatureVisitor(mainClassVisited, typeVariableVisited, this.array + "[",values,name);
        }

        @Override
        public void visitBaseType(char descriptor) {    
            values.add(this.array + descriptor);
        }

        @Override
        public SignatureVisitor visitClassBound() {
            return new DummySignatureVisitor();
        }

        @Override
        public void visitClassType(String classType) {
        	if(!mainClassVisited)
        	{
        		name = classType;
        		mainClassVisited = true;
        	}
        	else
        		values.add(this.array + "L" + classType + ";");
        	
        }

        @Override
        public void visitEnd() {
        	
        	// Only the supertype-level visitor stores, and only when it has arguments.
        	if(mainClassVisited &&	!typeVariableVisited)
        	{
        		if(!values.isEmpty())
        			intFVHierarchyNames.put(name, values.toArray(new String[0]));
        	}
        }

        @Override
        public SignatureVisitor visitExceptionType() {
            return new DummySignatureVisitor();
        }

        @Override
        public void visitFormalTypeParameter(String name) {
        
        }

        @Override
        public void visitInnerClassType(String innerName) {
        	// Outer<A>.Inner<B> names the supertype Outer$Inner, whose arguments are B alone.
        	if(!typeVariableVisited)
        	{
        		name = name + "$" + innerName;
        		values.clear();
        	}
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
            return new DummySignatureVisitor();		}

        /**
         * An unbounded * argument records nothing, so later arguments shift down one position.
         */
        @Override
        public void visitTypeArgument() {    
        }

        @Override
        public SignatureVisitor visitTypeArgument(char wildcard) {
        	// The wildcard character is not kept, so ? extends String and String give the same
        	// entry; arguments of an argument, such as the String in List<String>, go to a dummy
        	// visitor.
        	if(!typeVariableVisited)
        		return new InterfaceFVHierarchySignatureVisitor(mainClassVisited, true, this.array, values, name);
        	else
        		return new DummySignatureVisitor();
        }

        @Override
        public void visitTypeVariable(String typeVariable) {
            values.add("[$GENERIC]" + this.array + typeVariable);
        }
    }
}
