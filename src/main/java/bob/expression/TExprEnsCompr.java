package bob.expression;

import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.predicat.TPredConst;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
  * <b>{@link bob.expression.TExprEnsCompr TExprEnsCompr}</b> représente une expression B constituée d'un ensemble en compréhension.
  *
	* Voici sa traduction :
  *<pre>
  * TExpression ::= TExprEnsCompr.
	*
  * TExprEnsCompr ::=&quot;{&quot; TExprIdentificateur {&quot;,&quot; TExprIdentificateur} &quot;|&quot; TPredicat &quot;}&quot;.
	*</pre>
	* </p><p>
  * Liste des <b>opérateurs</b> ou <b>constructions</b> B <i>utilisés</i> par cette classe :
  * <ul>
  * <li>notion d'<i>ensemble</i> <b><code>{}</code></b>,</li>
	* <li>mot clé <b><code>|</code></b>.</li>
  * </ul>
	* <p>
  * La grammaire complète de cette représentation du B est précisée dans le
  * <b>fichier BNF</b> fourni au début de la documentation.
  *
**/
public class TExprEnsCompr extends TExpression {
	private Vector<TExprIdentificateur> ListeIdent;
	private TPredicat Predicat;

	/**
		* Constructeur par défaut.
		**/
		public TExprEnsCompr() {
		}

		/**
		* Constructeur d'un ensemble en compréhension.
		*
		* @param _liste : {@link Vector liste} d'identificateurs.
		* @param _pred : {@link bob.predicat.TPredicat TPredicat}.
		*/

		public TExprEnsCompr(Vector<TExprIdentificateur> _liste, TPredicat _pred) {
			// The list and the predicate are stored by reference. Dupliquer builds independent
			// copies of both.
			ListeIdent = _liste;
			Predicat = _pred;
		}

		/**
		{@inheritDoc}
		**/
		public TElementB Dupliquer() {
			Vector<TExprIdentificateur> copie = new Vector<TExprIdentificateur>(1, 1);
			for (int i = 0; i < ListeIdent.size(); i++) {
				copie.addElement((TExprIdentificateur)((ListeIdent.elementAt(i)).Dupliquer()));
			}
			return new TExprEnsCompr(copie,  (TPredicat)Predicat.Dupliquer());
		}

		/**
		* Retourne la liste d'identificateurs.
		*
		* @return {@link Vector Vecteur} d'identificateurs.
		*/
		public Vector<TExprIdentificateur> DonnerListeIdent() {
			return ListeIdent;
		}

		/**
		* Retourne le prédicat de l'élément.
		*
		* @return {@link bob.predicat.TPredicat prédicat}.
		*/
		public TPredicat DonnerPredicat() {
			return Predicat;
		}

		/**
		{@inheritDoc}
		**/
		public TExpression Simplifier() {


			// Ensemble vide si le prédicat est toujours faux !
			if (Predicat.Simplifier() == TPredConst.FAUX)
				return new TExprEnsExt(null);

			// The identifiers are copied and the predicate is simplified. Only a predicate that
			// simplifies to the shared FAUX instance turns into the empty set above.
			return new TExprEnsCompr(Util.DupliquerListeExprId(ListeIdent), Predicat.Simplifier());
		}

		/**
		{@inheritDoc}
		**/
		public Vector<TExprIdentificateur> ListeDesNomsLibres() {
			// The bound identifiers are removed from the predicate's free names, and the result is
			// null when none remain. For example, {x | x < y} gives [y].
			return Util.RetirerLesIds_1de2(ListeIdent,Predicat.ListeDesNomsLibres());
		}

		/**
		* {@inheritDoc}
		**/
		public TElementB Remplacer(TExprIdentificateur _nom, TExpression _valeur) {

			Vector<TExprIdentificateur> newListeId = ListeIdent;
			TPredicat newPredicat = Predicat;


			// A bound identifier that is free in _valeur would capture it, so that identifier is
			// renamed throughout the predicate, to a name used nowhere here, before substituting.
			// For example, y replaced by x+1 in {x | x < y} gives {x_1 | x_1 < x+1}.
			if (Util.ContientId(_nom, ListeDesNomsLibres())) {
				newListeId = new Vector<TExprIdentificateur>(1, 1);
				for (int i = 0; i < ListeIdent.size(); i++) {
					TExprIdentificateur Achanger = ListeIdent.elementAt(i);
					TExprIdentificateur aux;
					if (Util.ContientId(Achanger, _valeur.ListeDesNomsLibres())) {
						aux = Util.DonneNomNonLibre(Achanger, Util.FusionnerVecteurs(_valeur.ListeDesNomsLibres(),
							Util.FusionnerVecteurs(ListeIdent, Predicat.ListeDesNomsLibres())));
						newPredicat = (TPredicat) newPredicat.Remplacer(ListeIdent.elementAt(i), aux);
					} else {
						aux = (TExprIdentificateur)Achanger.Dupliquer();
					}
					newListeId.addElement(aux);
				}

				newPredicat = (TPredicat) newPredicat.Remplacer(_nom, _valeur);
			} else {
				// The name is bound or absent here, so the result is a plain deep copy.
				newListeId = new Vector<TExprIdentificateur>(1, 1);
				for (int i = 0; i < ListeIdent.size(); i++) {
					newListeId.addElement((TExprIdentificateur)ListeIdent.elementAt(i).Dupliquer());
				}
				newPredicat = (TPredicat) newPredicat.Dupliquer();
			}
			return new TExprEnsCompr(newListeId,newPredicat);
		}

		/**
		{@inheritDoc}
		**/
		public void Afficher(Writer out) throws IOException, FileNotFoundException {
			// The output has the form "{x, y | P}", with identifiers separated by ", ".
			out.write("{");

			for (int i = 0; i < ListeIdent.size(); i++) {
				ListeIdent.elementAt(i).Afficher(out);
				if ((i+1)!= ListeIdent.size())
					out.write(", ");
			}

			out.write(" | ");
			Predicat.Afficher(out);
			out.write("}");
		}

		/**
		{@inheritDoc}
		**/
		public Noeud ConstruireNoeud() {

			Noeud noeud = new Noeud();
			noeud.setNodeName("ComprehensionSet");

			Noeud listeNoeud = new Noeud();
			listeNoeud.setNodeName("ListIdent");

			for (int i = 0; i < ListeIdent.size(); i++) {
				listeNoeud.addChild(ListeIdent.elementAt(i).ConstruireNoeud());
			}

			noeud.addChild(listeNoeud);
			noeud.addChild(Predicat.ConstruireNoeud());

			return noeud;
		}
}
