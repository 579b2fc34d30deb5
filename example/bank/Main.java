/*
 * Drives the account contract through a deposit of 50, a refused withdrawal of 80, then a
 * withdrawal of 20.
 */
package bank;

public class Main {

	public static void main(String[] args) {
		Account account = new BankAccount();
		System.out.println("deposit(50) = " + account.deposit(50));
		try {
			account.withdraw(80);
		} catch (IllegalArgumentException e) {
			System.out.println("withdraw(80) refused: " + e.getMessage());
		}
		System.out.println("withdraw(20), then:");
		account.withdraw(20);
	}
}
