package bob.substitution;

import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

// Bloc de substitution : "BEGIN substitution END"
// Ce n'est pas une substitution primitive
public class TSubBloc extends TSubstitution
{
	/**
	 * Begin is used without a null check by every method and must not be null.
	 */
	private TSubstitution Begin;

	// Constructeur
	public TSubBloc ( TSubstitution substitution )
	{
		// A block is not primitive; Convertir reduces it to its content.
		Primitive = false;
		Begin = substitution;
	}

	// Donnée fondamentale de la classe TSubBloc
	public TSubstitution DonnerBegin ( )
	{
		return Begin;
	}

	// Duplication : création d'un bloc de substitution par copie du composants
	public TElementB Dupliquer ( )
	{
		// On crée une replique de la substitution du bloc de substitution
		TSubstitution beginRep = (TSubstitution) Begin.Dupliquer( );

		// On crée la replique
		TElementB BRepBlocSub = new TSubBloc( beginRep );

		return BRepBlocSub;
	}

	// Calcul de la substitution sans appel d'opération
	public TSubstitution RemplacerAppelOp ( )
	{
		// On renvoie une version syntaxiquement uniformisée
		return new TSubBloc( Begin.RemplacerAppelOp( ) );
	}

	// Vers une substitution constituée d'un unique ASSERT
	public TSubstitution TraiterAssertSansRenommage ( Vector
														  <TExprIdentificateur> Variables, Vector
																													  <TPredicat> Predicats )
	{
		// On renvoie une version syntaxiquement uniformisée
		return new TSubBloc( Begin.TraiterAssertSansRenommage( Variables, Predicats ) );
	}

	// Simplification du bloc de substitution sans modification de la signification
	public TSubstitution Simplifier ( )
	{
		// On renvoie une version syntaxiquement uniformisée
		return new TSubBloc( Begin.Simplifier( ) );
	}

	// On redéfinit la méthode EstSubMachine pour un bloc de substitution
	public boolean EstSubMachine ( )
	{
		// On délègue le test à la substitution interne
		return Begin.EstSubMachine();

	}

	// Calcul de la liste des variables libres du bloc de substitution
	// INV : les variables libres d'une substitution sont connues
	public Vector<TExprIdentificateur> ListeDesNomsLibres ( )
	{
		// The block adds no names of its own.
		return Begin.ListeDesNomsLibres( );
	}

	// Remplacement an abyme d'une variable par une expression dans un bloc de substitution
	public TElementB Remplacer ( TExprIdentificateur variable, TExpression expression )
	{
		// On initialise la substitution begin
		TSubstitution beginCopie = Begin;

		// On répond au cas où la variable à remplacer est variable libre de la substitution interne
		if ( Util.ContientId( variable, Begin.ListeDesNomsLibres( ) ) )
		{
			// On remplace convenablement dans la substitution begin de la substitution actuelle
			beginCopie = (TSubstitution)Begin.Remplacer( variable, expression );
		}
		else
		{
			// La substitution begin est simplement répliquée
			beginCopie = (TSubstitution)Begin.Dupliquer( );
		}

		// On crée la substitution répliquée remplacée
		TElementB RemplaceICI = new TSubBloc( beginCopie );

		// On la renvoie
		return RemplaceICI;
	}

	// Conversion : le bloc se réduit à la conversion de la substitution interne
	public TSubstitution Convertir ( )
	{
		// BEGIN only groups, so conversion drops the block and returns the converted inner
		// substitution; the result is not a TSubBloc.
		return Begin.Convertir( );
	}

	// Calcul de la conséquence la plus faible attendue d'un prédicat après substitution
	public TPredicat CalculerWP ( TPredicat predicat )
	{
		// On calcule sur la substitution convertie
		return Convertir( ).CalculerWP( predicat );
	}

	// Affichage du bloc
	public void Afficher( Writer writer )  throws IOException, FileNotFoundException
	{
		// On affiche le début du bloc
		writer.write( "BEGIN\n  " );

		// On affiche la substitution interne
		Begin.Afficher( writer );

		// On conclut l'affichage par le texte de fin de bloc
		writer.write( "END\n" );
	}

	// Affichage
	public void Afficher( Writer writer, int tab ) throws IOException, FileNotFoundException
	{
		// On affiche le début du bloc
		writer.write( "\n" );
		// The indented form writes BEGIN and END on their own lines at level tab, with the inner
		// substitution one level deeper, and ends without a newline.
		writer.write( Util.Tabuler( tab ) );
		writer.write( "BEGIN" );

		// On affiche la substitution interne
		Begin.Afficher( writer, tab + 1 );

		// On conclut l'affichage par le texte de fin de bloc
		writer.write( "\n" );
		writer.write( Util.Tabuler( tab ) );
		writer.write( "END" );
	}

	// Construction du noeud de Bloc de substitution
	public Noeud ConstruireNoeud( )
	{
		// On construit le noeud de bloc de substitution
		Noeud Bloc = new Noeud();
		
		// On remplit en déséquilibré le noeud de Bloc
		Bloc.setNodeName( "SubstitutionBegin" );
		
		// On ajoute le fils du noeud de substitution
		Bloc.addChild(Begin.ConstruireNoeud());
		// The node has the inner substitution as its only child.
		return Bloc;
	}
}
