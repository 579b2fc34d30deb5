/*
 * Expression info for an array expression, adding four caller-supplied values to the base fields:
 * an array range, the array type, an index range and a highest index. Three of these can be
 * replaced later through setters, while the array type is fixed once built.
 */
package tdg.contract.info;

public class TDGArrayExpressionInfo extends TDGExpressionInfo {

	private int arrayRange;
	private String arrayType;
	private int indexArrayRange;
	private int maxIndex;

	/**
	 * The first three and last three arguments go to the base class; the middle four belong to
	 * this class.
	 */
	public TDGArrayExpressionInfo(int numE, int spA, String spAN, 
								  int arrayR, String arrType, int indexArr, int highI, 
								  int pRes, String typeR, int pInfo) {
		super(numE, spA, spAN, pRes, typeR, pInfo);
		this.arrayRange = arrayR;
		this.maxIndex = highI;
		this.indexArrayRange = indexArr;
		this.arrayType = arrType;
	}

	public int getArrayRange() {
		return arrayRange;
	}
	
	public void setArrayRange(int aR) {
		arrayRange = aR;
	}

	public String getArrayType() {
		return arrayType;
	}

	/**
	 * The highest index is stored in maxIndex.
	 */
	public int getHigherIndex() {
		return maxIndex;
	}
	
	public void setHigherIndex(int hI) {
		maxIndex = hI;
	}

	public int getArrayIndex() {
		return indexArrayRange;
	}

	public void setIndexArrayRange(int value) {
		indexArrayRange = value;	
	}

}
