package tdg.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tdg.contract.AgentRun.agent;

import org.junit.Test;

/**
 * Faults seen by use, each mended: the invariant after an exception, the checks of a method
 * declared by the contract itself, and a contract interface with a static initializer.
 */
public class FaultsIT {

	@Test
	public void invariantCheckedAgainAfterAnException() throws Exception {
		String out = agent("selective[fixtures.checks.CounterImpl]", "fixtures.checks.Main", "invAfterException");
		assertTrue(out, out.startsWith("java.lang.IllegalStateException: only 0\n"));
		assertTrue(out, out.contains("The @inv of the class 'fixtures/checks/CounterImpl' does not hold."));
	}

	@Test
	public void checksOfAMethodOfTheContractItself() throws Exception {
		LanguageIT.assertRejected(new String[][] {
				{"NotQueryImpl", "Semantic error", "The method other() must be a query method", "other() == 0"},
				{"StaticAccessImpl", "Semantic error",
						"Cannot access to scale() from fixtures.lang.Lang in a static way", "fixtures.lang.Lang.scale() == 3"},
				{"OwnMethodImpl", "Semantic error", "The method n(int) cannot be invoked in its own pre/post-condition",
						"n(x) > 0"}});
	}

	@Test
	public void staticInitializerIsNoContractMethod() throws Exception {
		assertEquals("used: 3\n\nThe @pre of the method 'use'(int) failed, but no exception was thrown.\n"
				+ "Constraints:\n\tx <= LIMITS[2]\n\n",
				agent("selective[fixtures.limits.LimitedImpl]", "fixtures.limits.LimitedImpl"));
	}
}
