package tdg.contract.antlr.analizers;

import antlr.ASTPair;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.Method;

import tdg.contract.databases.ContractDatabase;
import tdg.contract.databases.ReflectionDatabase;
import tdg.contract.exceptions.TreeParserException;
import tdg.contract.info.AttributeInfo;
import tdg.contract.info.MethodInfo;
import tdg.contract.info.ParameterInfo;
import tdg.contract.info.TDGArrayExpressionInfo;
import tdg.contract.info.TDGCollectionExpressionInfo;
import tdg.contract.info.TDGExpressionInfo;
import tdg.contract.info.TDGRangedExpressionInfo;

/**
 * Tree walker that type-checks a contract constraint and builds a copy of the tree whose node
 * texts carry the resolved types. Types are strings in internal form: classes with '/'
 * ('java/lang/String'), primitives by keyword, arrays with one '[]' per dimension ('int[][]'), and
 * 'null' for the null literal. Type errors are thrown as TreeParserException. It is unchecked,
 * since it is thrown from methods with no throws clause, so the RecognitionException handlers
 * never catch it and the first type error ends the walk. Nothing resets tdgExprsInfo, tdgCounter,
 * cacheable or the method flags, so they accumulate over every constraint walked with one
 * instance.
 */
public class SemanticContractSemParser extends TreeParser       implements SemanticContractSemParserTokenTypes
 {

// Map to link the special names (used in tdg operations) with their types
private Map<String,String> specialNames = new HashMap<String,String>();
// Parameters of the assertion
private ParameterInfo[] params = new ParameterInfo[0];
// Current constraint in check
private String constraint;
// Context type of the parser
private String context;
// Current class where the assertions are being checked
private String currentClass;
// Current method where the assertions are being checked
private String currentMethod;
// Information of each tdg operation extracted during the parse
private List<TDGExpressionInfo> tdgExprsInfo = new ArrayList<TDGExpressionInfo>();
// Counter of tdg operations nested into the constraint
private int tdgCounter = 0;
// Flag to indicate if the assertion is cacheable
private boolean cacheable = true;
// Flag to indicate that the method is not a query
private boolean notQuery = false;
// Flag to indicate that the method is invoked in its own pre/post-condition
private boolean sameMethod = false;
// Flag to indicate that the method is not visible
private boolean notVisible = false;
// Flag to indicate that the method cannot be invoked in a static way
private boolean notStatic = false;

/**
 * Sets the parameters of the assertion
 * 
 * @param params Parameters of the assertion
 */
public void setParams(ParameterInfo[] params) {
	// A null argument keeps the previous array, which starts empty, so the params.length
	// comparisons in the same-method checks never see null.
	if (params != null) {
		this.params = params;
	}
}

/**
 * Sets the imported classes of the assertion
 * 
 * @param importClass Imported classes of the assertion
 */
public void setImportClass(List<String> importClass) {
	// Unused
}

/**
 * Sets the current constraint in check
 * 
 * @param constraint Current constraint
 */
public void setConstraint(String constraint) {
	this.constraint = constraint;
}

/**
 * Sets the context of the parser
 * 
 * @param context Context of the parser
 */
public void setContext(String context) {
	this.context = context;
}

/**
 * Sets the method in check
 * 
 * @param currentMethod Method in check
 */
public void setCurrentMethod(String currentMethod) {
	this.currentMethod = currentMethod;
}

/**
 * Sets the class of the method or attribute that has the assertion
 * 
 * @param currentClass Class of the method or attribute that has the assertion
 */
public void setCurrentClass(String currentClass) {
	this.currentClass = currentClass;
}

/**
 * Returns the tdg expressions/operations nested into the constraint, as well
 * as their information
 * 
 * @return tdg operations of the constraint, and their information
 */
public List<TDGExpressionInfo> getTDGExprsInfo() {
	return tdgExprsInfo;
}

/**
 * Returns a flag to indicate if the assertion is cacheable
 * 
 * @return Flag to indicate if the assertion is cacheable
 */
public boolean getCacheable() {
	return cacheable;
}

/**
 * Returns true if the type is the external representation of number (int,
 * double, float, etc.).
 * 
 * @param type Type to check
 * @return <code>true</code> if is a number, <code>false</code> in other case
 */
private boolean isNumber(String type) {
	// Wrappers count as numbers too, and so does char; byte is not listed, and boolean never is.
	if (!type.equals("double") && !type.equals("java/lang/Double")
			&& !type.equals("float") && !type.equals("java/lang/Float")
			&& !type.equals("int") && !type.equals("java/lang/Integer")
			&& !type.equals("short") && !type.equals("java/lang/Short")
			&& !type.equals("long") && !type.equals("java/lang/Long")
			&& !type.equals("char") && !type.equals("java/lang/Character")) {
		return false;
	} else {
		return true;
	}
}

/**
 * Returns true if the type is <b>boolean</b> or <b>java/lang/Boolean</b>.
 * 
 * @param type Type to check
 * @return <code>true</code> if is <b>boolean</b> or
 *         <b>java/lang/Boolean</b>, <code>false</code> in other case
 */
private boolean isBoolean(String type) {
	if (!type.equals("boolean") && !type.equals("java/lang/Boolean")) {
		return false;
	} else {
		return true;
	}
}

/**
 * Returns <code>true</code> if the type1 inherit from type2 (type1 is
 * subclass of type2, or class and superclass), <code>false</code> in other
 * case.
 * 
 * @param type1 Type to check
 * @param type2 Superclass of type1 to check
 * @return <code>true</code> if the type1 inherits from type2,
 *         <code>false</code> in other case
 * @throws Throwable
 */
private boolean inheritFrom(String type1, String type2) throws Throwable {
	String child = null;
	String parent = null;
	// Equal names and a java/lang/Object target succeed before any lookup, so any array or
	// primitive 'inherits' from Object; 'int[]' to 'java/lang/Object' is true.
	if (type1.equals(type2) || type2.equals("java/lang/Object")) {
		return true;
	}
	// An array relates only to an array with the same number of dimensions, and then the element
	// types are compared. 'java/lang/String[][]' against 'java/lang/Object[][]' splits into three
	// parts each and compares 'java/lang/String' with 'java/lang/Object'. Elements that are not
	// class names, such as int and byte, must be equal: an int[] is no long[].
	if (type1.contains("[") || type2.contains("[")) {
		if ((type1.contains("[") && !type2.contains("["))
				|| (type2.contains("[") && !type1.contains("["))) {
			return false;
		}
		String[] splits = type1.split("\\[");
		if (splits.length != type2.split("\\[").length) {
			return false;
		}
		child = splits[0];
		splits = type2.split("\\[");
		parent = splits[0];
		if (!child.contains("/") || !parent.contains("/")) {
			return child.equals(parent);
		}
	} else {
		child = type1;
		parent = type2;
	}
	// A primitive on either side goes through the cast table instead of the reflection database.
	if (!(isPrimitiveType(child) || isPrimitiveType(parent))) {
		return ReflectionDatabase.isInstanceOf(child, parent);
	} else {
		return checkCastPrimitiveType(child, parent);
	}
}

/**
 * Returns true if the type is a primitive type (float, int, char, etc.).
 * 
 * @param type Type to check
 * @return <code>true</code> if is a primitive type, <code>false</code> in
 *         other case
 */
private boolean isPrimitiveType(String type) {
	// byte and void are not treated as primitive; boolean is.
	if (!type.equals("double") && !type.equals("float") && !type.equals("long")
			&& !type.equals("int") && !type.equals("short")
			&& !type.equals("char") && !type.equals("boolean")) {
		return false;
	} else {
		return true;
	}
}

/**
 * Returns the class representation of the primitive type.
 * 
 * @param primitiveType Primitive type name
 * @return Class representation of the primitive type
 */
private String getClassType(String primitiveType) {
	// Names other than the seven primitives come back unchanged, so reference types pass through.
	if (primitiveType.equals("double")) {
		return "java/lang/Double";
	} else if (primitiveType.equals("float")) {
		return "java/lang/Float";
	} else if (primitiveType.equals("long")) {
		return "java/lang/Long";
	} else if (primitiveType.equals("int")) {
		return "java/lang/Integer";
	} else if (primitiveType.equals("short")) {
		return "java/lang/Short";
	} else if (primitiveType.equals("char")) {
		return "java/lang/Character";
	} else if (primitiveType.equals("boolean")) {
		return "java/lang/Boolean";
	}
	return primitiveType;
}

/**
 * Returns the primitive type representation of the class type.
 * 
 * @param type Class type name
 * @return Primitive type representation of the class type
 */
private String getPrimitiveType(String type) {
	// Inverse of getClassType. Any non-wrapper name, a primitive included, comes back unchanged,
	// which lets callers normalise mixed operands.
	if (type.equals("java/lang/Double")) {
		return "double";
	} else if (type.equals("java/lang/Float")) {
		return "float";
	} else if (type.equals("java/lang/Long")) {
		return "long";
	} else if (type.equals("java/lang/Integer")) {
		return "int";
	} else if (type.equals("java/lang/Short")) {
		return "short";
	} else if (type.equals("java/lang/Character")) {
		return "char";
	} else if (type.equals("java/lang/Boolean")) {
		return "boolean";
	}
	return type;
}

/**
 * Throw a exception is fromType can not be casted to toType.
 * 
 * @param fromType From type of cast
 * @param toType To type of cast
 * @throws Throwable e
 */
private void castPrimitiveType(String fromType, String toType)
		throws Throwable {
	// Same rules as checkCastPrimitiveType, but throws instead of returning false; the two must be
	// changed together.
	boolean error = false;
	if (fromType.equals(toType)) {
		return;
	}
	// Boxing: the primitive's wrapper must be the target or a subtype of it. int to
	// java/lang/Number passes when Integer inherits Number in the reflection database.
	if (isPrimitiveType(fromType) && !isPrimitiveType(toType)) {
		String classType = getClassType(fromType);
		if (!classType.equals(toType) && !inheritFrom(classType, toType)) {
			error = true;
		}
	} else if (isPrimitiveType(toType) && !isPrimitiveType(fromType)) {
		// A primitive boolean target accepts only java/lang/Boolean.
		if (toType.equals("boolean") && !fromType.equals("java/lang/Boolean")) {
			error = true;
		}
		// Unboxing followed by widening: java/lang/Integer to long or double is accepted,
		// java/lang/Double to float is not.
		if (toType.equals("double")) {
			if (!fromType.equals("java/lang/Double")
					&& !fromType.equals("java/lang/Long")
					&& !fromType.equals("java/lang/Float")
					&& !fromType.equals("java/lang/Short")
					&& !fromType.equals("java/lang/Integer")
					&& !fromType.equals("java/lang/Character")) {
				error = true;
			}
		} else if (toType.equals("float")) {
			if (!fromType.equals("java/lang/Long")
					&& !fromType.equals("java/lang/Float")
					&& !fromType.equals("java/lang/Short")
					&& !fromType.equals("java/lang/Integer")
					&& !fromType.equals("java/lang/Character")) {
				error = true;
			}
		} else if (toType.equals("long")) {
			if (!fromType.equals("java/lang/Long")
					&& !fromType.equals("java/lang/Short")
					&& !fromType.equals("java/lang/Integer")
					&& !fromType.equals("java/lang/Character")) {
				error = true;
			}
		} else if (toType.equals("int")) {
			if (!fromType.equals("java/lang/Short")
					&& !fromType.equals("java/lang/Integer")
					&& !fromType.equals("java/lang/Character")) {
				error = true;
			}
		} else if (toType.equals("short")
				&& !fromType.equals("java/lang/Short")
				&& !fromType.equals("java/lang/Character")) {
			error = true;
		} else if (!toType.equals("java/lang/Integer")
				&& !toType.equals("java/lang/Character")) {
			error = true;
		}
	} else if (isPrimitiveType(fromType) && isPrimitiveType(toType)
			&& (fromType.equals("boolean") || toType.equals("boolean"))) {
		// Between two primitives only boolean must match exactly; numeric pairs may be cast either
		// way, narrowing included.
		if (!fromType.equals(toType)) {
			error = true;
		}
	}
	if (error) {
		// Messages print the dotted Java name, such as java.lang.Integer.
		throw new TreeParserException("Cannot cast from "
				+ fromType.replace('/', '.') + " to "
				+ toType.replace('/', '.'), this.currentClass, constraint);
	}
}

/**
 * Returns true if fromType can be casted to toType, false in other case.
 * 
 * @param fromType From type of cast
 * @param toType To type of cast
 * @return True is fromType can be casted to toType
 * @throws Throwable e
 */
private boolean checkCastPrimitiveType(String fromType, String toType)
		throws Throwable {
	// Boolean twin of castPrimitiveType, used where a failed cast is an answer rather than an
	// error, as in inheritFrom on primitive types.
	if (fromType.equals(toType)) {
		return true;
	}
	if (isPrimitiveType(fromType) && !isPrimitiveType(toType)) {
		String classType = getClassType(fromType);
		if (!classType.equals(toType) && !inheritFrom(classType, toType)) {
			return false;
		}
	} else if (isPrimitiveType(toType) && !isPrimitiveType(fromType)) {
		if (toType.equals("boolean") && !fromType.equals("java/lang/Boolean")) {
			return false;
		}
		if (toType.equals("double")) {
			if (!fromType.equals("java/lang/Double")
					&& !fromType.equals("java/lang/Long")
					&& !fromType.equals("java/lang/Float")
					&& !fromType.equals("java/lang/Short")
					&& !fromType.equals("java/lang/Integer")
					&& !fromType.equals("java/lang/Character")) {
				return false;
			}
		} else if (toType.equals("float")) {
			if (!fromType.equals("java/lang/Long")
					&& !fromType.equals("java/lang/Float")
					&& !fromType.equals("java/lang/Short")
					&& !fromType.equals("java/lang/Integer")
					&& !fromType.equals("java/lang/Character")) {
				return false;
			}
		} else if (toType.equals("long")) {
			if (!fromType.equals("java/lang/Long")
					&& !fromType.equals("java/lang/Short")
					&& !fromType.equals("java/lang/Integer")
					&& !fromType.equals("java/lang/Character")) {
				return false;
			}
		} else if (toType.equals("int")) {
			if (!fromType.equals("java/lang/Short")
					&& !fromType.equals("java/lang/Integer")
					&& !fromType.equals("java/lang/Character")) {
				return false;
			}
		} else if (toType.equals("short")
				&& !fromType.equals("java/lang/Short")
				&& !fromType.equals("java/lang/Character")) {
			return false;
		} else if (!toType.equals("java/lang/Integer")
				&& !toType.equals("java/lang/Character")) {
			return false;
		}
	} else if (isPrimitiveType(fromType) && isPrimitiveType(toType)
			&& (fromType.equals("boolean") || toType.equals("boolean"))) {
		if (!fromType.equals(toType)) {
			return false;
		}
	}
	return true;
}

/**
 * Returns the return type of binary operation (+, -, *, /) with the given operands. 
 * 
 * @param op1 First operand
 * @param op2 Second operand
 * @param op Operator of the binary arithmetic operation
 * @return Type of the binary operation
 */
private String checkBinaryAritmeticOp(String op1, String op2, String op) {
	// Operands may be primitives, wrappers or char; the result is always a primitive name, so
	// java/lang/Integer and double give 'double'. % uses the same rule.
	if (!isNumber(op1) || !isNumber(op2)) {
		throw new TreeParserException("The operator " + op + " is undefined for "
				+ op1 + " and " + op2, this.currentClass, constraint);
	}
	return returnTypeFrom(op1,op2);
}

/**
 * Throw exception if the type of the object is incompatible with the type of the class class.
 * 
 * @param obj Object expression
 * @param objType Type of object
 * @param classType Class to check
 * @throws Throwable e
 */
private void checkInstanceOfOp(AST obj, String objType, String classType) throws Throwable {
	// Primitives never take part in instanceof. Reference types must be related in one direction
	// or the other.
	if (isPrimitiveType(objType) || isPrimitiveType(classType)) {
		throw new TreeParserException("instanceOf is undefined for " + objType + " and " + classType,
				this.currentClass, constraint);
	} else if (!inheritFrom(objType, classType) && !inheritFrom(classType, objType)) {
		throw new TreeParserException("Incompatible conditional operand types " + objType + " and " + classType,
				this.currentClass, constraint);
	}
}

/**
 * Throw a exception if op1 or op2 are not a boolean expression. 
 * 
 * @param op1 First operand of operation
 * @param op2 Second operand of operation
 * @param op Operator of the boolean operation
 */
private void checkBinaryBooleanOp(String op1, String op2, String op) {
	// Both operands must be boolean or java/lang/Boolean; the first one that fails is named in the
	// message.
	if (!isBoolean(op1)) {
		throw new TreeParserException(op1.replace('/', '.') + " in " + op
				+ " operator expression must be a boolean expression",
				this.currentClass, constraint);
	}
	if (!isBoolean(op2)) {
		throw new TreeParserException(op2.replace('/', '.') + " in " + op
				+ " operator expression must be a boolean expression",
				this.currentClass, constraint);
	}

}

/**
 * Throw a exception if op1 or op2 are not compatible for the operation 
 * (== or != operator). Returns the common type of the operands.
 * 
 * @param op1 First operand of operation
 * @param t1 Type of the first operand
 * @param op2 Second operand of operation
 * @param t2 Type of the second operand
 * @param op Operator of the boolean operation
 * @return Common type of the operands
 */
private String checkEqDistnOp(AST op1, String t1, AST op2, String t2, String op) {
	// Wrappers are unboxed first, so java/lang/Integer == long compares as numbers with common
	// type 'long', and boolean == java/lang/Boolean gives 'boolean'.
	String type1 = getPrimitiveType(t1);
	String type2 = getPrimitiveType(t2);
	if (isPrimitiveType(type1) && isPrimitiveType(type2)) {
		if ((isBoolean(type1) && !isBoolean(type2))
				|| (isBoolean(type2) && !isBoolean(type1))) {
			throw new TreeParserException("The operator " + op
					+ " is undefined for the argument type(s) "
					+ t1.replace('/', '.') + ", " + t2.replace('/', '.'),
					this.currentClass, constraint);
		} else if (isBoolean(type1) && isBoolean(type2)) {
			return "boolean";
		}
		return returnTypeFrom(t1,t2);
	} else if (isPrimitiveType(t1) || isPrimitiveType(t2)) {
		throw new TreeParserException("Incompatible operand types "
				+ t1.replace('/', '.') + " and " + t2.replace('/', '.'),
				this.currentClass, constraint);
	}
	// Two reference operands are accepted as given, and t1 becomes the node text.
	return t1;
}

/**
 * Returns the type of the <, <=, >, >= operators. Throw a exception when the 
 * operation is not correct.
 * 
 * @param op1 First operand of operation
 * @param op2 Second operand of operation
 * @param op Operator of the boolean operation
 * @return Type of the <, <=, >, >= operation
 */
private String checkCompOp(String op1, String op2, String op) {
	// Same operand rule as arithmetic. The common numeric type is returned for the node text,
	// while the caller types the comparison itself as boolean.
	if (!isNumber(op1) || !isNumber(op2)) {
		throw new TreeParserException(op + " is undefined for types "
				+ op1.replace('/', '.') + " and " + op2.replace('/', '.'),
				this.currentClass, constraint);
	}
	return returnTypeFrom(op1,op2);
}

/**
 * Returns <code>true</code> if the type is equal to 'int', 'Integer',
 * 'short', 'Short'.
 * 
 * @param type Type to check
 * @return <code>true</code> if the type is int, <code>false</code> in other
 *         case
 */
private boolean isInteger(String type) {
	// char and long are not integers here, so range bounds and array indexes of those types are
	// rejected.
	if (!type.equals("int") && !type.equals("java/lang/Integer")
			&& !type.equals("short") && !type.equals("java/lang/Short")) {
		return false;
	}
	return true;
}

/**
 * Returns the type of the array access expression type[dim]
 * 
 * @param type Type of the array expression
 * @param dim Number of indexes of the access
 * @return Type of the array access expression
 */
private String checkArray(String type, int dim) {
	// Splitting on '[' gives the element plus one part per dimension, so 'int[][]' becomes 'int',
	// ']', ']', which is two dimensions. dim 1 gives 'int[]', dim 2 gives 'int', and dim 3 is an
	// error naming the simple element name. One '[]' is kept for each dimension left unindexed.
	String[] splits = type.split("\\[");
	if (dim > splits.length - 1) {
		splits = splits[0].split("/");
		throw new TreeParserException("The type of the expression must be "
				+ "an array type but it resolved to "
				+ splits[splits.length - 1], this.currentClass, constraint);
	} else if (dim < splits.length - 1) {
		String retType = splits[0];
		for (int i = 1; i <= splits.length - 1 - dim; i++) {
			retType += "[]";
		}
		return retType;
	}
	return splits[0];
}

/**
 * Returns the declared method that best match with the invocation 
 * 'classType'.'method'(paramTypes). 
 * 
 * @param method Name of method
 * @param paramTypes Types of the parameters of method
 * @param classType Class type of the method
 * @param accNode Node with the access information
 * @param previousNode Node preceding the access
 * @return Declared method that best match with the invocation
 * @throws Throwable e
 */
private Method checkMethod(String method, List<String> paramTypes, String classType, AST accNode, AST previousNode) throws Throwable {
	// Resolves a call in three steps. First the overloads declared on the searched class, then
	// those reached through its supertypes in getMethodType, then solveAmbiguation between the two
	// winners. The final block reads the instance flags, so the code above must leave them
	// describing the chosen method. The first failing check wins, in this order: undefined, not a
	// query, non-static through a class, not visible, own pre/post-condition, void return.
	String params = "";
	boolean nQuery = false;
	boolean sameMeth = false;
	boolean nVisible = false;
	boolean nStatic = false;
	int count = 0;
	String checkInClass;
	// A null classType means an unqualified call, searched in the context type.
	if (classType != null) {
		if (isPrimitiveType(classType)) {
			throw new TreeParserException("Cannot invoke a method from the "
					+ "primitive type " + classType, this.currentClass, constraint);
		}
		if (classType.contains("[")) {
			// Arrays only inherits methods from Object
			checkInClass = "java/lang/Object";
		} else {
			checkInClass = classType;
		}
	} else {
		checkInClass = context;
	}
	MethodInfo result = lookUpMethod(method,paramTypes,ReflectionDatabase.getMethods(checkInClass));
	// Check if the invocation has an issue related to the class which the assertion is being checked
	if (result != null) {
		// Check if the method is the method being declared
		if (this.currentMethod != null && result.getName().equals(this.currentMethod)) {
			// An overload with the same name but other parameter classes is allowed; only an exact
			// match of every parameter class counts as the method itself.
			Type[] argumentTypes = result.getArgumentTypes();
			if (argumentTypes.length == this.params.length) {
				sameMeth = true;
				for (int i=0; i < argumentTypes.length; i++) {
					sameMeth = sameMeth && argumentTypes[i].getClassName()
						.equals(this.params[i].getType().getClassName());
				}
			}
		// Check if the method is accessed through another object or a class
		} else if (previousNode != null && previousNode.getType() != THIS) {
			if (previousNode != null && previousNode.getText().equals("CLASS_ACCESS")) {
				// A method accessed through its class must be static
				if ((result.getAccess() & Opcodes.ACC_STATIC) == Opcodes.ACC_STATIC) {
					nVisible = !isVisible(result,checkInClass,this.currentClass);
				} else {
					nStatic = true;
				}				
			} else if ((result.getAccess() & Opcodes.ACC_STATIC) == Opcodes.ACC_STATIC) {
				// A static method reached through an object is relabelled so the node records a
				// static call; object() copies this text to its output node.
				accNode.setText("STATIC_METHOD");
				nVisible = !isVisible(result,checkInClass,this.currentClass);
			} else if ((result.getAccess() & Opcodes.ACC_PROTECTED) == Opcodes.ACC_PROTECTED
					&& !inheritFrom(this.currentClass,checkInClass)) {
				// Check if the method is protected, and the parent class is different in
				// its package.
				String[] splits = checkInClass.split("/");
				// The package is every '/' segment but the last, so 'a/b/C' gives 'a/b'.
				String classPack = splits[0];
				for (int i=1; i < splits.length -1; i++) {
					classPack += "/" + splits[i];
				}
				splits = this.currentClass.split("/");
				String contextPack = splits[0];
				for (int i=1; i < splits.length -1; i++) {
					contextPack += "/" + splits[i];
				}
				if (!classPack.equals(contextPack)) {
					nVisible = true;
				}
			}
		} else {
			// Check if the method is a query
			nQuery = !ContractDatabase.isQuery(result,this.context);
		}
	}
	// Check if the method was defined as equals to super* or instance of* of classType 
	Set<String> instances = ReflectionDatabase.getInstancesOf(checkInClass);
	MethodInfo parentResult = getMethodType(method,paramTypes,instances,classType,accNode,previousNode);
	// The supertype result replaces the direct one only when nothing was declared directly. When
	// the direct overload is the one taken, alone or winning over the supertype's, its locally
	// computed flags replace the ones getMethodType left.
	if (parentResult != null && result == null) {
		result = parentResult;
	} else if (parentResult != null && result != null) {
		result = solveAmbiguation(result,parentResult,paramTypes);
	}
	if (result != null && parentResult != result) {
		this.notQuery = nQuery;
		this.notVisible = nVisible;
		this.notStatic = nStatic;
		this.sameMethod = sameMeth;
	}
	// Builds the argument list for messages from simple names: ['java/lang/String', 'null', 'int']
	// gives 'String, null reference, int'.
	if (paramTypes != null) {
		for (String param: paramTypes) {
			if (count == 0) {
				if (param.equals("null")) {
					params = "null reference";
				} else {
					String[] parameter = param.split("/");
					params = parameter[parameter.length-1];
				}
				count ++;
			} else {
				if (param.equals("null")) {
					params += ", null reference";
				} else {
					String[] parameter = param.split("/");
					params += ", " + parameter[parameter.length-1];
				}
			}
		}
	}
	String errorMesg;
	if (result == null) {
		errorMesg = "The method " + method + "(" + params + ") is undefined";
	} else if (this.notQuery) {
		errorMesg = "The method " + method + "(" + params + ") must be a query method";
	} else if (this.notStatic) {
		errorMesg = "Cannot access to " + method + "(" + params + ") from " + checkInClass.replace('/', '.') + " in a static way";
	} else if (this.notVisible) {
		errorMesg = method + "(" + params + ") is not visible from class " + this.currentClass.replace('/', '.');
	} else if (this.sameMethod) {
		errorMesg = "The method " + method + "(" + params + ") cannot be invoked in its own pre/post-condition";
	} else if (result.getReturnType().getClassName().equals("void")) {
		errorMesg = "Procedures methods cannot be used in contracts: " + result.getName() + "(" + params + ")";
	} else {
		return result;
	}
	throw new TreeParserException(errorMesg, this.currentClass,constraint);
}

/**
 * Returns the type of the identifier (attribute) obtained from invoke classType.ident
 * 
 * @param ident Name of attribute
 * @param classType Class type of the attribute
 * @param accNode Node with the access information
 * @param previousNode Node preceding the access
 * @return Type of the attribute (could be null)
 * @throws Throwable e
 */
private String checkIdentifier(String ident, String classType, AST accNode, AST previousNode) throws Throwable {
	// Resolves field ident on classType. SIMPLE_ACCESS nodes are not checked here and return null;
	// their type comes from the TYPE child in object(). For other accesses previousNode must be
	// non-null, since its text tells a class qualifier from an object.
	String type = null;
	String[] splits = classType.split("\\[");
	Set<String> instances = null;
	AttributeInfo attribute = null;
	if (isPrimitiveType(classType)) {
		throw new TreeParserException("The primitive type " + classType +
				" does not a have a field " + ident, this.currentClass, constraint);
	}
	// Simple accesses are not resolved against the owner type
	if (accNode.getType() != SIMPLE_ACCESS) {
		// Check if the class type is an array
		if (splits.length > 1) {
			// Check if the identifier is length
			if (ident.equals("length")) {
				// Arrays expose only 'length'; any other name on an array falls through to the
				// 'cannot be resolved' error.
				type = "int";
			}
		} else {
			attribute = lookUpAttribute(ident,ReflectionDatabase.getAttributes(classType));
			if (attribute != null) {
				// Through a class name the field must be static and visible.
				if (previousNode.getText().equals("CLASS_ACCESS")) {
					// The attribute is not static ?
					if ((attribute.getAccess() & Opcodes.ACC_STATIC) != Opcodes.ACC_STATIC) {
						throw new TreeParserException("Cannot access to " + ident.replace('/', '.') + " from " +
								classType.replace('/', '.') + " in a static way", this.currentClass, constraint);
					// Check below if the attribute is visible
					} else if (!isVisible(attribute,classType,this.currentClass)) {
						throw new TreeParserException(attribute.getName() + " is not visible from " +
								"class " + classType.replace('/', '.'), this.currentClass, constraint);
					}
				} else {
					// The attribute is static
					if ((attribute.getAccess() & Opcodes.ACC_STATIC) == Opcodes.ACC_STATIC) {
						// Check below if the attribute is visible
						if (!isVisible(attribute,classType,this.currentClass)) {
							throw new TreeParserException(attribute.getName() + " is not visible from " +
									"class " + classType.replace('/', '.'), this.currentClass, constraint);
						}
						// Relabelled after the visibility check so the node records a static field
						// read through an object.
						accNode.setText("STATIC_ATTRIBUTE");
					} else if ((attribute.getAccess() & Opcodes.ACC_PROTECTED) == Opcodes.ACC_PROTECTED) {
						// The package comparison is skipped when the owner is the context type or
						// a supertype of the current class.
						if (!classType.equals(this.context) && !inheritFrom(this.currentClass,classType)) {
							// Check if the attribute is protected, and the parent class is different in
							// its package.
							splits = classType.split("/");
							String classPack = splits[0];
							for (int i=1; i < splits.length -1; i++) {
								classPack += "/" + splits[i];
							}
							splits = this.currentClass.split("/");
							String contextPack = splits[0];
							for (int i=1; i < splits.length -1; i++) {
								contextPack += "/" + splits[i];
							}
							if (!classPack.equals(contextPack)) {
								throw new TreeParserException(attribute.getName() + " is not visible in the class "
										+ classType.replace('/', '.'), this.currentClass, constraint);
							}
						}
					}
				}
				// ASM gives dotted names with '[]' suffixes, such as 'java.lang.String[]';
				// replacing '.' by '/' yields the internal form used everywhere here.
				type = attribute.getType().getClassName().replace('.', '/');
			} else {
				// Attribute maybe obtained from equals to super* or instance of* of classType
				instances = ReflectionDatabase.getInstancesOf(classType);
				// Not declared on classType itself, so its supertypes are searched; a name found
				// on two of them is rejected there.
				type = getAttributeType(ident,instances,this.context,accNode,previousNode);
			}
		}
		if (type != null) {
			return type;
		}
		throw new TreeParserException("The attribute " + ident + " cannot be resolved in class " +
				classType.replace('/', '.'), this.currentClass, constraint);
	}
	return null;
}

/**
 * Throw exception if classType does not implements the interface Iterable.
 * 
 * @param classType Class to check
 * @throws Throwable e
 */
private void checkIterable(String classType) throws Throwable {
	// Arrays are accepted without a check; any other domain must implement java/lang/Iterable.
	if (classType.split("\\[").length == 1) {
		if (!inheritFrom(classType, "java/lang/Iterable")) {
			throw new TreeParserException("The type " + classType.replace('/', '.')
					+ " doesn't implement the interface Iterable", this.currentClass,
					constraint);
		}
	}
}

/** 
 * Returns the type of the access ident (<code>SIMPLE_ACCESS</code>).
 * 
 * @param tree AST with the SIMPLE_ACCESS label from which the identifier is taken 
 * @param typeOfIdent Type of identifier
 * @return Corresponding type of the access (is obtain from the indentifier or the
 * field specialNames is checked)
 */
private String checkSimpleAcc(AST tree, String typeOfIdent) {
	// %SPECIAL_NAME% is the placeholder type of an identifier that may be a tdg variable. It
	// becomes the bound domain type only while that variable is in scope; otherwise the
	// placeholder is returned as is.
	if (typeOfIdent.equals("%SPECIAL_NAME%")) {
		String ident = tree.getText();
		if (this.specialNames.containsKey(ident)) {
			return this.specialNames.get(ident);
		}
	}
	return typeOfIdent;
}

/**
 * Returns <code>true</code> if the attribute is visible, <code>false</code>
 * in other case.
 * 
 * @param attribute Attribute to check
 * @param ownerType Class type of the attribute
 * @param contextType Context of the assertion
 * @return <code>true</code> if the attribute is visible, <code>false</code>
 *         in other case
 */
private boolean isVisible(AttributeInfo attribute, String ownerType, String contextType) {
	String[] splits = null;
	String classPack = "";
	String contextPack = "";
	// Only the protected bit is examined; any other access gives true. A protected member is
	// visible only when owner and context share a package, as 'a/b/C' and 'a/b/D' share 'a/b'.
	if ((attribute.getAccess() & Opcodes.ACC_PROTECTED) == Opcodes.ACC_PROTECTED) {
		splits = ownerType.split("/");
		classPack = splits[0];
		for (int i=1; i < splits.length -1; i++) {
			classPack += "/" + splits[i];
		}
		splits = contextType.split("/");
		contextPack = splits[0];
		for (int i=1; i < splits.length -1; i++) {
			contextPack += "/" + splits[i];
		}
		if (!classPack.equals(contextPack)) {
			return false;
		}
	}
	return true;
}

/**
 * Returns <code>true</code> if method is visible, <code>false</code> in
 * other case.
 * 
 * @param method Method to check
 * @param ownerType Class type of the method
 * @param contextType Context of the assertion
 * @return <code>true</code> if the method is visible, <code>false</code> in
 *         other case
 */
private boolean isVisible(MethodInfo method, String ownerType, String contextType) {
	String[] splits = null;
	String classPack = "";
	String contextPack = "";
	// Same rule as the attribute overload: only protected access is tested against the packages of
	// owner and context.
	if ((method.getAccess() & Opcodes.ACC_PROTECTED) == Opcodes.ACC_PROTECTED) {
		splits = ownerType.split("/");
		classPack = splits[0];
		for (int i=1; i < splits.length -1; i++) {
			classPack += "/" + splits[i];
		}
		splits = contextType.split("/");
		contextPack = splits[0];
		for (int i=1; i < splits.length -1; i++) {
			contextPack += "/" + splits[i];
		}
		if (!classPack.equals(contextPack)) {
			return false;
		}
	}
	return true;
}

/**
 * Checks if the identifier is a class
 */
private void checkClass(AST previousNode) {
	// Check if the identifier is not a class
	if (!previousNode.getText().equals("CLASS_ACCESS")) {
		// previousNode must be non-null; a class node is accepted only when the preceding node is
		// a class qualifier.
		throw new TreeParserException("An object cannot be resolved to a type",
			this.currentClass, constraint);
	}
}

/**
 * Returns the attribute with the given name from the list of attributes.
 * 
 * @param attribute Name of the attribute
 * @param attributes List of attributes to search
 * @return Attribute with name attribute (could be null)
 */
private AttributeInfo lookUpAttribute(String attribute, List<AttributeInfo> attributes) {
	// Linear scan. If several entries share the name, the last one is returned; an empty list
	// gives null.
	AttributeInfo attrib = null;
	for (AttributeInfo att: attributes) {
		if (att.getName().equals(attribute)) {
			attrib = att;	
		}
	}
	return attrib;
}

/**
 * Returns the type of the attribute of an instance of the object classType. This is
 * true if the attribute is defined in the superclass or interface of classType.
 * 
 * @param attribute Name of the attribute to search  
 * @param instances Instances of classType (interface or superclass)
 * @param context Context of the assertion 
 * @param accNode Node with the access information, in case to change its value to static
 * @param previousNode Node preceding the access
 * @return Type of the attribute
 * @throws Throwable e
 */
private String getAttributeType(String attribute, Set<String> instances,
		String context, AST accNode, AST previousNode) throws Throwable {
	// Depth-first search through the supertypes given by getInstancesOf. The same name reached
	// through two different direct supertypes, whether directly or further up, throws 'Ambiguous
	// attribute'. A null set gives null.
	String type = null;
	String retType = null;
	AttributeInfo attrib = null;
	if (instances != null) {
		for (String instance: instances) {
			List<AttributeInfo> attributes = ReflectionDatabase.getAttributes(instance);
			attrib = lookUpAttribute(attribute,attributes);
			if (attrib != null) {
				if (previousNode.getText().equals("CLASS_ACCESS")) {
					// The attribute is not static ?
					if ((attrib.getAccess() & Opcodes.ACC_STATIC) != Opcodes.ACC_STATIC) {
						throw new TreeParserException("Cannot access to " + attrib.getName()
								+ " from " + instance.replace('/', '.') +
											" in a static way", this.currentClass, constraint);
					// Check below if the attribute is visible
					} else if (!isVisible(attrib,instance,this.currentClass)) {
						throw new TreeParserException(attribute + " is not visible from class "
								+ instance.replace('/', '.'), this.currentClass, constraint);
					}
				} else {
					// The attribute is static
					if ((attrib.getAccess() & Opcodes.ACC_STATIC) == Opcodes.ACC_STATIC) {
						// Unlike checkIdentifier, the relabel happens before the visibility test;
						// a failed test still throws.
						accNode.setText("STATIC_ATTRIBUTE");
						// Check if the attribute is not visible
						if (!isVisible(attrib,instance,this.currentClass)) {
							throw new TreeParserException(attribute + " is not visible from class "
									+ instance.replace('/', '.'), this.currentClass, constraint);
						}
					} else if ((attrib.getAccess() & Opcodes.ACC_PROTECTED) == Opcodes.ACC_PROTECTED) {
						// Check if the attribute is protected, and the parent class is different in
						// its package.
						if (!inheritFrom(this.currentClass,instance)) {
							String[] splits = instance.split("/");
							String classPack = splits[0];
							for (int i=1; i < splits.length -1; i++) {
								classPack += "/" + splits[i];
							}
							splits = this.currentClass.split("/");
							String contextPack = splits[0];
							for (int i=1; i < splits.length -1; i++) {
								contextPack += "/" + splits[i];
							}
							if (!classPack.equals(contextPack)) {
								throw new TreeParserException(attrib.getName() + " is not visible in the class "
										+ instance.replace('/', '.'), this.currentClass, constraint);
							}
						}
					}
				}
				retType = attrib.getType().getClassName().replace('.', '/');
			} else {
				Set<String> insts = ReflectionDatabase.getInstancesOf(instance);
				retType = getAttributeType(attribute,insts,context,accNode,
						previousNode);
			}
			// type holds the first hit; a second non-null hit from another supertype is an
			// ambiguity.
			if (retType != null && type == null) {
				type = retType;
			} else if (retType != null && type != null) {
				// Ambiguated typed attributes (type1 attribute >< type2 attribute)
				throw new TreeParserException("Ambiguous attribute " +
						attribute, this.currentClass, constraint);
			}
		}
		return type;
	}
	return type;
}

/**
 * Returns the method with name methodId obtained from an invoke of instance
 * or superclass of type classType. It also checks if the method is not ambiguated.
 * 
 * @param methodId Name of method
 * @param parameters Parameters of method
 * @param instances Instances of the type classType
 * @param classType Class type of the method
 * @param accNode Node with the access information
 * @param previousNode Node preceding the access
 * @return Method name of method methodId
 * @throws Throwable e
 */
private MethodInfo getMethodType(String methodId, List<String> parameters, Set<String> instances,
		String classType, AST accNode, AST previousNode) throws Throwable {
	// Supertype counterpart of lookUpMethod. For each supertype it checks the overload declared
	// there, recurses into that supertype's own supertypes, and keeps the best so far through
	// solveAmbiguation. The instance flags notQuery, sameMethod, notVisible and notStatic are
	// meant to describe the MethodInfo held in result. The prev* locals snapshot them so they can
	// be put back when a later candidate loses.
	String type = null;
	String retType = null;
	String params = "";
	MethodInfo result = null;
	MethodInfo partialResult = null;
	MethodInfo parentResult = null;
	boolean nQuery = false;
	boolean sameMeth = false;
	boolean nVisible = false;
	boolean nStatic = false;
	boolean prevQuery = false;
	boolean prevSameMeth = false;
	boolean prevVisible = false;
	boolean prevStatic = false;
	int count = 0;
	if (instances != null) {
		for (String instance: instances) {
			Map<String,List<MethodInfo>> methods = ReflectionDatabase.getMethods(instance);
			partialResult = lookUpMethod(methodId,parameters,methods);
			// Check if the method has an issue related to the class which the assertion is being checked
			if (partialResult != null) {
				// Check if the method is not the method being declared
				if ((classType != null && !classType.equals(this.context)) || this.currentMethod == null || !partialResult.getName().equals(this.currentMethod)) {
					// Check if the method is accessed through another object or a class
					if (previousNode != null && previousNode.getType() != THIS) {
						if (previousNode != null && previousNode.getText().equals("CLASS_ACCESS")) {
							// A method accessed through its class must be static
							if ((partialResult.getAccess() & Opcodes.ACC_STATIC) == Opcodes.ACC_STATIC) {
								nVisible = !isVisible(partialResult,instance,this.currentClass);
							} else {
								nStatic = true;
							}
						} else if ((partialResult.getAccess() & Opcodes.ACC_STATIC) == Opcodes.ACC_STATIC) {
							accNode.setText("STATIC_METHOD");
							nVisible = !isVisible(partialResult,instance,this.currentClass);
						} else if ((partialResult.getAccess() & Opcodes.ACC_PROTECTED) == Opcodes.ACC_PROTECTED
								&& !inheritFrom(this.currentClass,instance)) {
							// Check if the method is protected, and the parent class is different in
							// its package.
							String[] splits = instance.split("/");
							String classPack = splits[0];
							for (int i=1; i < splits.length -1; i++) {
								classPack += "/" + splits[i];
							}
							splits = this.currentClass.split("/");
							String contextPack = splits[0];
							for (int i=1; i < splits.length -1; i++) {
								contextPack += "/" + splits[i];
							}
							if (!classPack.equals(contextPack)) {
								nVisible = true;
							}
						}
					} else {
						// Check if the method is a query
						nQuery = !ContractDatabase.isQuery(partialResult,this.context);
					}
				// Check if the method is invoked in its own pre/post-condition
				} else {
					// Own-method test: it applies only to unqualified calls or calls on the
					// context type. As in checkMethod, every argument class must equal the
					// matching parameter class.
					Type[] argumentTypes = partialResult.getArgumentTypes();
					if (argumentTypes.length == this.params.length) {
						sameMeth = true;
						for (int i=0; i < argumentTypes.length; i++) {
							sameMeth = sameMeth && argumentTypes[i].getClassName()
								.equals(this.params[i].getType().getClassName());
						}
					}
				}
			}
			Set<String> insts = ReflectionDatabase.getInstancesOf(instance);
			parentResult = getMethodType(methodId,parameters,insts,classType,accNode,previousNode);
			// First candidate found. If the directly declared overload wins, its flags are taken;
			// if the deeper supertype wins, the flags its recursion left stay in place.
			if ((partialResult != null || parentResult != null) && result == null) {
				if (partialResult != null && parentResult != null) {
					result = solveAmbiguation(partialResult,parentResult,parameters);
					if (result == partialResult) {
						this.notQuery = nQuery;
						this.sameMethod = sameMeth;
						this.notVisible = nVisible;
						this.notStatic = nStatic;
					}
				} else if (partialResult != null) {
					result = partialResult;
					this.notQuery = nQuery;
					this.sameMethod = sameMeth;
					this.notVisible = nVisible;
					this.notStatic = nStatic;
				} else {
					result = parentResult;
				}
				// Snapshot the flags of the current best so a later loser can restore them.
				prevQuery = this.notQuery;
				prevSameMeth = this.sameMethod;
				prevVisible = this.notVisible;
				prevStatic = this.notStatic;
			} else if ((partialResult != null || parentResult != null) && result != null) {
				// Ambiguated typed methods (type1 method >< type2 method)
				if (partialResult != null) {
					// Another supertype offers an overload: compare it with the best so far and
					// keep the winner's flags.
					result = solveAmbiguation(result,partialResult,parameters);
					if (partialResult == result) {
						this.notQuery = nQuery;
						this.notVisible = nVisible;
						this.notStatic = nStatic;
						this.sameMethod = sameMeth;
					} else {
						this.notQuery = prevQuery;
						this.notVisible = prevVisible;
						this.notStatic = prevStatic;
						this.sameMethod = prevSameMeth;
					}
				}
				if (parentResult != null) {
					result = solveAmbiguation(result,parentResult,parameters);
					if (partialResult != result) {
						this.notQuery = prevQuery;
						this.notVisible = prevVisible;
						this.notStatic = prevStatic;
						this.sameMethod = prevSameMeth;
					}
				}
			}
		}
		return result;
	}
	return result;
}

/**
 * Returns the methods with name methodId obtained from a regular object
 * access (obj.method()).
 * 
 * @param methodId Name of method
 * @param parameters Parameters of method
 * @param methods Possible methods of an object access
 * @return Method name of method methodId, depending of the parameters (could be null)
 * @throws Throwable e
 */
private MethodInfo lookUpMethod(String methodId, List<String> parameters, Map<String,List<MethodInfo>> methods) throws Throwable {
	// methods maps a name to its overloads. parameters is null only when the call had no PARAMS
	// node; a PARAMS node always holds at least one argument, so an empty list does not occur. A
	// null list matches only zero-argument overloads and returns the first one at once. Otherwise
	// every matching overload is passed through solveAmbiguation against the best so far.
	String type = null;
	String[] splits = null;
	MethodInfo result = null;
	boolean found = true;
	List<MethodInfo> listOfMethods = null;
	if (methods != null && methods.containsKey(methodId)) {
		listOfMethods = methods.get(methodId);
		for (MethodInfo met: listOfMethods) {
			if (met.getName().equals(methodId)) {
				// Retrieving arguments of method
				Type[] argumentTypes = met.getArgumentTypes();
				// Checking if arguments and parameters of method are consistent with each other
				if (parameters == null || parameters.size() != argumentTypes.length) {
					// A count mismatch rejects the overload, except for a call without arguments
					// against a zero-argument method.
					if (parameters != null || argumentTypes.length != 0) {
						found = false;
					} else {
						found = true;
					}
				} else {
					found = true;
					for (int i=0; found && i < argumentTypes.length; i++) {
						String argument = argumentTypes[i].getClassName().replace('.', '/');
						String param = parameters.get(i);
						// null value is compatible with any object type
						if (param.equals("null") && argument.contains("/")) {
							found = true;
						} else if (!isPrimitiveType(param) || (getPrimitiveDepth(param,argument) != -1)) {
							found = found && inheritFrom(param, argument);
						} else {
							found = false;
						}
					}
				}
				if (found) {
					if (result != null) {
						result = solveAmbiguation(result,met,parameters);
					} else {
						result = met;
						if (parameters == null) {
							// Parameter-less method was found
							return result;
						}
					}
				}
			}
		}
		return result;
	}
	return result;
}

/**
 * Returns the adequate overload of method based on parameters (can be null)
 * 
 * @param old First method to check
 * @param newMeth Second method to check
 * @param parameters Parameters of method
 * @return The adequate overload of method based on parameters
 * @throws Throwable e
 */
private MethodInfo solveAmbiguation(MethodInfo old, MethodInfo newMeth, List<String> parameters) throws Throwable {
	// Chooses between two overloads that both accept parameters, so each has at least
	// parameters.size() argument types. At each position where their declared types differ, it
	// measures how far the actual type is from each declared type, and the closer overload wins
	// that position. The same overload must win every differing position. A split win, or an equal
	// distance at any differing position, throws 'is ambiguous'. If the actual type cannot reach
	// the new overload's type (depth -1), old is returned at once; if it cannot reach the old
	// one's, newMeth is. Example: f(int) against f(long) and f(double) gives depths 1 and 3, so
	// f(long) is chosen.
	String params = "";
	MethodInfo result = null;
	MethodInfo partialResult = null;
	int count = 0;
	Type[] oldArguments = old.getArgumentTypes();
	Type[] newArguments = newMeth.getArgumentTypes();
	if (parameters != null) {
		for (int i=0; i < parameters.size(); i++) {
			String param1 = parameters.get(i);
			String param2 = param1;
			if (!newArguments[i].getClassName().replace('.', '/').
					equals(oldArguments[i].getClassName().replace('.', '/'))) {
				// In case that the argument class name is with the format 'java.lang.*'
				if (newArguments[i].getClassName().contains(".") && param1.equals("null")) {
					param1 = newArguments[i].getClassName().replace('.', '/');
				}
				// In case that the argument class name is with the format 'java.lang.*'
				if (oldArguments[i].getClassName().contains(".") && param2.equals("null")) {
					param2 = oldArguments[i].getClassName().replace('.', '/');
				}
				int depth1 = getClassDepthFrom(param1,newArguments[i].getClassName()
						.replace('.', '/'));
				int depth2 = getClassDepthFrom(param2,oldArguments[i].getClassName()
						.replace('.', '/'));
				if (depth1 == -1) {
					return old;
				} else if (depth2 == -1) {
					return newMeth;
				}
				if (depth1 > depth2) {
					partialResult = old;
				} else if (depth1 != depth2) {
					partialResult = newMeth;
				}
				if (result == null && partialResult != null) {
					result = partialResult;
				} else if (partialResult != result || depth1 == depth2) {
					// Ambiguated methods
					for (String parm: parameters) {
						if (count == 0) {
							String[] splits = parm.split("/");
							params = splits[splits.length-1];
							count ++;
						} else {
							String[] splits = parm.split("/");
							params += ", " + splits[splits.length-1];
						}
					}
					throw new TreeParserException("The method " + old.getName() +
							"(" + params + ") is ambiguous", this.currentClass, constraint);
				}
			}
		}
	}
	// With no parameters, or no position where the declared types differ, old is kept.
	if (result == null) {
		result = old;
	}
	return result;
}

/**
 * Returns the depth of class1 respect of class2.
 * 
 * @param type1 First class to compare
 * @param type2 Second class to compare
 * @return The depth of class1 respect of class2
 * @throws Throwable e
 */
private int getClassDepthFrom(String type1, String type2) throws Throwable {
	// 0 for identical types; primitives use the widening table; for classes, 1 when type2 is a
	// direct supertype from getInstancesOf. An array has no class file to look up, so any other
	// type is 1 from it, and the overload taking the array itself wins.
	int depth = 0;
	if (type1.equals(type2)) {
		return depth;
	}
	depth ++;
	if (!isPrimitiveType(type1)) {
		Set<String> instances = type1.contains("[") ? Collections.<String>emptySet()
				: ReflectionDatabase.getInstancesOf(type1);
		for (String instance: instances) {
			if (instance.equals(type2)) {
				return depth;
			}
		}
		for (String instance: instances) {
			depth += getClassDepthFrom(instance,type2);
		}
	} else {
		return getPrimitiveDepth(type1,type2);
	}
	if (depth >= 0) {
		return depth;
	}
	return -1;
}

/**
 * Returns the depth of a inheritance between primitive types.
 * 
 * @param type1 Primitive type to widen
 * @param type2 Target type of the widening
 * @return The depth of a inheritance between primitive types
 */
private int getPrimitiveDepth(String type1, String type2) {
	// Counts widening steps along char, short, int, long, float, double: short to double is 4 and
	// char to long is 3. Boxing to Object or Number counts as one step past double, so int to
	// Number is 4. char and double have no boxing entry, and boolean matches only itself.
	// Narrowing or unknown pairs give -1.
	if (type1.equals(type2)) {
		return 0;
	} else if (type1.equals("char")) {
		if (type2.equals("short")) {
			return 1;
		} else if (type2.equals("int")) {
			return 2;
		} else if (type2.equals("long")) {
			return 3;
		} else if (type2.equals("float")) {
			return 4;
		} else if (type2.equals("double")) {
			return 5;
		}
	} else if (type1.equals("short")) {
		if (type2.equals("int")) {
			return 1;
		} else if (type2.equals("long")) {
			return 2;
		} else if (type2.equals("float")) {
			return 3;
		} else if (type2.equals("double")) {
			return 4;
		}
		// Autoboxing 
		else if (type2.equals("java/lang/Object")
				|| type2.equals("java/lang/Number")) {
			return 5;
		}
	} else if (type1.equals("int")) {
		if (type2.equals("long")) {
			return 1;
		} else if (type2.equals("float")) {
			return 2;
		} else if (type2.equals("double")) {
			return 3;
		}
		// Autoboxing 
		else if (type2.equals("java/lang/Object")
				|| type2.equals("java/lang/Number")) {
			return 4;
		}
	} else if (type1.equals("long")) {
		if (type2.equals("float")) {
			return 1;
		} else if (type2.equals("double")) {
			return 2;
		}
		// Autoboxing 
		else if (type2.equals("java/lang/Object")
				|| type2.equals("java/lang/Number")) {
			return 3;
		}
	} else if (type1.equals("float")) {
		if (type2.equals("double")) {
			return 1;
		}
		// Autoboxing 
		else if (type2.equals("java/lang/Object")
				|| type2.equals("java/lang/Number")) {
			return 2;
		}
	}
	return -1;
}

/**
 * Returns the resulting type from the type1 >>> type2 operation. 
 * Example:
 * <li> int + double = double
 * <li> int + float = float
 * <li> short + int = int
 * <li> etc.
 *   
 * @param type1 First type of operation
 * @param type2 Second type of operation
 */
private static String returnTypeFrom(String type1, String type2) {
	// Precedence is double, float, long, int, short, each matched by primitive or wrapper name.
	// char or Character counts as int, so char + short gives 'int' and short + short gives
	// 'short'. Gives null when neither side is numeric; callers check isNumber first.
	if (type1.equals("double") || type1.equals("java/lang/Double") || 
			type2.equals("double") || type2.equals("java/lang/Double")) {
		return "double";
	} else if (type1.equals("float") || type1.equals("java/lang/Float") || 
			type2.equals("float") || type2.equals("java/lang/Float")) {
		return "float";
	} else if (type1.equals("long") || type1.equals("java/lang/Long") || 
			type2.equals("long") || type2.equals("java/lang/Long")) {
		return "long";
	} else if (type1.equals("int") || type1.equals("java/lang/Integer") || 
			type1.equals("char") || type1.equals("java/lang/Character") || 
			type2.equals("int") ||  type2.equals("java/lang/Integer") || 
			type2.equals("char") || type2.equals("java/lang/Character")) {
		return "int";
	} else if (type1.equals("short") || type1.equals("java/lang/Short") || 
			type2.equals("short") || type2.equals("java/lang/Short")) {
		return "short";
	}
	return null;
}

/**
 * ANTLR uses tokenNames to print token types in error reports.
 */
public SemanticContractSemParser() {
	tokenNames = _tokenNames;
}

	/**
	 * Entry point. The root must be CONSTRAINT, and its single expression must be boolean or
	 * java/lang/Boolean. A RecognitionException is reported and skipped, leaving returnAST null;
	 * type errors propagate to the caller.
	 */
	public final void constraint(AST _t) throws RecognitionException, Throwable {
		
		AST constraint_AST_in = (_t == ASTNULL) ? null : _t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST constraint_AST = null;
		String type = null;
		
		try {      // for error handling
			AST __t153 = _t;
			AST tmp1_AST = null;
			AST tmp1_AST_in = null;
			tmp1_AST = (AST)astFactory.create(_t);
			tmp1_AST_in = _t;
			astFactory.addASTChild(currentAST, tmp1_AST);
			// Tree-copy step: save the builder position, make the new node the parent of what
			// follows, and restore the position after the children so the output keeps the input
			// shape.
			ASTPair __currentAST153 = currentAST.copy();
			currentAST.root = currentAST.child;
			currentAST.child = null;
			match(_t,CONSTRAINT);
			_t = _t.getFirstChild();
			type=expr(_t);
			_t = _retTree;
			astFactory.addASTChild(currentAST, returnAST);
			currentAST = __currentAST153;
			_t = __t153;
			_t = _t.getNextSibling();
			
			if (!isBoolean(type)) { 
			throw new TreeParserException("A constraint must return a " 
			+ "boolean type", this.currentClass, constraint); }
			
			constraint_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		returnAST = constraint_AST;
		_retTree = _t;
	}
	
/**
 * Returns the type of the expression extracted from expr and builds its
 * annotated tree
 * 
 * @param _t Tree with an assertion
 * @return Type of the expression
 * @throws RecognitionException If the parser cannot recognize the input
 * @throws Throwable e
 */
	public final String  expr(AST _t) throws RecognitionException, Throwable {
		// Returns the type of the expression and annotates the copied node. Arithmetic and sign
		// nodes get their result type; comparisons and ==/!= get the common operand type while the
		// expression itself is boolean; logical nodes get 'boolean'. After a reported
		// RecognitionException the returned type is null.
		Object node = _t;
		String type = null;
		
		Object nodeIn = (node == ASTNULL) ? null : node;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expr_AST = null;
		AST di1_AST = null;
		AST di1 = null;
		AST di2_AST = null;
		AST di2 = null;
		AST im1_AST = null;
		AST im1 = null;
		AST im2_AST = null;
		AST im2 = null;
		AST eq1_AST = null;
		AST eq1 = null;
		AST eq2_AST = null;
		AST eq2 = null;
		AST dist1_AST = null;
		AST dist1 = null;
		AST dist2_AST = null;
		AST dist2 = null;
		AST e1_AST = null;
		AST e1 = null;
		AST clt = null;
		AST clt_AST = null;
		String type1 = null;
		String type2 = null;
		
		try {      // for error handling
			if (node==null) {
				node=ASTNULL;
			}
			switch ( ((AST)node).getType() ) {
			case CAST:
			{
				AST __t175 = (AST)node;
				AST tmp22_AST = null;
				AST tmp22_AST_in = null;
				tmp22_AST = (AST)astFactory.create((AST)node);
				tmp22_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp22_AST);
				ASTPair __currentAST175 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,CAST);
				node = ((AST)node).getFirstChild();
				type=type((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST175;
				node = __t175;
				node = ((AST)node).getNextSibling();
				
				// A cast between reference types needs a relation in either direction. Any cast
				// involving a primitive follows the cast table, from the operand type to the
				// target. The cast expression has the target type.
				if (!isPrimitiveType(type) && !isPrimitiveType(type2)) {
				if (!inheritFrom(type, type2) && !inheritFrom(type2, type)) {
				throw new TreeParserException("Cannot cast from " 
				+ type2.replace('/', '.') + " to " + type.replace('/', '.'),
				this.currentClass, constraint);
				}
				} else {
				castPrimitiveType(type2, type);
				}
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case POSNUM:
			{
				AST __t177 = (AST)node;
				AST tmp24_AST = null;
				AST tmp24_AST_in = null;
				tmp24_AST = (AST)astFactory.create((AST)node);
				tmp24_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp24_AST);
				ASTPair __currentAST177 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,POSNUM);
				node = ((AST)node).getFirstChild();
				type=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST177;
				node = __t177;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				if (!isNumber(type)) {
				throw new TreeParserException("Unary operator '+' undefined for " 
				+ type.replace('/', '.'), this.currentClass, constraint);
				}
				// The sign keeps the operand's type, wrapper included, so -x on java/lang/Integer
				// stays java/lang/Integer.
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case NEGNUM:
			{
				AST __t178 = (AST)node;
				AST tmp25_AST = null;
				AST tmp25_AST_in = null;
				tmp25_AST = (AST)astFactory.create((AST)node);
				tmp25_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp25_AST);
				ASTPair __currentAST178 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,NEGNUM);
				node = ((AST)node).getFirstChild();
				type=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST178;
				node = __t178;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				if (!isNumber(type)) {
				throw new TreeParserException("Unary operator '-' undefined for " 
				+ type.replace('/', '.'), this.currentClass, constraint);
				}
				// Unary numeric promotion, as in Java: promoting with int unboxes wrappers and
				// widens short and char to int.
				type = returnTypeFrom(type, "int");
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case DIMPL:
			{
				AST __t155 = (AST)node;
				AST tmp2_AST = null;
				AST tmp2_AST_in = null;
				tmp2_AST = (AST)astFactory.create((AST)node);
				tmp2_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp2_AST);
				ASTPair __currentAST155 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,DIMPL);
				node = ((AST)node).getFirstChild();
				{
				Object child1 = (node == ASTNULL) ? null : node;
				type1=expr((AST)node);
				node = _retTree;
				di1_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				}
				
				Object child2 = (node == ASTNULL) ? null : node;
				type2=expr((AST)node);
				node = _retTree;
				di2_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST155;
				node = __t155;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				// <==> and ==> need boolean or java/lang/Boolean on both sides.
				checkBinaryBooleanOp(type1,type2, "<==>");
				type = "boolean";
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case IMPL:
			{
				AST __t156 = (AST)node;
				AST tmp3_AST = null;
				AST tmp3_AST_in = null;
				tmp3_AST = (AST)astFactory.create((AST)node);
				tmp3_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp3_AST);
				ASTPair __currentAST156 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,IMPL);
				node = ((AST)node).getFirstChild();
				{
				Object child1 = (node == ASTNULL) ? null : node;
				type1=expr((AST)node);
				node = _retTree;
				im1_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				}
				
				Object child2 = (node == ASTNULL) ? null : node;
				type2=expr((AST)node);
				node = _retTree;
				im2_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST156;
				node = __t156;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				checkBinaryBooleanOp(type1,type2, "==>");
				type = "boolean";
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case OR:
			{
				AST __t157 = (AST)node;
				AST tmp4_AST = null;
				AST tmp4_AST_in = null;
				tmp4_AST = (AST)astFactory.create((AST)node);
				tmp4_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp4_AST);
				ASTPair __currentAST157 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,OR);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST157;
				node = __t157;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				checkBinaryBooleanOp(type1,type2, "||");
				type = "boolean";
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case AND:
			{
				AST __t158 = (AST)node;
				AST tmp5_AST = null;
				AST tmp5_AST_in = null;
				tmp5_AST = (AST)astFactory.create((AST)node);
				tmp5_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp5_AST);
				ASTPair __currentAST158 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,AND);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST158;
				node = __t158;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				checkBinaryBooleanOp(type1,type2, "&&");
				type = "boolean";
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case EQUIV:
			{
				AST __t159 = (AST)node;
				AST tmp6_AST = null;
				AST tmp6_AST_in = null;
				tmp6_AST = (AST)astFactory.create((AST)node);
				tmp6_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp6_AST);
				ASTPair __currentAST159 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,EQUIV);
				node = ((AST)node).getFirstChild();
				{
				Object child1 = (node == ASTNULL) ? null : node;
				type1=expr((AST)node);
				node = _retTree;
				eq1_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				}
				
				Object child2 = (node == ASTNULL) ? null : node;
				type2=expr((AST)node);
				node = _retTree;
				eq2_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST159;
				node = __t159;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				String commonType = null;
				// The node gets the common operand type; the expression is boolean.
				commonType = checkEqDistnOp(eq1_AST, type1, eq2_AST, type2, "==");
				type = "boolean";
				expr_AST.setText(commonType);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case DISTN:
			{
				AST __t160 = (AST)node;
				AST tmp7_AST = null;
				AST tmp7_AST_in = null;
				tmp7_AST = (AST)astFactory.create((AST)node);
				tmp7_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp7_AST);
				ASTPair __currentAST160 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,DISTN);
				node = ((AST)node).getFirstChild();
				{
				Object child1 = (node == ASTNULL) ? null : node;
				type1=expr((AST)node);
				node = _retTree;
				dist1_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				}
				
				Object child2 = (node == ASTNULL) ? null : node;
				type2=expr((AST)node);
				node = _retTree;
				dist2_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST160;
				node = __t160;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				String commonType = null;
				commonType = checkEqDistnOp(dist1_AST, type1, dist2_AST, type2, "!=");
				type = "boolean";
				expr_AST.setText(commonType);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case FORALL:
			{
				AST __t161 = (AST)node;
				AST tmp8_AST = null;
				AST tmp8_AST_in = null;
				tmp8_AST = (AST)astFactory.create((AST)node);
				tmp8_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp8_AST);
				ASTPair __currentAST161 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,FORALL);
				node = ((AST)node).getFirstChild();
				type=tdg_expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST161;
				node = __t161;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				if (!isBoolean(type)) {
				throw new TreeParserException("forall expression must " 
				+ "return a boolean type", this.currentClass, constraint);
				}
				// Quantified operations make the whole assertion non-cacheable; nothing sets the
				// flag back to true.
				cacheable = false;
				expr_AST.setText("boolean");
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case EXISTS:
			{
				AST __t162 = (AST)node;
				AST tmp9_AST = null;
				AST tmp9_AST_in = null;
				tmp9_AST = (AST)astFactory.create((AST)node);
				tmp9_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp9_AST);
				ASTPair __currentAST162 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,EXISTS);
				node = ((AST)node).getFirstChild();
				type=tdg_expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST162;
				node = __t162;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				if (!isBoolean(type)) {
				throw new TreeParserException("exists expression must " 
				+ "return a boolean type", this.currentClass, constraint);
				}
				cacheable = false;
				expr_AST.setText("boolean");
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case INSTANCEOF:
			{
				AST __t163 = (AST)node;
				AST tmp14_AST = null;
				AST tmp14_AST_in = null;
				tmp14_AST = (AST)astFactory.create((AST)node);
				tmp14_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp14_AST);
				ASTPair __currentAST163 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,INSTANCEOF);
				node = ((AST)node).getFirstChild();
				{
				Object child1 = (node == ASTNULL) ? null : node;
				type1=expr((AST)node);
				node = _retTree;
				e1_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				}
				{
				Object classNode = node;
				AST clt_AST_in = null;
				clt_AST = (AST)astFactory.create((AST)classNode);
				clt_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, clt_AST);
				match((AST)node,CLASS_TYPE);
				node = ((AST)node).getNextSibling();
				}
				currentAST = __currentAST163;
				node = __t163;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				checkInstanceOfOp(e1_AST,type1,clt_AST.getText());
				type = "boolean";
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case LOWER:
			{
				AST __t164 = (AST)node;
				AST tmp10_AST = null;
				AST tmp10_AST_in = null;
				tmp10_AST = (AST)astFactory.create((AST)node);
				tmp10_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp10_AST);
				ASTPair __currentAST164 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,LOWER);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST164;
				node = __t164;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				String commonType = null;
				commonType = checkCompOp(type1, type2, "<");
				type = "boolean";
				expr_AST.setText(commonType);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case LOWEQ:
			{
				AST __t165 = (AST)node;
				AST tmp11_AST = null;
				AST tmp11_AST_in = null;
				tmp11_AST = (AST)astFactory.create((AST)node);
				tmp11_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp11_AST);
				ASTPair __currentAST165 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,LOWEQ);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST165;
				node = __t165;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				String commonType = null;
				commonType = checkCompOp(type1, type2, "<=");
				type = "boolean";
				expr_AST.setText(commonType);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case UPPER:
			{
				AST __t166 = (AST)node;
				AST tmp12_AST = null;
				AST tmp12_AST_in = null;
				tmp12_AST = (AST)astFactory.create((AST)node);
				tmp12_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp12_AST);
				ASTPair __currentAST166 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,UPPER);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST166;
				node = __t166;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				String commonType = null;
				commonType = checkCompOp(type1, type2, ">");
				type = "boolean";
				expr_AST.setText(commonType);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case UPPEQ:
			{
				AST __t167 = (AST)node;
				AST tmp13_AST = null;
				AST tmp13_AST_in = null;
				tmp13_AST = (AST)astFactory.create((AST)node);
				tmp13_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp13_AST);
				ASTPair __currentAST167 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,UPPEQ);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST167;
				node = __t167;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				String commonType = null;
				commonType = checkCompOp(type1, type2, ">=");
				type = "boolean";
				expr_AST.setText(commonType);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case ADD:
			{
				AST __t168 = (AST)node;
				AST tmp15_AST = null;
				AST tmp15_AST_in = null;
				tmp15_AST = (AST)astFactory.create((AST)node);
				tmp15_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp15_AST);
				ASTPair __currentAST168 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,ADD);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST168;
				node = __t168;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				type = checkBinaryAritmeticOp(type1, type2, "+");
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case SUB:
			{
				AST __t169 = (AST)node;
				AST tmp16_AST = null;
				AST tmp16_AST_in = null;
				tmp16_AST = (AST)astFactory.create((AST)node);
				tmp16_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp16_AST);
				ASTPair __currentAST169 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,SUB);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST169;
				node = __t169;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				type = checkBinaryAritmeticOp(type1, type2, "-");
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case MUL:
			{
				AST __t170 = (AST)node;
				AST tmp17_AST = null;
				AST tmp17_AST_in = null;
				tmp17_AST = (AST)astFactory.create((AST)node);
				tmp17_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp17_AST);
				ASTPair __currentAST170 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,MUL);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST170;
				node = __t170;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				type = checkBinaryAritmeticOp(type1, type2, "*");
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case DIV:
			{
				AST __t171 = (AST)node;
				AST tmp18_AST = null;
				AST tmp18_AST_in = null;
				tmp18_AST = (AST)astFactory.create((AST)node);
				tmp18_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp18_AST);
				ASTPair __currentAST171 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,DIV);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST171;
				node = __t171;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				type = checkBinaryAritmeticOp(type1, type2, "/");
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case MOD:
			{
				AST __t172 = (AST)node;
				AST tmp19_AST = null;
				AST tmp19_AST_in = null;
				tmp19_AST = (AST)astFactory.create((AST)node);
				tmp19_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp19_AST);
				ASTPair __currentAST172 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,MOD);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST172;
				node = __t172;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				type = checkBinaryAritmeticOp(type1, type2, "%");
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case INTVALUE:
			{
				AST tmp21_AST = null;
				AST tmp21_AST_in = null;
				tmp21_AST = (AST)astFactory.create((AST)node);
				tmp21_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp21_AST);
				match((AST)node,INTVALUE);
				node = ((AST)node).getNextSibling();
				type = "int";
				expr_AST = (AST)currentAST.root;
				break;
			}
			case FLOATVALUE:
			{
				AST tmp22_AST = null;
				AST tmp22_AST_in = null;
				tmp22_AST = (AST)astFactory.create((AST)node);
				tmp22_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp22_AST);
				match((AST)node,FLOATVALUE);
				node = ((AST)node).getNextSibling();
				type = "float";
				expr_AST = (AST)currentAST.root;
				break;
			}
			case DOUBLEVALUE:
			{
				AST tmp23_AST = null;
				AST tmp23_AST_in = null;
				tmp23_AST = (AST)astFactory.create((AST)node);
				tmp23_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp23_AST);
				match((AST)node,DOUBLEVALUE);
				node = ((AST)node).getNextSibling();
				type = "double";
				expr_AST = (AST)currentAST.root;
				break;
			}
			case LONGVALUE:
			{
				AST tmp24_AST = null;
				AST tmp24_AST_in = null;
				tmp24_AST = (AST)astFactory.create((AST)node);
				tmp24_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp24_AST);
				match((AST)node,LONGVALUE);
				node = ((AST)node).getNextSibling();
				type = "long";
				expr_AST = (AST)currentAST.root;
				break;
			}
			case TRUE:
			{
				AST tmp25_AST = null;
				AST tmp25_AST_in = null;
				tmp25_AST = (AST)astFactory.create((AST)node);
				tmp25_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp25_AST);
				match((AST)node,TRUE);
				node = ((AST)node).getNextSibling();
				type = "boolean";
				expr_AST = (AST)currentAST.root;
				break;
			}
			case FALSE:
			{
				AST tmp26_AST = null;
				AST tmp26_AST_in = null;
				tmp26_AST = (AST)astFactory.create((AST)node);
				tmp26_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp26_AST);
				match((AST)node,FALSE);
				node = ((AST)node).getNextSibling();
				type = "boolean";
				expr_AST = (AST)currentAST.root;
				break;
			}
			case NOT:
			{
				AST __t176 = (AST)node;
				AST tmp27_AST = null;
				AST tmp27_AST_in = null;
				tmp27_AST = (AST)astFactory.create((AST)node);
				tmp27_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp27_AST);
				ASTPair __currentAST176 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,NOT);
				node = ((AST)node).getFirstChild();
				type=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST176;
				node = __t176;
				node = ((AST)node).getNextSibling();
				
				// The node text is left alone and the operand type passes through, so !b on
				// java/lang/Boolean yields java/lang/Boolean.
				if (!isBoolean(type)) { 
				throw new TreeParserException("'!' is undefined for " + 
				type.replace('/', '.'), this.currentClass, constraint); }
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case SUM:
			{
				AST __t173 = (AST)node;
				AST tmp28_AST = null;
				AST tmp28_AST_in = null;
				tmp28_AST = (AST)astFactory.create((AST)node);
				tmp28_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp28_AST);
				ASTPair __currentAST173 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,SUM);
				node = ((AST)node).getFirstChild();
				type=tdg_expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST173;
				node = __t173;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				if (!isNumber(type)) {
				throw new TreeParserException("sum expression must " 
				+ "return a number type", this.currentClass, constraint);
				}
				cacheable = false;
				// Sum and product results are unboxed, so a java/lang/Integer body gives 'int'.
				type = getPrimitiveType(type);
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case PROD:
			{
				AST __t174 = (AST)node;
				AST tmp29_AST = null;
				AST tmp29_AST_in = null;
				tmp29_AST = (AST)astFactory.create((AST)node);
				tmp29_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp29_AST);
				ASTPair __currentAST174 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,PROD);
				node = ((AST)node).getFirstChild();
				type=tdg_expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST174;
				node = __t174;
				node = ((AST)node).getNextSibling();
				expr_AST = (AST)currentAST.root;
				
				if (!isNumber(type)) {
				throw new TreeParserException("prod expression must " 
				+ "return a number type", this.currentClass, constraint);
				}
				cacheable = false;
				type = getPrimitiveType(type);
				expr_AST.setText(type);
				
				expr_AST = (AST)currentAST.root;
				break;
			}
			case NULL:
			{
				AST tmp30_AST = null;
				AST tmp30_AST_in = null;
				tmp30_AST = (AST)astFactory.create((AST)node);
				tmp30_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp30_AST);
				match((AST)node,NULL);
				node = ((AST)node).getNextSibling();
				// 'null' is the type string that lookUpMethod and solveAmbiguation treat as the
				// null literal.
				type = "null";
				expr_AST = (AST)currentAST.root;
				break;
			}
			case CHARVALUE:
			{
				AST tmp31_AST = null;
				AST tmp31_AST_in = null;
				tmp31_AST = (AST)astFactory.create((AST)node);
				tmp31_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp31_AST);
				match((AST)node,CHARVALUE);
				node = ((AST)node).getNextSibling();
				type = "char";
				expr_AST = (AST)currentAST.root;
				break;
			}
			case ARRAY:
			case SIMPLE_ACCESS:
			case CLEXPR:
			case ACCESS:
			case STRING:
			case ACCPOINT:
			case CLASS:
			case THIS:
			case RESULT:
			{
				// An access chain starts with no preceding type or node.
				type=access((AST)node, null, null);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				expr_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException((AST)node);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (node!=null) {node =((AST) node).getNextSibling();}
		}
		returnAST = expr_AST;
		_retTree = (AST)node;
		return type;
	}
	
