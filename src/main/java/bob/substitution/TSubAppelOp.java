package bob.substitution;

import bob.composant.TOperation;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExprParenthese;
import bob.expression.TExpression;
import bob.predicat.TPredicat;
import bob.projet.TProjet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

// Appel d'une opération : "Resultat <-- nomOp( paramètres )"
public class TSubAppelOp extends TSubstitution
{
	/**
	 * The operation name is used without a null check everywhere and must not be null; Parametres
	 * and Resultats may be null.
	 */
	private TExprIdentificateur NomOperation;
	private Vector
		<TExpression> Parametres;
	private Vector
		<TExprIdentificateur> Resultats;
	
	// Constructeur
	public TSubAppelOp ( Vector
							 <TExprIdentificateur> resultats, TExprIdentificateur nomOperation, Vector
																									<TExpression> parametres )
	{
		// A call is not primitive; Convertir replaces it with the body of the called operation.
		Primitive = false;
		NomOperation = nomOperation;
		Parametres = parametres;
		Resultats = resultats;
	}
	
	// Donnée fondamentale de la classe TSubAppelOp
	public TExprIdentificateur DonnerNomOperation ( )
	{
		return NomOperation;
	}
	
	// Méthode sur les paramètres
	public Vector<TExpression> DonnerParametres ( )
	{
		return Parametres;
	}
	
	// Méthode sur les résultats
	public Vector<TExprIdentificateur> DonnerResultats ( )
	{
		return Resultats;
	}
	
	// Calcul de la liste des variables libres de la substitution de l'appel d'opération
	// INV : les variables libres de NomOperation sont connues par ailleurs
	public Vector<TExprIdentificateur> ListeDesNomsLibres ( )
	{
		// On initialise la liste des variables libres
		Vector libres = new Vector();
		
		// On ajoute les résultats à la liste des variables libres
		if ( Resultats != null && Resultats.size( ) != 0 )
		{
			// Results come first, then parameters. Lists are appended with addAll, not merged, so
			// a name may appear more than once.
			for ( int i = 0; i < Resultats.size( ); i++ )
			{
				// On cumule les variables libres du ième résultat
				libres.addAll( Resultats.elementAt( i ).ListeDesNomsLibres( ) );
			}
		}
		
		// On ajoute les variables libres dans les paramètres
		if ( Parametres != null && Parametres.size( ) != 0 )
		{
			for ( int i = 0; i < Parametres.size( ); i++ ) libres.addAll( Parametres.elementAt( i ).ListeDesNomsLibres( ) );
		}
		
		// On renvoie la liste des variables libres
		return libres;
	}
	
	// Duplication : création d'une opération par copie des composants
	public TElementB Dupliquer ( )
	{
		// An empty list and an absent list both become null in the copy.
		Vector parametresCopie = null;
		Vector resultatsCopie = null;
		TExprIdentificateur nom = (TExprIdentificateur)( NomOperation.Dupliquer( ) );
		if ( Parametres != null && Parametres.size( ) != 0 )
		{
			// On initialise les paramètres répliqués
			parametresCopie = Util.DupliquerListeExpr( Parametres );
		}
		if ( Resultats != null && Resultats.size( ) != 0 )
		{
			// On initialise les résultats répliqués
			resultatsCopie = Util.DupliquerListeExprId( Resultats );
		}
		TElementB SubAppelOpRep = new TSubAppelOp( resultatsCopie, nom, parametresCopie );
		return SubAppelOpRep;
	}
	
