package bob.composant;

import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import tatibouet.bparser.Noeud;

/**
 * Holds the single predicate of a PROPERTIES clause. It must be set before Afficher or
 * ConstruireNoeud is called.
 */
public class TClauseProperties extends TClause
{
	private TPredicat Properties;

	public TClauseProperties()
	{
		super ();
	}
	
	public TClauseProperties(TPredicat pred)
	{
		super ();
		this.Properties = pred;
	}
	
	public void RangerProperties(TPredicat p)
	{
		this.Properties = p;
	}

	public TPredicat DonnerProperties()
	{
		return this.Properties;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause de proprietes
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("PROPERTIES\n\n");
		// The header is followed by a blank line, and the clause ends with exactly one newline
		// after the predicate.
		this.Properties.Afficher(writer,1);
		writer.write("\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud Properties generique 
     *@return Noeud a : noeud generique  Properties
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Properties");
    	// The predicate node is the only child of Properties.
    	a.addChild(this.Properties.ConstruireNoeud());   
       	return a;
	}



}
