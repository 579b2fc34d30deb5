/*
 * Keeps a list of expected exception instances for each key, built from class names, and tests
 * thrown exceptions against that list. The lists live in a static map that all callers share.
 * startList must run for a key first, because the other methods read its list without a null
 * check.
 */
package tdg.contract.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tdg.contract.exceptions.ContractCheckException;

public class ExceptionsChecker {

	private static Map<String, List<Exception>> expectedExceptionsList = new HashMap<String, List<Exception>>();

	public static void startList(String methodName) {
		// Calling this again for the same key discards the earlier list.
		expectedExceptionsList.put(methodName, new ArrayList<Exception>());
	}

	public static void addException(String exc, String keyName) {
		try {
			Class cls = Class.forName(exc);
			// An abstract class, or one without a public no-argument constructor, ends as a
			// ContractCheckException.
			Exception instance = (Exception) cls.newInstance();
			boolean add = true;
			// The duplicate check compares exact class names after the instance is built, so the
			// constructor runs even for a repeat.
			for (Exception exItem : expectedExceptionsList.get(keyName)) {
				if (exItem.getClass().getName().equals(exc)) {
					add = false;
				}
			}
			if (add)
				expectedExceptionsList.get(keyName).add(instance);
		} catch (ClassNotFoundException e) {
			// An unknown class name only prints a trace, and nothing is added.
			e.printStackTrace();
		} catch (InstantiationException e) {
			throw new ContractCheckException("The exception " + exc
					+ " must have a constructor " + "without parameters defined");
		} catch (IllegalAccessException e) {
			throw new ContractCheckException("The exception " + exc
					+ " must have a public constructor without parameters");
		}
	}

	public static boolean checkException(Exception exception, String keyName) {
		boolean found = false;
		for (Exception listItem : expectedExceptionsList.get(keyName)) {
			// Subclasses match: with IOException listed, a FileNotFoundException counts as
			// expected.
			if (listItem.getClass().isAssignableFrom(exception.getClass())) {
				found = true;
				break;
			}
		}
		return found;
	}

	public static void throwCheckCastException(Exception methodException,
			String keyName) {
		String message = "\nException " + methodException
				+ " was not expected\nThe list of " + "expected exceptions is:";
		for (Exception listItem : expectedExceptionsList.get(keyName)) {
			message = message + "\n" + listItem;
		}
		throw new ContractCheckException(message);
	}

	public static void printExceptions(String keyName) {
		for (Object exc : expectedExceptionsList.get(keyName)) {
			System.out.println(exc);
		}
	}
}
