/*
 * Expression info carrying an upper and a lower range beside the base fields, and both can be
 * changed after construction.
 */
package tdg.contract.info;

public class TDGRangedExpressionInfo extends TDGExpressionInfo {

	private int upperRange;
	private int lowerRange;

	/**
	 * The upper range comes before the lower one, between the base class's first three and last
	 * three arguments.
	 */
	public TDGRangedExpressionInfo(int numE, int spA, String spAN, 
								   int uppR, int lowR, int pRes, 
								   String typeR, int pInfo) {
		super(numE, spA, spAN, pRes, typeR, pInfo);
		this.upperRange = uppR;
		this.lowerRange = lowR;

	}

	public int getUpperRange() {
		return upperRange;
	}

	public void setUpperRange(int uR) {
		upperRange = uR;
	}

	public int getLowerRange() {
		return lowerRange;
	}

	public void setLowerRange(int lR) {
		lowerRange = lR;
	}

}
