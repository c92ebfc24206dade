package bob.composant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the component instances of an IMPORTS clause, kept by reference. The vector must be set
 * before display or node building.
 */
public class TClauseImports extends TClause
{
	private Vector<TInstanceComp> Imports;

	public TClauseImports()
	{
		super ();
	}
	
	public TClauseImports(Vector<TInstanceComp> e)
	{
		super ();
		this.Imports = e;
	}
	
	public void RangerImports(Vector<TInstanceComp> e)
	{
		this.Imports = e;
	}

	public Vector<TInstanceComp> DonnerImports()
	{
		return this.Imports;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause d'imports 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("IMPORTS\n\n    ");
		for (int i=0; i<this.Imports.size(); i++)
		{
			this.Imports.elementAt(i).Afficher(writer);
			// Instances are separated by a comma and a new line indented by four spaces, so each
			// one starts on its own line.
			if (i+1 != this.Imports.size())
			{
				writer.write(", ");
				writer.write("\n    ");
			}
		}
		writer.write("\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud Imports generique 
     *@return Noeud a : noeud generique  Imports
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Imports");
    	
       	// Each instance node becomes a direct child of Imports, in vector order.
       	for (int i=0; i<this.Imports.size(); i++)
       	{
      		a.addChild((this.Imports.elementAt(i)).ConstruireNoeud());
    	}
       
       	return a;
	}

}
