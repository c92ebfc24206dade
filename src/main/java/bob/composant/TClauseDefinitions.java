package bob.composant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the definitions of a DEFINITIONS clause, kept by reference. The vector must be set before
 * ConstruireNoeud runs.
 */
public class TClauseDefinitions extends TClause
{
	private Vector<TDefinition> Definitions;

	public TClauseDefinitions()
	{
		super ();
	}
	
	public TClauseDefinitions(Vector<TDefinition> d)
	{
		super ();
		this.Definitions = d;
	}
	
	public void RangerDefinitions(Vector<TDefinition> d)
	{
		this.Definitions = d;
	}

	public Vector<TDefinition> DonnerDefinitions()
	{
		return this.Definitions;
	}
	
	/**Methode : Afficher() n'affiche rien pour la clause de definitions 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud Definitions generique 
     *@return Noeud a : noeud generique  Definitions
     */
	public Noeud ConstruireNoeud ()
	{
		// Nodes are built for every definition even though Afficher prints nothing, so the node
		// tree is the only output of this clause.
		Noeud a = new Noeud ();
    	a.setNodeName("Definitions");
       	for (int i=0; i<this.Definitions.size(); i++)
       	{
      		a.addChild((this.Definitions.elementAt(i)).ConstruireNoeud());
    	}
       
       	return a;
	}

}
