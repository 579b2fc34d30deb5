/*
 * Walks an already-built constraint tree and drives a ByteCodeGen to emit the code that evaluates
 * the constraint, while each expression rule returns a type name for the value it has just
 * emitted. Walking starts at constraint, which descends into expr; expr recurses through the
 * operators and passes member, array and call chains to access, obj, object, array, objectAcc,
 * params and ids, and passes quantifier or aggregate nodes to tdg_expr and tdg_domain. Each rule
 * reports where it stopped through _retTree and a rebuilt tree of the nodes it matched through
 * returnAST, and the caller reads both right after the call. bcg must be set through
 * setByteCodeGen before any walking, and tdgExpressionCounter numbers each quantifier or aggregate
 * across calls. A malformed subtree is reported, skipped, and yields a null type.
 */
package tdg.contract.antlr.analizers;

import antlr.ASTPair;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

import org.objectweb.asm.Type;

import tdg.contract.compiler.ByteCodeGen;

/**
 * Implementing the token-types interface brings the node type constants into scope unqualified, so
 * the switch labels below compare getType() directly against them.
 */
public class SemanticContractBCParser extends TreeParser implements SemanticContractBCParserTokenTypes {

	/**
	 * Receives every emitting call made by the rules. No rule checks it for null, so it must be
	 * set before constraint or any other rule is called.
	 */
	ByteCodeGen bcg;

	/**
	 * Raised once by each FORALL, EXISTS, SUM and PROD node before its body is walked, and never
	 * lowered, so successive aggregates get 1, 2, 3 and so on for the life of this parser.
	 * tdg_expr and tdg_domain read the current value to tell bcg which aggregate their calls
	 * belong to.
	 */
	int tdgExpressionCounter =0;

	/**
	 * Must run before walking. The generator passed here is shared by all later calls on this
	 * parser, so its state carries over from one constraint to the next.
	 */
	public void setByteCodeGen(ByteCodeGen bcGen) {
		bcg = bcGen;
	}

	/**
	 * Converts the value of the given type to the type its consumer takes: a Boolean where a
	 * boolean is consumed, an Integer or Short index or range bound to int, an argument to its
	 * parameter's type. A null type, after a NULL literal or a failed subtree, stays unconverted.
	 */
	void convert(String type, String to) {
		if (type != null)
			bcg.visitTypeInsnConversion(type, to);
	}

