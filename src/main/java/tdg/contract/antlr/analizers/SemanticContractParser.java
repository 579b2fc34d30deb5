/*
 * Parses one contract constraint from a token stream into an ANTLR 2 AST and, in the same pass,
 * resolves names through ReflectionDatabase so that access nodes carry a kind label and a
 * slash-separated type. Callers set the context first (contract type, imports, current method and
 * parameters, postcondition flag, class and constraint names), then call constraint(). Parsing
 * descends from implications through logical, comparison and arithmetic levels to unary forms and
 * dotted member-access chains. Each rule leaves its subtree in returnAST for its caller to attach.
 * Quantifier variables live in specialNames while their body is parsed, and pack carries a pending
 * package prefix across the segments of a dotted chain.
 */
package tdg.contract.antlr.analizers;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;
import antlr.collections.impl.ASTArray;
import antlr.collections.impl.BitSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.objectweb.asm.commons.Method;

import tdg.contract.databases.ReflectionDatabase;
import tdg.contract.exceptions.SyntaxException;
import tdg.contract.exceptions.TreeParserException;
import tdg.contract.info.AttributeInfo;
import tdg.contract.info.ParameterInfo;

/**
 * Recursive-descent parser with one token of lookahead in every public constructor, plus
 * backtracking syntactic predicates where one token cannot choose the alternative. An instance
 * holds per-constraint state in specialNames and pack, so one instance should parse one constraint
 * at a time.
 */
