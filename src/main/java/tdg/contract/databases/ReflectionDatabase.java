package tdg.contract.databases;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Stack;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.Method;

import tdg.contract.exceptions.AlreadyInspectedClassException;
import tdg.contract.info.AttributeInfo;
import tdg.contract.info.MethodInfo;
import tdg.contract.info.ParameterInfo;

public class ReflectionDatabase {

	/** STATIC MAPS */
	protected static Map<String, Map<String, List<Method>>> methodDB = new HashMap<String, Map<String, List<Method>>>(); // classname --> methods declared
	protected static Map<String, List<AttributeInfo>> attributeDB = new HashMap<String, List<AttributeInfo>>();
	protected static Map<String, String> signatureDB = new HashMap<String, String>();
	protected static Map<String, Set<String>> cacheClassInstancesOf = new HashMap<String, Set<String>>(); // (classname --> set<classinstances>)
	/**
	 * These names are indexed in parallel with the instantiation arrays in cacheInstHierarchy.
	 */
	protected static Map<String, String[]> cacheInterfaceFVName = new HashMap<String, String[]>(); // (interface --> array of TypeVariable)
	protected static Map<String, Map<String, Map<String, String>>> cacheClassSignatureMap = new HashMap<String, Map<String, Map<String, String>>>(); // Associate a class with the instantiation of its interfaces (the instantiations can have no concrete type)
    // Associates an interface with the instantiation of its interfaces (only concrete instantiations) 
	protected static Map<String, Map<String, String[]>> cacheInstHierarchy = new HashMap<String, Map<String, String[]>>(); // (superclass --> inst)
	protected static Map<String, Map<Method, ParameterInfo[]>> cacheParameterName = new HashMap<String, Map<Method, ParameterInfo[]>>(); 
	
	
	/**
	 * Builds concrete bindings for each interface directly instantiated by superClass, then
	 * extends them to the interfaces those inherit. Interfaces without recorded type variable
	 * names are skipped.
	 */
	protected static Map<String, Map<String, String>> buildInstantiationsByInterfaces(String superClass) {

		Map<String, Map<String, String>> instantiations = new HashMap<String, Map<String, String>>();
		if (ReflectionDatabase.cacheInstHierarchy.containsKey(superClass)) {
			for (Entry<String, String[]> entry : ReflectionDatabase.cacheInstHierarchy.get(superClass).entrySet()) {
				String[] names = ReflectionDatabase.cacheInterfaceFVName.get(entry.getKey());
				String[] insts = entry.getValue();
				if (names != null) {
					Map<String, String> concreteInstantiations = buildInstantiations(insts, names);
					instantiations.put(entry.getKey(), concreteInstantiations);
				}
			}
		}
		/** Iterative part */
		ReflectionDatabase.incrementalInstantiationBuilding(instantiations);
		return instantiations;
	}

	/**
	 * Given a collection of concrete instantiations, looks in the database to see if interfaces actually implement other interfaces. It adds those super-interfaces
	 * with the correct type variables.
	 * @param instantiations
	 */
	private static void incrementalInstantiationBuilding(Map<String, Map<String, String>> instantiations) {

		Stack<String> pending = new Stack<String>();
		// Get all the classes/interfaces annotated with Type Variables
		pending.addAll(instantiations.keySet());
		while (!pending.isEmpty()){
			String currentInt = pending.pop();
			if (ReflectionDatabase.cacheInstHierarchy.containsKey(currentInt)) {
				for (Entry<String, String[]> entry : ReflectionDatabase.cacheInstHierarchy.get(currentInt).entrySet()) {
					Map<String, String> newM = new HashMap<String, String> ();
					//Create a new instantiation map with the superInterface of the actualInterf
					if (instantiations.containsKey(currentInt)) {
						Map<String, String> m = instantiations.get(currentInt);
						String[] names = ReflectionDatabase.cacheInterfaceFVName.get(entry.getKey());
						int i = 0;
						for (String interfEntry: entry.getValue()) {
							String cleanIEntry;
							// Drops the 10-character "[$GENERIC]" marker so the bare variable name
							// can be looked up in the current bindings. Example: current map
							// {X=java/lang/String} and super-interface list {"[$GENERIC]X"} give
							// {T=java/lang/String} for a super-interface declared as Super<T>,
							// keyed by the super-interface's own variable name.
							if (interfEntry.startsWith("[$GENERIC]")) 
								cleanIEntry = interfEntry.substring(10);
							else
								cleanIEntry = interfEntry;
							if (m!=null && m.containsKey(cleanIEntry) && names != null)
								newM.put(names[i], m.get(cleanIEntry));
							i++;
						}
						// Empty maps are not stored, but the super-interface is pushed anyway;
						// with no entry in instantiations, its own super-interfaces are then
						// skipped. An existing entry for the super-interface is replaced, not
						// merged. The walk ends only if the recorded hierarchy has no cycles.
						if (!newM.isEmpty())
							instantiations.put(entry.getKey(), newM);
						pending.push(entry.getKey());
					}
				}
			}
		}
	}

