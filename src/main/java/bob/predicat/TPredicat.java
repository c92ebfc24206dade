/*
 * Base of all predicates: by default Simplifier returns a copy and EstSyntaxEgal answers false.
 */
package bob.predicat;

import bob.elementB.TElementB;

public abstract class TPredicat extends TElementB
{

    public TPredicat Simplifier()
    {
	return (TPredicat) this.Dupliquer();
    }

    public boolean EstSyntaxEgal(TPredicat Pred)
    {
	return false;
    }

}
