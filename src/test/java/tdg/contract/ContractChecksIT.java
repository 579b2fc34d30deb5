/*
 * Integration tests for the run-time checks. Each starts a fresh JVM in which the agent weaves
 * only CounterImpl, and passes a scenario name to fixtures.checks.Main to pick the calls it makes.
 * The captured output is then compared with the report the check must print. readmeExample instead
 * compiles the example/bank sources against the agent jar and runs bank.Main.
 */
package tdg.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tdg.contract.AgentRun.agent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * @Pre, @Pos, @Inv and @Init checked at run time on fixtures.checks.CounterImpl.
 */
public class ContractChecksIT {

	static String counter(String scenario) throws Exception {
		return agent("selective[fixtures.checks.CounterImpl]", "fixtures.checks.Main", scenario);
	}

	/**
	 * Uses contains rather than equality because a failure report may be followed by further
	 * lines, such as an exception's stack trace.
	 */
	static void assertPrints(String scenario, String expected) throws Exception {
		String out = counter(scenario);
		assertTrue(out, out.contains(expected));
	}

	@Test
	public void readmeExample() throws Exception {
		// -g keeps the LocalVariableTable, so the agent can read parameter names such as amount.
		// The agent jar is on the compile class path to supply the annotation types.
		List<String> javac = new ArrayList<String>(
				Arrays.asList("-g", "--release", "8", "-cp", AgentRun.JAR, "-d", "target/example"));
		for (File source : new File("example/bank").listFiles())
			javac.add(source.getPath());
		// javac returns zero on success; any other status means the example classes were not
		// built.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])));
		String out = AgentRun.java(Arrays.asList("-javaagent:" + AgentRun.JAR + "=selective[bank.BankAccount]",
				"-cp", "target/example", "bank.Main"));
		// The order is fixed. deposit(50) prints 50, withdraw(80) exceeds the balance and is
		// refused by the method's own IllegalArgumentException, and withdraw(20) then ends the run
		// with the @pos report.
		assertTrue(out, out.startsWith("deposit(50) = 50\nwithdraw(80) refused: not enough money\n"
				+ "withdraw(20), then:\nException in thread \"main\" tdg.contract.exceptions.ContractCheckException: \n"
				+ "The @pos of the method 'withdraw'(int) does not hold.\nConstraint:\n"
				+ "\tbalance() == balance()@pre - amount\n"));
	}

	@Test
	public void preHolds() throws Exception {
		assertEquals("add(3) = 3\n", counter("preHolds"));
	}

	@Test
	public void preFailsWithoutException() throws Exception {
		assertPrints("preFails", "The @pre of the method 'add'(int) failed, but no exception was thrown.\n"
				+ "Constraints:\n\tn > 0\n");
	}

	@Test
	public void preFailsWithTheExpectedException() throws Exception {
		// The expected scenario prints only the exception line, so the declared
		// IllegalStateException passed through with no report. The unexpected scenario throws
		// another type, which is reported along with the expected list.
		assertEquals("java.lang.IllegalStateException: only 0\n", counter("expected"));
		assertPrints("unexpected", "Exception java.lang.UnsupportedOperationException: cannot take 7 was not expected\n"
				+ "The list of expected exceptions is:\njava.lang.IllegalStateException");
	}

	@Test
	public void preHoldsButTheMethodThrows() throws Exception {
		assertPrints("thrownWhenHeld", "Method invoked: 'take'(int) No exceptions were expected, but this exception"
				+ " was thrown: \n\tjava.lang.UnsupportedOperationException: cannot take 0");
	}

	@Test
	public void posWithResultParametersAndAttributes() throws Exception {
		// Equality means the postconditions held and nothing beyond the scenario's own line was
		// printed.
		assertEquals("add(60) = 100, low() = 100\n", counter("posHolds"));
		assertPrints("posFails", "The @pos of the method 'add'(int) does not hold.\nConstraint:\n\tresult == count()\n");
	}

	@Test
	public void posComparesWithTheValueBeforeTheCall() throws Exception {
		// count()@pre is the value before the call, so this report shows the new count compared
		// against the count at entry.
		assertPrints("posPre", "The @pos of the method 'add'(int) does not hold.\nConstraint:\n"
				+ "\tcount() == count()@pre + n\n");
	}

	@Test
	public void invariantAfterOutermostCallsOnly() throws Exception {
		String out = counter("invNested");
		// The nested calls finish and print first. The invariant report only follows afterwards.
		assertTrue(out, out.startsWith("swing done\n"));
		assertTrue(out, out.contains("The @inv of the class 'fixtures/checks/CounterImpl' does not hold."));
	}

	@Test
	public void classWhoseFramesJoinItsOwnTypeIsWoven() throws Exception {
		assertPrints("same", "pick(false) = other\ntdg.contract.exceptions.ContractCheckException: \n"
				+ "The @pre of the method 'same'(Object) failed, but no exception was thrown.\nConstraints:\n\tthis == o\n");
	}

	@Test
	public void classChangedByItsLoaderIsWovenAsChanged() throws Exception {
		assertPrints("patched", "pick(false) = thing\ntdg.contract.exceptions.ContractCheckException: \n"
				+ "The @pre of the method 'same'(Object) failed, but no exception was thrown.");
	}

	@Test
	public void initWhenAConstructorEnds() throws Exception {
		// The @init report is expected once the constructor has run.
		assertPrints("init", "The @init of the class 'fixtures/checks/CounterImpl' does not hold.");
	}
}