	// Remplacement an abyme d'une variable par une expression dans un appel d'opération
	public TElementB Remplacer ( TExprIdentificateur variable, TExpression expression )
	{
		// On initialise les informations de l'appel répliqué; une liste absente le reste
		Vector parametresRemp = ( Parametres == null ) ? null : new Vector( 1, 1 );
		Vector resultatsRemp = ( Resultats == null ) ? null : new Vector( 1, 1 );
		
		// On traite le cas où les paramètres existent
		if ( Parametres != null )
		{
			// A parameter that does not hold the variable is duplicated rather than shared, so the
			// new call holds no node of this one.
			for ( int i = 0; i < Parametres.size( ); i++ )
			{
				// On répond aux cas où l'expression à remplacer apparaît comme variable libre de la ième expression
				TExpression estime = Parametres.elementAt( i );
				// On s'apuie sur la liste des variables libres de cette expression pour le savoir
				if ( Util.ContientId( variable, estime.ListeDesNomsLibres( ) ) ) parametresRemp.addElement( (TExpression)(
					estime.Remplacer( variable, expression ) ) );
				// On laisse le ième paramètre inchangé si (s)il ne le contient pas (elle)
				else parametresRemp.addElement( (TExpression)( estime.Dupliquer( ) ) );
			}
		}
		
		// On traite le cas où les résultats existent
		if ( Resultats != null )
		{
			// Each result must still be an identifier after replacement; replacing a result name
			// by any other kind of expression ends in a ClassCastException.
			for ( int i = 0; i < Resultats.size( ); i++ )
			{
				// On répond aux cas où l'expression à remplacer apparaît comme variable libre de la ième expression
				TExpression estime = (TExpression)(Resultats.elementAt( i ));
				// On s'apuie sur la liste des variables libres de cette expression pour le savoir
				if ( Util.ContientId( variable, estime.ListeDesNomsLibres( ) ) ) resultatsRemp.addElement( (TExprIdentificateur)(
					estime.Remplacer( variable, expression ) ) );
				// On laisse le ième résultat inchangé si (s)il ne le contient pas (elle)
				else resultatsRemp.addElement( (TExprIdentificateur)( estime.Dupliquer( ) ) );
			}
		}
		
		// On crée la substitution d'appel d'opération répliquée
		TElementB SubAppelOpRep = new TSubAppelOp ( resultatsRemp, (TExprIdentificateur)( NomOperation.Dupliquer( ) ), parametresRemp );
		
		// On renvoie la substitution d'appel d'opération répliquée
		return SubAppelOpRep;
	}
	
