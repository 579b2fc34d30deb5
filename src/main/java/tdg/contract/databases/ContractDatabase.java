/*
 * A static in-memory store of contract data keyed by internal type names, queried by the
 * transformer and the compiler. cacheIC maps a contract interface to annotation types and their
 * strings at type level, and cacheIM adds a Method level between the two. cacheC gives each class
 * its ClassContractTree, whose contract list drives most queries, and cacheInterfContracts gives
 * each interface its InterfaceContractTree. For classes with an instantiation map in
 * ReflectionDatabase, generic SignaturedMethod keys are instantiated with that map before
 * comparison or return.
 */
package tdg.contract.databases;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.commons.Method;

import tdg.contract.exceptions.BadModelException;
import tdg.contract.info.ClassContractTree;
import tdg.contract.info.ContextSemanticAnnotation;
import tdg.contract.info.InterfaceContractTree;
import tdg.contract.info.SignaturedMethod;
import tdg.contract.semanticAnnotations.ImportClass;
import tdg.contract.semanticAnnotations.Model;
import tdg.contract.semanticAnnotations.Query;

public class ContractDatabase {
	
	/**
	 * Returns null for a class without an entry. getMethodList, getClassImports and
	 * getMethodEntrySets iterate the result directly, so they need classHasContracts(c) to be true
	 * first.
	 */
	public static String[] getContracts(String c){
		if(cacheC.containsKey(c))	{
			return cacheC.get(c).getContractList().toArray(new String[]{});
		}
		else{
			return null;
		}
	}

	/**
	 * Contract interface, then method, then annotation type, then the annotation strings.
	 */
	static Map<String, Map<Method, Map<Class<?>, List<String>>>> cacheIM = new HashMap<String, Map<Method, Map<Class<?>,List<String>>>>();
	static Map<String, Map<Class<?>,List<String>>> cacheIC = new HashMap<String, Map<Class<?>,List<String>>>();
	/**
	 * Class name to the tree listing the contracts that class implements.
	 */
	static Map<String, ClassContractTree> cacheC = new HashMap<String, ClassContractTree>();
	static Map<String, InterfaceContractTree> cacheInterfContracts = new HashMap<String, InterfaceContractTree>();

	public static boolean classHasContracts(String c) {
		return cacheC.containsKey(c);
	}

	public static boolean interfaceHasAnnotations(String interf){
		return (cacheIM.containsKey(interf) || cacheIC.containsKey(interf));
	}
	
	public static void printContractDatabase(){
		System.out.println("*********** CONTRACT DATABASE *************");
		System.out.println("=== Contents of cacheIC ===");
		Set<Map.Entry<String, Map<Class<?>, List<String>>>> icEntries = cacheIC.entrySet();
		for(Map.Entry<String, Map<Class<?>, List<String>>> icEntry : icEntries){
			System.out.println("\tInterface: " + icEntry.getKey());
			for(Map.Entry<Class<?>, List<String>> annoEntry : icEntry.getValue().entrySet()){
				Class<?> annoType = annoEntry.getKey();
				System.out.println("\t\t" + annoType.getName() + ":");
				for(String annotation : annoEntry.getValue()){
					System.out.println("\t\t\t" + annotation);
				}
			}
		}
		System.out.println("=== Contents of cacheIM ===");
		Set<Map.Entry<String, Map<Method, Map<Class<?>, List<String>>>>> imEntries = cacheIM.entrySet();
		for(Map.Entry<String, Map<Method, Map<Class<?>, List<String>>>> imEntry : imEntries){
			System.out.println("\tInterface: " + imEntry.getKey());
			for(Map.Entry<Method, Map<Class<?>, List<String>>> methodEntry : imEntry.getValue().entrySet()){
				Method m = methodEntry.getKey();
				System.out.println("\t\tMethod: " + m.getName());
				for(Map.Entry<Class<?>, List<String>> annoEntry : methodEntry.getValue().entrySet()){
					Class<?> annoType = annoEntry.getKey();
					System.out.println("\t\t\t" + annoType.getName() + ":");
					for(String annotation : annoEntry.getValue()){
						System.out.println("\t\t\t\t" + annotation);
					}
				}
			}
		}
		System.out.println("=== Contents of cacheC ===");
		Set<Map.Entry<String, ClassContractTree>> classEntries = cacheC.entrySet();
		for(Map.Entry<String, ClassContractTree> classEntry : classEntries){
			System.out.println("Class: " + classEntry.getKey());
			System.out.println("\t" + classEntry.getValue());
		}
		
		System.out.println("=== Contents of cacheInterfContracts ===");
		for(Map.Entry<String, InterfaceContractTree> interfEntry : cacheInterfContracts.entrySet()){
			System.out.println("Interface: " + interfEntry.getKey());
			System.out.println("\t" + interfEntry.getValue());
		}
		System.out.println("*******************************");
	}

