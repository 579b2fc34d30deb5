package bank;

import java.io.Serializable;

public class BankAccount implements Account, Serializable {

	private int balance;

	public int balance() {
		return balance;
	}

	public int deposit(int amount) {
		balance += amount;
		return balance;
	}

	public void withdraw(int amount) {
		if (amount > balance)
			throw new IllegalArgumentException("not enough money");
		// A slip the contract catches: the fee makes the balance differ from @pos.
		balance -= amount + 1;
	}
}