	// Remplacement des paramètres formels d'un appel par des expressions
	// La substitution résultat n'est pas une substitution primitive
	private TSubstitution RemplacerParametres ( Vector
													<TExprIdentificateur> noms,
												Vector
													<TExpression> valeurs, TSubstitution substitution )
	{
		// On manipule les paramètres formels et les valeurs comme des vecteurs bruts
		Vector listeNoms = ( noms );
		// These are the caller's own vectors, not copies, and the general case below removes
		// elements from them. listeValeurs must hold at least as many items as listeNoms, since
		// the i-th value goes with the i-th formal.
		Vector listeValeurs = ( valeurs );
		
		// On ne fait rien s'il n'y a pas de paramètre
		if ( listeNoms == null || listeValeurs == null ) return substitution;
		
		// On ne fait rien s'il n'y a pas de paramètre
		else if ( listeNoms.size( ) == 0 ) return substitution;
		
		// On cas particulié pour s'occuper d'un cas habituel où l'on peut éviter certains calculs
		else if ( listeNoms.size( ) == 1 )
		{
			// On fait une estimation d'une variable libre de la substitution dont les éléments doivent être considérés comme paramètres formels
			if ( Util.ContientId( (TExprIdentificateur)( listeNoms.elementAt( 0 ) ),
								  substitution.ListeDesNomsLibres( ) ) )
			{
				// On prépare la variable locale [Substitution remplacée]
				TSubstitution SubRemp = (TSubstitution)null;
				// An identifier is inserted as it is. Any other value is wrapped in parentheses so
				// it keeps its grouping: x * 2 with x replaced by a + b gives (a + b) * 2.
				if ( listeValeurs.elementAt( 0 ) instanceof TExprIdentificateur )
				{
					// On fait le remplacement du paramètre formel
					SubRemp = (TSubstitution) (substitution.Remplacer(
							  (TExprIdentificateur)( listeNoms.elementAt( 0 ) ),
							  (TExprIdentificateur)( listeValeurs.elementAt( 0 ) ) ) );
				}
				else
				{
					SubRemp = (TSubstitution) ( substitution.Remplacer( (TExprIdentificateur)( listeNoms.elementAt( 0 ) ), new TExprParenthese(
						(TExpression)( listeValeurs.elementAt( 0 ) ) ) ) );
				}
					
				// On renvoie la substitution remplacée
				return SubRemp;
			}
			else
			{
				// La substitution n'a pas de variable libre commune avec la liste de paramètres formels
				// On n a donc rien à changer
				return substitution;
			}
		}
		// On traite le cas général, c'est à dire le cas où la liste de paramètres contient deux éléments ou plus
		else
		{
			// On détermine les variables libres de la substitution et des paramètres, paramètres et valeurs
			Vector libres = substitution.ListeDesNomsLibres( );
			// Two or more formals are replaced as if all at once. The last formal is first renamed
			// to a fresh name, the others are replaced by recursion, and only then does the fresh
			// name get the last value, so no value can be caught by a later replacement. With
			// formals (x, y) and values (y, x): y becomes a fresh z, x becomes y, then z becomes
			// x, and the two names swap as expected.
			for ( int i = 0; i < listeNoms.size( ); i++ )
			{
				// The fresh name must differ from the free names of the body, of every value and
				// of every formal, so all three are merged here.
				libres = Util.FusionnerVecteurs( Util.FusionnerVecteurs( libres,
						 ( (TExpression)( listeValeurs.elementAt( i ) ) ).ListeDesNomsLibres( ) ),
						 ( (TExprIdentificateur)( listeNoms.elementAt( i ) ) ).ListeDesNomsLibres( ) );
			}
			
			// On cherche le dernier paramètre à remplacer
			TExprIdentificateur last = (TExprIdentificateur)( listeNoms.elementAt( listeNoms.size( ) - 1 ) );
			
			// On cherche un nouveau nom pour ce paramètre
			TExprIdentificateur nomLibre = Util.DonneNomNonLibre( last, libres );
			
			// On réplique la dernière valeur de remplacement
			TExpression expression = (TExpression)( ( (TExpression)( listeValeurs.elementAt( listeNoms.size( ) - 1 ) ) ).Dupliquer( ) );
			
			// On prépare une substitution de remplacement
			TSubstitution julie = (TSubstitution)( substitution.Remplacer( (TExprIdentificateur)( listeNoms.elementAt( listeNoms.size( ) - 1 ) ),
								  							nomLibre ) );
			
			// On sauvegarde les paramètres formels
			Vector nomsCopie = Util.DupliquerListeExprId( listeNoms );
			
			// On sauvegarde les paramètres d'entrée
			Vector valeursCopie = Util.DupliquerListeExpr( listeValeurs );
			
			// On enlève le dernier paramètre formel de la liste de paramètres formels
			listeNoms.removeElementAt( listeNoms.size( ) - 1 );
			
			// On enlève la dernière valeur de la liste de valeur
			listeValeurs.removeElementAt( listeValeurs.size( ) - 1 );
			
			// On calcule récursivement la substitution réduite
			TSubstitution crunchie = RemplacerParametres( listeNoms, listeValeurs, julie );
			
			// On reprend localement les copies des paramètres (formels et valeurs)
			listeNoms = nomsCopie;
			// The vectors passed in still lack their last element; only these local names point
			// back at the full copies.
			listeValeurs = valeursCopie;
			
			
			// On défini une variable locale [substLibre]
			TSubstitution substLibre = (TSubstitution)null;

			// This follows the same rule as the single-parameter case: an identifier goes in
			// directly, any other value inside parentheses.
			if ( expression instanceof TExprIdentificateur )
			{
				// On prépare un remplacement
				substLibre = (TSubstitution)( crunchie.Remplacer( (TExprIdentificateur)( nomLibre.Dupliquer( ) ),   // Nom libre
																   (TExprIdentificateur)( expression.Dupliquer( ) ) ) );	 // Expression
			}
			else
			{
				// On prépare un remplacement
				substLibre = (TSubstitution)( crunchie.Remplacer( (TExprIdentificateur)( nomLibre.Dupliquer( ) ),  // Nom libre
						   														   new TExprParenthese( expression )) );	 // Expression
			}
			// On renvoie la substitution finale
			return substLibre;
		}
	}
	
	// Conversion : appel de la méthode RemplacerParametres avec la bonne liste d'importation
	// et une substitution corps d'opération répliquée
	public TSubstitution Convertir ( )
	{
		// The call is first expanded into the body of the called operation with its parameters
		// replaced, and that body is then converted in turn.
		TSubstitution sub = RemplacerAppelOp( ).Convertir( );

		return sub;
	}
	
