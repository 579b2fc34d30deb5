/*
 * Shows a constraint's ANTLR AST in an ASTFrame window titled with the constraint text, on its own
 * thread so the caller does not wait for the window.
 */
package tdg.contract.compiler;

import antlr.collections.AST;
import antlr.debug.misc.ASTFrame;

public class ASTFrameThread extends Thread {

	private AST tree;
	private String constraint;
	
	public ASTFrameThread(String constraint, AST tree){
		super();
		this.tree = tree;
		this.constraint = constraint;	
	}

	public void run() {
		ASTFrame frame = new ASTFrame(constraint,tree);
		frame.setTitle(constraint);
		frame.setVisible(true);
	}
	
}