	/**
	 * Builds the instantiation of all the classes following the Class Hierarchy and the instance information about the actual
	 * class.
	 * @param superClass
	 * @param beforeClasses
	 */
	protected static void addInstantiationsByClassHierarchy(String superClass, Stack<String> beforeClasses) {

		// The stack is cloned so the caller's beforeClasses is left untouched; the raw cast is
		// needed because clone returns Object.
		Stack<String> remaining = (Stack) beforeClasses.clone();
		Stack<String> visited = new Stack<String> ();
		boolean finish = false;
		Map<String, Map<String, String>> instantiations = new HashMap<String, Map<String, String>>();
		String actualClass = superClass;
		String beforeClass = null;
		// Each step peeks the next class down the stack and asks whether it recorded an
		// instantiation of the class handled in the previous step; visited keeps the classes
		// already passed, so the chain can be replayed back up towards superClass.
		while (!remaining.isEmpty() && !finish) {
			beforeClass = remaining.peek();
			//First step: we check the last annotated class and save it in a Map
			if (cacheInstHierarchy.containsKey(beforeClass)) {
				Map<String, String[]> beforeHierarchy = cacheInstHierarchy.get(beforeClass);
				Stack<String> chain = (Stack) visited.clone();
				//We have information about the inheritance
				if (beforeHierarchy.containsKey(actualClass)) {
					String actualClass2 = actualClass;
					Map<String, String[]> chainHierarchy = beforeHierarchy;
					//We build the instantiation of the actualClass following its hierarchy
					Map<String, String> actualInstantiation = buildInstantiations(chainHierarchy.get(actualClass2), cacheInterfaceFVName.get(actualClass2));
					// Bindings are merged upward: entries found lower in the chain overwrite those
					// of the same variable higher up.
					while (!chain.isEmpty() && chainHierarchy!=null && !chainHierarchy.containsKey(superClass)) {
						actualClass2 = chain.pop();
						String[] nextInst = chainHierarchy.get(actualClass2); 
						chainHierarchy= cacheInstHierarchy.get(actualClass2); 
						Map<String, String> nextInstantiation = buildInstantiations(nextInst, cacheInterfaceFVName.get(actualClass2));
						for (Entry<String, String> entry: actualInstantiation.entrySet())
							nextInstantiation.put(entry.getKey(), entry.getValue());
						actualInstantiation = nextInstantiation;
					}
					// The search stops at the first chain yielding at least one concrete binding;
					// that result is expanded through super-interfaces and copied to every class
					// still on the stack.
					finish = !actualInstantiation.isEmpty();
					if (finish) {
						Map<String, String> finaleInstantiation = buildInstantiations(chainHierarchy.get(superClass), cacheInterfaceFVName.get(superClass));
						for (Entry<String, String> entry: actualInstantiation.entrySet())
							finaleInstantiation.put(entry.getKey(), entry.getValue());
						instantiations.put(superClass, finaleInstantiation);
						//Is there a superinterface annotated?
						ReflectionDatabase.incrementalInstantiationBuilding(instantiations);
						//generic instantiation
						addGenericInstantiationsToClasses(instantiations, remaining.subList(0, remaining.size()));
					}
				}
			}
			//Not yet finished, we pick a new class to analyze
			//We update the stacks
			actualClass = remaining.pop();
			visited.push(beforeClass);
		}
	}

