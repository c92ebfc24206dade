/*
 * Stand-in for tatibouet.bparser, the outside B parser that can't be had: a small hand-written
 * lexer and recursive-descent parser for B components (MACHINE, REFINEMENT, IMPLEMENTATION). It
 * builds the Noeud tree that bob.traduire.Traduire reads, keeps the parentheses of the source and
 * does not expand DEFINITIONS.
 */
package tatibouet.bparser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BParser
{
	/** A token: kind 'i' identifier or keyword, 'n' number, 's' string, 'o' symbol, 'e' end. */
	private static class Token
	{
		final char kind;
		final String text;
		final int line, column;

		Token(char kind, String text, int line, int column)
		{
			this.kind = kind;
			this.text = text;
			this.line = line;
			this.column = column;
		}
	}

	/** Symbols, longest first so that the lexer takes the longest match. */
	private static final String[] SYMBOLS = {
		"+->>", "-->>", ">+>>", ">->>", "/<<:",
		"<<|", "|>>", "<=>", "/<:", "<<:", "+->", "-->", ">+>", ">->", "|->", "<->", "/|\\", "\\|/", "<--",
		":=", "::", "==", "=>", "/=", "<=", ">=", "/:", "<:", "<|", "|>", "<+", "><", "\\/", "/\\", "..", "**",
		"->", "<-", "||",
		"+", "-", "*", "/", "^", "<", ">", "=", ":", ";", ",", ".", "|", "(", ")", "[", "]", "{", "}", "!",
		"#", "%", "~", "&" };

	private static final Set<String> CLAUSES = new HashSet<String>(Arrays.asList(
		"REFINES", "DEFINITIONS", "CONSTRAINTS", "SEES", "USES", "PROMOTES", "INCLUDES", "IMPORTS", "EXTENDS",
		"SETS", "CONSTANTS", "CONCRETE_CONSTANTS", "ABSTRACT_CONSTANTS", "PROPERTIES", "VALUES", "VARIABLES",
		"CONCRETE_VARIABLES", "ABSTRACT_VARIABLES", "INVARIANT", "ASSERTIONS", "INITIALISATION", "OPERATIONS",
		"END"));

	private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(
		"MACHINE", "REFINEMENT", "IMPLEMENTATION", "BEGIN", "skip", "PRE", "THEN", "ASSERT", "CHOICE", "OR",
		"IF", "ELSIF", "ELSE", "SELECT", "WHEN", "ANY", "WHERE", "CASE", "OF", "EITHER", "LET", "BE", "IN",
		"VAR", "WHILE", "DO", "VARIANT", "not", "or", "mod", "bool", "TRUE", "FALSE", "MAXINT", "MININT",
		"NAT", "NAT1", "NATURAL", "NATURAL1", "INT", "INTEGER", "BOOL", "STRING", "SIGMA", "PI", "UNION",
		"INTER", "union", "inter", "prj1", "prj2", "iterate"));

	/** Built-in functions of one argument, and their node names. */
	private static final Map<String, String> FUNCTIONS = new HashMap<String, String>();

	/** Binary operators of expressions by priority, lowest first, and their node names. */
	private static final String[][] LEVELS = {
		{ ";", "||" },
		{ "<->", "+->", "-->", ">+>", ">->", "+->>", "-->>", ">+>>", ">->>" },
		{ "|->", "\\/", "/\\", "<|", "<<|", "|>", "|>>", "<+", "><", "^", "->", "<-", "/|\\", "\\|/" },
		{ ".." }, { "+", "-" }, { "*", "/", "mod" } };
	private static final Map<String, String> BINARY = new HashMap<String, String>();

	private static final Map<String, String> COMPARISONS = new HashMap<String, String>();
	private static final Map<String, String> MEMBERSHIPS = new HashMap<String, String>();

	/** What may follow a parenthesised expression, but not a parenthesised predicate. */
	private static final Set<String> AFTER_EXPRESSION = new HashSet<String>(Arrays.asList("**", "(", "[", "~", ","));

	static
	{
		String[] f = { "succ", "Succ", "pred", "Pred", "max", "Max", "min", "Min", "card", "Card", "POW",
			"PowerSet", "POW1", "NonEmptySubsets", "FIN", "FinitePowerSet", "FIN1", "NonEmptyFiniteSubsets", "id",
			"Identity", "dom", "Domain", "ran", "Range", "closure", "Closure", "closure1", "Closure1", "fnc", "Fnc",
			"rel", "Rel", "seq", "Seq", "seq1", "Seq1", "iseq", "Iseq", "iseq1", "Iseq1", "perm", "Perm", "size",
			"Size", "first", "First", "last", "Last", "front", "Front", "tail", "Tail", "rev", "Rev", "conc", "Conc" };
		String[] b = { "<->", "Relation", "+->", "PartialFunction", "-->", "TotalFunction", ">+>", "PartialInjection",
			">->", "TotalInjection", "+->>", "PartialSurjection", "-->>", "TotalSurjection", ">+>>", "PartialBijection",
			">->>", "TotalBijection", "|->", "Maplet", "\\/", "Union", "/\\", "Intersection", "<|", "DomainRestriction",
			"<<|", "DomainSubstraction", "|>", "RangeRestriction", "|>>", "RangeSubstraction", "<+", "Overriding",
			"><", "DirectProduct", "^", "ConcatSequence", "->", "PrependSequence", "<-", "AppendSequence", "/|\\",
			"PrefixSequence", "\\|/", "SuffixSequence", ";", "Composition", "||", "ParallelProduct", "..", "NatRange",
			"+", "Plus", "-", "Minus", "*", "Product", "/", "Division", "mod", "Modulo" };
		String[] c = { "=", "Equal", "/=", "NotEqual", "<", "LessThan", "<=", "LessThanOrEqual", ">", "GreatherThan",
			">=", "GreatherThanOrEqual" };
		String[] m = { ":", "In", "/:", "NotSetMemberShip", "<:", "Subset", "<<:", "StrictSubset", "/<:", "NotSubset",
			"/<<:", "NotStrictSubset" };
		for (int i = 0; i < f.length; i += 2) FUNCTIONS.put(f[i], f[i + 1]);
		for (int i = 0; i < b.length; i += 2) BINARY.put(b[i], b[i + 1]);
		for (int i = 0; i < c.length; i += 2) COMPARISONS.put(c[i], c[i + 1]);
		for (int i = 0; i < m.length; i += 2) MEMBERSHIPS.put(m[i], m[i + 1]);
		AFTER_EXPRESSION.addAll(BINARY.keySet());
		AFTER_EXPRESSION.addAll(COMPARISONS.keySet());
		AFTER_EXPRESSION.addAll(MEMBERSHIPS.keySet());
		AFTER_EXPRESSION.removeAll(Arrays.asList(";", "||"));
	}

	private final List<Token> toks;
	private int pos;
	/** ";" and "||" are expression operators only inside parentheses. */
	private boolean inParens;
	/** "=" in OPERATIONS, "==" in DEFINITIONS: a ";" followed by a header ends the body. */
	private String boundary;
	/** The error found furthest in the text, reported when every way of parsing fails. */
	private ParseException furthest;
	private int furthestPos = -1;

	private BParser(List<Token> toks)
	{
		this.toks = toks;
	}

	/**
	 * Parses the component in file f. The list holds the component's root node.
	 */
	public static LinkedList<Noeud> analyse(File f)
	throws ParseException, AfterParserException, FileNotFoundException, IOException
	{
		if (!f.isFile()) throw new FileNotFoundException(f.getPath());
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
		BParser parser = new BParser(lex(text));
		Noeud root;
		try
		{
			root = parser.component();
		}
		catch (ParseException e)
		{
			throw parser.furthest != null ? parser.furthest : e;
		}
		String name = f.getName();
		String kind = name.endsWith(".mch") ? "Machine" : name.endsWith(".ref") ? "Refinement"
			: name.endsWith(".imp") ? "Implementation" : null;
		if (!root.getNodeName().equals(kind))
			throw new AfterParserException(name + " holds a " + root.getNodeName().toUpperCase()
				+ ": a MACHINE goes in a .mch file, a REFINEMENT in a .ref file, an IMPLEMENTATION in a .imp file");
		LinkedList<Noeud> result = new LinkedList<Noeud>();
		result.add(root);
		return result;
	}

	// ---------------------------------------------------------------- lexer

	private static List<Token> lex(String s) throws ParseException
	{
		List<Token> r = new ArrayList<Token>();
		int i = 0, line = 1, lineStart = 0, n = s.length();
		while (true)
		{
			// blanks and comments
			while (i < n)
			{
				char c = s.charAt(i);
				if (c == '\n') { line++; lineStart = i + 1; i++; }
				else if (Character.isWhitespace(c)) i++;
				else if (s.startsWith("//", i)) { while (i < n && s.charAt(i) != '\n') i++; }
				else if (s.startsWith("/*", i))
				{
					int l = line, col = i - lineStart + 1;
					i += 2;
					while (i < n && !s.startsWith("*/", i))
					{
						if (s.charAt(i) == '\n') { line++; lineStart = i + 1; }
						i++;
					}
					if (i >= n) throw new ParseException("line " + l + ", column " + col + ": comment not closed");
					i += 2;
				}
				else break;
			}
			int col = i - lineStart + 1;
			if (i >= n)
			{
				r.add(new Token('e', "", line, col));
				return r;
			}
			char c = s.charAt(i);
			int start = i;
			if (Character.isLetter(c))
			{
				while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) i++;
				if (s.startsWith("$0", i)) i += 2;
				r.add(new Token('i', s.substring(start, i), line, col));
			}
			else if (Character.isDigit(c))
			{
				while (i < n && Character.isDigit(s.charAt(i))) i++;
				r.add(new Token('n', s.substring(start, i), line, col));
			}
			else if (c == '"')
			{
				int end = s.indexOf('"', i + 1);
				int eol = s.indexOf('\n', i + 1);
				if (end < 0 || (eol >= 0 && eol < end))
					throw new ParseException("line " + line + ", column " + col + ": string not closed");
				i = end + 1;
				r.add(new Token('s', s.substring(start, i), line, col));
			}
			else
			{
				String sym = null;
				for (String candidate : SYMBOLS)
					if (s.startsWith(candidate, i)) { sym = candidate; break; }
				if (sym == null)
					throw new ParseException("line " + line + ", column " + col + ": unexpected character '" + c + "'");
				i += sym.length();
				r.add(new Token('o', sym, line, col));
			}
		}
	}

	// ---------------------------------------------------------------- helpers

	private Token tok()
	{
		return toks.get(pos);
	}

	private Token at(int p)
	{
		return toks.get(Math.min(p, toks.size() - 1));
	}

	private boolean at(String text)
	{
		return tok().kind != 's' && tok().text.equals(text);
	}

	private boolean accept(String text)
	{
		if (!at(text)) return false;
		pos++;
		return true;
	}

	private void expect(String text) throws ParseException
	{
		if (!accept(text)) throw error("'" + text + "'");
	}

	private ParseException error(String expected)
	{
		Token k = tok();
		ParseException e = new ParseException("line " + k.line + ", column " + k.column + ": " + expected
			+ " expected, found " + (k.kind == 'e' ? "end of file" : "'" + k.text + "'"));
		if (pos >= furthestPos)
		{
			furthestPos = pos;
			furthest = e;
		}
		return e;
	}

	private static Noeud node(String name, Noeud... children)
	{
		Noeud n = new Noeud();
		n.setNodeName(name);
		for (Noeud child : children) n.addChild(child);
		return n;
	}

	private static Noeud node(String name, List<Noeud> children)
	{
		return node(name, children.toArray(new Noeud[0]));
	}

	private static Noeud leaf(String name, String value)
	{
		Noeud n = new Noeud();
		n.setNodeName(name, value);
		return n;
	}

	private boolean isName(Token k)
	{
		return k.kind == 'i' && !RESERVED.contains(k.text) && !CLAUSES.contains(k.text) && !FUNCTIONS.containsKey(k.text);
	}

	/** A plain identifier. */
	private Noeud ident() throws ParseException
	{
		if (!isName(tok()) || tok().text.endsWith("$0")) throw error("identifier");
		return leaf("Identifier", toks.get(pos++).text);
	}

	/** a.b.x as IdentifierComposed, x as Identifier, and x$0 inside DollarZero. */
	private Noeud name() throws ParseException
	{
		if (!isName(tok())) throw error("identifier");
		List<Noeud> parts = new ArrayList<Noeud>();
		parts.add(leaf("Identifier", toks.get(pos++).text));
		while (at(".") && isName(at(pos + 1)))
		{
			pos++;
			parts.add(leaf("Identifier", toks.get(pos++).text));
		}
		Noeud last = parts.get(parts.size() - 1);
		boolean zero = last.getNodeValue().endsWith("$0");
		if (zero) last.setNodeName("Identifier", last.getNodeValue().substring(0, last.getNodeValue().length() - 2));
		Noeud n = parts.size() == 1 ? last : node("IdentifierComposed", parts);
		return zero ? node("DollarZero", n) : n;
	}

	private List<Noeud> names() throws ParseException
	{
		List<Noeud> l = new ArrayList<Noeud>();
		do l.add(name()); while (accept(","));
		return l;
	}

	private Noeud listIdent() throws ParseException
	{
		return node("ListIdent", names());
	}

	private List<Noeud> expressions() throws ParseException
	{
		List<Noeud> l = new ArrayList<Noeud>();
		do l.add(expression()); while (accept(","));
		return l;
	}

	private static List<Noeud> conjuncts(Noeud p)
	{
		List<Noeud> l = new ArrayList<Noeud>();
		if (p.getNodeName().equals("And"))
		{
			l.addAll(conjuncts(p.getChild(0)));
			l.addAll(conjuncts(p.getChild(1)));
		}
		else l.add(p);
		return l;
	}

	// ---------------------------------------------------------------- component and clauses

	private Noeud component() throws ParseException
	{
		String kind = at("MACHINE") ? "Machine" : at("REFINEMENT") ? "Refinement" : at("IMPLEMENTATION") ? "Implementation" : null;
		if (kind == null) throw error("MACHINE, REFINEMENT or IMPLEMENTATION");
		pos++;
		Noeud root = node(kind, header());
		while (!accept("END")) root.addChild(clause());
		if (tok().kind != 'e') throw error("end of file");
		return root;
	}

	/** Header of a component or a definition: name and optional parameters. */
	private Noeud header() throws ParseException
	{
		Noeud h = node("Header", node("Name", ident()));
		if (accept("("))
		{
			List<Noeud> params = new ArrayList<Noeud>();
			do params.add(ident()); while (accept(","));
			h.addChild(node("Parameters", node("ListIdent", params)));
			expect(")");
		}
		return h;
	}

	private Noeud clause() throws ParseException
	{
		String w = tok().text;
		if (tok().kind != 'i' || !CLAUSES.contains(w)) throw error("clause or END");
		pos++;
		Noeud n;
		switch (w)
		{
		case "REFINES":
			return node("Refine", ident());
		case "DEFINITIONS":
			n = node("Definitions");
			do n.addChild(definition()); while (accept(";"));
			return n;
		case "CONSTRAINTS":
			return node("Constraints", predicate());
		case "SEES":
			return node("Sees", names());
		case "USES":
			return node("Uses", names());
		case "PROMOTES":
			return node("Promotes", names());
		case "INCLUDES":
			return node("Includes", instances());
		case "IMPORTS":
			return node("Imports", instances());
		case "EXTENDS":
			return node("Extends", instances());
		case "SETS":
			n = node("Sets");
			do
			{
				Noeud set = node("Declaration", ident());
				if (accept("="))
				{
					expect("{");
					List<Noeud> elements = new ArrayList<Noeud>();
					do elements.add(ident()); while (accept(","));
					expect("}");
					set.addChild(node("ListIdent", elements));
				}
				n.addChild(set);
			}
			while (accept(";"));
			return n;
		case "CONSTANTS":
		case "CONCRETE_CONSTANTS":
			return node("ConcreteConstants", listIdent());
		case "ABSTRACT_CONSTANTS":
			return node("AbstractConstants", listIdent());
		case "PROPERTIES":
			return node("Properties", predicate());
		case "VALUES":
			n = node("Values");
			do
			{
				Noeud c = ident();
				expect("=");
				n.addChild(node("Value", c, expression()));
			}
			while (accept(";"));
			return n;
		case "CONCRETE_VARIABLES":
			return node("ConcreteVariables", names());
		case "VARIABLES":
		case "ABSTRACT_VARIABLES":
			return node("AbstractVariables", listIdent());
		case "INVARIANT":
			return node("Invariant", predicate());
		case "ASSERTIONS":
			n = node("Assertions");
			do n.addChild(predicate()); while (accept(";"));
			return n;
		case "INITIALISATION":
			return node("Initialisation", substitution());
		case "OPERATIONS":
			n = node("Operations");
			boundary = "=";
			do n.addChild(operation()); while (accept(";"));
			boundary = null;
			return n;
		default:
			pos--;
			throw error("clause");
		}
	}

	/** M(e1, e2), r.N: the name, then one child per actual parameter. */
	private List<Noeud> instances() throws ParseException
	{
		List<Noeud> l = new ArrayList<Noeud>();
		do
		{
			Noeud instance = node("Declaration", name());
			if (accept("("))
			{
				for (Noeud e : expressions()) instance.addChild(e);
				expect(")");
			}
			l.add(instance);
		}
		while (accept(","));
		return l;
	}

	/** d == body, d(x, y) == body: the body is the first predicate, expression or substitution that ends there. */
	private Noeud definition() throws ParseException
	{
		Noeud h = header();
		expect("==");
		int start = pos;
		boundary = "==";
		try
		{
			for (int kind = 0; kind < 3; kind++)
			{
				pos = start;
				try
				{
					Noeud body = kind == 0 ? predicate() : kind == 1 ? expression() : substitution();
					if (at(";") || tok().kind == 'e' || (tok().kind == 'i' && CLAUSES.contains(tok().text)))
						return node("Definition", h, body);
				}
				catch (ParseException e)
				{
				}
			}
			throw error("';' or clause");
		}
		finally
		{
			boundary = null;
		}
	}

	/** r1, r2 <-- op(a, b) = S */
	private Noeud operation() throws ParseException
	{
		Noeud h = node("Header");
		if (at(pos + 1).text.equals(",") || at(pos + 1).text.equals("<--"))
		{
			h.addChild(node("Results", listIdent()));
			expect("<--");
		}
		h.addChild(node("Name", name()));
		if (accept("("))
		{
			h.addChild(node("Parameters", listIdent()));
			expect(")");
		}
		expect("=");
		return node("Operation", h, substitution());
	}

	/** After a ";" at pos: does an operation or definition header follow? */
	private boolean headerAhead()
	{
		if (boundary == null) return false;
		int p = pos + 1;
		int q = p;
		while (at(q).kind == 'i' && at(q + 1).text.equals(",")) q += 2;
		if (at(q).kind == 'i' && at(q + 1).text.equals("<--")) p = q + 2;
		if (at(p).kind != 'i') return false;
		p++;
		while (at(p).text.equals(".") && at(p + 1).kind == 'i') p += 2;
		if (at(p).text.equals("("))
		{
			int depth = 0;
			do
			{
				if (at(p).text.equals("(")) depth++;
				if (at(p).text.equals(")")) depth--;
				p++;
			}
			while (depth > 0 && at(p).kind != 'e');
		}
		return at(p).kind == 'o' && at(p).text.equals(boundary);
	}

	// ---------------------------------------------------------------- substitutions

	private Noeud substitution() throws ParseException
	{
		Noeud s = substitutionItem();
		while (true)
		{
			if (at(";") && !headerAhead())
			{
				pos++;
				s = node("Sequence", s, substitutionItem());
			}
			else if (accept("||")) s = node("Parallel", s, substitutionItem());
			else return s;
		}
	}

	private Noeud substitutionItem() throws ParseException
	{
		Noeud n, p, s;
		if (tok().kind != 'i') throw error("substitution");
		switch (tok().text)
		{
		case "skip":
			pos++;
			return node("SubstitutionSkip");
		case "BEGIN":
			pos++;
			s = substitution();
			expect("END");
			return node("SubstitutionBegin", s);
		case "PRE":
		case "ASSERT":
			boolean pre = at("PRE");
			pos++;
			p = predicate();
			expect("THEN");
			s = substitution();
			expect("END");
			return pre ? node("SubstitutionPrecondition", p, s) : node("SubstitutionAssertion", p, node("Then", s));
		case "CHOICE":
			pos++;
			n = node("SubstitutionChoice", substitution());
			while (accept("OR")) n.addChild(substitution());
			expect("END");
			return n;
		case "IF":
			pos++;
			return conditional("SubstitutionIf", "ELSIF", "ElseIf");
		case "SELECT":
			pos++;
			return conditional("SubstitutionSelect", "WHEN", "When");
		case "ANY":
			pos++;
			Noeud vars = listIdent();
			expect("WHERE");
			p = predicate();
			expect("THEN");
			s = substitution();
			expect("END");
			return node("SubstitutionAny", vars, p, node("Then", s));
		case "CASE":
			pos++;
			n = node("SubstitutionCase", expression());
			expect("OF");
			expect("EITHER");
			String branch = "Either";
			do
			{
				Noeud labels = node("ListExpression", expressions());
				expect("THEN");
				n.addChild(node(branch, labels, node("Then", substitution())));
				branch = "Or";
			}
			while (accept("OR"));
			if (accept("ELSE")) n.addChild(node("Else", substitution()));
			expect("END");
			expect("END");
			return n;
		case "LET":
			pos++;
			Noeud names = listIdent();
			expect("BE");
			Noeud defs = node("LetDefinitions");
			int start = pos;
			for (Noeud eq : conjuncts(predicate()))
			{
				if (!eq.getNodeName().equals("Equal"))
				{
					pos = start;
					throw error("x = e & ...");
				}
				defs.addChild(node("LetDefinition", eq));
			}
			expect("IN");
			s = substitution();
			expect("END");
			return node("SubstitutionLet", names, defs, s);
		case "VAR":
			pos++;
			Noeud locals = listIdent();
			expect("IN");
			s = substitution();
			expect("END");
			return node("SubstitutionVar", locals, s);
		case "WHILE":
			pos++;
			p = predicate();
			expect("DO");
			s = substitution();
			expect("INVARIANT");
			Noeud inv = predicate();
			expect("VARIANT");
			Noeud variant = expression();
			expect("END");
			return node("SubstitutionWhile", p, s, inv, variant);
		default:
			return simpleSubstitution();
		}
	}

	/** IF / SELECT: condition, Then, branches, Else. */
	private Noeud conditional(String name, String keyword, String branch) throws ParseException
	{
		Noeud n = node(name, predicate());
		expect("THEN");
		n.addChild(node("Then", substitution()));
		while (accept(keyword))
		{
			Noeud p = predicate();
			expect("THEN");
			n.addChild(node(branch, p, node("Then", substitution())));
		}
		if (accept("ELSE")) n.addChild(node("Else", substitution()));
		expect("END");
		return n;
	}

	/** x := e, f(a) := e, x :: S, x : (P), r <-- op(a) and op(a). */
	private Noeud simpleSubstitution() throws ParseException
	{
		Noeud first = name();
		if (accept("("))
		{
			List<Noeud> args = expressions();
			expect(")");
			if (!accept(":=")) return call(null, first, args);
			Noeud element = node("ArrayElement", first);
			for (Noeud a : args) element.addChild(a);
			return node("SubstitutionBecomeEqualFunction", element, expression());
		}
		List<Noeud> ids = new ArrayList<Noeud>();
		ids.add(first);
		while (accept(",")) ids.add(name());
		if (accept(":="))
		{
			List<Noeud> values = expressions();
			return node("SubstitutionBecomeEqualVariables", ids.size() == 1 ? first : node("Identifiers", ids),
				values.size() == 1 ? values.get(0) : node("ListExpression", values));
		}
		if (accept("::")) return node("SubstitutionSetIn", node("Identifiers", ids), expression());
		if (accept(":"))
		{
			expect("(");
			Noeud p = predicate();
			expect(")");
			return node("SubstitutionBecomeSuch", node("Identifiers", ids), p);
		}
		if (accept("<--"))
		{
			Noeud op = name();
			List<Noeud> args = null;
			if (accept("("))
			{
				args = expressions();
				expect(")");
			}
			return call(node("ListIdent", ids), op, args);
		}
		if (ids.size() > 1) throw error("':=', '::', ':' or '<--'");
		return call(null, first, null);
	}

	private static Noeud call(Noeud results, Noeud op, List<Noeud> args)
	{
		Noeud n = node("SubstitutionCallOperation");
		if (results != null) n.addChild(node("Results", results));
		n.addChild(node("Name", op));
		if (args != null) n.addChild(node("Parameters", node("ListExpression", args)));
		return n;
	}

	// ---------------------------------------------------------------- predicates

	private Noeud predicate() throws ParseException
	{
		Noeud p = conjunction();
		while (accept("=>")) p = node("Implication", p, conjunction());
		return p;
	}

	private Noeud conjunction() throws ParseException
	{
		Noeud p = equivalence();
		while (true)
		{
			if (accept("&")) p = node("And", p, equivalence());
			else if (accept("or")) p = node("Or", p, equivalence());
			else return p;
		}
	}

	private Noeud equivalence() throws ParseException
	{
		Noeud p = predicateAtom();
		while (accept("<=>")) p = node("Equivalence", p, predicateAtom());
		return p;
	}

	private Noeud predicateAtom() throws ParseException
	{
		if (accept("not"))
		{
			expect("(");
			Noeud p = predicate();
			expect(")");
			return node("Not", p);
		}
		if (at("!") || at("#"))
		{
			boolean all = at("!");
			pos++;
			Noeud vars = boundVariables();
			expect("(");
			Noeud p = predicate();
			if (all && !p.getNodeName().equals("Implication")) throw error("'=>'");
			expect(")");
			return all ? node("ForAll", vars, p.getChild(0), p.getChild(1)) : node("Exists", vars, p);
		}
		if (at("("))
		{
			// (P), unless what follows the closing parenthesis shows an expression
			int start = pos;
			try
			{
				pos++;
				Noeud p = predicate();
				expect(")");
				if (tok().kind != 'o' || !AFTER_EXPRESSION.contains(tok().text)) return node("PredicateParenthesis", p);
			}
			catch (ParseException e)
			{
			}
			pos = start;
		}
		List<Noeud> left = expressions();
		String op = tok().text;
		if (tok().kind == 'o' && MEMBERSHIPS.containsKey(op))
		{
			pos++;
			return node(MEMBERSHIPS.get(op), node("ListExpression", left), expression());
		}
		if (tok().kind != 'o' || !COMPARISONS.containsKey(op) || left.size() != 1)
			throw error(left.size() == 1 ? "comparison or membership" : "membership");
		pos++;
		return node(COMPARISONS.get(op), left.get(0), expression());
	}

	/** (x, y). or x, y. as a ListIdent */
	private Noeud boundVariables() throws ParseException
	{
		Noeud vars;
		if (accept("("))
		{
			vars = listIdent();
			expect(")");
		}
		else vars = listIdent();
		expect(".");
		return vars;
	}

	// ---------------------------------------------------------------- expressions

	private Noeud expression() throws ParseException
	{
		return binary(0);
	}

	private Noeud binary(int level) throws ParseException
	{
		if (level == LEVELS.length) return power();
		Noeud e = binary(level + 1);
		while (true)
		{
			String op = tok().text;
			if (tok().kind == 's' || !Arrays.asList(LEVELS[level]).contains(op)
				|| ((op.equals(";") || op.equals("||")) && !inParens)) return e;
			pos++;
			e = node(BINARY.get(op), e, binary(level + 1));
		}
	}

	private Noeud power() throws ParseException
	{
		Noeud e = unary();
		return accept("**") ? node("Power", e, power()) : e;
	}

	private Noeud unary() throws ParseException
	{
		return accept("-") ? node("UnaryMinus", unary()) : postfix();
	}

	private Noeud postfix() throws ParseException
	{
		Noeud e = primary();
		while (true)
		{
			if (accept("~")) e = node("Inverse", e);
			else if (accept("("))
			{
				e = node("ArrayElement", e);
				for (Noeud a : expressions()) e.addChild(a);
				expect(")");
			}
			else if (accept("["))
			{
				e = node("Image", e, expression());
				expect("]");
			}
			else return e;
		}
	}

	private Noeud primary() throws ParseException
	{
		Token k = tok();
		if (k.kind == 'n')
		{
			try
			{
				Integer.parseInt(k.text);
			}
			catch (NumberFormatException e)
			{
				throw error("integer up to " + Integer.MAX_VALUE);
			}
			pos++;
			return leaf("Integer", k.text);
		}
		if (k.kind == 's')
		{
			pos++;
			return leaf("StringB", k.text);
		}
		Noeud e;
		switch (k.text)
		{
		case "(":
			pos++;
			boolean outer = inParens;
			inParens = true;
			try
			{
				e = expression();
				expect(")");
			}
			finally
			{
				inParens = outer;
			}
			return node("ExpressionParenthesis", e);
		case "{":
			pos++;
			if (accept("}")) return node("EmptySet");
			if (comprehensionAhead())
			{
				Noeud vars = listIdent();
				expect("|");
				Noeud p = predicate();
				expect("}");
				return node("ComprehensionSet", vars, p);
			}
			e = node("ExtensionSet", node("ListExpression", expressions()));
			expect("}");
			return e;
		case "[":
			pos++;
			if (accept("]")) return node("EmptySequence");
			e = node("ExtensionSequence", node("ListExpression", expressions()));
			expect("]");
			return e;
		case "%":
			pos++;
			return quantified("Lambda");
		case "SIGMA":
		case "PI":
			pos++;
			return quantified(k.text.equals("PI") ? "Pi" : "Sigma");
		case "UNION":
		case "INTER":
			pos++;
			return quantified(k.text.equals("UNION") ? "UnionQuantified" : "IntersectionQuantified");
		case "TRUE":
		case "FALSE":
			pos++;
			return leaf("Boolean", k.text);
		case "MAXINT":
		case "MININT":
			pos++;
			return leaf("Integer", k.text);
		case "NAT":
		case "NAT1":
		case "NATURAL":
		case "NATURAL1":
		case "INT":
		case "INTEGER":
			pos++;
			return leaf("IntegerSet", k.text);
		case "BOOL":
			pos++;
			return node("BooleanSet");
		case "STRING":
			pos++;
			return node("STRING");
		case "bool":
			pos++;
			expect("(");
			e = node("PredicateExpression", predicate());
			expect(")");
			return e;
		case "union":
		case "inter":
			pos++;
			expect("(");
			e = node(k.text.equals("union") ? "UnionGeneralized" : "IntersectionGeneralized", node("ListExpression", expressions()));
			expect(")");
			return e;
		case "prj1":
		case "prj2":
		case "iterate":
			pos++;
			expect("(");
			Noeud a = expression();
			expect(",");
			Noeud b = expression();
			expect(")");
			return node(k.text.equals("iterate") ? "Iterate" : k.text.equals("prj1") ? "Prj1" : "Prj2", a, b);
		default:
			String f = FUNCTIONS.get(k.text);
			if (f == null || k.kind != 'i') return name();
			pos++;
			expect("(");
			e = node(f, expression());
			expect(")");
			return e;
		}
	}

	/** After "{": x, y | ... */
	private boolean comprehensionAhead()
	{
		int p = pos;
		while (isName(at(p)))
		{
			p++;
			while (at(p).text.equals(".") && isName(at(p + 1))) p += 2;
			if (!at(p).text.equals(",")) return at(p).text.equals("|");
			p++;
		}
		return false;
	}

	/** OP x, y.(P | e) */
	private Noeud quantified(String name) throws ParseException
	{
		Noeud vars = boundVariables();
		expect("(");
		Noeud p = predicate();
		expect("|");
		Noeud e = expression();
		expect(")");
		return node(name, vars, p, e);
	}
}