/**
 * Returns the return type of a tdg macro (tdg operation) and the information
 * related to the tdg operation parsed. 
 * 
 * @param _t Tree with a tdg operation
 * @return The return type of the tdg operation
 * @throws RecognitionException If the parser cannot recognize the input
 * @throws Throwable e
 */
	public final String  tdg_expr(AST _t) throws RecognitionException, Throwable {
		// Checks IDENTIFIER, domain and body in that order. The identifier is bound to the
		// domain's element type only while the body is checked. Counters are taken on entry, but
		// the info object is appended after the body, so nested operations come before their
		// parents in tdgExprsInfo. In forall x (exists y ...), exists has counter 2 and list index
		// 0, while forall has counter 1 and index 1.
		String type =null;
		
		AST tdg_expr_AST_in = (_t == ASTNULL) ? null : _t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tdg_expr_AST = null;
		AST ident = null;
		AST ident_AST = null;
		AST t_AST = null;
		AST domain = null;
		
		String tdgExprType = null;
		int counter = 0;
		
		try {      // for error handling
			ident = (AST)_t;
			AST i_AST_in = null;
			ident_AST = (AST)astFactory.create(ident);
			astFactory.addASTChild(currentAST, ident_AST);
			match(_t,IDENTIFIER);
			_t = _t.getNextSibling();
			{
			domain = _t==ASTNULL ? null : _t;
			// The domain is checked before the binding exists, so it cannot refer to its own
			// variable.
			tdgExprType=tdg_domain(_t);
			_t = _retTree;
			t_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			}
			
			counter = ++tdgCounter;
			// Registering the type of the identifier as a special name
			specialNames.put(ident_AST.getText(), tdgExprType);
			type=expr(_t);
			_t = _retTree;
			astFactory.addASTChild(currentAST, returnAST);
			// Removing the binding ends its scope; a later use of the name falls back to the
			// placeholder type.
			specialNames.remove(ident_AST.getText());
			int parentCounter = 0;
			// When another tdg variable is still bound, parentCounter is counter - 1; at the
			// outermost level it is 0.
			if (specialNames.size() > 0) {
				parentCounter = counter - 1;
			}
			TDGExpressionInfo tdgInfo;
			// The partial result is kept unboxed, as sum and prod give it.
			type = getPrimitiveType(type);
			// Create the corresponding object
			if (t_AST.getType() == RANGE) { 
				tdgInfo = new TDGRangedExpressionInfo(counter,0,ident_AST.getText(), 0, 0, 0,type,parentCounter);
			} else if (t_AST.getText().contains("[")) {
				tdgInfo = new TDGArrayExpressionInfo(counter,0,ident_AST.getText(), 0,t_AST.getText(), 0, 0, 0,type,parentCounter);
			} else {
				tdgInfo = new TDGCollectionExpressionInfo(counter,0,ident_AST.getText(), 0, 0, 0,type,parentCounter);
			}
			this.tdgExprsInfo.add(tdgInfo);
			tdg_expr_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		returnAST = tdg_expr_AST;
		_retTree = _t;
		return type;
	}
	
/**
 * Returns a string representation of the type
 * 
 * @param _t Subtree with type label (AST with the type information)
 * @return String representation of the type
 * @throws RecognitionException If the parser cannot recognize the input
 */
	public final String  type(AST _t) throws RecognitionException {
		// A class type uses the CLASS_TYPE text as its type string; keywords map to primitive
		// names, with no byte.
		Object node = _t;
		String type = null;
		
		Object nodeIn = (node == ASTNULL) ? null : node;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST type_AST = null;
		AST cl = null;
		AST cl_AST = null;
		
		try {      // for error handling
			if (node==null) {
				node=ASTNULL;
			}
			switch ( ((AST)node).getType() ) {
			case CLASS_TYPE:
			{
				{
				Object saved = node;
				AST cl_AST_in = null;
				cl_AST = (AST)astFactory.create((AST)saved);
				cl_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, cl_AST);
				match((AST)node,CLASS_TYPE);
				node = ((AST)node).getNextSibling();
				type = cl_AST.getText();
				type_AST = (AST)currentAST.root;
				}
				break;
			}
			case INT:
			{
				AST tmp32_AST = null;
				AST tmp32_AST_in = null;
				tmp32_AST = (AST)astFactory.create((AST)node);
				tmp32_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp32_AST);
				match((AST)node,INT);
				node = ((AST)node).getNextSibling();
				type = "int";
				type_AST = (AST)currentAST.root;
				break;
			}
			case FLOAT:
			{
				AST tmp33_AST = null;
				AST tmp33_AST_in = null;
				tmp33_AST = (AST)astFactory.create((AST)node);
				tmp33_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp33_AST);
				match((AST)node,FLOAT);
				node = ((AST)node).getNextSibling();
				type = "float";
				type_AST = (AST)currentAST.root;
				break;
			}
			case DOUBLE:
			{
				AST tmp34_AST = null;
				AST tmp34_AST_in = null;
				tmp34_AST = (AST)astFactory.create((AST)node);
				tmp34_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp34_AST);
				match((AST)node,DOUBLE);
				node = ((AST)node).getNextSibling();
				type = "double";
				type_AST = (AST)currentAST.root;
				break;
			}
			case SHORT:
			{
				AST tmp35_AST = null;
				AST tmp35_AST_in = null;
				tmp35_AST = (AST)astFactory.create((AST)node);
				tmp35_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp35_AST);
				match((AST)node,SHORT);
				node = ((AST)node).getNextSibling();
				type = "short";
				type_AST = (AST)currentAST.root;
				break;
			}
			case LONG:
			{
				AST tmp36_AST = null;
				AST tmp36_AST_in = null;
				tmp36_AST = (AST)astFactory.create((AST)node);
				tmp36_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp36_AST);
				match((AST)node,LONG);
				node = ((AST)node).getNextSibling();
				type = "long";
				type_AST = (AST)currentAST.root;
				break;
			}
			case BOOL:
			{
				AST tmp37_AST = null;
				AST tmp37_AST_in = null;
				tmp37_AST = (AST)astFactory.create((AST)node);
				tmp37_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp37_AST);
				match((AST)node,BOOL);
				node = ((AST)node).getNextSibling();
				type = "boolean";
				type_AST = (AST)currentAST.root;
				break;
			}
			case CHAR:
			{
				AST tmp38_AST = null;
				AST tmp38_AST_in = null;
				tmp38_AST = (AST)astFactory.create((AST)node);
				tmp38_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp38_AST);
				match((AST)node,CHAR);
				node = ((AST)node).getNextSibling();
				type = "char";
				type_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException((AST)node);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (node!=null) {node =((AST) node).getNextSibling();}
		}
		returnAST = type_AST;
		_retTree = (AST)node;
		return type;
	}
	