	/**
	 * Builds the instantiation map form the type variables of an instance. If the type variable has no actual instantiation, the concrete type is not copied.
	 * @param insts types annotated to the instance
	 * @param names names of the formal variables
	 * @return a map linking the formal type variable with its actual instantiation (if it exist).
	 */
	protected static Map<String, String> buildInstantiations(String[] insts, String[] names) {

		Map<String, String> instantiations = new HashMap<String, String>();
		if (names!=null){
			// insts and names are parallel arrays: position i of insts binds the type variable
			// names[i], so names must be at least as long as insts. Example: insts
			// {"java/lang/String", "[$GENERIC]T"} and names {"K", "V"} give {K=java/lang/String};
			// V is left out because it is still a type variable. Null names give an empty map.
			for (int i = 0; i < insts.length; i++) {
				String actualInst = insts[i];
				if (!actualInst.startsWith("[$GENERIC]"))
					instantiations.put(names[i], actualInst);
			}
		}
		return instantiations;
	}

	//====================================================================================================================================
	// GENERICS
	//====================================================================================================================================

	/** Obtains the global instantiation of a class and saves it in the Reflection Database
	 * @param genericIntances instantiations to add
	 * @param classList classes to update
	 */
	protected static void addGenericInstantiationsToClasses(Map<String, Map<String, String>> genericIntances, List<String> classList) {

		for (String c : classList)
			ReflectionDatabase.addGenericInstantiationsToClass(genericIntances, c);

	}

	protected static void addGenericInstantiationsToClass(Map<String, Map<String, String>> genericsInstances, String c) {

		Map<String, Map<String, String>> m;
		// We need to add the new information to what have been already saved, if there is something
		if (ReflectionDatabase.cacheClassSignatureMap.containsKey(c)) {
			m = ReflectionDatabase.cacheClassSignatureMap.get(c);
		}
		else 
			m = new HashMap<String, Map<String, String>>();
		// We iterate over the keys of the genericsInstances Map
		for (Entry<String, Map<String, String>> entry : genericsInstances.entrySet()) {
			Map<String, String> m2;
			if (m.containsKey(entry.getKey())) {
				m2 = m.get(entry.getKey());
			}
			else {
				m2 = new HashMap<String, String>();
			}
			for (Entry<String, String> entry2 : entry.getValue().entrySet()) {
				m2.put(entry2.getKey(), entry2.getValue());
			}
			// If there is information for the particular interface
			if (!m2.isEmpty())
				m.put(entry.getKey(), m2);
		}
		if (!m.isEmpty() && !ReflectionDatabase.cacheClassSignatureMap.containsKey(c)) {
			ReflectionDatabase.cacheClassSignatureMap.put(c, m);
		}
	}			

	//====================================================================================================================================
	// BOOLEAN
	//====================================================================================================================================


	public static boolean isInstanceOf(String c1, String c2) throws Throwable {

		// Both names are analysed first so their instance sets exist. The search then follows
		// recorded instances depth-first; it terminates only if that relation has no cycles, and a
		// class counts as an instance of itself only if listed as such.
		if (!DatabaseEntryPoint.classInspected(c1)) {
			if (isInterface(c1))
				DatabaseEntryPoint.analyseInterfaceHierarchy(c1, null);
			else DatabaseEntryPoint.analyseClass(c1);
		}
		if (!DatabaseEntryPoint.classInspected(c2)) {
			if (isInterface(c2))
				DatabaseEntryPoint.analyseInterfaceHierarchy(c2, null);
			else DatabaseEntryPoint.analyseClass(c2);
		}
		Set<String> instances = getInstancesOf(c1);

		if (instances.contains(c2))
			return true;
		for (String inst : instances)
			if (isInstanceOf(inst, c2))
				return true;
		return false;
	}

	//====================================================================================================================================
	// EXISTTYPE
	//====================================================================================================================================