	/**
	 * The result is a set, so equal methods from several contracts appear once. The code assumes
	 * every contract of c has a cacheIM entry.
	 */
	public static Set<Method> getMethodList(String c){

		String[] contracts = getContracts(c);
		Set<Method> methodSet = new HashSet<Method>();
		
		
		Map<String,Map<String,String>> genericMap = null;
		if(ReflectionDatabase.cacheClassSignatureMap.containsKey(c)){
			genericMap = ReflectionDatabase.cacheClassSignatureMap.get(c);
		}
		else{
			genericMap = new HashMap<String, Map<String,String>>();
		}
		
		for(String contract : contracts){
			// Only contracts with an instantiation map for c have their SignaturedMethod keys
			// instantiated. Other contracts contribute their keys as stored.
			if(genericMap.containsKey(contract)){
				Map<String,String> currentIntInsMap = genericMap.get(contract);
			
				for(Method met : cacheIM.get(contract).keySet()){
					if(met instanceof SignaturedMethod){
						SignaturedMethod sMet = (SignaturedMethod)met;
						methodSet.add(sMet.instantiateMethod(currentIntInsMap));
					}
					else
						methodSet.add(met);
				}
			}
			else{
				
				methodSet.addAll(cacheIM.get(contract).keySet());
				
			}
		}

		return methodSet;
	}

	/**
	 * getContractClassImports returns an empty list rather than null, so every contract of c ends
	 * up as a key.
	 */
	public static Map<String, List<String>> getClassImports(String c) {
		Map<String, List<String>> m = new HashMap<String, List<String>>();

		String[] contracts = getContracts(c);
		for(String contract : contracts){
			List<String> l = getContractClassImports(contract);
			if(l != null)
				m.put(contract, l);
		}
		return m;
	}

	private static List<String> getContractClassImports(String contract) {

		List<String> imports = new LinkedList<String>();
		if(cacheIC.containsKey(contract)){
			Map<Class<?>, List<String>> m = cacheIC.get(contract);
			if(m.containsKey(ImportClass.class)){
				// Returns the stored list itself, so changes by callers change the database.
				imports = m.get(ImportClass.class);
			}	
		}
		return imports;
	}

	/**
	 * Looks in c and in every contract listed in c's InterfaceContractTree, and returns true as
	 * soon as one of them marks m with Query. m must equal a stored key exactly, with no generic
	 * instantiation.
	 */
	public static boolean isQuery(Method m, String c) {

		List<String> possibleContracts = new LinkedList<String>();
		InterfaceContractTree l = cacheInterfContracts.get(c);
		if(l!= null)
			possibleContracts.addAll(l.getContractList());
		possibleContracts.add(c);
		boolean res = false;
		for(String contract: possibleContracts){
			res = res || (cacheIM.containsKey(contract) && 
					cacheIM.get(contract).containsKey(m) &&
					cacheIM.get(contract).get(m).containsKey(Query.class));
			if(res)
				break;
		}
		return res;
	}

	/**
	 * Each contract holding annotations of annoType adds one entry, with the contract name as
	 * context. The result is empty, never null, when none match.
	 */
	public static List<ContextSemanticAnnotation> getClassAnnotations(String[] contracts,
			Class<?> annoType) {
		List<ContextSemanticAnnotation> res = new LinkedList<ContextSemanticAnnotation>();
		for(String contract: contracts){
			if(cacheIC.containsKey(contract)){
				Map<Class<?>, List<String>> innerMap = cacheIC.get(contract);
				if(innerMap.containsKey(annoType)){
					List<String> anno = innerMap.get(annoType);
					res.add(new ContextSemanticAnnotation(anno, contract));
				}
			}
		}
		return res;
	}

