package tdg.contract.info;

import org.objectweb.asm.Label;

/**
 * Objects of this class pilots the instrumentation of the contract
 * for 2 purposes. Maintain a stack of expression being compile to handle
 * precondition and postconditions. Log this information for runtime evaluation
 *
 */
public class TDGExpressionInfo {

	/**
	 * Expression number, used to identify booleans
	 */
	private int numExpression;

	/**
	 * Special access type.
	 */
	private int specialAccess;

	/**
	 * Special access name
	 */
	private String specialAccessName;

	/**
	 * Partial resolution of the expression when using nested local variables
	 */
	private int partialRes;


	/**
	 * Partial result type 
	 */
	private String typeRes;

	/**
	 * Identifies the enclosing expression's info; stored as given and not checked.
	 */
	private int parentNumInfo;

	private Label tdgExprEnd;

	private Label tdgExprContinue;


	/**
	 * Both labels are fresh for each instance, and the setters also create new ones, so two infos
	 * never share a jump target.
	 */
	public TDGExpressionInfo(int numE, int spA, String spAN, 
							 int pRes, String typeR, int pInfo) {
		this.numExpression = numE;
		this.specialAccess = spA;
		this.specialAccessName = spAN;
		this.partialRes = pRes;
		this.typeRes = typeR;
		this.parentNumInfo = pInfo;
		tdgExprEnd = new Label();
		tdgExprContinue = new Label();
	}

	public int getNumExpression() {
		return numExpression;
	}

	public int getSpecialAccess() {
		return specialAccess;
	}


	public void setSpecialAccess(int spA) {
		specialAccess = spA;
	}


	public String getSpecialAccessName() {
		return specialAccessName;
	}


	public int getPartialRes() {
		return partialRes;
	}

	public void setPartialRes(int pR) {
		partialRes = pR;
	}

	public String getPartialType() {
		return this.typeRes;
	}

	public int getParentInfo(){
		return parentNumInfo;
	}

	/**
	 * Replaces the continue label. Code already emitted against the old label still refers to that
	 * old label.
	 */
	public void setContinueLabel(){
		tdgExprContinue = new Label();
	}

	public Label getContinueLabel(){
		return tdgExprContinue;
	}

	/**
	 * Same as setContinueLabel: earlier jumps keep the old end label.
	 */
	public void setEndLabel(){
		tdgExprEnd = new Label();
	}

	public Label getEndLabel(){
		return tdgExprEnd;
	}
}