/**
 * Returns the static access type referred by the subtree
 * 
 * @param _t Tree with an static access expression or access structure 
 * to an object (open expression)
 * @return Static access type referred by the subtree
 * @throws RecognitionException As the parser cannot recognize the input
 * @throws Throwable e
 */
	public final String  access(AST _t,
		 String previousType, AST previousNode
	) throws RecognitionException, Throwable {
		// ACCPOINT is a dotted chain. The left part is resolved with the incoming context, then
		// the rest with its type and its input node as context. For a.b.c, b is looked up in the
		// type of a and c in the type of b; the chain's type is that of the last part.
		Object node = _t;
		String type = null;
		
		Object nodeIn = (node == ASTNULL) ? null : node;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST access_AST = null;
		AST o_AST = null;
		AST o2 = null;
		String nextType = null;
		
		try {      // for error handling
			if (node==null) {
				node=ASTNULL;
			}
			switch ( ((AST)node).getType() ) {
			case ARRAY:
			case SIMPLE_ACCESS:
			case CLEXPR:
			case ACCESS:
			case STRING:
			case CLASS:
			case THIS:
			case RESULT:
			{
				type=obj((AST)node, previousType, previousNode);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				access_AST = (AST)currentAST.root;
				break;
			}
			case ACCPOINT:
			{
				{
				Object saved = node;
				AST tmp39_AST = null;
				AST tmp39_AST_in = null;
				tmp39_AST = (AST)astFactory.create((AST)node);
				tmp39_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp39_AST);
				ASTPair __currentAST184 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,ACCPOINT);
				node = ((AST)node).getFirstChild();
				Object firstChild = (node == ASTNULL) ? null : node;
				nextType=obj((AST)node, previousType, previousNode);
				node = _retTree;
				o_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				type=access((AST)node, nextType, (AST)firstChild);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST184;
				node = saved;
				node = ((AST)node).getNextSibling();
				access_AST = (AST)currentAST.root;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException((AST)node);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (node!=null) {node =((AST) node).getNextSibling();}
		}
		returnAST = access_AST;
		_retTree = (AST)node;
		return type;
	}
	
/**
 * Returns the domain class of the tdg macro, and check if it's in
 * a correct range 
 * 
 * @param _t Tree with a tdg macro domain
 * @return The type of the domain
 * @throws RecognitionException If the parser cannot recognize the input
 * @throws Throwable e
 */
	public final String  tdg_domain(AST _t) throws RecognitionException, Throwable {
		// Returns the type the tdg variable takes. A collection domain yields java/lang/Object,
		// since element types are not tracked; an array domain drops one '[]', so 'int[][]' gives
		// 'int[]'. A range needs int or short bounds, wrappers included, and yields int.
		Object node = _t;
		String type = null;
		
		Object nodeIn = (node == ASTNULL) ? null : node;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tdg_domain_AST = null;
		String type1 = null;
		String type2 = null;
		
		try {      // for error handling
			if (node==null) {
				node=ASTNULL;
			}
			switch ( ((AST)node).getType() ) {
			case ACCEXPR:
			{
				AST __t180 = (AST)node;
				AST tmp40_AST = null;
				AST tmp40_AST_in = null;
				tmp40_AST = (AST)astFactory.create((AST)node);
				tmp40_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp40_AST);
				ASTPair __currentAST180 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,ACCEXPR);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST180;
				node = __t180;
				node = ((AST)node).getNextSibling();
				
				tdg_domain_AST = (AST)currentAST.root;
				checkIterable(type1);
				tdg_domain_AST.setText(type1);
				if (!type1.contains("[")) {
					type = "java/lang/Object";
				} else {
					// Removes the trailing '[]', which is two characters.
					type = type1.substring(0, type1.length()-2);
				}
				
				tdg_domain_AST = (AST)currentAST.root;
				break;
			}
			case RANGE:
			{
				AST __t181 = (AST)node;
				AST tmp41_AST = null;
				AST tmp41_AST_in = null;
				tmp41_AST = (AST)astFactory.create((AST)node);
				tmp41_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp41_AST);
				ASTPair __currentAST181 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,RANGE);
				node = ((AST)node).getFirstChild();
				type1=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				type2=expr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST181;
				node = __t181;
				node = ((AST)node).getNextSibling();
				
				boolean error = false;
				if (!isInteger(type1)) {
					throw new TreeParserException("Cannot cast from "
							+ type1.replace('/', '.') + " to " + "int",
							this.currentClass, constraint);
				} else if (!isInteger(type2)) {
					throw new TreeParserException("Cannot cast from "
							+ type2.replace('/', '.') + " to " + "int",
							this.currentClass, constraint);
				} else {
					type = "int";
				}
				
				tdg_domain_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException((AST)node);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (node!=null) {node =((AST) node).getNextSibling();}
		}
		returnAST = tdg_domain_AST;
		_retTree = (AST)node;
		return type;
	}
	
