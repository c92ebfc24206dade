package bob.composant;

import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import tatibouet.bparser.Noeud;

/**
 * Holds the single predicate of an INVARIANT clause. It must be set before Afficher or
 * ConstruireNoeud is called.
 */
public class TClauseInvariant extends TClause
{
	private TPredicat Invariant;

	public TClauseInvariant ()
	{
		super ();
	}
	
	public TClauseInvariant (TPredicat invariant)
	{
		super ();
		this.Invariant = invariant;
	}
	
	public void RangerInvariant (TPredicat invariant)
	{
		this.Invariant = invariant;
	}

	public TPredicat DonnerInvariant ()
	{
		return this.Invariant;
	}
	
	/**Methode : Afficher() permet l'affichage de l'invariant
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("INVARIANT\n\n");
		// The header is followed by a blank line, and the clause ends with exactly one newline
		// after the predicate.
		this.Invariant.Afficher(writer,1);
 		writer.write("\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud Invariant generique 
     *@return Noeud a : noeud generique  Invariant
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Invariant");
    	a.addChild(this.Invariant.ConstruireNoeud());
       
       	return a;
	}

}
