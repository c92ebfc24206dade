package bob.composant;

import bob.substitution.TSubstitution;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import tatibouet.bparser.Noeud;

/**
 * Holds the single substitution of an INITIALISATION clause. It must be set before Afficher or
 * ConstruireNoeud is called.
 */
public class TClauseInitialisation extends TClause
{
	private TSubstitution Initialisation;

	public TClauseInitialisation ()
	{
		super ();
	}
	
	public TClauseInitialisation (TSubstitution sub)
	{
		super ();
		this.Initialisation = sub;
	}
	
	public void RangerInitialisation (TSubstitution sub)
	{
		this.Initialisation = sub;
	}

	public TSubstitution DonnerInitialisation ()
	{
		return this.Initialisation;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause d'initialisation B 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		// No blank line follows this header, unlike most other clauses. The four spaces indent the
		// first line of the substitution.
		writer.write("INITIALISATION\n    ");

		this.Initialisation.Afficher(writer,1);
		//Fin de clause
		writer.write("\n");
	}
	
	/**Methode :ConstruireNoeud() permet de retourner un noeud Initialisation generique 
     *@return Noeud a : noeud generique  Initialisation
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("Initialisation");
    	// The substitution node is the only child of Initialisation.
    	a.addChild(this.Initialisation.ConstruireNoeud());
       	return a;
	}
	
}
