/*
 * For each class the JVM loads, this transformer makes sure the class has been analysed into the
 * contract databases, and rewrites its bytecode with ASM through SemContClassAdapter when
 * ContractDatabase records contracts for it. The constructor stores the contract map and the
 * selective flag in static fields, so the most recently constructed transformer decides them for
 * every instance and for getExtraContractList. In selective mode, only classes that are keys of
 * that map go past the filter, and all others are returned unchanged. Two static counters record
 * calls received and calls that passed the filter.
 */
package tdg.contract.classFileTransformers;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

import tdg.contract.adapters.SemContClassAdapter;
import tdg.contract.databases.ContractDatabase;
import tdg.contract.databases.DatabaseEntryPoint;

public class ContractClassFileTransformer implements ClassFileTransformer {

	/**
	 * Contains a list for each transformed class with additional contracts.
	 */
	static Map<String, List<String>> contractMap;
	static boolean isSelective;


	public ContractClassFileTransformer(Map<String, List<String>> cMap, boolean isSel){
		contractMap = cMap;
		isSelective = isSel;
	}

	/**
	 * Returns null for a class that is not a key. It needs a transformer to have been constructed
	 * first, because contractMap is set only by the constructor.
	 */
	public static List<String> getExtraContractList(String c){
		return contractMap.get(c);
	}

	/**
	 * Counts every call to transform, including those the selective filter returns early.
	 */
	static int numberOfTransformMethodCalls = 0;

	/**
	 * Counts calls that passed the selective filter, whether or not the bytecode ended up changed.
	 */
	static int numberOfEffectiveTransforms = 0;

	public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined, ProtectionDomain protectionDomain, byte[] classfileBuffer) throws IllegalClassFormatException {

		SemContClassAdapter ca = null;
		try{
			numberOfTransformMethodCalls ++;

			// Every early exit returns the original buffer, so the class loads exactly as it was
			// read.
			byte[] outputByteCode = classfileBuffer;

			if(isSelective && !contractMap.containsKey(className))
				return outputByteCode;

			numberOfEffectiveTransforms++;

			// Analysis runs once per class name. If it fails, the class is loaded untransformed
			// instead of failing the load.
			if(!DatabaseEntryPoint.classInspected(className)){
				try{
					DatabaseEntryPoint.analyseClass(className, classfileBuffer);
				}
				catch(Throwable e){
					System.err.println("Error inspecting " + className);
					e.printStackTrace();
					return outputByteCode;
				}
			}

			// The answer comes from the analysis just done, or from an earlier one for the same
			// name.
			if(ContractDatabase.classHasContracts(className)){

				ClassReader cr = new ClassReader(classfileBuffer);

				// COMPUTE_FRAMES makes ASM rebuild the stack map frames, and to do so it calls
				// getCommonSuperClass for merge points.
				ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES){
					// The superclasses are read from the class files: loading them here would
					// define the class being transformed a second time. An interface meets a
					// class only at java/lang/Object, which also stands for a class file that
					// is not on the class path.
					protected String getCommonSuperClass(String type1, String type2) {
						try{
							List<String> supers1 = new ArrayList<String>();
							// Example: if A extends B, then supers1 becomes [A, B,
							// java/lang/Object], and the walk up from type2 returns the first of
							// its ancestors found in that list.
							for(String c = type1; c != null; c = new ClassReader(c).getSuperName())
								supers1.add(c);
							for(String c = type2; c != null; c = new ClassReader(c).getSuperName())
								if(supers1.contains(c))
									return c;
						}
						catch(Exception e){
						}
						return "java/lang/Object";
					}
				};
				ca = new SemContClassAdapter(cw, className);
				// EXPAND_FRAMES hands frames to the adapter uncompressed; the writer recomputes
				// them anyway.
				cr.accept(ca, ClassReader.EXPAND_FRAMES);
				// A cancelled adapter leaves outputByteCode as the original buffer, discarding the
				// writer's output.
				if(!ca.wasCancelled())
					outputByteCode = cw.toByteArray();		
			}
			return outputByteCode;
		}
		catch(NullPointerException e){
			// An exception after the adapter cancelled is not printed. Both catch paths end by
			// returning null, which tells the JVM to keep the class unchanged.
			if(ca == null || !ca.wasCancelled())
				e.printStackTrace();
		}
		catch(Throwable e){
			e.printStackTrace();
		}
		return null;
	}

	public static int getNumberOfTransformCalls() {
		return numberOfTransformMethodCalls;
	}

	public static int getNumberOfEffectiveTransforms() {
		return numberOfEffectiveTransforms;
	}

}
