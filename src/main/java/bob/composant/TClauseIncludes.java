package bob.composant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the component instances of an INCLUDES clause, kept by reference. The vector must be set
 * before display or node building.
 */
public class TClauseIncludes extends TClause
{
	private Vector<TInstanceComp> Includes;

	public TClauseIncludes ()
	{
		super ();
	}
	
	public TClauseIncludes (Vector<TInstanceComp> e)
	{
		super ();
		this.Includes = e;
	}
	
	public void RangerIncludes (Vector<TInstanceComp> e)
	{
		this.Includes = e;
	}

	public Vector<TInstanceComp> DonnerIncludes ()
	{
		return this.Includes;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause d'includes 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher (Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("INCLUDES\n\n    ");
		for (int i=0; i<this.Includes.size(); i++)
		{
			this.Includes.elementAt(i).Afficher(writer);
			// Instances are separated by a comma and a new line indented by four spaces, so each
			// one starts on its own line.
			if (i+1 != this.Includes.size())
			{
				writer.write(", ");
				writer.write("\n    ");
			}
		}
		writer.write("\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud Includes generique 
     *@return Noeud a : noeud generique  Includes
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Includes");
    	// Each instance node becomes a direct child of Includes, in vector order.
    	for (int i=0; i<this.Includes.size(); i++)
       	{
      		a.addChild((this.Includes.elementAt(i)).ConstruireNoeud());
    	}       
        return a;
	}

}
