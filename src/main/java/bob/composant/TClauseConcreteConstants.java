package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the identifier list of a CONCRETE_CONSTANTS clause. The list must be stored before
 * Afficher or ConstruireNoeud runs, since both iterate it.
 */
public class TClauseConcreteConstants extends TClause
{
	private Vector<TExprIdentificateur> ConcreteConstants;

	public TClauseConcreteConstants ()
	{
		super ();
	}
	
	public TClauseConcreteConstants (Vector<TExprIdentificateur> vvar)
	{
		super ();
		// The vector is kept by reference, not copied, so later changes made by the caller show up
		// here.
		this.ConcreteConstants = vvar;
	}
		
	public void RangerConcreteConstants (Vector<TExprIdentificateur> vvar)
	{
		this.ConcreteConstants= vvar;
	}

	public Vector<TExprIdentificateur> DonnerConcreteConstants ()
	{
		return this.ConcreteConstants;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause de constantes concretes 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("CONCRETE_CONSTANTS\n\n    ");
		
		// With identifiers c1 and c2 the output is the header, "c1, c2", then a newline. An empty
		// list leaves only the header and an indented empty line.
		for (int i=0; i<this.ConcreteConstants.size(); i++)
		{
			this.ConcreteConstants.elementAt(i).Afficher(writer);
			// Gestion de la Ponctuation entre les identificateurs
			if (i+1 != this.ConcreteConstants.size())
			{
				writer.write(", ");
			}
		}
		//Fin de clause
		writer.write("\n");
	}
	
	/**Methode :ConstruireNoeud() permet de retourner un noeud ConcreteConstants generique 
     *@return Noeud a : noeud generique  ConcreteConstants
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("ConcreteConstants");
    	
    	Noeud b = new Noeud ();
    	// Identifiers sit under an intermediate ListIdent node, in vector order. An empty list
    	// still yields an empty ListIdent.
    	b.setNodeName("ListIdent");
    	
    	//Ajout des noeuds generique de chaque identificateur
    	for (int i=0; i<this.ConcreteConstants.size(); i++)
       	{
      		b.addChild(this.ConcreteConstants.elementAt(i).ConstruireNoeud());
    	}
       
       	a.addChild(b);
       	return a;
	}

}
