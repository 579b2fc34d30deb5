package tdg.contract.adapters;

import antlr.collections.AST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.AdviceAdapter;
import org.objectweb.asm.commons.Method;

import tdg.contract.classFileTransformers.ContractClassFileTransformer;
import tdg.contract.compiler.ByteCodeGen;
import tdg.contract.compiler.SemanticContractCompiler;
import tdg.contract.databases.ContractDatabase;
import tdg.contract.databases.ReflectionDatabase;
import tdg.contract.exceptions.SerializationException;
import tdg.contract.info.ContextSemanticAnnotation;
import tdg.contract.info.MethodInfo;
import tdg.contract.info.ParameterInfo;
import tdg.contract.info.SignaturedMethod;
import tdg.contract.info.TDGArrayExpressionInfo;
import tdg.contract.info.TDGCollectionExpressionInfo;
import tdg.contract.info.TDGExpressionInfo;
import tdg.contract.info.TDGRangedExpressionInfo;
import tdg.contract.semanticAnnotations.Init;
import tdg.contract.semanticAnnotations.Inv;
import tdg.contract.semanticAnnotations.Pos;
import tdg.contract.semanticAnnotations.Pre;

/**
 * [Resume] "Core" class that manipulates the bytecode for enabling the runtime assertion checking
 * in annotated classes/methods.
 * 
 * Adds byte code to check, in runtime, all pos/pre/inv/init semantic contracts.
 * 
 * @see ContractClassFileTransformer
 */
public class SemContClassAdapter extends ClassVisitor {
	
	/*
	 * Lista de parâmetros dos métodos.
	 */
	Map<Method,ParameterInfo[]> params;
	
	/*
	 * Sinaliza se algum erro ocorreu.
	 */
	boolean cancelled = false;
	/**
	 * True once any constraint failed to parse. The bytecode emitted up to that point is left
	 * unfinished, so the transformed class is only usable while this is false.
	 */
	public boolean wasCancelled() { return this.cancelled; }
	
	/*
	 * Nome da classe original.
	 */
	String className;
	
	/*
	 * Nome da superclasse da classe original.
	 */
	String superClass;
	
	/*
	 * Lista de contracts associadas à classe original.
	 */
	String[] contracts;
	
	/*
	 * Lista de assinaturas de @inv da classe.
	 */
	List<ContextSemanticAnnotation> constraintsInv;
	
	/*
	 * Lista de assinaturas de @init da classe.
	 */
	List<ContextSemanticAnnotation> constraintsInit;
	
	/*
	 * Lista de classes "importadas" por este arquivo de classe.
	 */
	Map<String,List<String>> importClasses;
	
	// Classe que efetivamente realiza o trabalho de parsing e bytecode generating.
	SemanticContractCompiler scc;
	
	// Configuração (ex.: tdg.generateByteCode).
    ResourceBundle bundle = ResourceBundle.getBundle("TDGConfig");
	
	// Methods with contracts that were not yet found among the methods declared in the class.
	Set<Method> remainingMethods = new HashSet<Method>();
	
	/**
	 * Constructor.
	 * 
	 * @param cv ClassVisitor.
	 * @param className Class name
	 */
	public SemContClassAdapter(ClassVisitor cv, String className) throws Throwable {
		// Parameter info is fetched first so that remainingMethods can be filled from it. The
		// Serializable check throws before the compiler is built, so a rejected class gets no
		// further setup.
		super(Opcodes.ASM9, cv);
		
		this.params = ReflectionDatabase.getParameterNames(className);
		
		this.className = className;
		// The superclass is read from the class file found under this name. It is the owner of the
		// super calls generated in visitEnd.
		ClassReader cr = new ClassReader(className);
		this.superClass = cr.getSuperName();
		
		// The set starts with every method that has parameter info. Declared methods are removed
		// as their adapters are built, and the rest are generated in visitEnd.
		remainingMethods.addAll(this.params.keySet());
		
		// Obtêm os nomes das contracts associadas à classe original.
		this.contracts = ContractDatabase.getContracts(className);
		
		// Verifica os models usados nas contracts da classe original.
		for (String contract : this.contracts)
			ContractDatabase.checkModel(contract, className);
		
		// Não podemos solucionar exceções para classes não "Serializable".
		if (!ReflectionDatabase.isInstanceOf(className, "java/io/Serializable"))
			throw new SerializationException(className);
		
		// Get the assertions of class-level.
		this.constraintsInv = ContractDatabase.getClassAnnotations(this.contracts, Inv.class);
		// Whether these lists are empty decides whether any @inv or @init code is emitted, in both
		// adapters.
		this.constraintsInit = ContractDatabase.getClassAnnotations(this.contracts, Init.class);
			
		// Lista de classes "importadas" para o compilador.
		this.importClasses = ContractDatabase.getClassImports(className);
			
		// Cria o SemanticContractCompiler para a classe.
		scc = new SemanticContractCompiler(className, importClasses, constraintsInv, constraintsInit);		
	}
	
