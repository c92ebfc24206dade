/*
 * Checks what a component can reach: eo and eox list the operations it exports, co and cox list
 * those it can call in the components it includes or imports, and vv lists the variables it sees.
 * The x forms print each operation's body as well as its header.
 */
package bob;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Exported, callable and visible names: eo, eox, co, cox and vv. */
class OperationsTest
{
	private static final String LOAD = "af Store.mch Shop.mch Acc.mch Acc_r.ref Acc_i.imp\n";

	private final Session s;

	OperationsTest() throws Exception
	{
		s = new Session("Store.mch", "Shop.mch", "Acc.mch", "Acc_r.ref", "Acc_i.imp");
	}

	@Test
	void eoListsOwnAndPromotedOperationHeaders() throws Exception
	{
		String out = s.run(LOAD + "eo Shop\neo Acc_r");
		// The expected listing puts count before Shop's sell.
		assertTrue(out.contains("Shop exported operations :\n___________________________\nnn <-- count = \nsell(pp) = \n"), out);
		assertTrue(out.contains("Acc_r exported operations :\n___________________________\ndeposit(aa) = \nwithdraw(aa) = \nbb <-- balance = \n"), out);
	}

	@Test
	void eoxShowsTheWholeOperations() throws Exception
	{
		String out = s.run(LOAD + "eox Store");
		assertTrue(out.contains("Store exported operations :\n___________________________\nadd(ii) = \n        PRE\n"
			+ "            ii : NAT & \n            card(items) < cap\n"), out);
		assertTrue(out.contains("nn <-- count = \n        nn := card(items)\n"), out);
	}

	@Test
	void coListsTheOperationsOfIncludedAndImportedComponents() throws Exception
	{
		String out = s.run(LOAD + "co Shop\nco Store");
		assertTrue(out.contains("Shop callable operations :\n___________________________\nadd(ii) = \nnn <-- count = \n"), out);
		// Store includes and imports nothing, so co prints the no-callable message.
		assertTrue(out.contains("No callable operations"), out);
	}

	@Test
	void coxGivesTheInstanceArgumentsToTheParameters() throws Exception
	{
		String out = s.run(LOAD + "cox Acc_i");
		// cap is replaced by 5, the argument Acc_i gives to Store.
		assertTrue(out.contains("Acc_i callable operations :\n___________________________\nadd(ii) = \n        PRE\n"
			+ "            ii : NAT & \n            card(items) < 5\n"), out);
	}

	@Test
	void vvListsTheVariablesOfIncludedComponentsThenOwnOnes() throws Exception
	{
		String out = s.run(LOAD + "vv Shop\nvv Acc_i");
		assertTrue(out.contains("Shop visible variables :\n___________________________\nitems\nsold\n"), out);
		// Variables of included components come first, so Store's items precedes Acc_i's ti.
		assertTrue(out.contains("Acc_i visible variables :\n___________________________\nitems\nti\n"), out);
	}
}
