/*
 * Integration tests that run fixtures.config.Main under the agent, which weaves only CounterImpl.
 * Each scenario may write a TDGConfig.properties into its own directory, which goes ahead of the
 * test classes on the class path. Each test checks the combined output. Turning tree generation on
 * opens a window per constraint. With bytecode generation off, no check fails. Writing no settings
 * file gives the database dumps.
 */
package tdg.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * TDGConfig switches, given by a TDGConfig.properties ahead of the agent jar on the class path,
 * and the database dumps.
 */
public class ConfigIT {

	/**
	 * The directory name includes the scenario, so one test's settings file sits apart from
	 * another's. With null settings nothing is written here.
	 */
	static String run(String settings, String scenario) throws Exception {
		File dir = new File("target/config-" + scenario);
		dir.mkdirs();
		if (settings != null) {
			FileOutputStream out = new FileOutputStream(new File(dir, "TDGConfig.properties"));
			out.write(settings.getBytes("UTF-8"));
			out.close();
		}
		return AgentRun.java(Arrays.asList("-javaagent:" + AgentRun.JAR + "=selective[fixtures.checks.CounterImpl]",
				"-cp", dir.getPath() + File.pathSeparator + AgentRun.CLASSES, "fixtures.config.Main", scenario));
	}

	@Test
	public void generateTreeOpensAWindowPerConstraint() throws Exception {
		String out = run("tdg.semanticAnalyzer=true\ntdg.generateTree=true\ntdg.generateByteCode=true\n", "tree");
		for (String constraint : new String[] {"count() == 0", "count() >= 0", "n > 0", "result == count()",
				"count() == count()@pre + n", "n <= count() # java.lang.IllegalStateException"})
			assertTrue(out, out.contains("window: " + constraint + "\n"));
	}

	@Test
	public void withoutByteCodeEveryConstraintHolds() throws Exception {
		// Both runs share the noByteCode directory, and the second overwrites the first run's
		// file. So the result must hold with the semantic analyzer both on and off.
		assertEquals("no check failed\n",
				run("tdg.semanticAnalyzer=true\ntdg.generateTree=false\ntdg.generateByteCode=false\n", "noByteCode"));
		assertEquals("no check failed\n",
				run("tdg.semanticAnalyzer=false\ntdg.generateTree=false\ntdg.generateByteCode=false\n", "noByteCode"));
	}

	@Test
	public void dumps() throws Exception {
		String out = run(null, "dumps");
		for (String expected : new String[] {"java.lang.IllegalStateException: only 0\n",
				"Interface: fixtures/checks/Counter\n", "\t\ttdg.contract.semanticAnnotations.Init:\n\t\t\tcount() == 0\n",
				"\t\tMethod: take\n\t\t\ttdg.contract.semanticAnnotations.Pre:\n\t\t\t\tn <= count() # java.lang.IllegalStateException\n",
				"Class: fixtures/checks/CounterImpl\n\t(fixtures/checks/CounterImpl, levelcontracts = [(fixtures/checks/Counter, childs = [])] parent = none)",
				"=== Contents of cacheClassInstancesOf ===", "Class: fixtures/checks/CounterImpl\n\tfixtures/checks/Counter\n",
				"\tMethod name: take\n\t\t(I)V\n", "\tAttribute name: MAX,I,int,I\n",
				"expected by take:\njava.lang.IllegalStateException\n", "effective transforms: 1\n"})
			assertTrue(out, out.contains(expected));
		// How many transform calls happen depends on how many classes load, so any positive count
		// is accepted. Effective transforms, by contrast, must be exactly 1.
		assertTrue(out, out.matches("(?s).*transform calls: [1-9][0-9]*\n.*"));
	}
}
