/*
 * Compiles contract constraint strings into ANTLR ASTs and later into bytecode. parseConstraint
 * lexes and parses a constraint, optionally runs the semantic tree parser (switched by the
 * TDGConfig bundle), and then appends an EXCEPTION child naming the declared exception or
 * java.lang.Exception. The constructor parses all init and invariant annotations up front and
 * pairs each AST with the expression info from its own parse. generateByteCode walks a finished
 * AST into a ByteCodeGen. tdgExprsInfo is reset by every parseConstraint call, so getTdgExprsInfo
 * must be read right after the parse it belongs to.
 */
package tdg.contract.compiler;

import antlr.ASTFactory;
import antlr.RecognitionException;
import antlr.TokenStreamRecognitionException;
import antlr.collections.AST;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.objectweb.asm.commons.Method;

import tdg.contract.antlr.analizers.SemanticContractBCParser;
import tdg.contract.antlr.analizers.SemanticContractLexer;
import tdg.contract.antlr.analizers.SemanticContractParser;
import tdg.contract.antlr.analizers.SemanticContractParserTokenTypes;
import tdg.contract.antlr.analizers.SemanticContractSemParser;
import tdg.contract.databases.ReflectionDatabase;
import tdg.contract.exceptions.LexicalException;
import tdg.contract.exceptions.SyntaxException;
import tdg.contract.exceptions.TreeParserException;
import tdg.contract.info.ContextSemanticAnnotation;
import tdg.contract.info.ParameterInfo;
import tdg.contract.info.TDGExpressionInfo;

public class SemanticContractCompiler {

	private static Map<String, Map<String,ASTPair>> cacheAST = new HashMap<String, Map<String,ASTPair>>(); 
	public static final String PRE = "pre";
	public static final String POS = "pos";
	private static final String INV = "inv";
	private static final String INIT = "init";
	
	/**
	 * 
	 * contains for each contract the classes it imports
	 */
	private Map<String, List<String>> importClass; 

	/**
	 * Keyed by AST object. A failed parse yields null, so all failures share the null key and only
	 * the last one's info survives.
	 */
	private Map<AST, List<TDGExpressionInfo>> invs;
	private Map<AST, List<TDGExpressionInfo>> inits;
	
	private String currentClass;
	private ASTFactory astFactory;

	
	private List<TDGExpressionInfo> tdgExprsInfo;
	
	private ResourceBundle bundle;
	

	public SemanticContractCompiler(String currentClass, Map<String, List<String>> importClass, List<ContextSemanticAnnotation> invs, List<ContextSemanticAnnotation> inits){

		this.astFactory = new ASTFactory();
		AST arbol = null;

		this.currentClass = currentClass;
		this.importClass = importClass;
        this.inits = new HashMap<AST, List<TDGExpressionInfo>>();
		this.invs = new HashMap<AST, List<TDGExpressionInfo>>();
		

		// parse init constraints
		for(ContextSemanticAnnotation csa: inits){
			String context = csa.getContextInterface();
			for(String constraint: csa.getAnnotations()){
				arbol = parseConstraint(INIT, constraint, context, null, null);
		        // getTdgExprsInfo must be read before the next parse, which replaces the list.
		        this.inits.put(arbol,getTdgExprsInfo());
			}
		}
		
		// parse invariants
		for(ContextSemanticAnnotation csa: invs){
			String context = csa.getContextInterface();
			for(String constraint: csa.getAnnotations()){
				arbol = parseConstraint(INV, constraint, context, null, null);
		        this.invs.put(arbol,getTdgExprsInfo());
			}
		}
		
	}