public class SemanticContractParser extends LLkParser       implements SemanticContractParserTokenTypes
 {

	/**
	 * Text placed in the TYPE child of an access to a quantifier-bound variable, because such a
	 * variable has no declared type this parser can look up.
	 */
	protected static final String SPECIAL_NAME = "%SPECIAL_NAME%";

	/**
	 * Names bound by enclosing forall, exists, sum or prod forms. tdg_expr adds a name before
	 * parsing the body and removes it afterwards, so a name is visible only inside its own body,
	 * and addSpecialName rejects a second binding of a name that is still in scope.
	 */
	private Set<String> specialNames = new HashSet<String>();
	/**
	 * Dotted package prefix collected so far in the current access chain, such as "java.util", or
	 * null when no prefix is pending. findPackage clears it once the prefix plus a segment
	 * resolves to a class; a prefix still set where a chain ends triggers a "cannot be resolved"
	 * error.
	 */
	private String pack = null;

	// to indicate whether it's a postcondition
	private boolean isPos;

	// class currently being analyzed
	private String currentClass;

	// the constraint currently being analyzed
	private String currentConstraint;

	/**
	 * Used only as context in the SyntaxException and TreeParserException messages this parser
	 * throws.
	 */
	public void setCurrentConstraint(String currentConstraint) {
		this.currentConstraint = currentConstraint;
	}

	/**
	 * Like the constraint name, this appears only in thrown exceptions and has no effect on
	 * parsing or resolution.
	 */
	public void setCurrentClass(String currentClass) {
		this.currentClass = currentClass;
	}

	// list of imported classes/packages in the source file
	private List<String> importClass;

	// type whose contract is being processed
	private String contractType;

	/**
	 * May be left null: processIdentifierSA and findPackage replace a null list with an empty one
	 * before resolving a type, but checkType and the instanceof action in cmp_expr pass the field
	 * on as it is.
	 */
	public void setImportClass(List<String> importClass) {
		this.importClass = importClass;
	}

	/**
	 * Slash-separated name of the class whose attributes are searched for bare identifiers, whose
	 * subtypes are found through getInstancesOf, and whose name becomes the text of a THIS node.
	 */
	public void setContractType(String contractType) {
		this.contractType = contractType;
	}

	/**
	 * Parameters of currentMethod; consulted only when currentMethod is also set, both for name
	 * resolution and for clash checks on bound variables.
	 */
	private ParameterInfo[] params;

	public void setParams(ParameterInfo[] params) {
		this.params = params;
	}

	/**
	 * When true, the constraint may use "result" in a method context and may mark method calls
	 * with the pre-state operator; when false both are rejected.
	 */
	public void setIsPos(boolean isPos) {
		this.isPos = isPos;
	}

	// current method being analyzed (if any)
	private Method currentMethod;

	/**
	 * When null, "result" is resolved like any other name and parameters are ignored; when set,
	 * "result" takes the method's return type.
	 */
	public void setCurrentMethod(Method currentMethod) {
		this.currentMethod = currentMethod;
	}

	/*****************
	 * Class methods *
	 *****************/

	private String checkType(AST type) throws Throwable {
		// Resolves the text of a cmp_id node against the imports. On failure only the last
		// slash-separated segment goes into the message, so an unresolved "java/util/Lst" is
		// reported as "Name Lst cannot be resolved".
		String retType = ReflectionDatabase.existType(type.getText(), importClass);
		if (retType == null) {
			String[] splits = type.getText().split("/");
			retType = splits[splits.length - 1];
			throw new TreeParserException("Name " + retType
					+ " cannot be resolved", currentClass,
					currentConstraint);
		}
		return retType;
	}

	/**
	 * Resolves the first identifier of an access chain, trying in order: bound variable, method
	 * parameter, attribute of contractType, attribute found through getInstancesOf, class name,
	 * and package prefix. A hit returns SIMPLE_ACCESS labelled with the kind, followed by the
	 * identifier and a TYPE node; the package case has no TYPE child. If nothing matches, a
	 * TreeParserException is thrown.
	 */
	private AST processIdentifierSA(AST simpleAccess, boolean isMemberAccess)
			throws Throwable {
		Set<String> attributes = new HashSet<String>();
		String type = null;

		String ident = simpleAccess.getText();
		AttributeInfo attrib = null;
		// Bound variables are tested first, so a quantifier variable shadows an attribute or class
		// of the same name inside its body.
		if (specialNames.size() > 0) {
			if (existsSpecialName(ident)) {
				type = SPECIAL_NAME;
				return astFactory.make(new ASTArray(3).add(
						astFactory.create(SIMPLE_ACCESS, "SPECIAL_ACCESS"))
						.add(simpleAccess).add(
								astFactory.create(TYPE, type)));
			}
		}
		// Parameters only exist in a method context, so without currentMethod an identifier that
		// equals a parameter name falls through to the attribute lookup.
		if (currentMethod != null && params != null) {
			for (ParameterInfo p : params) {
				if (ident.equals(p.getName())) {
					// ASM's getClassName gives dotted names; the tree always stores slash form, so
					// "java.lang.String" becomes "java/lang/String".
					type = p.getType().getClassName().replace('.', '/');
					return astFactory.make(new ASTArray(3).add(
							astFactory.create(SIMPLE_ACCESS, "PARAM_ACCESS"))
							.add(simpleAccess).add(
									astFactory.create(TYPE, type)));
				}
			}
		}
		// Only attributes declared on contractType are scanned here; getAttributes must not return
		// null, because lookUpAttribute iterates its argument directly.
		attrib = lookUpAttribute(ident, ReflectionDatabase
				.getAttributes(contractType));
		if (attrib != null) {
			type = attrib.getType().getClassName().replace('.', '/');
		}
		// Not found on the type itself, so the search continues through the types returned by
		// getInstancesOf, recursively and with an ambiguity check.
		if (type == null) {
			Set<String> instances = ReflectionDatabase
					.getInstancesOf(contractType);
			type = getAttributeType(ident, instances);
		}
		if (type != null) {
			return astFactory.make(new ASTArray(3).add(
					astFactory.create(SIMPLE_ACCESS, "ATTRIBUTE_ACCESS")).add(
					simpleAccess).add(astFactory.create(TYPE, type)));
		} else {
			// Creates an empty import list in place of null so that existType always receives a
			// list; the field keeps the new list for later calls.
			if (importClass == null)
				importClass = new ArrayList<String>();
			type = ReflectionDatabase.existType(ident, importClass);
			if (type != null) {
				return astFactory.make(new ASTArray(3).add(
						astFactory.create(SIMPLE_ACCESS, "CLASS_ACCESS")).add(
						simpleAccess).add(astFactory.create(TYPE, type)));
			} else {
				// A bare package name is not a value, so it is accepted only when a member access
				// follows, as in "java.util.List".
				if (isMemberAccess) {
					Package[] packs = Package.getPackages();
					for (Package pack : packs) {
						// Matches any loaded package whose name begins with the identifier, so
						// "java" is accepted as soon as "java.util" is loaded. The result has no
						// TYPE child; findPackage then starts a pending prefix from it.
						if (pack.getName().startsWith(ident))
							return astFactory.make(new ASTArray(2).add(
									astFactory.create(SIMPLE_ACCESS,
											"PACKAGE_ACCESS")).add(simpleAccess));
					}
				}
			}
		}
		// Every resolution route failed, so the identifier is reported as an unresolved name
		// against the current class and constraint.
		throw new TreeParserException("Name " + ident + " cannot be resolved",
				currentClass, currentConstraint);
	}

	/**
	 * Finds the declared type of an indexed access and checks that the number of indices does not
	 * exceed the array's dimensions. It returns "" when the type cannot be known here (bound
	 * variable, method call, later chain segment), null for an unrecognised first-child kind, and
	 * otherwise the declared type string with its brackets.
	 */
	private String processArray(AST access, AST index, boolean isSimpleAcc) {
		String type = "";
		String ident = null;
		String kindArray = null;
		String[] splits = null;
		AST firstChild = null;
		int antlrType = -1, childs = 0;
		astFactory.create(access.getType(), access.getText());
		// Number of index expressions under the INDEX node built by array_index; for a[i][j] this
		// is 2.
		int size = index.getNumberOfChildren();
		if (isSimpleAcc) {
			// Simple and member accesses keep the kind of accessed thing in their first child; a
			// RESULT node carries its type in its own text.
			if (access.getType() == SIMPLE_ACCESS || access.getType() == ACCESS) {
				firstChild = access.getFirstChild();
				antlrType = firstChild.getType();
			} else if (access.getType() == RESULT) {
				antlrType = RESULT;
			}
			switch (antlrType) {
			case IDENTIFIER:
				ident = firstChild.getText();
				// Bound variables carry SPECIAL_NAME instead of a real type, so their dimensions
				// cannot be checked.
				if (specialNames.contains(ident))
					return "";
				// The TYPE sibling added by processIdentifierSA holds the declared type, for
				// example "int[][]".
				type = firstChild.getNextSibling().getText();
				break;
			// A method's type is known only after the semantic pass, which checks its dimensions.
			case METHOD:
				return "";
			case RESULT:
				// object() has already replaced the text of a RESULT node with the method's return
				// type.
				type = access.getText();
				ident = "result";
				break;
			case THIS:
				// For "this" the declared type is the contract type itself; if that is not an
				// array, any index fails the check below.
				type = contractType;
				ident = "this";
				break;
			default:
				return null;
			}

			// Splitting on "[" gives one piece more than the dimension count: "int[][]" yields
			// ["int", "]", "]"], so 2 dimensions. Three indices on it fail; for the message the
			// base type is cut to its last path segment, so "java/lang/String[]" is reported as
			// "String".
			splits = type.split("\\[");
			if (size > splits.length - 1) {
				String baseType = splits[0];
				splits = baseType.split("/");
				baseType = splits[splits.length - 1];
				throw new TreeParserException("Too many dimensions for "
						+ ident
						+ "\nThe type before an array access must be an array type but it resolved to "
						+ baseType, currentClass, currentConstraint);
			} else
				return type;
		}
		// Later chain segments have no type yet, so no dimension check is possible and the ARRAY
		// node gets an empty TYPE.
		return "";
	}

	/**
	 * Depth-first search for an attribute through a set of types and, recursively, through each
	 * type's own getInstancesOf set. It returns the slash-form type from the single branch that
	 * has it, null when no branch does or when instances is null, and throws "Ambiguous attribute"
	 * as soon as a second branch also yields a type.
	 */
	private String getAttributeType(String attribute, Set<String> instances)
			throws Throwable {
		String type = null, retType = null;
		AttributeInfo attrib = null;
		if (instances != null) {
			for (String instance : instances) {
				// Cleared for each instance so a hit from an earlier branch cannot be mistaken for
				// a hit in this one.
				retType = null;
				List<AttributeInfo> attributes = ReflectionDatabase
						.getAttributes(instance);
				attrib = lookUpAttribute(attribute, attributes);
				if (attrib != null) {
					retType = attrib.getType().getClassName().replace('.', '/');
				}
				// Not declared on this instance, so the search goes one level deeper before moving
				// to the next sibling instance.
				if (retType == null) {
					Set<String> insts = ReflectionDatabase
							.getInstancesOf(instance);
					retType = getAttributeType(attribute, insts);
				}
				// The first hit is kept; any later hit, even with the same type, counts as
				// ambiguous because both branches declare it.
				if (retType != null && type == null) {
					type = retType;
				} else if (retType != null && type != null) {
					throw new TreeParserException("Ambiguous attribute "
							+ attribute, currentClass, currentConstraint);
				}
			}

		}
		return type;
	}

	/**
	 * Linear scan by exact name with no early exit, so among several entries with the same name
	 * the last one is returned; null when none matches.
	 */
	private AttributeInfo lookUpAttribute(String attribute,
			List<AttributeInfo> attributes) {
		AttributeInfo attrib = null;
		for (AttributeInfo att : attributes)
			if (att.getName().equals(attribute))
				attrib = att;
		return attrib;
	}

	/**
	 * Same test as specialNames.contains; used by processIdentifierSA after its emptiness check.
	 */
	private boolean existsSpecialName(String ident) {
		return specialNames.contains(ident);
	}

	/**
	 * Registers a quantifier variable. It fails on a name already bound by an enclosing form, such
	 * as "forall x : ... (forall x : ...)", and, in a method context, on a name equal to a
	 * parameter, because processIdentifierSA checks bound names before parameters and the
	 * parameter would become unreachable.
	 */
	private void addSpecialName(String specialName) {
		if (specialNames.contains(specialName))
			throw new TreeParserException("Duplicate variable " + specialName,
					currentClass, currentConstraint);
		if (currentMethod != null && params != null) {
			for (ParameterInfo p : params) {
				if (specialName.equals(p.getName()))
					throw new TreeParserException("Duplicate variable "
							+ specialName
							+ " there is one parameter with the same name",
							currentClass, currentConstraint);
			}
		}
		specialNames.add(specialName);
	}

	/**
	 * Called by tdg_expr once the body has been parsed, ending the variable's scope so a sibling
	 * quantifier may bind the same name again.
	 */
	private void removeSpecialName(String specialName) {
		specialNames.remove(specialName);
	}

	/**
	 * Maintains pack along a dotted chain. A PACKAGE_ACCESS with no pending prefix starts one.
	 * With a prefix pending, each ACCESS or PACKAGE_ACCESS segment extends it and the result is
	 * tried as a class. For "java.util.List": "java" sets pack to "java"; "util" gives
	 * "java.util", which in this example does not resolve, so the node comes back unchanged;
	 * "List" gives "java.util.List", which resolves and becomes CLASS_ACCESS.
	 */
	private AST findPackage(AST tree) throws Throwable {
		if (tree.getText().equals("PACKAGE_ACCESS")
				|| tree.getText().equals("ACCESS")) {
			if (pack != null) {
				// The first child of an access node is the identifier, so this appends the
				// segment's name, for example "java" becomes "java.util".
				pack += "." + tree.getFirstChild().getText();
				// check whether the accumulated package name denotes a class
				if (importClass == null)
					importClass = new ArrayList<String>();
				// The class lookup works on slash form, so "java.util.List" is tried as
				// "java/util/List".
				String type = ReflectionDatabase.existType(pack
						.replace('.', '/'), importClass);
				if (type != null) {
					// Clearing the prefix ends package mode, so following segments are treated as
					// members of the resolved class and access() no longer relabels them.
					pack = null;
					// Builds the same three-node shape processIdentifierSA gives a class name, but
					// the IDENTIFIER holds the full resolved type, not the last segment.
					return astFactory
							.make(new ASTArray(3).add(
									astFactory.create(SIMPLE_ACCESS,
											"CLASS_ACCESS")).add(
									astFactory.create(IDENTIFIER, type)).add(
									astFactory.create(TYPE, type)));
				}
			} else if (tree.getText().equals("PACKAGE_ACCESS")) {
				pack = tree.getFirstChild().getText();
			}
		} else if (tree.getType() == RESULT) {
			pack += ".result";
			// check whether the accumulated package name denotes a class
			if (importClass == null)
				importClass = new ArrayList<String>();
			String type = ReflectionDatabase.existType(
					pack.replace('.', '/'), importClass);
			if (type != null) {
				pack = null;
				return astFactory.make(new ASTArray(3).add(
						astFactory.create(SIMPLE_ACCESS, "CLASS_ACCESS")).add(
						astFactory.create(IDENTIFIER, type)).add(
						astFactory.create(TYPE, type)));
			}
		}
		// Returned unchanged when no class was resolved, so the caller can still see the pack
		// state and report an unresolved prefix.
		return tree;
	}

	/**
	 * k is the lookahead depth. Every constructor installs the token names used in error messages
	 * and an AST factory built from the token-to-node-class map, which buildTokenTypeASTClassMap
	 * leaves null.
	 */
	protected SemanticContractParser(TokenBuffer tokenBuf, int k) {
		super(tokenBuf, k);
		tokenNames = _tokenNames;
		buildTokenTypeASTClassMap();
		astFactory = new ASTFactory(getTokenTypeToASTClassMap());
	}

	/**
	 * Lookahead depth 1 is the depth every public constructor uses.
	 */
	public SemanticContractParser(TokenBuffer tokenBuf) {
		this(tokenBuf, 1);
	}

	protected SemanticContractParser(TokenStream lexer, int k) {
		super(lexer, k);
		tokenNames = _tokenNames;
		buildTokenTypeASTClassMap();
		astFactory = new ASTFactory(getTokenTypeToASTClassMap());
	}

	public SemanticContractParser(TokenStream lexer) {
		this(lexer, 1);
	}

	/**
	 * Shares input state with another parser object and also uses lookahead depth 1.
	 */
	public SemanticContractParser(ParserSharedInputState state) {
		super(state, 1);
		tokenNames = _tokenNames;
		buildTokenTypeASTClassMap();
		astFactory = new ASTFactory(getTokenTypeToASTClassMap());
	}

	/**
	 * Entry point: parses one expression that must be followed by end of input and returns,
	 * through returnAST, a CONSTRAINT node whose single child is the expression. All the setters
	 * must be called beforehand, because name resolution runs during this parse.
	 */
	public final void constraint() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST constraint_AST = null;
		AST e_AST = null;

		try { // for error handling
			expr();
			e_AST = (AST) returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			// Tree rewriting and semantic actions run only when guessing is zero. During a
			// syntactic predicate the parser only checks the token pattern and then rewinds, so
			// actions there would run twice or change specialNames and pack by mistake.
			if (inputState.guessing == 0) {
				constraint_AST = (AST) currentAST.root;
				constraint_AST = (AST) astFactory.make((new ASTArray(2)).add(
						astFactory.create(CONSTRAINT, "CONSTRAINT"))
						.add(e_AST));
				currentAST.root = constraint_AST;
				currentAST.child = constraint_AST != null
						&& constraint_AST.getFirstChild() != null ? constraint_AST
						.getFirstChild()
						: constraint_AST;
				currentAST.advanceChildToEnd();
			}
			constraint_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			// Outside a predicate a recognition error becomes a SyntaxException tagged with the
			// class and constraint. Inside a predicate it is rethrown so the predicate's own catch
			// marks the alternative as not matching. Every rule uses this same pattern.
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = constraint_AST;
	}

	/**
	 * Full expression rule used for nested positions: parenthesised operands, index expressions,
	 * method arguments and quantifier bodies.
	 */
	public final void expr() throws RecognitionException, TokenStreamException,
			Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST expr_AST = null;

		try { // for error handling
			logical_expr();
			astFactory.addASTChild(currentAST, returnAST);
			expr_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = expr_AST;
	}

	/**
	 * Lowest-precedence binary level. The loop makes each DIMPL the root over everything built so
	 * far, so "a DIMPL b DIMPL c" becomes DIMPL(DIMPL(a, b), c), grouping to the left.
	 */
	public final void logical_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST logical_expr_AST = null;

		try { // for error handling
			impl_expr();
			astFactory.addASTChild(currentAST, returnAST);
			{
				_loop8: do {
					if ((LA(1) == DIMPL)) {
						AST tmp4_AST = null;
						tmp4_AST = astFactory.create(LT(1));
						// makeASTRoot puts the operator node above the current root, with the
						// earlier operand as its first child; the next operand is then added as a
						// second child.
						astFactory.makeASTRoot(currentAST, tmp4_AST);
						match(DIMPL);
						impl_expr();
						astFactory.addASTChild(currentAST, returnAST);
					} else {
						break _loop8;
					}

				} while (true);
			}
			logical_expr_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = logical_expr_AST;
	}

	/**
	 * Comma-separated expression list with the commas dropped, leaving the expressions as flat
	 * siblings; params() wraps them in one PARAMS node.
	 */
	public final void exprs() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST exprs_AST = null;

		try { // for error handling
			expr();
			astFactory.addASTChild(currentAST, returnAST);
			{
				_loop44: do {
					if ((LA(1) == COMA)) {
						match(COMA);
						expr();
						astFactory.addASTChild(currentAST, returnAST);
					} else {
						break _loop44;
					}

				} while (true);
			}
			exprs_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = exprs_AST;
	}

	/**
	 * IMPL binds tighter than DIMPL and looser than OR, with the same left-grouping loop.
	 */
	public final void impl_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST impl_expr_AST = null;

		try { // for error handling
			or_expr();
			astFactory.addASTChild(currentAST, returnAST);
			{
				_loop10: do {
					if ((LA(1) == IMPL)) {
						AST tmp7_AST = null;
						tmp7_AST = astFactory.create(LT(1));
						astFactory.makeASTRoot(currentAST, tmp7_AST);
						match(IMPL);
						or_expr();
						astFactory.addASTChild(currentAST, returnAST);
					} else {
						break _loop10;
					}

				} while (true);
			}
			impl_expr_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = impl_expr_AST;
	}

	/**
	 * Left-grouping OR level between implication and AND.
	 */
	public final void or_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST or_expr_AST = null;

		try { // for error handling
			and_expr();
			astFactory.addASTChild(currentAST, returnAST);
			{
				_loop12: do {
					if ((LA(1) == OR)) {
						AST tmp9_AST = null;
						tmp9_AST = astFactory.create(LT(1));
						astFactory.makeASTRoot(currentAST, tmp9_AST);
						match(OR);
						and_expr();
						astFactory.addASTChild(currentAST, returnAST);
					} else {
						break _loop12;
					}

				} while (true);
			}
			or_expr_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = or_expr_AST;
	}

	/**
	 * AND binds tighter than OR; its operands are equality-level expressions.
	 */
	public final void and_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST and_expr_AST = null;

		try { // for error handling
			eq_expr();
			astFactory.addASTChild(currentAST, returnAST);
			{
				_loop16: do {
					if ((LA(1) == AND)) {
						AST tmp11_AST = null;
						tmp11_AST = astFactory.create(LT(1));
						astFactory.makeASTRoot(currentAST, tmp11_AST);
						match(AND);
						eq_expr();
						astFactory.addASTChild(currentAST, returnAST);
					} else {
						break _loop16;
					}

				} while (true);
			}
			and_expr_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = and_expr_AST;
	}

	/**
	 * Equality level: a range test on the lookahead picks either operator, which relies on EQUIV
	 * and DISTN being adjacent token types, so the default branch of the inner switch is not
	 * reached.
	 */
	public final void eq_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST eq_expr_AST = null;

		try { // for error handling
			quant_expr();
			astFactory.addASTChild(currentAST, returnAST);
			{
				_loop20: do {
					if (((LA(1) >= EQUIV && LA(1) <= DISTN))) {
						{
							switch (LA(1)) {
							case EQUIV: {
								AST tmp13_AST = null;
								tmp13_AST = astFactory.create(LT(1));
								astFactory.makeASTRoot(currentAST, tmp13_AST);
								match(EQUIV);
								break;
							}
							case DISTN: {
								AST tmp14_AST = null;
								tmp14_AST = astFactory.create(LT(1));
								astFactory.makeASTRoot(currentAST, tmp14_AST);
								match(DISTN);
								break;
							}
							default: {
								throw new NoViableAltException(LT(1),
										getFilename());
							}
							}
						}
						quant_expr();
						astFactory.addASTChild(currentAST, returnAST);
					} else {
						break _loop20;
					}

				} while (true);
			}
			eq_expr_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = eq_expr_AST;
	}

	/**
	 * Chooses between a quantifier and a comparison. Because identifier() also accepts FORALL and
	 * EXISTS as names, a keyword counts as a quantifier only if the predicate sees an IDENTIFIER
	 * right after it; otherwise, as in "forall(x)", parsing goes on as a comparison.
	 */
	public final void quant_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST quant_expr_AST = null;

		try { // for error handling
			boolean synPredMatched24 = false;
			if (((LA(1) == FORALL))) {
				// mark and rewind return the input to this token after the trial match, and
				// raising guessing keeps actions off during the trial.
				int _m24 = mark();
				synPredMatched24 = true;
				inputState.guessing++;
				try {
					{
						match(FORALL);
						match(IDENTIFIER);
					}
				} catch (RecognitionException pe) {
					synPredMatched24 = false;
				}
				rewind(_m24);
				inputState.guessing--;
			}
			if (synPredMatched24) {
				forall();
				astFactory.addASTChild(currentAST, returnAST);
				quant_expr_AST = (AST) currentAST.root;
			} else {
				boolean synPredMatched27 = false;
				if (((LA(1) == EXISTS))) {
					int _m27 = mark();
					synPredMatched27 = true;
					inputState.guessing++;
					try {
						{
							match(EXISTS);
							match(IDENTIFIER);
						}
					} catch (RecognitionException pe) {
						synPredMatched27 = false;
					}
					rewind(_m27);
					inputState.guessing--;
				}
				if (synPredMatched27) {
					exists();
					astFactory.addASTChild(currentAST, returnAST);
					quant_expr_AST = (AST) currentAST.root;
				} else if ((_tokenSet_0.member(LA(1)))) {
					cmp_expr();
					astFactory.addASTChild(currentAST, returnAST);
					quant_expr_AST = (AST) currentAST.root;
				} else {
					throw new NoViableAltException(LT(1), getFilename());
				}
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = quant_expr_AST;
	}

	/**
	 * FORALL becomes the root over the binder subtree from tdg_expr.
	 */
	public final void forall() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST forall_AST = null;

		try { // for error handling
			AST tmp17_AST = null;
			tmp17_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp17_AST);
			match(FORALL);
			tdg_expr();
			astFactory.addASTChild(currentAST, returnAST);
			forall_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = forall_AST;
	}

	/**
	 * Same shape as forall(), with EXISTS as the root.
	 */
	public final void exists() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST exists_AST = null;

		try { // for error handling
			AST tmp18_AST = null;
			tmp18_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp18_AST);
			match(EXISTS);
			tdg_expr();
			astFactory.addASTChild(currentAST, returnAST);
			exists_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = exists_AST;
	}

	/**
	 * Chooses between an instanceof test and a chain of relational comparisons. The left operand
	 * can be any arithmetic expression, so the predicate parses a whole one and checks for
	 * INSTANCEOF after it; on success the same tokens are parsed a second time with actions on.
	 */
	public final void cmp_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST cmp_expr_AST = null;
		AST cid_AST = null;

		try { // for error handling
			boolean synPredMatched32 = false;
			if (((_tokenSet_0.member(LA(1))))) {
				int _m32 = mark();
				synPredMatched32 = true;
				inputState.guessing++;
				try {
					{
						aritmetic_expr();
						match(INSTANCEOF);
					}
				} catch (RecognitionException pe) {
					synPredMatched32 = false;
				}
				rewind(_m32);
				inputState.guessing--;
			}
			if (synPredMatched32) {
				aritmetic_expr();
				astFactory.addASTChild(currentAST, returnAST);
				AST tmp19_AST = null;
				tmp19_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp19_AST);
				match(INSTANCEOF);
				cmp_id();
				cid_AST = (AST) returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				// Replaces the CLASS_TYPE text with the type resolved against the imports, so
				// later phases see the resolved name.
				if (inputState.guessing == 0) {
					cid_AST.setText(ReflectionDatabase.existType(cid_AST
							.getText(), importClass));
				}
				cmp_expr_AST = (AST) currentAST.root;
			} else if ((_tokenSet_0.member(LA(1)))) {
				aritmetic_expr();
				astFactory.addASTChild(currentAST, returnAST);
				{
					// Relational operators group to the left: "a < b <= c" becomes LOWEQ(LOWER(a,
					// b), c); the range test relies on LOWER through UPPEQ being consecutive token
					// types.
					_loop35: do {
						if (((LA(1) >= LOWER && LA(1) <= UPPEQ))) {
							{
								switch (LA(1)) {
								case LOWER: {
									AST tmp20_AST = null;
									tmp20_AST = astFactory.create(LT(1));
									astFactory.makeASTRoot(currentAST,
											tmp20_AST);
									match(LOWER);
									break;
								}
								case LOWEQ: {
									AST tmp21_AST = null;
									tmp21_AST = astFactory.create(LT(1));
									astFactory.makeASTRoot(currentAST,
											tmp21_AST);
									match(LOWEQ);
									break;
								}
								case UPPER: {
									AST tmp22_AST = null;
									tmp22_AST = astFactory.create(LT(1));
									astFactory.makeASTRoot(currentAST,
											tmp22_AST);
									match(UPPER);
									break;
								}
								case UPPEQ: {
									AST tmp23_AST = null;
									tmp23_AST = astFactory.create(LT(1));
									astFactory.makeASTRoot(currentAST,
											tmp23_AST);
									match(UPPEQ);
									break;
								}
								default: {
									throw new NoViableAltException(LT(1),
											getFilename());
								}
								}
							}
							aritmetic_expr();
							astFactory.addASTChild(currentAST, returnAST);
						} else {
							break _loop35;
						}

					} while (true);
				}
				cmp_expr_AST = (AST) currentAST.root;
			} else {
				throw new NoViableAltException(LT(1), getFilename());
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = cmp_expr_AST;
	}

	/**
	 * Additive level; ADD and SUB are roots over their two operands and group to the left, so "a -
	 * b + c" is ADD(SUB(a, b), c).
	 */
	public final void aritmetic_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST aritmetic_expr_AST = null;

		try { // for error handling
			mult_expr();
			astFactory.addASTChild(currentAST, returnAST);
			{
				_loop39: do {
					if (((LA(1) == ADD || LA(1) == SUB))) {
						{
							switch (LA(1)) {
							case ADD: {
								AST tmp25_AST = null;
								tmp25_AST = astFactory.create(LT(1));
								astFactory.makeASTRoot(currentAST, tmp25_AST);
								match(ADD);
								break;
							}
							case SUB: {
								AST tmp26_AST = null;
								tmp26_AST = astFactory.create(LT(1));
								astFactory.makeASTRoot(currentAST, tmp26_AST);
								match(SUB);
								break;
							}
							default: {
								throw new NoViableAltException(LT(1),
										getFilename());
							}
							}
						}
						mult_expr();
						astFactory.addASTChild(currentAST, returnAST);
					} else {
						break _loop39;
					}

				} while (true);
			}
			aritmetic_expr_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = aritmetic_expr_AST;
	}

	/**
	 * Reads a dotted class name and folds its tokens into one CLASS_TYPE node whose text uses
	 * slashes; "java.util.List" becomes "java/util/List". It does not resolve the name; type() and
	 * cmp_expr do that.
	 */
	public final void cmp_id() throws RecognitionException,
			TokenStreamException {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST cmp_id_AST = null;
		Token i = null;
		AST i_AST = null;
		String cmpid = "";

		String is = "";
		try { // for error handling
			i = LT(1);
			i_AST = astFactory.create(i);
			astFactory.addASTChild(currentAST, i_AST);
			match(IDENTIFIER);
			is = ids();
			astFactory.addASTChild(currentAST, returnAST);
			if (inputState.guessing == 0) {
				cmp_id_AST = (AST) currentAST.root;

				// ids() returns the rest of the name with its dots, such as ".util.List", and the
				// dots are turned into slashes next.
				cmpid = i_AST.getText() + is;
				cmpid = cmpid.replace('.', '/');
				cmp_id_AST = (AST) astFactory.create(CLASS_TYPE, cmpid);
				currentAST.root = cmp_id_AST;
				currentAST.child = cmp_id_AST != null
						&& cmp_id_AST.getFirstChild() != null ? cmp_id_AST
						.getFirstChild() : cmp_id_AST;
				currentAST.advanceChildToEnd();
			}
			cmp_id_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = cmp_id_AST;
	}

	/**
	 * Multiplicative level for MUL, DIV and MOD, again using a range test on consecutive token
	 * types and left grouping.
	 */
	public final void mult_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mult_expr_AST = null;

		try { // for error handling
			unary_expr();
			astFactory.addASTChild(currentAST, returnAST);
			{
				_loop43: do {
					if (((LA(1) >= MUL && LA(1) <= MOD))) {
						{
							switch (LA(1)) {
							case MUL: {
								AST tmp28_AST = null;
								tmp28_AST = astFactory.create(LT(1));
								astFactory.makeASTRoot(currentAST, tmp28_AST);
								match(MUL);
								break;
							}
							case DIV: {
								AST tmp29_AST = null;
								tmp29_AST = astFactory.create(LT(1));
								astFactory.makeASTRoot(currentAST, tmp29_AST);
								match(DIV);
								break;
							}
							case MOD: {
								AST tmp30_AST = null;
								tmp30_AST = astFactory.create(LT(1));
								astFactory.makeASTRoot(currentAST, tmp30_AST);
								match(MOD);
								break;
							}
							default: {
								throw new NoViableAltException(LT(1),
										getFilename());
							}
							}
						}
						unary_expr();
						astFactory.addASTChild(currentAST, returnAST);
					} else {
						break _loop43;
					}

				} while (true);
			}
			mult_expr_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = mult_expr_AST;
	}

	/**
	 * Alternatives in order: unary plus, unary minus, cast, negated forall, negated exists, plain
	 * NOT, sum, product, and finally an access or literal. Several of them start with the same
	 * token, which is why predicates pick among them before anything is consumed.
	 */
	public final void unary_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST unary_expr_AST = null;
		AST uexp_AST = null;
		AST puexp_AST = null;
		AST nuexp_AST = null;

		try { // for error handling
			switch (LA(1)) {
			case ADD: {
				AST tmp31_AST = null;
				tmp31_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp31_AST);
				match(ADD);
				unary_expr();
				puexp_AST = (AST) returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				if (inputState.guessing == 0) {
					unary_expr_AST = (AST) currentAST.root;
					// The sign token node is replaced by a POSNUM node whose one child is the
					// operand; NEGNUM below works the same way for minus.
					unary_expr_AST = (AST) astFactory.make((new ASTArray(2))
							.add(astFactory.create(POSNUM, "+")).add(
									puexp_AST));
					currentAST.root = unary_expr_AST;
					currentAST.child = unary_expr_AST != null
							&& unary_expr_AST.getFirstChild() != null ? unary_expr_AST
							.getFirstChild()
							: unary_expr_AST;
					currentAST.advanceChildToEnd();
				}
				unary_expr_AST = (AST) currentAST.root;
				break;
			}
			case SUB: {
				AST tmp32_AST = null;
				tmp32_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp32_AST);
				match(SUB);
				unary_expr();
				nuexp_AST = (AST) returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				if (inputState.guessing == 0) {
					unary_expr_AST = (AST) currentAST.root;
					unary_expr_AST = (AST) astFactory.make((new ASTArray(2))
							.add(astFactory.create(NEGNUM, "-")).add(
									nuexp_AST));
					currentAST.root = unary_expr_AST;
					currentAST.child = unary_expr_AST != null
							&& unary_expr_AST.getFirstChild() != null ? unary_expr_AST
							.getFirstChild()
							: unary_expr_AST;
					currentAST.advanceChildToEnd();
				}
				unary_expr_AST = (AST) currentAST.root;
				break;
			}
			default: {
				boolean synPredMatched47 = false;
				// "(" type ")" separates a cast from a parenthesised expression such as "(a + b)",
				// which object() handles instead.
				if (((LA(1) == OPPR))) {
					int _m47 = mark();
					synPredMatched47 = true;
					inputState.guessing++;
					try {
						{
							match(OPPR);
							type();
							match(CLPR);
						}
					} catch (RecognitionException pe) {
						synPredMatched47 = false;
					}
					rewind(_m47);
					inputState.guessing--;
				}
				if (synPredMatched47) {
					match(OPPR);
					type();
					astFactory.addASTChild(currentAST, returnAST);
					match(CLPR);
					unary_expr();
					uexp_AST = (AST) returnAST;
					astFactory.addASTChild(currentAST, returnAST);
					if (inputState.guessing == 0) {
						unary_expr_AST = (AST) currentAST.root;
						String ident = null;
						// Casting a class name itself is rejected: if "Math" resolves as a class,
						// "(int) Math" fails with "Math cannot be cast". For a class reached
						// through a package chain the identifier holds the full slash path, shown
						// with dots in the message.
						if (uexp_AST.getText().equals("CLASS_ACCESS")) {
							ident = uexp_AST.getFirstChild().getText();
							throw new TreeParserException(ident.replace('/',
									'.')
									+ " cannot be cast", currentClass,
									currentConstraint);
						}
						// ASTFactory.make keeps the sibling list of the child it adds, so the
						// result is CAST with the type node and the operand as its two children.
						unary_expr_AST = (AST) astFactory
								.make((new ASTArray(2)).add(
										astFactory.create(CAST, "CAST")).add(
										unary_expr_AST));
						currentAST.root = unary_expr_AST;
						currentAST.child = unary_expr_AST != null
								&& unary_expr_AST.getFirstChild() != null ? unary_expr_AST
								.getFirstChild()
								: unary_expr_AST;
						currentAST.advanceChildToEnd();
					}
					unary_expr_AST = (AST) currentAST.root;
				} else {
					boolean synPredMatched50 = false;
					// A negated quantifier must be recognised before plain NOT, otherwise "not
					// forall x : ..." would parse "forall" as an identifier through unary_expr.
					if (((LA(1) == NOT))) {
						int _m50 = mark();
						synPredMatched50 = true;
						inputState.guessing++;
						try {
							{
								match(NOT);
								match(FORALL);
								match(IDENTIFIER);
							}
						} catch (RecognitionException pe) {
							synPredMatched50 = false;
						}
						rewind(_m50);
						inputState.guessing--;
					}
					if (synPredMatched50) {
						AST tmp34_AST = null;
						tmp34_AST = astFactory.create(LT(1));
						astFactory.makeASTRoot(currentAST, tmp34_AST);
						match(NOT);
						forall();
						astFactory.addASTChild(currentAST, returnAST);
						unary_expr_AST = (AST) currentAST.root;
					} else {
						boolean synPredMatched53 = false;
						if (((LA(1) == NOT))) {
							int _m53 = mark();
							synPredMatched53 = true;
							inputState.guessing++;
							try {
								{
									match(NOT);
									match(EXISTS);
									match(IDENTIFIER);
								}
							} catch (RecognitionException pe) {
								synPredMatched53 = false;
							}
							rewind(_m53);
							inputState.guessing--;
						}
						if (synPredMatched53) {
							AST tmp38_AST = null;
							tmp38_AST = astFactory.create(LT(1));
							astFactory.makeASTRoot(currentAST, tmp38_AST);
							match(NOT);
							exists();
							astFactory.addASTChild(currentAST, returnAST);
							unary_expr_AST = (AST) currentAST.root;
						} else if ((LA(1) == NOT)) {
							AST tmp39_AST = null;
							tmp39_AST = astFactory.create(LT(1));
							astFactory.makeASTRoot(currentAST, tmp39_AST);
							match(NOT);
							unary_expr();
							astFactory.addASTChild(currentAST, returnAST);
							unary_expr_AST = (AST) currentAST.root;
						} else {
							boolean synPredMatched59 = false;
							// SUM and PROD follow the quantifier rule: they start a binder only
							// when an identifier follows, otherwise they are names handled by
							// access_expr.
							if (((LA(1) == SUM))) {
								int _m59 = mark();
								synPredMatched59 = true;
								inputState.guessing++;
								try {
									{
										match(SUM);
										match(IDENTIFIER);
									}
								} catch (RecognitionException pe) {
									synPredMatched59 = false;
								}
								rewind(_m59);
								inputState.guessing--;
							}
							if (synPredMatched59) {
								sum();
								astFactory.addASTChild(currentAST, returnAST);
								unary_expr_AST = (AST) currentAST.root;
							} else {
								boolean synPredMatched62 = false;
								if (((LA(1) == PROD))) {
									int _m62 = mark();
									synPredMatched62 = true;
									inputState.guessing++;
									try {
										{
											match(PROD);
											match(IDENTIFIER);
										}
									} catch (RecognitionException pe) {
										synPredMatched62 = false;
									}
									rewind(_m62);
									inputState.guessing--;
								}
								if (synPredMatched62) {
									prod();
									astFactory.addASTChild(currentAST,
											returnAST);
									unary_expr_AST = (AST) currentAST.root;
								} else if ((_tokenSet_1.member(LA(1)))) {
									access_expr();
									astFactory.addASTChild(currentAST,
											returnAST);
									unary_expr_AST = (AST) currentAST.root;
								} else {
									throw new NoViableAltException(LT(1),
											getFilename());
								}

							}
						}
					}
				}
			}
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = unary_expr_AST;
	}

	/**
	 * Parses a cast type: either a dotted class name with optional generic signature and optional
	 * "[]" suffixes, or a primitive keyword with optional suffixes. The resolved name and the
	 * suffix are joined into the text of a single node.
	 */
	public final void type() throws RecognitionException, TokenStreamException,
			Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST type_AST = null;
		AST pt_AST = null;
		AST id_AST = null;
		String def = "";

		try { // for error handling
			switch (LA(1)) {
			case IDENTIFIER: {
				cmp_id();
				id_AST = (AST) returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				{
					// UPPER and COMA are valid followers because a type may sit inside a
					// signature's angle brackets, where the next type or the closing bracket comes
					// next.
					switch (LA(1)) {
					case COMA:
					case UPPER:
					case CLPR:
					case OPBRK: {
						break;
					}
					case LOWER: {
						// The generic signature is parsed, and its argument types are resolved
						// through type(), but its nodes are not added to the tree.
						signature();
						break;
					}
					default: {
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				{
					switch (LA(1)) {
					case COMA:
					case UPPER:
					case CLPR: {
						break;
					}
					case OPBRK: {
						def = array_def();
						break;
					}
					default: {
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				if (inputState.guessing == 0) {
					String type = null;

					// Resolution fails with TreeParserException for unknown names; on success the
					// suffix is appended, so "List[][]" becomes the resolved name followed by
					// "[][]".
					type = checkType(id_AST);
					id_AST.setText(type + def);
				}
				type_AST = (AST) currentAST.root;
				break;
			}
			case INT:
			case FLOAT:
			case DOUBLE:
			case SHORT:
			case LONG:
			case BOOL:
			case CHAR: {
				pred_type();
				pt_AST = (AST) returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				{
					switch (LA(1)) {
					case COMA:
					case UPPER:
					case CLPR: {
						break;
					}
					case OPBRK: {
						def = array_def();
						break;
					}
					default: {
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				if (inputState.guessing == 0) {
					type_AST = (AST) currentAST.root;

					// The primitive node's text is already the keyword from pred_type, so "int"
					// with two suffixes becomes "int[][]".
					pt_AST.setText(pt_AST.getText() + def);
					type_AST = pt_AST;
					currentAST.root = type_AST;
					currentAST.child = type_AST != null
							&& type_AST.getFirstChild() != null ? type_AST
							.getFirstChild() : type_AST;
					currentAST.advanceChildToEnd();
				}
				type_AST = (AST) currentAST.root;
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = type_AST;
	}

	/**
	 * SUM becomes the root over the binder subtree, as in forall().
	 */
	public final void sum() throws RecognitionException, TokenStreamException,
			Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST sum_AST = null;

		try { // for error handling
			AST tmp43_AST = null;
			tmp43_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp43_AST);
			match(SUM);
			tdg_expr();
			astFactory.addASTChild(currentAST, returnAST);
			sum_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = sum_AST;
	}

	/**
	 * PROD becomes the root over the binder subtree, as in forall().
	 */
	public final void prod() throws RecognitionException, TokenStreamException,
			Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST prod_AST = null;

		try { // for error handling
			AST tmp44_AST = null;
			tmp44_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp44_AST);
			match(PROD);
			tdg_expr();
			astFactory.addASTChild(currentAST, returnAST);
			prod_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = prod_AST;
	}

	/**
	 * Operands of expressions: a member-access chain, started with simpleAcc true to mark its
	 * first segment, or a character, null, numeric or boolean literal kept as a leaf.
	 */
	public final void access_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST access_expr_AST = null;

		try { // for error handling
			switch (LA(1)) {
			case IDENTIFIER:
			case STRINGS:
			case CLASS:
			case THIS:
			case RESULT:
			case FORALL:
			case EXISTS:
			case SUM:
			case PROD:
			case OPPR: {
				mem_acc(true);
				astFactory.addASTChild(currentAST, returnAST);
				access_expr_AST = (AST) currentAST.root;
				break;
			}
			case CHARVALUE: {
				AST tmp45_AST = null;
				tmp45_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp45_AST);
				match(CHARVALUE);
				access_expr_AST = (AST) currentAST.root;
				break;
			}
			case NULL: {
				AST tmp46_AST = null;
				tmp46_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp46_AST);
				match(NULL);
				access_expr_AST = (AST) currentAST.root;
				break;
			}
			case INTVALUE:
			case FLOATVALUE:
			case DOUBLEVALUE:
			case LONGVALUE: {
				number();
				astFactory.addASTChild(currentAST, returnAST);
				access_expr_AST = (AST) currentAST.root;
				break;
			}
			case TRUE:
			case FALSE: {
				bool();
				astFactory.addASTChild(currentAST, returnAST);
				access_expr_AST = (AST) currentAST.root;
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = access_expr_AST;
	}

	/**
	 * Parses a dotted chain right-recursively, so "a.b.c" becomes ACCPOINT(a, ACCPOINT(b, c)).
	 * simpleAcc is true only for the first segment; hasMember tells access() whether more segments
	 * follow, which decides whether package prefixes are allowed.
	 */
	public final void mem_acc(boolean simpleAcc)
			throws RecognitionException, TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mem_acc_AST = null;
		AST a_AST = null;
		AST m_AST = null;

		try { // for error handling
			boolean synPredMatched71 = false;
			// The predicate parses one access and checks for a following dot; without it, a single
			// access ends the chain.
			if (((_tokenSet_2.member(LA(1))))) {
				int _m71 = mark();
				synPredMatched71 = true;
				inputState.guessing++;
				try {
					{
						access(simpleAcc, true);
						match(ACCPOINT);
					}
				} catch (RecognitionException pe) {
					synPredMatched71 = false;
				}
				rewind(_m71);
				inputState.guessing--;
			}
			if (synPredMatched71) {
				access(simpleAcc, true);
				a_AST = (AST) returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				AST tmp47_AST = null;
				tmp47_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp47_AST);
				match(ACCPOINT);
				mem_acc(false);
				m_AST = (AST) returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				if (inputState.guessing == 0) {
					mem_acc_AST = (AST) currentAST.root;
					// A segment still in package mode carries no value, so it and its ACCPOINT are
					// dropped, leaving the rest of the chain, whose findPackage calls carried the
					// growing prefix forward.
					if (a_AST.getText().equals("PACKAGE_ACCESS"))
						mem_acc_AST = m_AST;
					currentAST.root = mem_acc_AST;
					currentAST.child = mem_acc_AST != null
							&& mem_acc_AST.getFirstChild() != null ? mem_acc_AST
							.getFirstChild()
							: mem_acc_AST;
					currentAST.advanceChildToEnd();
				}
				mem_acc_AST = (AST) currentAST.root;
			} else if ((_tokenSet_2.member(LA(1)))) {
				access(simpleAcc, false);
				astFactory.addASTChild(currentAST, returnAST);
				mem_acc_AST = (AST) currentAST.root;
			} else {
				throw new NoViableAltException(LT(1), getFilename());
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = mem_acc_AST;
	}

	/**
	 * Checks numeric literals during parsing and normalises their text and type. An int literal
	 * outside int range is retyped as long, float suffixes and long suffixes are stripped from the
	 * text, and a float literal too large for float is retyped as double.
	 */
	public final void number() throws RecognitionException,
			TokenStreamException {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST number_AST = null;
		Token iv = null;
		AST iv_AST = null;
		Token dv = null;
		AST dv_AST = null;

		try { // for error handling
			switch (LA(1)) {
			case INTVALUE: {
				iv = LT(1);
				iv_AST = astFactory.create(iv);
				astFactory.addASTChild(currentAST, iv_AST);
				match(INTVALUE);
				if (inputState.guessing == 0) {
					// For example 3000000000 exceeds 2147483647, so its node becomes LONGVALUE
					// while its text stays the same.
					if (Long.parseLong(iv_AST.getText()) > Integer.MAX_VALUE
							|| Long.parseLong(iv_AST.getText()) < Integer.MIN_VALUE) {
						if (Long.parseLong(iv_AST.getText()) > Long.MAX_VALUE
								|| Long.parseLong(iv_AST.getText()) < Long.MIN_VALUE) {
							throw new TreeParserException(
									"Overflow limit, number too large: "
											+ iv_AST.getText(), currentClass,
									currentConstraint);
						}
						iv_AST.setType(LONGVALUE);
					}
				}
				number_AST = (AST) currentAST.root;
				break;
			}
			case FLOATVALUE: {
				AST tmp50_AST = null;
				tmp50_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp50_AST);
				match(FLOATVALUE);
				if (inputState.guessing == 0) {
					number_AST = (AST) currentAST.root;
					// Strips the suffix so later phases get plain digits: "1.5f" becomes "1.5".
					String floatNum = number_AST.getText().replace("f", "")
							.replace("F", "");
					if (Double.parseDouble(floatNum) > Float.MAX_VALUE
							|| Double.parseDouble(floatNum) < Float.MIN_EXPONENT) {
						if (Double.parseDouble(floatNum) > Double.MAX_VALUE
								|| Double.parseDouble(floatNum) < Double.MIN_EXPONENT) {
							throw new TreeParserException(
									"Overflow limit, number too large: "
											+ floatNum, currentClass,
									currentConstraint);
						}
						// For example "1e39f" exceeds Float.MAX_VALUE (about 3.4e38), so it
						// becomes a DOUBLEVALUE with text "1e39".
						number_AST.setType(DOUBLEVALUE);
					}
					number_AST.setText(floatNum);
				}
				number_AST = (AST) currentAST.root;
				break;
			}
			case DOUBLEVALUE: {
				dv = LT(1);
				dv_AST = astFactory.create(dv);
				astFactory.addASTChild(currentAST, dv_AST);
				match(DOUBLEVALUE);
				if (inputState.guessing == 0) {
					if (Double.parseDouble(dv_AST.getText()) > Double.MAX_VALUE
							|| Double.parseDouble(dv_AST.getText()) < Double.MIN_EXPONENT) {
						throw new TreeParserException(
								"Overflow limit, number too large: "
										+ dv_AST.getText(), currentClass,
								currentConstraint);
					}
				}
				number_AST = (AST) currentAST.root;
				break;
			}
			case LONGVALUE: {
				AST tmp52_AST = null;
				tmp52_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp52_AST);
				match(LONGVALUE);
				if (inputState.guessing == 0) {
					number_AST = (AST) currentAST.root;
					// Strips the suffix, so "10L" is stored as "10"; the node keeps its LONGVALUE
					// type.
					String longNum = number_AST.getText().replace("l", "")
							.replace("L", "");
					if (Long.parseLong(longNum) > Long.MAX_VALUE
							|| Long.parseLong(longNum) < Long.MIN_VALUE) {
						throw new TreeParserException(
								"Overflow limit, number too large: " + longNum,
								currentClass, currentConstraint);
					}
					number_AST.setText(longNum);
				}
				number_AST = (AST) currentAST.root;
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = number_AST;
	}

	/**
	 * Boolean literal kept as a TRUE or FALSE leaf.
	 */
	public final void bool() throws RecognitionException, TokenStreamException {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST bool_AST = null;

		try { // for error handling
			switch (LA(1)) {
			case TRUE: {
				AST tmp54_AST = null;
				tmp54_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp54_AST);
				match(TRUE);
				bool_AST = (AST) currentAST.root;
				break;
			}
			case FALSE: {
				AST tmp55_AST = null;
				tmp55_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp55_AST);
				match(FALSE);
				bool_AST = (AST) currentAST.root;
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = bool_AST;
	}

	/**
	 * Parses one chain segment. A string literal is allowed only as the first segment and is
	 * wrapped in a STRING node typed "java/lang/String". The class keyword is allowed only as a
	 * final, non-first segment, as in "X.class", and is retyped to "java/lang/Class". Anything
	 * else goes through object() with optional indexing.
	 */
	public final void access(boolean simpleAcc, boolean hasMember)
			throws RecognitionException, TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST access_AST = null;
		AST o_AST = null;
		AST a_AST = null;
		String type = null;

		try { // for error handling
			if ((LA(1) == STRINGS) && (simpleAcc)) {
				AST tmp56_AST = null;
				tmp56_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp56_AST);
				match(STRINGS);
				if (inputState.guessing == 0) {
					access_AST = (AST) currentAST.root;
					access_AST = (AST) astFactory.make((new ASTArray(2))
							.add(
									astFactory.create(STRING,
											"java/lang/String")).add(
									tmp56_AST));
					currentAST.root = access_AST;
					currentAST.child = access_AST != null
							&& access_AST.getFirstChild() != null ? access_AST
							.getFirstChild()
							: access_AST;
					currentAST.advanceChildToEnd();
				}
				access_AST = (AST) currentAST.root;
			} else if ((LA(1) == CLASS) && (!simpleAcc && !hasMember)) {
				AST tmp57_AST = null;
				tmp57_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp57_AST);
				match(CLASS);
				if (inputState.guessing == 0) {
					access_AST = (AST) currentAST.root;
					access_AST.setText("java/lang/Class");
				}
				// Reaching ".class" with a prefix still pending means the segments before it never
				// resolved to a class, so the prefix is reported.
				if (inputState.guessing == 0) {
					if (pack != null)
						throw new TreeParserException("Name "
								+ pack.replace('/', '.')
								+ " cannot be resolved", currentClass,
								currentConstraint);
				}
				access_AST = (AST) currentAST.root;
			} else if ((_tokenSet_3.member(LA(1)))) {
				object(simpleAcc, hasMember);
				o_AST = (AST) returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				{
					// Followers of a segment that has no index. Types 72 and 73 have no named
					// constant and are the same separators tdg_expr accepts after a domain.
					switch (LA(1)) {
					case Token.EOF_TYPE:
					case COMA:
					case DIMPL:
					case IMPL:
					case OR:
					case AND:
					case EQUIV:
					case DISTN:
					case INSTANCEOF:
					case LOWER:
					case LOWEQ:
					case UPPER:
					case UPPEQ:
					case ADD:
					case SUB:
					case MUL:
					case DIV:
					case MOD:
					case CLPR:
					case ACCPOINT:
					case CLBRK:
					case 72:
					case 73:
					case CLKEY: {
						break;
					}
					case OPBRK: {
						array_index();
						a_AST = (AST) returnAST;
						astFactory.addASTChild(currentAST, returnAST);
						break;
					}
					default: {
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				if (inputState.guessing == 0) {
					access_AST = (AST) currentAST.root;
					// A pending prefix after this segment marks it as PACKAGE_ACCESS, which tells
					// mem_acc to drop it from the tree.
					if (pack != null) {
						access_AST.setText("PACKAGE_ACCESS");
					}
					if (a_AST != null) {
						// ARRAY gets the accessed object, the INDEX node and a TYPE node holding
						// the array type from processArray, which may be empty when the type is
						// not known here.
						String retType = processArray(o_AST, a_AST, simpleAcc);
						access_AST = (AST) astFactory.make((new ASTArray(3))
								.add(
										astFactory.create(ARRAY,
												"ARRAY")).add(access_AST)
								.add(astFactory.create(TYPE, retType)));

					}
					currentAST.root = access_AST;
					currentAST.child = access_AST != null
							&& access_AST.getFirstChild() != null ? access_AST
							.getFirstChild() : access_AST;
					currentAST.advanceChildToEnd();
				}
				access_AST = (AST) currentAST.root;
			} else {
				throw new NoViableAltException(LT(1), getFilename());
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = access_AST;
	}

	/**
	 * Parses the core of a segment: a parenthesised expression wrapped in CLEXPR, "result", "this"
	 * (first segment only), a method call, or a plain identifier. First segments are resolved at
	 * once through processIdentifierSA; later ones become ACCESS nodes with an empty TYPE. Each
	 * branch also checks that no package prefix is left hanging.
	 */
	public final void object(boolean simpleAcc,
			boolean hasMember) throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST object_AST = null;
		Token th = null;
		AST th_AST = null;
		AST i_AST = null;
		Token res = null;
		AST res_AST = null;

		try { // for error handling
			switch (LA(1)) {
			case OPPR: {
				match(OPPR);
				expr();
				astFactory.addASTChild(currentAST, returnAST);
				match(CLPR);
				if (inputState.guessing == 0) {
					object_AST = (AST) currentAST.root;

					// A parenthesised expression cannot extend a package name, so a pending prefix
					// is reported.
					if (pack != null)
						throw new TreeParserException("Name "
								+ pack.replace('/', '.')
								+ " cannot be resolved", currentClass,
								currentConstraint);
					object_AST = (AST) astFactory.make((new ASTArray(2))
							.add(astFactory.create(CLEXPR, "CLEXPR")).add(
									object_AST));
					currentAST.root = object_AST;
					currentAST.child = object_AST != null
							&& object_AST.getFirstChild() != null ? object_AST
							.getFirstChild() : object_AST;
					currentAST.advanceChildToEnd();
				}
				object_AST = (AST) currentAST.root;
				break;
			}
			case RESULT: {
				res = LT(1);
				res_AST = astFactory.create(res);
				astFactory.addASTChild(currentAST, res_AST);
				match(RESULT);
				if (inputState.guessing == 0) {
					object_AST = (AST) currentAST.root;

					// In a method context, "result" is allowed only in postconditions, and its
					// node text becomes the return type: a method returning java.lang.String gives
					// "java/lang/String". In a precondition it is an error.
					if ((simpleAcc) && (currentMethod != null)) {
						if (isPos) {
							String retType = currentMethod.getReturnType()
									.getClassName();
							retType = retType.replace('.', '/');
							object_AST.setText(retType);
						} else {
							throw new TreeParserException(
									"Bad use of special name 'result'",
									currentClass, currentConstraint);
						}
					} else if ((simpleAcc) && (currentMethod == null)) {
						// Without a method, "result" is resolved like any identifier, possibly as
						// an attribute or the start of a package.
						object_AST = processIdentifierSA(res_AST, hasMember);
						object_AST = findPackage(object_AST);
						if ((pack != null) && (!hasMember)) {
							throw new TreeParserException("Name "
									+ pack.replace('/', '.')
									+ " cannot be resolved", currentClass,
									currentConstraint);
						}
					} else if ((pack != null) && (!hasMember)) {
						// "result" ends a package chain here, so the full prefix must resolve to a
						// class now or be reported.
						object_AST = findPackage(object_AST);
						if (pack != null)
							throw new TreeParserException("Name "
									+ pack.replace('/', '.')
									+ " cannot be resolved", currentClass,
									currentConstraint);
					} else if (pack != null) {
						// A prefix is pending and more segments follow, so "result" becomes part
						// of the package name.
						pack += ".result";
					} else {
						// As a later member, "result" is treated as an ordinary identifier inside
						// an ACCESS node with an empty TYPE.
						res_AST.setType(IDENTIFIER);
						object_AST = (AST) astFactory
								.make((new ASTArray(3))
										.add(
												astFactory.create(ACCESS,
														"ACCESS")).add(
												res_AST).add(
												astFactory.create(TYPE,
														"")));

					}
					currentAST.root = object_AST;
					currentAST.child = object_AST != null
							&& object_AST.getFirstChild() != null ? object_AST
							.getFirstChild() : object_AST;
					currentAST.advanceChildToEnd();
				}
				object_AST = (AST) currentAST.root;
				break;
			}
			default: {
				if ((LA(1) == THIS) && (simpleAcc)) {
					th = LT(1);
					th_AST = astFactory.create(th);
					astFactory.addASTChild(currentAST, th_AST);
					match(THIS);
					if (inputState.guessing == 0) {
						object_AST = (AST) currentAST.root;

						if (pack != null)
							throw new TreeParserException("Name "
									+ pack.replace('/', '.')
									+ " cannot be resolved", currentClass,
									currentConstraint);
						// The THIS node takes the contract type as its text, which processArray
						// later reads as the declared type.
						object_AST.setText(contractType);
					}
					object_AST = (AST) currentAST.root;
				} else {
					boolean synPredMatched82 = false;
					// An identifier followed by "(" is a method call; this must be tested before
					// the plain identifier alternative, which starts with the same tokens.
					if (((_tokenSet_4.member(LA(1))))) {
						int _m82 = mark();
						synPredMatched82 = true;
						inputState.guessing++;
						try {
							{
								identifier();
								match(OPPR);
							}
						} catch (RecognitionException pe) {
							synPredMatched82 = false;
						}
						rewind(_m82);
						inputState.guessing--;
					}
					if (synPredMatched82) {
						mth_acc(simpleAcc);
						astFactory.addASTChild(currentAST, returnAST);
						if (inputState.guessing == 0) {
							// A method name cannot continue a package prefix, so a pending prefix
							// is reported.
							if (pack != null) {
								throw new TreeParserException("Name "
										+ pack.replace('/', '.')
										+ " cannot be resolved", currentClass,
										currentConstraint);
							}
						}
						object_AST = (AST) currentAST.root;
					} else if ((_tokenSet_4.member(LA(1)))) {
						identifier();
						i_AST = (AST) returnAST;
						astFactory.addASTChild(currentAST, returnAST);
						if (inputState.guessing == 0) {
							object_AST = (AST) currentAST.root;

							if (simpleAcc) {
								object_AST = processIdentifierSA(i_AST,
										hasMember);
								// findPackage starts a prefix when the identifier was a package,
								// or extends one and tries a class lookup when a prefix is already
								// pending.
								object_AST = findPackage(object_AST);
							} else {
								object_AST = (AST) astFactory
										.make((new ASTArray(3))
												.add(
														astFactory
																.create(
																		ACCESS,
																		"ACCESS"))
												.add(i_AST).add(
														astFactory
																.create(
																		TYPE,
																		"")));
								object_AST = findPackage(object_AST);
							}
							// A prefix still pending at the last segment of a chain never resolved
							// to a class.
							if ((pack != null) && (!hasMember)) {
								throw new TreeParserException("Name "
										+ pack.replace('/', '.')
										+ " cannot be resolved", currentClass,
										currentConstraint);
							}
							currentAST.root = object_AST;
							currentAST.child = object_AST != null
									&& object_AST.getFirstChild() != null ? object_AST
									.getFirstChild()
									: object_AST;
							currentAST.advanceChildToEnd();
						}
						object_AST = (AST) currentAST.root;
					} else {
						throw new NoViableAltException(LT(1), getFilename());
					}
				}
			}
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = object_AST;
	}

	/**
	 * One or more "[expr]" groups; the brackets are dropped and the index expressions become
	 * children of one INDEX node, so "a[i][j]" gives INDEX(i, j). processArray compares that child
	 * count with the array's dimensions.
	 */
	public final void array_index() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST array_index_AST = null;

		try { // for error handling
			int _cnt87 = 0;
			_loop87: do {
				if ((LA(1) == OPBRK)) {
					match(OPBRK);
					expr();
					astFactory.addASTChild(currentAST, returnAST);
					match(CLBRK);
				} else {
					break _loop87;
				}

				_cnt87++;
			} while (true);
			if (_cnt87 < 1)
				throw new NoViableAltException(LT(1), getFilename());
			if (inputState.guessing == 0) {
				array_index_AST = (AST) currentAST.root;

				array_index_AST = (AST) astFactory.make((new ASTArray(2)).add(
						astFactory.create(INDEX, "INDEX")).add(
						array_index_AST));
				currentAST.root = array_index_AST;
				currentAST.child = array_index_AST != null
						&& array_index_AST.getFirstChild() != null ? array_index_AST
						.getFirstChild()
						: array_index_AST;
				currentAST.advanceChildToEnd();
			}
			array_index_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = array_index_AST;
	}

	/**
	 * Accepts an identifier, or a forall, exists, sum or prod keyword retyped as IDENTIFIER, so
	 * these words can still name attributes or methods when no binder follows.
	 */
	public final void identifier() throws RecognitionException,
			TokenStreamException {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST identifier_AST = null;

		try { // for error handling
			switch (LA(1)) {
			case FORALL: {
				AST tmp59_AST = null;
				tmp59_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp59_AST);
				match(FORALL);
				if (inputState.guessing == 0) {
					identifier_AST = (AST) currentAST.root;
					identifier_AST.setType(IDENTIFIER);
				}
				identifier_AST = (AST) currentAST.root;
				break;
			}
			case IDENTIFIER: {
				AST tmp60_AST = null;
				tmp60_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp60_AST);
				match(IDENTIFIER);
				identifier_AST = (AST) currentAST.root;
				break;
			}
			case EXISTS: {
				AST tmp61_AST = null;
				tmp61_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp61_AST);
				match(EXISTS);
				if (inputState.guessing == 0) {
					identifier_AST = (AST) currentAST.root;
					identifier_AST.setType(IDENTIFIER);
				}
				identifier_AST = (AST) currentAST.root;
				break;
			}
			case SUM: {
				AST tmp62_AST = null;
				tmp62_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp62_AST);
				match(SUM);
				if (inputState.guessing == 0) {
					identifier_AST = (AST) currentAST.root;
					identifier_AST.setType(IDENTIFIER);
				}
				identifier_AST = (AST) currentAST.root;
				break;
			}
			case PROD: {
				AST tmp63_AST = null;
				tmp63_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp63_AST);
				match(PROD);
				if (inputState.guessing == 0) {
					identifier_AST = (AST) currentAST.root;
					identifier_AST.setType(IDENTIFIER);
				}
				identifier_AST = (AST) currentAST.root;
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = identifier_AST;
	}

	/**
	 * Parses "name(args)" with an optional pre-state marker. The result is a kind node, then
	 * METHOD (labelled PRE_METHOD when marked) holding an empty DESCRIPTOR, the name and any
	 * PARAMS, then an empty TYPE. A first segment gets SIMPLE_ACCESS "METHOD_ACCESS"; later
	 * segments get ACCESS "ACCESS".
	 */
	public final void mth_acc(boolean simpleAcc)
			throws RecognitionException, TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mth_acc_AST = null;
		AST i_AST = null;
		AST parms_AST = null;
		Token pre = null;
		AST pre_AST = null;

		try { // for error handling
			identifier();
			i_AST = (AST) returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			match(OPPR);
			{
				// Tokens that can start an argument expression; a closing parenthesis right away
				// means no arguments and no PARAMS node.
				switch (LA(1)) {
				case OPPR:
				case IDENTIFIER:
				case STRINGS:
				case CLASS:
				case THIS:
				case RESULT:
				case FORALL:
				case NOT:
				case EXISTS:
				case ADD:
				case SUB:
				case SUM:
				case PROD:
				case CHARVALUE:
				case NULL:
				case INTVALUE:
				case FLOATVALUE:
				case DOUBLEVALUE:
				case LONGVALUE:
				case TRUE:
				case FALSE: {
					params();
					parms_AST = (AST) returnAST;
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case CLPR: {
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			match(CLPR);
			{
				switch (LA(1)) {
				case Token.EOF_TYPE:
				case COMA:
				case DIMPL:
				case IMPL:
				case OR:
				case AND:
				case EQUIV:
				case DISTN:
				case INSTANCEOF:
				case LOWER:
				case LOWEQ:
				case UPPER:
				case UPPEQ:
				case ADD:
				case SUB:
				case MUL:
				case DIV:
				case MOD:
				case CLPR:
				case ACCPOINT:
				case OPBRK:
				case CLBRK:
				case 72:
				case 73:
				case CLKEY: {
					break;
				}
				case PRE_OP: {
					// The marker token is consumed without going into the tree; its presence only
					// changes the METHOD label below.
					pre = LT(1);
					pre_AST = astFactory.create(pre);
					match(PRE_OP);
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			if (inputState.guessing == 0) {
				mth_acc_AST = (AST) currentAST.root;

				String kindOfAccess = "ACCESS";
				int access = ACCESS;
				// The pre-state marker names a value from before the call, so it is rejected
				// outside postconditions.
				if (!isPos && pre_AST != null)
					throw new TreeParserException(
							"@pre can only be used in postconditions",
							currentClass, currentConstraint);
				if (simpleAcc) {
					access = SIMPLE_ACCESS;
					kindOfAccess = "METHOD_ACCESS";
				}
				if (pre_AST != null)
					mth_acc_AST = (AST) astFactory
							.make((new ASTArray(3)).add(
									astFactory.create(access, kindOfAccess))
									.add(
											astFactory.make((new ASTArray(3))
													.add(
															astFactory
																	.create(
																			METHOD,
																			"PRE_METHOD"))
													.add(
															astFactory
																	.create(
																			DESCRIPTOR,
																			""))
													.add(mth_acc_AST))).add(
											astFactory.create(TYPE, "")));
				else
					mth_acc_AST = (AST) astFactory
							.make((new ASTArray(3)).add(
									astFactory.create(access, kindOfAccess))
									.add(
											astFactory.make((new ASTArray(3))
													.add(
															astFactory
																	.create(
																			METHOD,
																			"METHOD"))
													.add(
															astFactory
																	.create(
																			DESCRIPTOR,
																			""))
													.add(mth_acc_AST))).add(
											astFactory.create(TYPE, "")));
				currentAST.root = mth_acc_AST;
				currentAST.child = mth_acc_AST != null
						&& mth_acc_AST.getFirstChild() != null ? mth_acc_AST
						.getFirstChild() : mth_acc_AST;
				currentAST.advanceChildToEnd();
			}
			mth_acc_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = mth_acc_AST;
	}

	/**
	 * Wraps the flat argument list from exprs() in a single PARAMS node, so a call with three
	 * arguments has one PARAMS child with three children.
	 */
	public final void params() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST params_AST = null;
		AST exps_AST = null;

		try { // for error handling
			exprs();
			exps_AST = (AST) returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			if (inputState.guessing == 0) {
				params_AST = (AST) currentAST.root;
				params_AST = (AST) astFactory.make((new ASTArray(2)).add(
						astFactory.create(PARAMS, "PARAMS")).add(params_AST));
				currentAST.root = params_AST;
				currentAST.child = params_AST != null
						&& params_AST.getFirstChild() != null ? params_AST
						.getFirstChild() : params_AST;
				currentAST.advanceChildToEnd();
			}
			params_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = params_AST;
	}

	/**
	 * Primitive type keyword; the node text is set to the Java spelling ("int", "boolean", and so
	 * on) so it no longer depends on the token text.
	 */
	public final void pred_type() throws RecognitionException,
			TokenStreamException {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST pred_type_AST = null;

		try { // for error handling
			switch (LA(1)) {
			case INT: {
				AST tmp64_AST = null;
				tmp64_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp64_AST);
				match(INT);
				if (inputState.guessing == 0) {
					pred_type_AST = (AST) currentAST.root;

					pred_type_AST.setText("int");
				}
				pred_type_AST = (AST) currentAST.root;
				break;
			}
			case FLOAT: {
				AST tmp65_AST = null;
				tmp65_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp65_AST);
				match(FLOAT);
				if (inputState.guessing == 0) {
					pred_type_AST = (AST) currentAST.root;

					pred_type_AST.setText("float");
				}
				pred_type_AST = (AST) currentAST.root;
				break;
			}
			case DOUBLE: {
				AST tmp66_AST = null;
				tmp66_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp66_AST);
				match(DOUBLE);
				if (inputState.guessing == 0) {
					pred_type_AST = (AST) currentAST.root;

					pred_type_AST.setText("double");
				}
				pred_type_AST = (AST) currentAST.root;
				break;
			}
			case SHORT: {
				AST tmp67_AST = null;
				tmp67_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp67_AST);
				match(SHORT);
				if (inputState.guessing == 0) {
					pred_type_AST = (AST) currentAST.root;

					pred_type_AST.setText("short");
				}
				pred_type_AST = (AST) currentAST.root;
				break;
			}
			case LONG: {
				AST tmp68_AST = null;
				tmp68_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp68_AST);
				match(LONG);
				if (inputState.guessing == 0) {
					pred_type_AST = (AST) currentAST.root;

					pred_type_AST.setText("long");
				}
				pred_type_AST = (AST) currentAST.root;
				break;
			}
			case BOOL: {
				AST tmp69_AST = null;
				tmp69_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp69_AST);
				match(BOOL);
				if (inputState.guessing == 0) {
					pred_type_AST = (AST) currentAST.root;

					pred_type_AST.setText("boolean");
				}
				pred_type_AST = (AST) currentAST.root;
				break;
			}
			case CHAR: {
				AST tmp70_AST = null;
				tmp70_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp70_AST);
				match(CHAR);
				if (inputState.guessing == 0) {
					pred_type_AST = (AST) currentAST.root;

					pred_type_AST.setText("char");
				}
				pred_type_AST = (AST) currentAST.root;
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = pred_type_AST;
	}

	/**
	 * Consumes one or more "[]" pairs and returns them as a string, for example "[][]" for two
	 * pairs; type() appends it to the base type name.
	 */
	public final String array_def() throws RecognitionException,
			TokenStreamException {
		String def = "";
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST array_def_AST = null;

		try { // for error handling
			int _cnt122 = 0;
			_loop122: do {
				if ((LA(1) == OPBRK)) {
					AST tmp71_AST = null;
					tmp71_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp71_AST);
					match(OPBRK);
					AST tmp72_AST = null;
					tmp72_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp72_AST);
					match(CLBRK);
					if (inputState.guessing == 0) {
						def += "[]";
					}
				} else {
					break _loop122;
				}

				_cnt122++;
			} while (true);
			if (_cnt122 < 1)
				throw new NoViableAltException(LT(1), getFilename());
			array_def_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = array_def_AST;
		return def;
	}

	/**
	 * Generic argument list using the LOWER and UPPER tokens as angle brackets, with
	 * comma-separated types; each type is resolved through type(), so an unknown argument type
	 * fails here.
	 */
	public final void signature() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST signature_AST = null;

		try { // for error handling
			AST tmp73_AST = null;
			tmp73_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp73_AST);
			match(LOWER);
			type();
			astFactory.addASTChild(currentAST, returnAST);
			{
				_loop125: do {
					if ((LA(1) == COMA)) {
						AST tmp74_AST = null;
						tmp74_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp74_AST);
						match(COMA);
						type();
						astFactory.addASTChild(currentAST, returnAST);
					} else {
						break _loop125;
					}

				} while (true);
			}
			AST tmp75_AST = null;
			tmp75_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp75_AST);
			match(UPPER);
			signature_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = signature_AST;
	}

	/**
	 * Parses a binder "name : domain sep body", where sep is token 72 or 73. If the predicate sees
	 * "(" after the separator, the body is a parenthesised expression; otherwise the body is an
	 * expression that runs as far as it can. The domain is parsed before the name is bound, so it
	 * cannot refer to the variable; the body is parsed while it is bound.
	 */
	public final void tdg_expr() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tdg_expr_AST = null;
		Token i = null;
		AST i_AST = null;
		Token i2 = null;
		AST i2_AST = null;

		try { // for error handling
			boolean synPredMatched103 = false;
			if (((LA(1) == IDENTIFIER))) {
				int _m103 = mark();
				synPredMatched103 = true;
				inputState.guessing++;
				try {
					{
						match(IDENTIFIER);
						match(DPOINT);
						tdg_domain();
						{
							switch (LA(1)) {
							case 72:
								match(72);
								break;
							case 73:
								match(73);
								break;
							default: {
								throw new NoViableAltException(LT(1),
										getFilename());
							}
							}
						}
						match(OPPR);
					}
				} catch (RecognitionException pe) {
					synPredMatched103 = false;
				}
				rewind(_m103);
				inputState.guessing--;
			}
			if (synPredMatched103) {
				i = LT(1);
				i_AST = astFactory.create(i);
				astFactory.addASTChild(currentAST, i_AST);
				match(IDENTIFIER);
				match(DPOINT);
				tdg_domain();
				astFactory.addASTChild(currentAST, returnAST);
				{
					switch (LA(1)) {
					case 72:
						match(72);
						break;
					case 73:
						match(73);
						break;
					default: {
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				match(OPPR);
				if (inputState.guessing == 0) {
					// Binding the name here makes processIdentifierSA resolve it as SPECIAL_ACCESS
					// inside the body; addSpecialName throws on a clash.
					addSpecialName(i_AST.getText());
				}
				expr();
				astFactory.addASTChild(currentAST, returnAST);
				if (inputState.guessing == 0) {
					// Unbinding after the body keeps the variable out of later sibling
					// expressions.
					removeSpecialName(i_AST.getText());
				}
				match(CLPR);
				tdg_expr_AST = (AST) currentAST.root;
			} else if ((LA(1) == IDENTIFIER)) {
				i2 = LT(1);
				i2_AST = astFactory.create(i2);
				astFactory.addASTChild(currentAST, i2_AST);
				match(IDENTIFIER);
				match(DPOINT);
				tdg_domain();
				astFactory.addASTChild(currentAST, returnAST);
				{
					switch (LA(1)) {
					case 72:
						match(72);
						break;
					case 73:
						match(73);
						break;
					default: {
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				if (inputState.guessing == 0) {
					addSpecialName(i2_AST.getText());
				}
				expr();
				astFactory.addASTChild(currentAST, returnAST);
				if (inputState.guessing == 0) {
					removeSpecialName(i2_AST.getText());
				}
				tdg_expr_AST = (AST) currentAST.root;
			} else {
				throw new NoViableAltException(LT(1), getFilename());
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = tdg_expr_AST;
	}

	/**
	 * The binder's domain is either a unary expression wrapped in ACCEXPR, or "{low, high}"
	 * wrapped in RANGE, whose two children are the bound expressions; "{0, n}" gives RANGE(0, n).
	 */
	public final void tdg_domain() throws RecognitionException,
			TokenStreamException, Throwable {
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tdg_domain_AST = null;

		try { // for error handling
			switch (LA(1)) {
			case FORALL:
			case IDENTIFIER:
			case STRINGS:
			case CLASS:
			case THIS:
			case RESULT:
			case NOT:
			case EXISTS:
			case ADD:
			case SUB:
			case SUM:
			case PROD:
			case OPPR:
			case CHARVALUE:
			case NULL:
			case INTVALUE:
			case FLOATVALUE:
			case DOUBLEVALUE:
			case LONGVALUE:
			case TRUE:
			case FALSE: {
				unary_expr();
				astFactory.addASTChild(currentAST, returnAST);
				if (inputState.guessing == 0) {
					tdg_domain_AST = (AST) currentAST.root;
					tdg_domain_AST = (AST) astFactory.make((new ASTArray(2))
							.add(astFactory.create(ACCEXPR, "ACCEXPR")).add(
									tdg_domain_AST));
					currentAST.root = tdg_domain_AST;
					currentAST.child = tdg_domain_AST != null
							&& tdg_domain_AST.getFirstChild() != null ? tdg_domain_AST
							.getFirstChild()
							: tdg_domain_AST;
					currentAST.advanceChildToEnd();
				}
				tdg_domain_AST = (AST) currentAST.root;
				break;
			}
			case OPKEY: {
				match(OPKEY);
				aritmetic_expr();
				astFactory.addASTChild(currentAST, returnAST);
				match(COMA);
				aritmetic_expr();
				astFactory.addASTChild(currentAST, returnAST);
				match(CLKEY);
				if (inputState.guessing == 0) {
					tdg_domain_AST = (AST) currentAST.root;
					tdg_domain_AST = (AST) astFactory.make((new ASTArray(2))
							.add(astFactory.create(RANGE, "RANGE")).add(
									tdg_domain_AST));
					currentAST.root = tdg_domain_AST;
					currentAST.child = tdg_domain_AST != null
							&& tdg_domain_AST.getFirstChild() != null ? tdg_domain_AST
							.getFirstChild()
							: tdg_domain_AST;
					currentAST.advanceChildToEnd();
				}
				tdg_domain_AST = (AST) currentAST.root;
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = tdg_domain_AST;
	}

	/**
	 * Collects the remaining ".identifier" pairs of a dotted name as text, keeping the dots; after
	 * "java" in "java.util.List" it returns ".util.List", and it returns "" when no dot follows.
	 */
	public final String ids() throws RecognitionException,
			TokenStreamException {
		String is = "";
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST ids_AST = null;
		Token p = null;
		AST p_AST = null;
		Token i = null;
		AST i_AST = null;

		try { // for error handling
			{
				_loop128: do {
					if ((LA(1) == ACCPOINT)) {
						p = LT(1);
						p_AST = astFactory.create(p);
						astFactory.addASTChild(currentAST, p_AST);
						match(ACCPOINT);
						i = LT(1);
						i_AST = astFactory.create(i);
						astFactory.addASTChild(currentAST, i_AST);
						match(IDENTIFIER);
						if (inputState.guessing == 0) {
							is += p_AST.getText() + i_AST.getText();
						}
					} else {
						break _loop128;
					}

				} while (true);
			}
			ids_AST = (AST) currentAST.root;
		} catch (RecognitionException re) {
			if (inputState.guessing == 0) {
				throw new SyntaxException(re.getMessage(), currentClass,
						currentConstraint);
			} else {
				throw re;
			}
		}
		returnAST = ids_AST;
		return is;
	}

	/**
	 * Display names indexed by token type, used in recognition error messages; entries 72 and 73
	 * are quoted literals with no named constant.
	 */
	public static final String[] _tokenNames = {"<0>", "EOF", "<2>",
			"NULL_TREE_LOOKAHEAD", "CONSTRAINT", "PARAMS", "RANGE", "ACCEXPR",
			"CAST", "POSNUM", "NEGNUM", "ARRAY", "METHOD", "SIMPLE_ACCESS",
			"CLEXPR", "ACCESS", "INDEX", "TYPE", "EXCEPTION", "STRING", "EXPRS",
			"CLASS_TYPE", "DESCRIPTOR", "COMA", "DIMPL", "IMPL", "OR", "AND",
			"EQUIV", "DISTN", "FORALL", "IDENTIFIER", "EXISTS", "INSTANCEOF",
			"LOWER", "LOWEQ", "UPPER", "UPPEQ", "ADD", "SUB", "MUL", "DIV",
			"MOD", "OPPR", "CLPR", "NOT", "SUM", "PROD", "CHARVALUE", "NULL",
			"ACCPOINT", "STRINGS", "CLASS", "THIS", "RESULT", "OPBRK", "CLBRK",
			"PRE_OP", "INTVALUE", "FLOATVALUE", "DOUBLEVALUE", "LONGVALUE",
			"TRUE", "FALSE", "INT", "FLOAT", "DOUBLE", "SHORT", "LONG", "BOOL",
			"CHAR", "DPOINT", "\"\\u007E\"", "\"\\u00B7\"", "OPKEY", "CLKEY"};

	/**
	 * A null map means the factory uses its default node class for every token type.
	 */
	protected void buildTokenTypeASTClassMap() {
		tokenTypeToASTClassMap = null;
	}

	/**
	 * Bit set of token types tested in quant_expr and cmp_expr to see whether a comparison
	 * expression can start at the lookahead.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = {-253353035168743424L, 0L};
		return data;
	}

	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());

	/**
	 * Bit set tested in unary_expr to choose access_expr as the final alternative.
	 */
	private static final long[] mk_tokenSet_1() {
		long[] data = {-253389044174553088L, 0L};
		return data;
	}

	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());

	/**
	 * Bit set tested in mem_acc to see whether an access segment can start at the lookahead.
	 */
	private static final long[] mk_tokenSet_2() {
		long[] data = {33996907047026688L, 0L};
		return data;
	}

	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());

	/**
	 * Bit set tested in access to choose the object() alternative.
	 */
	private static final long[] mk_tokenSet_3() {
		long[] data = {27241507605970944L, 0L};
		return data;
	}

	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());

	/**
	 * Bit set tested in object() to choose between a method call and a plain identifier.
	 */
	private static final long[] mk_tokenSet_4() {
		long[] data = {211113748725760L, 0L};
		return data;
	}

	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());

}
