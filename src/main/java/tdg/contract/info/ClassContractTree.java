package tdg.contract.info;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Represents the contract tree for a class. It is composed by a set of level contract trees, having one level contract for each level denoted in the class contract
 *
 */
public class ClassContractTree {

  String root;
 
  public String getRoot(){
    return root;
  }
  
  /**
   * Null until addParent is called; getContractList and toString treat null as having no parent.
   */
  ClassContractTree parent;

  List<InterfaceContractTree> levelContracts;
  
  public ClassContractTree(String root){
	  this.root = root;
	  levelContracts = new LinkedList<InterfaceContractTree>();
  }
  
  public boolean hasLevelContracts(){
	  return !levelContracts.isEmpty();
  }

  public void addParent(ClassContractTree p){
    parent = p;
  }

  public void addIContractTree(InterfaceContractTree it){
	  levelContracts.add(it);
  }
  
  /**
   * Union of every level tree's contracts plus those of the whole parent chain; a name found in
   * several places appears once.
   */
  public Set<String> getContractList(){
	  Set<String> contractList = new HashSet<String>();
	  for(InterfaceContractTree t : this.levelContracts)
		  contractList.addAll(t.getContractList());
	  
	  if(this.parent != null)
		  contractList.addAll(this.parent.getContractList());

	  return contractList;
  }
  
  public void addIContractTrees(Collection<InterfaceContractTree> trees){
	  levelContracts.addAll(trees);
  }
  
  
  /**
   * Prints only the parent's root, not its whole tree.
   */
  public String toString(){
	  String res = "(" + this.root + ", levelcontracts = [";
	  for(InterfaceContractTree ict : this.levelContracts){
		  res += ict;
	  }
	  res += "] parent = " + (this.parent == null ? "none" : this.parent.getRoot()) + ")";
	  return res;
  }

}