	/**
	 * tokenNames lets the parser's error reporting print a node type's name instead of its bare
	 * number.
	 */
	public SemanticContractBCParser() {
		tokenNames = _tokenNames;
	}

/**
 * Entry rule for one CONSTRAINT node. It emits its first child as a boolean condition and then
 * records an optional EXCEPTION child. It leaves the rebuilt tree in returnAST and the following
 * sibling in _retTree.
 */
public final void constraint(AST _t) throws RecognitionException {

		AST constraint_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST constraint_AST = null;
		AST e = null;
		AST e_AST = null;

		try {      // for error handling
			AST __t250 = _t;
			AST tmp1_AST = null;
			AST tmp1_AST_in = null;
			// The CONSTRAINT node is copied and attached, and the pair is saved and re-rooted at
			// it. Children walked next then attach under this node, and the saved pair is restored
			// once the children are done.
			tmp1_AST = (AST)astFactory.create((AST)_t);
			tmp1_AST_in = (AST)_t;
			astFactory.addASTChild(currentAST, tmp1_AST);
			ASTPair __currentAST250 = currentAST.copy();
			currentAST.root = currentAST.child;
			currentAST.child = null;
			match(_t,CONSTRAINT);
			_t = _t.getFirstChild();

			// Set to true at the start of every constraint, so a false value left behind by an
			// ACCPOINT chain in an earlier constraint does not carry into this one.
			bcg.setRefFlag(true);

			// The conversion is emitted after all of the condition's code, so it acts on the
			// condition's final value. A null type leaves nothing to convert.
			convert(expr(_t), "boolean");
			// Rules return their type as a value but report their stopping point only through
			// _retTree, so this read must follow each call before anything else calls a rule.
			_t = _retTree;
			astFactory.addASTChild(currentAST, returnAST);
			{
			// A null _t means the child list is exhausted. Mapping it to ASTNULL lets the switch
			// see NULL_TREE_LOOKAHEAD instead of failing on null.
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			// This optional child names the expected exception, which is recorded only when bcg's
			// exception flag is set.
			case EXCEPTION:
			{
				e = _t;
				AST e_AST_in = null;
				e_AST = (AST)astFactory.create(e);
				astFactory.addASTChild(currentAST, e_AST);
				match(_t,EXCEPTION);
				_t = _t.getNextSibling();

						if (bcg.getExceptionFlag())
							bcg.setExpectedException(e.getText());

						
				break;
			}
			// ASTNULL: there is no optional child, so nothing is done.
			case NULL_TREE_LOOKAHEAD:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			}
			// The saved pair comes back and _t returns to the CONSTRAINT node itself. Stepping to
			// its sibling is what moves the walk past the whole subtree rather than just past its
			// last child.
			currentAST = __currentAST250;
			_t = __t250;
			_t = _t.getNextSibling();
			constraint_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			// After a mismatch the error is reported and one node is skipped, so the caller can go
			// on. returnAST is then left null because constraint_AST was never set.
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = constraint_AST;
		_retTree = _t;
	}

/**
 * Emits code for one expression node and returns its value's type. The type is a primitive name
 * such as "int" or "boolean", an internal class name such as "java/lang/String", or an operator
 * node's text. It is null after a NULL literal, a CLASS element or a reported error. For
 * operators, the node's own text names the type that both operands are converted to.
 */
public final String  expr(AST _t) throws RecognitionException {
		String type;
		
		AST expr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expr_AST = null;
		AST equiv = null;
		AST equiv_AST = null;
		AST distn = null;
		AST distn_AST = null;
		AST forallAST = null;
		AST forallAST_AST = null;
		AST existsAST = null;
		AST existsAST_AST = null;
		AST lower = null;
		AST lower_AST = null;
		AST upper = null;
		AST upper_AST = null;
		AST loweq = null;
		AST loweq_AST = null;
		AST uppeq = null;
		AST uppeq_AST = null;
		AST c = null;
		AST c_AST = null;
		AST add = null;
		AST add_AST = null;
		AST sub = null;
		AST sub_AST = null;
		AST mul = null;
		AST mul_AST = null;
		AST div = null;
		AST div_AST = null;
		AST mod = null;
		AST mod_AST = null;
		AST sumAST = null;
		AST sumAST_AST = null;
		AST prodAST = null;
		AST prodAST_AST = null;
		AST t_AST = null;
		// Stays null on any path that does not assign it, which includes the error path through
		// the catch below.
		type = null;
		
		AST t = null;
		AST negnum = null;
		AST negnum_AST = null;
		AST i = null;
		AST i_AST = null;
		AST f = null;
		AST f_AST = null;
		AST d = null;
		AST d_AST = null;
		AST l = null;
		AST l_AST = null;
		AST chV = null;
		AST chV_AST = null;
		
		String type1= null, type2= null;
		

		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			// CAST has two children: a type keyword node and the operand. For a type node with
			// text "int" over a float operand, bcg gets ("float", "int") after the operand's code,
			// and the result type is "int".
			case CAST:
			{
				AST __t262 = _t;
				AST tmp3_AST = null;
				AST tmp3_AST_in = null;
				tmp3_AST = (AST)astFactory.create((AST)_t);
				tmp3_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp3_AST);
				ASTPair __currentAST262 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,CAST);
				_t = _t.getFirstChild();
				// The type node is kept before type() moves _t past it, because its text is needed
				// after the operand has been walked.
				t = (_t == ASTNULL) ? null : (AST)_t;
				type(_t);
				_t = _retTree;
				t_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST262;
				_t = __t262;
				_t = _t.getNextSibling();

						bcg.visitTypeInsnConversion(type1, t.getText()); 
						type=t.getText();
						
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Unary plus emits nothing of its own. The operand's code and type pass through
			// unchanged.
			case POSNUM:
			{
				AST __t263 = _t;
				AST tmp4_AST = null;
				AST tmp4_AST_in = null;
				tmp4_AST = (AST)astFactory.create((AST)_t);
				tmp4_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp4_AST);
				ASTPair __currentAST263 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,POSNUM);
				_t = _t.getFirstChild();
				type=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST263;
				_t = __t263;
				_t = _t.getNextSibling();
				expr_AST = (AST)currentAST.root;
				break;
			}
			// The NEGNUM node's text names the result type. For text "long" over an int literal,
			// the int is loaded, converted from int to long, negated, and the type becomes "long".
			case NEGNUM:
			{
				AST __t264 = _t;
				negnum = _t==ASTNULL ? null :(AST)_t;
				AST negnum_AST_in = (AST)_t;
				negnum_AST = (AST)astFactory.create(negnum);
				astFactory.addASTChild(currentAST, negnum_AST);
				ASTPair __currentAST264 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,NEGNUM);
				_t = _t.getFirstChild();
				type=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST264;
				_t = __t264;
				_t = _t.getNextSibling();

						// The operand is promoted to the NEGNUM node's type, then negated.
						bcg.visitTypeInsnConversion(type, negnum.getText());
						bcg.visitNegNumOp(negnum.getText());
						type = negnum.getText();
						
				expr_AST = (AST)currentAST.root;
				break;
			}
			// An access met directly inside an expression heads a new chain, so there is no
			// previous type or object to pass on.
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
				type=access(_t,null,null);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Each operand is converted to boolean right after its own code, while it is still on
			// top, and the "<==>" operator is emitted once both values are in place.
			case DIMPL:
			{
				AST __t265 = _t;
				AST tmp5_AST = null;
				AST tmp5_AST_in = null;
				tmp5_AST = (AST)astFactory.create((AST)_t);
				tmp5_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp5_AST);
				ASTPair __currentAST265 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,DIMPL);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				convert(type1, "boolean");
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				convert(type2, "boolean");
				currentAST = __currentAST265;
				_t = __t265;
				_t = _t.getNextSibling();

						bcg.visitLogicalOpBool("<==>");
						type="boolean";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Unlike the other binary logical operators, bcg is told where the antecedent ends
			// (see below) and where the consequent ends. The operator is therefore split across
			// two calls instead of being emitted after both operands.
			case IMPL:
			{
				AST __t266 = _t;
				AST tmp6_AST = null;
				AST tmp6_AST_in = null;
				tmp6_AST = (AST)astFactory.create((AST)_t);
				tmp6_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp6_AST);
				ASTPair __currentAST266 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,IMPL);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						// This is emitted between the two operands, so bcg acts after the
						// antecedent's code and before the consequent's. DIMPL, OR and AND instead
						// emit their operator after both operands.
						convert(type1, "boolean");
						bcg.solveBeginImplExpression();
						
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST266;
				_t = __t266;
				_t = _t.getNextSibling();

						convert(type2, "boolean");
						// Closes the implication that was opened between the operands. The
						// consequent has already been converted to boolean at this point.
						bcg.solveEndImplExpression(); 
						type="boolean";
								
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Both operands' code is emitted first and the "||" operator after, the same shape as
			// DIMPL and AND.
			case OR:
			{
				AST __t267 = _t;
				AST tmp7_AST = null;
				AST tmp7_AST_in = null;
				tmp7_AST = (AST)astFactory.create((AST)_t);
				tmp7_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp7_AST);
				ASTPair __currentAST267 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,OR);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				convert(type1, "boolean");
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				convert(type2, "boolean");
				currentAST = __currentAST267;
				_t = __t267;
				_t = _t.getNextSibling();

						bcg.visitLogicalOpBool("||");
						type="boolean";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Same order as OR, with "&&" as the operator.
			case AND:
			{
				AST __t268 = _t;
				AST tmp8_AST = null;
				AST tmp8_AST_in = null;
				tmp8_AST = (AST)astFactory.create((AST)_t);
				tmp8_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp8_AST);
				ASTPair __currentAST268 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,AND);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				convert(type1, "boolean");
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				convert(type2, "boolean");
				currentAST = __currentAST268;
				_t = __t268;
				_t = _t.getNextSibling();

						bcg.visitLogicalOpBool("&&");
						type="boolean";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// The EQUIV node's text names the comparison type. The first operand is converted to
			// it right after its own code. The second is converted only when that text has no '/',
			// so an internal class name such as "java/lang/String" leaves the second operand as it
			// is. For text "double" with int and float operands, you get int→double, then
			// float→double, then the compare.
			case EQUIV:
			{
				AST __t269 = _t;
				equiv = _t==ASTNULL ? null :(AST)_t;
				AST equiv_AST_in = (AST)_t;
				equiv_AST = (AST)astFactory.create(equiv);
				astFactory.addASTChild(currentAST, equiv_AST);
				ASTPair __currentAST269 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,EQUIV);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						// A NULL literal returns a null type, so it gets no conversion here.
						if (type1 != null)
							bcg.visitTypeInsnConversion(type1, equiv.getText());

						
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST269;
				_t = __t269;
				_t = _t.getNextSibling();

						if (!equiv.getText().contains("/"))
						{
							if (type1 != null && type2 != null)  
								bcg.visitTypeInsnConversion(type2, equiv.getText());
						}
						// The original operand types go along with the operator, so bcg still sees
						// which side was a null literal, even though the conversions above used
						// the node's type.
						bcg.visitLogicalOp("==",equiv.getText(),type1, type2); 
						type = "boolean";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Mirrors EQUIV with "!=": the same conversions, the same null checks, and the same
			// '/' test on the node text.
			case DISTN:
			{
				AST __t270 = _t;
				distn = _t==ASTNULL ? null :(AST)_t;
				AST distn_AST_in = (AST)_t;
				distn_AST = (AST)astFactory.create(distn);
				astFactory.addASTChild(currentAST, distn_AST);
				ASTPair __currentAST270 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,DISTN);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						if (type1 != null)
							bcg.visitTypeInsnConversion(type1, distn.getText());

					
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST270;
				_t = __t270;
				_t = _t.getNextSibling();

						if (!distn.getText().contains("/"))
						{
							if (type1 != null && type2 != null) 
								bcg.visitTypeInsnConversion(type2, distn.getText());
						}
						bcg.visitLogicalOp("!=",distn.getText(),type1, type2); 
						type = "boolean";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// The counter is raised before the body is walked and kept in a local. A nested
			// aggregate raises the field again, but this node's finale still uses its own number.
			// For an EXISTS inside a FORALL, the FORALL gets 1, the EXISTS gets 2, and the FORALL
			// closes with 1.
			case FORALL:
			{
				AST __t271 = _t;
				forallAST = _t==ASTNULL ? null :(AST)_t;
				AST forallAST_AST_in = (AST)_t;
				forallAST_AST = (AST)astFactory.create(forallAST);
				astFactory.addASTChild(currentAST, forallAST_AST);
				ASTPair __currentAST271 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,FORALL);
				_t = _t.getFirstChild();

					tdgExpressionCounter++;
					int counter =  tdgExpressionCounter;
					
				tdg_expr(_t,forallAST);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST271;
				_t = __t271;
				_t = _t.getNextSibling();

						bcg.solveTDGExpressionFinale(counter,forallAST);
						type = "boolean";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Same numbering and order as FORALL. Only the node passed to tdg_expr and to the
			// finale differs.
			case EXISTS:
			{
				AST __t272 = _t;
				existsAST = _t==ASTNULL ? null :(AST)_t;
				AST existsAST_AST_in = (AST)_t;
				existsAST_AST = (AST)astFactory.create(existsAST);
				astFactory.addASTChild(currentAST, existsAST_AST);
				ASTPair __currentAST272 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,EXISTS);
				_t = _t.getFirstChild();

					tdgExpressionCounter++;
					int counter =  tdgExpressionCounter;
					
				tdg_expr(_t,existsAST);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST272;
				_t = __t272;
				_t = _t.getNextSibling();

						bcg.solveTDGExpressionFinale(counter,existsAST);
						type = "boolean";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// The operand's own type is ignored. The class to test against is the text of the
			// CLASS_TYPE sibling that follows it, and the result type is always "boolean".
			case INSTANCEOF:
			{
				AST __t273 = _t;
				AST tmp9_AST = null;
				AST tmp9_AST_in = null;
				tmp9_AST = (AST)astFactory.create((AST)_t);
				tmp9_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp9_AST);
				ASTPair __currentAST273 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,INSTANCEOF);
				_t = _t.getFirstChild();
				expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				c = (_t == ASTNULL) ? null : (AST)_t;
				AST c_AST_in = (AST)_t;
				c_AST = (AST)astFactory.create(c);
				astFactory.addASTChild(currentAST, c_AST);
				match(_t,CLASS_TYPE);
				_t = _t.getNextSibling();
				currentAST = __currentAST273;
				_t = __t273;
				_t = _t.getNextSibling();

						bcg.visitTypeInsn("INSTANCEOF", c.getText());
						type = "boolean";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Each comparison converts both operands to the node's text type, each right after its
			// own code, and then compares. For LOWER with text "long" over an int and a long, you
			// get int→long, then long→long, then "<".
			case LOWER:
			{
				AST __t274 = _t;
				lower = _t==ASTNULL ? null :(AST)_t;
				AST lower_AST_in = (AST)_t;
				lower_AST = (AST)astFactory.create(lower);
				astFactory.addASTChild(currentAST, lower_AST);
				ASTPair __currentAST274 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,LOWER);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						bcg.visitTypeInsnConversion(type1, lower.getText());

					
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST274;
				_t = __t274;
				_t = _t.getNextSibling();

						bcg.visitTypeInsnConversion(type2, lower.getText());
						bcg.visitLogicalOpArith("<",lower.getText()); 
						type="boolean";
											
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Same as LOWER with "<=".
			case LOWEQ:
			{
				AST __t275 = _t;
				loweq = _t==ASTNULL ? null :(AST)_t;
				AST loweq_AST_in = (AST)_t;
				loweq_AST = (AST)astFactory.create(loweq);
				astFactory.addASTChild(currentAST, loweq_AST);
				ASTPair __currentAST275 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,LOWEQ);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						bcg.visitTypeInsnConversion(type1, loweq.getText());

					
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST275;
				_t = __t275;
				_t = _t.getNextSibling();

						bcg.visitTypeInsnConversion(type2, loweq.getText());
						bcg.visitLogicalOpArith("<=",loweq.getText()); 
						type="boolean";
											
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Same as LOWER with ">".
			case UPPER:
			{
				AST __t276 = _t;
				upper = _t==ASTNULL ? null :(AST)_t;
				AST upper_AST_in = (AST)_t;
				upper_AST = (AST)astFactory.create(upper);
				astFactory.addASTChild(currentAST, upper_AST);
				ASTPair __currentAST276 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,UPPER);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						bcg.visitTypeInsnConversion(type1, upper.getText());

					
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST276;
				_t = __t276;
				_t = _t.getNextSibling();

						bcg.visitTypeInsnConversion(type2, upper.getText());
						bcg.visitLogicalOpArith(">",upper.getText()); 
						type="boolean";
											
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Same as LOWER with ">=".
			case UPPEQ:
			{
				AST __t277 = _t;
				uppeq = _t==ASTNULL ? null :(AST)_t;
				AST uppeq_AST_in = (AST)_t;
				uppeq_AST = (AST)astFactory.create(uppeq);
				astFactory.addASTChild(currentAST, uppeq_AST);
				ASTPair __currentAST277 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,UPPEQ);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						bcg.visitTypeInsnConversion(type1, uppeq.getText());

					
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST277;
				_t = __t277;
				_t = _t.getNextSibling();

						bcg.visitTypeInsnConversion(type2, uppeq.getText());
						bcg.visitLogicalOpArith(">=",uppeq.getText()); 
						type="boolean";
											
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Arithmetic nodes give the result type in their text, and both operands are converted
			// to it. For ADD with text "double" over an int and a double, the result is
			// int→double, double→double, "+", and the type is "double".
			case ADD:
			{
				AST __t278 = _t;
				add = _t==ASTNULL ? null :(AST)_t;
				AST add_AST_in = (AST)_t;
				add_AST = (AST)astFactory.create(add);
				astFactory.addASTChild(currentAST, add_AST);
				ASTPair __currentAST278 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,ADD);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						bcg.visitTypeInsnConversion(type1, add.getText());

					
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST278;
				_t = __t278;
				_t = _t.getNextSibling();

						bcg.visitTypeInsnConversion(type2, add.getText());
						bcg.visitArithmeticOp("+",add.getText());
						type = add.getText();
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Same as ADD with "-". The first conversion is written on a single line here, but its
			// place in the order is the same.
			case SUB:
			{
				AST __t279 = _t;
				sub = _t==ASTNULL ? null :(AST)_t;
				AST sub_AST_in = (AST)_t;
				sub_AST = (AST)astFactory.create(sub);
				astFactory.addASTChild(currentAST, sub_AST);
				ASTPair __currentAST279 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,SUB);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				bcg.visitTypeInsnConversion(type1, sub.getText());
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST279;
				_t = __t279;
				_t = _t.getNextSibling();

						bcg.visitTypeInsnConversion(type2, sub.getText());
						bcg.visitArithmeticOp("-",sub.getText());
						type = sub.getText();
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Same as ADD with "*".
			case MUL:
			{
				AST __t280 = _t;
				mul = _t==ASTNULL ? null :(AST)_t;
				AST mul_AST_in = (AST)_t;
				mul_AST = (AST)astFactory.create(mul);
				astFactory.addASTChild(currentAST, mul_AST);
				ASTPair __currentAST280 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,MUL);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						bcg.visitTypeInsnConversion(type1, mul.getText());

					
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST280;
				_t = __t280;
				_t = _t.getNextSibling();

						bcg.visitTypeInsnConversion(type2, mul.getText());
						bcg.visitArithmeticOp("*",mul.getText());
						type = mul.getText();
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Same as ADD with "/".
			case DIV:
			{
				AST __t281 = _t;
				div = _t==ASTNULL ? null :(AST)_t;
				AST div_AST_in = (AST)_t;
				div_AST = (AST)astFactory.create(div);
				astFactory.addASTChild(currentAST, div_AST);
				ASTPair __currentAST281 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,DIV);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						bcg.visitTypeInsnConversion(type1, div.getText());

					
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST281;
				_t = __t281;
				_t = _t.getNextSibling();

						bcg.visitTypeInsnConversion(type2, div.getText());
						bcg.visitArithmeticOp("/",div.getText());
						type = div.getText();
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Same as ADD with "%".
			case MOD:
			{
				AST __t282 = _t;
				mod = _t==ASTNULL ? null :(AST)_t;
				AST mod_AST_in = (AST)_t;
				mod_AST = (AST)astFactory.create(mod);
				astFactory.addASTChild(currentAST, mod_AST);
				ASTPair __currentAST282 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,MOD);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						bcg.visitTypeInsnConversion(type1, mod.getText());

					
				type2=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST282;
				_t = __t282;
				_t = _t.getNextSibling();

						bcg.visitTypeInsnConversion(type2, mod.getText());
						bcg.visitArithmeticOp("%",mod.getText());
						type = mod.getText();
						
				expr_AST = (AST)currentAST.root;
				break;
			}
			// The operand is converted to boolean only after its whole code, and then negated, so
			// NOT works the same on a boolean and on a Boolean-typed access.
			case NOT:
			{
				AST __t283 = _t;
				AST tmp10_AST = null;
				AST tmp10_AST_in = null;
				tmp10_AST = (AST)astFactory.create((AST)_t);
				tmp10_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp10_AST);
				ASTPair __currentAST283 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,NOT);
				_t = _t.getFirstChild();
				type1=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST283;
				_t = __t283;
				_t = _t.getNextSibling();

						convert(type1, "boolean");
						bcg.visitLogicalNotInsn();  
						type="boolean";
											
				expr_AST = (AST)currentAST.root;
				break;
			}
			// SUM goes through the same numbering as FORALL. Its result type, though, is the SUM
			// node's own text rather than "boolean".
			case SUM:
			{
				AST __t284 = _t;
				sumAST = _t==ASTNULL ? null :(AST)_t;
				AST sumAST_AST_in = (AST)_t;
				sumAST_AST = (AST)astFactory.create(sumAST);
				astFactory.addASTChild(currentAST, sumAST_AST);
				ASTPair __currentAST284 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,SUM);
				_t = _t.getFirstChild();

					tdgExpressionCounter++;
					int counter =  tdgExpressionCounter;
					
				tdg_expr(_t,sumAST);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST284;
				_t = __t284;
				_t = _t.getNextSibling();

					bcg.solveTDGExpressionFinale(counter,sumAST); 
					type = sumAST.getText();
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// PROD works like SUM: the same numbering and finale, with the node text as the result
			// type.
			case PROD:
			{
				AST __t285 = _t;
				prodAST = _t==ASTNULL ? null :(AST)_t;
				AST prodAST_AST_in = (AST)_t;
				prodAST_AST = (AST)astFactory.create(prodAST);
				astFactory.addASTChild(currentAST, prodAST_AST);
				ASTPair __currentAST285 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,PROD);
				_t = _t.getFirstChild();

					tdgExpressionCounter++;
					int counter =  tdgExpressionCounter;
					
				tdg_expr(_t,prodAST);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST285;
				_t = __t285;
				_t = _t.getNextSibling();

						bcg.solveTDGExpressionFinale(counter,prodAST); 
						type = prodAST.getText();
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Literal leaves have no children, so _t moves to the next sibling rather than the
			// first child. The literal's text is passed with a type tag that says how bcg should
			// load it.
			case CHARVALUE:
			{
				chV = _t;
				AST chV_AST_in = (AST)_t;
				chV_AST = (AST)astFactory.create(chV);
				astFactory.addASTChild(currentAST, chV_AST);
				match(_t,CHARVALUE);
				_t = _t.getNextSibling();

						bcg.visitLdcInsn(chV.getText(),"char");
						type = "char";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// The null type tells enclosing operators that there is nothing to convert. convert,
			// EQUIV and DISTN all skip their conversions when they get it.
			case NULL:
			{
				AST tmp11_AST = null;
				AST tmp11_AST_in = null;
				tmp11_AST = (AST)astFactory.create((AST)_t);
				tmp11_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp11_AST);
				match(_t,NULL);
				_t = _t.getNextSibling();

						bcg.visitInsn("NULL");
						type=null; 
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// The int, float, double and long literals differ only in the tag passed to bcg and in
			// the type returned.
			case INTVALUE:
			{
				i = _t;
				AST i_AST_in = (AST)_t;
				i_AST = (AST)astFactory.create(i);
				astFactory.addASTChild(currentAST, i_AST);
				match(_t,INTVALUE);
				_t = _t.getNextSibling();

						bcg.visitLdcInsn(i.getText(),"int");
						type = "int";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			case FLOATVALUE:
			{
				f = _t;
				AST f_AST_in = (AST)_t;
				f_AST = (AST)astFactory.create(f);
				astFactory.addASTChild(currentAST, f_AST);
				match(_t,FLOATVALUE);
				_t = _t.getNextSibling();

						bcg.visitLdcInsn(f.getText(),"float");
						type = "float";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			case DOUBLEVALUE:
			{
				d = _t;
				AST d_AST_in = (AST)_t;
				d_AST = (AST)astFactory.create(d);
				astFactory.addASTChild(currentAST, d_AST);
				match(_t,DOUBLEVALUE);
				_t = _t.getNextSibling();

						bcg.visitLdcInsn(d.getText(),"double");
						type = "double";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			case LONGVALUE:
			{
				l = _t;
				AST l_AST_in = (AST)_t;
				l_AST = (AST)astFactory.create(l);
				astFactory.addASTChild(currentAST, l_AST);
				match(_t,LONGVALUE);
				_t = _t.getNextSibling();

						bcg.visitLdcInsn(l.getText(),"long");
						type = "long";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			// TRUE and FALSE emit a constant through visitInsn and return "boolean".
			case TRUE:
			{
				AST tmp12_AST = null;
				AST tmp12_AST_in = null;
				tmp12_AST = (AST)astFactory.create((AST)_t);
				tmp12_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp12_AST);
				match(_t,TRUE);
				_t = _t.getNextSibling();

						bcg.visitInsn("TRUE");	
						type = "boolean";
					
				expr_AST = (AST)currentAST.root;
				break;
			}
			case FALSE:
			{
				AST tmp13_AST = null;
				AST tmp13_AST_in = null;
				tmp13_AST = (AST)astFactory.create((AST)_t);
				tmp13_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp13_AST);
				match(_t,FALSE);
				_t = _t.getNextSibling();

						bcg.visitInsn("FALSE");
						type="boolean";
											
				expr_AST = (AST)currentAST.root;
				break;
			}
			// Any other node type fails here. The catch reports it and skips that one node, so the
			// type returned is null.
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		// A subtree's end position, rebuilt tree and type are returned together. Callers read
		// _retTree before walking any sibling.
		returnAST = expr_AST;
		_retTree = _t;
		return type;
	}

/**
 * Walks the body of one quantifier or aggregate, whose children are a bound IDENTIFIER, a domain
 * and a body expression. Before the body, bcg gets the aggregate kind, the domain bounds, an
 * initialization and a begin call; after it, an end call with the body's type. The caller must
 * already have raised tdgExpressionCounter.
 */
public final void tdg_expr(AST _t,
	 AST typeTDGExpression 
) throws RecognitionException {
		
		AST tdg_expr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tdg_expr_AST = null;
		AST domainAST_AST = null;
		AST domainAST = null;
		
		String typeExpr = null;
		// Read once on entry, so the calls after the body use this aggregate's number even after a
		// nested aggregate in the body has raised the field.
		int counter = tdgExpressionCounter;
		

		try {      // for error handling
			
			// Called before the domain is walked, so bcg knows which kind of aggregate the number
			// belongs to before any bound is emitted.
			bcg.setPartialTDGExprRes(counter,typeTDGExpression);
			
			AST tmp14_AST = null;
			AST tmp14_AST_in = null;
			tmp14_AST = (AST)astFactory.create(_t);
			tmp14_AST_in = _t;
			astFactory.addASTChild(currentAST, tmp14_AST);
			match(_t,IDENTIFIER);
			_t = _t.getNextSibling();
			// The domain node is kept before tdg_domain moves _t, because both initializeTDGExpr
			// and visitBeginTDGExpr need it afterwards.
			domainAST = _t==ASTNULL ? null : _t;
			tdg_domain(_t);
			_t = _retTree;
			domainAST_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);

						// Initialization is called first and the begin call second, and both come
						// after the domain's bound code and before the body's code.
						bcg.initializeTDGExpr(counter,domainAST);  
					bcg.visitBeginTDGExpr(counter,domainAST); 
					
			typeExpr=expr(_t);
			_t = _retTree;
			astFactory.addASTChild(currentAST, returnAST);

						// The body's type goes along so bcg can close the aggregate. For SUM or
						// PROD, this is the body type, which may differ from the node's text type.
						bcg.visitEndTDGExpr(counter,typeTDGExpression,typeExpr); 
					
			tdg_expr_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = tdg_expr_AST;
		_retTree = _t;
	}

/**
 * Matches exactly one type keyword or CLASS_TYPE node and emits nothing. Callers read the node's
 * text themselves.
 */
public final void type(AST _t) throws RecognitionException {
		
		AST type_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST type_AST = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case INT:
			{
				AST tmp15_AST = null;
				AST tmp15_AST_in = null;
				tmp15_AST = (AST)astFactory.create((AST)_t);
				tmp15_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp15_AST);
				match(_t,INT);
				_t = _t.getNextSibling();
				type_AST = (AST)currentAST.root;
				break;
			}
			case FLOAT:
			{
				AST tmp16_AST = null;
				AST tmp16_AST_in = null;
				tmp16_AST = (AST)astFactory.create((AST)_t);
				tmp16_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp16_AST);
				match(_t,FLOAT);
				_t = _t.getNextSibling();
				type_AST = (AST)currentAST.root;
				break;
			}
			case DOUBLE:
			{
				AST tmp17_AST = null;
				AST tmp17_AST_in = null;
				tmp17_AST = (AST)astFactory.create((AST)_t);
				tmp17_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp17_AST);
				match(_t,DOUBLE);
				_t = _t.getNextSibling();
				type_AST = (AST)currentAST.root;
				break;
			}
			case SHORT:
			{
				AST tmp18_AST = null;
				AST tmp18_AST_in = null;
				tmp18_AST = (AST)astFactory.create((AST)_t);
				tmp18_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp18_AST);
				match(_t,SHORT);
				_t = _t.getNextSibling();
				type_AST = (AST)currentAST.root;
				break;
			}
			case LONG:
			{
				AST tmp19_AST = null;
				AST tmp19_AST_in = null;
				tmp19_AST = (AST)astFactory.create((AST)_t);
				tmp19_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp19_AST);
				match(_t,LONG);
				_t = _t.getNextSibling();
				type_AST = (AST)currentAST.root;
				break;
			}
			case BOOL:
			{
				AST tmp20_AST = null;
				AST tmp20_AST_in = null;
				tmp20_AST = (AST)astFactory.create((AST)_t);
				tmp20_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp20_AST);
				match(_t,BOOL);
				_t = _t.getNextSibling();
				type_AST = (AST)currentAST.root;
				break;
			}
			case CHAR:
			{
				AST tmp21_AST = null;
				AST tmp21_AST_in = null;
				tmp21_AST = (AST)astFactory.create((AST)_t);
				tmp21_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp21_AST);
				match(_t,CHAR);
				_t = _t.getNextSibling();
				type_AST = (AST)currentAST.root;
				break;
			}
			case CLASS_TYPE:
			{
				AST tmp22_AST = null;
				AST tmp22_AST_in = null;
				tmp22_AST = (AST)astFactory.create((AST)_t);
				tmp22_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp22_AST);
				match(_t,CLASS_TYPE);
				_t = _t.getNextSibling();
				type_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = type_AST;
		_retTree = _t;
	}

