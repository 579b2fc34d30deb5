/*
 * Emits JVM bytecode through an ASM MethodVisitor for expressions taken from a parsed AST. It
 * covers boolean literals and operators, comparisons, arithmetic, type conversions, parameter,
 * field and method accesses, and loops over ranges, arrays and collections that compute forall,
 * exists, sum and product. A caller walks the tree and pushes operands before calling the method
 * for an operator, so each method expects its inputs already on the operand stack and leaves its
 * result there. Local slots for the expected exception, the saved receiver and the return value
 * arrive through setNecessaryVariables. Each loop's slots and labels come from the
 * TDGExpressionInfo whose number matches. The implication label stack pairs each
 * solveBeginImplExpression with the next solveEndImplExpression.
 */
package tdg.contract.compiler;

import antlr.collections.AST;

import java.io.IOException;
import java.util.List;
import java.util.Stack;

import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import tdg.contract.antlr.analizers.SemanticContractBCParserTokenTypes;
import tdg.contract.databases.ReflectionDatabase;
import tdg.contract.info.ParameterInfo;
import tdg.contract.info.TDGArrayExpressionInfo;
import tdg.contract.info.TDGCollectionExpressionInfo;
import tdg.contract.info.TDGExpressionInfo;
import tdg.contract.info.TDGRangedExpressionInfo;

public class ByteCodeGen{
	
	/**
	 * Every instruction this class produces goes to this visitor, in the order the methods are
	 * called, so call order is instruction order.
	 */
	private MethodVisitor mv;
	/**
	 * Owner class for ATTRIBUTE_ACCESS static field reads and METHOD_ACCESS calls in visitAccess.
	 */
	private String className;
	/**
	 * Scanned in declaration order by PARAM_ACCESS to work out each parameter's local slot from
	 * the widths of the parameters before it.
	 */
	private ParameterInfo[] methodParams;
	/**
	 * Local slot that setExpectedException writes the pushed string into.
	 */
	private int expectedException;
	/**
	 * Local slot holding the reference that allocateRef loads for PRE_METHOD accesses instead of
	 * slot 0.
	 */
	private int thisPre;
	/**
	 * Local slot read when visitLdcInsn sees the RESULT type; the load instruction is chosen from
	 * the type name passed as text.
	 */
	private int retValue;
	
	/**
	 * Starts true; when set false through setRefFlag, allocateRef emits nothing at all.
	 */
	private boolean wannaRef = true;
	/**
	 * Set by setNecessaryVariables and only handed back through getExceptionFlag; nothing in this
	 * class branches on it.
	 */
	private boolean wannaException;
	/**
	 * One label per open implication. Nested implications push and pop in LIFO order, so each end
	 * call places the label of the innermost begin still open.
	 */
	Stack<Label> lavoidImplExpr = new Stack<Label>();
	/**
	 * Searched linearly by getExpressionInfo. It stays null until setNecessaryVariables runs, so
	 * every loop and SPECIAL_ACCESS method needs that call first.
	 */
	private List<TDGExpressionInfo> tdgExpressionList;
	
	/**
	 * Only the visitor, owner class and parameters are kept; slot numbers and expression infos
	 * must be supplied later through setNecessaryVariables before any method that reads them.
	 */
	public ByteCodeGen(String className, MethodVisitor mv, String mtName, String mtDescription, ParameterInfo[] prms){
		this.mv = mv;
		this.className = className;
		methodParams = prms;
	}
	
	public void setRefFlag(boolean value){
		wannaRef = value;
	}
	
	public boolean getExceptionFlag(){
		return wannaException;
	}
	
	/**
	 * Slot numbers are stored as given and later become the operands of load and store
	 * instructions; nothing here checks them against the method's locals.
	 */
	public void setNecessaryVariables(int expExc, int tPre, int retVal, List<TDGExpressionInfo> listInfo, boolean excFlag){
		expectedException = expExc;
		thisPre = tPre;
		retValue = retVal;
		wannaException = excFlag;
		tdgExpressionList = listInfo;
	}
	
	/**
	 * Maps a keyword to a single push. TRUE and FALSE become int 1 and 0, since the JVM represents
	 * boolean as int on the stack. Matching is exact, so any other string, including lowercase
	 * true, emits nothing.
	 */
	public void visitInsn(String insn){
		if(insn.equals("TRUE")){
			mv.visitInsn(Opcodes.ICONST_1);
		}else if (insn.equals("FALSE")){
			mv.visitInsn(Opcodes.ICONST_0);
		}else if(insn.equals("NULL")){
			mv.visitInsn(Opcodes.ACONST_NULL);
		}else if(insn.equals("THIS")){
			// Slot 0 holds the receiver of an instance method.
			mv.visitVarInsn(Opcodes.ALOAD, 0);
        }
	}
	
	/**
	 * Replaces the int on top with its logical negation: zero becomes 1 and any nonzero value
	 * becomes 0, so 5 gives 0, not a bitwise complement.
	 */
	public void visitLogicalNotInsn(){
		
		Label lnotZero = new Label();
		Label lcontinueLogNot = new Label();
		
		// IFNE consumes the operand, so exactly one constant is on the stack at the join label on
		// either path.
		mv.visitJumpInsn(Opcodes.IFNE, lnotZero);
		mv.visitInsn(Opcodes.ICONST_1);
		mv.visitJumpInsn(Opcodes.GOTO, lcontinueLogNot);
		mv.visitLabel(lnotZero);
		mv.visitInsn(Opcodes.ICONST_0);
		mv.visitLabel(lcontinueLogNot);
	}
	
	/**
	 * Pushes the string constant and stores it straight into the expectedException slot, so the
	 * stack ends unchanged.
	 */
	public void setExpectedException(String exception){
		mv.visitLdcInsn(exception);
		mv.visitVarInsn(Opcodes.ASTORE, expectedException);
	}
	
	/**
	 * Emitted after the antecedent is on the stack. A false antecedent (0) jumps to the new label
	 * and skips the consequent's code entirely, which is how the implication becomes true without
	 * evaluating its right side.
	 */
	public void solveBeginImplExpression(){
		lavoidImplExpr.push(new Label());
		// peek, not pop: the label must stay on the stack until solveEndImplExpression places it
		// after the consequent.
		mv.visitJumpInsn(Opcodes.IFEQ, lavoidImplExpr.peek());
	}
	
	/**
	 * Emitted after the consequent is on the stack. It normalises the consequent to 0 or 1, then
	 * places the skip label where a false antecedent lands and pushes 1. Trace: antecedent 0 jumps
	 * straight to the 1; antecedent 1 with consequent 0 yields 0; antecedent 1 with consequent 7
	 * yields 1.
	 */
	public void solveEndImplExpression(){
		Label ltrue = new Label();
		Label lEnd = new Label();
		
		mv.visitJumpInsn(Opcodes.IFNE, ltrue);
		mv.visitInsn(Opcodes.ICONST_0);
		mv.visitJumpInsn(Opcodes.GOTO, lEnd);
		mv.visitLabel(ltrue);
		mv.visitInsn(Opcodes.ICONST_1);
		// Keeps the normal path from falling into the skip label's ICONST_1, which would leave two
		// values on the stack.
		mv.visitJumpInsn(Opcodes.GOTO, lEnd);
		// Pops the innermost begin's label. An end with no matching begin throws
		// EmptyStackException while generating, not at run time.
		mv.visitLabel(lavoidImplExpr.pop());
		mv.visitInsn(Opcodes.ICONST_1);
		mv.visitLabel(lEnd);
	}
	
	/**
	 * Combines two ints already on the stack into 0 or 1. Both operands are computed before this
	 * runs, so neither side is short-circuited. Operators other than the three listed emit nothing
	 * and leave both values on the stack.
	 */
	public void visitLogicalOpBool(String op){
		if(op.equals("<==>")){
			Label lnotEq = new Label();
			Label lEq = new Label();
			
			// Equal operands subtract to zero: 1 and 1 give 0, so the result is 1; 1 and 0 give 1,
			// so the result is 0.
			mv.visitInsn(Opcodes.ISUB);
			mv.visitJumpInsn(Opcodes.IFNE, lnotEq);
			mv.visitInsn(Opcodes.ICONST_1);
			mv.visitJumpInsn(Opcodes.GOTO, lEq);
			mv.visitLabel(lnotEq);
			mv.visitInsn(Opcodes.ICONST_0);
			mv.visitLabel(lEq);
		}else if(op.equals("||")){
			Label lnotOr = new Label();
			Label lOr = new Label();
			
			// With 0/1 operands the sum is zero only when both are false: 0+0 gives 0, 1+0 gives
			// 1, 1+1 gives 2, which also reads as true.
			mv.visitInsn(Opcodes.IADD);
			mv.visitJumpInsn(Opcodes.IFEQ, lnotOr);
			mv.visitInsn(Opcodes.ICONST_1);
			mv.visitJumpInsn(Opcodes.GOTO, lOr);
			mv.visitLabel(lnotOr);
			mv.visitInsn(Opcodes.ICONST_0);
			mv.visitLabel(lOr);
		}else if(op.equals("&&")){
			Label lnotAnd = new Label();
			Label lAnd = new Label();
			
			// With 0/1 operands the product is nonzero only when both are true: 1*1 gives 1, 1*0
			// gives 0.
			mv.visitInsn(Opcodes.IMUL);
			mv.visitJumpInsn(Opcodes.IFEQ, lnotAnd);
			mv.visitInsn(Opcodes.ICONST_1);
			mv.visitJumpInsn(Opcodes.GOTO, lAnd);
			mv.visitLabel(lnotAnd);
			mv.visitInsn(Opcodes.ICONST_0);
			mv.visitLabel(lAnd);
		}
	}
	
