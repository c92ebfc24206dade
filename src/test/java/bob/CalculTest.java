/*
 * Checks the shell's computations on B operations by running command files through a Session and
 * searching what it prints: ps for the primitive form of a substitution, ss for the simplified
 * form, wp for the invariant and its weakest precondition, and op for PRD, TRM and FIS. Each test
 * loads components with af, sometimes after writing extra machines into the session's folder. It
 * then matches exact text, indentation and line breaks included, so a change to the printed layout
 * fails these checks as surely as a change to the computation. Every assertion passes the whole
 * output as its message, which shows what was printed when a match fails.
 */
package bob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Computations on operations: ps, ss, wp and op, for every operation or the one named. */
class CalculTest
{
	/**
	 * JUnit Jupiter builds a new instance for each test method by default, so each test gets its
	 * own temporary folder and project file.
	 */
	private final Session s;

	CalculTest() throws Exception
	{
		// Only these three resource files are copied; tests that need other components write them
		// into the folder with s.write before running.
		s = new Session("Store.mch", "Shop.mch", "Acc.mch");
	}

	@Test
	void psGivesThePrimitiveForm() throws Exception
	{
		// Session.run appends quit, so the run ends after ps has printed.
		String out = s.run("af Acc.mch\nps Acc deposit");
		assertTrue(out.contains("primitive substitution :\n    PRE\n        aa : NAT & \n        total + aa <= limit\n"
			+ "    THEN\n        total, lastd := total + aa, aa\n    END\n"), out);
		// With an operation name given, ps prints only that operation, so the other operation of
		// Acc must not appear.
		assertFalse(out.contains("withdraw"), out);
	}

	@Test
	void psOfASequenceAndOfASelectWithElse() throws Exception
	{
		s.write("Seq.mch", "MACHINE Seq VARIABLES xx, yy INVARIANT xx : NAT & yy : NAT INITIALISATION xx, yy := 0, 0\n"
			+ "OPERATIONS op1 = BEGIN xx := 1 ; yy := xx END ; op2 = BEGIN xx, yy := yy + 1, xx ; xx := xx * yy END END\n");
		String out = s.run("af Seq.mch Acc.mch\nps Seq\nps Acc withdraw");
		// op1 runs xx := 1 and then yy := xx; the sequence folds into one multiple assignment in
		// which yy takes the 1 that xx has just received.
		assertTrue(out.contains("primitive substitution :\n    xx, yy := 1, 1\n"), out);
		// For op2, the first step gives xx = yy + 1 and yy = xx. The second step multiplies the
		// new xx by the new yy, giving (yy + 1) * xx, and the variables come out in the order yy,
		// xx.
		assertTrue(out.contains("primitive substitution :\n    yy, xx := xx, (yy + 1) * xx\n"), out);
		// withdraw becomes a CHOICE of two SELECTs; the second one guards skip with the negated
		// condition, so exactly one branch is enabled.
		assertTrue(out.contains("primitive substitution :\n    CHOICE\n        SELECT\n            aa <= total\n"), out);
		assertTrue(out.contains("    OR\n        SELECT\n            not(aa <= total)\n        THEN\n            skip\n        END\n    END\n"), out);
	}

	@Test
	void psKeepsTheValueAssignedToAFunctionOfABinaryArgument() throws Exception
	{
		s.write("Fn.mch", "MACHINE Fn VARIABLES gg, hh INVARIANT gg : NAT * NAT --> NAT & hh : NAT --> NAT\n"
			+ "INITIALISATION gg := (NAT * NAT) * {0} || hh := NAT * {1}\n"
			+ "OPERATIONS set(a, b) = PRE a : NAT & b : NAT THEN gg(a, b) := 1 || hh(a + 1) := b END END\n");
		String out = s.run("af Fn.mch\nps Fn set");
		// The assignment to gg(a, b) becomes an override of gg by a maplet whose argument is the
		// pair a |-> b, while hh(a + 1) keeps a single argument.
		assertTrue(out.contains("gg, hh := gg <+ {(a |-> b) |-> 1}, hh <+ {(a + 1) |-> b}\n"), out);
	}