	public AST parseConstraint(String constraintType, String constraint, String context, Method method, ParameterInfo[] params) {

		ASTPair cachedASTPair = null;
		AST ast = null;
		String exception = null;
		boolean cacheable = true;
		// TDGConfig is reloaded on every call and must define tdg.semanticAnalyzer and
		// tdg.generateTree.
		bundle = ResourceBundle.getBundle("TDGConfig");
		tdgExprsInfo = new ArrayList<TDGExpressionInfo>();

		//takes throws
		String pattern = ".*#(\\s)*[a-zA-Z$_]([a-zA-Z0-9])*(\\.[a-zA-Z$_]([a-zA-Z0-9])*)*(\\s)*$";
		String constraintKey;
		if (constraint.matches(pattern)){
			//contains an exception
			if(constraintType.equals(INIT))
				throw new SyntaxException("Cannot use exceptions with init constraints", currentClass, constraint);

			//split constraint by last '#' and get exception.
			String[] tokens = constraint.split("#");
			//rebuild constraint key
			constraintKey = tokens[0];
			// Rejoins every token but the last, so earlier '#'s stay in the key: "a#b # E" gives
			// the key "a#b" and the exception "E".
			for(int i=1; i<tokens.length-1; i++){
				constraintKey += "#" + tokens[i];
			}

			exception = tokens[tokens.length-1].trim();
			constraintKey = constraintKey.trim();
		}
		else{
			constraintKey = constraint.trim();
		}
		
		//check if "result" is used inside params
		if(params != null){
			// This check and the init-with-exception check throw before the try block, so they
			// reach the caller. Parse failures, in contrast, only return null.
			for(ParameterInfo p: params){
				if(p.getName().equals("result"))
					throw new SyntaxException("Cannot use \"result\" as a parameter name", currentClass, constraint);
			}
		}
		
		// Type of "post" constraint
		boolean isPos = constraintType.equals(POS);
		
		try{
			//parsing for interface and class
			SemanticContractLexer lexer = new SemanticContractLexer(new ByteArrayInputStream(constraintKey.getBytes()));
			// The lexer reads only the key but receives the full constraint, including its
			// exception suffix, for its messages.
			lexer.setCurrentConstraint(constraint);
			lexer.setCurrentClass(currentClass);
			SemanticContractParser parser = new SemanticContractParser(lexer);
			parser.setContractType(context);
			parser.setParams(params);
			parser.setImportClass(importClass.get(context));
			parser.setIsPos(isPos);
			parser.setCurrentMethod(method);
			parser.setCurrentClass(currentClass);
			parser.setCurrentConstraint(constraint);
			parser.constraint();
			ast = parser.getAST();
			

			//check semantic	
			if(ast != null){
				
				// The semantic pass replaces the AST and supplies tdgExprsInfo. When the pass is
				// off, tdgExprsInfo stays empty.
				if(bundle.getString("tdg.semanticAnalyzer").equals("true")){
					
					SemanticContractSemParser semparser = new SemanticContractSemParser();
					semparser.setConstraint(constraint);
					semparser.setContext(context);	
					if(method != null)
						semparser.setCurrentMethod(method.getName());
					
					semparser.setParams(params);
					semparser.setCurrentClass(currentClass);
					semparser.setImportClass(importClass.get(context));
					semparser.constraint(ast);
					//save TDG info
					tdgExprsInfo = semparser.getTDGExprsInfo();
					
					// The tree produced by the semantic pass replaces the one from the parser.
					ast = semparser.getAST();
				}
				//process Exception
				ast = processException(ast, exception, context, constraint);
				// When enabled, each successful parse opens its own window.
				if(bundle.getString("tdg.generateTree").equals("true")){
					Thread paint = new ASTFrameThread(constraint,ast);
					paint.start();
				}
			}
			
		}
		catch(TokenStreamRecognitionException e){
			// The LexicalException is built only to be printed. Every failure ends with a null
			// result rather than an exception.
			LexicalException se = new LexicalException(e.getMessage(), currentClass, constraint);
			se.printStackTrace();
			ast = null;
		}

		catch(Throwable e){
			e.printStackTrace();
			ast = null;
		}
		
		
		return ast;
	}

	/**
	 * Works on a copy made by dupTree, so the caller's tree is not changed. Each tree it returns
	 * gains exactly one EXCEPTION child here.
	 */
	private AST processException(AST tree, String exception, String context,
			String constraint) throws Throwable{

		AST newTree = astFactory.dupTree(tree);
		
		if(exception != null){
			//verify existence
			exception = exception.replace('.', '/');
			String retExcept = ReflectionDatabase.existType(exception, importClass.get(context));
			if(retExcept == null){
				throw new TreeParserException("Cannot resolve " + exception.replace('/', '.'), currentClass, constraint);
			}
			retExcept = retExcept.replace('/', '.');
			AST except = astFactory.create(SemanticContractParserTokenTypes.EXCEPTION, retExcept);
			newTree.addChild(except);
		}
		else{
			// With no '#' suffix, the constraint defaults to java.lang.Exception.
			AST except = astFactory.create(SemanticContractParserTokenTypes.EXCEPTION, Exception.class.getName());
			newTree.addChild(except);
		}
		
		return newTree;
	}

	public void generateByteCode(ByteCodeGen bcg, AST parseConstraint) {

		try {
			// Recognition errors are printed, not rethrown.
			SemanticContractBCParser bcParser = new SemanticContractBCParser();
			bcParser.setByteCodeGen(bcg);
			bcParser.constraint(parseConstraint);
		} catch (RecognitionException e) {
			e.printStackTrace();
		}

	}
	
	
	public Map<AST, List<TDGExpressionInfo>> getInvs() {
		return invs;
	}
	
	public Map<AST, List<TDGExpressionInfo>> getInits() {
		return inits;
	}

	public List<TDGExpressionInfo> getTdgExprsInfo() {
		return tdgExprsInfo;
	}
	
}