/**
 * Walks an access chain. A plain element is passed to obj. An ACCPOINT node walks its first child,
 * its head, with obj, then recurses on the rest, passing the head's type and node as the previous
 * context. For an ACCPOINT over an element typed "A" followed by one more element, that last
 * element is walked with previousType "A", and its type is the chain's result.
 */
public final String  access(AST _t,
	 String previousType, AST previousObjACC
) throws RecognitionException {
		String typeRes;
		
		AST access_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST access_AST = null;
		AST objAST_AST = null;
		AST objAST = null;
		typeRes = null;
		
		String nextType = null;
		

		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case ARRAY:
			case SIMPLE_ACCESS:
			case CLEXPR:
			case ACCESS:
			case STRING:
			case CLASS:
			case THIS:
			case RESULT:
			{
				typeRes=obj(_t,previousType,previousObjACC);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				access_AST = (AST)currentAST.root;
				break;
			}
			case ACCPOINT:
			{
				AST __t290 = _t;
				AST tmp23_AST = null;
				AST tmp23_AST_in = null;
				tmp23_AST = (AST)astFactory.create((AST)_t);
				tmp23_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp23_AST);
				ASTPair __currentAST290 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,ACCPOINT);
				_t = _t.getFirstChild();
				// The head node is kept before obj moves _t, so it can be passed to the rest of
				// the chain as the previous object.
				objAST = (_t == ASTNULL) ? null : (AST)_t;
				nextType=obj(_t,previousType,previousObjACC);
				_t = _retTree;
				objAST_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);

						// Switched off once the head has been emitted, so the rest of the chain is
						// walked with it false. A SIMPLE_ACCESS whose text is METHOD_ACCESS
						// switches it back on.
						bcg.setRefFlag(false);
						
				typeRes=access(_t,nextType,objAST);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST290;
				_t = __t290;
				_t = _t.getNextSibling();
				access_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = access_AST;
		_retTree = _t;
		return typeRes;
	}