	// Remplacement des paramètres formels et des paramètres d'entrées dans le corps de l'opération d'une substitution d'appel d'opération
	public TSubstitution RemplacerAppelOp ( )
	{
		// On récupère la liste des composants appelables du contexte
		Vector appelables = TProjet.DonnerComposantCourant( ).ListeDesAppelables( );
		
		// On prépare le calcul de l'opération appelée...
		TOperation operation = (TOperation)null;
		
		// ...la liste des paramètres correspond à l'opération "operation"
		Vector entrants = new Vector( );
		
		// On cherche le nom de l'opération
		for ( int i = 0; i < appelables.size( ); i++ )
		{
			// On cherche effectivement le nom de l'opération
			String nom = ( (TOperation)(appelables.elementAt( i )) ).DonnerEnteteOperation( ).DonnerName( ).DonnerNom( );
			// Operations are matched by name only, and the first match wins. If no callable has
			// this name, operation stays null and the next statement throws a
			// NullPointerException.
			if ( NomOperation.DonnerNom( ).equals( nom ) )
			{
				// On a trouvé la bonne opération, stockons la
				operation = (TOperation)(appelables.elementAt( i ));
				
				// On cesse d'explorer la liste pour aller plus vite
				break;
			}
		}
		
		// On ajoute les paramètres d'entrée s'il y en a
		if ( operation.DonnerEnteteOperation( ).DonnerParamEntrant( ) != null )
		{
			// Formals are listed inputs first, then outputs. The arguments below are built in the
			// same order, so the i-th formal pairs with the i-th argument, and the call must
			// supply them in matching number.
			entrants.addAll( ( operation.DonnerEnteteOperation( ).DonnerParamEntrant( ) ) );
		}
		
		// On ajoute les paramètres de sortie s'il y en a
		if ( operation.DonnerEnteteOperation( ).DonnerParamSortant( ) != null )
		{
			entrants.addAll( ( operation.DonnerEnteteOperation( ).DonnerParamSortant( ) ) );
		}
		
		// On initialise la liste des valeurs d'entrée et de sortie
		Vector arguments = new Vector( );
		
		// On ajoute les paramètres d'entrée s'il y en a
		if ( Parametres != null )
		{
			// Actual inputs come first, then result names, mirroring the order of entrants.
			arguments.addAll( ( Parametres ) );
		}
		
		// On ajoute les paramètres de sortie s'il y en a
		if ( Resultats != null )
		{
			arguments.addAll( ( Resultats ) );
		}
		
		// The body is duplicated because RemplacerParametres can return the substitution it was
		// given unchanged. Without the copy, the operation's own body would end up inside the
		// result.
		return RemplacerParametres( entrants, arguments, (TSubstitution)( operation.DonnerCorpsOperation( ).Dupliquer( ) ) );
	}
	
	// Calcul de la p-logique la plus faible de l'appel à une opération attendue comme conséquence de la post-condition d'une opération
	public TPredicat CalculerWP ( TPredicat predicat )
	{
		// On calcule la plus faible précondition sur la substitution convertie
		return Convertir( ).CalculerWP( predicat );
	}
	
	// Affichage
	public void Afficher ( Writer writer ) throws IOException, FileNotFoundException
	{
		// On affiche les résultats s'il y en a
		if ( Resultats != null )
		{
			// On affiche le premier résultat de la liste s'il y en a
			for ( int i = 0; i < Resultats.size( ); i++ )
			{
				// On affiche le ième résultat s'il y en a
				( (TExpression)Resultats.elementAt( i ) ).Afficher( writer );
				
				// Eventuellement s'il y a un résultat suivant
				if ( i + 1 != Resultats.size( ) )
				{
					// On affiche une virgule après le ième résultat
					writer.write( ", " );
				}
			}
			// On affiche " <-- " avant de passer à l'affichage des paramètres d'entrée
			writer.write( " <-- " );
		}
		// On affiche le nom de l'opération dans tous les cas
		NomOperation.Afficher( writer );
		
		// On affiche la liste des paramètres seulement si elle existe
		if ( Parametres != null )
		{
			// On affiche une parenthèse ouvrante avant le premier paramètre à afficher
			writer.write( "(" );
			
			// The output reads "r1, r2 <-- op(a, b)" followed by a newline. Without a parameter
			// list, neither the parentheses nor the newline is written.
			for ( int i = 0; i < Parametres.size( ); i++)
			{
				// On affiche le ième paramètre
				Parametres.elementAt( i ).Afficher( writer );
				
				// On affiche une virgule si le ième paramètre a un suivant
				if ( i + 1 != Parametres.size( ) )
				{
					// On affiche une virgule après le ième paramètre
					writer.write( ", " );
				}
			}
			// On affiche une parenthèse fermante après le dernier paramètre
			writer.write( ")\n" );
		}
	}
	
