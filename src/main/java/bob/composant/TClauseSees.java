package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the identifiers of a SEES clause, kept by reference. The vector must be set before
 * Afficher or ConstruireNoeud runs.
 */
public class TClauseSees extends TClause
{
	private Vector<TExprIdentificateur> Sees;

	public TClauseSees()
	{
		super ();
	}
	
	public TClauseSees(Vector<TExprIdentificateur> vvar)
	{
		super ();
		this.Sees = vvar;
	}
	
	public void RangerSees(Vector<TExprIdentificateur> vvar)
	{
		this.Sees = vvar;
	}

	public Vector<TExprIdentificateur> DonnerSees()
	{
		return this.Sees;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause de visions 
   	 *@param writer : flux de sortie
   	 *@exception IOException
    */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("SEES\n\n    ");
		
		// With identifiers m1 and m2 the output is the header, "m1, m2", then a newline. An empty
		// list leaves an indented empty line.
		for (int i=0; i<this.Sees.size(); i++)
		{
			this.Sees.elementAt(i).Afficher(writer);

			// Gestion de la Ponctuation entre les identificateurs
			if (i+1 != this.Sees.size())
			{
				writer.write(", ");
			}
		}
		
		//Fin de clause
		writer.write("\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud Sees generique 
     *@return Noeud a : noeud generique  Sees
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Sees");
    	
       	// Unlike the constants and variables clauses, identifiers go directly under Sees, with no
       	// ListIdent node.
       	for (int i=0; i<this.Sees.size(); i++)
       	{
      		a.addChild(this.Sees.elementAt(i).ConstruireNoeud());
    	}
       
       	return a;
	}

}