/**
 * Walks a quantifier's domain. A RANGE has a lower and an upper bound expression, each converted
 * to int. An ACCEXPR has one expression, and its node is handed to bcg. Both forms tag their calls
 * with the current tdgExpressionCounter value.
 */
public final void tdg_domain(AST _t) throws RecognitionException {
		
		AST tdg_domain_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tdg_domain_AST = null;
		AST ACCExpr = null;
		AST ACCExpr_AST = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case RANGE:
			{
				AST __t288 = _t;
				AST tmp24_AST = null;
				AST tmp24_AST_in = null;
				tmp24_AST = (AST)astFactory.create((AST)_t);
				tmp24_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp24_AST);
				ASTPair __currentAST288 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,RANGE);
				_t = _t.getFirstChild();
				convert(expr(_t), "int");
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						// Registered right after the lower bound's code and before the upper bound
						// is emitted, so each registration follows the code of its own bound.
						bcg.setTDGMinRange(tdgExpressionCounter); 
					
				convert(expr(_t), "int");
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);

						bcg.setTDGMaxRange(tdgExpressionCounter);
					
				currentAST = __currentAST288;
				_t = __t288;
				_t = _t.getNextSibling();
				tdg_domain_AST = (AST)currentAST.root;
				break;
			}
			case ACCEXPR:
			{
				AST __t289 = _t;
				ACCExpr = _t==ASTNULL ? null :(AST)_t;
				AST ACCExpr_AST_in = (AST)_t;
				ACCExpr_AST = (AST)astFactory.create(ACCExpr);
				astFactory.addASTChild(currentAST, ACCExpr_AST);
				ASTPair __currentAST289 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,ACCEXPR);
				_t = _t.getFirstChild();
				// The type of an ACCEXPR expression is discarded. bcg receives the ACCEXPR node
				// instead.
				expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST289;
				_t = __t289;
				_t = _t.getNextSibling();

						bcg.setTDGAccExprRange(tdgExpressionCounter,ACCExpr); 
					
				tdg_domain_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = tdg_domain_AST;
		_retTree = _t;
	}