	public static List<ContextSemanticAnnotation> getMethodAnnotations(String[] contracts,
			Class<?> annoType, Method m, String currentClass) {
		List<ContextSemanticAnnotation> res = new LinkedList<ContextSemanticAnnotation>();
		for(String contract: contracts){
			if(cacheIM.containsKey(contract)){
				Map<Method, Map<Class<?>, List<String>>> innerMap1 = cacheIM.get(contract);
				Method m2 = m;
				// When currentClass has an instantiation map for this contract, m is swapped for
				// the stored key that instantiates to it. A null swap skips the contract.
				if(ReflectionDatabase.cacheClassSignatureMap.containsKey(currentClass)){
					Map<String,Map<String,String>> instantiationMap = ReflectionDatabase.cacheClassSignatureMap.get(currentClass);
					if(instantiationMap.containsKey(contract))
						m2 = getMethodKey(innerMap1, m2, instantiationMap.get(contract));
				}	
				if(m2 != null && innerMap1.containsKey(m2)){
					Map<Class<?>, List<String>> innerMap2 = innerMap1.get(m2);
					if(innerMap2.containsKey(annoType)){
						List<String> anno = innerMap2.get(annoType);
						res.add(new ContextSemanticAnnotation(anno, contract));
					}
				}	
			}
		}
		return res;
	}

	/**
	 * Returns the stored key, not the instantiated method, so the caller can index innerMap1 with
	 * it. An exact match wins; otherwise the first SignaturedMethod whose instantiation equals m
	 * is returned, in HashMap iteration order.
	 */
	protected static Method getMethodKey(Map<Method,?> innerMap1, Method m,
			Map<String, String> map) {
		Method res = null;

		for(Method met : innerMap1.keySet()){
			if(met.equals(m)){
				res = met;
				break;
			}
			else if(!(met instanceof SignaturedMethod))
				continue;

			SignaturedMethod smet = (SignaturedMethod)met;
			if(smet.instantiateMethod(map).equals(m)){
				res = met;
				break;
			}
		}
		return res;
	}

	protected static void addContractToSets(String interf, Collection<Set<String>> interfSets) {
			
		// Adds interf to every set; sets that already contain it stay unchanged.
		for(Set<String> interfSet : interfSets){
			interfSet.add(interf);
		}
	}

	protected static void addContractsToSets(String[] interfaces,
			Collection<Set<String>> interfSets) {
		
		for(String interf: interfaces){
			addContractToSets(interf, interfSets);
		}
		
	}

	
	/**
	 * Pairs each method of each contract of className, instantiated with that contract's map when
	 * it is a SignaturedMethod, with the contract name. Contracts without a cacheIM entry
	 * contribute nothing.
	 */
	public static Collection<? extends MethodEntry> getMethodEntrySets(
			String className, Map<String, Map<String, String>> instMap) {
		
		Set<MethodEntry> res = new HashSet<MethodEntry>();
		
		for(String contract: getContracts(className)){
			Map<String,String> currentInstMap = instMap.get(contract);
			if(cacheIM.containsKey(contract)){
				for(Method m : cacheIM.get(contract).keySet()){
					Method mres = null;
					if(m instanceof SignaturedMethod)
						mres = ((SignaturedMethod)m).instantiateMethod(currentInstMap);
					else
						mres = m;
					res.add(new MethodEntry(contract, mres));
				}
			}
		}
		return res;
	}

	/**
	 * An interface passes when it has no Model annotation or no cacheIM entry. Otherwise, the
	 * first method lacking Query throws BadModelException.
	 */
	public static void checkModel(String interf, String className) throws BadModelException {
		
		// a model may only declare query methods
		if(cacheIC.containsKey(interf)){
			if(cacheIC.get(interf).containsKey(Model.class)){
				if(cacheIM.containsKey(interf)){
					for(Map.Entry<Method,Map<Class<?>,List<String>>> e : cacheIM.get(interf).entrySet()){
						if(!e.getValue().containsKey(Query.class))
							throw new BadModelException(interf, className); //Model with non-query methods
					}
				}
			}	
		}
	}
}
