/*
 * Models a binary comparison between two expressions and, in Simplifier, evaluates or rewrites it.
 * Both sides are simplified first. When both become integer, boolean or string literals, the
 * comparison can be decided into TPredConst.VRAI or FAUX. A comparison between a predicate-valued
 * expression and a boolean literal becomes that predicate, its negation or a constant. Anything
 * left is rebuilt as a new comparison, except that /= is recast as a negated equality and an
 * equality between syntactically equal sides becomes VRAI.
 */
package bob.predicat;

import bob.constantes.TOpComparaison;
import bob.constantes.TOpLogique;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprBoolLitt;
import bob.expression.TExprBoolPred;
import bob.expression.TExprChaineLitt;
import bob.expression.TExprEntierLitt;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

// Les prédicats de comparaison : <=, <, >=, >, /= , =
// Note : le prédicat P1 > P2 est equivalent à P2 < P1
public class TPredComparaison extends TPredicat
{

	/**
	 * INFERIEUR and SUPERIEUR are the non-strict forms, tested with <= and >= in Simplifier and
	 * named LessThanOrEqual and GreatherThanOrEqual in ConstruireNoeud.
	 */
	private TOpComparaison Operateur;
	private TExpression MembreGauche;
	private TExpression MembreDroite ;

	public TPredComparaison(
			TOpComparaison Op, 
			TExpression ExpGauche, 
			TExpression ExpDroite )
	{

		this.Operateur    = Op;
		this.MembreGauche = ExpGauche;
		this.MembreDroite = ExpDroite;
	}

	public TOpComparaison DonnerOperateur()
	{
		return this.Operateur;
	}

	public TExpression DonnerMembreGauche()
	{
		return this.MembreGauche;
	}

	public TExpression DonnerMembreDroite()
	{
		return this.MembreDroite;
	}

	public TElementB Dupliquer()
	{
		return new TPredComparaison(
				this.Operateur,
				(TExpression)this.MembreGauche.Dupliquer(),
				(TExpression)this.MembreDroite.Dupliquer() );
	}