	// Affichage indenté
	public void Afficher ( Writer writer, int niveau ) throws IOException, FileNotFoundException
	{
		// On passe à la ligne avec l'indentation voulue
		writer.write( "\n" );
		// The indented form starts on a new line and ends without one, unlike the plain form.
		writer.write( Util.Tabuler( niveau ) );
		// On affiche les résultats s'il y en a
		if ( Resultats != null )
		{
			// On affiche le premier résultat de la liste s'il y en a
			for ( int j = 0; j < Resultats.size( ); j++ )
			{
				// On affiche le ième résultat s'il y en a
				( (TExpression)Resultats.elementAt( j ) ).Afficher( writer );
				
				// Eventuellement s'il y a un résultat suivant
				if ( j + 1 != Resultats.size( ) )
				{
					// On affiche une virgule après le ième résultat
					writer.write( ", " );
				}
			}
			// On affiche " <-- " avant de passer à l'affichage des paramètres d'entrée
			writer.write( " <-- " );
		}
		// On affiche le nom de l'opération dans tous les cas
		NomOperation.Afficher( writer );
		
		// On affiche la liste des paramètres seulement si elle existe
		if ( Parametres != null )
		{
			// On affiche une parenthèse ouvrante avant le premier paramètre à afficher
			writer.write( "(" );
			
			for ( int j = 0; j < Parametres.size( ); j++)
			{
				// On affiche le ième paramètre
				Parametres.elementAt( j ).Afficher( writer );
				
				// On affiche une virgule si le ième paramètre a un suivant
				if ( j + 1 != Parametres.size( ) )
				{
					// On affiche une virgule après le ième paramètre
					writer.write( ", " );
				}
			}
			// On affiche une parenthèse fermante après le dernier paramètre
			writer.write( ")" );
		}
	}
	
	// Construction du noeud de substitution d'appel d'opération
	public Noeud ConstruireNoeud ( )
	{
		// On construit le noeud substitution d'appel d'opération
		Noeud SubAppelOp = new Noeud();
	
		// On initialise et remplit le nœud substitution d'appel d'opération
		SubAppelOp.setNodeName( "SubstitutionCallOperation" );
		
		// On ajoute les noeuds de résultat s'il y en a
		if (Resultats != null)
		{
			// Construction du noeud de résultats de substitution d'appel d'opération
			Noeud Results = new Noeud();
			
			// On initialise et remplit le noeud par le fils de résultats de substitution d'appel d'opération
			Results.setNodeName( "Results" );
			
			// Construction du noeud de ListIdent des expressions
			Noeud ListIdent = new Noeud();
			
			// On initialise et remplit le noeud ListIdent
			ListIdent.setNodeName( "ListIdent" );
			
			// On admet ici que cet attribut est une liste d'expressions
			for ( int i = 0; i < Resultats.size( ); i++ )
			{
				// On ajoute le ième identificateur du résultat au résultat de substitution d'appel d'opération
				ListIdent.addChild( ((TExpression)Resultats.elementAt(i)).ConstruireNoeud() );
			}
			
			// On ajoute le noeud de la liste d'identificateurs
			Results.addChild( ListIdent );
			
			// On ajoute le noeud de résultats au noeud de substitution d'appel d'opération
			SubAppelOp.addChild( Results );
		}
		// Construction du noeud du nom d'opération
		Noeud Name = new Noeud();
		// On initialise et remplit le nœud de NomOperation
		Name.setNodeName( "Name" );
		// Children come in the order Results (only when results exist), Name, then Parameters
		// (only when parameters exist).
		Name.addChild(NomOperation.ConstruireNoeud());
		
		// On ajoute le fils du nom d'opération au nœud de substitution d'appel d'opération
		SubAppelOp.addChild( Name );
		
		// On ajoute le noeud Parameters si la liste des paramètres existe
		if ( Parametres != null )
		{
			// Construction du noeud de paramètres
			Noeud Parameters = new Noeud();
			
			// On initialise et remplit le nœud de paramètres
			Parameters.setNodeName( "Parameters" );
			
			// Construction du noeud de la ListExpression
			Noeud ListExpression = new Noeud();
			
			// On initialise et remplit le noeud de la ListExpression
			ListExpression.setNodeName( "ListExpression" );
			
			// On admet ici que cet attribut est une liste d'expressions
			for ( int i = 0; i < Parametres.size( ); i++ )
			{
				// On ajoute la ième expression des paramètres à la liste d'expressions
				ListExpression.addChild( Parametres.elementAt( i ).ConstruireNoeud( ) );
			}
			
			// On ajoute la liste des expressions comme premier (et unique) fils de l'attribut Parameter
			Parameters.addChild( ListExpression );
			
			SubAppelOp.addChild( Parameters );
		}
		return SubAppelOp;
	}
}
