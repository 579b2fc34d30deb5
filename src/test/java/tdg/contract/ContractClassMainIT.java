/*
 * Integration tests for the agent's argument string. The forms covered are selective with a class
 * list, extra contracts in parentheses joined by &, ondemand with or without that list, forceall,
 * and malformed strings. Each test runs a fixtures.discovery.Main scenario and looks for the woven
 * checks' reports. For bad arguments it looks instead for a WrongArgumentFormatException with its
 * cause and no program output.
 */
package tdg.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tdg.contract.AgentRun.agent;

import org.junit.Test;

/**
 * The agent's argument forms and errors, as premain's comment gives them.
 */
public class ContractClassMainIT {

	static final String D = "fixtures.discovery.";

	static final String MAIN = D + "Main";

	static final String POS_FAILED = "The @pos of the method 'measure'() does not hold.";

	@Test
	public void selectiveChecksEveryListedClass() throws Exception {
		String out = agent("selective[" + D + "Measured," + D + "IntStack]", MAIN, "both");
		assertTrue(out, out.contains(POS_FAILED));
		assertTrue(out, out.contains("The @pre of the method 'push'(int) failed"));
	}

	@Test
	public void selectiveAddsTheContractsInParentheses() throws Exception {
		// Plain gets Measure and Sized as extra contracts. So both the measure @pos report and
		// Plain's @inv report must appear.
		String out = agent("selective[" + D + "Plain(" + D + "Measure&" + D + "Sized)]", MAIN, "extra");
		assertTrue(out, out.contains(POS_FAILED));
		assertTrue(out, out.contains("The @inv of the class 'fixtures/discovery/Plain' does not hold."));
		// Listing Plain with no extra contracts lets the scenario print both values of -1.
		assertTrue(agent("selective[" + D + "Plain]", MAIN, "extra").contains("measure = -1\nsize = -1"));
	}

	@Test
	public void ondemandChecksContractedClassesOnly() throws Exception {
		String out = agent("ondemand", MAIN, "superClass");
		assertTrue(out, out.contains("The @pos of the method 'push'(int) does not hold."));
		assertTrue(agent("ondemand", MAIN, "extra").contains("measure = -1\nsize = -1"));
		// Every class that loads is read, a JDK class whose supertype is an inner class of a
		// generic class among them.
		assertEquals("a=1\n", agent("ondemand", MAIN, "sorted"));
	}

	@Test
	public void ondemandTakesExtraContracts() throws Exception {
		String out = agent("ondemand[" + D + "Plain(" + D + "Measure)]", MAIN, "extra");
		assertTrue(out, out.contains(POS_FAILED));
		assertTrue(out, out.contains("size = -1"));
	}

	@Test
	public void forceallAlsoRetransformsLoadedClasses() throws Exception {
		String out = agent("forceall", MAIN, "superClass");
		// forceall's output must equal ondemand's exactly. Retransforming already loaded classes
		// may add or change no line.
		assertEquals(agent("ondemand", MAIN, "superClass"), out);
		assertTrue(out, out.contains("The @pos of the method 'push'(int) does not hold."));
		assertTrue(agent("forceall", MAIN, "extra").contains("measure = -1\nsize = -1"));
	}

	static void assertRefused(String agentArgs, String cause) throws Exception {
		String out = agent(agentArgs, MAIN, "extra");
		assertTrue(out, out.contains("WrongArgumentFormatException"));
		assertTrue(out, out.contains("Cause: " + cause));
		// The scenario's line must be absent, showing the refused argument kept main from
		// printing.
		assertFalse(out, out.contains("measure ="));
	}

	@Test
	public void noArgument() throws Exception {
		assertRefused(null, "No arguments given.");
	}

	@Test
	public void wrongOpcode() throws Exception {
		assertRefused("everything", "Wrong opcode \"everything\".");
	}

	@Test
	public void selectiveWithoutClasses() throws Exception {
		assertRefused("selective", "Class list not included.");
	}

	@Test
	public void entryGivenTwice() throws Exception {
		// Plain appears once with contracts and once bare. It is still counted as given twice,
		// whatever the parentheses.
		assertRefused("selective[" + D + "Plain(" + D + "Measure)," + D + "Plain]",
				"The argument " + D + "Plain was inputted more than once.");
	}

	@Test
	public void tooManyParentheses() throws Exception {
		// A second parenthesised group after the first is refused. Extra contracts go in one group
		// joined by &.
		assertRefused("selective[" + D + "Plain(" + D + "Measure)(" + D + "Sized)]", "Too many parenthesis");
	}
}
