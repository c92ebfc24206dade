package bob.composant;

import bob.expression.TExprIdentificateur;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
 * Holds the identifier list of a CONCRETE_VARIABLES clause. The list must be stored before
 * Afficher or ConstruireNoeud runs, since both iterate it.
 */
public class TClauseConcreteVariables extends TClause
{
	private Vector<TExprIdentificateur> ConcreteVariables;

	public TClauseConcreteVariables ()
	{
		super ();
	}
	
	public TClauseConcreteVariables (Vector<TExprIdentificateur> vvar)
	{
		super ();
		// The vector is kept by reference, not copied, so later changes made by the caller show up
		// here.
		this.ConcreteVariables = vvar;
	}
	
	public void RangerConcreteVariables (Vector<TExprIdentificateur> vvar)
	{
		this.ConcreteVariables = vvar;
	}

	public Vector<TExprIdentificateur> DonnerConcreteVariables ()
	{
		return this.ConcreteVariables;
	}
	
	/**Methode : Afficher() permet l'affichage de la clause de variables concretes 
   	 *@param writer : flux de sortie
   	 *@exception IOException
     */
 	public void Afficher(Writer writer) throws IOException, FileNotFoundException
	{	
		writer.write("CONCRETE_VARIABLES\n\n    ");
		
		// With identifiers v and w the output is the header, "v, w", then a newline. An empty list
		// leaves only the header and an indented empty line.
		for (int i=0; i<this.ConcreteVariables.size(); i++)
		{
			this.ConcreteVariables.elementAt(i).Afficher(writer);
			// Gestion de la Ponctuation entre les identificateurs
			if (i+1 != this.ConcreteVariables.size())
			{
				writer.write(", ");
			}
		}
		//Fin de clause
		writer.write("\n");
	}

	/**Methode :ConstruireNoeud() permet de retourner un noeud ConcreteVariables generique 
     *@return Noeud a : noeud generique  ConcreteVariables
     */
	public Noeud ConstruireNoeud ()
	{
		Noeud a = new Noeud ();
    	a.setNodeName("ConcreteVariables");
    	
    	Noeud b = new Noeud ();
    	// Identifiers sit under an intermediate ListIdent node, in vector order. An empty list
    	// still yields an empty ListIdent.
    	b.setNodeName("ListIdent");
    	
    	//Ajout des noeuds generique de chaque identificateur
    	for (int i=0; i<this.ConcreteVariables.size(); i++)
       	{
      		b.addChild(this.ConcreteVariables.elementAt(i).ConstruireNoeud());
    	}
       
       	a.addChild(b);
       	return a;
	}

}