	public static String existType(String type, List<String> importClass) throws Throwable {

		String dottedType = type.replace('/', '.');
		String completeType = null;
		if (importClass==null)
			importClass= new ArrayList<String>();
		// The caller's list is modified here: "java.lang.*" is put first so java.lang types are
		// tried before the caller's imports, and every return path below removes it again. remove
		// drops only the first occurrence, so a "java.lang.*" the caller already had stays in the
		// list.
		importClass.add(0,"java.lang.*");
		for (String imp: importClass) {
			// Dropping the last character turns "java.util.*" into the prefix "java.util.", so a
			// type already written with its package, like "java/util/List", is kept as given.
			boolean isCompletePath = dottedType.startsWith(imp.substring(0, imp.length()-1));
			if (isCompletePath) 
				completeType = type;
			else if (imp.endsWith("*")) {
				completeType = imp.substring(0, imp.length()-1);
				completeType = completeType.concat(dottedType);
				completeType = completeType.replace('.','/');
			}
			else if (imp.endsWith(dottedType)) {
				completeType = imp.replace('.','/');
			}
			// If the candidate's class file is missing (IOException) or
			// AlreadyInspectedClassException is thrown, the next import is tried; any other
			// failure propagates.
			if ( completeType != null) { 
				try { 
					if (DatabaseEntryPoint.classInspected(completeType)) {
						importClass.remove("java.lang.*");
						return completeType;
					}
					else {
						DatabaseEntryPoint.analyseClass(completeType);
						importClass.remove("java.lang.*");
						return completeType;
					}
				}
				catch (IOException ioe) {} 
				catch (AlreadyInspectedClassException e) {}
				catch (Throwable te) {
					throw te;
				}
			}
		}
		// No import gave a usable class, so the name is tried exactly as passed; null means it
		// could not be loaded.
		completeType = type;
		try {
			if (DatabaseEntryPoint.classInspected(completeType)) {
				importClass.remove("java.lang.*");
				return completeType;
			}
			else {
				DatabaseEntryPoint.analyseClass(completeType);
				importClass.remove("java.lang.*");
				return completeType;
			}
		}
		catch (IOException ioe) { 
			importClass.remove("java.lang.*");
			return null;
		} 
		catch (AlreadyInspectedClassException e) { 
			importClass.remove("java.lang.*");
			return null;
		}
		catch (Throwable te) {
			throw te;
		}
	}

	//====================================================================================================================================
	// PRINTS
	//====================================================================================================================================

	//=========================================================================================================
	// public method
	//=========================================================================================================

	public static void printReflectionDatabase1() {

		System.out.println("**** REFLECTION DATABASE ****");
		System.out.println("=== Contents of cacheInterfFVName ===");
		for (Entry<String, String[]> entry : ReflectionDatabase.cacheInterfaceFVName.entrySet()) {

			System.out.println("Interface: " + entry.getKey());
			for (String c : entry.getValue())
				System.out.println("\t" + c);
		}
		System.out.println("=== Contents of cacheClassSignatureMap ===");
		for (Entry<String, Map<String, Map<String, String>>> entry : ReflectionDatabase.cacheClassSignatureMap.entrySet()) {

			System.out.println("Class: " + entry.getKey());
			Map<String, Map<String, String>> entryValue = entry.getValue();

			for (Entry<String, Map<String, String>> inter : entryValue.entrySet()) {

				System.out.println("\tInterface: " + inter.getKey());
				Map<String, String> interValue = inter.getValue();
				for (Entry<String, String> e : interValue.entrySet())
					System.out.println("\t\t" +e.getKey()+ " ==> "+e.getValue());
			}
		}
		System.out.println("=== Contents of interfInstHierarchy ===");   
		for (Entry<String, Map<String, String[]>> entry : ReflectionDatabase.cacheInstHierarchy.entrySet()) {

			System.out.println("Interface: " +entry.getKey());
			Map<String, String[]> mapentry = entry.getValue();
			for (Entry<String, String[]> interf : mapentry.entrySet()) {

				System.out.println("\tInterface: " + interf.getKey());
				for (String str : interf.getValue())
					System.out.println("\t\t" + str);
			}
		}
		System.out.println("=== Contents of cacheClassInstancesOf ===");  
		for (Entry<String, Set<String>> entry : ReflectionDatabase.cacheClassInstancesOf.entrySet()) {

			System.out.println("Class: " +entry.getKey());
			for (String c : entry.getValue())
				System.out.println("\t" +c);
		} 
		System.out.println("*************************");
	}

