/*
 * Builds the contract and reflection databases for a class by walking its superclass chain with
 * ASM readers, and for interfaces by recursing through their super-interfaces. analyseClass checks
 * the shared inspectedClasses set and hands a reader to inspectClass. For each class, inspectClass
 * builds a ClassContractTree, gathers interface trees through analyseInterfaceHierarchy, and feeds
 * member, parameter-name, generic and instance-of data into ReflectionDatabase. Subclass trees
 * wait on a stack until an ancestor with contracts of its own is found; they then take it as
 * parent and are cached in ContractDatabase.cacheC. Classes count as inspected only after the
 * whole walk, while interfaces are marked as soon as they are read.
 */
package tdg.contract.databases;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import tdg.contract.classFileTransformers.ContractClassFileTransformer;
import tdg.contract.exceptions.AlreadyInspectedClassException;
import tdg.contract.info.ClassContractTree;
import tdg.contract.info.InterfaceContractTree;

public class DatabaseEntryPoint {
	
	/**
	 * Internal names already processed, shared by all calls; a name here makes analyseClass throw
	 * and stops inspectClass's upward walk.
	 */
	static Set<String> inspectedClasses = new HashSet<String>();

	public static boolean classInspected(String s)
	{
		return inspectedClasses.contains(s);
	}
	
	/**
	 * Climbs from className toward java/lang/Object, one class per iteration, stopping at the
	 * first class already inspected; an interface reader ends it before the first iteration, so
	 * nothing is recorded and className is not marked. Example: C extends B extends A, none
	 * inspected, and only A has contracts of its own. C and B are pushed on remainingTrees; at A
	 * both are popped, given A as parent and cached. A is then cached and pushed, and finally C, B
	 * and A are marked inspected.
	 */
	private static void inspectClass(ClassReader cr, String className) throws Throwable {
		List<String> classList = new LinkedList<String>();
		String superClass = className;
		// Trees of visited classes not yet linked to an ancestor with contracts, newest on top.
		Stack<ClassContractTree> remainingTrees = new Stack<ClassContractTree>();
		// Subclasses visited so far, used when recording how each superclass is instantiated.
		Stack<String> beforeClasses = new Stack<String>();
		int currentClassAccess = cr.getAccess();
		boolean finish = (currentClassAccess & Opcodes.ACC_INTERFACE) == Opcodes.ACC_INTERFACE;
		boolean firstIteration = true;
		
		while(!superClass.equals("java/lang/Object") && !finish)
		{
			List<String> instancesof = new ArrayList<String>();
			// An inspected ancestor ends the walk after this iteration, and if it has contracts
			// its cached tree becomes the parent of every pending tree; the reading steps further
			// down still run once for it.
			if(classInspected(superClass))
			{
				finish = true;
				if(ContractDatabase.classHasContracts(superClass))
				{
					ClassContractTree t = ContractDatabase.cacheC.get(superClass);
					while(!remainingTrees.isEmpty())
					{
						ClassContractTree rtc = remainingTrees.pop();
						rtc.addParent(t);
						if(!ContractDatabase.cacheC.containsKey(rtc))
						{
							ContractDatabase.cacheC.put(rtc.getRoot(),rtc);
						}
					}
				}
			}
			else
			{
				classList.add(superClass);
				ClassContractTree t = new ClassContractTree(superClass);
				String[] interfaces = cr.getInterfaces();
				Set<String> interfList = new HashSet<String>();
				interfList.addAll(Arrays.asList(interfaces));
				// Contracts attached by the transformer count like declared interfaces, and the
				// set drops any that repeat a declared one.
				List<String> extraContracts = ContractClassFileTransformer.getExtraContractList(superClass);
				if(extraContracts != null)
				{
					interfList.addAll(extraContracts);
				}
				if(!interfList.isEmpty())
				{
					for(String interfStr : interfList)
					{
						t.addIContractTrees(analyseInterfaceHierarchy(interfStr,null));
					}
				}
				// Only a class whose tree has contracts at its own level becomes a parent and a
				// cache entry; without them it stays pending along with its subclasses' trees.
				if(t.hasLevelContracts())
				{
					while(!remainingTrees.isEmpty())
					{
						ClassContractTree rtc = remainingTrees.pop();
						rtc.addParent(t);
						if(!ContractDatabase.cacheC.containsKey(rtc))
						{
							ContractDatabase.cacheC.put(rtc.getRoot(),rtc);
						}
					}
					ContractDatabase.cacheC.put(superClass,t);
				}
				// Pushed even without contracts, so a later ancestor with contracts links it too.
				remainingTrees.push(t);
				
				instancesof.addAll(interfList);
			}
			ClassReader currentReader;
			// The first class is read from the given reader, which may hold bytes passed to
			// analyseClass; later ones are loaded by name.
			if(firstIteration)
			{
				currentReader = cr;
				firstIteration = false;
			}
			else
			{
				currentReader = new ClassReader(superClass);
			}
			ClassVisitor infoVisitor = new InfoClassVisitor(superClass);
			currentReader.accept(infoVisitor, 0);
			ClassVisitor paramVisitor = new ParameterNameClassVisitor(superClass);
			cr.accept(paramVisitor, 0);
			
			String sig = ReflectionDatabase.signatureDB.get(superClass);
		    if(sig != null)
		    {
		    	// Only a class with a generic signature, stored by InfoClassVisitor just above,
		    	// has instantiations to pass on to the classes listed so far.
		    	Map<String, Map<String,String>> instantiations = ReflectionDatabase.buildInstantiationsByInterfaces(superClass);
		    	ReflectionDatabase.addGenericInstantiationsToClasses(instantiations, classList);
		    }
			
		    // Called before this class is pushed, so beforeClasses holds only its subclasses.
		    ReflectionDatabase.addInstantiationsByClassHierarchy(superClass, beforeClasses);
			
			beforeClasses.push(superClass);
			
			// Each class is recorded as an instance of its direct superclass; only newly visited
			// classes add their interfaces as well.
			instancesof.add(cr.getSuperName());
			ReflectionDatabase.addInstancesOf(instancesof,Collections.singleton(superClass));
			
			superClass = cr.getSuperName();
			cr = new ClassReader(superClass);
		}
		
		// Marking happens only here, so an exception thrown mid-walk leaves none of these classes
		// marked and a later call may retry them.
		inspectedClasses.addAll(classList);
		
	}
	
