/*
 * Represents a sequence of expressions written in extension and carries the tree operations every
 * expression has: deep copy, free-name collection, substitution, simplification, printing and
 * conversion to a parser node. Each transforming method walks the elements in order and builds a
 * new TExprSequence from the per-element results, leaving the receiver unchanged. The vector given
 * to the constructor is held as is, and DonnerListeVal hands out that same vector.
 */
package bob.expression;

import bob.elementB.TElementB;
import bob.elementB.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TExprSequence extends TExpression{

	private Vector<TExpression> ListeValeurs;
	
	public TExprSequence( Vector<TExpression> L )
	{
		super();
		this.ListeValeurs = new Vector<TExpression>();
		// The caller's vector itself is kept, so later changes the caller makes to it show up in
		// this sequence.
		this.ListeValeurs = L;
	}
	
	public TExpression TExprSequenceVide()
	{
		return new TExprSequence( new Vector<TExpression>() );
	}


	public Vector<TExpression> DonnerListeVal()
	{
		return 	this.ListeValeurs;
	}


	public boolean EstVide()
	{
		return this.ListeValeurs.isEmpty(); 
	}


	/**
	 * Each element is duplicated through its own Dupliquer, so the copy shares no element with
	 * this sequence.
	 */
	public TElementB Dupliquer()
	{
		Vector<TExpression> Res = new Vector<TExpression>();

		for ( int i = 0; i < this.ListeValeurs.size(); i++ )
		{
			Res.addElement((TExpression)this.ListeValeurs.elementAt(i).Dupliquer());
		}
		return new TExprSequence( Res );
	}

	/**
	 * An empty sequence gives null, not an empty vector; otherwise the first element's free names
	 * are merged with each following element's through Util.FusionnerVecteurs.
	 */
	public Vector<TExprIdentificateur> ListeDesNomsLibres()
	{
		Vector<TExprIdentificateur> Resultat;
		if ( this.ListeValeurs.isEmpty() )
		{
			return null;
		}	
		else 
		{
			Resultat = this.ListeValeurs.elementAt(0).ListeDesNomsLibres(); 
			for ( int i = 1; i < this.ListeValeurs.size(); i++ )
			{
				Resultat =  Util.FusionnerVecteurs ( Resultat, 
						this.ListeValeurs.elementAt(i).ListeDesNomsLibres() );
			}
			return Resultat;
		}
	}


	/**
	 * Only elements whose free names include NomVar go through Remplacer; the others are
	 * duplicated rather than shared.
	 */
	public TElementB Remplacer(TExprIdentificateur NomVar, TExpression NouvelleExp)
	{

		if ( this.ListeValeurs.isEmpty() )
		{
			return new TExprSequence( new Vector<TExpression>() );
		}
		else
		{
			Vector<TExpression> ListeValeurs;
			ListeValeurs = new Vector<TExpression> (1,1);
			
			for ( int i = 0; i < this.ListeValeurs.size(); i++ )
			{
				if ( Util.ContientId( NomVar, 
						this.ListeValeurs.elementAt(i).ListeDesNomsLibres() ) )
				{
					ListeValeurs.addElement(
							(TExpression)this.ListeValeurs.elementAt(i).Remplacer( NomVar, NouvelleExp ) );
				}
				else
				{
					ListeValeurs.addElement((TExpression)this.ListeValeurs.elementAt(i).Dupliquer());
				}
			}		      
			return new TExprSequence( ListeValeurs );
		}
	}

	
	public TExpression Simplifier()
	{
		if ( this.ListeValeurs.isEmpty() )
		{
			return new TExprSequence( new Vector<TExpression>() );
		}
		else
		{
			Vector<TExpression> ListeValeurs = new Vector<TExpression>();
			
			for ( int i = 0; i < this.ListeValeurs.size(); i++ )
			{
				// Simplification is per element and drops nothing, so the result keeps this
				// sequence's length.
				ListeValeurs.addElement(this.ListeValeurs.elementAt(i).Simplifier());
			}
			return new TExprSequence( ListeValeurs );
		}
	}


	public void Afficher(Writer sortie) throws IOException, FileNotFoundException
	{

		sortie.write("[");
		for ( int i = 0; i < this.ListeValeurs.size(); i++ )
		{
			this.ListeValeurs.elementAt(i).Afficher(sortie);
			// No comma follows the last element: elements a, b, c print as "[a,b,c]" and the empty
			// sequence as "[]".
			if ( i+1 != this.ListeValeurs.size() )
			{
				sortie.write(",");
			}
		}
		sortie.write("]");
	}
	
	public Noeud ConstruireNoeud()
	{
		Noeud element = new Noeud();
		// An empty sequence becomes a single EmptySequence node; otherwise an ExtensionSequence
		// node gets one ListExpression child holding the elements' nodes in order.
		if(this.ListeValeurs.isEmpty())
		{
			element.setNodeName("EmptySequence",null);
		}else
		{
			element.setNodeName("ExtensionSequence");
			//On construit la liste des expressions contenues dans la séquence
			Noeud listeExpression = new Noeud();
			listeExpression.setNodeName("ListExpression");
			for(int i=0; i<this.ListeValeurs.size();i++)
			{
				listeExpression.addChild(this.ListeValeurs.elementAt(i).ConstruireNoeud());
			}
			element.addChild(listeExpression);
		}
		return element;
	}
}