	public static void printReflectionDatabase2() {

		System.out.println("**** REFLECTION DATABASE 2****");
		System.out.println("=== Contents of methodDB ===");
		for (Entry<String, Map<String, List<Method>>> entry : ReflectionDatabase.methodDB.entrySet()) {
			System.out.println("Class: " + entry.getKey());
			for (Entry<String, List<Method>> lmethod : entry.getValue().entrySet()) {
				System.out.println("\tMethod name: " +lmethod.getKey());
				for (Method m : lmethod.getValue()) {
					System.out.println("\t\t" +m.getDescriptor());
				}
			}
		}
		System.out.println("=== Contents of attributeDB ===");
		for (Entry<String, List<AttributeInfo>> entry : ReflectionDatabase.attributeDB.entrySet()) {
			System.out.println("Class: "+entry.getKey());
			for (AttributeInfo a : entry.getValue())
				System.out.println("\tAttribute name: "+a.getName()+","+a.getDesc()+","
						+a.getType().getClassName()+","+a.getType().getInternalName());
		}
		System.out.println("=== Contents of signatureDB ===");
		for (Entry<String, String>entry: ReflectionDatabase.signatureDB.entrySet()) {
			System.out.println("Class: " +entry.getKey()+" => "+ entry.getValue());
		}
		System.out.println("*************************");
	}


	//=========================================================================================================
	// GETTERS AND SETTERS
	//=========================================================================================================

	//========================================
	// STATIC MAPS
	//========================================

	protected static Map<String, Map<String, String>> getInstantiations(String superClass) {

		return ReflectionDatabase.cacheClassSignatureMap.get(superClass);
	}


	/**
	 * Adds the classes in instanceList as instances of all the classes in the collection beforeClasses.
	 * Updates cacheClassInstancesOf.
	 * @param instanceList
	 * @param beforeClasses
	 */
	protected static void addInstancesOf(Collection<String> instanceList, Collection<String> beforeClasses) {

		for (String c: beforeClasses) {
			// Same in-place merge as the generic cache: an existing set is extended directly, and
			// a new set is stored only if it ends up non-empty.
			boolean b = ReflectionDatabase.cacheClassInstancesOf.containsKey(c);
			Set<String> instances;
			if (b)
				instances = ReflectionDatabase.cacheClassInstancesOf.get(c);
			else
				instances = new HashSet<String>();

			instances.addAll(instanceList);

			if (!instances.isEmpty() && !b) 
				ReflectionDatabase.cacheClassInstancesOf.put(c, instances);
		}		
	}

	/**
	 * Recovers the list of AttributeInfo recovered of the type passed as parameter.
	 * @param type
	 */
	public static List<AttributeInfo> getAttributes(String type) throws Throwable {

		if (!DatabaseEntryPoint.classInspected(type)) {
			if (isInterface(type))
				DatabaseEntryPoint.analyseInterfaceHierarchy(type, null);
			else DatabaseEntryPoint.analyseClass(type);
		}
		if (ReflectionDatabase.attributeDB.containsKey(type))
			return ReflectionDatabase.attributeDB.get(type);
		return new ArrayList<AttributeInfo>();
	}

	/**
	 * Recovers a map containing the methods of the type passed as parameter.
	 * @param type
	 */
	public static Map<String, List<MethodInfo>> getMethods(String type) throws Throwable {

		if (!DatabaseEntryPoint.classInspected(type)) {
			if (isInterface(type))
				DatabaseEntryPoint.analyseInterfaceHierarchy(type, null);
			else DatabaseEntryPoint.analyseClass(type);
		}
		// Unlike getAttributes, this returns null when the type has no recorded methods.
		if (ReflectionDatabase.methodDB.containsKey(type))
			return (Map)ReflectionDatabase.methodDB.get(type);
		return null;
	}