	/**
	 * [Resume] Adiciona SemanticContracts na definição da classe.
	 * 
	 * @param version see ClassVisitor.visit
	 * @param access see ClassVisitor.visit
	 * @param name see ClassVisitor.visit
	 * @param signature see ClassVisitor.visit
	 * @param superName see ClassVisitor.visit
	 * @param interfaces see ClassVisitor.visit
	 */
	public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
		List<String> interfaceList = new ArrayList<String>();
		interfaceList.addAll(Arrays.asList(interfaces));
		List<String> extraContracts = ContractClassFileTransformer.getExtraContractList(className);
		if (extraContracts != null) {
			interfaceList.addAll(extraContracts);
		}
		// The interface list is rebuilt in a new array, with any extra contracts added after the
		// declared ones.
		super.visit(version, access, name, signature, superName, interfaceList.toArray(new String[0]));
	}
	
	/**
	 * [Resume] Manipula os métodos declarados na classe original, adicionando os semantic contracts conforme
	 * apropriado.
	 * 
	 * @param access see ClassVisitor.visitMethod
	 * @param name see ClassVisitor.visitMethod
	 * @param desc see ClassVisitor.visitMethod
	 * @param signature see ClassVisitor.visitMethod
	 * @param exceptions see ClassVisitor.visitMethod
	 * @return MethodVisitor
	 */
	public MethodVisitor visitMethod(int access, String name, String desc, String signature, String exceptions[]) {
		// Every method is declared on the next visitor first, and only the returned MethodVisitor
		// is wrapped. Static methods are passed through because the inserted code reads this from
		// local 0.
		MethodVisitor result = cv.visitMethod(access,name,desc,signature,exceptions);
		
		// Verifica se seja um método especial (<init>).
		if (name.equals("<init>"))
			result = new SemContInitMethodAdapter(result, className, access, name, desc);
		// Verifica se o método é público, não seja um método estático, e não seja um clone().
		else if ( ((access & Opcodes.ACC_PUBLIC) != 0) && ((access & Opcodes.ACC_STATIC) == 0) && !name.equals("clone") )
			result = new SemContMethodAdapter(result, className, access, name, desc,true);
		return result;
	}
	
	/**
	 * [Resume] Adiciona o campo $nestedCallsCounter e cria, para cada método com contrato que não é declarado
	 * na classe original, um método que chama o da superclasse com as verificações dos contratos.
	 */
	public void visitEnd() {
		// The field is int and has no constant value, so it is 0 until constructor code sets it to
		// Integer.MIN_VALUE. cv.visitField may return null, which the check below allows for.
		FieldVisitor fv = cv.visitField(Opcodes.ACC_PUBLIC, "$nestedCallsCounter", "I", null, null);
		if (fv != null)
			fv.visitEnd();
		
		// This runs after every declared method has been visited, so what remains are contract
		// methods this class only inherits. Each one gets an override that calls the superclass
		// implementation, wrapped in the same checks.
		for (Method remMet : remainingMethods) {
			// Get the information about this method: name, desc, access and exceptions.
			MethodInfo remMetInf = (MethodInfo) remMet;
			String sig = null;
			if (remMet instanceof SignaturedMethod)
				sig = ((SignaturedMethod) remMet).getSignature();
			int newAccess = remMetInf.getAccess();
			
			// Starts creating the new method.
			MethodVisitor methodVisitor = cv.visitMethod(newAccess, remMetInf.getName(), remMetInf.getDescriptor(), sig, remMetInf.getExceptions());
			
			SemContMethodAdapter semAdapter = new SemContMethodAdapter(methodVisitor, className, newAccess, 
																	   remMetInf.getName(), remMetInf.getDescriptor(), false);
			
			semAdapter.visitCode();
			
			// Loads the arguments required for calling super method.
			// Local var 0 has "this", the first parameter is in var 1; long and double take two slots.
			int localIndex = 1;
			// Example for a descriptor (JI)V: this is in slot 0, the long in slots 1-2, and the
			// int in slot 3.
			semAdapter.visitVarInsn(Opcodes.ALOAD, 0);
			for (Type t : remMet.getArgumentTypes()) {
				if (t == Type.VOID_TYPE) {
					;
				}
				// INT, CHAR, BOOL, SHORT, BYTE
				else if (t == Type.INT_TYPE || t == Type.CHAR_TYPE || t == Type.BOOLEAN_TYPE || t== Type.SHORT_TYPE || t == Type.BYTE_TYPE) {
					semAdapter.visitVarInsn(Opcodes.ILOAD, localIndex);
				} else if (t == Type.FLOAT_TYPE) {
					semAdapter.visitVarInsn(Opcodes.FLOAD, localIndex);
				} else if (t == Type.LONG_TYPE) {
					semAdapter.visitVarInsn(Opcodes.LLOAD, localIndex);
				} else if (t == Type.DOUBLE_TYPE) {
					semAdapter.visitVarInsn(Opcodes.DLOAD, localIndex);
				} else {
					semAdapter.visitVarInsn(Opcodes.ALOAD, localIndex);
				}
				localIndex += t.getSize();
			}
			
			// Call the superclass method of this method signature.
			semAdapter.visitMethodInsn(Opcodes.INVOKESPECIAL, this.superClass, remMetInf.getName(), remMetInf.getDescriptor());
			
			// Returns value.
			Type retType = remMetInf.getReturnType();
			// VOID_TYPE
			if (retType == Type.VOID_TYPE) {
				semAdapter.visitInsn(Opcodes.RETURN);
			}
			// INT_TYPE, CHAR_TYPE, BOOLEAN_TYPE, SHORT_TYPE, BYTE_TYPE
			else if (retType == Type.INT_TYPE || retType == Type.CHAR_TYPE || retType == Type.BOOLEAN_TYPE || retType == Type.SHORT_TYPE || retType == Type.BYTE_TYPE) {
				semAdapter.visitInsn(Opcodes.IRETURN);
			}
			// FLOAT_TYPE
			else if (retType == Type.FLOAT_TYPE) {
				semAdapter.visitInsn(Opcodes.FRETURN);
			}
			// LONG_TYPE
			else if (retType == Type.LONG_TYPE) {
				semAdapter.visitInsn(Opcodes.LRETURN);
			}
			// DOUBLE_TYPE
			else if (retType == Type.DOUBLE_TYPE) {
				semAdapter.visitInsn(Opcodes.DRETURN);
			} 
			// Otherwise, it was a reference.
			else {
				semAdapter.visitInsn(Opcodes.ARETURN);
			}
			
			semAdapter.putPos();
			
			semAdapter.visitMaxs(10, 10);
			
			semAdapter.visitEnd();
		}
	}
	
	/**
	 * [Resume] Represents a method in a class. The method can have other semantic contracts assertions.
	 */
	public class SemContMethodAdapter extends AdviceAdapter {
		
		/*
		 * Method object.
		 */
		Method method;
		
		/*
		 * Name of the class that is being currently parsed.
		 */
		String className;
		
		/*
		 * Name of the method that is being currently parsed.
		 */
		String methodName;
		
		/*
		 * Parameters taken from reflection. Used to obtain the variable name for
		 * parameter translation (e.g. "x" to var 1).
		 */
		ParameterInfo[] methodParams;
		
		/*
		 * Descriptor of the method that is being currently parsed.
		 */
		String methodDesc;
		
		/*
		 * List of the @pre constraints of the method.
		 */
		List<ContextSemanticAnnotation> constraintsPre;
		
		/*
		 * List of the parsed post constraints.
		 */
		List<ContextSemanticAnnotation> constraintsPos;
		
		/*
		 * Sinaliza se o método possui precondition (mesmo especificado por herança).
		 */
		boolean anyPreconditions = true;
		
		/*
		 * Flag para avaliar se é a primeira vez que ocorre um método de exit. Sevrá para criar corretamente a lista de assertivas.
		 */
		boolean isFirstTime = true;
		
		/*
		 * Define se o método deve ser transformado.
		 */
		boolean mustBeParsed = true;
		
		/* Labels não utilizadas. */
		Label tryMethodB = new Label();
		Label tryMethodE = new Label();
		Label handMethod = new Label();
		Label continueMethod = new Label();
		
		/**
		 * These hold local variable slots that visitCode allocates and onMethodExit reads.
		 * visitCode must therefore have run before any exit code is emitted.
		 */
		int preValue, expectedExceptionsList, expectedException, thisPre, preFailed;
		
		/**
		 * Constructor.
		 * 
		 * @param methodVisitor MethodVisitor
		 * @param className Name of the class that is being currently parsed.
		 * @param methodAccess int. Type of access (public, private, final).
		 * @param methodName Name of the method that is being currently parsed.
		 * @param methodDesc Descriptor of the method that is being currently parsed.
		 * @param isPresent whether the method is declared in the class being parsed
		 */
		public SemContMethodAdapter(MethodVisitor methodVisitor, String className, 
									int methodAccess, String methodName, String methodDesc, boolean isPresent) {
			super(Opcodes.ASM9, methodVisitor, methodAccess, methodName, methodDesc);
			
			method = new Method(methodName, methodDesc);
			this.className = className;
			this.methodName = methodName;
			this.methodDesc = methodDesc;
			
			// Search the "method" (method name and descriptor) in the known list.
			// Map's "contains" method uses "equals" method to determine if the key is present.
			this.mustBeParsed = params.containsKey(method);
			// Only methods that have an entry in params get @pre/@pos code; the rest still get the
			// counter and invariant code. A method declared in the class is removed from
			// remainingMethods here, so visitEnd does not add a second copy of it. visitEnd builds
			// its adapters with isPresent false, so the set is not changed while it is being
			// iterated.
			if (mustBeParsed && isPresent)
				remainingMethods.remove(method);
			
			// Obtêm os nomes dos parâmetros deste método.
			methodParams = params.get(method);
		}
		
		/**
		 * Gera as verificações de saída do método (como num RETURN).
		 */
		public void putPos() {
			// Emits the exit checks as if a plain RETURN had been reached. visitEnd calls it for
			// the generated overrides.
			onMethodExit(Opcodes.RETURN);
		}
		
		/**
		 * Returns a descriptor of a parameter.
		 * 
		 * @param type
		 * @return a string with the descriptor of a parameter
		 */
		private String getDescriptor (String type) {
			// Turns a source-style type name into a JVM descriptor, one "[" per array dimension.
			// Examples: "int[][]" splits into "int", "]", "]", giving "[[I"; "java/util/List"
			// gives "Ljava/util/List;". A reference name is wrapped as it stands, so it must
			// already be in slash form.
			String[] typeArray = type.split ("\\["); 
			String internalType = typeArray[0];
			String typeDesc = "";
			for (int i = 1; i < typeArray.length; i++)
				typeDesc = typeDesc + "[";
			if (internalType.equals("int"))
				typeDesc = typeDesc + "I";
			else if (internalType.equals("float"))
				typeDesc = typeDesc + "F";
			else if (internalType.equals("double"))
				typeDesc = typeDesc + "D";
			else if (internalType.equals("long"))
				typeDesc = typeDesc + "J";
			else if (internalType.equals("short"))
				typeDesc = typeDesc + "S";
			else if (internalType.equals("char"))
				typeDesc = typeDesc + "C";
			else if (internalType.equals("byte"))
				typeDesc = typeDesc + "B";
			else if (internalType.equals("boolean"))
				typeDesc = typeDesc + "Z";
			else
				typeDesc = typeDesc + "L" + internalType + ";";
			return typeDesc;
		}
		
		/**
		 * see AdviceAdapter. Corrige a construção do check da precondição.
		 */
		public void visitCode() {
			// Obtêm a precodition a partir das contracts "implementadas".
			constraintsPre = ContractDatabase.getMethodAnnotations(contracts, Pre.class, method, className);
			
			// local var para guardar o valor corrente da precondition.
			preValue = newLocal(Type.BOOLEAN_TYPE);
				
			// Create local var to save the exception found in checking pre condition.
			int preException = newLocal(Type.getType(Exception.class));
			
			// Prepara as variáveis utilizadas para guardar a lista de exceções esperadas.
			expectedException = newLocal(Type.getType(String.class));
				
			// Prepara a variável usada para guardar o sub-result de cada assertion.
			int partialResultPre = newLocal(Type.BOOLEAN_TYPE);
			
			// Salva o this original.
			thisPre = newLocal(Type.getObjectType(className));
				
			// Starts creating contract code checks, used in @pre and @pos.
			mv.visitCode();
			
			if (!cancelled) {
				// Labels usados na geração do código.
				Label lnotMaxCounter = new Label();
				Label tryPreB = newLabel();
				Label tryPreE = new Label();
				Label handPre = new Label();
				Label continuePre = new Label();
				Label lpreValueFalse = new Label();
				Label lpreCheckEnd = new Label();
				newLabel();
				
				// if (this.$nestedCallsCounter == Integer.MAX_VALUE)
				mv.visitVarInsn(Opcodes.ALOAD, 0);
				// The guard runs before the increment. If the counter wrapped from
				// Integer.MAX_VALUE to Integer.MIN_VALUE, a deeply nested call would look like an
				// outermost one and run the invariant check. Starting from MIN_VALUE, it takes
				// 2^32 - 1 nested entries to reach MAX_VALUE.
				mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
				mv.visitLdcInsn(Integer.MAX_VALUE);
				mv.visitJumpInsn(Opcodes.IF_ICMPNE, lnotMaxCounter);
				
				// throw new AssertionError("Too many nested calls");
				mv.visitTypeInsn(Opcodes.NEW, "java/lang/AssertionError");
				mv.visitInsn(Opcodes.DUP);
				mv.visitLdcInsn("Too many nested calls");
				mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/AssertionError", "<init>", "(Ljava/lang/Object;)V");
				mv.visitInsn(Opcodes.ATHROW);
				// Label lnotMaxCounter; ++this.$nestedCallsCounter
				mv.visitLabel(lnotMaxCounter);
				// The increment marks this call as in progress. Every public method it reaches on
				// this object, including those called by the constraint code below, then exits
				// with the counter above MIN_VALUE.
				mv.visitVarInsn(Opcodes.ALOAD, 0);
				mv.visitVarInsn(Opcodes.ALOAD, 0);
				mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitInsn(Opcodes.IADD);
				mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");
				
				/* PRECOND CHECKING */
				
				if (!constraintsPre.isEmpty() && mustBeParsed) {

					// Inicializa o preValue = true.
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitVarInsn(Opcodes.ISTORE, preValue);

					// preException = null;
					mv.visitInsn(Opcodes.ACONST_NULL);
					mv.visitVarInsn(Opcodes.ASTORE,preException);

					// try {
					mv.visitTryCatchBlock(tryPreB, tryPreE, handPre, "java/lang/Exception");

					mv.visitLabel(tryPreB);

					// ExceptionChecker.startList(className + methodName);
					mv.visitLdcInsn(className+methodName);
					// A new list is started under this key before any @pre runs. The addException
					// calls below fill it, and checkException reads it at exit.
					mv.visitMethodInsn(Opcodes.INVOKESTATIC,"tdg/contract/util/ExceptionsChecker","startList","(Ljava/lang/String;)V");

					// Initializa o resultado parcial do pre com true
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitVarInsn(Opcodes.ISTORE, partialResultPre);

					// String preFailed = "";
					preFailed = newLocal(Type.getType(String.class));
					mv.visitLdcInsn("");
					mv.visitVarInsn(Opcodes.ASTORE,preFailed);

					for(ContextSemanticAnnotation listPre : constraintsPre) {
						/* Obtêm a lista de semantic constraints @pre. */
						String contextInterface = listPre.getContextInterface();
						List<String> pres = listPre.getAnnotations();

						for (String pre : pres) {
							// Each constraint is evaluated with the counter raised by one more and
							// lowered again afterwards. Public methods the constraint calls on
							// this object therefore see themselves as nested and skip their own
							// invariant check.
							mv.visitVarInsn(Opcodes.ALOAD, 0);
							mv.visitVarInsn(Opcodes.ALOAD, 0);
							mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
							mv.visitInsn(Opcodes.ICONST_1);
							mv.visitInsn(Opcodes.IADD);
							mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");
							Label lnextPre = new Label();

							// ***** WE HAVE TO CREATE THE NODE TO EVALUATE THE EXPRESSION (PRE*)
							AST parsePre = scc.parseConstraint("pre",pre,contextInterface,method,methodParams);

							if (parsePre == null) {
								cancelled = true;
								return;
							}
							
							// Class which manipulates the parsed BCELs in Java bytecode instructions.
							ByteCodeGen bcg = new ByteCodeGen(className, this.mv, methodName, methodDesc, methodParams);
							
							// Lista de TDGExpressionInfo adquirida do compilador.
							List<TDGExpressionInfo> tdgExprList = scc.getTdgExprsInfo();
									
							// Creates, for each TDGExpressionInfo, the variables used for enabling TDGExpressions.
							for (TDGExpressionInfo tdgInfo : tdgExprList) {
								if (tdgInfo instanceof TDGRangedExpressionInfo) {
									TDGRangedExpressionInfo tdgRInfo = (TDGRangedExpressionInfo) tdgInfo;
									tdgRInfo.setSpecialAccess(newLocal(Type.INT_TYPE));
									tdgRInfo.setLowerRange(newLocal(Type.INT_TYPE));
									tdgRInfo.setUpperRange(newLocal(Type.INT_TYPE));
								} else if (tdgInfo instanceof TDGArrayExpressionInfo) {
									TDGArrayExpressionInfo tdgAInfo = (TDGArrayExpressionInfo) tdgInfo;
									String arrayDesc = getDescriptor (tdgAInfo.getArrayType());
									String[] splitType = arrayDesc.split("\\["); 
									// The last segment after splitting on "[" is the element
									// descriptor. For example, "[[I" gives "I" and
									// "[Ljava/lang/String;" gives "Ljava/lang/String;".
									String internalType = splitType[splitType.length - 1];
									tdgAInfo.setSpecialAccess(newLocal(Type.getType(internalType)));
									tdgAInfo.setHigherIndex(newLocal(Type.INT_TYPE));
									tdgAInfo.setIndexArrayRange(newLocal(Type.INT_TYPE));
									tdgAInfo.setArrayRange(newLocal(Type.getType(arrayDesc)));
								} else {
									TDGCollectionExpressionInfo tdgCInfo = (TDGCollectionExpressionInfo) tdgInfo;
									tdgCInfo.setSpecialAccess(newLocal(Type.getType(Object.class)));
									tdgCInfo.setIteratorRange(newLocal(Type.getType(Iterator.class)));
									tdgCInfo.setCollectionRange(newLocal(Type.getType(Collection.class)));
								}
								// A partial-result local is created only for these primitive
								// names. Any other partial type leaves it unset.
								String partialType = tdgInfo.getPartialType();
								// BOOLEAN_TYPE
								if (partialType.equals("boolean")) {
									tdgInfo.setPartialRes(newLocal(Type.BOOLEAN_TYPE));
								}
								// INT_TYPE
								else if (partialType.equals("int")) {
									tdgInfo.setPartialRes(newLocal(Type.INT_TYPE));
								}
								// SHORT_TYPE
								else if (partialType.equals("short")) {
									tdgInfo.setPartialRes(newLocal(Type.SHORT_TYPE));
								}
								// CHAR_TYPE
								else if (partialType.equals("char")) {
									tdgInfo.setPartialRes(newLocal(Type.CHAR_TYPE));
								}
								// FLOAT_TYPE
								else if (partialType.equals("float")) {
									tdgInfo.setPartialRes(newLocal(Type.FLOAT_TYPE));
								}
								// DOUBLE_TYPE
								else if (partialType.equals("double")) {
									tdgInfo.setPartialRes(newLocal(Type.DOUBLE_TYPE));
								}
								// LONG_TYPE
								else if (partialType.equals("long")) {
									tdgInfo.setPartialRes(newLocal(Type.LONG_TYPE));
								}
							}
							
							// -1 for the return value, because no result exists before the body
							// runs.
							bcg.setNecessaryVariables(expectedException, thisPre, -1, tdgExprList, true);

							// ResourceBundle.getString throws MissingResourceException if the key
							// is absent. Any value other than exactly "true" disables generation.
							if (bundle.getString("tdg.generateByteCode").equals("true"))
								scc.generateByteCode(bcg, parsePre);
							// Geração de bytecode desativada: a constraint é considerada válida.
							else {
								// Stores "java.lang.Exception" as the expected exception and
								// pushes 1 (ICONST_1). The constraint then counts as held, and the
								// stack has the same shape as with generated code.
								mv.visitLdcInsn("java.lang.Exception");
								mv.visitVarInsn(Opcodes.ASTORE, expectedException);
								mv.visitInsn(Opcodes.ICONST_1);
							}

							// Se a constraint falhou, guarda-a em preFailed e registra a exceção esperada.
							mv.visitJumpInsn(Opcodes.IFNE,lnextPre);
							mv.visitTypeInsn(Opcodes.NEW, "java/lang/StringBuilder");
							mv.visitInsn(Opcodes.DUP);
							mv.visitVarInsn(Opcodes.ALOAD,preFailed);
							// Example: if "x > 0" and "y != null" both fail, preFailed becomes
							// "\tx > 0\n\ty != null\n".
							mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/String","valueOf","(Ljava/lang/Object;)Ljava/lang/String;");
							mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/StringBuilder","<init>","(Ljava/lang/String;)V");
							mv.visitLdcInsn("\t" + pre + "\n");
							mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder","append","(Ljava/lang/String;)Ljava/lang/StringBuilder;");
							mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder","toString","()Ljava/lang/String;");
							mv.visitVarInsn(Opcodes.ASTORE,preFailed);

							// partialresult = false;
							mv.visitInsn(Opcodes.ICONST_0);
							mv.visitVarInsn(Opcodes.ISTORE,partialResultPre);

							// ExceptionChecker.addException(expectedException,className + methodName);
							mv.visitVarInsn(Opcodes.ALOAD, expectedException);
							mv.visitLdcInsn(className+methodName);
							mv.visitMethodInsn(Opcodes.INVOKESTATIC, "tdg/contract/util/ExceptionsChecker", "addException", 
																		"(Ljava/lang/String;Ljava/lang/String;)V");

							// Label nextval; --this.$nestedCallsCounter
							mv.visitLabel(lnextPre);
							mv.visitVarInsn(Opcodes.ALOAD, 0);
							mv.visitVarInsn(Opcodes.ALOAD, 0);
							mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
							mv.visitInsn(Opcodes.ICONST_1);
							mv.visitInsn(Opcodes.ISUB);
							mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");
						}
					}

					// preValue = partialresult;
					mv.visitVarInsn(Opcodes.ILOAD,partialResultPre);
					mv.visitJumpInsn(Opcodes.IFEQ,lpreValueFalse);
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitVarInsn(Opcodes.ISTORE,preValue);
					mv.visitJumpInsn(Opcodes.GOTO,lpreCheckEnd);
					mv.visitLabel(lpreValueFalse);
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitVarInsn(Opcodes.ISTORE,preValue);
					mv.visitLabel(lpreCheckEnd);

					mv.visitLabel(tryPreE);
					mv.visitJumpInsn(Opcodes.GOTO, continuePre);
					mv.visitLabel(handPre);
					// F_SAME1 means the same locals, with the caught Exception as the only
					// stack item. The exception is stored and rethrown unchanged, so an
					// error while evaluating a constraint propagates with its original type.
					mv.visitFrame(Opcodes.F_SAME1, 0, null, 1, new Object[] {"java/lang/Exception"});
					mv.visitVarInsn(Opcodes.ASTORE, preException);
					mv.visitVarInsn(Opcodes.ALOAD, preException);
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(continuePre);
				}
				else {
					// Without @pre, the whole block that matches expected exceptions is left out
					// of every exit. preValue is still set to true so that @pos runs.
					anyPreconditions = false;
					// preValue = true;
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitVarInsn(Opcodes.ISTORE, preValue);
				}
				
				/* END - PRECOND CHECKING */
				
				/* Create a serialized clone of "this". */
				// Object thisPre = SerialClone.clone(this);
				mv.visitVarInsn(Opcodes.ALOAD, 0);
				// The copy of this returned by SerialClone.clone is cast to the class and kept in
				// thisPre. It is taken after the @pre checks and before the original body runs,
				// and it is handed to the constraint code through setNecessaryVariables. The
				// Serializable check in the constructor is a precondition for this step.
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "tdg/contract/util/SerialClone", "clone", "(Ljava/lang/Object;)Ljava/lang/Object;");
				// CHECKCAST is needed because clone returns Object.
				mv.visitTypeInsn(Opcodes.CHECKCAST, className);
				mv.visitVarInsn(Opcodes.ASTORE, thisPre);
			}
		}

		/**
		 * see AdviceAdapter. Inclui as verificações usadas para invariantes, posconditions, etc.
		 */
		protected void onMethodExit(int opcode) {
			if (!cancelled) {
				// Cria exceção
				int methodException = newLocal(Type.getType(Object.class));

				int posValue = newLocal(Type.BOOLEAN_TYPE);
				int invValue = newLocal(Type.BOOLEAN_TYPE);

				// Exceções capturadas nas verificações de inv e pos.
				int invException = newLocal(Type.getType(Exception.class));
				int posException = newLocal(Type.getType(Exception.class));
				
				// Variável local do valor de retorno (-1 se não houver).
				int retValue = -1;

				// Tipo de retorno deste método.
				Type retType = Type.getReturnType(methodDesc);
				String retClassName = retType.getClassName();

				// Obtêm a lista de posconditions associadas aos métodos que implementam esta interface.
				// Obtêm apenas na primeira vez.
				if (isFirstTime) {
					// Obtêm uma lista de todas as semantic contracts @post associadas a esse método.
					constraintsPos = ContractDatabase.getMethodAnnotations(contracts, Pos.class, method, className);
					// onMethodExit runs once for each return or throw in the method, and each exit
					// gets its own copy of the checks. The @pos list is fetched once and reused,
					// while locals and labels are created anew for each exit.
					isFirstTime = false;
				}

				// Labels to be implemented.
				Label lpostCheck = new Label();
				Label lposCheck = new Label();
				Label lcheckExcInst = new Label();

				Label tryPosB = new Label();
				Label tryPosE = new Label();
				Label handPos = new Label();
				Label continuePos = new Label();
				Label lnextPos = new Label();
				Label lcheckMethodExc = new Label();

				Label lposOK = new Label();
				Label lparsePosTrue = new Label();
				Label lparsePosFalse = new Label();
				Label lnotMinCounter = new Label();

				Label tryInvB = new Label();
				Label tryInvE = new Label();
				Label handInv = new Label();
				Label continueInv = new Label();
				Label lparseInvTrue = new Label();
				Label lparseInvFalse = new Label();
				Label lnextInv = new Label();
				Label linvOK = new Label();
				Label lavoidPosCheck = new Label();
				Label lavoidExceptionThrow = new Label();

				// methodException = null;
				mv.visitInsn(Opcodes.ACONST_NULL);
				// onMethodExit is emitted just before the original return or throw instruction,
				// while that instruction's operand is still on the stack. A null methodException
				// means a normal return at run time, and every later branch tests it.
				mv.visitVarInsn(Opcodes.ASTORE, methodException);

				// Devolve o retorno deste método e salva corretamente para o caso de não ser um valor não-void.
				if (opcode == Opcodes.ATHROW) {
					// Obtêm a exceção gerada no throw.
					mv.visitVarInsn(Opcodes.ASTORE, methodException);
					
					// Crie uma vriável para guardar a exceção durante todo o método.
					retValue = newLocal(Type.getObjectType(retClassName));
					mv.visitVarInsn(Opcodes.ALOAD, methodException);
					mv.visitVarInsn(Opcodes.ASTORE, retValue);
				}
				// Ao contrário, não foi atingido um throw. Método terminou normalmente.
				else {
					// Verifica se o método é void; ao contrário, guarde os resultados.
					if (retClassName != "void") {
						// INT_TYPE
						if (retClassName == "int") {
							retValue = newLocal(Type.INT_TYPE);
							mv.visitVarInsn(Opcodes.ISTORE, retValue);
						}
						// SHORT_TYPE
						else if (retClassName == "short") {
							retValue = newLocal(Type.SHORT_TYPE);
							mv.visitVarInsn(Opcodes.ISTORE, retValue);
						}
						// CHAR_TYPE
						else if (retClassName == "char") {
							retValue = newLocal(Type.CHAR_TYPE);
							mv.visitVarInsn(Opcodes.ISTORE, retValue);
						}
						// BYTE_TYPE
						else if (retClassName == "byte") {
							retValue = newLocal(Type.BYTE_TYPE);
							mv.visitVarInsn(Opcodes.ISTORE, retValue);
						}
						// BOOLEAN_TYPE
						else if (retClassName == "boolean") {
							retValue = newLocal(Type.BOOLEAN_TYPE);
							mv.visitVarInsn(Opcodes.ISTORE, retValue);
						}
						// FLOAT_TYPE
						else if (retClassName == "float"){
							retValue = newLocal(Type.FLOAT_TYPE);
							mv.visitVarInsn(Opcodes.FSTORE, retValue);						
						}
						// LONG_TYPE
						else if (retClassName == "long"){
							retValue = newLocal(Type.LONG_TYPE);
							mv.visitVarInsn(Opcodes.LSTORE, retValue);						
						}
						// DOUBLE_TYPE
						else if (retClassName == "double"){
							retValue = newLocal(Type.DOUBLE_TYPE);
							mv.visitVarInsn(Opcodes.DSTORE, retValue);						
						}
						// Caso contrário, é uma referência.
						else {
							retValue = newLocal(retType);
							mv.visitVarInsn(Opcodes.ASTORE, retValue);
						}
					}
				}

				// --this.nestedCallsCounter, before any path below throws, so that an exit by an
				// exception also ends this call.
				mv.visitVarInsn(Opcodes.ALOAD, 0);
				mv.visitVarInsn(Opcodes.ALOAD, 0);
				mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitInsn(Opcodes.ISUB);
				mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");

				/* POSCOND CHECKING (if any) */
				
				// if (!preValue) ...
				if (anyPreconditions) {
					// A false preValue means some @pre failed. In that case the method must have
					// thrown, and the exception must match one registered under this class and
					// method name. A true preValue combined with a thrown exception is reported as
					// a contract failure too. preFailed exists exactly when anyPreconditions is
					// true, because both are set by the same branch in visitCode.
					mv.visitVarInsn(Opcodes.ILOAD, preValue);
					mv.visitJumpInsn(Opcodes.IFNE, lpostCheck);

					/* Se preValue = false, mas method não atingiu throw X, lança exception de cong.X não verificada. */
					// if method atingiu throw X, teste and ExceptionChecker.checkException(methodException, expectedExceptions);
					mv.visitVarInsn(Opcodes.ALOAD, methodException);
					mv.visitJumpInsn(Opcodes.IFNONNULL, lcheckExcInst);

					// throw new ContractCheckException...
					mv.visitTypeInsn(Opcodes.NEW, "tdg/contract/exceptions/ContractCheckException");
					mv.visitInsn(Opcodes.DUP);
					mv.visitTypeInsn(Opcodes.NEW, "java/lang/StringBuilder");
					mv.visitInsn(Opcodes.DUP);
					mv.visitLdcInsn("\nThe @pre of the method ");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "(Ljava/lang/String;)V");
					mv.visitLdcInsn("'" + methodName + "'");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn("(");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					String paramString = null;
					String params = "";
					String []paramSplit = null;
					int index = 0;
					// Builds the parameter list from simple names. Example: for
					// (Ljava/util/List;[I)V the message reads "'foo'(List, int[]) failed, ...".
					for (Type type : method.getArgumentTypes()) {
						if (index == 0) {
							paramSplit = type.getClassName().split("\\."); 
							paramString = paramSplit[paramSplit.length - 1];
							params = paramString;
							index++;
						} else {
							paramSplit = type.getClassName().split("\\."); 
							paramString = paramSplit[paramSplit.length - 1];
							params = params + ", " + paramString;
						}
					}
					mv.visitLdcInsn(params);
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn(") ");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn("failed, but no exception was thrown.\nConstraints:\n");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitVarInsn(Opcodes.ALOAD,preFailed);
					mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/String","valueOf","(Ljava/lang/Object;)Ljava/lang/String;");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder","append","(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder","toString","()Ljava/lang/String;");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "tdg/contract/exceptions/ContractCheckException", "<init>", "(Ljava/lang/String;)V");
					mv.visitInsn(Opcodes.ATHROW);

					// verifica se ExceptionChecker.checkException(methodException, expectedExceptions);
					mv.visitLabel(lcheckExcInst);
					mv.visitVarInsn(Opcodes.ALOAD, methodException);
					mv.visitLdcInsn(className + methodName);
					// ExceptionsChecker is keyed by className + methodName, the same key that
					// startList and addException use in visitCode. Overloads with the same name
					// therefore share one list.
					mv.visitMethodInsn(Opcodes.INVOKESTATIC, "tdg/contract/util/ExceptionsChecker", "checkException",
																			   "(Ljava/lang/Exception;Ljava/lang/String;)Z");
					mv.visitJumpInsn(Opcodes.IFNE, lposCheck);

					// Ao contrário, throw X
					mv.visitVarInsn(Opcodes.ALOAD, methodException);
					mv.visitLdcInsn(className + methodName);
					mv.visitMethodInsn(Opcodes.INVOKESTATIC, "tdg/contract/util/ExceptionsChecker", "throwCheckCastException",
																			   "(Ljava/lang/Exception;Ljava/lang/String;)V");
					mv.visitLabel(lpostCheck);

					// Se preValue = true && method atingiu throw Y, lança exception de method executou exceção Y no lugar errado.
					mv.visitVarInsn(Opcodes.ALOAD, methodException);
					mv.visitJumpInsn(Opcodes.IFNULL, lposCheck);

					// throw new ContractCheckException...
					mv.visitTypeInsn(Opcodes.NEW, "tdg/contract/exceptions/ContractCheckException");
					mv.visitInsn(Opcodes.DUP);
					mv.visitTypeInsn(Opcodes.NEW, "java/lang/StringBuilder");
					mv.visitInsn(Opcodes.DUP);
					mv.visitLdcInsn("\nMethod invoked: ");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "(Ljava/lang/String;)V");
					mv.visitLdcInsn("'" + methodName + "'");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn("(");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					paramString = null;
					params = "";
					paramSplit = null;
					index = 0;
					for (Type type : method.getArgumentTypes()) {
						if (index == 0) {
							paramSplit = type.getClassName().split("\\."); 
							paramString = paramSplit[paramSplit.length - 1];
							params = paramString;
							index++;
						} else {
							paramSplit = type.getClassName().split("\\."); 
							paramString = paramSplit[paramSplit.length - 1];
							params = params + ", " + paramString;
						}
					}
					mv.visitLdcInsn(params);
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn(") ");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn("No exceptions were expected, but this exception was thrown: \n\t");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitVarInsn(Opcodes.ALOAD, methodException);
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Exception", "toString", "()Ljava/lang/String;");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "toString", "()Ljava/lang/String;");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "tdg/contract/exceptions/ContractCheckException", "<init>", "(Ljava/lang/String;)V");
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(lposCheck);
				}

				/* CHECKING POSTCONDITIONS */
				// But just if preValue == true and this method executed correctly, that is, its execution didn't throw any
				// exceptions.
				if (!constraintsPos.isEmpty() && mustBeParsed && (opcode != Opcodes.ATHROW)) {
					
					// Apenas verifica se preValue == true
					mv.visitVarInsn(Opcodes.ILOAD, preValue);
					// @pos is evaluated only when every @pre held. Otherwise the code jumps
					// straight to lavoidPosCheck.
					mv.visitJumpInsn(Opcodes.IFEQ, lavoidPosCheck);
					
					// posValue = false;
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitVarInsn(Opcodes.ISTORE, posValue);
					
					// posException = null;
					mv.visitInsn(Opcodes.ACONST_NULL);
					mv.visitVarInsn(Opcodes.ASTORE,posException);

					// try {
					mv.visitTryCatchBlock(tryPosB,tryPosE,handPos,"java/lang/Exception");

					mv.visitLabel(tryPosB);

					// String posFailed = "";
					int posFailed = newLocal(Type.getType(String.class));
					mv.visitLdcInsn("");
					mv.visitVarInsn(Opcodes.ASTORE,posFailed);

					for(ContextSemanticAnnotation listPos : constraintsPos) {
						/* Obtêm a lista de semantic constraints @pos. */
						String contextInterface = listPos.getContextInterface();
						List<String> poss = listPos.getAnnotations();

						for (String pos : poss) {
							mv.visitVarInsn(Opcodes.ALOAD, 0);
							mv.visitVarInsn(Opcodes.ALOAD, 0);
							mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
							mv.visitInsn(Opcodes.ICONST_1);
							mv.visitInsn(Opcodes.IADD);
							mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");
							// posFailed is overwritten with the text of each @pos before that
							// constraint runs. The first false result jumps to lparsePosFalse, so
							// the failure message names exactly the constraint that failed.
							mv.visitLdcInsn("\t" + pos + "\n");
							mv.visitVarInsn(Opcodes.ASTORE,posFailed);
							
							// ***** WE HAVE TO CREATE THE NODE TO EVALUATE THE EXPRESSION (POS*)
							// Se o resultado for false, segue o mesmo fluxo da PRE, gerando uma exception.
							AST parsePos = scc.parseConstraint("pos",pos,contextInterface,method,methodParams);
							if (parsePos == null) {
								cancelled = true;
								return;
							}

							// Class which manipulates the parsed BCELs in Java bytecode instructions.
							ByteCodeGen bcg = new ByteCodeGen(className, this.mv, methodName, methodDesc, methodParams);
							
							// Lista de TDGExpressionInfo adquirida do compilador.
							List<TDGExpressionInfo> tdgExprList = scc.getTdgExprsInfo();
									
							// Creates, for each TDGExpressionInfo, the variables used for enabling TDGExpressions.
							for (TDGExpressionInfo tdgInfo : tdgExprList) {
								if (tdgInfo instanceof TDGRangedExpressionInfo) {
									TDGRangedExpressionInfo tdgRInfo = (TDGRangedExpressionInfo) tdgInfo;
									tdgRInfo.setSpecialAccess(newLocal(Type.INT_TYPE));
									tdgRInfo.setLowerRange(newLocal(Type.INT_TYPE));
									tdgRInfo.setUpperRange(newLocal(Type.INT_TYPE));
								} else if (tdgInfo instanceof TDGArrayExpressionInfo) {
									TDGArrayExpressionInfo tdgAInfo = (TDGArrayExpressionInfo) tdgInfo;
									String arrayDesc = getDescriptor (tdgAInfo.getArrayType());
									String[] splitType = arrayDesc.split("\\["); 
									String internalType = splitType[splitType.length - 1];
									tdgAInfo.setSpecialAccess(newLocal(Type.getType(internalType)));
									tdgAInfo.setHigherIndex(newLocal(Type.INT_TYPE));
									tdgAInfo.setIndexArrayRange(newLocal(Type.INT_TYPE));
									tdgAInfo.setArrayRange(newLocal(Type.getType(arrayDesc)));
								} else {
									TDGCollectionExpressionInfo tdgCInfo = (TDGCollectionExpressionInfo) tdgInfo;
									tdgCInfo.setSpecialAccess(newLocal(Type.getType(Object.class)));
									tdgCInfo.setIteratorRange(newLocal(Type.getType(Iterator.class)));
									tdgCInfo.setCollectionRange(newLocal(Type.getType(Collection.class)));
								}
								String partialType = tdgInfo.getPartialType();
								// BOOLEAN_TYPE
								if (partialType.equals("boolean")) {
									tdgInfo.setPartialRes(newLocal(Type.BOOLEAN_TYPE));
								}
								// INT_TYPE
								else if (partialType.equals("int")) {
									tdgInfo.setPartialRes(newLocal(Type.INT_TYPE));
								}
								// SHORT_TYPE
								else if (partialType.equals("short")) {
									tdgInfo.setPartialRes(newLocal(Type.SHORT_TYPE));
								}
								// CHAR_TYPE
								else if (partialType.equals("char")) {
									tdgInfo.setPartialRes(newLocal(Type.CHAR_TYPE));
								}
								// FLOAT_TYPE
								else if (partialType.equals("float")) {
									tdgInfo.setPartialRes(newLocal(Type.FLOAT_TYPE));
								}
								// DOUBLE_TYPE
								else if (partialType.equals("double")) {
									tdgInfo.setPartialRes(newLocal(Type.DOUBLE_TYPE));
								}
								// LONG_TYPE
								else if (partialType.equals("long")) {
									tdgInfo.setPartialRes(newLocal(Type.LONG_TYPE));
								}
							}
							
							// retValue lets @pos refer to the method result. It is -1 for void
							// methods.
							bcg.setNecessaryVariables(expectedException, thisPre, retValue, tdgExprList, true);
							
							if (bundle.getString("tdg.generateByteCode").equals("true"))
								scc.generateByteCode (bcg, parsePos);
							// Geração de bytecode desativada: a constraint é considerada válida.
							else {
								mv.visitLdcInsn("java.lang.Exception");
								mv.visitVarInsn(Opcodes.ASTORE, expectedException);
								mv.visitInsn(Opcodes.ICONST_1);
							}

							// The counter update pushes and consumes its own operands. The boolean
							// left by the constraint code therefore stays on top for the IFEQ
							// below, and the decrement happens whether the constraint held or not.
							mv.visitVarInsn(Opcodes.ALOAD, 0);
							mv.visitVarInsn(Opcodes.ALOAD, 0);
							mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
							mv.visitInsn(Opcodes.ICONST_1);
							mv.visitInsn(Opcodes.ISUB);
							mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");
							mv.visitJumpInsn(Opcodes.IFEQ,lparsePosFalse);
						}
					}
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitVarInsn(Opcodes.ISTORE,posValue);
					// The GOTO skips the false store when every constraint held.
					mv.visitJumpInsn(Opcodes.GOTO, lparsePosTrue);
					mv.visitLabel(lparsePosFalse);
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitVarInsn(Opcodes.ISTORE,posValue);
					mv.visitLabel(lparsePosTrue);

					mv.visitLabel(tryPosE);
					mv.visitJumpInsn(Opcodes.GOTO, continuePos);
					mv.visitLabel(handPos);
					mv.visitFrame(Opcodes.F_SAME1, 0, null, 1, new Object[] {"java/lang/Exception"});
					mv.visitVarInsn(Opcodes.ASTORE, posException);
					mv.visitVarInsn(Opcodes.ALOAD, posException);
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(continuePos);

					// if(posValue)
					mv.visitVarInsn(Opcodes.ILOAD, posValue);
					mv.visitJumpInsn(Opcodes.IFNE, lcheckMethodExc);

					// throw new ContractCheckException ...
					mv.visitTypeInsn(Opcodes.NEW, "tdg/contract/exceptions/ContractCheckException");
					mv.visitInsn(Opcodes.DUP);
					mv.visitTypeInsn(Opcodes.NEW, "java/lang/StringBuilder");
					mv.visitInsn(Opcodes.DUP);
					mv.visitLdcInsn("\nThe @pos of the method ");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "(Ljava/lang/String;)V");
					mv.visitLdcInsn("'" + methodName + "'");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn("(");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					String paramString = null;
					String params = "";
					String []paramSplit = null;
					int index = 0;
					for (Type type : method.getArgumentTypes()) {
						if (index == 0) {
							paramSplit = type.getClassName().split("\\."); 
							paramString = paramSplit[paramSplit.length - 1];
							params = paramString;
							index++;
						} else {
							paramSplit = type.getClassName().split("\\."); 
							paramString = paramSplit[paramSplit.length - 1];
							params = params + ", " + paramString;
						}
					}
					mv.visitLdcInsn(params);
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn(")");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn(" does not hold.\nConstraint:\n");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitVarInsn(Opcodes.ALOAD,posFailed);
					mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/String","valueOf","(Ljava/lang/Object;)Ljava/lang/String;");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "toString", "()Ljava/lang/String;");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "tdg/contract/exceptions/ContractCheckException", "<init>", "(Ljava/lang/String;)V");
					mv.visitInsn(Opcodes.ATHROW);

					// Relança a exceção do método, se houver.
					mv.visitLabel(lcheckMethodExc);
					mv.visitVarInsn(Opcodes.ALOAD, methodException);
					mv.visitJumpInsn(Opcodes.IFNULL, lposOK);

					mv.visitVarInsn(Opcodes.ALOAD, methodException);
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(lposOK);
				}
				// Relança a exceção do método, se houver.
				else {
					// For a throwing exit, the saved exception is rethrown here. The invariant
					// check below therefore runs only on normal returns.
					Label lnoPosNoExc = new Label();
					mv.visitVarInsn(Opcodes.ALOAD, methodException);
					mv.visitJumpInsn(Opcodes.IFNULL, lnoPosNoExc);
					mv.visitVarInsn(Opcodes.ALOAD, methodException);
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(lnoPosNoExc);
				}

				/* INVARIANTS CHECKING AND CREATING EXCEPTION */
				
				mv.visitLabel(lavoidPosCheck);
				// lavoidPosCheck joins the path on which @pos was skipped. Any pending exception
				// is rethrown before the invariants are checked.
				mv.visitVarInsn(Opcodes.ALOAD, methodException);
				mv.visitJumpInsn(Opcodes.IFNULL, lavoidExceptionThrow);
			    mv.visitVarInsn(Opcodes.ALOAD, methodException);
			    mv.visitInsn(Opcodes.ATHROW);
			    mv.visitLabel(lavoidExceptionThrow);
			    
				// Os invariantes só são verificados quando o contador volta a Integer.MIN_VALUE.
				mv.visitVarInsn(Opcodes.ALOAD, 0);
				// Invariants are checked only when this exit brings the counter back to
				// Integer.MIN_VALUE, the value the constructor stores. That happens only at the
				// end of the outermost public call on this object. Exits of public methods called
				// from inside another public method, or from inside a constraint, leave the
				// counter above MIN_VALUE and skip the check.
				mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
				mv.visitLdcInsn(Integer.MIN_VALUE);
				mv.visitJumpInsn(Opcodes.IF_ICMPNE, lnotMinCounter);
				
				if (!constraintsInv.isEmpty()) {
	
					// invValue = false;
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitVarInsn(Opcodes.ISTORE,invValue);
					
					// invException = null;
					mv.visitInsn(Opcodes.ACONST_NULL);
					mv.visitVarInsn(Opcodes.ASTORE,invException);
	
					// try {
					mv.visitTryCatchBlock(tryInvB,tryInvE,handInv,"java/lang/Exception");
	
					mv.visitLabel(tryInvB);
					
					// Invariants come already parsed from scc. A null key means one failed to
					// compile, which cancels the whole transformation.
					for (Map.Entry<AST, List<TDGExpressionInfo>> parseInv : scc.getInvs().entrySet()) {
						if (parseInv.getKey() == null) {
							cancelled = true;
							return;
						}
						
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
						mv.visitInsn(Opcodes.ICONST_1);
						mv.visitInsn(Opcodes.IADD);
						mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");
	
						// Inserted variables into byte code. Used by the instructions.
						ByteCodeGen bcg = new ByteCodeGen(className, this.mv, methodName, methodDesc, methodParams);
	
						// Lista de TDGExpressionInfo adquirida do compilador.
						List<TDGExpressionInfo> tdgExprListInv = parseInv.getValue();
						
						// Creates, for each TDGExpressionInfo, the variables used for enabling TDGExpressions.
						for (TDGExpressionInfo tdgInfo : tdgExprListInv) {
							// Creates the labels used by the parsetree analyser.
							tdgInfo.setContinueLabel();
							tdgInfo.setEndLabel();
							if (tdgInfo instanceof TDGRangedExpressionInfo) {
								TDGRangedExpressionInfo tdgRInfo = (TDGRangedExpressionInfo) tdgInfo;
								tdgRInfo.setSpecialAccess(newLocal(Type.INT_TYPE));
								tdgRInfo.setLowerRange(newLocal(Type.INT_TYPE));
								tdgRInfo.setUpperRange(newLocal(Type.INT_TYPE));
							} else if (tdgInfo instanceof TDGArrayExpressionInfo) {
								TDGArrayExpressionInfo tdgAInfo = (TDGArrayExpressionInfo) tdgInfo;
								String arrayDesc = getDescriptor (tdgAInfo.getArrayType());
								String[] splitType = arrayDesc.split("\\["); 
								String internalType = splitType[splitType.length - 1];
								tdgAInfo.setSpecialAccess(newLocal(Type.getType(internalType)));
								tdgAInfo.setHigherIndex(newLocal(Type.INT_TYPE));
								tdgAInfo.setIndexArrayRange(newLocal(Type.INT_TYPE));
								tdgAInfo.setArrayRange(newLocal(Type.getType(arrayDesc)));
							} else {
								TDGCollectionExpressionInfo tdgCInfo = (TDGCollectionExpressionInfo) tdgInfo;
								tdgCInfo.setSpecialAccess(newLocal(Type.getType(Object.class)));
								tdgCInfo.setIteratorRange(newLocal(Type.getType(Iterator.class)));
								tdgCInfo.setCollectionRange(newLocal(Type.getType(Collection.class)));
							}
							String partialType = tdgInfo.getPartialType();
							// BOOLEAN_TYPE
							if (partialType.equals("boolean")) {
								tdgInfo.setPartialRes(newLocal(Type.BOOLEAN_TYPE));
							}
							// INT_TYPE
							else if (partialType.equals("int")) {
								tdgInfo.setPartialRes(newLocal(Type.INT_TYPE));
							}
							// SHORT_TYPE
							else if (partialType.equals("short")) {
								tdgInfo.setPartialRes(newLocal(Type.SHORT_TYPE));
							}
							// CHAR_TYPE
							else if (partialType.equals("char")) {
								tdgInfo.setPartialRes(newLocal(Type.CHAR_TYPE));
							}
							// FLOAT_TYPE
							else if (partialType.equals("float")) {
								tdgInfo.setPartialRes(newLocal(Type.FLOAT_TYPE));
							}
							// DOUBLE_TYPE
							else if (partialType.equals("double")) {
								tdgInfo.setPartialRes(newLocal(Type.DOUBLE_TYPE));
							}
							// LONG_TYPE
							else if (partialType.equals("long")) {
								tdgInfo.setPartialRes(newLocal(Type.LONG_TYPE));
							}
						}
						
						bcg.setNecessaryVariables(expectedException, thisPre, retValue, tdgExprListInv, false);
						
						if (bundle.getString("tdg.generateByteCode").equals("true"))
							scc.generateByteCode (bcg, parseInv.getKey());
						// Geração de bytecode desativada: a constraint é considerada válida.
						else {
							mv.visitLdcInsn("java.lang.Exception");
							mv.visitVarInsn(Opcodes.ASTORE, expectedException);
							mv.visitInsn(Opcodes.ICONST_1);
						}
	
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
						mv.visitInsn(Opcodes.ICONST_1);
						mv.visitInsn(Opcodes.ISUB);
						mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");
						mv.visitJumpInsn(Opcodes.IFEQ,lparseInvFalse);
					}
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitVarInsn(Opcodes.ISTORE,invValue);
					mv.visitJumpInsn(Opcodes.GOTO, lparseInvTrue);
					mv.visitLabel(lparseInvFalse);
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitVarInsn(Opcodes.ISTORE,invValue);
					mv.visitLabel(lparseInvTrue);
	
					// Fecha o try.
					mv.visitLabel(tryInvE);
					mv.visitJumpInsn(Opcodes.GOTO, continueInv);
					mv.visitLabel(handInv);
					// The handler sees the same locals with the caught Exception on the stack, and
					// rethrows it unchanged.
					mv.visitFrame(Opcodes.F_SAME1, 0, null, 1, new Object[] {"java/lang/Exception"});
					mv.visitVarInsn(Opcodes.ASTORE, invException);
					mv.visitVarInsn(Opcodes.ALOAD, invException);
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(continueInv);
	
					// if(invValue)
					mv.visitVarInsn(Opcodes.ILOAD, invValue);
					mv.visitJumpInsn(Opcodes.IFNE, linvOK);
	
					// throw new ContractCheckException(...);
					mv.visitTypeInsn(Opcodes.NEW, "tdg/contract/exceptions/ContractCheckException");
					mv.visitInsn(Opcodes.DUP);
					mv.visitTypeInsn(Opcodes.NEW, "java/lang/StringBuilder");
					mv.visitInsn(Opcodes.DUP);
					mv.visitLdcInsn("\nThe @inv of the class ");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "(Ljava/lang/String;)V");
					mv.visitLdcInsn("'");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn(className);
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn("'");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn(" does not hold.");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "toString", "()Ljava/lang/String;");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "tdg/contract/exceptions/ContractCheckException", "<init>", "(Ljava/lang/String;)V");
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(linvOK);
				}
				
				mv.visitLabel(lnotMinCounter);
	
				// Se o método não foi lançado uma exceção, devolve o return.
				if (opcode != Opcodes.ATHROW){
					// The saved result is pushed back so that the original return instruction
					// after this code still finds its operand. The checks in between must leave
					// the stack exactly as they found it.
					if (retClassName != "void") {
						// INT_TYPE, CHAR_TYPE, BOOLEAN_TYPE, SHORT_TYPE, BYTE_TYPE
						if (retClassName == "int" || retClassName == "char" || retClassName == "boolean" || retClassName== "short" || retClassName == "byte") {
							mv.visitVarInsn(Opcodes.ILOAD,retValue);
						}
						// FLOAT_TYPE
						else if (retClassName == "float") {
							mv.visitVarInsn(Opcodes.FLOAD,retValue);
						}
						// LONG_TYPE
						else if (retClassName == "long") {
							mv.visitVarInsn(Opcodes.LLOAD,retValue);
						}
						// DOUBLE_TYPE
						else if (retClassName == "double") {
							mv.visitVarInsn(Opcodes.DLOAD,retValue);
						}
						// Caso contrário, devolve a referência.
						else
							mv.visitVarInsn(Opcodes.ALOAD,retValue);
					}
				}
				// Devolve a exception.
				else
					mv.visitVarInsn(Opcodes.ALOAD, methodException);
			}
		}
		
	}
	
	/**
	 * [Resume] Adapter dos construtores: inicializa o contador de chamadas aninhadas e, na saída,
	 * verifica os @init e os @inv da classe.
	 */
	public class SemContInitMethodAdapter extends AdviceAdapter {
		
		/*
		 * Method object.
		 */
	 	Method method;
	 	
	 	/*
	 	 * Name of the method that is being currently parsed.
	 	 */
		String methodName = "";
		
		/*
		 * Label não utilizada.
		 */
		Label label = new Label();
		
		/*
		 * Name of the class that is being currently parsed.
		 */
		String className = "";
		
		/*
		 * Parameters taken from reflection. Used to obtain the variable name for
		 * parameter translation (e.g. "x" to var 1).
		 */
		ParameterInfo[] methodParams;
		
		/*
		 * Flag para avaliar se é a primeira vez.
		 */
		boolean isFirstTime = true;
		
		/**
		 * Constructor.
		 * 
		 * @param methodVisitor MethodVisitor
		 * @param className Name of the class that is being currently parsed.
		 * @param methodAccess int. Type of access (public, private, final).
		 * @param methodName Name of the method that is being currently parsed.
		 * @param methodDesc Descriptor of the method that is being currently parsed.
		 */
		public SemContInitMethodAdapter(MethodVisitor methodVisitor, String className,
						  			int methodAccess, String methodName, String methodDesc) {
			super(Opcodes.ASM9, methodVisitor, methodAccess, methodName, methodDesc);
			
			this.method = new Method(methodName, methodDesc);
			this.className = className;
			
			// Obtêm os nomes dos parâmetros deste método.
			methodParams = params.get(method);
		}
		
		/**
		 * Returns a descriptor of a parameter.
		 * 
		 * @param type
		 * @return a string with the descriptor of a parameter
		 */
		private String getDescriptor(String type) {
			String[] typeArray = type.split("\\["); 
			String internalType = typeArray[0];
			String typeDesc = "";
			for (int i = 1; i < typeArray.length; i++)
				typeDesc = typeDesc + "[";
			if (internalType.equals("int"))
				typeDesc = typeDesc + "I";
			else if (internalType.equals("float"))
				typeDesc = typeDesc + "F";
			else if (internalType.equals("double"))
				typeDesc = typeDesc + "D";
			else if (internalType.equals("long"))
				typeDesc = typeDesc + "J";
			else if (internalType.equals("short"))
				typeDesc = typeDesc + "S";
			else if (internalType.equals("char"))
				typeDesc = typeDesc + "C";
			else if (internalType.equals("byte"))
				typeDesc = typeDesc + "B";
			else if (internalType.equals("boolean"))
				typeDesc = typeDesc + "Z";
			else
				typeDesc = typeDesc + "L" + internalType + ";";
			return typeDesc;
		}
		
		/**
		 * see AdviceAdapter. Inicializa o contador de chamadas aninhadas.
		 */
		protected void onMethodEnter() {
			// this.$nestedCallsCounter = Integer.MIN_VALUE;
			mv.visitVarInsn(Opcodes.ALOAD, 0);
			// AdviceAdapter calls onMethodEnter for constructors only after the superclass or
			// this(...) constructor call. At that point this may be written. Integer.MIN_VALUE
			// means no public call is in progress.
			mv.visitLdcInsn(Integer.MIN_VALUE);
			mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");
		}
		
		/**
		 * see AdviceAdapter. Inclui as verificações de @init e de invariantes.
		 */
		protected void onMethodExit(int opcode) {
			// Runs at every constructor exit, @init first and then @inv. Here invariants are not
			// gated by the counter.
			if (!cancelled) {
				// Checking INITS
				if (!constraintsInit.isEmpty()) {
					int initValue = newLocal(Type.BOOLEAN_TYPE);
					// Create local var to save initException found on checking inits.
					int initException = newLocal(Type.getType(Exception.class));
					
					Label tryInitB = new Label();
					Label tryInitE = new Label();
					Label handInit = new Label();
					Label continueInit = new Label();
					Label lnextInit = new Label();
					Label linitOK = new Label();
					
					Label lparseInitTrue = new Label();
					Label lparseInitFalse = new Label();

					// initValue = false;
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitVarInsn(Opcodes.ISTORE,initValue);

					// initException = null;
					mv.visitInsn(Opcodes.ACONST_NULL);
					mv.visitVarInsn(Opcodes.ASTORE,initException);

					// try {
					mv.visitTryCatchBlock(tryInitB,tryInitE,handInit,"java/lang/Exception");

					mv.visitLabel(tryInitB);

					for (Map.Entry<AST, List<TDGExpressionInfo>> parseInit : scc.getInits().entrySet()) {
						if (parseInit.getKey() == null) {
							cancelled = true;
							return;
						}

						// ++this.$nestedCallsCounter
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
						mv.visitInsn(Opcodes.ICONST_1);
						mv.visitInsn(Opcodes.IADD);
						mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");

						// to check the init.
						ByteCodeGen bcg = new ByteCodeGen(className, this.mv, methodName, methodDesc, null);
						
						// Lista de TDGExpressionInfo adquirida do compilador.
						List<TDGExpressionInfo> tdgExprList = parseInit.getValue();
						
						// Creates, for each TDGExpressionInfo, the variables used for enabling TDGExpressions.
						for (TDGExpressionInfo tdgInfo : tdgExprList) {
							if (tdgInfo instanceof TDGRangedExpressionInfo) {
								TDGRangedExpressionInfo tdgRInfo = (TDGRangedExpressionInfo) tdgInfo;
								tdgRInfo.setSpecialAccess(newLocal(Type.INT_TYPE));
								tdgRInfo.setLowerRange(newLocal(Type.INT_TYPE));
								tdgRInfo.setUpperRange(newLocal(Type.INT_TYPE));
							} else if (tdgInfo instanceof TDGArrayExpressionInfo) {
								TDGArrayExpressionInfo tdgAInfo = (TDGArrayExpressionInfo) tdgInfo;
								String arrayDesc = getDescriptor (tdgAInfo.getArrayType());
								String[] splitType = arrayDesc.split("\\["); 
								String internalType = splitType[splitType.length - 1];
								tdgAInfo.setSpecialAccess(newLocal(Type.getType(internalType)));
								tdgAInfo.setHigherIndex(newLocal(Type.INT_TYPE));
								tdgAInfo.setIndexArrayRange(newLocal(Type.INT_TYPE));
								tdgAInfo.setArrayRange(newLocal(Type.getType(arrayDesc)));
							} else {
								TDGCollectionExpressionInfo tdgCInfo = (TDGCollectionExpressionInfo) tdgInfo;
								tdgCInfo.setSpecialAccess(newLocal(Type.getType(Object.class)));
								tdgCInfo.setIteratorRange(newLocal(Type.getType(Iterator.class)));
								tdgCInfo.setCollectionRange(newLocal(Type.getType(Collection.class)));
							}
							String partialType = tdgInfo.getPartialType();
							// BOOLEAN_TYPE
							if (partialType.equals("boolean")) {
								tdgInfo.setPartialRes(newLocal(Type.BOOLEAN_TYPE));
							}
							// INT_TYPE
							else if (partialType.equals("int")) {
								tdgInfo.setPartialRes(newLocal(Type.INT_TYPE));
							}
							// SHORT_TYPE
							else if (partialType.equals("short")) {
								tdgInfo.setPartialRes(newLocal(Type.SHORT_TYPE));
							}
							// CHAR_TYPE
							else if (partialType.equals("char")) {
								tdgInfo.setPartialRes(newLocal(Type.CHAR_TYPE));
							}
							// FLOAT_TYPE
							else if (partialType.equals("float")) {
								tdgInfo.setPartialRes(newLocal(Type.FLOAT_TYPE));
							}
							// DOUBLE_TYPE
							else if (partialType.equals("double")) {
								tdgInfo.setPartialRes(newLocal(Type.DOUBLE_TYPE));
							}
							// LONG_TYPE
							else if (partialType.equals("long")) {
								tdgInfo.setPartialRes(newLocal(Type.LONG_TYPE));
							}
						}
						
						// Constructors have no expected exception, no snapshot of this and no
						// return value local, so -1 is passed for each.
						bcg.setNecessaryVariables(-1, -1, -1, tdgExprList, false);

						if (bundle.getString("tdg.generateByteCode").equals("true"))
							scc.generateByteCode (bcg, parseInit.getKey());
						// Geração de bytecode desativada: a constraint é considerada válida.
						else 
							mv.visitInsn(Opcodes.ICONST_1);
					
						// --this.$nestedCallsCounter; se a constraint falhou, initValue = false.
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
						mv.visitInsn(Opcodes.ICONST_1);
						mv.visitInsn(Opcodes.ISUB);
						mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");
						// IFEQ consumes the constraint result left below the stack-neutral counter
						// update. The first false result skips the remaining @init.
						mv.visitJumpInsn(Opcodes.IFEQ,lparseInitFalse);
					}
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitVarInsn(Opcodes.ISTORE,initValue);
					mv.visitJumpInsn(Opcodes.GOTO, lparseInitTrue);
					mv.visitLabel(lparseInitFalse);
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitVarInsn(Opcodes.ISTORE,initValue);
					mv.visitLabel(lparseInitTrue);

					// Fecha o try.
					mv.visitLabel(tryInitE);
					mv.visitJumpInsn(Opcodes.GOTO, continueInit);
					mv.visitLabel(handInit);
					mv.visitFrame(Opcodes.F_SAME1, 0, null, 1, new Object[] {"java/lang/Exception"});
					mv.visitVarInsn(Opcodes.ASTORE, initException);
					mv.visitVarInsn(Opcodes.ALOAD, initException);
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(continueInit);

					// if(initValue)
					mv.visitVarInsn(Opcodes.ILOAD, initValue);
					mv.visitJumpInsn(Opcodes.IFNE, linitOK);

					// throw new ContractCheckException(...);
					mv.visitTypeInsn(Opcodes.NEW, "tdg/contract/exceptions/ContractCheckException");
					mv.visitInsn(Opcodes.DUP);
					mv.visitTypeInsn(Opcodes.NEW, "java/lang/StringBuilder");
					mv.visitInsn(Opcodes.DUP);
					mv.visitLdcInsn("\nThe @init of the class ");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "(Ljava/lang/String;)V");
					mv.visitLdcInsn("'");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn(className);
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn("'");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn(" does not hold.");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "toString", "()Ljava/lang/String;");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "tdg/contract/exceptions/ContractCheckException", "<init>", "(Ljava/lang/String;)V");
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(linitOK);
				}

				// Checking INVARIANTS
				if (!constraintsInv.isEmpty()) {
					int invValue = newLocal(Type.BOOLEAN_TYPE);
					// Create local var to save invException found on checking invariants.
					int invException = newLocal(Type.getType(Exception.class));
					
					Label tryInvB = new Label();
					Label tryInvE = new Label();
					Label handInv = new Label();
					Label continueInv = new Label();
					Label lnextInv = new Label();
					Label linvOK = new Label();
					
					Label lparseInvTrue = new Label();
					Label lparseInvFalse = new Label();

					// invValue = false;
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitVarInsn(Opcodes.ISTORE,invValue);

					// invException = null;
					mv.visitInsn(Opcodes.ACONST_NULL);
					mv.visitVarInsn(Opcodes.ASTORE,invException);

					// try {
					mv.visitTryCatchBlock(tryInvB,tryInvE,handInv,"java/lang/Exception");

					mv.visitLabel(tryInvB);

					for (Map.Entry<AST, List<TDGExpressionInfo>> parseInv : scc.getInvs().entrySet()) {
						if (parseInv.getKey() == null) {
							cancelled = true;
							return;
						}

						// ++this.$nestedCallsCounter
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
						mv.visitInsn(Opcodes.ICONST_1);
						mv.visitInsn(Opcodes.IADD);
						mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");

						// to check the invariant.
						ByteCodeGen bcg = new ByteCodeGen(className, this.mv, methodName, methodDesc, methodParams);
						
						// Lista de TDGExpressionInfo adquirida do compilador.
						List<TDGExpressionInfo> tdgExprList = parseInv.getValue();
						
						// Creates, for each TDGExpressionInfo, the variables used for enabling TDGExpressions.
						for (TDGExpressionInfo tdgInfo : tdgExprList) {
							if (tdgInfo instanceof TDGRangedExpressionInfo) {
								TDGRangedExpressionInfo tdgRInfo = (TDGRangedExpressionInfo) tdgInfo;
								tdgRInfo.setSpecialAccess(newLocal(Type.INT_TYPE));
								tdgRInfo.setLowerRange(newLocal(Type.INT_TYPE));
								tdgRInfo.setUpperRange(newLocal(Type.INT_TYPE));
							} else if (tdgInfo instanceof TDGArrayExpressionInfo) {
								TDGArrayExpressionInfo tdgAInfo = (TDGArrayExpressionInfo) tdgInfo;
								String arrayDesc = getDescriptor (tdgAInfo.getArrayType());
								String[] splitType = arrayDesc.split("\\["); 
								String internalType = splitType[splitType.length - 1];
								tdgAInfo.setSpecialAccess(newLocal(Type.getType(internalType)));
								tdgAInfo.setHigherIndex(newLocal(Type.INT_TYPE));
								tdgAInfo.setIndexArrayRange(newLocal(Type.INT_TYPE));
								tdgAInfo.setArrayRange(newLocal(Type.getType(arrayDesc)));
							} else {
								TDGCollectionExpressionInfo tdgCInfo = (TDGCollectionExpressionInfo) tdgInfo;
								tdgCInfo.setSpecialAccess(newLocal(Type.getType(Object.class)));
								tdgCInfo.setIteratorRange(newLocal(Type.getType(Iterator.class)));
								tdgCInfo.setCollectionRange(newLocal(Type.getType(Collection.class)));
							}
							String partialType = tdgInfo.getPartialType();
							// BOOLEAN_TYPE
							if (partialType.equals("boolean")) {
								tdgInfo.setPartialRes(newLocal(Type.BOOLEAN_TYPE));
							}
							// INT_TYPE
							else if (partialType.equals("int")) {
								tdgInfo.setPartialRes(newLocal(Type.INT_TYPE));
							}
							// SHORT_TYPE
							else if (partialType.equals("short")) {
								tdgInfo.setPartialRes(newLocal(Type.SHORT_TYPE));
							}
							// CHAR_TYPE
							else if (partialType.equals("char")) {
								tdgInfo.setPartialRes(newLocal(Type.CHAR_TYPE));
							}
							// FLOAT_TYPE
							else if (partialType.equals("float")) {
								tdgInfo.setPartialRes(newLocal(Type.FLOAT_TYPE));
							}
							// DOUBLE_TYPE
							else if (partialType.equals("double")) {
								tdgInfo.setPartialRes(newLocal(Type.DOUBLE_TYPE));
							}
							// LONG_TYPE
							else if (partialType.equals("long")) {
								tdgInfo.setPartialRes(newLocal(Type.LONG_TYPE));
							}
						}
						
						bcg.setNecessaryVariables(-1, -1, -1, tdgExprList, false);
						
						if (bundle.getString("tdg.generateByteCode").equals("true"))
							scc.generateByteCode (bcg, parseInv.getKey());
						// Geração de bytecode desativada: a constraint é considerada válida.
						else 
							mv.visitInsn(Opcodes.ICONST_1);
					
						// --this.$nestedCallsCounter; se a constraint falhou, invValue = false.
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitVarInsn(Opcodes.ALOAD, 0);
						mv.visitFieldInsn(Opcodes.GETFIELD, className, "$nestedCallsCounter", "I");
						mv.visitInsn(Opcodes.ICONST_1);
						mv.visitInsn(Opcodes.ISUB);
						mv.visitFieldInsn(Opcodes.PUTFIELD, className, "$nestedCallsCounter", "I");
						mv.visitJumpInsn(Opcodes.IFEQ,lparseInvFalse);
					}
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitVarInsn(Opcodes.ISTORE,invValue);
					mv.visitJumpInsn(Opcodes.GOTO, lparseInvTrue);
					mv.visitLabel(lparseInvFalse);
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitVarInsn(Opcodes.ISTORE,invValue);
					mv.visitLabel(lparseInvTrue);

					// Fecha o try.
					mv.visitLabel(tryInvE);
					mv.visitJumpInsn(Opcodes.GOTO, continueInv);
					mv.visitLabel(handInv);
					mv.visitFrame(Opcodes.F_SAME1, 0, null, 1, new Object[] {"java/lang/Exception"});
					mv.visitVarInsn(Opcodes.ASTORE, invException);
					mv.visitVarInsn(Opcodes.ALOAD, invException);
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(continueInv);

					// if(invValue)
					mv.visitVarInsn(Opcodes.ILOAD, invValue);
					mv.visitJumpInsn(Opcodes.IFNE, linvOK);

					// throw new ContractCheckException(...);
					mv.visitTypeInsn(Opcodes.NEW, "tdg/contract/exceptions/ContractCheckException");
					mv.visitInsn(Opcodes.DUP);
					mv.visitTypeInsn(Opcodes.NEW, "java/lang/StringBuilder");
					mv.visitInsn(Opcodes.DUP);
					mv.visitLdcInsn("\nThe @inv of the class ");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "(Ljava/lang/String;)V");
					mv.visitLdcInsn("'");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn(className);
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn("'");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitLdcInsn(" does not hold.");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "toString", "()Ljava/lang/String;");
					mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "tdg/contract/exceptions/ContractCheckException", "<init>", "(Ljava/lang/String;)V");
					mv.visitInsn(Opcodes.ATHROW);
					mv.visitLabel(linvOK);
				}
			}
		}
	}
}
