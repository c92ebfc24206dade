package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import tatibouet.bparser.Noeud;

/**
 * Holds the single identifier of a REFINES clause. There is no no-argument constructor, so the
 * identifier is passed at construction.
 */
public class TClauseRefines extends TClause
{
	private TExprIdentificateur Refines;

	public TClauseRefines (TExprIdentificateur comp)
	{
		super ();
		this.Refines = comp ;
	}

	public void RangerRefines(TExprIdentificateur d)
	{
		this.Refines = d;
	}

	public TExprIdentificateur DonnerRefines()
	{
		return this.Refines;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause de raffinements
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		// The refined name is printed alone on an indented line after a blank line.
		writer.write("REFINES\n\n    ");

		this.Refines.Afficher(writer);
		
		writer.write("\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud Refine generique 
     *@return Noeud a : noeud generique  Refine
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	// The node name is Refine, singular, unlike the REFINES keyword that Afficher prints.
    	a.setNodeName("Refine");
    	
    	a.addChild(this.Refines.ConstruireNoeud());       
       	return a;
	}

}