	/**
	 * The getters return the live shared maps, so changes made by callers affect every later
	 * lookup.
	 */
	public static Map<String, Map<String, List<Method>>> getMethodDB() {
		
		return ReflectionDatabase.methodDB;
	}

	public static Map<String, List<AttributeInfo>> getAttributeDB() {

		return ReflectionDatabase.attributeDB;
	}

	public static Map<String, String> getSignatureDB() {

		return ReflectionDatabase.signatureDB;
	}

	/**
	 * Returns a set with the name of all the classes that can be instantiated from type.
	 * @param type
	 */
	public static Set<String> getInstancesOf(String type) throws Throwable {

		// The returned set is the cached one, so changes to it affect later lookups; the empty set
		// returned for a type with no entry is not cached.
		if (DatabaseEntryPoint.classInspected(type)) {
			if (ReflectionDatabase.cacheClassInstancesOf.containsKey(type))
				return ReflectionDatabase.cacheClassInstancesOf.get(type);
		}
		else {
			if (isInterface(type))
				DatabaseEntryPoint.analyseInterfaceHierarchy(type, null);
			else DatabaseEntryPoint.analyseClass(type);
			if (ReflectionDatabase.cacheClassInstancesOf.containsKey(type))
				return ReflectionDatabase.cacheClassInstancesOf.get(type);
		}
		return new HashSet<String>();
	}

	//====================================================================================================================================
	// GETTERS
	//====================================================================================================================================

	public static Map<String, String[]> getCacheInterfaceFVName() {

		return ReflectionDatabase.cacheInterfaceFVName;
	}


	public static Map<String, Map<String, Map<String, String>>> getCacheClassSignatureMap() {

		return ReflectionDatabase.cacheClassSignatureMap;
	}


	public static Map<String, Map<String, String[]>> getCacheInstHierarchy() {

		return ReflectionDatabase.cacheInstHierarchy;
	}

	public static Map<Method, ParameterInfo[]> getParameterNames(String className) throws IOException {

		Stack<MethodEntry> pending = new Stack<MethodEntry> ();
		Map<Method,ParameterInfo[]> parameterMap = new HashMap<Method,ParameterInfo[]>();
		String actualClass =className;
		Map<String, Map<String,String>> instMap = cacheClassSignatureMap.get(className);
		// A class with no recorded interface instantiations gets an empty map, so instMap.get
		// yields null bindings instead of failing.
		if (instMap==null)
			instMap = new HashMap<String, Map<String,String>>();
		 pending.addAll(ContractDatabase.getMethodEntrySets(className, instMap));
		// Walks the superclass chain, resolving each pending method against the parameter names
		// cached for the current class; unresolved entries move on to the superclass. Stops at
		// java/lang/Object or once every entry is resolved. Each step reads a class file, hence
		// IOException.
		while (!actualClass.equals("java/lang/Object") && !pending.isEmpty()) {
		
				Map<Method, ParameterInfo[]> actualMap = cacheParameterName.get(actualClass);
				Stack<MethodEntry>  unresolved = new Stack<MethodEntry>();
				// A class with no cached parameter names leaves every entry pending for its
				// superclass.
				while (!pending.isEmpty() && actualMap!=null) {
					MethodEntry actualEntry = pending.pop();
					Map<String, String> actualInst = instMap.get(actualEntry.getInterf());
					Method mres = ContractDatabase.getMethodKey(actualMap, actualEntry.getM(), actualInst);
					if (mres==null)
						unresolved.push(actualEntry);
					else 
						parameterMap.put(mres, actualMap.get(mres));
				}
				if (actualMap!=null)
					pending=unresolved;
			ClassReader cr = new ClassReader(actualClass);
			actualClass = cr.getSuperName();
		}
		return parameterMap;
	}

	public static boolean isInterface(String c) throws IOException{

		ClassReader cr = new ClassReader(c);
		int access = cr.getAccess();
		// The class file is looked up by name on the class path, so an unknown name throws
		// IOException instead of returning false.
		if ((access & Opcodes.ACC_INTERFACE) == Opcodes.ACC_INTERFACE) 
			return true;
		return false;
	}


}
