package tdg.contract.antlr.analizers;

import antlr.ANTLRHashString;
import antlr.ByteBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamRecognitionException;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Splits the bytes of a contract constraint into the tokens SemanticContractParser reads. Written
 * by hand beside the generated analyzers; token types are those of
 * SemanticContractLexerTokenTypes, and a token's text is the characters it matched. Blanks, tabs
 * and new lines are skipped. A character that starts no token raises a RecognitionException,
 * handed on inside a TokenStreamRecognitionException.
 */
public class SemanticContractLexer extends CharScanner implements SemanticContractLexerTokenTypes, TokenStream {

	/**
	 * Token types of the two quantifier separators, '~' and the middle dot; the parser lists them
	 * by number only.
	 */
	private static final int TILDE = 72;
	private static final int MIDDLE_DOT = 73;

	// the constraint currently being analyzed
	private String currentConstraint;

	// class currently being analyzed
	private String currentClass;

	public SemanticContractLexer(InputStream in) {
		super(new ByteBuffer(in));
		caseSensitiveLiterals = true;
		setCaseSensitive(true);
		literals = new Hashtable();
		String[] words = {"forall", "exists", "sum", "prod", "instanceof", "null", "class", "this",
				"result", "true", "false", "int", "float", "double", "short", "long", "boolean", "char"};
		int[] types = {FORALL, EXISTS, SUM, PROD, INSTANCEOF, NULL, CLASS, THIS,
				RESULT, TRUE, FALSE, INT, FLOAT, DOUBLE, SHORT, LONG, BOOL, CHAR};
		for (int i = 0; i < words.length; i++)
			literals.put(new ANTLRHashString(words[i], this), new Integer(types[i]));
	}

	public void setCurrentConstraint(String currentConstraint) {
		this.currentConstraint = currentConstraint;
	}

	public void setCurrentClass(String currentClass) {
		this.currentClass = currentClass;
	}

	public Token nextToken() throws TokenStreamException {
		try {
			int type;
			do {
				resetText();
				type = token();
			} while (type == WHITE_SPACE);
			Token t = makeToken(type);
			t.setText(type == Token.EOF_TYPE ? null : text.toString());
			return t;
		} catch (RecognitionException e) {
			throw new TokenStreamRecognitionException(e);
		} catch (CharStreamException e) {
			throw new TokenStreamException(e.getMessage());
		}
	}

	/**
	 * Consumes one token and returns its type.
	 */
	private int token() throws RecognitionException, CharStreamException {
		char c = LA(1);
		if (c == EOF_CHAR)
			return Token.EOF_TYPE;
		if (isLetter(c) || c == '_' || c == '$')
			return identifier();
		if (isDigit(c))
			return numeric();
		switch (c) {
		case ' ':
		case '\t':
			consume();
			return WHITE_SPACE;
		case '\r':
		case '\n':
			consume();
			newline();
			return WHITE_SPACE;
		case '"':
			consume();
			while (LA(1) != '"' && LA(1) != EOF_CHAR)
				consume();
			match('"');
			return STRINGS;
		case '\'':
			consume();
			if (LA(1) == EOF_CHAR)
				throw new NoViableAltForCharException(LA(1), this);
			consume();
			match('\'');
			return CHARVALUE;
		case '<':
			if (LA(2) == '=' && LA(3) == '=' && LA(4) == '>') {
				match("<==>");
				return DIMPL;
			}
			return oneOrTwo('=', LOWER, LOWEQ);
		case '>':
			return oneOrTwo('=', UPPER, UPPEQ);
		case '=':
			if (LA(2) == '=' && LA(3) == '>') {
				match("==>");
				return IMPL;
			}
			match("==");
			return EQUIV;
		case '!':
			return oneOrTwo('=', NOT, DISTN);
		case '|':
			match("||");
			return OR;
		case '&':
			match("&&");
			return AND;
		case '@':
			match("@pre");
			return PRE_OP;
		case '~':
			consume();
			return TILDE;
		case '\u00B7':
			consume();
			return MIDDLE_DOT;
		case '\u00C2':
			// The UTF-8 bytes of the middle dot
			if (LA(2) == '\u00B7') {
				match("\u00C2\u00B7");
				return MIDDLE_DOT;
			}
			break;
		case '+': consume(); return ADD;
		case '-': consume(); return SUB;
		case '*': consume(); return MUL;
		case '/': consume(); return DIV;
		case '%': consume(); return MOD;
		case '(': consume(); return OPPR;
		case ')': consume(); return CLPR;
		case '[': consume(); return OPBRK;
		case ']': consume(); return CLBRK;
		case '{': consume(); return OPKEY;
		case '}': consume(); return CLKEY;
		case ',': consume(); return COMA;
		case '.': consume(); return ACCPOINT;
		case ':': consume(); return DPOINT;
		case '#': consume(); return EXCPT;
		default:
			break;
		}
		throw new NoViableAltForCharException(c, this);
	}

	/**
	 * An operator of one character, or of two when the second is next.
	 */
	private int oneOrTwo(char next, int one, int two) throws CharStreamException {
		consume();
		if (LA(1) != next)
			return one;
		consume();
		return two;
	}

	/**
	 * A letter, '_' or '$', then letters, digits, '_' and '$'; a keyword gets its own type.
	 */
	private int identifier() throws CharStreamException {
		while (isLetter(LA(1)) || isDigit(LA(1)) || LA(1) == '_' || LA(1) == '$')
			consume();
		return testLiteralsTable(IDENTIFIER);
	}

	/**
	 * Digits, then an optional '.' and digits, then an optional suffix: l/L gives a long, f/F a
	 * float and d/D a double.
	 */
	private int numeric() throws CharStreamException {
		digits();
		if (LA(1) == 'l' || LA(1) == 'L') {
			consume();
			return LONGVALUE;
		}
		int type = INTVALUE;
		if (LA(1) == '.' && isDigit(LA(2))) {
			consume();
			digits();
			type = DOUBLEVALUE;
			if (LA(1) == 'd' || LA(1) == 'D') {
				consume();
				return DOUBLEVALUE;
			}
		}
		if (LA(1) == 'f' || LA(1) == 'F') {
			consume();
			return FLOATVALUE;
		}
		return type;
	}

	private void digits() throws CharStreamException {
		while (isDigit(LA(1)))
			consume();
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	private static boolean isLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

}