	/**
	 * Emits == or != for two values of the kind named by typeGen. For references, type1 and type2
	 * both being non-null selects a null-aware equals() call; otherwise only identity is compared.
	 * Other operators emit nothing.
	 */
	public void visitLogicalOp(String op, String typeGen, String type1, String type2){
		if(op.equals("==")){
			// boolean, char and short already sit on the stack as ints, so they share the int
			// comparison.
			if(typeGen.equals("int") || typeGen.equals("short") || typeGen.equals("boolean") || typeGen.equals("char") ){
				
				Label intCmpFalse = new Label();
				Label intCmpContinue = new Label();
				
				// IF_ICMPNE pops both ints and jumps when they differ, leaving the stack empty
				// before the pushed constant.
				mv.visitJumpInsn(Opcodes.IF_ICMPNE, intCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, intCmpContinue);
				mv.visitLabel(intCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(intCmpContinue);
				
			}else if(typeGen.equals("float")){
				
				Label floatCmpFalse = new Label();
				Label floatCmpContinue = new Label();
				
				// FCMPL yields 0 only for equal values; NaN gives -1, so NaN == NaN comes out 0,
				// as in Java.
				mv.visitInsn(Opcodes.FCMPL);
				mv.visitJumpInsn(Opcodes.IFNE, floatCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, floatCmpContinue);
				mv.visitLabel(floatCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(floatCmpContinue);
				
			}else if(typeGen.equals("double")){
				
				Label doubleCmpFalse = new Label();
				Label doubleCmpContinue = new Label();
				
				// Same as the float case; DCMPL consumes two two-slot doubles and leaves one int.
				mv.visitInsn(Opcodes.DCMPL);
				mv.visitJumpInsn(Opcodes.IFNE, doubleCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, doubleCmpContinue);
				mv.visitLabel(doubleCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(doubleCmpContinue);
				
			}else if(typeGen.equals("long")){
				
				Label longCmpFalse = new Label();
				Label longCmpContinue = new Label();
				
				// LCMP pushes -1, 0 or 1; only 0 means the longs are equal.
				mv.visitInsn(Opcodes.LCMP);
				mv.visitJumpInsn(Opcodes.IFNE, longCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, longCmpContinue);
				mv.visitLabel(longCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(longCmpContinue);
			}else {
				// Both operand types known: compare by equals() with null checks. Otherwise the
				// else branch compares references by identity only.
				if(type1!= null && type2 != null){
					Label lNullOperand = new Label();
					Label lCompareEnd = new Label();
					Label lEqualsCall = new Label();
					
					// Stack is left, right. DUP and IFNULL test the right operand while keeping
					// the original on the stack.
					mv.visitInsn(Opcodes.DUP);
					// A null right operand jumps with both operands still present, so the identity
					// test below decides; null == null gives 1, null == non-null gives 0.
					mv.visitJumpInsn(Opcodes.IFNULL, lNullOperand);
					// SWAP brings the left operand to the top for its own null test; the order
					// becomes right, left.
					mv.visitInsn(Opcodes.SWAP);
					mv.visitInsn(Opcodes.DUP);
					// Either null operand reaches the identity test, so equals is only called when
					// both are non-null.
					mv.visitJumpInsn(Opcodes.IFNULL, lNullOperand);
					mv.visitJumpInsn(Opcodes.GOTO, lEqualsCall);
					
					// Both jumps arrive with the two operands, in either order; identity
					// comparison gives the same answer for both orders.
					mv.visitLabel(lNullOperand);
					Label objCmpFalse = new Label();
					Label objCmpContinue = new Label();
					
					mv.visitJumpInsn(Opcodes.IF_ACMPNE, objCmpFalse);
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitJumpInsn(Opcodes.GOTO, objCmpContinue);
					mv.visitLabel(objCmpFalse);
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitLabel(objCmpContinue);
					// Skips the equals call so exactly one int remains at the shared end label.
					mv.visitJumpInsn(Opcodes.GOTO, lCompareEnd);
					
					mv.visitLabel(lEqualsCall);
				    // The receiver is the right operand and the argument is the left one, as left
				    // by the SWAP above. Object.equals is called, as it takes any reference pair.
				    mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "equals", "(Ljava/lang/Object;)Z");
					
					mv.visitLabel(lCompareEnd);
					
				}else{
					Label objCmpFalse = new Label();
					Label objCmpContinue = new Label();
					
					// Identity comparison: two distinct objects with equal contents give 0 here.
					mv.visitJumpInsn(Opcodes.IF_ACMPNE, objCmpFalse);
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitJumpInsn(Opcodes.GOTO, objCmpContinue);
					mv.visitLabel(objCmpFalse);
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitLabel(objCmpContinue);
				}
			}
		}else if (op.equals("!=")){
			// Mirror of the == branch with the pushed constants swapped, so a difference yields 1.
			if(typeGen.equals("int") || typeGen.equals("short") || typeGen.equals("boolean") || typeGen.equals("char") ){
				
				Label intCmpTrue = new Label();
				Label intCmpContinue = new Label();
				
				mv.visitJumpInsn(Opcodes.IF_ICMPNE, intCmpTrue);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitJumpInsn(Opcodes.GOTO, intCmpContinue);
				mv.visitLabel(intCmpTrue);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitLabel(intCmpContinue);
				
			}else if(typeGen.equals("float")){
				
				Label floatCmpTrue = new Label();
				Label floatCmpContinue = new Label();
				
				mv.visitInsn(Opcodes.FCMPL);
				// FCMPL gives -1 for NaN, which IFNE treats as different, so NaN != NaN is 1, as
				// in Java.
				mv.visitJumpInsn(Opcodes.IFNE, floatCmpTrue);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitJumpInsn(Opcodes.GOTO, floatCmpContinue);
				mv.visitLabel(floatCmpTrue);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitLabel(floatCmpContinue);
				
			}else if(typeGen.equals("double")){
				
				Label doubleCmpTrue = new Label();
				Label doubleCmpContinue = new Label();
				
				mv.visitInsn(Opcodes.DCMPL);
				// Any nonzero DCMPL result, including the -1 from NaN, counts as not equal.
				mv.visitJumpInsn(Opcodes.IFNE, doubleCmpTrue);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitJumpInsn(Opcodes.GOTO, doubleCmpContinue);
				mv.visitLabel(doubleCmpTrue);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitLabel(doubleCmpContinue);
				
			}else if(typeGen.equals("long")){
				
				Label longCmpTrue = new Label();
				Label longCmpContinue = new Label();
				
				mv.visitInsn(Opcodes.LCMP);
				mv.visitJumpInsn(Opcodes.IFNE, longCmpTrue);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitJumpInsn(Opcodes.GOTO, longCmpContinue);
				mv.visitLabel(longCmpTrue);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitLabel(longCmpContinue);
			}else {
				// Same null routing as the == branch; only the constants pushed by the identity
				// test are swapped.
				if(type1!= null && type2 != null){
					Label lNullOperand = new Label();
					Label lCompareEnd = new Label();
					Label lEqualsCall = new Label();
					
					mv.visitInsn(Opcodes.DUP);
					mv.visitJumpInsn(Opcodes.IFNULL, lNullOperand);
					mv.visitInsn(Opcodes.SWAP);
					mv.visitInsn(Opcodes.DUP);
					mv.visitJumpInsn(Opcodes.IFNULL, lNullOperand);
					mv.visitJumpInsn(Opcodes.GOTO, lEqualsCall);
					
					mv.visitLabel(lNullOperand);
					
					Label objCmpFalse = new Label();
					Label objCmpContinue = new Label();
					
					// Here differing references yield 1, so null != non-null gives 1 and null !=
					// null gives 0.
					mv.visitJumpInsn(Opcodes.IF_ACMPNE, objCmpFalse);
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitJumpInsn(Opcodes.GOTO, objCmpContinue);
					mv.visitLabel(objCmpFalse);
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitLabel(objCmpContinue);
					mv.visitJumpInsn(Opcodes.GOTO, lCompareEnd);
					
					mv.visitLabel(lEqualsCall);
				    // Receiver is the right operand and argument the left, as arranged by the SWAP
				    // above.
				    mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", "equals", "(Ljava/lang/Object;)Z");
				    
				    // Inverts the equals result so the branch answers not-equal: equals true (1)
				    // becomes 0.
				    visitLogicalNotInsn();
					
					mv.visitLabel(lCompareEnd);
				}else{
					Label objCmpFalse = new Label();
					Label objCmpContinue = new Label();
					
					mv.visitJumpInsn(Opcodes.IF_ACMPNE, objCmpFalse);
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitJumpInsn(Opcodes.GOTO, objCmpContinue);
					mv.visitLabel(objCmpFalse);
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitLabel(objCmpContinue);
				}
			}
		}
	}
	
	/**
	 * Ordered comparisons for int, short, float, double and long; any other type or operator emits
	 * nothing and leaves both operands on the stack.
	 */
	public void visitLogicalOpArith(String op, String type){
		if(op.equals("<")){
			if(type.equals("int") || type.equals("short")){
				
				Label intCmpFalse = new Label();
				Label intCmpContinue = new Label();
				
				// Jumps to false on the opposite condition: a < b fails exactly when a >= b.
				// Trace: 3 < 5 falls through to 1, while 5 < 5 jumps to 0.
				mv.visitJumpInsn(Opcodes.IF_ICMPGE, intCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, intCmpContinue);
				mv.visitLabel(intCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(intCmpContinue);
				
			}else if(type.equals("float")){

				Label floatCmpFalse = new Label();
				Label floatCmpContinue = new Label();
				
				// FCMPG makes NaN give 1, which IFGE sends to false, so a < NaN is 0. With FCMPL,
				// NaN would give -1 and read as true.
				mv.visitInsn(Opcodes.FCMPG);
				mv.visitJumpInsn(Opcodes.IFGE, floatCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, floatCmpContinue);
				mv.visitLabel(floatCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(floatCmpContinue);
				
				
			}else if(type.equals("double")){
				Label doubleCmpFalse = new Label();
				Label doubleCmpContinue = new Label();
				
				// DCMPG for the same NaN reason as the float case.
				mv.visitInsn(Opcodes.DCMPG);
				mv.visitJumpInsn(Opcodes.IFGE, doubleCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, doubleCmpContinue);
				mv.visitLabel(doubleCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(doubleCmpContinue);
				
			}else if(type.equals("long")){
				Label longCmpFalse = new Label();
				Label longCmpContinue = new Label();
				
				// LCMP gives -1 only when a < b, so IFGE rejects both 0 and 1.
				mv.visitInsn(Opcodes.LCMP);
				mv.visitJumpInsn(Opcodes.IFGE, longCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, longCmpContinue);
				mv.visitLabel(longCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(longCmpContinue);
			}
		}else if (op.equals(">")){
			if(type.equals("int") || type.equals("short")){
				
				Label intCmpFalse = new Label();
				Label intCmpContinue = new Label();
				
				// IF_ICMPLE rejects a <= b; 5 > 3 falls through to 1, 3 > 3 jumps to 0.
				mv.visitJumpInsn(Opcodes.IF_ICMPLE, intCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, intCmpContinue);
				mv.visitLabel(intCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(intCmpContinue);
				
			}else if(type.equals("float")){
				
				Label floatCmpFalse = new Label();
				Label floatCmpContinue = new Label();
				
				// FCMPL makes NaN give -1, which IFLE sends to false, so a > NaN is 0.
				mv.visitInsn(Opcodes.FCMPL);
				mv.visitJumpInsn(Opcodes.IFLE, floatCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, floatCmpContinue);
				mv.visitLabel(floatCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(floatCmpContinue);
				
			}else if(type.equals("double")){
				
				Label doubleCmpFalse = new Label();
				Label doubleCmpContinue = new Label();
				
				// DCMPL for the same NaN reason as the float case above.
				mv.visitInsn(Opcodes.DCMPL);
				mv.visitJumpInsn(Opcodes.IFLE, doubleCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, doubleCmpContinue);
				mv.visitLabel(doubleCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(doubleCmpContinue);
				
			}else if(type.equals("long")){
				
				Label longCmpFalse = new Label();
				Label longCmpContinue = new Label();
				
				mv.visitInsn(Opcodes.LCMP);
				mv.visitJumpInsn(Opcodes.IFLE, longCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, longCmpContinue);
				mv.visitLabel(longCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(longCmpContinue);
			}
		}else if(op.equals("<=")){
			if(type.equals("int") || type.equals("short")){
				
				Label intCmpFalse = new Label();
				Label intCmpContinue = new Label();
				
				// IF_ICMPGT rejects a > b; 3 <= 3 falls through to 1.
				mv.visitJumpInsn(Opcodes.IF_ICMPGT, intCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, intCmpContinue);
				mv.visitLabel(intCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(intCmpContinue);

			}else if(type.equals("float")){
				
				Label floatCmpFalse = new Label();
				Label floatCmpContinue = new Label();
				
				// FCMPG makes NaN give 1, caught by IFGT as false.
				mv.visitInsn(Opcodes.FCMPG);
				mv.visitJumpInsn(Opcodes.IFGT, floatCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, floatCmpContinue);
				mv.visitLabel(floatCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(floatCmpContinue);
				
			}else if(type.equals("double")){
				
				Label doubleCmpFalse = new Label();
				Label doubleCmpContinue = new Label();
				
				mv.visitInsn(Opcodes.DCMPG);
				mv.visitJumpInsn(Opcodes.IFGT, doubleCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, doubleCmpContinue);
				mv.visitLabel(doubleCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(doubleCmpContinue);
				
			}else if(type.equals("long")){
				
				Label longCmpFalse = new Label();
				Label longCmpContinue = new Label();
				
				mv.visitInsn(Opcodes.LCMP);
				mv.visitJumpInsn(Opcodes.IFGT, longCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, longCmpContinue);
				mv.visitLabel(longCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(longCmpContinue);
			}
		}else if(op.equals(">=")){
			if(type.equals("int") || type.equals("short")){
				
				Label intCmpFalse = new Label();
				Label intCmpContinue = new Label();
				
				// IF_ICMPLT rejects a < b; 5 >= 5 falls through to 1.
				mv.visitJumpInsn(Opcodes.IF_ICMPLT, intCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, intCmpContinue);
				mv.visitLabel(intCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(intCmpContinue);
				
			}else if(type.equals("float")){
				
				Label floatCmpFalse = new Label();
				Label floatCmpContinue = new Label();
				
				// FCMPL makes NaN give -1, caught by IFLT as false.
				mv.visitInsn(Opcodes.FCMPL);
				mv.visitJumpInsn(Opcodes.IFLT, floatCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, floatCmpContinue);
				mv.visitLabel(floatCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(floatCmpContinue);
				
			}else if(type.equals("double")){

				Label doubleCmpFalse = new Label();
				Label doubleCmpContinue = new Label();
				
				mv.visitInsn(Opcodes.DCMPL);
				mv.visitJumpInsn(Opcodes.IFLT, doubleCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, doubleCmpContinue);
				mv.visitLabel(doubleCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(doubleCmpContinue);
				
			}else if(type.equals("long")){
				
				Label longCmpFalse = new Label();
				Label longCmpContinue = new Label();
				
				mv.visitInsn(Opcodes.LCMP);
				mv.visitJumpInsn(Opcodes.IFLT, longCmpFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitJumpInsn(Opcodes.GOTO, longCmpContinue);
				mv.visitLabel(longCmpFalse);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitLabel(longCmpContinue);
			}
		}
	}
	
	/**
	 * Emits the typed binary instruction for op on the two values on top. short uses the int forms
	 * since short is widened to int on the stack. Any other type or operator emits nothing and
	 * leaves both operands.
	 */
	public void visitArithmeticOp(String op, String type){
		
		if(op.equals("+")){
			if(type.equals("int") || type.equals("short")){
				mv.visitInsn(Opcodes.IADD);
			}else if(type.equals("float")){
				mv.visitInsn(Opcodes.FADD);
			}else if(type.equals("double")){
				mv.visitInsn(Opcodes.DADD);
			}else if(type.equals("long")){
				mv.visitInsn(Opcodes.LADD);
			}	
		}else if(op.equals("-")){
			if(type.equals("int") || type.equals("short")){
				mv.visitInsn(Opcodes.ISUB);
			}else if(type.equals("float")){
				mv.visitInsn(Opcodes.FSUB);
			}else if(type.equals("double")){
				mv.visitInsn(Opcodes.DSUB);
			}else if(type.equals("long")){
				mv.visitInsn(Opcodes.LSUB);
			}
		}else if(op.equals("*")){
			if(type.equals("int") || type.equals("short")){
				mv.visitInsn(Opcodes.IMUL);
			}else if(type.equals("float")){
				mv.visitInsn(Opcodes.FMUL);
			}else if(type.equals("double")){
				mv.visitInsn(Opcodes.DMUL);
			}else if(type.equals("long")){
				mv.visitInsn(Opcodes.LMUL);
			}
		}else if(op.equals("/")){
			if(type.equals("int") || type.equals("short")){
				// Integer and long division by zero throw ArithmeticException when the generated
				// code runs; float and double give infinity or NaN instead.
				mv.visitInsn(Opcodes.IDIV);
			}else if(type.equals("float")){
				mv.visitInsn(Opcodes.FDIV);
			}else if(type.equals("double")){
				mv.visitInsn(Opcodes.DDIV);
			}else if(type.equals("long")){
				mv.visitInsn(Opcodes.LDIV);
			}
		}else if(op.equals("%")){
			if(type.equals("int") || type.equals("short")){
				// The remainder takes the sign of the dividend: -7 % 3 gives -1, 7 % -3 gives 1.
				mv.visitInsn(Opcodes.IREM);
			}else if(type.equals("float")){
				mv.visitInsn(Opcodes.FREM);
			}else if(type.equals("double")){
				mv.visitInsn(Opcodes.DREM);
			}else if(type.equals("long")){
				mv.visitInsn(Opcodes.LREM);
			}
		}
	}
	
	/**
	 * Negates the value on top in place; only int, float, double and long emit an instruction.
	 */
	public void visitNegNumOp(String type){
		if(type.equals("int")){
			mv.visitInsn(Opcodes.INEG);
		}else if(type.equals("float")){
			mv.visitInsn(Opcodes.FNEG);
		}else if(type.equals("double")){
			mv.visitInsn(Opcodes.DNEG);
		}else if(type.equals("long")){
			mv.visitInsn(Opcodes.LNEG);
		}	
	}
	
	/**
	 * text is the literal as written and type its type. When type is RESULT, text is instead the
	 * type of the returned value. Types not listed here emit nothing.
	 */
	public void visitLdcInsn(String text, String type){
		if(type.equals("int")){
			// The literal is parsed now, while generating, and pushed as a constant; a malformed
			// literal throws NumberFormatException here.
			mv.visitLdcInsn(new Integer(text));
		}else if(type.equals("float")){
			mv.visitLdcInsn(new Float(text));
		}else if(type.equals("char")){
			// text keeps its surrounding quotes, as in the string case below, so index 1 is the
			// character itself. For 'x', charAt(1) pushes x.
			mv.visitLdcInsn(text);
			mv.visitInsn(Opcodes.ICONST_1);
			mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL,"java/lang/String", "charAt", "(I)C");
		}else if(type.equals("double")){
			// Unlike the other numbers, the double is built at run time by new
			// Double(text).doubleValue(), so the string is parsed when the generated code runs and
			// leaves a two-slot double.
			mv.visitTypeInsn(Opcodes.NEW, "java/lang/Double");
	        mv.visitInsn(Opcodes.DUP);
	        mv.visitLdcInsn(text);
	        mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Double", "<init>", "(Ljava/lang/String;)V");
	        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Double", "doubleValue", "()D");
		}else if(type.equals("long")){
			// Parsed while generating and pushed as a two-slot long constant.
			mv.visitLdcInsn(new Long(text));
		}else if(type.equals("RESULT")){
			// Reloads the saved return value with the load instruction matching the type named by
			// text; any name not listed here is loaded as a reference.
			if(text.equals("int") || text.equals("short") || text.equals("boolean") || text.equals("char")){
				mv.visitVarInsn(Opcodes.ILOAD, retValue);
			}else if(text.equals("float")){
				mv.visitVarInsn(Opcodes.FLOAD, retValue);
			}else if(text.equals("double")){
				mv.visitVarInsn(Opcodes.DLOAD, retValue);
			}else if(text.equals("long")){
				mv.visitVarInsn(Opcodes.LLOAD, retValue);
			}else{
				mv.visitVarInsn(Opcodes.ALOAD, retValue);
			}
		}else if(type.equals("java/lang/String")){
			// Drops the first and last characters, the quotes, so a literal written with quotes
			// around abc pushes abc.
			mv.visitLdcInsn(text.substring(1, text.length()-1));
		}
	}
	
	/**
	 * The reference on top becomes 1 if it is an instance of type and 0 otherwise; a null
	 * reference gives 0.
	 */
	public void visitTypeInsn(String insn, String type){
		mv.visitTypeInsn(Opcodes.INSTANCEOF, type);
	}
	
	/**
	 * Converts the value on top of the stack from one type to another. It accepts primitive names
	 * such as int, internal names such as java/lang/Integer, and array names such as int[]. Equal
	 * types emit nothing beyond the null guard. A reference going to another reference type gets
	 * only a CHECKCAST. Wrapper sources going to a primitive are unboxed and then widened or
	 * narrowed. A primitive source going to a reference type is boxed into its own wrapper through
	 * valueOf, and other reference targets get a CHECKCAST.
	 */
	public void visitTypeInsnConversion(String from, String to){
		// These labels are only placed when nullGuard is true.
		Label lNullSource = new Label();
		Label lConversionEnd = new Label();
		
		// Only a reference going to a reference type is guarded: unboxing a null wrapper throws
		// NullPointerException, as in Java.
		boolean nullGuard = from.contains("/") && (to.contains("/") || to.contains("["));
		// Complex Type Conversion
		if(nullGuard){
			// A reference source may be null. The DUP is consumed by IFNULL so the original stays
			// on the stack. A null source skips the cast below.
			mv.visitInsn(Opcodes.DUP);
			mv.visitJumpInsn(Opcodes.IFNULL, lNullSource);
		}
		
		if(!from.equals(to)){
			if(nullGuard){
				// Array targets need a descriptor while class targets use the plain internal name:
				// int[] becomes [I, java/lang/String stays as is.
				mv.visitTypeInsn(Opcodes.CHECKCAST, to.contains("[") ? getDescriptor(to) : to);
			}
			// Conversion Entre Tipos Complejos
			else if(from.equals("java/lang/Integer")){
				// Unboxes, then converts; an int target adds nothing and leaves the unboxed int.
				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Integer", "intValue", "()I");
				if(to.equals("char"))
					mv.visitInsn(Opcodes.I2C);
				else if(to.equals("double"))
					mv.visitInsn(Opcodes.I2D);
				else if(to.equals("float"))
					mv.visitInsn(Opcodes.I2F);
				else if(to.equals("long"))
					mv.visitInsn(Opcodes.I2L);
				else if(to.equals("short"))
					mv.visitInsn(Opcodes.I2S);
			}else if(from.equals("java/lang/Float")){
				// Unboxes, then converts; a float target adds nothing further.
				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Float", "floatValue", "()F");
				if(to.equals("double"))
					mv.visitInsn(Opcodes.F2D);
				else if(to.equals("long"))
					mv.visitInsn(Opcodes.F2L);
				else if(to.equals("int"))
					mv.visitInsn(Opcodes.F2I);
			}else if(from.equals("java/lang/Double")){
				// Unboxes, then narrows or widens; a double target adds nothing further.
				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Double", "doubleValue", "()D");
				if(to.equals("float"))
					mv.visitInsn(Opcodes.D2F);
				else if(to.equals("int"))
					mv.visitInsn(Opcodes.D2I);
				else if(to.equals("long"))
					mv.visitInsn(Opcodes.D2L);
			}else if(from.equals("java/lang/Long")){
				// Unboxes, then converts; a long target adds nothing further.
				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Long", "longValue", "()J");
				if(to.equals("float"))
					mv.visitInsn(Opcodes.L2F);
				else if(to.equals("int"))
					mv.visitInsn(Opcodes.L2I);
				else if(to.equals("double"))
					mv.visitInsn(Opcodes.L2D);
			}else if(from.equals("java/lang/Short")){
				// Short and Character sources are unboxed, then widened as short and char are.
				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Short", "shortValue", "()S");
				// Only reached with a primitive target, because reference targets took the
				// CHECKCAST branch above. The recursive call has no slash in its source, so it
				// cannot re-enter the null guard; Short to double ends as shortValue then I2D.
				visitTypeInsnConversion("short", to);
			}else if(from.equals("java/lang/Character")){
				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
				visitTypeInsnConversion("char", to);
			}else if(from.equals("java/lang/Boolean") && to.equals("boolean")){
				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z");
			}
			// Conversion entre complejo y simple
			else if(to.contains("/") && from.equals("int")){
				// Boxing uses the source's own wrapper whatever reference type to names, so int to
				// java/lang/Object yields an Integer with no CHECKCAST.
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;");
			}else if(to.contains("/") && from.equals("float")){
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Float", "valueOf", "(F)Ljava/lang/Float;");
			}else if(to.contains("/") && from.equals("double")){
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Double", "valueOf", "(D)Ljava/lang/Double;");
			}else if(to.contains("/") && from.equals("long")){
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;");
			}else if(to.contains("/") && from.equals("short")){
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Short", "valueOf", "(S)Ljava/lang/Short;");
			}else if(to.contains("/") && from.equals("char")){
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Character", "valueOf", "(C)Ljava/lang/Character;");
			}else if(to.contains("/") && from.equals("boolean")){
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;");
			}
			// Conversion Entre Tipos Simples
			else if(from.equals("int") || from.equals("char") || from.equals("short")){
				// char and short values already sit on the stack as ints, so they share the int
				// conversions.
				if(to.equals("char"))
					mv.visitInsn(Opcodes.I2C);
				else if(to.equals("double"))
					mv.visitInsn(Opcodes.I2D);
				else if(to.equals("float"))
					mv.visitInsn(Opcodes.I2F);
				else if(to.equals("long"))
					mv.visitInsn(Opcodes.I2L);
				else if(to.equals("short"))
					mv.visitInsn(Opcodes.I2S);
				
			}else if(from.equals("float")){
				// float to int, long or double; a float target adds nothing.
				if(to.equals("double"))
					mv.visitInsn(Opcodes.F2D);
				else if(to.equals("long"))
					mv.visitInsn(Opcodes.F2L);
				else if(to.equals("int"))
					mv.visitInsn(Opcodes.F2I);
				
			}else if(from.equals("double")){
				
				// double to float, int or long; a double target adds nothing.
				if(to.equals("float"))
					mv.visitInsn(Opcodes.D2F);
				else if(to.equals("int"))
					mv.visitInsn(Opcodes.D2I);
				else if(to.equals("long"))
					mv.visitInsn(Opcodes.D2L);
				
			}else if(from.equals("long")){
				// long to float, int or double; a long target adds nothing.
				if(to.equals("float"))
					mv.visitInsn(Opcodes.L2F);
				else if(to.equals("int"))
					mv.visitInsn(Opcodes.L2I);
				else if(to.equals("double"))
					mv.visitInsn(Opcodes.L2D);
				// Conversion Compleja
			}else if(to.contains("[")){
				// Remaining sources are neither wrappers nor primitives; array targets are cast by
				// descriptor and other targets by internal name.
				mv.visitTypeInsn(Opcodes.CHECKCAST, getDescriptor(to));
			}
			else{
				mv.visitTypeInsn(Opcodes.CHECKCAST, to);
			}
		}
		
		// Joins the two paths. The null path pops the null source and pushes a fresh null, so both
		// paths leave exactly one reference at the end label.
		if(nullGuard){
			mv.visitJumpInsn(Opcodes.GOTO, lConversionEnd);
			mv.visitLabel(lNullSource);
			mv.visitInsn(Opcodes.POP);
			mv.visitInsn(Opcodes.ACONST_NULL);
			mv.visitLabel(lConversionEnd);
		}
	}
	
	/**
	 * Pushes the value that name refers to, chosen by accessType: a parameter, a static field of
	 * className, a method call on className, or the loop variable of an enclosing quantified
	 * expression. Unknown access kinds emit nothing.
	 */
	public void visitAccess(String accessType, int objectType, String name, AST objectAccess, int numExpression, String type){
		if(accessType.equals("PARAM_ACCESS")){
			// Parameters start at slot 1, after the receiver in slot 0; the counter advances past
			// every parameter, matching or not, so later slots stay right. Parameters (double x,
			// int n) put x at 1 and n at 3.
			int i = 1;
			for(ParameterInfo paramInfo : methodParams){
				if(paramInfo.getName().equals(name)){
					// The caller's type, not the parameter's declared type, picks the load
					// instruction.
					if(type.equals("int") || type.equals("short") || type.equals("boolean") || type.equals("char")){
						mv.visitVarInsn(Opcodes.ILOAD, i);
					}else if(type.equals("float")){
						mv.visitVarInsn(Opcodes.FLOAD, i);
					}else if(type.equals("double")){
						mv.visitVarInsn(Opcodes.DLOAD, i);
					}else if(type.equals("long")){
						mv.visitVarInsn(Opcodes.LLOAD, i);
					}else{
						mv.visitVarInsn(Opcodes.ALOAD, i);
					}
				} 
				// double and long parameters take two local variable slots
				Type actType = paramInfo.getType();
				if(actType.equals(Type.getType(double.class)) || actType.equals(Type.getType(long.class))){
					i++;
				}
				i++;
			}
		}else if (accessType.equals("ATTRIBUTE_ACCESS")){
			if(type.equals("int")){
				mv.visitFieldInsn(Opcodes.GETSTATIC, className, name, "I");
			}else if(type.equals("float")){
				mv.visitFieldInsn(Opcodes.GETSTATIC, className, name, "F");
			}else if(type.equals("double")){
				mv.visitFieldInsn(Opcodes.GETSTATIC, className, name, "D");
			}else if(type.equals("long")){
				mv.visitFieldInsn(Opcodes.GETSTATIC, className, name, "J");
			}else if(type.equals("short")){
				mv.visitFieldInsn(Opcodes.GETSTATIC, className, name, "S");
			}else if(type.equals("char")){
				mv.visitFieldInsn(Opcodes.GETSTATIC, className, name, "C");
			}else if(type.equals("boolean")){
				mv.visitFieldInsn(Opcodes.GETSTATIC, className, name, "Z");
			}else{
				// A type with no [ splits into one piece and is a plain class name; array types
				// such as int[] go through getDescriptor to give [I.
				if(type.split("\\[").length == 1){
					mv.visitFieldInsn(Opcodes.GETSTATIC, className, name, "L" + type + ";");
				}else{
					String typeDesc = getDescriptor(type);
					mv.visitFieldInsn(Opcodes.GETSTATIC, className, name, typeDesc);
				}
			}
		}else if(accessType.equals("METHOD_ACCESS")){
			// The access node's first child holds the method descriptor and its next sibling the
			// method name; the receiver and arguments must already be on the stack.
			mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, className, objectAccess.getFirstChild().getNextSibling().getText(), objectAccess.getFirstChild().getText());
		}else if(accessType.equals("SPECIAL_ACCESS")){
			
			// Starts at the current expression's info and follows parentInfo links until it finds
			// the expression whose special access name equals name, so an inner loop body can read
			// an outer loop's variable.
			TDGExpressionInfo tdgInfo = getExpressionInfo(numExpression);
			boolean found = false;
			
			while(!found){
				String specialAccessName = tdgInfo.getSpecialAccessName();
				if(specialAccessName.equals(name)){
					found = true;
				}else{
					tdgInfo = getExpressionInfo(tdgInfo.getParentInfo());
				}
			}
			
			// The loop variable's type picks the load: an array loop uses its element descriptor,
			// a collection loop holds an Object from next(), and any other loop, a range, holds an
			// int counter.
			int specialAccess = tdgInfo.getSpecialAccess();
			String internalType;
			if(tdgInfo instanceof TDGArrayExpressionInfo){
				String arrayDesc = getDescriptor(((TDGArrayExpressionInfo)tdgInfo).getArrayType());
				// Splitting the descriptor on [ leaves the element code last: int[] gives [I,
				// which splits into an empty string and I, so ILOAD is used.
				String[] splitType = arrayDesc.split("\\[");
				internalType = splitType[splitType.length - 1];
			}else if(tdgInfo instanceof TDGCollectionExpressionInfo){
				internalType = "Ljava/lang/Object;";
			}else{
				internalType = "I";
			}
			// Every type the JVM keeps as an int on the stack, byte included, loads with ILOAD.
			if(internalType.equals("I") || internalType.equals("S") || internalType.equals("Z") || internalType.equals("C") || internalType.equals("B")){
				mv.visitVarInsn(Opcodes.ILOAD, specialAccess);
			}else if(internalType.equals("F")){
				mv.visitVarInsn(Opcodes.FLOAD, specialAccess);
			}else if(internalType.equals("D")){
				mv.visitVarInsn(Opcodes.DLOAD, specialAccess);
			}else if(internalType.equals("J")){
				mv.visitVarInsn(Opcodes.LLOAD, specialAccess);
			}else{
				mv.visitVarInsn(Opcodes.ALOAD, specialAccess);
			}
			
		}
	}
	
	/**
	 * Turns a source-style type name into a JVM descriptor. Each [ adds one array dimension and
	 * the base becomes its one-letter code or L...;. Trace: java/lang/String[] splits into
	 * java/lang/String and ], giving [Ljava/lang/String;. A name with no [ still works, so int
	 * gives I.
	 */
	private String getDescriptor(String type){
		
		String[] typeArray = type.split("\\[");
		String internalType = typeArray[0];
		String typeDesc = "";
		
		for(int i = 1; i < typeArray.length; i++){
			typeDesc += "[";
		}
		
		if (internalType.equals("int")) {
			typeDesc += "I";
		} else if (internalType.equals("float")) {
			typeDesc += "F";
		} else if (internalType.equals("double")) {
			typeDesc += "D";
		} else if (internalType.equals("long")) {
			typeDesc += "J";
		} else if (internalType.equals("short")) {
			typeDesc += "S";
		} else if (internalType.equals("char")) {
			typeDesc += "C";
		} else if (internalType.equals("byte")) {
			typeDesc += "B";
		} else if (internalType.equals("boolean")) {
			typeDesc += "Z";
		} else {
			typeDesc += "L" + internalType + ";";
		}
		
		return typeDesc;
	}
	
	/**
	 * Emits one link of a chained access once the previous link has run. An IDENTIFIER node is a
	 * field read and any other node is a method call, whose first child is its descriptor and
	 * whose next sibling its name. After a CLASS_ACCESS the member is static on the named class.
	 */
	public void solveAccessExpresion(AST accText, AST objectAcc, AST type, AST previousObjACC, String previousType){
		
		if(previousObjACC.getText().equals("CLASS_ACCESS")){
			if(objectAcc.getType() == SemanticContractBCParserTokenTypes.IDENTIFIER){
				// The class name is the second child of the class access node.
				String clName = previousObjACC.getFirstChild().getNextSibling().getText();
				// A static field needs no receiver, so only the field's value is pushed.
				mv.visitFieldInsn(Opcodes.GETSTATIC, clName, objectAcc.getText(), getDescriptor(type.getText()));
			}else{
				String clName = previousObjACC.getFirstChild().getNextSibling().getText();
				String name = objectAcc.getFirstChild().getNextSibling().getText();
				String desc = objectAcc.getFirstChild().getText();
				// Static call on the named class; its arguments must already be on the stack.
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, clName, name, desc);
			}
		}else{
			// ATTRIBUTE_ACCESS / STATIC_ATTRIBUTE
			if(objectAcc.getType() == SemanticContractBCParserTokenTypes.IDENTIFIER){
				
				// Any identifier named length is read as ARRAYLENGTH on the reference on top,
				// before any field lookup.
				if(objectAcc.getText().equals("length")){
					mv.visitInsn(Opcodes.ARRAYLENGTH);
				}else{
				
					if(accText.getText().equals("STATIC_ATTRIBUTE")){
						// The previous link's value was pushed but a static field needs no
						// receiver, so it is popped before GETSTATIC.
						mv.visitInsn(Opcodes.POP);
						mv.visitFieldInsn(Opcodes.GETSTATIC, previousType, objectAcc.getText(), getDescriptor(type.getText()));
					}else{
						// GETFIELD consumes the object reference on top and pushes the field
						// value.
						mv.visitFieldInsn(Opcodes.GETFIELD, previousType, objectAcc.getText(), getDescriptor(type.getText()));
					}
				}
				
			}else{ // Method Access
				
				// An array receiver calls the method as declared on java/lang/Object, since arrays
				// only inherit Object's methods.
				if(!(previousType.contains("["))){
				
					if(!(accText.getText().equals("STATIC_METHOD"))){
						try {
							// The owner's kind picks the opcode: an interface method invoked with
							// INVOKEVIRTUAL fails at link time, so interfaces get INVOKEINTERFACE.
							boolean isInterf = ReflectionDatabase.isInterface(previousType);
							String name = objectAcc.getFirstChild().getNextSibling().getText();
							String desc = objectAcc.getFirstChild().getText();
							if(isInterf){
								mv.visitMethodInsn(Opcodes.INVOKEINTERFACE, previousType, name, desc);
							}else{
								mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, previousType, name, desc);
							}
						} catch (IOException e) {
							// A failed lookup is printed and no call instruction is emitted for
							// this link.
							e.printStackTrace();
						}

					}else {
						
						String name = objectAcc.getFirstChild().getNextSibling().getText();
						String desc = objectAcc.getFirstChild().getText();
						// As with STATIC_ATTRIBUTE, the value on top is popped before the
						// INVOKESTATIC.
						mv.visitInsn(Opcodes.POP);
						mv.visitMethodInsn(Opcodes.INVOKESTATIC, previousType, name, desc);
					}
				} else {
					String name = objectAcc.getFirstChild().getNextSibling().getText();
					String desc = objectAcc.getFirstChild().getText();
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Object", name, desc);
				}
			}
		}
	}
	
	/**
	 * Pushes the Class object for previousType through an LDC of an ASM Type: java/util/List
	 * becomes the constant for Ljava/util/List;.
	 */
	public void solveClassExpression(String previousType){
		mv.visitLdcInsn(Type.getType("L" + previousType + ";"));
	}
	
	/**
	 * Pushes the receiver for a following access unless setRefFlag(false) turned it off.
	 * PRE_METHOD reads the reference saved in thisPre; any other method type reads slot 0.
	 */
	public void allocateRef(String methodType){
		
		if(wannaRef){
			if(methodType.equals("PRE_METHOD")){
				mv.visitVarInsn(Opcodes.ALOAD, thisPre);
			}else{
				mv.visitVarInsn(Opcodes.ALOAD, 0);
			}
		}
	}
	
	/**
	 * Loads one element with the array and index already on the stack. arrayType names the element
	 * type; anything containing [ is itself an array, so a reference loaded with AALOAD.
	 */
	public void visitArrayAccess(AST objectAST, AST arrayType){
		String originalType = arrayType.getText();
		String[] typeSplit = originalType.split("\\[");
		String type = typeSplit[0];
		
		if(typeSplit.length > 1){
			mv.visitInsn(Opcodes.AALOAD);
		}else if(type.equals("int")){
			mv.visitInsn(Opcodes.IALOAD);
		}else if(type.equals("float")){
			mv.visitInsn(Opcodes.FALOAD);
		}else if(type.equals("double")){
			mv.visitInsn(Opcodes.DALOAD);
		}else if(type.equals("long")){
			mv.visitInsn(Opcodes.LALOAD);
		}else if(type.equals("short")){
			mv.visitInsn(Opcodes.SALOAD);
		}else if(type.equals("char")){
			mv.visitInsn(Opcodes.CALOAD);
		}else if(type.equals("boolean")){
			// BALOAD serves boolean arrays, which the JVM stores as byte arrays.
			mv.visitInsn(Opcodes.BALOAD);
		}else {
			mv.visitInsn(Opcodes.AALOAD);
		}	
	}
	
	/**
	 * An index followed by another index loads the inner array reference; the last index emits
	 * nothing here.
	 */
	public void visitInternalArrayAccess(AST indexAST){
		
		if(indexAST.getNextSibling() != null){
			mv.visitInsn(Opcodes.AALOAD);
		}
	}
	
	/**
	 * Linear search by expression number; returns the first match, or null when no entry has that
	 * number.
	 */
	public TDGExpressionInfo getExpressionInfo(int numExpression){
		for(TDGExpressionInfo tdgExpInfo : tdgExpressionList){
			if(tdgExpInfo.getNumExpression() == numExpression){
				return tdgExpInfo;
			}
		}
		return null;
	}
	
	/**
	 * Stores the evaluated lower bound, an int on the stack, into the range's lower-bound slot,
	 * which initializeTDGExpr reads later. The info must be a TDGRangedExpressionInfo or the cast
	 * throws ClassCastException.
	 */
	public void setTDGMinRange(int numExpression){
		TDGRangedExpressionInfo tdgRangedExpr = (TDGRangedExpressionInfo)getExpressionInfo(numExpression);
		int lowRange = tdgRangedExpr.getLowerRange();
		mv.visitVarInsn(Opcodes.ISTORE, lowRange);
	}
	
	/**
	 * Stores the evaluated upper bound; visitBeginTDGExpr compares the counter against it on every
	 * pass.
	 */
	public void setTDGMaxRange(int numExpression){
		TDGRangedExpressionInfo tdgRangedExpr = (TDGRangedExpressionInfo)getExpressionInfo(numExpression);
		int uppRange = tdgRangedExpr.getUpperRange();
		mv.visitVarInsn(Opcodes.ISTORE, uppRange);
	}
	
	/**
	 * Stores the evaluated array or collection the loop walks. Domain text containing [ marks an
	 * array, for which the last valid index, length - 1, is also stored: length 4 stores 3, and an
	 * empty array stores -1, so the loop exits on its first test.
	 */
	public void setTDGAccExprRange(int numExpression, AST ACCExpr){
		
		if(ACCExpr.getText().contains("[")){
			TDGArrayExpressionInfo tdgArrExpr = (TDGArrayExpressionInfo)getExpressionInfo(numExpression);
			int arrayRange = tdgArrExpr.getArrayRange();
			int maxIndex = tdgArrExpr.getHigherIndex();
			
			// The array is stored first, then reloaded for its length, so the slot holds it before
			// the loop reads any element.
			mv.visitVarInsn(Opcodes.ASTORE, arrayRange); // almacenamiento de referencia a la colección
			mv.visitVarInsn(Opcodes.ALOAD, arrayRange); // copia a la pila de la referencia a la colección
			mv.visitInsn(Opcodes.ARRAYLENGTH); // colección.length
			mv.visitInsn(Opcodes.ICONST_1); // 1
			mv.visitInsn(Opcodes.ISUB); // colección.length - 1
			mv.visitVarInsn(Opcodes.ISTORE, maxIndex);
			
		}else{
			TDGCollectionExpressionInfo tdgCollExpr = (TDGCollectionExpressionInfo)getExpressionInfo(numExpression);
			int collRange = tdgCollExpr.getCollectionRange();
			
			// A collection keeps only its reference here; initializeTDGExpr gets the iterator from
			// it.
			mv.visitVarInsn(Opcodes.ASTORE, collRange);
		}
	}
	
	/**
	 * Prepares the loop counter or iterator before the first visitBeginTDGExpr. A RANGE node is a
	 * range, a type containing [ is an array, and anything else is a collection.
	 */
	public void initializeTDGExpr(int numExpression, AST domainAST){

		TDGExpressionInfo tdgInfo = getExpressionInfo(numExpression);
		
		if(domainAST.getType() == SemanticContractBCParserTokenTypes.RANGE){
			TDGRangedExpressionInfo tdgRangedExpr = (TDGRangedExpressionInfo)tdgInfo;
			int specialAccess = tdgRangedExpr.getSpecialAccess();
			// The counter starts one below the lower bound because visitBeginTDGExpr increments
			// before testing. Range 1..3 stores 0, then visits 1, 2 and 3.
			int lowRange = tdgRangedExpr.getLowerRange();
			
			mv.visitVarInsn(Opcodes.ILOAD, lowRange); // lower bound
			mv.visitInsn(Opcodes.ICONST_1); // 1
			mv.visitInsn(Opcodes.ISUB); // lower bound - 1
			mv.visitVarInsn(Opcodes.ISTORE, specialAccess);
			
		}else if(domainAST.getText().contains("[")){
			TDGArrayExpressionInfo tdgArrInfo = (TDGArrayExpressionInfo)tdgInfo;
			int indexArr = tdgArrInfo.getArrayIndex();
			
			// The array index starts at -1 for the same pre-increment, so the first element read
			// is index 0.
			mv.visitInsn(Opcodes.ICONST_M1); // -1
			mv.visitVarInsn(Opcodes.ISTORE, indexArr);
		}else{
			TDGCollectionExpressionInfo tdgCollExpr = (TDGCollectionExpressionInfo)tdgInfo;
			int collRange = tdgCollExpr.getCollectionRange();
			int itRange = tdgCollExpr.getIteratorRange();
			
			// Needs the collection already stored by setTDGAccExprRange.
			mv.visitVarInsn(Opcodes.ALOAD, collRange); // load collection
            try {
    			// The collection type's kind picks INVOKEINTERFACE or INVOKEVIRTUAL for
    			// iterator(); the domain text is used as the owner's internal name.
    			boolean isInterf = ReflectionDatabase.isInterface(domainAST.getText());
    			if(isInterf){
    				mv.visitMethodInsn(Opcodes.INVOKEINTERFACE, domainAST.getText(), "iterator", "()Ljava/util/Iterator;");
    			}else{
    				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, domainAST.getText(), "iterator", "()Ljava/util/Iterator;");
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
			// The iterator lives in its own slot so every pass of visitBeginTDGExpr can reload it.
			mv.visitVarInsn(Opcodes.ASTORE, itRange);
		}
	}
	
	/**
	 * Emits the loop head at the expression's continue label, which visitEndTDGExpr jumps back to.
	 * Each pass advances the loop and leaves through the end label once the domain is exhausted;
	 * otherwise it stores the current element in the special access slot that the body reads.
	 */
	public void visitBeginTDGExpr(int numExpression, AST domainAST){
		
		if(domainAST.getType() == SemanticContractBCParserTokenTypes.RANGE){
			TDGRangedExpressionInfo tdgRangedExpr = (TDGRangedExpressionInfo)getExpressionInfo(numExpression);
			int specialAccess = tdgRangedExpr.getSpecialAccess();
			int maxValue = tdgRangedExpr.getUpperRange();
			
			// Increment Index and Iteration loop.
			mv.visitLabel(tdgRangedExpr.getContinueLabel());
			// Range loop: pre-increment, then leave when the counter exceeds the upper bound, so
			// both bounds are inclusive; lower 5 and upper 4 leave at once.
			mv.visitVarInsn(Opcodes.ILOAD, specialAccess);
			mv.visitInsn(Opcodes.ICONST_1);
			mv.visitInsn(Opcodes.IADD);
			mv.visitVarInsn(Opcodes.ISTORE, specialAccess);
			
			// Check correct index limits.
			mv.visitVarInsn(Opcodes.ILOAD, specialAccess);
			mv.visitVarInsn(Opcodes.ILOAD, maxValue);
			// In a range loop the counter itself is the loop variable, so no element load follows.
			mv.visitJumpInsn(Opcodes.IF_ICMPGT, tdgRangedExpr.getEndLabel());
				
		}else if(domainAST.getText().contains("[")){
			TDGArrayExpressionInfo tdgArrExpr = (TDGArrayExpressionInfo)getExpressionInfo(numExpression);
			int specialAccess = tdgArrExpr.getSpecialAccess();
			int indexArr = tdgArrExpr.getArrayIndex();
			int arrayRange = tdgArrExpr.getArrayRange();
			
			String arrayDesc = getDescriptor(tdgArrExpr.getArrayType());
			String[] splitType = arrayDesc.split("\\[");
			String internalType = splitType[splitType.length - 1];

			// Last valid index, stored by setTDGAccExprRange.
			int maxValue = tdgArrExpr.getHigherIndex();
			
			// Increment Index and Iteration loop.
			mv.visitLabel(tdgArrExpr.getContinueLabel());
			mv.visitVarInsn(Opcodes.ILOAD, indexArr);
			mv.visitInsn(Opcodes.ICONST_1);
			mv.visitInsn(Opcodes.IADD);
			mv.visitVarInsn(Opcodes.ISTORE, indexArr);
			
			// Check correct index limits.
			mv.visitVarInsn(Opcodes.ILOAD, indexArr);
			mv.visitVarInsn(Opcodes.ILOAD, maxValue);
			mv.visitJumpInsn(Opcodes.IF_ICMPGT, tdgArrExpr.getEndLabel());
			
			// Load next Index
			mv.visitVarInsn(Opcodes.ALOAD, arrayRange); // load collection
			mv.visitVarInsn(Opcodes.ILOAD, indexArr); // load next collection index
			
			if(splitType.length > 2){
				mv.visitInsn(Opcodes.AALOAD);
				mv.visitVarInsn(Opcodes.ASTORE, specialAccess);
			}else if(internalType.equals("I")){
				mv.visitInsn(Opcodes.IALOAD);
				mv.visitVarInsn(Opcodes.ISTORE, specialAccess);
			}else if(internalType.equals("Z") || internalType.equals("B")){
				// boolean and byte arrays share BALOAD.
				mv.visitInsn(Opcodes.BALOAD);
				mv.visitVarInsn(Opcodes.ISTORE, specialAccess);
			}else if(internalType.equals("C")){
				mv.visitInsn(Opcodes.CALOAD);
				mv.visitVarInsn(Opcodes.ISTORE, specialAccess);
			}else if(internalType.equals("S")){
				mv.visitInsn(Opcodes.SALOAD);
				mv.visitVarInsn(Opcodes.ISTORE, specialAccess);
			}else if(internalType.equals("F")){
				mv.visitInsn(Opcodes.FALOAD);
				// Each store matches its element width; double and long elements take two slots.
				mv.visitVarInsn(Opcodes.FSTORE, specialAccess);
			}else if(internalType.equals("D")){
				mv.visitInsn(Opcodes.DALOAD);
				mv.visitVarInsn(Opcodes.DSTORE, specialAccess);
			}else if(internalType.equals("J")){
				mv.visitInsn(Opcodes.LALOAD);
				mv.visitVarInsn(Opcodes.LSTORE, specialAccess);
			}else {
				mv.visitInsn(Opcodes.AALOAD);
				mv.visitVarInsn(Opcodes.ASTORE, specialAccess);
			}	
			
		}else {
			TDGCollectionExpressionInfo tdgCollExpr = (TDGCollectionExpressionInfo)getExpressionInfo(numExpression);
			int specialAccess = tdgCollExpr.getSpecialAccess();
			int itRange = tdgCollExpr.getIteratorRange();
			
			mv.visitLabel(tdgCollExpr.getContinueLabel());
			// Collection loop: hasNext false leaves the loop; otherwise next() is stored as an
			// Object, so the body sees the element untyped.
			mv.visitVarInsn(Opcodes.ALOAD, itRange);
			mv.visitMethodInsn(Opcodes.INVOKEINTERFACE, "java/util/Iterator", "hasNext", "()Z");
			mv.visitJumpInsn(Opcodes.IFEQ, tdgCollExpr.getEndLabel());
			// if it has next load next element.
			mv.visitVarInsn(Opcodes.ALOAD, itRange);
			mv.visitMethodInsn(Opcodes.INVOKEINTERFACE, "java/util/Iterator", "next", "()Ljava/lang/Object;");
			mv.visitVarInsn(Opcodes.ASTORE, specialAccess);
			
		}
	}
	
	/**
	 * Runs after the body's value is on the stack. forall and exists stop at the first deciding
	 * element, store the result and jump to the end label. sum and product fold the value into
	 * partialRes and go back to the continue label. The cases must agree with those in
	 * setPartialTDGExprRes.
	 */
	public void visitEndTDGExpr(int numExpression, AST typeTDGExpr, String typeExpr){
		
		TDGExpressionInfo tdgInfo = getExpressionInfo(numExpression);
		// Slot holding the running result, seeded by setPartialTDGExprRes before the loop.
		int partialRes = tdgInfo.getPartialRes();
		
		// A Boolean body of forall or exists is unboxed; a null type stays unconverted.
		if((typeTDGExpr.getType() == SemanticContractBCParserTokenTypes.FORALL || typeTDGExpr.getType() == SemanticContractBCParserTokenTypes.EXISTS) && typeExpr != null)
			visitTypeInsnConversion(typeExpr, "boolean");
		switch(typeTDGExpr.getType()){
			case SemanticContractBCParserTokenTypes.FORALL:{
				Label lTrue = new Label();
				
				// forall: a true element goes back to the loop head; the first false one stores 0
				// and leaves, so the seeded 1 survives only if every element is true.
				mv.visitJumpInsn(Opcodes.IFNE, lTrue);
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				mv.visitJumpInsn(Opcodes.GOTO, tdgInfo.getEndLabel());
				mv.visitLabel(lTrue);
				mv.visitJumpInsn(Opcodes.GOTO, tdgInfo.getContinueLabel());
				
				break;
			}
			case SemanticContractBCParserTokenTypes.EXISTS:{
				Label lFalse = new Label();

				// exists: the first true element stores 1 and leaves; false ones go back, so an
				// empty domain keeps the seeded 0.
				mv.visitJumpInsn(Opcodes.IFEQ, lFalse);
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				mv.visitJumpInsn(Opcodes.GOTO, tdgInfo.getEndLabel());
				mv.visitLabel(lFalse);
				mv.visitJumpInsn(Opcodes.GOTO, tdgInfo.getContinueLabel());
				
				break;
			}
			case SemanticContractBCParserTokenTypes.SUM:{
				// Adds the body value into the stored partial result. Wrappers are unboxed first,
				// so a null wrapper throws NullPointerException when the code runs. An int sum
				// over 2, 3 and 4 goes 0, 2, 5, 9.
				if(typeExpr.equals("int") || typeExpr.equals("short") || typeExpr.equals("char")){
					// The value is pushed before partialRes; addition is commutative, so operand
					// order does not change the result.
					mv.visitVarInsn(Opcodes.ILOAD, partialRes);
					mv.visitInsn(Opcodes.IADD);
					mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				}else if(typeExpr.equals("float")){
					mv.visitVarInsn(Opcodes.FLOAD, partialRes);
					mv.visitInsn(Opcodes.FADD);
					mv.visitVarInsn(Opcodes.FSTORE, partialRes);
				}else if(typeExpr.equals("double")){
					mv.visitVarInsn(Opcodes.DLOAD, partialRes);
					mv.visitInsn(Opcodes.DADD);
					mv.visitVarInsn(Opcodes.DSTORE, partialRes);
				}else if(typeExpr.equals("long")){
					mv.visitVarInsn(Opcodes.LLOAD, partialRes);
					mv.visitInsn(Opcodes.LADD);
					mv.visitVarInsn(Opcodes.LSTORE, partialRes);
					
				}else if(typeExpr.equals("java/lang/Integer")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Integer", "intValue", "()I");
					mv.visitVarInsn(Opcodes.ILOAD, partialRes);
					mv.visitInsn(Opcodes.IADD);
					mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				}else if(typeExpr.equals("java/lang/Short")){
					// Unboxed shorts and chars accumulate in the int slot with int arithmetic.
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Short", "shortValue", "()S");
					mv.visitVarInsn(Opcodes.ILOAD, partialRes);
					mv.visitInsn(Opcodes.IADD);
					mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				}else if(typeExpr.equals("java/lang/Character")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
					mv.visitVarInsn(Opcodes.ILOAD, partialRes);
					mv.visitInsn(Opcodes.IADD);
					mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				}
				else if(typeExpr.equals("java/lang/Float")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Float", "floatValue", "()F");
					mv.visitVarInsn(Opcodes.FLOAD, partialRes);
					mv.visitInsn(Opcodes.FADD);
					mv.visitVarInsn(Opcodes.FSTORE, partialRes);
				}else if(typeExpr.equals("java/lang/Double")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Double", "doubleValue", "()D");
					mv.visitVarInsn(Opcodes.DLOAD, partialRes);
					mv.visitInsn(Opcodes.DADD);
					mv.visitVarInsn(Opcodes.DSTORE, partialRes);
				}else if(typeExpr.equals("java/lang/Long")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Long", "longValue", "()J");
					mv.visitVarInsn(Opcodes.LLOAD, partialRes);
					mv.visitInsn(Opcodes.LADD);
					mv.visitVarInsn(Opcodes.LSTORE, partialRes);
				}
				
				// Back to the loop head; the end label is reached only through the head's exit
				// test.
				mv.visitJumpInsn(Opcodes.GOTO, tdgInfo.getContinueLabel());
				
				break;
			}
			case SemanticContractBCParserTokenTypes.PROD:{
				// Same shape as SUM with multiplication: a product over 2, 3 and 4 goes 1, 2, 6,
				// 24. Int and long products wrap on overflow without error.
				if(typeExpr.equals("int") || typeExpr.equals("short") || typeExpr.equals("char")){
					mv.visitVarInsn(Opcodes.ILOAD, partialRes);
					mv.visitInsn(Opcodes.IMUL);
					mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				} else if(typeExpr.equals("float")){
					mv.visitVarInsn(Opcodes.FLOAD, partialRes);
					mv.visitInsn(Opcodes.FMUL);
					mv.visitVarInsn(Opcodes.FSTORE, partialRes);
				}else if(typeExpr.equals("double")){
					mv.visitVarInsn(Opcodes.DLOAD, partialRes);
					mv.visitInsn(Opcodes.DMUL);
					mv.visitVarInsn(Opcodes.DSTORE, partialRes);
				}else if(typeExpr.equals("long")){
					mv.visitVarInsn(Opcodes.LLOAD, partialRes);
					mv.visitInsn(Opcodes.LMUL);
					mv.visitVarInsn(Opcodes.LSTORE, partialRes);
					
				}else if(typeExpr.equals("java/lang/Integer")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Integer", "intValue", "()I");
					mv.visitVarInsn(Opcodes.ILOAD, partialRes);
					mv.visitInsn(Opcodes.IMUL);
					mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				}else if(typeExpr.equals("java/lang/Short")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Short", "shortValue", "()S");
					mv.visitVarInsn(Opcodes.ILOAD, partialRes);
					mv.visitInsn(Opcodes.IMUL);
					mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				}else if(typeExpr.equals("java/lang/Character")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Character", "charValue", "()C");
					mv.visitVarInsn(Opcodes.ILOAD, partialRes);
					mv.visitInsn(Opcodes.IMUL);
					mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				}
				else if(typeExpr.equals("java/lang/Float")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Float", "floatValue", "()F");
					mv.visitVarInsn(Opcodes.FLOAD, partialRes);
					mv.visitInsn(Opcodes.FMUL);
					mv.visitVarInsn(Opcodes.FSTORE, partialRes);
				}else if(typeExpr.equals("java/lang/Double")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Double", "doubleValue", "()D");
					mv.visitVarInsn(Opcodes.DLOAD, partialRes);
					mv.visitInsn(Opcodes.DMUL);
					mv.visitVarInsn(Opcodes.DSTORE, partialRes);
				}else if(typeExpr.equals("java/lang/Long")){
					mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Long", "longValue", "()J");
					mv.visitVarInsn(Opcodes.LLOAD, partialRes);
					mv.visitInsn(Opcodes.LMUL);
					mv.visitVarInsn(Opcodes.LSTORE, partialRes);
				}
				
				mv.visitJumpInsn(Opcodes.GOTO, tdgInfo.getContinueLabel());
				break;
				
			}
		}
	}
	
	/**
	 * Places the end label that the loop's exit test and the early forall and exists exits jump
	 * to, then pushes the accumulated result. Wrapper types load as their primitive because
	 * visitEndTDGExpr unboxes before storing. Any other type name pushes nothing.
	 */
	public void solveTDGExpressionFinale(int numExpression, AST typeTDGExpr){
		TDGExpressionInfo tdgInfo = getExpressionInfo(numExpression);
		int partialRes = tdgInfo.getPartialRes();
		String realType = typeTDGExpr.getText();
		
		mv.visitLabel(tdgInfo.getEndLabel());
		
		// forall and exists store 0 or 1 as an int, so boolean loads with ILOAD.
		if(realType.equals("int") || realType.equals("java/lang/Integer")
				|| realType.equals("short")  || realType.equals("java/lang/Short")
				|| realType.equals("char")  || realType.equals("java/lang/Character")
				|| realType.equals("boolean")){
			mv.visitVarInsn(Opcodes.ILOAD, partialRes);
		}else if(realType.equals("float") || realType.equals("java/lang/Float")){
			mv.visitVarInsn(Opcodes.FLOAD, partialRes);
		}else if(realType.equals("double") || realType.equals("java/lang/Double")){
			mv.visitVarInsn(Opcodes.DLOAD, partialRes);
		}else if(realType.equals("long") || realType.equals("java/lang/Long")){
			mv.visitVarInsn(Opcodes.LLOAD, partialRes);
		}
	}
	
	/**
	 * Seeds the partial result with each fold's identity before the loop: forall starts at 1,
	 * exists at 0, sum at 0 and product at 1. Its code must run before any visitEndTDGExpr code
	 * reads the slot, or the local is unset.
	 */
	public void setPartialTDGExprRes(int numExpression, AST typeTDGExpr){
		
		TDGExpressionInfo tdgInfo = getExpressionInfo(numExpression);
		int partialRes = tdgInfo.getPartialRes();
		String partialType = tdgInfo.getPartialType();
		
		switch(typeTDGExpr.getType()){
			case SemanticContractBCParserTokenTypes.FORALL:{
				mv.visitInsn(Opcodes.ICONST_1);
				mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				break;
			}
			case SemanticContractBCParserTokenTypes.EXISTS:{
				mv.visitInsn(Opcodes.ICONST_0);
				mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				break;
			}
			case SemanticContractBCParserTokenTypes.SUM:{
				// The constant's width comes from partialType, while visitEndTDGExpr picks its
				// instructions from the body's type; the two must name the same slot width.
				if(partialType.equals("int") || partialType.equals("short") || partialType.equals("char")){
					mv.visitInsn(Opcodes.ICONST_0);
					mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				}else if(partialType.equals("float")){
					mv.visitInsn(Opcodes.FCONST_0);
					mv.visitVarInsn(Opcodes.FSTORE, partialRes);
				}else if(partialType.equals("double")){
					mv.visitInsn(Opcodes.DCONST_0);
					mv.visitVarInsn(Opcodes.DSTORE, partialRes);
				}else if(partialType.equals("long")){
					mv.visitInsn(Opcodes.LCONST_0);
					mv.visitVarInsn(Opcodes.LSTORE, partialRes);
				}
				break;
			}
			
			case SemanticContractBCParserTokenTypes.PROD:{
				if(partialType.equals("int") || partialType.equals("short") || partialType.equals("char")){
					mv.visitInsn(Opcodes.ICONST_1);
					mv.visitVarInsn(Opcodes.ISTORE, partialRes);
				}else if(partialType.equals("float")){
					mv.visitInsn(Opcodes.FCONST_1);
					mv.visitVarInsn(Opcodes.FSTORE, partialRes);
				}else if(partialType.equals("double")){
					// double and long take two local slots, so partialRes and the slot after it
					// are both used.
					mv.visitInsn(Opcodes.DCONST_1);
					mv.visitVarInsn(Opcodes.DSTORE, partialRes);
				}else if(partialType.equals("long")){
					mv.visitInsn(Opcodes.LCONST_1);
					mv.visitVarInsn(Opcodes.LSTORE, partialRes);
				}
				break;
			}
		}
	}
}
