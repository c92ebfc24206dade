/*
 * Models a set predicate such as membership or inclusion, with a list of expressions on the left
 * and one expression on the right. The left list may be null. Free-name collection, substitution
 * and simplification check for null and then use the right member alone. Syntactic comparison,
 * printing and node building read the list without that check. Transforming methods build a new
 * TPredEnsemble from per-member results.
 */
package bob.predicat;

import bob.constantes.TOpEnsemble;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

// Les prédicats d'ensemble (in,etc..)
public class TPredEnsemble extends TPredicat
{

	private TOpEnsemble Operateur;
	/**
	 * Left operands, possibly null; printed comma-separated before the operator.
	 */
	private Vector<TExpression> MembreGauche;
	private TExpression MembreDroite;

	public TPredEnsemble(
			TOpEnsemble Op, 
			Vector<TExpression> ListeDesExpr, 
			TExpression Droite )
	{
		super();
		this.Operateur    = Op;
		this.MembreGauche = ListeDesExpr;
		this.MembreDroite = Droite;
	}

	public TOpEnsemble DonnerOperateur()
	{
		return this.Operateur;
	}

	public Vector<TExpression> DonnerMembreGauche()
	{
		return this.MembreGauche;
	}

	public TExpression DonnerMembreDroite()
	{
		return this.MembreDroite;
	}

	public Vector<TExprIdentificateur> ListeDesNomsLibres()
	{
		Vector<TExprIdentificateur> ListNomsLibres;

		if (this.MembreGauche != null )
		{
			// With a non-null list the first element is read directly, so the list must hold at
			// least one element here; an empty vector raises ArrayIndexOutOfBoundsException. The
			// free names of every element, and then of the right member, are merged in through
			// Util.FusionnerVecteurs.
			ListNomsLibres = this.MembreGauche.elementAt(0).ListeDesNomsLibres();

			for ( int i = 0; i < this.MembreGauche.size(); i++ )
			{   
				ListNomsLibres = Util.FusionnerVecteurs(this.MembreGauche.elementAt(i).ListeDesNomsLibres(), ListNomsLibres );   
			}
			
			ListNomsLibres = Util.FusionnerVecteurs( ListNomsLibres, this.MembreDroite.ListeDesNomsLibres() );
			return ListNomsLibres;
		}
		else
		{
			return this.MembreDroite.ListeDesNomsLibres();
		}

	}

	public TElementB Remplacer( TExprIdentificateur NomVar, TExpression NouvelleExp )
	{	
		Vector<TExpression> Gauche = this.MembreGauche;
		TExpression Droite = this.MembreDroite;

		// A null left list stays null. Otherwise each left element, like the right member below,
		// goes through Remplacer when NomVar is among its free names and is duplicated when it is
		// not.
		if ( this.MembreGauche != null )
		{
			Gauche = new Vector<TExpression> (1,1);

			for ( int i = 0; i < this.MembreGauche.size(); i++ )
			{
				if ( Util.ContientId( NomVar, this.MembreGauche.elementAt(i).ListeDesNomsLibres() ) )
				{
					Gauche.addElement( (TExpression)this.MembreGauche.elementAt(i).Remplacer( NomVar, NouvelleExp ) );
				}
				else
				{
					Gauche.addElement( (TExpression)this.MembreGauche.elementAt(i).Dupliquer() );
				}
			}
		}

		if ( Util.ContientId( NomVar, this.MembreDroite.ListeDesNomsLibres() ) )
		{
			Droite = (TExpression)this.MembreDroite.Remplacer( NomVar, NouvelleExp );
		}
		else
		{
			Droite =  (TExpression)this.MembreDroite.Dupliquer();
		}
		return new TPredEnsemble( this.Operateur, Gauche, Droite );

	}

	public TElementB Dupliquer()
	{
		return new TPredEnsemble(
				this.Operateur,
				Util.DupliquerListeExpr(this.MembreGauche),
				(TExpression)this.MembreDroite.Dupliquer() );
	}

