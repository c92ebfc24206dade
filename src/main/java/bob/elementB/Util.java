package bob.elementB;

import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredicat;
import bob.substitution.TSubstitution;

import java.util.Vector;

/**
  * Cette classe comprend des fonctions utilitaires diverses qui peuvent être utilisées tout au long de la
  * programmation de la librairie <b>BOB</b>, notamment pour :
  * <ul>
  * <li>Vérifier l'appartenance d'un identificateur au sein d'un vecteur</li>
  * <li>Dupliquer des listes de différents types de champs</li>
  * <li>etc.</li>
  * </ul>
  */
public class Util {

	public Util() {}

	/**
	 * Each level adds four spaces. For example, niveau 2 gives eight spaces, and 0 or a negative
	 * level gives the empty string.
	 */
	public static String Tabuler(int niveau) {
		String s_espTab = "    ";
		String s_espTabulation = "";
		int i=1;

		while(i<=niveau) {
			s_espTabulation += s_espTab;
			i++;
		}
		return s_espTabulation;
	}

	/**
	* Duplique une liste d'expressions spécifiée en paramètre.
	* @param _liste : liste d'expressions à dupliquer.
	* @return {@link Vector Vecteur} d'expressions : copie de la liste d'expressions.
	*/
	public static Vector<TExpression> DupliquerListeExpr(Vector<TExpression> _liste) {
		// This is a deep copy: each element is copied with Dupliquer, so the copy shares no nodes
		// with the source. A null list returns null, not an empty vector.
		if (_liste != null) {
			Vector<TExpression> copie = new Vector<TExpression>();
			for(int i=0; i<_liste.size();i++)
				copie.addElement((TExpression)((_liste.elementAt(i)).Dupliquer()));
			return copie;
		}
		return null;
	}

	/**
	* Duplique une liste d'{@link bob.expression.TExprIdentificateur identificateurs} spécifiée en paramètre.
	* @param _liste : liste d'identificateurs.
	*@return {@link Vector Vecteur} d'{@link bob.expression.TExprIdentificateur identificateurs} : copie de la liste d'identificateurs.
	*/
	public static Vector<TExprIdentificateur> DupliquerListeExprId(Vector<TExprIdentificateur> _liste) {
		// Same contract as DupliquerListeExpr, for identifiers.
		if (_liste != null) {
			Vector<TExprIdentificateur> copie = new Vector<TExprIdentificateur>();
			for(int i=0; i<_liste.size();i++)
				copie.addElement((TExprIdentificateur)((_liste.elementAt(i)).Dupliquer()));
			return copie;
		}
		return null;
	}

	/**
	* Duplique une liste de {@link bob.substitution.TSubstitution substitutions} spécifiée en paramètre.
	* @param _liste de substitutions.
	*@return {@link Vector Vecteur} de {@link bob.substitution.TSubstitution substitutions} : copie de la liste de substitutions.
	*/

	public static Vector<TSubstitution> DupliquerListeSub(Vector<TSubstitution> _liste) {
		// Same contract as DupliquerListeExpr, for substitutions.
		if (_liste != null) {
			Vector<TSubstitution> copie = new Vector<TSubstitution>();
			for(int i=0; i<_liste.size();i++)
				copie.addElement((TSubstitution)((_liste.elementAt(i)).Dupliquer()));
			return copie;
		}
		return null;
	}

	/**
	* Duplique une liste de {@link bob.predicat.TPredicat prédicats} spécifiée en paramètre.
	* @param _liste : liste de prédicats.
	*@return Un {@link Vector Vecteur} de {@link bob.predicat.TPredicat prédicats} : copie de la liste de prédicats.
	*/

	public static Vector<TPredicat> DupliquerListePred(Vector<TPredicat> _liste) {
	// Same contract as DupliquerListeExpr, for predicates.
	if (_liste != null) {
		Vector<TPredicat> copie = new Vector<TPredicat>();
		for(int i=0; i<_liste.size();i++)
			copie.addElement((TPredicat)((_liste.elementAt(i)).Dupliquer()));
		return copie;
	}
	return null;
	}

