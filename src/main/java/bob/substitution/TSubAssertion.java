package bob.substitution;

import bob.composant.TComposant;
import bob.constantes.TOpQuantif;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredLogique;
import bob.predicat.TPredQuantif;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

// Assert : "ASSERT predicat THEN substitution END"
public class TSubAssertion extends TSubstitution
{
	/**
	 * Both fields are used without a null check by every method, so neither may be null.
	 */
	private TPredicat Assert;
	private TSubstitution Then;

	// Constructeur
	public TSubAssertion ( TPredicat e, TSubstitution s )
	{
		Primitive = false;
		Assert = e;
		Then = s;
	}

	// Donnée fondamentale de la classe TSubAssertion
	public TPredicat DonnerAssert( )
	{
		return Assert;
	}

	// Donnée fondamentale de la classe TSubAssertion
	public TSubstitution DonnerThen( )
	{
		return Then;
	}

	// Duplication : création d'une substitution assertion par copie des composants
	public TElementB Dupliquer ( )
	{
		// On crée une replique de l'assert
		TPredicat AssertCopie = (TPredicat)( Assert.Dupliquer( ) );

		// On crée une replique du then
		TSubstitution ThenCopie = (TSubstitution)( Then.Dupliquer( ) );

		// On crée la replique
		return new TSubAssertion( AssertCopie, ThenCopie );
	}

	// Calcul de la substitution sans appel d'opération
	public TSubstitution RemplacerAppelOp ( )
	{
		// On renvoie une version syntaxiquement uniformisée
		return new TSubAssertion( (TPredicat)( Assert.Dupliquer( ) ), Then.RemplacerAppelOp( ) );
	}

	// Vers une substitution constituée d'un unique ASSERT
	public TSubstitution TraiterAssertSansRenommage ( Vector
														  <TExprIdentificateur> Variables, Vector
																											 <TPredicat> Predicats )
	{
		// On initialise les vecteurs de conditions
		Vector condList = new Vector( );
		
		// On décompose le prédicat de l'assertion du type TPredLogique en liste de conditions...
		Vector sansQuantif = new Vector( );
		Vector avecQuantif = new Vector( );
		
		TPredicat Pred = null;
		
		// A conjunction is split into its conjuncts; any other predicate forms a single-element
		// list.
		if ( Assert instanceof TPredLogique )
		{
			condList = ( (TPredLogique)Assert ).DecomposerET( );
		}
		else
		{
			// ...sinon la liste de conditions vaut simplement le prédicat de l'assertion
			condList.addElement( Assert );
		}
		
		// On distingue, en conjonction d'entrée, les invariants quantifiés et les invariants non quantifiés
		TComposant.DiviserPredicats( Variables, condList, sansQuantif, avecQuantif );
		
		// On prépare la liste de prédicats de la future condition
		Vector pTmp = new Vector( );
		
		// On ajoute d'abord les prédicats d'entrée
		if ( Predicats != null )
		{
			for ( int i = 0; i < Predicats.size( ); i++ )
			{
				// On ajoute une réplique du ième prédicat d'entrée
				pTmp.addElement( (TPredicat)Predicats.elementAt( i ).Dupliquer( ) );
			}
		}
		
		// On ajoute les invariants quantifies non indices, en prenant soin de recreer les ET
		// (somme quantifiee) s'il y en a
		if ( avecQuantif != null && avecQuantif.size( ) != 0 )
		{
			// This is reached only when at least one conjunct is quantified; otherwise the last
			// return copies the assertion unchanged.
			for ( int i= 0; i < avecQuantif.size( ); i++ )
			{ pTmp.addElement((TPredicat)avecQuantif.elementAt(i)); }
			
			Pred = null;
			
			if ( pTmp.size() != 0 )
			{
				// The input predicates and the quantified conjuncts are joined under one
				// existential over Variables. With input predicates P1, P2 and a quantified
				// conjunct Q, this gives "exists Variables . P1 and P2 and Q".
				Pred = new TPredQuantif( TOpQuantif.IL_EXISTE,
										 Variables, TPredLogique.RecomposerET( pTmp ) );
				
				if ( sansQuantif == null || sansQuantif.size( ) == 0 ) {}
				else
				{
					// When unquantified conjuncts remain, the existential is added last to their
					// conjunction; otherwise it stands alone.
					sansQuantif.addElement( Pred );
					
					Pred = TPredLogique.RecomposerET( sansQuantif );
				}
			}
			else
			{
				Pred = TPredLogique.RecomposerET( sansQuantif );
			}
			
			// The Then part is processed with the same Variables and Predicats.
			return new TSubAssertion( Pred, Then.TraiterAssertSansRenommage( Variables, Predicats ) );
		}
		
		// On renvoie une version syntaxiquement uniformisée
		return new TSubAssertion( (TPredicat)( Assert.Dupliquer( ) ), Then.TraiterAssertSansRenommage( Variables, Predicats ) );
	}

	// Simplification de la substitution d'assertion sans modification de la signification
	public TSubstitution Simplifier ( )
	{
		// On renvoie une version syntaxiquement uniformisée
		return new TSubAssertion( (TPredicat)( Assert.Dupliquer( ) ), Then.Simplifier( ) );
	}

