package tdg.contract.agents;

import java.io.IOException;
import java.lang.instrument.Instrumentation;
import java.lang.instrument.UnmodifiableClassException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;

import tdg.contract.classFileTransformers.ContractClassFileTransformer;
import tdg.contract.databases.InfoClassVisitor;
import tdg.contract.exceptions.WrongArgumentFormatException;

/**
 * Java agent entry point. It turns the agent argument string into a map from target class names to
 * optional class lists, then installs a transformer that can retransform classes.
 */
public class ContractClassMain {

	/**
	 * Premain rutina in the java agent format, in which the class file
	 * transformer is added to the instrumentation object and environment.
	 * 
	 * @param agentArguments
	 *            string of arguments through command line
	 * @param instrumentation
	 *            Instrumentation object used to make the transformations
	 */
	public static void premain(String agentArguments,
			Instrumentation instrumentation) {

		/*
		 * Reads the fields and methods of the Object class through the
		 * InfoClassVisitor before any other class is processed.
		 */
		try {
			// Object's members are read before the transformer exists. If the read fails, the VM
			// exits with -1 rather than starting without them.
			ClassReader cr = new ClassReader("java/lang/Object");
			ClassVisitor cv = new InfoClassVisitor("java/lang/Object");
			cr.accept(cv, ClassReader.EXPAND_FRAMES);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}

		System.gc();

		/*
		 * Argument Processing:
		 * -javaagent:(opcode)[target_class1, ... ,target_classn]
		 * (opcode): <forceall>? <ondemand>? <selective>
		 * target_class = <class>[(<class>&...&<class>)]?
		 */

		// Creates the information holder for the target classes
		Map<String, List<String>> contractMap = new HashMap<String, List<String>>();

		if (agentArguments == null)
			throw new WrongArgumentFormatException(
					"No arguments given. VM Machine must include -javaagent:<tdgcontractjarname>.jar=-selective(args)|ondemand(args)?|forceall(args)?");
		// Example: "selective[a.B(c.D&e.F),g.H]" gives the opcode "selective" and the rest
		// "a.B(c.D&e.F),g.H]".
		String[] firstSplit = agentArguments.split("\\[");

		String opcode = firstSplit[0];

		if (firstSplit.length != 1) {
			// The last character is taken to be the closing ']' and removed.
			String restArguments = firstSplit[1].substring(0,
					firstSplit[1].length() - 1);

			// Entries are split on commas, so classes inside parentheses must be joined with '&',
			// not ','.
			String[] classesToInstrument = restArguments.split(",");
			for (String cl : classesToInstrument) {
				if (contractMap.containsKey(cl.split("\\(")[0].replace('.', '/').trim()))
					throw new WrongArgumentFormatException("The argument " + cl
							+ " was inputted more than once.");

				// A null value means the entry had no parenthesised list.
				List<String> l = null;

				String[] secondSplit = cl.split("\\(");
				if (secondSplit.length == 2) {
					l = new LinkedList<String>();
					String classListString = secondSplit[1].substring(0,
							secondSplit[1].length() - 1);
					String[] classList = classListString.split("&");

					for (String c : classList)
						if (!c.matches("(\\ )*")) {
							l.add(c.replace('.', '/').trim()); // Add the java
																// names.
						}

				} else if (secondSplit.length != 1)
					throw new WrongArgumentFormatException(
							"Too many parenthesis were written in " + cl);

				String cName = secondSplit[0];

				// Add the java name to the contract map.
				contractMap.put(cName.replace('.', '/').trim(), l);
			}
		}

		boolean isSelective = opcode.equals("selective");
		boolean forcedAll = opcode.equals("forceall");

		// The opcode is checked only after the list is parsed, so list errors are reported first.
		if (!isSelective && !forcedAll && !opcode.equals("ondemand"))
			throw new WrongArgumentFormatException("Wrong opcode \"" + opcode
					+ "\". Valid opcodes are forceall, ondemand and selective");

		// Only selective requires a bracketed list; ondemand and forceall may omit it.
		if (isSelective && firstSplit.length != 2)
			throw new WrongArgumentFormatException(
					"Class list not included. Selective mode must include a list of classes to instrument");

		// The flag true makes the transformer retransform-capable. It must be registered before
		// the loop so that already-loaded classes pass through it.
		instrumentation.addTransformer(new ContractClassFileTransformer(
				contractMap, isSelective), true);

		for (Class<?> c : instrumentation.getAllLoadedClasses())
			try {
				String cName = c.getName().replace('.', '/');
				/*
				 * If forceAll is true it will retransform all of the loaded
				 * classes in the VM, otherwise only the loaded classes that
				 * the contractMap included are retransformed.
				 */
				if (forcedAll || contractMap.containsKey(cName))
					instrumentation.retransformClasses(c);
			} catch (UnmodifiableClassException e) {
				// Classes the VM cannot modify are skipped silently.
				continue;
			} catch (UnsupportedOperationException e) {
				// Thrown when the VM does not support retransformation. It is printed, and the
				// loop goes on.
				e.printStackTrace();
			}

	}

}