	/**
	* Duplique une liste de {@link bob.elementB.TElementB éléments B} spécifiée en paramètre.
	* @return Un {@link Vector Vecteur} d'{@link bob.elementB.TElementB éléments B} : copie de la liste d'éléments.
	*/
	public static Vector<TElementB> DupliquerListe(Vector<TElementB> _liste) {
		// Same contract as DupliquerListeExpr, for any B element.
		if (_liste != null) {
			Vector<TElementB> copie = new Vector<TElementB>();
			for(int i=0; i<_liste.size();i++)
				copie.addElement(_liste.elementAt(i).Dupliquer());
			return copie;
		}
		return null;
	}

		/**
		* Vérifie si un {@link bob.expression.TExprIdentificateur identificateur} spécifié se trouve dans une {@link Vector liste d'identificateurs} spécifiée.
		*
		* @param _id : identificateur à rechercher dans la liste d'identificateurs.
		* @param _liste : liste d'identificateurs.
		* @return <b>true</b> si l'identificateur est trouvé dans la liste et <b>false</b> sinon.
		*/
		public static boolean ContientId(TExprIdentificateur _id, Vector<TExprIdentificateur> _liste) {
			// A null list stands for "no names" throughout this package, so it never contains the
			// identifier. Matching uses EstEgalA, not equals or reference identity.
			if (_liste == null) {
				return false;
			}
			for(int i=0; i<_liste.size();i++)
				if (_liste.elementAt(i).EstEgalA(_id))
					return true;
			return false;
		}

		/**
		* Vérifie si une {@link Vector liste d'identificateurs} spécifiée contient des doublons,
	  * et dans ce cas les retires de la liste.
		*
		* @param _liste : liste d'identificateurs.
		* @return liste d'identificateurs correspondante, sans doublons.
		*/
		private static Vector<TExprIdentificateur> RetirerDoublons(Vector<TExprIdentificateur> _liste) {
			// Null in, null out; empty in, empty out. Otherwise the first occurrence of each name is
			// kept, as a copy, in its original order.
			if (_liste == null)
				return null;

			Vector<TExprIdentificateur> retour = new Vector<TExprIdentificateur>(1, 1);
			if (_liste.size() > 0)
				retour.addElement((TExprIdentificateur)_liste.elementAt(0).Dupliquer());

			for (int i = 1; i < _liste.size(); i++)
				if (!ContientId(_liste.elementAt(i), retour))
					retour.addElement((TExprIdentificateur)_liste.elementAt(i).Dupliquer());

			return retour;
		}

		/**
		* Fusionne deux {@link Vector listes d'identificateurs} spécifiées.
		*
		* @param _liste1 : première liste.
		* @param _liste2 : seconde liste.
		* @return {@link Vector liste d'identificateurs} corresondante.
		*/
		public static Vector<TExprIdentificateur> FusionnerVecteurs(Vector<TExprIdentificateur> _liste1, Vector<TExprIdentificateur> _liste2) {
			Vector<TExprIdentificateur> retour = null;

			// If one list is null, the result is the other list without duplicates. If both are
			// null, the result is null. For example, [x, y] and [y, z] give [x, y, z].
			if (_liste1 == null)
				return RetirerDoublons(_liste2);
			if (_liste2 == null)
				return RetirerDoublons(_liste1);
			retour = new Vector<TExprIdentificateur>(1, 1);
			for (int i = 0; i < _liste1.size(); i++) {
				retour.addElement((TExprIdentificateur)((_liste1.elementAt(i)).Dupliquer()));
			}
			for (int i = 0; i < _liste2.size(); i++) {
				retour.addElement((TExprIdentificateur)((_liste2.elementAt(i)).Dupliquer()));
			}
			return RetirerDoublons(retour);
		}

