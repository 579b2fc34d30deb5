/*
 * Declares a bank account contract: the balance starts at zero and never goes negative, deposits
 * must be positive, and an overdrawing withdraw must throw IllegalArgumentException.
 */
package bank;

import tdg.contract.semanticAnnotations.Init;
import tdg.contract.semanticAnnotations.Inv;
import tdg.contract.semanticAnnotations.Pos;
import tdg.contract.semanticAnnotations.Pre;
import tdg.contract.semanticAnnotations.Query;

@Init("balance() == 0")
@Inv("balance() >= 0")
public interface Account {

	@Query
	int balance();

	@Pre("amount > 0")
	@Pos({"balance() == balance()@pre + amount", "result == balance()"})
	int deposit(int amount);

	@Pre("amount <= balance() # java.lang.IllegalArgumentException")
	@Pos("balance() == balance()@pre - amount")
	void withdraw(int amount);
}
