/*
 * Integration tests that weave one fixtures.discovery class at a time in selective mode. They
 * check that contracts reach it from super-interfaces, superclasses, inherited methods, generic
 * contracts bound to concrete types and model interfaces. They also check that a non-serializable
 * class is refused. Each test looks for fragments of the combined output rather than comparing all
 * of it.
 */
package tdg.contract;

import static org.junit.Assert.assertTrue;
import static tdg.contract.AgentRun.agent;

import org.junit.Test;

/**
 * Contracts found through hierarchies, generics and models, on the fixtures.discovery classes. The
 * extra contracts of the command line and the ondemand and forceall modes are in
 * ContractClassMainIT.
 */
public class DiscoveryIT {

	static String run(String cls, String scenario) throws Exception {
		return agent("selective[fixtures.discovery." + cls + "]", "fixtures.discovery.Main", scenario);
	}

	static void assertContains(String out, String... expected) {
		for (String e : expected)
			assertTrue(out, out.contains(e));
	}

	@Test
	public void contractsOfSuperInterfaces() throws Exception {
		assertContains(run("IntStack", "superInterface"), "pop = 4",
				"The @pre of the method 'push'(int) failed, but no exception was thrown.");
		assertContains(run("IntStack", "superInterfaceInv"),
				"The @inv of the class 'fixtures/discovery/IntStack' does not hold.");
		// Both nested classes of Chains are woven here, so more than one measure report can
		// appear.
		String out = agent("selective[fixtures.discovery.Chains$Meter,fixtures.discovery.Chains$Dial]",
				"fixtures.discovery.Main", "gauges");
		// (?s) lets .* cross line breaks, and {2} requires the measure @pos report at least twice.
		assertTrue(out, out.matches("(?s)(.*The @pos of the method 'measure'\\(\\) does not hold.){2}.*"));
	}

	@Test
	public void contractsOfSuperclasses() throws Exception {
		assertContains(run("LossyStack", "superClass"), "size = 2",
				"The @pos of the method 'push'(int) does not hold.\nConstraint:\n\tsize() == size()@pre + 1");
	}

	@Test
	public void inheritedContractMethodGetsAnOverride() throws Exception {
		assertContains(run("Measured", "inherited"), "measure = 2",
				"The @pos of the method 'measure'() does not hold.\nConstraint:\n\tresult >= 0");
	}

	@Test
	public void genericContractInstantiated() throws Exception {
		// The report names the parameter Integer, the type the generic contract is bound to for
		// IntegerBox.
		assertContains(run("IntegerBox", "generic"), "get = 5",
				"The @pre of the method 'put'(Integer) failed, but no exception was thrown.");
		assertContains(run("IntegerBox", "genericGet"),
				"The @pos of the method 'get'() does not hold.\nConstraint:\n\tresult != null");
		assertContains(run("Chains$LongBox", "namedGeneric"),
				"The @pre of the method 'put'(Long) failed, but no exception was thrown.");
	}

	@Test
	public void modelOfQueries() throws Exception {
		assertContains(run("Model$GoodImpl", "model"), "The @pre of the method 'twice'(int) failed");
		String out = run("Model$BadImpl", "badModel");
		// The bad model is reported as BadModelException, naming the model contract, yet the
		// scenario still reaches its print of bad = -2.
		assertContains(out, "BadModelException", "The model contract fixtures/discovery/Model$Bad has not all this"
				+ " methods declared as queries", "bad = -2");
	}

	@Test
	public void contractedClassMustBeSerializable() throws Exception {
		// measure = -1 shows the scenario still prints after the SerializationException report.
		assertContains(run("NotSerializable", "notSerializable"), "SerializationException",
				"Contractable objects must implement Serializable", "measure = -1");
	}
}