		/**
		* Retire les identificateurs contenus dans {@link Vector liste d'identificateurs} spécifiée.
		*
		* @param _aRetirer : liste d'identificateurs  à retirer.
		* @param _ListeA_UtiliserCommeBase : liste d'identificateurs.
		* @return {@link Vector liste d'identificateurs}.
		*/
		public static Vector<TExprIdentificateur> RetirerLesIds_1de2(Vector<TExprIdentificateur> _aRetirer, Vector<TExprIdentificateur> _ListeA_UtiliserCommeBase) {
			// This keeps the base names that are not in _aRetirer. A null _aRetirer removes
			// nothing. The result is null, not empty, when nothing is left: base [x, y] minus [x]
			// gives [y], and minus [x, y] gives null.
			boolean acc = false;
			Vector<TExprIdentificateur> retour = new Vector<TExprIdentificateur>(1, 1);
			if (_ListeA_UtiliserCommeBase == null)
				return null;
			for (int i = 0; i < _ListeA_UtiliserCommeBase.size(); i++) {
				if (!Util.ContientId(_ListeA_UtiliserCommeBase.elementAt(i), _aRetirer)) {
					acc = true;
					retour.addElement((TExprIdentificateur)((_ListeA_UtiliserCommeBase.elementAt(i)).Dupliquer()));
				}
			}
			if (acc)
				return retour;
			return null;
		}

		/**
		* Compare deux {@link Vector liste d'identificateurs}.
		*
		* @param _liste1 : première liste d'identificateurs.
		* @param _liste2 : seconde liste d'identificateurs.
		* @return {@link Vector liste d'identificateurs} des identificateurs communs.
		*/
		public static Vector<TExprIdentificateur> IdsCommuns(Vector<TExprIdentificateur> _liste1, Vector<TExprIdentificateur> _liste2) {
			// This follows the same null-for-empty convention. For example, [x, y, y] and [y] give
			// [y], and no common name gives null.
			boolean acc = false;
			Vector<TExprIdentificateur> resultat = new Vector<TExprIdentificateur>(1, 1);
			if (_liste1 == null)
				return null;
			for (int i = 0; i < _liste1.size(); i++) {
				if (Util.ContientId(_liste1.elementAt(i), _liste2)) {
					acc = true;
					resultat.addElement((TExprIdentificateur)((_liste1.elementAt(i)).Dupliquer()));
				}
			}
			if (acc)
				return RetirerDoublons(resultat);
			return null;
		}

		/**
		* Retourne un {@link bob.expression.TExprIdentificateur identificateur} n'étant
	  *	pas contenu dans la {@link Vector liste d'identificateurs} spécifiée.
		*
		* @param _id : identificateur.
		* @param _liste : liste d'identificateurs.
		* @return {@link bob.expression.TExprIdentificateur identificateur}.
		*/
		public static TExprIdentificateur DonneNomNonLibre(TExprIdentificateur _id, Vector<TExprIdentificateur> _liste) {
			// A null list returns _id itself, not a copy.
			if (_liste == null)
				return _id;

			TExprIdentificateur e_id = (TExprIdentificateur)_id.Dupliquer();
			int i=0;

			// The suffix is always built from the original name, never stacked. For example, x
			// against [x, x_1] gives x_2, never x_1_1. The list is finite, so the loop ends.
			while (Util.ContientId(e_id,_liste)) {
				i++;
				e_id = new TExprIdentificateur(_id.DonnerNom()+ "_" + i);
			}

			return (TExprIdentificateur)e_id.Dupliquer();
		}

		/**
		* Convertir la {@link Vector liste d'identificateurs} en {@link Vector liste d'éléments B}.
		*
		* @param _liste : liste d'identificateurs.
		* @return {@link Vector liste d'identificateurs}.
		*/
		public static Vector<TExpression> cvVectorExprId(Vector<TExprIdentificateur> _liste) {
			// The identifiers are not duplicated: the new vector holds the same objects as _liste.
			if (_liste == null)
				return null;

			Vector<TExpression> retour = new Vector<TExpression>(1, 1);
			for (int i = 0; i < _liste.size(); i++)
				retour.addElement(_liste.elementAt(i));

			return retour;
		}
}
