package bob.composant;

import bob.elementB.TElementB;

/**
 * Modélisation d'une clause B Abstraite
 */
public abstract class TClause extends TElementB 
{
	/**
	 * Abstract base that every clause class shown here extends; it adds nothing to TElementB.
	 */
	public TClause ()
	{
		super ();
	}
}