	public TPredicat Simplifier()
	{
		// Every later test looks at these simplified operands, not at the stored members.
		TExpression    ExpGauche = this.MembreGauche.Simplifier();
		TExpression    ExpDroite = this.MembreDroite.Simplifier();
		TOpComparaison Op        = this.Operateur;
		int            val1,val2 ;
		String         String1,String2;


		// Interpretation
		if ( ( ExpGauche instanceof TExprEntierLitt ) && ( ExpDroite instanceof TExprEntierLitt ) )
		{
			// Example: 3 INFERIEUR 3 gives VRAI because INFERIEUR is tested with <=, while 3
			// STRICT_INFERIEUR 3 gives FAUX.
			val1 = ((TExprEntierLitt)ExpGauche).DonnerValeur();
			val2 = ((TExprEntierLitt)ExpDroite).DonnerValeur();

			if ( Op == TOpComparaison.EGAL )
			{
				return( val1 == val2 ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}
			else if ( Op == TOpComparaison.DIFFERENT )
			{
				return( val1 != val2 ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}
			else if  ( Op == TOpComparaison.INFERIEUR )
			{			
				return ( val1 <= val2 ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}
			else if ( Op == TOpComparaison.SUPERIEUR )
			{
				return ( val1 >= val2 ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}
			else if ( Op == TOpComparaison.STRICT_INFERIEUR )
			{
				return ( val1 < val2 ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}
			else if ( Op == TOpComparaison.STRICT_SUPERIEUR )
			{
				return( val1 > val2 ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}
		}

		else if ( ( ExpGauche instanceof TExprBoolLitt ) && ( ExpDroite instanceof TExprBoolLitt ) )
		{
			boolean val1bool = ((TExprBoolLitt)ExpGauche).DonnerValeur();
			boolean val2bool = ((TExprBoolLitt)ExpDroite).DonnerValeur();

			if ( Op == TOpComparaison.EGAL )
			{
				return ( val1bool == val2bool ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}
			else if ( Op == TOpComparaison.DIFFERENT )
			{
				return ( val1bool != val2bool ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}		
			// On considere que TRUE > FALSE, puisque on sait que : FALSE = 0 et TRUE = 1.
			else if  ( Op == TOpComparaison.INFERIEUR )
			{			
				// Only TRUE <= FALSE is false, so the other three pairs give VRAI.
				return ( val1bool == true && val2bool == false ? (TPredicat)TPredConst.FAUX : (TPredicat)TPredConst.VRAI );
			}
			else if ( Op == TOpComparaison.SUPERIEUR )
			{
				return ( val1bool == false && val2bool == true ? (TPredicat)TPredConst.FAUX : (TPredicat)TPredConst.VRAI );
			}
			else if ( Op == TOpComparaison.STRICT_INFERIEUR )
			{
				// The strict order holds only for FALSE < TRUE.
				return ( val1bool == false && val2bool == true ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}
			else if ( Op == TOpComparaison.STRICT_SUPERIEUR )
			{
				return ( val1bool == true && val2bool == false ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}
		}
		
		else if ( ( ExpGauche instanceof TExprChaineLitt ) && ( ExpDroite instanceof TExprChaineLitt ) )
		{
			// Strings are decided only for EGAL and DIFFERENT, using String.equals; an ordering
			// operator falls through to the generic tail of the method.
			String1     = ((TExprChaineLitt)ExpGauche).DonnerValeur();
			String2     = ((TExprChaineLitt)ExpDroite ).DonnerValeur();

			if ( Op == TOpComparaison.EGAL )
			{
				return String1.equals( String2 ) ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX;
			}
			else if ( Op == TOpComparaison.DIFFERENT )
			{
				return ( !String1.equals( String2 ) ? (TPredicat)TPredConst.VRAI : (TPredicat)TPredConst.FAUX );
			}
		}
		
		else if ( ( ExpGauche instanceof TExprBoolLitt ) && ( ExpDroite instanceof TExprBoolPred ) )
		{
			// Permutation
			TExpression temp = (TExpression)ExpGauche.Dupliquer();
			// Swapping puts the predicate on the left so the next block, an if rather than else
			// if, handles it. The operator is mirrored because a <= b is b >= a, while = and /=
			// stay unchanged. Example: TRUE < P becomes P > TRUE, which the next block turns into
			// FAUX.
			ExpGauche= (TExpression)ExpDroite.Dupliquer();
			ExpDroite= (TExpression)temp.Dupliquer();
			
			if ( Op == TOpComparaison.INFERIEUR )
			{
				Op = TOpComparaison.SUPERIEUR;
			}
			else if ( Op == TOpComparaison.SUPERIEUR )
			{
				Op = TOpComparaison.INFERIEUR;
			}
			else if ( Op == TOpComparaison.STRICT_INFERIEUR )
			{
				Op = TOpComparaison.STRICT_SUPERIEUR;
			}
			else if ( Op == TOpComparaison.STRICT_SUPERIEUR )
			{
				Op = TOpComparaison.STRICT_INFERIEUR;
			}
		}
		
		// Reached directly or after the swap above; the predicate is compared with the literal by
		// reading TRUE as 1 and FALSE as 0.
		if ( ( ExpGauche instanceof TExprBoolPred ) && ( ExpDroite instanceof TExprBoolLitt ) )
		{
			boolean     val2bool      = ((TExprBoolLitt)ExpDroite).DonnerValeur();
			TPredicat  Predicat1  = ((TExprBoolPred)ExpGauche).DonnerPredicat();
			// Against TRUE: P = TRUE and P >= TRUE reduce to P, P /= TRUE and P < TRUE to NON P, P
			// <= TRUE gives VRAI and P > TRUE gives FAUX.
			if ( val2bool == true  )
			{
				if ( Op == TOpComparaison.EGAL )
				{
					return Predicat1;
				}
				else if ( Op == TOpComparaison.DIFFERENT )
				{
					return new TPredLogique( TOpLogique.NON,null,Predicat1);
				}
				else if ( Op == TOpComparaison.INFERIEUR )
				{
					return TPredConst.VRAI;
				}
				else if ( Op == TOpComparaison.SUPERIEUR )
				{
					return Predicat1;
				}
				else if ( Op == TOpComparaison.STRICT_INFERIEUR)
				{
					return new TPredLogique( TOpLogique.NON,null, Predicat1);
				}
				else if ( Op == TOpComparaison.STRICT_SUPERIEUR )
				{
					return TPredConst.FAUX;
				}
			}
			else // val2 is false
			{
				// Against FALSE the table is mirrored: = and <= give NON P, /= and > give P, >=
				// gives VRAI and < gives FAUX.
				if ( Op == TOpComparaison.EGAL )
				{
					return new TPredLogique( TOpLogique.NON,null, Predicat1);
				}
				else if ( Op == TOpComparaison.DIFFERENT )
				{
					return Predicat1;
				}
				else if ( Op == TOpComparaison.INFERIEUR )
				{
					return new TPredLogique(TOpLogique.NON,null, Predicat1);
				}
				else if ( Op == TOpComparaison.SUPERIEUR)
				{
					return TPredConst.VRAI;
				}
				else if ( Op == TOpComparaison.STRICT_INFERIEUR )
				{
					return TPredConst.FAUX;
				}
				else if ( Op == TOpComparaison.STRICT_SUPERIEUR )
				{
					return Predicat1;
				}
			}
		}

		// Reached only when no literal case above has returned. For example x /= y becomes NON(x =
		// y): the equality is simplified first, then the negation is simplified as a whole.
		if ( Op == TOpComparaison.DIFFERENT ) 
		{
			// a /= b se simplifie en non(a = b)
			TPredicat  P    = new TPredComparaison(TOpComparaison.EGAL,ExpGauche,ExpDroite);
			return ( new TPredLogique( TOpLogique.NON, null, P.Simplifier() )).Simplifier();     
		}
		else if ( Op == TOpComparaison.EGAL && 
				ExpGauche.EstSyntaxEgal(ExpDroite) )
		{
			// Relies on the left side's EstSyntaxEgal; TExpression's default answers false, so
			// this shortcut applies only to expression types that override it.
			return TPredConst.VRAI;
		}
		else
		{
			// The rebuilt comparison uses the simplified and possibly swapped operands and
			// operator.
			return( new TPredComparaison(Op,ExpGauche,ExpDroite) );
		}
	}

	/**
	 * Needs the same operator and pairwise equal left and right members, so a mirrored pair such
	 * as a < b against b > a counts as different.
	 */
	public boolean EstSyntaxEgal(TPredicat p)
	{
		if (p instanceof TPredComparaison)
		{
			TPredComparaison c = (TPredComparaison)p;
			if (this.Operateur == c.DonnerOperateur())
			{
				if (this.MembreGauche.EstSyntaxEgal(c.DonnerMembreGauche()))
				{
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

	public Vector<TExprIdentificateur> ListeDesNomsLibres()
	{
		// Free names of the comparison are the merge of both sides' free names.
		return Util.FusionnerVecteurs( 
				this.MembreGauche.ListeDesNomsLibres(),
				this.MembreDroite.ListeDesNomsLibres() );
	}


	public TElementB Remplacer( TExprIdentificateur NomVar, TExpression NouvelleExp )
	{

		TExpression eGauche = this.MembreGauche;
		TExpression eDroite = this.MembreDroite;

		// Substitution happens only in a side whose free names include NomVar; the other side is
		// duplicated rather than shared with this comparison.
		if ( Util.ContientId( NomVar, this.MembreGauche.ListeDesNomsLibres() ) )
		{
			eGauche = (TExpression)this.MembreGauche.Remplacer( NomVar, NouvelleExp );
		}
		else
		{
			eGauche  = (TExpression)this.MembreGauche.Dupliquer();
		}

		if ( Util.ContientId( NomVar, this.MembreDroite.ListeDesNomsLibres() ) )
		{
			eDroite = (TExpression)this.MembreDroite.Remplacer( NomVar, NouvelleExp );
		}
		else
		{
			eDroite  = (TExpression)this.MembreDroite.Dupliquer();
		}
		return new TPredComparaison( this.Operateur, eGauche, eDroite );
	}

	public void Afficher( Writer sortie ) throws IOException, FileNotFoundException
	{
		this.MembreGauche.Afficher( sortie );
		this.Operateur.Afficher   ( sortie );
		this.MembreDroite.Afficher( sortie );
	}

	public void Afficher( Writer sortie, int nombretab ) throws IOException, FileNotFoundException
	{

        // Same output as Afficher(Writer), preceded by the indentation from Util.Tabuler.
        sortie.write( Util.Tabuler(nombretab) );
		this.MembreGauche.Afficher( sortie );
		this.Operateur.Afficher   ( sortie );
		this.MembreDroite.Afficher( sortie );
        
	}

	public Noeud ConstruireNoeud()
	{
		Noeud element =  new Noeud();
		if(this.Operateur == TOpComparaison.EGAL)
		{
			element.setNodeName("EqualSet");
		}else if(this.Operateur == TOpComparaison.DIFFERENT)
		{
			element.setNodeName("NotEqualSet");
		}
		else if(this.Operateur == TOpComparaison.INFERIEUR)
		{
			element.setNodeName("LessThanOrEqual");
		}
		else if(this.Operateur == TOpComparaison.SUPERIEUR)
		{
			element.setNodeName("GreatherThanOrEqual");
		}
		else if(this.Operateur == TOpComparaison.STRICT_INFERIEUR)
		{
			element.setNodeName("LessThan");
		}
		else if(this.Operateur == TOpComparaison.STRICT_SUPERIEUR)
		{
			element.setNodeName("GreatherThan");
		}
		// The two operand nodes are added after the operator-named node is set up, left member
		// first.
		element.addChild(this.MembreGauche.ConstruireNoeud());
		element.addChild(this.MembreDroite.ConstruireNoeud());
		return element;
	}
}