	/**
	 * Nothing is evaluated here: each member is simplified on its own and the operator is kept, so
	 * even a membership test between literals stays a TPredEnsemble.
	 */
	public TPredicat Simplifier()
	{
		Vector<TExpression> Gauche = new Vector<TExpression> ();

		if ( this.MembreGauche == null )
			return ( new TPredEnsemble( this.Operateur, null, this.MembreDroite.Simplifier() ) );

		for ( int i=0; i<this.MembreGauche.size(); i++ )
		{
			Gauche.addElement(this.MembreGauche.elementAt(i).Simplifier());
		}
		return ( new TPredEnsemble( this.Operateur, Gauche, this.MembreDroite.Simplifier() ) );
	}

	public boolean EstSyntaxEgal(TPredicat p)
	{
		if (p instanceof TPredEnsemble)
		{
			TPredEnsemble c = (TPredEnsemble)p;
			if (this.Operateur == c.DonnerOperateur())
			{
				// Members are compared pairwise in order after the size check, so the same
				// expressions listed in another order count as different.
				if (this.MembreGauche.size() == c.DonnerMembreGauche().size())
				{
					for (int i=0;i<this.MembreGauche.size(); i++)
					{
						if (!this.MembreGauche.elementAt(i).EstSyntaxEgal(c.DonnerMembreGauche().elementAt(i)))
						{
							return false;
						}
						
					}
					return this.MembreDroite.EstSyntaxEgal(c.DonnerMembreDroite());
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	public void Afficher( Writer sortie ) throws IOException, FileNotFoundException
	{
		// Left elements a and b print as "a, b" followed by the operator and the right member;
		// unlike TExprSequence, no brackets are written.
		for ( int i = 0; i < this.MembreGauche.size(); i++ )
		{
			this.MembreGauche.elementAt(i).Afficher( sortie );

			if ( i+1 != this.MembreGauche.size() )
			{
				sortie.write(", ");
			}
		}
		this.Operateur.Afficher   ( sortie );
		this.MembreDroite.Afficher( sortie );
	}

	public void Afficher( Writer sortie, int nombretab ) throws IOException, FileNotFoundException
	{

        // Same output as Afficher(Writer), preceded by the indentation from Util.Tabuler.
        sortie.write( Util.Tabuler(nombretab) );
		for ( int i = 0; i < this.MembreGauche.size(); i++ )
		{
			this.MembreGauche.elementAt(i).Afficher( sortie );

			if ( i+1 != this.MembreGauche.size() )
			{
				sortie.write(", ");
			}
		}
		this.Operateur.Afficher   ( sortie );
		this.MembreDroite.Afficher( sortie );
	}

	public Noeud ConstruireNoeud()
	{
		Noeud element = new Noeud();

		// An operator other than the six tested here leaves the node name unset. The left list
		// becomes a ListExpression child, even when empty, followed by the right member's node.
		if(this.Operateur == TOpEnsemble.APPARTIENT)
		{
			element.setNodeName("In");
		}
		else if(this.Operateur == TOpEnsemble.NON_APPARTIENT)
		{
			element.setNodeName("NotSetMemberShip");
		}
		else if(this.Operateur == TOpEnsemble.INCLUS)
		{
			element.setNodeName("Subset");
		}
		else if(this.Operateur == TOpEnsemble.NON_INCLUS)
		{
			element.setNodeName("Notsubset");
		}
		else if(this.Operateur == TOpEnsemble.STRICT_INCLUS)
		{
			element.setNodeName("StrictSubset");
		}
		else if(this.Operateur == TOpEnsemble.NON_STRICT_INCLUS)
		{
			element.setNodeName("NotStrictSubset");
		}
		//On construit la liste des expressions du membre gauche
		Noeud listeExpression = new Noeud();
		listeExpression.setNodeName("ListExpression");
		for(int i=0; i<this.MembreGauche.size();i++)
		{
			listeExpression.addChild(this.MembreGauche.elementAt(i).ConstruireNoeud());
		}
		element.addChild(listeExpression);
		element.addChild(this.MembreDroite.ConstruireNoeud());
		return element;
	}
}