	// On redéfinit la méthode EstSubMachine pour une substitution d'assertion
	public boolean EstSubMachine ( )
	{
		// On délègue le test à la substitution du then
		return Then.EstSubMachine( );
	}

	// Calcul de la liste des variables libres de la substitution d'assertion
	// INV : les variables libres d'un prédicat sont déjà connues
	public Vector<TExprIdentificateur> ListeDesNomsLibres ( )
	{
		// The free names are the union of those of the Then part and those of the predicate.
		return Util.FusionnerVecteurs( Then.ListeDesNomsLibres( ), Assert.ListeDesNomsLibres( ) );
	}

	// Remplacement an abyme d'une variable par une expression dans une substitution ASSERTION
	public TElementB Remplacer ( TExprIdentificateur variable, TExpression expression )
	{
		// On modifie l'assert de la substitution actuelle
		TPredicat AssertCop = Assert;
		
		// On modifie le then de la substitution actuelle
		TSubstitution ThenCop = Then;

		// On répond au cas où la variable à remplacer est variable libre de l'assert de la substitution actuelle
		if ( Util.ContientId( variable, Assert.ListeDesNomsLibres( ) ) )
		{
			// On remplace convenablement dans AssertCop
			AssertCop = (TPredicat)( Assert.Remplacer( variable, expression ) );
		}
		else
		{
			// L'assertion est simplement répliquée
			AssertCop = (TPredicat)Assert.Dupliquer( );
		}

		// On répond au cas où la variable à remplacer est variable libre du then de la substitution actuelle
		if ( Util.ContientId( variable, Then.ListeDesNomsLibres( ) ) )
		{	
			// A part that does not hold the variable is duplicated instead, so the result shares
			// no node with this assertion.
			ThenCop = (TSubstitution)( Then.Remplacer( variable, expression ) );
		}
		else
		{
			// Le then est simplement répliqué
			ThenCop = (TSubstitution)Then.Dupliquer( );
		}
			
		// On crée une nouvelle substitution avec le nouvel assert et ce qui sui le then
		TElementB RemplaceICI = new TSubAssertion( AssertCop, ThenCop );
			
		return RemplaceICI;
	}

	// Convertir la substitution d'entrée en PRECONDITION + SELECT correspondant
	public TSubstitution Convertir ( )
	{
		// On calcule le SELECT en convertissant
		TSubSelection select = new TSubSelection ( (TPredicat)( Assert.Dupliquer( ) ), Then.Convertir( ), null );

		// On calcule la PRECONDITION en convertissant l'ASSERT en meme temps que le then
		return new TSubPrecondition ( (TPredicat)( Assert.Dupliquer( ) ), select );
	}

	// Calcul de la p-logique la plus faible d'une substitution d'assertion...
	public TPredicat CalculerWP ( TPredicat predicat )
	{
		// On passe par la conversion en PRECONDITION + SELECT
		return Convertir( ).CalculerWP( (TPredicat)predicat.Dupliquer( ) );
	}

	// Affichage
	public void Afficher( Writer writer )  throws IOException, FileNotFoundException
	{
		writer.write( "ASSERT " );
		Assert.Afficher( writer );
		writer.write( " THEN\n  " );
		Then.Afficher( writer );
		writer.write ( "END\n" );
	}

	// Affichage
	public void Afficher ( Writer writer, int tab ) throws IOException, FileNotFoundException
	{
		// The indented form writes ASSERT, THEN and END each on its own line at level tab, with
		// the predicate and the Then part one level deeper.
		writer.write( "\n" );
		writer.write( Util.Tabuler ( tab ) );
		writer.write( "ASSERT\n" );
		Assert.Afficher( writer, tab + 1 );
		writer.write( "\n" );
		writer.write( Util.Tabuler ( tab ) );
		writer.write( "THEN" );
		Then.Afficher( writer, tab + 1 );
		writer.write( "\n" );
		writer.write( Util.Tabuler ( tab ) );
		writer.write ( "END" );
	}

	// Construction du noeud de substitution Assertion
	public Noeud ConstruireNoeud( )
	{
		// On construit les noeuds de substitutions d'entrée
		Noeud SubAssert = new Noeud();
		
		// On remplit en déséquilibré le noeud de substitution spécifique au cas d'une substitutions d'entrée SubAssert
		SubAssert.setNodeName( "SubstitutionAssertion" );
		
		// On ajoute la condition de substitution en premier fils
		SubAssert.addChild( Assert.ConstruireNoeud( ) );
		
		// Construction du noeud substitution de Then
		Noeud Then1 = new Noeud();
		
		// On initialise et remplit le nœud substitution de Then
		Then1.setNodeName( "Then" );
		
		// On ajoute le noeud de la substitution en premier et seul fils du then
		Then1.addChild( Then.ConstruireNoeud() );
		
		// On met le then en second fils de substitution spécifique au cas d'un assert,
		// derriere la condition
		SubAssert.addChild( Then1 );
		
		// The predicate node comes first, then a Then node wrapping the substitution.
		return SubAssert;
	}
}