/**
 * Chooses how one chain element is walked. Named accesses, strings, this, result and class go to
 * object. Arrays go to array, which receives only the previous type. A CLEXPR wraps a full
 * expression whose type becomes this element's type.
 */
public final String  obj(AST _t,
	 String previousType, 
							   AST previousObjACC
) throws RecognitionException {
		String typeRes;
		
		AST obj_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST obj_AST = null;
		typeRes = null;

		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case SIMPLE_ACCESS:
			case ACCESS:
			case STRING:
			case CLASS:
			case THIS:
			case RESULT:
			{
				typeRes=object(_t,previousType,previousObjACC);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				obj_AST = (AST)currentAST.root;
				break;
			}
			case ARRAY:
			{
				typeRes=array(_t,previousType);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				obj_AST = (AST)currentAST.root;
				break;
			}
			case CLEXPR:
			{
				AST __t293 = _t;
				AST tmp25_AST = null;
				AST tmp25_AST_in = null;
				tmp25_AST = (AST)astFactory.create((AST)_t);
				tmp25_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp25_AST);
				ASTPair __currentAST293 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,CLEXPR);
				_t = _t.getFirstChild();
				typeRes=expr(_t);
				_t = _retTree;
				astFactory.addASTChild(currentAST, returnAST);
				currentAST = __currentAST293;
				_t = __t293;
				_t = _t.getNextSibling();
				obj_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = obj_AST;
		_retTree = _t;
		return typeRes;
	}