/**
 * Returns the  object type referred by the subtree
 * 
 * @param _t Tree with an object expression
 * @return Object type referred by the subtree
 * @throws RecognitionException As the parser cannot recognize the input
 * @throws Throwable e
 */
	public final String  obj(AST _t,
		 String previousType, AST previousNode
	) throws RecognitionException, Throwable {
		Object node = _t;
		String type = null;
		
		Object nodeIn = (node == ASTNULL) ? null : node;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST obj_AST = null;
		
		try {      // for error handling
			if (node==null) {
				node=ASTNULL;
			}
			switch ( ((AST)node).getType() ) {
			case SIMPLE_ACCESS:
			case ACCESS:
			case STRING:
			case CLASS:
			case THIS:
			case RESULT:
			{
				type=object((AST)node, previousType, previousNode);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				obj_AST = (AST)currentAST.root;
				break;
			}
			case CLEXPR:
			{
				type=closeExpr((AST)node);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				obj_AST = (AST)currentAST.root;
				break;
			}
			case ARRAY:
			{
				type=array((AST)node, previousType, previousNode);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				obj_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException((AST)node);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (node!=null) {node =((AST) node).getNextSibling();}
		}
		returnAST = obj_AST;
		_retTree = (AST)node;
		return type;
	}
	
/**
 * Returns the  object access type referred by the subtree
 * 
 * @param _t Tree with an object access
 * @return Object access type referred by the subtree
 * @throws RecognitionException As the parser cannot recognize the input
 * @throws Throwable e
 */
	public final String  object(AST _t,
		 String previousType, AST previousNode
	) throws RecognitionException, Throwable {
		Object node = _t;
		String type = null;
		
		Object nodeIn = (node == ASTNULL) ? null : node;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST object_AST = null;
		AST s = null;
		AST s_AST = null;
		AST c = null;
		AST c_AST = null;
		AST r = null;
		AST r_AST = null;
		AST th = null;
		AST th_AST = null;
		AST accNode = null;
		AST accNode_AST = null;
		AST ta = null;
		AST ta_AST = null;
		AST oacc_AST = null;
		AST oacc = null;
		AST ts = null;
		AST ts_AST = null;
		boolean staticAccess = false;
		
		try {      // for error handling
			if (node==null) {
				node=ASTNULL;
			}
			switch ( ((AST)node).getType() ) {
			case CLASS:
			{
				{
				Object saved = node;
				AST c_AST_in = null;
				c_AST = (AST)astFactory.create((AST)saved);
				c_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, c_AST);
				match((AST)node,CLASS);
				node = ((AST)node).getNextSibling();
				// A class name is allowed only as a qualifier.
				checkClass(previousNode);
				type = c_AST.getText();
				object_AST = (AST)currentAST.root;
				}
				break;
			}
			case THIS:
			{
				{
				Object saved = node;
				AST th_AST_in = null;
				th_AST = (AST)astFactory.create((AST)saved);
				th_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, th_AST);
				match((AST)node,THIS);
				node = ((AST)node).getNextSibling();
				type = th_AST.getText();
				object_AST = (AST)currentAST.root;
				}
				break;
			}
			case RESULT:
			{
				{
				Object saved = node;
				AST r_AST_in = null;
				r_AST = (AST)astFactory.create((AST)saved);
				r_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, r_AST);
				match((AST)node,RESULT);
				node = ((AST)node).getNextSibling();
				// RESULT text holds the method's return type; 'void' marks a procedure.
				if (((AST)saved).getText().equals("void")) {
				throw new TreeParserException("'result' cannot be use with " +
				"procedure methods", this.currentClass, constraint); } else {
				type = r_AST.getText();
				}
				
				object_AST = (AST)currentAST.root;
				}
				break;
			}
			case SIMPLE_ACCESS:
			{
				{
				Object saved = node;
				AST tmp44_AST = null;
				AST tmp44_AST_in = null;
				tmp44_AST = (AST)astFactory.create((AST)node);
				tmp44_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp44_AST);
				ASTPair __currentAST189 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,SIMPLE_ACCESS);
				node = ((AST)node).getFirstChild();
				Object oaccNode = (node == ASTNULL) ? null : node;
				// An unqualified access. Methods resolve in the context type, and checkMethod
				// reads accNode and previousNode only for qualified calls, so null is passed for
				// both. An identifier with no previous type returns null here.
				type=objectAcc((AST)node, null, null, null);
				node = _retTree;
				oacc_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				Object tsNode = node;
				AST ts_AST_in = null;
				ts_AST = (AST)astFactory.create((AST)tsNode);
				ts_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, ts_AST);
				match((AST)node,TYPE);
				node = ((AST)node).getNextSibling();
				currentAST = __currentAST189;
				node = saved;
				node = ((AST)node).getNextSibling();
				
				object_AST = (AST)currentAST.root;
				// SPECIAL_ACCESS marks a tdg variable, whose type is the bound domain type if it
				// is bound.
				if (object_AST.getText().equals("SPECIAL_ACCESS")) {
				type = specialNames.get(((AST)oaccNode).getText());
				}
				if (type == null) {
				// Check if there is an special name
				type = ((AST)tsNode).getText();
				type = checkSimpleAcc((AST)oaccNode,type);
				}
				// The TYPE child records the resolved type.
				ts_AST.setText(type);
				
				object_AST = (AST)currentAST.root;
				}
				break;
			}
			case ACCESS:
			{
				{
				Object saved = node;
				Object accNodeIn = (node == ASTNULL) ? null : node;
				AST accNode_AST_in = null;
				accNode_AST = (AST)astFactory.create((AST)accNodeIn);
				accNode_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, accNode_AST);
				ASTPair __currentAST188 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,ACCESS);
				node = ((AST)node).getFirstChild();
				type=objectAcc((AST)node, previousType, (AST)accNodeIn, previousNode);
				node = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				Object taNode = node;
				AST ta_AST_in = null;
				ta_AST = (AST)astFactory.create((AST)taNode);
				ta_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, ta_AST);
				match((AST)node,TYPE);
				node = ((AST)node).getNextSibling();
				currentAST = __currentAST188;
				node = saved;
				node = ((AST)node).getNextSibling();
				
				object_AST = (AST)currentAST.root;
				// The output node was copied before objectAcc ran. Copying the text again carries
				// over a STATIC_METHOD or STATIC_ATTRIBUTE relabel applied to the input node.
				object_AST.setText(((AST)accNodeIn).getText());
				ta_AST.setText(type);
				
				object_AST = (AST)currentAST.root;
				}
				break;
			}
			case STRING:
			{
				{
				Object saved = node;
				Object sNode = (node == ASTNULL) ? null : node;
				AST s_AST_in = null;
				s_AST = (AST)astFactory.create((AST)sNode);
				s_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, s_AST);
				ASTPair __currentAST187 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,STRING);
				node = ((AST)node).getFirstChild();
				AST tmp43_AST = null;
				AST tmp43_AST_in = null;
				tmp43_AST = (AST)astFactory.create((AST)node);
				tmp43_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp43_AST);
				match((AST)node,STRINGS);
				node = ((AST)node).getNextSibling();
				currentAST = __currentAST187;
				node = saved;
				node = ((AST)node).getNextSibling();
				// The STRING node text holds its type.
				type = s_AST.getText();
				
				object_AST = (AST)currentAST.root;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException((AST)node);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (node!=null) {node =((AST) node).getNextSibling();}
		}
		returnAST = object_AST;
		_retTree = (AST)node;
		return type;
	}
	
