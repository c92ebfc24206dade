package bob.composant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the component instances of an EXTENDS clause, kept by reference. The vector must be set
 * before display or node building.
 */
public class TClauseExtends extends TClause
{
	private Vector<TInstanceComp> Extends;

	public TClauseExtends()
	{
		super ();
	}
	
	public TClauseExtends(Vector<TInstanceComp> e)
	{
		super ();
		this.Extends = e;
	}
	
	public void RangerExtends(Vector<TInstanceComp> e)
	{
		this.Extends = e;
	}

	public Vector<TInstanceComp> DonnerExtends()
	{
		return this.Extends;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause d'entensions 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("EXTENDS\n\n    ");
		for (int i=0; i<this.Extends.size(); i++)
		{
			this.Extends.elementAt(i).Afficher(writer);
			// Instances are separated by a comma and a new line indented by four spaces, so each
			// one starts on its own line.
			if (i+1 != this.Extends.size())
			{
				writer.write(", ");
				writer.write("\n    ");
			}
		}
		writer.write("\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud Extends generique 
     *@return Noeud a : noeud generique  Extends
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Extends");
    	
       	// Each instance node becomes a direct child of Extends, in vector order.
       	for (int i=0; i<this.Extends.size(); i++)
       	{
      		a.addChild((this.Extends.elementAt(i)).ConstruireNoeud());
    	}
       
       	return a;
	}

}
