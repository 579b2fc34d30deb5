package tdg.contract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts a JVM as users do, with -javaagent: on the built jar, and gives back all it printed.
 */
public final class AgentRun {

	static final String JAR = "target/tdg-contract.jar";

	static final String CLASSES = "target/test-classes";

	private AgentRun() {
	}

	/**
	 * Runs main from the test classes under the agent given agentArgs (null for none).
	 */
	public static String agent(String agentArgs, String main, String... args) throws Exception {
		return java(Arrays.asList("-javaagent:" + JAR + (agentArgs == null ? "" : "=" + agentArgs), "-cp", CLASSES, main),
				args);
	}

	/**
	 * Runs java with the given options, then the arguments; stdout and stderr come back together.
	 */
	public static String java(List<String> options, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.addAll(options);
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		process.waitFor();
		return out.toString("UTF-8");
	}
}