/**
 * Emits one non-array chain element and returns its type. For SIMPLE_ACCESS, ACCESS, STRING and
 * RESULT, the type comes from a TYPE or STRINGS child or a constant tag. THIS returns the node
 * text, and CLASS returns null.
 */
public final String  object(AST _t,
	 String previousType, 
							  AST previousObjACC
) throws RecognitionException {
		String typeRes;
		
		AST object_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST object_AST = null;
		AST s = null;
		AST s_AST = null;
		AST r = null;
		AST r_AST = null;
		AST tHis = null;
		AST tHis_AST = null;
		AST accText = null;
		AST accText_AST = null;
		AST accObject_AST = null;
		AST accObject = null;
		AST accType = null;
		AST accType_AST = null;
		AST sacc = null;
		AST sacc_AST = null;
		AST oacc_AST = null;
		AST oacc = null;
		AST tacc = null;
		AST tacc_AST = null;
		typeRes = null;
		

		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case SIMPLE_ACCESS:
			{
				AST __t301 = _t;
				sacc = _t==ASTNULL ? null :(AST)_t;
				AST sacc_AST_in = (AST)_t;
				sacc_AST = (AST)astFactory.create(sacc);
				astFactory.addASTChild(currentAST, sacc_AST);
				ASTPair __currentAST301 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,SIMPLE_ACCESS);
				_t = _t.getFirstChild();

					// Only a SIMPLE_ACCESS whose text is exactly METHOD_ACCESS raises the
					// reference flag, and it does so before its target is walked.
					if (sacc.getText().equals("METHOD_ACCESS")) 
						bcg.setRefFlag(true); 
						
				// The target node is kept before objectAcc moves _t, because its type and text are
				// what visitAccess gets afterwards.
				oacc = (_t == ASTNULL) ? null : (AST)_t;
				objectAcc(_t);
				_t = _retTree;
				oacc_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				tacc = _t;
				AST tacc_AST_in = (AST)_t;
				tacc_AST = (AST)astFactory.create(tacc);
				astFactory.addASTChild(currentAST, tacc_AST);
				match(_t,TYPE);
				_t = _t.getNextSibling();
				currentAST = __currentAST301;
				_t = __t301;
				_t = _t.getNextSibling();

					// A SIMPLE_ACCESS passes the access kind, its target, the current aggregate
					// number and the declared type, but no previous chain context. The TYPE
					// child's text becomes the result type.
					bcg.visitAccess(sacc.getText(),oacc.getType(),
										oacc.getText(),oacc,tdgExpressionCounter,tacc.getText()); 
								typeRes = tacc.getText();
					
				object_AST = (AST)currentAST.root;
				break;
			}
			case ACCESS:
			{
				AST __t302 = _t;
				accText = _t==ASTNULL ? null :(AST)_t;
				AST accText_AST_in = (AST)_t;
				accText_AST = (AST)astFactory.create(accText);
				astFactory.addASTChild(currentAST, accText_AST);
				ASTPair __currentAST302 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,ACCESS);
				_t = _t.getFirstChild();
				accObject = (_t == ASTNULL) ? null : (AST)_t;
				objectAcc(_t);
				_t = _retTree;
				accObject_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				accType = _t;
				AST accType_AST_in = (AST)_t;
				accType_AST = (AST)astFactory.create(accType);
				astFactory.addASTChild(currentAST, accType_AST);
				match(_t,TYPE);
				_t = _t.getNextSibling();
				currentAST = __currentAST302;
				_t = __t302;
				_t = _t.getNextSibling();

						// An ACCESS, unlike SIMPLE_ACCESS, passes the previous object and type
						// from an enclosing ACCPOINT, so it is resolved against the earlier
						// element of the chain.
						bcg.solveAccessExpresion(accText,accObject,accType, previousObjACC,
													previousType); 
								typeRes = accType.getText();
					
				object_AST = (AST)currentAST.root;
				break;
			}
			case STRING:
			{
				AST __t303 = _t;
				AST tmp26_AST = null;
				AST tmp26_AST_in = null;
				tmp26_AST = (AST)astFactory.create((AST)_t);
				tmp26_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp26_AST);
				ASTPair __currentAST303 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,STRING);
				_t = _t.getFirstChild();
				s = _t;
				AST s_AST_in = (AST)_t;
				s_AST = (AST)astFactory.create(s);
				astFactory.addASTChild(currentAST, s_AST);
				match(_t,STRINGS);
				_t = _t.getNextSibling();
				currentAST = __currentAST303;
				_t = __t303;
				_t = _t.getNextSibling();

						// The STRINGS child's text is loaded as a constant, and the type is the
						// internal class name for String.
						bcg.visitLdcInsn(s.getText(), "java/lang/String");
						typeRes = "java/lang/String";
					
				object_AST = (AST)currentAST.root;
				break;
			}
			case THIS:
			{
				tHis = _t;
				AST tHis_AST_in = (AST)_t;
				tHis_AST = (AST)astFactory.create(tHis);
				astFactory.addASTChild(currentAST, tHis_AST);
				match(_t,THIS);
				_t = _t.getNextSibling();

						bcg.visitInsn("THIS");
						typeRes = tHis.getText();
					
				object_AST = (AST)currentAST.root;
				break;
			}
			case RESULT:
			{
				r = _t;
				AST r_AST_in = (AST)_t;
				r_AST = (AST)astFactory.create(r);
				astFactory.addASTChild(currentAST, r_AST);
				match(_t,RESULT);
				_t = _t.getNextSibling();

						// The RESULT node's text is loaded with a "RESULT" tag, and that same text
						// is returned as the type.
						bcg.visitLdcInsn(r.getText(), "RESULT");
						typeRes = r.getText();
					
				object_AST = (AST)currentAST.root;
				break;
			}
			case CLASS:
			{
				AST tmp27_AST = null;
				AST tmp27_AST_in = null;
				tmp27_AST = (AST)astFactory.create((AST)_t);
				tmp27_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp27_AST);
				match(_t,CLASS);
				_t = _t.getNextSibling();

						// Only the previous element's type is used here, and typeRes stays null,
						// so a conversion applied to this element's result is skipped.
						bcg.solveClassExpression(previousType);
						
				object_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = object_AST;
		_retTree = _t;
		return typeRes;
	}

