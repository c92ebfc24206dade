package bob.composant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the set definitions of a SETS clause, kept by reference. The vector must be set before
 * display or node building.
 */
public class TClauseSets extends TClause
{
	private Vector<TDefEnsemble> Sets;

	public TClauseSets()
	{
		super ();
	}
	
	public TClauseSets(Vector<TDefEnsemble> d)
	{
		super ();
		this.Sets = d;
	}
	
	public void RangerSets(Vector<TDefEnsemble> d)
	{
		this.Sets = d;
	}

	public Vector<TDefEnsemble> DonnerSets()
	{
		return this.Sets;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause d'ensembles
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		// entete
		writer.write("SETS\n\n    ");

		// Affichage ensemble
		for (int i=0; i<this.Sets.size(); i++)
		{
			(this.Sets.elementAt(i)).Afficher(writer);
			
			// Every set is followed by a newline and a four-space indent, and " ;" is added only
			// between sets. The output therefore ends on an indented empty line, and an empty list
			// writes the header alone.
			if (i+1 != this.Sets.size())
				writer.write(" ;");

			writer.write("\n    ");
		}
	}
	/**Methode :ConstruireNoeud() permet de retourner un noeud Sets generique 
     *@return Noeud a : noeud generique  Sets
    */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Sets");
       	// Each set node becomes a direct child of Sets, in vector order.
       	for (int i=0; i<this.Sets.size(); i++)
       	{
      		a.addChild((this.Sets.elementAt(i)).ConstruireNoeud());
    	}
       
       	return a;
	}

}
