/*
 * Integration tests for the contract language. Each group test runs fixtures.lang.Main on one
 * group name with the agent weaving LangImpl, then compares the whole output with an expected
 * text, so no line may be missing or extra. The rejection tests weave chosen nested classes of
 * fixtures.lang.Rejections. They check the lexical, syntax or semantic report and that each class
 * then runs. FaultsIT reuses assertRejected.
 */
package tdg.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tdg.contract.AgentRun.agent;

import java.util.Arrays;

import org.junit.Test;

/**
 * Each construct group of the contract language on fixtures.lang.LangImpl: one call whose
 * constraints all hold, and calls that list exactly the constraints Java says are false.
 */
public class LanguageIT {

	/**
	 * method holds the name, its closing quote and the parameter list, since the report prints
	 * them as 'name'(types). Each failing array is the exact, ordered list of constraints one
	 * failing call reports.
	 */
	static void assertGroup(String group, String method, String[]... failing) throws Exception {
		String out = AgentRun.java(Arrays.asList("-Dfile.encoding=UTF-8",
				"-javaagent:" + AgentRun.JAR + "=selective[fixtures.lang.LangImpl]", "-cp", AgentRun.CLASSES,
				"fixtures.lang.Main", group));
		// Every group first makes one call whose constraints all hold, and that call prints only
		// this line.
		String expected = "hold: ok\n";
		for (String[] constraints : failing) {
			// For example, with method "logic'(boolean, boolean)" this reads "The @pre of the
			// method 'logic'(boolean, boolean) failed, but no exception was thrown."
			expected += "fail: \nThe @pre of the method '" + method + " failed, but no exception was thrown.\nConstraints:\n";
			for (String constraint : constraints)
				expected += "\t" + constraint + "\n";
			// A blank line closes each report, so consecutive failing calls stay apart in the
			// expected text.
			expected += "\n";
		}
		assertEquals(expected, out);
	}

	@Test
	public void literals() throws Exception {
		assertGroup("literals", "literals'(int, long, float, double, char, String, boolean, Object)",
				new String[] {"i == 10", "l == 10L", "f == 1.5f", "d == 2.5", "c == 'a'", "s == \"ab\"",
						"s != \"xy\"", "b == true", "b != false", "o == null", "s.startsWith(\"a\")"});
	}

	@Test
	public void arithmetic() throws Exception {
		assertGroup("arith", "arith'(int, long, float, double, short, char, Integer, Long, Double, Short, Character, Short)",
				new String[] {"i + 1 == 8", "i - 10 == -3", "i * 3 == 21", "i / 2 == 3", "i % 4 == 3", "-i == -7",
						"+i == 7", "l * 2 == 10000000000L", "l / 3 == 1666666666L", "l % 7 == 2L", "f * 2 == 3.0f",
						"f - 0.5f == 1.0f", "d / 4 == 0.625", "d % 2 == 0.5", "s + s == 8", "-s == -4", "c + 1 == 98",
						"c - 'a' == 0", "wi + 1 == 8", "-wi == -7", "wl - 1 == 4L", "wd * 2 == 5.0", "ws + 1.5 == 5.5",
						"i + d == 9.5", "i / 2.0 == 3.5", "l + i == 5000000007L", "f + i == 8.5f", "i * 100000 == 700000",
						"l == 5L * 1000000000", "-wc == -97", "-wm == 32768", "i * 16777217 + 0.0 == 117440519.0"});
	}

	@Test
	public void comparisons() throws Exception {
		assertGroup("compare", "compare'(int, double, boolean, Object, Object, Integer, Lang, Bag)",
				new String[] {"i < 5", "i <= 4", "d > 1.5", "d >= 2.0", "i == 4", "i != 5", "b == true", "b != false",
						"o == p", "o != null", "wi < 5", "n == this", "g == o"});
	}

	@Test
	public void logic() throws Exception {
		// Two failing calls: the first reports four constraints and the second five, each in the
		// order given.
		assertGroup("logic", "logic'(boolean, boolean)", new String[] {"a && b", "a ==> b", "a <==> b", "!b == false"},
				new String[] {"a && b", "a || b", "!(!a)", "!a ==> b", "!b == false"});
	}

	@Test
	public void instanceofAndCasts() throws Exception {
		assertGroup("types", "types'(Object, Shape, double, int, Object, Object, RoundingMode)",
				new String[] {"o instanceof fixtures.lang.Circle", "s instanceof Circle", "!(o instanceof fixtures.lang.Bag)",
						"(int) d == 2", "(double) i / 2 == 1.5", "(long) i * 3000000000L == 9000000000L",
						"(char) (i + 94) == 'a'", "((Circle) r).twice().size() == 4", "(int) -d == -2", "t instanceof String", "m != null"});
	}

	@Test
	public void access() throws Exception {
		assertGroup("access", "access'(int[], Circle, int, int[][], int[][][])",
				new String[] {"a[1] == 3", "a.length == 3", "a[a.length - 1] == 5", "c.twice().twice().size() == 8",
						"size == c.size()", "m[1][0] == 3", "m[0].length == 2", "nums()[a.length - 2] == 20",
						"nums(a[0] + 5)[2] == 21", "java.util.Arrays.equals(q[1][0], a)"});
	}

