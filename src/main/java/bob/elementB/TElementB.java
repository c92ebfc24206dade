package bob.elementB;

import bob.expression.TExprEntierLitt;
import bob.expression.TExprIdentificateur;
import bob.expression.TExprParenthese;
import bob.expression.TExpression;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
  * <b>{@link bob.elementB.TElementB TElementB}</b> est la classe mère de tous les éléments de
  * la grammaire du B présentés dans ce programme. <br>
  * Les classes filles sont donc toutes les :
  * <ul>
  * <li>{@link bob.expression.TExpression expressions},</li>
  * <li>{@link bob.predicat.TPredicat prédicats},</li>
  * <li>{@link bob.substitution.TSubstitution substitutions}.</li>
  * </ul>
  * La grammaire complète de cette représentation du B est précisée dans le
  * <b>fichier BNF</b> fourni au début de la documentation.
  *
  */
public abstract class TElementB {

	/**
		*	  Constructeur par défaut.
		*/
	public TElementB() {}

	 /**
		* {@link bob.elementB.#Dupliquer()Duplique} l'élément sur lequel est appliqué cette méthode. <br>
		*<br>
		* @return {@link bob.elementB.TElementB Elément B}  : copie de l'élément sur lequel la méthode est appliquée.
		*/
	 public TElementB Dupliquer() {
		 // This base version returns null. The literal, set and bool subclasses override it to
		 // return a fresh copy. RemplacerMultiple calls methods on whatever Dupliquer returns, so
		 // every concrete subclass reached by it must override this.
		 return null;
	 }

	 /**
		* Retourne la {@link Vector liste} des noms libres contenus dans l'élément sur lequel est appliqué cette méthode.
		*
		* Un nom est <i>libre</i> s'il n'est pas préalablement signalé contant pour les opérateurs de quantification.
		* Une expression n'est donc valide que si aucun nom contenu dans celle-ci n'est libre. <br>
		*<br>
		* @return {@link Vector Vecteur} d'identificateurs ({@link bob.expression.TExprIdentificateur TExprIdentificateur}) : liste des noms libres contenus dans l'élément.
		*/
	 public Vector<TExprIdentificateur> ListeDesNomsLibres() { return null; }

	 /**
		* Effectue le remplacement du nom
		* {@link bob.expression.TExprIdentificateur TExprIdentificateur} spécifié par le
		* {@link bob.elementB.TElementB TElementB} spécifié dans l'élément sur lequel est appliqué cette méthode. <br>
		*<br>
		* @param nom : nom à remplacer dans l'élément.
		* @param valeur : valeur de remplacement.
		* @return {@link bob.elementB.TElementB Elément B} résultat de l'opération de remplacement.
		*/
	 public TElementB Remplacer(TExprIdentificateur nom, TExpression valeur) { return this; }

	/**
	  * Effectue un remplacement multiple.<br>
		* <br>
	  * Remplace pour chaque élément correspondant des deux vecteurs, l'identificateur (de la liste
	  * des identificateurs) par l'expression (dans la liste d'expression). <br>
		* Respecte un protocole précis qui doit être suivis afin de ne pas être confronté à de mauvais
		* remplacement.
		*<br>
	  *@param _lstNomASubstituer : Liste d'identificateurs représentant les éléments sur laquelle sera appliquée la substitution.
	  *@param _LstDeSubstitution : Liste d'expressions qui sera associée à la liste d'identificateurs pour le remplacement.
	  *@return Un {@link bob.elementB.TElementB TElementB} résultat du remplacement multiple
	  *effectué sur l'élément résultant de la méthode Dupliquer() sur lequel la méthode est appliquée.
	  */