/**
 * Walks ARRAY(object, INDEX, TYPE). The array object's code comes first, then each index through
 * ids, then visitArrayAccess. The TYPE child's text is returned as the element type.
 */
public final String  array(AST _t,
	 String previousType
) throws RecognitionException {
		String typeRes;
		
		AST array_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST array_AST = null;
		AST oarr_AST = null;
		AST oarr = null;
		AST arrayType = null;
		AST arrayType_AST = null;
		typeRes = null;
		

		try {      // for error handling
			AST __t295 = _t;
			AST tmp28_AST = null;
			AST tmp28_AST_in = null;
			tmp28_AST = (AST)astFactory.create((AST)_t);
			tmp28_AST_in = (AST)_t;
			astFactory.addASTChild(currentAST, tmp28_AST);
			ASTPair __currentAST295 = currentAST.copy();
			currentAST.root = currentAST.child;
			currentAST.child = null;
			match(_t,ARRAY);
			_t = _t.getFirstChild();
			oarr = (_t == ASTNULL) ? null : (AST)_t;
			// The object is walked with no previous object node, so an array element is not tied
			// to an earlier ACCPOINT node.
			object(_t,previousType,null);
			_t = _retTree;
			oarr_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			index(_t);
			_t = _retTree;
			astFactory.addASTChild(currentAST, returnAST);
			arrayType = _t;
			AST arrayType_AST_in = (AST)_t;
			arrayType_AST = (AST)astFactory.create(arrayType);
			astFactory.addASTChild(currentAST, arrayType_AST);
			match(_t,TYPE);
			_t = _t.getNextSibling();
			currentAST = __currentAST295;
			_t = __t295;
			_t = _t.getNextSibling();

					bcg.visitArrayAccess(oarr,arrayType);
					typeRes = arrayType.getText();
				
			array_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = array_AST;
		_retTree = _t;
		return typeRes;
	}

/**
 * Walks an access target, which is either a bare IDENTIFIER or a METHOD node with a DESCRIPTOR, an
 * IDENTIFIER and optional PARAMS. A bare identifier emits nothing here; the caller passes the node
 * to bcg.
 */
public final void objectAcc(AST _t) throws RecognitionException {
		
		AST objectAcc_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST objectAcc_AST = null;
		AST m = null;
		AST m_AST = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case IDENTIFIER:
			{
				AST tmp29_AST = null;
				AST tmp29_AST_in = null;
				tmp29_AST = (AST)astFactory.create((AST)_t);
				tmp29_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp29_AST);
				match(_t,IDENTIFIER);
				_t = _t.getNextSibling();
				objectAcc_AST = (AST)currentAST.root;
				break;
			}
			case METHOD:
			{
				AST __t298 = _t;
				m = _t==ASTNULL ? null :(AST)_t;
				AST m_AST_in = (AST)_t;
				m_AST = (AST)astFactory.create(m);
				astFactory.addASTChild(currentAST, m_AST);
				ASTPair __currentAST298 = currentAST.copy();
				currentAST.root = currentAST.child;
				currentAST.child = null;
				match(_t,METHOD);
				_t = _t.getFirstChild();
				AST tmp30_AST = null;
				AST tmp30_AST_in = null;
				tmp30_AST = (AST)astFactory.create((AST)_t);
				tmp30_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp30_AST);
				match(_t,DESCRIPTOR);
				_t = _t.getNextSibling();
				// The reference is allocated with the METHOD node's text after the descriptor has
				// been matched and before any argument code is emitted.
				bcg.allocateRef(m.getText());
				AST tmp31_AST = null;
				AST tmp31_AST_in = null;
				tmp31_AST = (AST)astFactory.create((AST)_t);
				tmp31_AST_in = (AST)_t;
				astFactory.addASTChild(currentAST, tmp31_AST);
				match(_t,IDENTIFIER);
				_t = _t.getNextSibling();
				{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				// PARAMS is optional. ASTNULL means a call with no argument node.
				case PARAMS:
				{
					// The DESCRIPTOR child's text is passed on so that each argument can be
					// converted to the type its parameter declares.
					params(_t,tmp30_AST_in.getText());
					_t = _retTree;
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case NULL_TREE_LOOKAHEAD:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				currentAST = __currentAST298;
				_t = __t298;
				_t = _t.getNextSibling();
				objectAcc_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = objectAcc_AST;
		_retTree = _t;
	}

/**
 * An INDEX node only wraps the index expressions. ids emits them and their per-index calls.
 */
public final void index(AST _t) throws RecognitionException {
		
		AST index_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST index_AST = null;
		
		try {      // for error handling
			AST __t299 = _t;
			AST tmp32_AST = null;
			AST tmp32_AST_in = null;
			tmp32_AST = (AST)astFactory.create((AST)_t);
			tmp32_AST_in = (AST)_t;
			astFactory.addASTChild(currentAST, tmp32_AST);
			ASTPair __currentAST299 = currentAST.copy();
			currentAST.root = currentAST.child;
			currentAST.child = null;
			match(_t,INDEX);
			_t = _t.getFirstChild();
			ids(_t);
			_t = _retTree;
			astFactory.addASTChild(currentAST, returnAST);
			currentAST = __currentAST299;
			_t = __t299;
			_t = _t.getNextSibling();
			index_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = index_AST;
		_retTree = _t;
	}

/**
 * Walks one PARAMS node, emitting each argument expression in order, converted to the parameter
 * type that descriptor, the chosen overload's, gives it.
 */
public final void params(AST _t, String descriptor) throws RecognitionException {
		
		AST params_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST params_AST = null;
		
		try {      // for error handling
			AST __t306 = _t;
			AST tmp33_AST = null;
			AST tmp33_AST_in = null;
			tmp33_AST = (AST)astFactory.create((AST)_t);
			tmp33_AST_in = (AST)_t;
			astFactory.addASTChild(currentAST, tmp33_AST);
			ASTPair __currentAST306 = currentAST.copy();
			currentAST.root = currentAST.child;
			currentAST.child = null;
			match(_t,PARAMS);
			_t = _t.getFirstChild();
			{ // ( ... )+
			int _cnt308=0;
			// This parses a JVM method descriptor. For "(ILjava/lang/String;)Z" it gives int and
			// java.lang.String. getClassName returns "int" and "java.lang.String", and the replace
			// turns the latter into "java/lang/String".
			Type[] argumentTypes = Type.getArgumentTypes(descriptor);
			_loop308:
			do {
				if (_t==null) _t=ASTNULL;
				// The token set decides whether the next child starts another argument expression.
				// Anything else ends the list.
				if ((_tokenSet_0.member(_t.getType()))) {
					String type = expr(_t);
					_t = _retTree;
					astFactory.addASTChild(currentAST, returnAST);
					// _cnt308 also serves as the argument's position, so the first expression gets
					// the first descriptor type, the second gets the second, and so on.
					convert(type, argumentTypes[_cnt308].getClassName().replace('.', '/'));
				}
				else {
					// At least one argument is required: a PARAMS node whose first child can't
					// start an expression fails at once.
					if ( _cnt308>=1 ) { break _loop308; } else {throw new NoViableAltException(_t);}
				}

				_cnt308++;
			} while (true);
			}
			currentAST = __currentAST306;
			_t = __t306;
			_t = _t.getNextSibling();
			params_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = params_AST;
		_retTree = _t;
	}

/**
 * Walks one or more index expressions. Each is converted to int right after its own code and then
 * followed by visitInternalArrayAccess for that expression's node.
 */
public final void ids(AST _t) throws RecognitionException {
		
		AST ids_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST ids_AST = null;
		AST idsExp_AST = null;
		AST idsExp = null;
		
		try {      // for error handling
			{ // ( ... )+
			int _cnt310=0;
			_loop310:
			do {
				if (_t==null) _t=ASTNULL;
				if ((_tokenSet_0.member(_t.getType()))) {

						// The node is kept before expr moves _t, so the access call after the
						// conversion can name the index it belongs to.
						idsExp = _t==ASTNULL ? null :(AST)_t;
					
					convert(expr(_t), "int");
					_t = _retTree;
					idsExp_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
					bcg.visitInternalArrayAccess(idsExp);
				}
				else {
					if ( _cnt310>=1 ) { break _loop310; } else {throw new NoViableAltException(_t);}
				}

				_cnt310++;
			} while (true);
			}
			ids_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {_t = _t.getNextSibling();}
		}
		returnAST = ids_AST;
		_retTree = _t;
	}
	
	
	/**
	 * Indexed by node type number, so each name must stay at the position of its constant in the
	 * token-types interface. Error messages print names from here.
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
	 * Builds the two 64-bit words that back _tokenSet_0, one bit per node type.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { -254479769389175040L, 0L};
		return data;
	}
	/**
	 * Shared by params and ids, which test it before each call to expr to decide whether another
	 * expression follows.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	
}