/**
 * Returns the  array access type referred by the subtree
 * 
 * @param _t Tree with an array access
 * @param previousType Type of the preceding access
 * @param previousNode Node of the preceding access
 * @return Array access type referred by the subtree
 * @throws RecognitionException As the parser cannot recognize the input
 * @throws Throwable e
 */
	public final String  array(AST _t,
		 String previousType, AST previousNode
	) throws RecognitionException, Throwable {
		String type = null;
		
		AST array_AST_in = (_t == ASTNULL) ? null : _t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST array_AST = null;
		int dim = 0;
		
		try {      // for error handling
			AST __t193 = _t;
			AST tmp45_AST = null;
			AST tmp45_AST_in = null;
			tmp45_AST = (AST)astFactory.create(_t);
			tmp45_AST_in = _t;
			astFactory.addASTChild(currentAST, tmp45_AST);
			ASTPair __currentAST193 = currentAST.copy();
			currentAST.root = currentAST.child;
			currentAST.child = null;
			match(_t,ARRAY);
			_t = _t.getFirstChild();
			type=object(_t, previousType, previousNode);
			_t = _retTree;
			astFactory.addASTChild(currentAST, returnAST);
			dim=index(_t);
			_t = _retTree;
			astFactory.addASTChild(currentAST, returnAST);
			currentAST = __currentAST193;
			_t = __t193;
			_t = _t.getNextSibling();
			
			array_AST = (AST)currentAST.root;
			// dim is the number of indexes; the result is the element type after that many
			// dimensions, also added as a TYPE child.
			type = checkArray(type,dim);
			array_AST.setText(type);
			array_AST.addChild((AST) astFactory.create(TYPE,type));
			
			array_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		returnAST = array_AST;
		_retTree = _t;
		return type;
	}
	
/**
 * Returns the  closed expression access type referred by the subtree
 * 
 * @param _t Tree with an closed expression access
 * @return Closed expression access type referred by the subtree
 * @throws RecognitionException As the parser cannot recognize the input
 * @throws Throwable e
 */
	public final String  closeExpr(AST _t) throws RecognitionException, Throwable {
		String type = null;
		
		AST closeExpr_AST_in = (_t == ASTNULL) ? null : _t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST closeExpr_AST = null;
		
		try {      // for error handling
			AST __t191 = _t;
			AST tmp47_AST = null;
			AST tmp47_AST_in = null;
			tmp47_AST = (AST)astFactory.create(_t);
			tmp47_AST_in = _t;
			astFactory.addASTChild(currentAST, tmp47_AST);
			ASTPair __currentAST191 = currentAST.copy();
			currentAST.root = currentAST.child;
			currentAST.child = null;
			match(_t,CLEXPR);
			_t = _t.getFirstChild();
			// Parentheses: the inner type passes through unchanged.
			type=expr(_t);
			_t = _retTree;
			astFactory.addASTChild(currentAST, returnAST);
			currentAST = __currentAST191;
			_t = __t191;
			_t = _t.getNextSibling();
			closeExpr_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		returnAST = closeExpr_AST;
		_retTree = _t;
		return type;
	}
	
/**
 * Returns the  object access type referred by the subtree
 * 
 * @param _t Tree with an object access
 * @param previousType Type of the preceding access
 * @return Object access type referred by the subtree
 * @throws RecognitionException As the parser cannot recognize the input
 * @throws Throwable e
 */
	public final String  objectAcc(AST _t,
		 String previousType, AST accNode, AST previousNode
	) throws RecognitionException, Throwable {
		Object node = _t;
		String type = null;
		
		Object nodeIn = (node == ASTNULL) ? null : node;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST objectAcc_AST = null;
		AST id = null;
		AST id_AST = null;
		AST desc = null;
		AST desc_AST = null;
		AST mid = null;
		AST mid_AST = null;
		
		List<String> paramTypes = null;
		
		try {      // for error handling
			if (node==null) {
				node=ASTNULL;
			}
			switch ( ((AST)node).getType() ) {
			case METHOD:
			{
				{
				Object saved = node;
				AST tmp48_AST = null;
				AST tmp48_AST_in = null;
				tmp48_AST = (AST)astFactory.create((AST)node);
				tmp48_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, tmp48_AST);
				ASTPair __currentAST195 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match((AST)node,METHOD);
				node = ((AST)node).getFirstChild();
				Object descNode = node;
				AST desc_AST_in = null;
				desc_AST = (AST)astFactory.create((AST)descNode);
				desc_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, desc_AST);
				match((AST)node,DESCRIPTOR);
				node = ((AST)node).getNextSibling();
				Object midNode = node;
				AST mid_AST_in = null;
				mid_AST = (AST)astFactory.create((AST)midNode);
				mid_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, mid_AST);
				match((AST)node,IDENTIFIER);
				node = ((AST)node).getNextSibling();
				{	// ( ... )?
				if (node==null) {
					node=ASTNULL;
				}
				switch ( ((AST)node).getType() ) {
				case PARAMS:
				{
					// paramTypes stays null when there is no PARAMS node, which lookUpMethod reads
					// as a call without arguments.
					paramTypes = params((AST)node);
					node = _retTree;
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case NULL_TREE_LOOKAHEAD:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException((AST)node);
				}
				}
				}
				currentAST = __currentAST195;
				node = saved;
				node = ((AST)node).getNextSibling();
				
				Method ret = checkMethod(mid_AST.getText(),paramTypes, 
				previousType, accNode, previousNode);
				// The descriptor node gets the JVM descriptor of the chosen overload, such as
				// '(I)Ljava/lang/String;' for String m(int).
				desc_AST.setText(ret.getDescriptor());
				// ASM's dotted return class name, turned into internal form.
				type = ret.getReturnType().getClassName().replace('.', '/');
				
				objectAcc_AST = (AST)currentAST.root;
				}
				break;
			}
			case IDENTIFIER:
			{
				{
				Object saved = node;
				AST id_AST_in = null;
				id_AST = (AST)astFactory.create((AST)saved);
				id_AST_in = (AST)node;
				astFactory.addASTChild(currentAST, id_AST);
				match((AST)node,IDENTIFIER);
				node = ((AST)node).getNextSibling();
				
				// Only qualified identifiers are resolved here; the head of a chain is typed by
				// object().
				if (previousType != null) {
				type = checkIdentifier(id_AST.getText(), previousType, accNode, previousNode); }
				
				objectAcc_AST = (AST)currentAST.root;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException((AST)node);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (node!=null) {node =((AST) node).getNextSibling();}
		}
		returnAST = objectAcc_AST;
		_retTree = (AST)node;
		return type;
	}
	
/**
 * Returns the right dimension access to an open array identifier
 *  
 * @param _t Tree with an index of array access 
 * @return Right dimension access to an open array identifier
 * @throws RecognitionException If the parser cannot recognize the input
 * @throws Throwable e
 */
	public final int  index(AST _t) throws RecognitionException, Throwable {
		int dim = 0;
		
		AST index_AST_in = (_t == ASTNULL) ? null : _t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST index_AST = null;
		
		try {      // for error handling
			AST __t198 = _t;
			AST tmp49_AST = null;
			AST tmp49_AST_in = null;
			tmp49_AST = (AST)astFactory.create(_t);
			tmp49_AST_in = _t;
			astFactory.addASTChild(currentAST, tmp49_AST);
			ASTPair __currentAST198 = currentAST.copy();
			currentAST.root = currentAST.child;
			currentAST.child = null;
			match(_t,INDEX);
			_t = _t.getFirstChild();
			// dim counts the index expressions, so a[i][j] gives 2.
			dim=ids(_t);
			_t = _retTree;
			astFactory.addASTChild(currentAST, returnAST);
			currentAST = __currentAST198;
			_t = __t198;
			_t = _t.getNextSibling();
			index_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		returnAST = index_AST;
		_retTree = _t;
		return dim;
	}
	
/**
 * Returns the types of the params match with the parsed types
 *  
 * @param _t Tree with list of params
 * @return List with the types of the params match with the parsed types
 * @throws RecognitionException If the parser cannot recognize the input
 * @throws Throwable e
 */
	public final List<String> params(AST _t) throws RecognitionException, Throwable {
		Object node = _t;
		List<String> types = new ArrayList<String>();
		
		Object nodeIn = (node == ASTNULL) ? null : node;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST params_AST = null;
		String type = null;
		
		try {      // for error handling
			{
			Object saved = node;
			AST tmp50_AST = null;
			AST tmp50_AST_in = null;
			tmp50_AST = (AST)astFactory.create((AST)node);
			tmp50_AST_in = (AST)node;
			astFactory.addASTChild(currentAST, tmp50_AST);
			ASTPair __currentAST203 = currentAST.copy();
			currentAST.root = currentAST.child;
			currentAST.child = null;
			match((AST)node,PARAMS);
			node = ((AST)node).getFirstChild();
			{
			int _cnt205=0;
			_loop205:
			do {
				if (node==null) {
					node=ASTNULL;
				}
				// One or more argument expressions; an empty PARAMS node throws
				// NoViableAltException. Types are kept in argument order.
				if ((_tokenSet_0.member(((AST)node).getType()))) {
					type=expr((AST)node);
					node = _retTree;
					astFactory.addASTChild(currentAST, returnAST);
					types.add(type);
				}
				else {
					if ( _cnt205>=1 ) { break _loop205; } else {throw new NoViableAltException((AST)node);}
				}
				
				_cnt205++;
			} while (true);
			}
			currentAST = __currentAST203;
			node = saved;
			node = ((AST)node).getNextSibling();
			params_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (node!=null) {node =((AST) node).getNextSibling();}
		}
		returnAST = params_AST;
		_retTree = (AST)node;
		return types;
	}
	
/**
 * Returns the right dimension access to an open array identifier
 *  
 * @param _t Tree with an ids of array access 
 * @return Right dimension access to an open array identifier
 * @throws RecognitionException If the parser cannot recognize the input
 * @throws Throwable e
 */
	public final int  ids(AST _t) throws RecognitionException, Throwable {
		Object node = _t;
		int dim = 0;
		
		Object nodeIn = (node == ASTNULL) ? null : node;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST ids_AST = null;
		String type = null;
		
		try {      // for error handling
			{
			int _cnt201=0;
			_loop201:
			do {
				if (node==null) {
					node=ASTNULL;
				}
				if ((_tokenSet_0.member(((AST)node).getType()))) {
					type=expr((AST)node);
					node = _retTree;
					astFactory.addASTChild(currentAST, returnAST);
					
					// Each index must be int or short, wrapper included.
					if (!isInteger(type)) { 
					throw new TreeParserException(
					"Cannot cast from " + type.replace('/', '.') + " to " 
					+ "int", this.currentClass, constraint);
					} else 
					{dim++;}
					
				}
				else {
					if ( _cnt201>=1 ) { break _loop201; } else {throw new NoViableAltException((AST)node);}
				}
				
				_cnt201++;
			} while (true);
			}
			ids_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (node!=null) {node =((AST) node).getNextSibling();}
		}
		returnAST = ids_AST;
		_retTree = (AST)node;
		return dim;
	}
	
	
	/**
	 * Entry n is the name of token type n, so the order follows the token type constants.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"CONSTRAINT",
		"PARAMS",
		"RANGE",
		"ACCEXPR",
		"CAST",
		"POSNUM",
		"NEGNUM",
		"ARRAY",
		"METHOD",
		"SIMPLE_ACCESS",
		"CLEXPR",
		"ACCESS",
		"INDEX",
		"TYPE",
		"EXCEPTION",
		"STRING",
		"EXPRS",
		"CLASS_TYPE",
		"DESCRIPTOR",
		"COMA",
		"DIMPL",
		"IMPL",
		"OR",
		"AND",
		"EQUIV",
		"DISTN",
		"FORALL",
		"IDENTIFIER",
		"EXISTS",
		"INSTANCEOF",
		"LOWER",
		"LOWEQ",
		"UPPER",
		"UPPEQ",
		"ADD",
		"SUB",
		"MUL",
		"DIV",
		"MOD",
		"OPPR",
		"CLPR",
		"NOT",
		"SUM",
		"PROD",
		"CHARVALUE",
		"NULL",
		"ACCPOINT",
		"STRINGS",
		"CLASS",
		"THIS",
		"RESULT",
		"OPBRK",
		"CLBRK",
		"PRE_OP",
		"INTVALUE",
		"FLOATVALUE",
		"DOUBLEVALUE",
		"LONGVALUE",
		"TRUE",
		"FALSE",
		"INT",
		"FLOAT",
		"DOUBLE",
		"SHORT",
		"LONG",
		"BOOL",
		"CHAR",
		"DPOINT",
		"\"\\u007E\"",
		"\"\\u00B7\"",
		"OPKEY",
		"CLKEY"
	};
	
	/**
	 * Bit set of the token types that params and ids accept as the start of another expr; it must
	 * match the token type numbering.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { -254479769389175040L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	
	}