	 public TElementB RemplacerMultiple(Vector<TExprIdentificateur> _lstNomASubstituer, Vector<TExpression> _LstDeSubstitution) {

			// Initialisation des attributs locaux.
			Vector<TExprIdentificateur> lstNomASubstituerLocal = new Vector<TExprIdentificateur>();
			// The two vectors are paired by index: name i is replaced by expression i. Both must
			// have the same length, because the loops index the expression list with the name
			// list's size. Working on local copies means removing the last pair later never
			// changes the caller's vectors.
			Vector<TExpression> LstDeSubstitutionLocal = new Vector<TExpression>();

			// A null name list becomes an empty local list, which the size() == 0 branch answers
			// with a plain copy.
			if(_lstNomASubstituer != null)
				lstNomASubstituerLocal.addAll(_lstNomASubstituer);

			if(_LstDeSubstitution != null)
				LstDeSubstitutionLocal.addAll(_LstDeSubstitution);

			// TRAITEMENT D'EXCEPTION.
			// L'un des deux vecteurs est null.
			if((lstNomASubstituerLocal == null) || (LstDeSubstitutionLocal == null))
			  return this.Dupliquer();

			// Cardinal nul de la liste à substituer.
			else if(lstNomASubstituerLocal.size() == 0)
			   return this.Dupliquer();

			// Cas de base (Card de la liste à substituer = 1).
			// Si une seule substitution alors pas de problème de collision.
			else if (lstNomASubstituerLocal.size() == 1) {
			 // Only a name that is actually free in this element is substituted. If the name is
			 // bound or absent, the result is an unchanged copy.
			 if (Util.ContientId(lstNomASubstituerLocal.elementAt(0), this.ListeDesNomsLibres())) {

				 // Integer literals and identifiers are atomic and are inserted as they are. Any
				 // other value is wrapped in TExprParenthese so the host keeps its precedence: x
				 // replaced by a+1 in x*2 gives (a+1)*2, not a+1*2.
				 TElementB aux = null;

				 // On popose l'injection de forme suivante :
				 // {[expression entière] --> [expression entière]}
				 // et {[expression entière] --> [identificateur]} <-- Attention à vérifier que l'identificateur n'est pas déjà libre.

				 // Si le résultat de la substitution est une expression qui
				 // peut être remplacée dans l'expression originelle sans risque :
				 // => {[expression entière] --> [expression entière]}
				 // => et {[expression entière] --> [identificateur]} si
				 //                                  si l'identificateur n'est trouvé libre dans l'expression principale.
				 if(((LstDeSubstitutionLocal.elementAt(0)) instanceof TExprEntierLitt) ||
				 	 ((LstDeSubstitutionLocal.elementAt(0)) instanceof TExprIdentificateur))
					 aux = this.Remplacer(lstNomASubstituerLocal.elementAt(0), LstDeSubstitutionLocal.elementAt(0));

				 // Sinon il doit y avoir parenthèses.
				 else
					  aux = this.Remplacer(lstNomASubstituerLocal.elementAt(0), new TExprParenthese(LstDeSubstitutionLocal.elementAt(0)));


				 // L'identificateur à substituer est libre dans
				 // l'expression originelle et remplacé
				 // par une valeur.
				 return aux.Dupliquer();
			 }
			 else
				// L'identificateur n'était pas
				// libre dans l'expression originelle.
			  return this.Dupliquer();
			}

			// Card(lstNomASubstituer) > 1
			else {
			 // 1) donner des noms provisioires qui ne soient pas libres
			 // dans l'exrpession originelle ainsi que dans l'expression de substitution.
			 // 2) Puis effectue la substitution après que chaque nom provisoire ai remplacé un
			 // nom libre dans l'expression originelle.

			 // Etape 1) :
			 // Initialisation de la liste des noms qui représente globalement le
			 // nombre d'identificateurs qu'il ne faut pas utilisés pour
			 // les noms de remplacement.
			 Vector<TExprIdentificateur> l_liste_no_libre = this.ListeDesNomsLibres();

			 // Fusion des noms libres dans l'expression originelle
			 // avec ceux de l'expression de substitution.
			 for(int i=0; i<lstNomASubstituerLocal.size(); i++) {
			  // This gathers every name the temporary name must avoid: the free names of this
			  // element and of every substitution expression. FusionnerVecteurs drops duplicates,
			  // so the order of first occurrence is kept.
			  l_liste_no_libre = Util.FusionnerVecteurs(l_liste_no_libre, LstDeSubstitutionLocal.elementAt(i).ListeDesNomsLibres());
			 }

			 // Etape 2) :
			 // On donne un nom non libre (ainsi que l'expression de substitution correspondante) à effectuer.
			 // Prendre le dernier élément afin d'éviter toute influence sur les autres substitutions.

			 // On fait un identificateur de substitution :
			 TExprIdentificateur nomProvisoire = Util.DonneNomNonLibre(lstNomASubstituerLocal.elementAt(lstNomASubstituerLocal.size()-1),l_liste_no_libre);

			 // On extrait l'expression de substitution pour pouvoir réappliquer la substitution multiple après.
			 TExpression exprAuxiliaire = (TExpression)LstDeSubstitutionLocal.elementAt(lstNomASubstituerLocal.size()-1).Dupliquer();

			 // On effectue la substitution du nom provisoire.
			 // Le premier remplacement.
			 TElementB aux = this.Remplacer(lstNomASubstituerLocal.elementAt(lstNomASubstituerLocal.size()-1), nomProvisoire);

			 // Et l'on continue la substitution avec le résultat provenant de cette substitution.

			 // On enlève l'élément que l'on vient (provisoirement) de substituer.

			 // The last pair has already been parked under a temporary name that is free nowhere,
			 // so it is dropped before recursing. Example, with x and y swapped in x+y: y becomes
			 // y_1, giving x+y_1. The recursion on x gives y+y_1, and the final step gives y+x.
			 // Replacing y by x directly and then x by y would give y+y.
			 lstNomASubstituerLocal.removeElementAt(lstNomASubstituerLocal.size()-1);
			 // Both lists lose their last element together, so index i still pairs the same name
			 // and expression.
			 LstDeSubstitutionLocal.removeElementAt(LstDeSubstitutionLocal.size()-1);

			 // Cette seconde partie du remplacement n'a pas la possibilité
			 // de provoquer de collision.
			 aux = aux.RemplacerMultiple(lstNomASubstituerLocal, LstDeSubstitutionLocal);

			 // La dernière substitution s'effectue sur l'expression résultat
			 // des deux substitutions précédentes.
			 if((exprAuxiliaire instanceof TExprEntierLitt) ||
			 	 (exprAuxiliaire instanceof TExprIdentificateur)) {
					// The parked value is inserted last, into a result that no longer holds the
					// original name. It follows the same bracket rule as the single-pair case.
					return aux.Remplacer(nomProvisoire,exprAuxiliaire).Dupliquer();
			 }
			 else {
					return aux.Remplacer(nomProvisoire, new TExprParenthese(exprAuxiliaire)).Dupliquer();
			 }
			}
	  }

	/**
	* Affiche du contenu de l'élément sur lequel est appliqué
	* la méthode sur le {@link java.io.Writer writer} fournie
	* en paramètre en respectant une présentation adoptée.
	*
	* @param out : {@link java.io.Writer writer} sur lequel est affiché le contenu de l'élément.
	* @throws IOException
	* @throws FileNotFoundException
	*/
	 public void Afficher(Writer out) throws IOException, FileNotFoundException { }

	 /**
		* Affiche le contenu du B originel sur le {@link java.io.Writer writer} spécifié en appliquant en plus la tabulation temporaire spécifié.
		*
		* <br>
		* @param out : {@link java.io.Writer writer} sur lequel est affiché le contenu de l'élément.
		* @param niveauTab : niveau de tabulation de départ.
		* @throws IOException
		* @throws FileNotFoundException
		*/

		public void Afficher(Writer out, int niveauTab) throws IOException, FileNotFoundException { }

		/**
		 * Construit l'arbre orienté de la représentation du contenu de l'élément courant et
		 * retourne la racine de cet arbre.
		 *
		 * @return : un <b>{@link tatibouet.bparser.Noeud Noeud}</b> représentant la racine de l'arbre.
		 */
		public Noeud ConstruireNoeud() { return null; }
}
