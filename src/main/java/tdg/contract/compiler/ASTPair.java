/*
 * Holds a constraint AST together with the TDG expression info gathered for it, as a plain mutable
 * pair with getters and setters.
 */
package tdg.contract.compiler;

import antlr.collections.AST;

import java.util.List;

import tdg.contract.info.TDGExpressionInfo;

public class ASTPair {
	AST ast;
	List<TDGExpressionInfo> tdgExprsInfo;
	
	public ASTPair(AST ast, List<TDGExpressionInfo> tdgExprsInfo) {
		super();
		this.ast = ast;
		this.tdgExprsInfo = tdgExprsInfo;
	}

	public AST getAst() {
		return ast;
	}
	public void setAst(AST ast) {
		this.ast = ast;
	}
	public List<TDGExpressionInfo> getTdgExprsInfo() {
		return tdgExprsInfo;
	}
	public void setTdgExprsInfo(List<TDGExpressionInfo> tdgExprsInfo) {
		this.tdgExprsInfo = tdgExprsInfo;
	}
	
}