	@Test
	void psAndWpRenameBoundNamesFreshlyAndKeepACaseElse() throws Exception
	{
		s.write("Inner.mch", "MACHINE Inner VARIABLES xx, yy_1 INVARIANT xx : NAT & yy_1 : NAT INITIALISATION xx, yy_1 := 0, 0 OPERATIONS\n"
			+ "put(pp) = ANY yy WHERE yy : NAT THEN xx := pp + yy + yy_1 END ;\n"
			+ "var(pp) = VAR yy IN yy := 1 ; xx := pp + yy + yy_1 END ; sel(pp) = CASE pp OF EITHER 0 THEN xx := 1 ELSE xx := 2 END END END\n");
		s.write("Outer.mch", "MACHINE Outer INCLUDES Inner VARIABLES yy, zz INVARIANT yy : NAT & zz : NAT INITIALISATION yy, zz := 0, 0\n"
			+ "OPERATIONS go = put(yy) ; go2 = var(yy) ;\n"
			+ "go3 = BEGIN zz := yy ; ANY yy WHERE yy : NAT THEN zz := zz + yy + yy_1 END END ; go4 = sel(zz) END\n");
		s.write("Qq.mch", "MACHINE Qq VARIABLES ss, yy, zz, kk, kk_1 INVARIANT ss <: NAT & yy : NAT & zz : NAT & kk : NAT & kk_1 : NAT\n"
			+ "& !(kk).(kk : ss => kk <= yy + kk_1) INITIALISATION ss, yy, zz, kk, kk_1 := {}, 0, 0, 0, 0 OPERATIONS op1 = yy := kk ;\n"
			+ "op2 = BEGIN zz := kk ; yy := SIGMA(kk).(kk : 1..3 | kk + zz + kk_1) ; ss := {kk | kk : NAT & kk < zz + kk_1} END ;\n"
			+ "op3 = zz := kk || ANY kk WHERE kk : NAT THEN yy := kk + kk_1 END ; op4 = ANY kk WHERE kk : NAT THEN yy := kk + kk_1 END || zz := kk END\n");
		// In Qq, kk and kk_1 are variables, and kk is also bound inside quantifiers, SIGMA, a set
		// comprehension and ANY, which forces renaming wherever kk is substituted.
		String out = s.run("af Inner.mch Outer.mch Qq.mch\nps Outer\nwp Qq op1\nps Qq op2\nps Qq op3\nps Qq op4");
		// In Outer, put(yy) passes Outer's yy as pp while Inner's ANY also binds yy. Because yy_1
		// is already a variable of Inner, the bound yy becomes yy_2, the first suffix not in use.
		assertTrue(out.contains("            yy_2 : NAT\n        THEN\n            xx := yy + yy_2 + yy_1\n"), out);
		// The VAR local is renamed in the same way, and the sequence inside it folds into one
		// assignment.
		assertTrue(out.contains("    VAR yy_2 IN\n        yy_2, xx := 1, yy + 1 + yy_1\n"), out);
		assertTrue(out.contains("            yy_2 : NAT\n        THEN\n            zz := yy + yy_2 + yy_1\n"), out);
		// sel(zz) keeps its ELSE branch as a SELECT guarded by the negation of zz : {0}.
		assertTrue(out.contains("            not(zz : {0})\n        THEN\n            xx := 2\n"), out);
		// wp of op1 replaces yy by kk inside the invariant, so the universally bound kk must
		// become kk_2 to keep the variable kk free.
		assertTrue(out.contains("    !(kk_2).(\n        kk_2 : ss\n     => \n        kk_2 <= kk + kk_1\n"), out);
		assertTrue(out.contains("SIGMA kk_2.(kk_2 : 1..3 | kk_2 + kk + kk_1), {kk_2 | kk_2 : NAT & \n  kk_2 < kk + kk_1}\n"), out);
		// op3 and op4 write the same parallel parts in opposite orders, and the assigned variables
		// keep each order.
		assertTrue(out.contains("            zz, yy := kk, kk_2 + kk_1\n") && out.contains("            yy, zz := kk_2 + kk_1, kk\n"), out);
	}

	@Test
	void ssJoinsNestedPreconditions() throws Exception
	{
		s.write("Pre.mch", "MACHINE Pre VARIABLES xx, yy INVARIANT xx : NAT & yy : NAT INITIALISATION xx, yy := 0, 0\n"
			+ "OPERATIONS op1 = PRE xx > 0 THEN PRE yy > 0 THEN xx := yy END END END\n");
		String out = s.run("af Pre.mch\nss Pre op1");
		// The two nested PREs become one PRE whose condition is the conjunction, with the outer
		// condition first.
		assertTrue(out.contains("simplified substitution :\n    PRE\n        xx > 0 & \n        yy > 0\n    THEN\n        xx := yy\n    END\n"), out);
	}

	@Test
	void wpGivesTheInvariantAndItsWeakestPrecondition() throws Exception
	{
		String out = s.run("af Store.mch\nwp Store");
		// Each operation's weakest precondition is its own precondition conjoined with the
		// invariant in which items is replaced by items \/ {ii}.
		assertTrue(out.contains("Invariant :    items <: NAT & \n    card(items) <= cap\n"), out);
		assertTrue(out.contains("Plus faible precondition :\n    (\n        ii : NAT & \n        card(items) < cap\n    ) & \n"
			+ "    (\n        (items \\/ {ii}) <: NAT & \n        card((items \\/ {ii})) <= cap\n    )\n"), out);
		// count only reads items, so its weakest precondition is the invariant unchanged.
		assertTrue(out.contains("Substitution :\n    nn := card(items)\n\nPlus faible precondition :\n    items <: NAT & \n"), out);
	}

	@Test
	void opGivesPrdTrmAndFis() throws Exception
	{
		String out = s.run("af Acc.mch\nop Acc deposit");
		// PRD is the precondition implying the before-after predicate, in which primed names stand
		// for the values after the operation.
		assertTrue(out.contains("PRD :\n    (\n        (\n            aa : NAT & \n            total + aa <= limit\n        )\n         => \n"
			+ "        (\n            total' = (total + aa) & \n            lastd' = aa\n        )\n    )\n"), out);
		assertTrue(out.contains("TRM :\n    (\n        aa : NAT & \n        total + aa <= limit\n    )\n"), out);
		assertTrue(out.contains("FIS :\n    0=0\n"), out);
	}

	@Test
	void opOfACallReplacesItByTheCalledOperation() throws Exception
	{
		String out = s.run("af Store.mch Shop.mch\nop Shop sell");
		// sell's TRM conjoins its own precondition with that of the called add, in which cap is
		// replaced by 10, the argument Shop gives to Store.
		assertTrue(out.contains("TRM :\n    (pp : NAT) & \n    (\n        pp : NAT & \n        card(items) < 10\n    )\n"), out);
	}

	@Test
	void aComponentWithoutOperationsOrInvariant() throws Exception
	{
		s.write("Empty.mch", "MACHINE Empty END\n");
		String out = s.run("af Empty.mch\nps Empty\nss Empty\nwp Empty");
		assertTrue(out.contains("No invariant"), out);
		// split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
		// counts every "No operation" message, one each for ps, ss and wp, even if one ends the
		// output.
		assertEquals(3, out.split("No operation", -1).length - 1, out);
	}
}