	@Test
	public void quantifiers() throws Exception {
		// Both separators, ~ and the middle dot, are covered. The bound variable ranges over a
		// {low, high} pair, an array or a Bag, and quantifiers can nest.
		assertGroup("quantifiers", "quantifiers'(int[], Bag, int)",
				new String[] {"forall x : {0, 2} ~ (a[x] > 0)", "exists x : a ~ (x == 5)", "forall x : a \u00B7 (x > 0)",
						"forall x : a ~ x < 10", "exists s : b ~ (s instanceof Circle)",
						"forall x : a ~ (exists y : a ~ (y > x) || x == 5)", "exists x : {1, n} ~ (x == n)"});
	}

	@Test
	public void sumAndProduct() throws Exception {
		assertGroup("sums", "sums'(int[], int, Integer[], List)",
				new String[] {"(sum x : {1, n} ~ (x)) == 10", "(prod x : {1, n} ~ (x)) == 24",
						"(sum x : a ~ (x * 2)) == 20", "(prod x : a ~ (x)) == 30", "(sum x : w ~ (x)) == 9",
						"(prod x : w ~ (x)) == 24", "(sum x : xs ~ ((Integer) x)) == 9"});
	}

	@Test
	public void booleanWrappers() throws Exception {
		assertGroup("flags", "flags'(Boolean, Boolean, boolean, Boolean, Boolean[], List)",
				new String[] {"b && c", "b <==> c", "b ==> c", "!e", "b == d", "b != e", "forall x : w ~ (x)", "w[1]",
						"forall x : xs ~ ((Boolean) x)", "echo(c)"},
				new String[] {"b", "b && c", "e || d", "b == true", "b != e", "forall x : w ~ (x)", "exists x : w ~ (x)",
						"w[1]", "forall x : xs ~ ((Boolean) x)", "echo(c)"});
	}

	@Test
	public void conversions() throws Exception {
		assertGroup("convert", "convert'(List, int, Integer, int[], int[], char[])",
				new String[] {"Math.max(k, 2L) == 3L", "xs.contains(k)", "n.compareTo(1) == 0", "nums(n)[0] == 1", "a[n] == 3",
						"forall i : {0, n} ~ (a[i] > 0)", "((Number) n).intValue() == 1", "java.util.Arrays.equals(a, b)",
						"String.valueOf(cs).equals(\"ab\")"});
	}

	/**
	 * Each row gives the nested class name, the kind of error, its cause and the constraint as it
	 * is printed.
	 */
	static final String[][] REJECTIONS = {
			{"LexicalImpl", "Lexical error", "unexpected char: '^'", "x ^ 1 > 0"},
			{"SyntaxImpl", "Syntax error", "unexpected token: >", "x > > 0"},
			{"UndefinedNameImpl", "Semantic error", "Name y cannot be resolved", "y > 0"},
			{"UndefinedMethodImpl", "Semantic error", "The method nothing() is undefined", "nothing() > 0"},
			{"ProcedureImpl", "Semantic error", "Procedures methods cannot be used in contracts: proc()", "proc() == 0"},
			{"ResultInPreImpl", "Semantic error", "Bad use of special name 'result'", "result > 0"},
			{"PreInPreImpl", "Semantic error", "@pre can only be used in postconditions", "other()@pre > 0"},
			{"WrongOperandsImpl", "Semantic error", "int in && operator expression must be a boolean expression",
					"x && true"},
			{"BoundTwiceImpl", "Semantic error", "Duplicate variable i",
					"forall i : {0, 1} ~ (forall i : {0, 1} ~ (x > i))"},
			{"ResultParameterImpl", "Syntax error", "Cannot use \"result\" as a parameter name", "result > 0"},
			{"UnknownExceptionImpl", "Semantic error", "Cannot resolve NoSuchException", "x > 0 # NoSuchException"}};

	/**
	 * Runs the given classes of fixtures.lang.Rejections and checks that each rejection is reported
	 * and that the class then runs unchecked.
	 */
	static void assertRejected(String[][] rejections) throws Exception {
		String classes = "";
		String[] names = new String[rejections.length];
		// Builds the selective list. For example, rows LexicalImpl and SyntaxImpl give
		// fixtures.lang.Rejections$LexicalImpl,fixtures.lang.Rejections$SyntaxImpl, where $ marks
		// a nested class.
		for (int i = 0; i < rejections.length; i++) {
			names[i] = rejections[i][0];
			classes += (i == 0 ? "" : ",") + "fixtures.lang.Rejections$" + names[i];
		}
		// The short names are the program arguments, so Rejections receives exactly the classes
		// listed.
		String out = agent("selective[" + classes + "]", "fixtures.lang.Rejections", names);
		for (String[] rejection : rejections) {
			// The four lines must be adjacent and in this order, ending with the notice that the
			// class will not be instrumented.
			assertTrue(out, out.contains("Type: " + rejection[1] + "\nCause: " + rejection[2] + "\nConstraint: "
					+ rejection[3] + "\nAction: The class fixtures.lang.Rejections$" + rejection[0]
					+ " will not be instrumented."));
			// The class's own line shows it still ran after its contract was refused.
			assertTrue(out, out.contains(rejection[0] + " ran unchecked"));
		}
	}

	@Test
	public void rejections() throws Exception {
		assertRejected(REJECTIONS);
	}
}
