package bob.composant;

import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import tatibouet.bparser.Noeud;

/**
 * Holds the single predicate of a CONSTRAINTS clause. It must be set before Afficher or
 * ConstruireNoeud is called.
 */
public class TClauseConstraints extends TClause
{
	private TPredicat Constraints;

	public TClauseConstraints()
	{
		super ();
	}
	
	public TClauseConstraints(TPredicat pred)
	{
		super ();
		this.Constraints = pred;
	}
	
	public void RangerConstraints(TPredicat p)
	{
		this.Constraints = p;
	}

	public TPredicat DonnerConstraints()
	{
		return this.Constraints;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause de contraintes 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("CONSTRAINTS\n  ");
		
		// Unlike Properties and Invariant, the predicate is printed without a second argument, and
		// no newline follows it.
		this.Constraints.Afficher(writer);
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud Constraints generique 
     *@return Noeud a : noeud generique  Constraints
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Constraints");
    	
    	
       	// The predicate node is the only child of Constraints.
       	a.addChild(this.Constraints.ConstruireNoeud());
       	return a;
	}

}
