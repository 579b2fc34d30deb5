/*
 * Tree node holding a contract name as its root and its child nodes in insertion order.
 */
package tdg.contract.info;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class InterfaceContractTree {

	String root;

	public boolean hasChilds(){
		return !this.childs.isEmpty();
	}
	
	public List<InterfaceContractTree> getChilds(){
		return childs;
	}
	
	public void addChild(InterfaceContractTree t){
		childs.add(t);
	}

	public String getRoot(){
		return root;
	}

	/**
	 * Adds the root and, recursively, every descendant's root into one set, so a name found at
	 * several depths appears once.
	 */
	public Set<String> getContractList(){
		Set<String> contractList = new HashSet<String>();
		contractList.add(root);
		for(InterfaceContractTree t : this.childs)
			contractList.addAll(t.getContractList());

		return contractList;
	}

	/**
	 * Initialised at declaration, so a freshly built node has no children and hasChilds returns
	 * false.
	 */
	List<InterfaceContractTree> childs = new LinkedList<InterfaceContractTree>();

	public InterfaceContractTree(String root){
		this.root = root;
	}

	/**
	 * Children are joined with no separator, e.g. node A with one leaf child B prints as (A,
	 * childs = [(B, childs = [])]).
	 */
	public String toString(){
		String res = "(" + root + ", childs = [";
		for(InterfaceContractTree ict :  childs){
			res += ict;
		}
		res += "])";
		return res;
	}

}
