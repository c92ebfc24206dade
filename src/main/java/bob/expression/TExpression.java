package bob.expression;

import bob.elementB.TElementB;

/**
 * Classe abstraite d'expression
 * @extends TElementB
 *
 */
public abstract class TExpression extends TElementB{

	/**
	 * Fonction de simplification (par défaut renvoie une copie)
	 */
	public TExpression Simplifier()
	{
		// Subclasses with no simplification rule inherit this copy, so the result is never this
		// same object.
		return (TExpression) this.Dupliquer();
	}
	
	/**Indique si l'expression specifiee est syntaxiquement semblable 
	 * a l'expression courante
	 */
	public boolean EstSyntaxEgal(TExpression p)
	{
		// Default is false, so unless a subclass overrides this, a=a on it is not reduced to VRAI.
		return false;
	}
	
}
