/*
 * Declares integer token-type codes as interface constants, so a class that implements this
 * interface can use the names without qualification. Interface fields are implicitly public,
 * static and final. Each code is a distinct positive number.
 */
package tdg.contract.antlr.analizers;

public interface SemanticContractBCParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int CONSTRAINT = 4;
	int PARAMS = 5;
	int RANGE = 6;
	int ACCEXPR = 7;
	int CAST = 8;
	int POSNUM = 9;
	int NEGNUM = 10;
	int ARRAY = 11;
	int METHOD = 12;
	int SIMPLE_ACCESS = 13;
	int CLEXPR = 14;
	int ACCESS = 15;
	int INDEX = 16;
	int TYPE = 17;
	int EXCEPTION = 18;
	int STRING = 19;
	int EXPRS = 20;
	int CLASS_TYPE = 21;
	int DESCRIPTOR = 22;
	int COMA = 23;
	int DIMPL = 24;
	int IMPL = 25;
	int OR = 26;
	int AND = 27;
	int EQUIV = 28;
	int DISTN = 29;
	int FORALL = 30;
	int IDENTIFIER = 31;
	int EXISTS = 32;
	int INSTANCEOF = 33;
	int LOWER = 34;
	int LOWEQ = 35;
	int UPPER = 36;
	int UPPEQ = 37;
	int ADD = 38;
	int SUB = 39;
	int MUL = 40;
	int DIV = 41;
	int MOD = 42;
	int OPPR = 43;
	int CLPR = 44;
	int NOT = 45;
	int SUM = 46;
	int PROD = 47;
	int CHARVALUE = 48;
	int NULL = 49;
	int ACCPOINT = 50;
	int STRINGS = 51;
	int CLASS = 52;
	int THIS = 53;
	int RESULT = 54;
	int OPBRK = 55;
	int CLBRK = 56;
	int PRE_OP = 57;
	int INTVALUE = 58;
	int FLOATVALUE = 59;
	int DOUBLEVALUE = 60;
	int LONGVALUE = 61;
	int TRUE = 62;
	int FALSE = 63;
	int INT = 64;
	int FLOAT = 65;
	int DOUBLE = 66;
	int SHORT = 67;
	int LONG = 68;
	int BOOL = 69;
	int CHAR = 70;
	int DPOINT = 71;
	/**
	 * The numbering jumps from 71 to 74 here, so 72 and 73 name no token in this set. Every name
	 * in this interface carries the same number as in the other three token-type interfaces.
	 */
	int OPKEY = 74;
	int CLKEY = 75;
}