	public static void analyseClass(String className) throws Throwable {
		if(classInspected(className))
			throw new AlreadyInspectedClassException("Class already inspected");
		ClassReader cr = new ClassReader(className);
		inspectClass(cr, className);
	}
	
	/**
	 * Same check, but the first class comes from the given bytes instead of being loaded by name;
	 * its superclasses are still loaded by name.
	 */
	public static void analyseClass(String className,byte[] bytecode) throws Throwable {
		if(classInspected(className))
			throw new AlreadyInspectedClassException("Class already inspected");
		ClassReader cr = new ClassReader(bytecode);
		inspectClass(cr, className);
	}

	protected static boolean classHasGenericContracts(String c)
	{
		return ReflectionDatabase.cacheClassSignatureMap.containsKey(c);
	}
	
	/**
	 * Records the interface's info and marks it inspected, without walking its super-interfaces or
	 * building trees.
	 */
	protected static void inspectInterface(String interf) throws IOException
	{
		ClassReader cr = new ClassReader(interf);
		ClassVisitor cv = new InterfaceInfoClassVisitor(interf);
		cr.accept(cv, 0);
		inspectedClasses.add(interf);
	}
	
	/**
	 * Recursively visits interf and its super-interfaces, linking annotated interfaces into a
	 * contract tree under t. It returns this level's tree when interf is annotated, or else the
	 * trees found above it. An interface already inspected is walked again only when it has no
	 * contracts of its own.
	 */
	protected static Collection<InterfaceContractTree> analyseInterfaceHierarchy(String interf, InterfaceContractTree t) throws Throwable
	{
		Set<String> inspectingClasses = new HashSet<String>();
		Set<String> possibleInstancesOf = new HashSet<String>();
		List<InterfaceContractTree> resTrees = new LinkedList<InterfaceContractTree>();
		boolean currentIntHasAnnotations = false;
		// Read before the interface is inspected below, so the walk can tell a first visit from a
		// repeat.
		boolean interfaceWasInspected = classInspected(interf);
		if(!interfaceWasInspected)
		{
			ClassReader cr = new ClassReader(interf);
			ClassVisitor cv = new InterfaceInfoClassVisitor(interf);
			cr.accept(cv, 0);
			inspectedClasses.add(interf);
		}
		
		currentIntHasAnnotations = ContractDatabase.interfaceHasAnnotations(interf);
		InterfaceContractTree nextTree = t;
		
		boolean contractHierarchyRegistered = ContractDatabase.cacheInterfContracts.containsKey(interf);
		
		if(currentIntHasAnnotations)
		{
			// A tree already cached for this interface is reused, so every class sharing it links
			// to the same node; the parent, if any, takes it as a child and is recached under its
			// root.
			nextTree = !contractHierarchyRegistered ? new InterfaceContractTree(interf) : ContractDatabase.cacheInterfContracts.get(interf);
			if(t != null)
			{
				t.addChild(nextTree);
				ContractDatabase.cacheInterfContracts.put(t.getRoot(), t);
			}
		}
		
		// An interface without contracts keeps no tree of its own, so its super-interfaces are
		// walked again on every visit to find the trees above it.
		if(!interfaceWasInspected || !currentIntHasAnnotations)
		{
			inspectingClasses.add(interf);
			ClassReader reader = new ClassReader(interf);
			for(String currentSuperInt : reader.getInterfaces())
			{
				possibleInstancesOf.add(currentSuperInt);
				resTrees.addAll(analyseInterfaceHierarchy(currentSuperInt,nextTree));
			}
		}
		
		// A later visit to an interface without contracts records the same set again.
		if(!possibleInstancesOf.isEmpty())
		{
			ReflectionDatabase.cacheClassInstancesOf.put(interf,possibleInstancesOf);
		}
		if(t==nextTree)
			return resTrees;
		return Collections.singleton(nextTree);
	}
	
}
