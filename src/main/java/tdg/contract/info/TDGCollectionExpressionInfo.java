/*
 * Expression info for a collection expression, keeping a collection range and an iterator range
 * beside the base fields; both can be replaced through setters after construction.
 */
package tdg.contract.info;

public class TDGCollectionExpressionInfo extends TDGExpressionInfo {

	private int collectionRange;

	private int iteratorRange;

	/**
	 * collR and iterR sit between the base class's first three and last three arguments.
	 */
	public TDGCollectionExpressionInfo(int numE, int spA, String spAN, int collR, int iterR, int pRes, String typeR, int pInfo) {
		super(numE, spA, spAN, pRes, typeR, pInfo);
		this.iteratorRange = iterR;
		this.collectionRange = collR;
	}

	public int getIteratorRange() {
		return iteratorRange;
	}
	
	public void setIteratorRange(int it) {
		iteratorRange = it;
	}

	public int getCollectionRange() {
		return collectionRange;
	}

	public void setCollectionRange(int value) {
		this.collectionRange = value;		
	}

}
